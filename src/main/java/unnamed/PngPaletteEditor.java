/*
 * Edits the PLTE chunk of a PNG held in a byte array in place, either overwriting the palette or
 * swapping chosen colours, then rewrites the chunk's CRC-32. findPalette locates the chunk and
 * stores its data offset and length in static fields, which the public methods read straight
 * afterwards, so every edit starts with that search.
 */
package unnamed;

/**
 * 图片1-256索引色和调色版修改
 *
 */
public final class PngPaletteEditor {

	/**
	 * 映射表
	 */
	private static int[] crcTable;
	
	private static int paletteLength;

	static {
		// Static initializers run in textual order, so the table exists before the later block
		// fills it.
		PngPaletteEditor.crcTable = new int[256];
	}

	/**
	 * 获取校验码
	 */
	private static long crc32(final byte[] data, int offset, int length) {
		// Table-driven CRC-32: start from all ones, fold in one byte per step, and complement at
		// the end. writeInt stores only the low 32 bits.
		int n = -1;
		while (--length >= 0) {
			n = PngPaletteEditor.crcTable[(n ^ data[offset++]) & 0xFF] ^ n >>> 8;
		}
		return ~n;
	}

	/**
	 * 填写调色版数据
	 */
	public static byte[] writeData(final byte[] data, final byte[] changeData) {
		int n3;
		findPalette(data);
		// changeData must hold at least paletteLength bytes, one for each palette byte.
		for (int n4 = n3 = PngPaletteEditor.paletteOffset; n4 < n3 + PngPaletteEditor.paletteLength; ++n4) {
			data[n4] = changeData[n4 - PngPaletteEditor.paletteOffset];
		}
		// 校验范围为块类型和块数据
		writeInt(data, crc32(data, n3 - 4, PngPaletteEditor.paletteLength + 4), n3 + PngPaletteEditor.paletteLength);
		return data;
	}

	/**
	 * 给图片换色
	 */
	public static byte[] recolorPalette(final byte[] originData, final int[] changeRGBs, final int[] targetRGBs) {
		
		//验证参数
		if (changeRGBs.length < 1) {
			System.out.println("no color to change!");
			return null;
		}
		
		//验证参数
		if (changeRGBs.length != targetRGBs.length) {
			System.out.println("the color`s number is not match!");
			return null;
		}
		
		for(int x=0;x<changeRGBs.length;x++){
			System.out.println("find " + Integer.toHexString(changeRGBs[x]) + " change to " + Integer.toHexString(targetRGBs[x]));
		}
		
		/** 查找调色版 */
		findPalette(originData);
		
		System.out.println("start to change!");
		
		int n5;
		// Steps through the 3-byte RGB entries.
		for (int i = n5 = PngPaletteEditor.paletteOffset; i < n5 + PngPaletteEditor.paletteLength; i += 3) {
			// Packs an entry into 0xRRGGBB, so a change colour matches only if it has no alpha
			// byte.
			final int n2 = (originData[i] & 0xFF) << 16 | (originData[i + 1] & 0xFF) << 8 | (originData[i + 2] & 0xFF);
			
			//是否找到需要修改的颜色
			boolean flag = true;
			
			// The first matching change colour wins; later duplicates are not tried for that
			// palette entry.
			for (int c = 0; c < changeRGBs.length && flag == true; c++) {
			
				//找到需要修改的颜色
				if (n2 == changeRGBs[c]) {
					System.out.println("No."+c+" color changed");
					
					// The byte casts keep only the low 8 bits of each shift, so any alpha byte in
					// a target colour is dropped.
					originData[i] = (byte) (targetRGBs[c] >> 16);
					originData[i + 1] = (byte) (targetRGBs[c] >> 8);
					originData[i + 2] = (byte) targetRGBs[c];
					
					//不需要比较其他RGB了
					flag = false;
				} 
				
			}
			
		}
		// 重新写入调色版的校验码
		writeInt(originData, crc32(originData, n5 - 4, PngPaletteEditor.paletteLength + 4), n5 + PngPaletteEditor.paletteLength);
		return originData;
	}

	private static int findPalette(final byte[] array) {
		// The search starts after the 8-byte PNG signature. The chunk length is the big-endian int
		// in the 4 bytes before the type.
		for (int tempI = 8; tempI < array.length - 4; ++tempI) {
			if (array[tempI] == 80 && array[tempI + 1] == 76 && array[tempI + 2] == 84 && array[tempI + 3] == 69) {
				paletteLength = 0;
				paletteLength |= (array[tempI - 4] & 0xFF) << 24;
				paletteLength |= (array[tempI - 3] & 0xFF) << 16;
				paletteLength |= (array[tempI - 2] & 0xFF) << 8;
				paletteLength |= (array[tempI - 1] & 0xFF);
				System.out.println("find PLTE ! Length is "+ paletteLength);
				paletteOffset = tempI + 4;
				return tempI;
			}
		}
		return -1;
	}

	/**
	 * Writes the low 32 bits of n in big-endian order at n2 through n2 + 3.
	 */
	private static void writeInt(final byte[] array, final long n, int n2) {
		array[n2++] = (byte) (n >>> 24 & 0xFFL);
		array[n2++] = (byte) (n >>> 16 & 0xFFL);
		array[n2++] = (byte) (n >>> 8 & 0xFFL);
		array[n2] = (byte) (n & 0xFFL);
	}

	static {
		for (int i = 0; i < 256; ++i) {
			int j = i;
			for (int n2 = 8; --n2 >= 0;) {
				if ((j & 0x1) != 0x0) {
					// Reflected polynomial 0xEDB88320, the one PNG uses for its chunk CRCs.
					j = (int) (0xEDB88320L ^ j >>> 1);
				} else {
					j >>>= 1;
				}
			}
			PngPaletteEditor.crcTable[i] = j;
		}
	}

	private static int paletteOffset;
}
