/*
 * Builds sprite sheets from a packed resource stream and draws single frames from them. Both
 * loaders read, through BitReader, a name string, then a 12-bit frame count, then x, y, width and
 * height for each frame, then a 32-bit byte count followed by that many image bytes. loadDecoded
 * also passes the bytes through a Decoder before Image.createImage. drawFrame clips to the frame's
 * on-screen box and hands off to drawFrameClipped, which maps transform codes 0–7 to Sprite
 * constants and intersects the frame box with the caller's clip.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 由一张图片与多个帧区域组成的精灵图集。
 */
public final class SpriteSheet {
	/** x坐标 */
	private short[] x;
	/** y坐标 */
	private short[] y;
	/** 精灵宽度 */
	short[] width;
	/** 精灵高度 */
	short[] height;

	/** 图像 */
	private Image image;

	/**
	 * 加载帧集。
	 * 
	 * @param resourceManager
	 *            资源管理器。
	 * @param inputStream
	 *            资源输入流。
	 */
	static SpriteSheet load(final ResourceManager resourceManager,
			InputStream inputStream) {

		try {
			final SpriteSheet spriteSheet = new SpriteSheet();
			BitReader reader = new BitReader(inputStream); // 对输入流进行解码
			final String resName = reader.readString(); // 待加载的图片名

			if (resourceManager.getCanvasHelper() != null) {
				StringBuffer temp = new StringBuffer();
				temp.append("load ");
				temp.append(resName);
				temp.toString();
			}

			readFrames(reader, spriteSheet);

			// The array size comes from the stream. readBlock then realigns to whole bytes before
			// reading the image data.
			byte[] decodeResult = new byte[reader.readInt()];
			reader.readBlock(decodeResult);
			reader.close();

			// The bytes must be in an image format that Image.createImage accepts, because nothing
			// else converts them on this path.
			spriteSheet.image = Image.createImage(decodeResult, 0,
					decodeResult.length);

			if (resourceManager.getCanvasHelper() != null) {
				StringBuffer temp = new StringBuffer();
				temp.append("load ");
				temp.append(resName);
				temp.append(" success");
				temp.toString();
			}

			return spriteSheet;
		} catch (IOException exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * 加载解码图片。
	 * 
	 * @param resourceManager
	 *            资源管理器。
	 * @param is
	 *            资源输入流。
	 * @param decoder
	 *            图像数据解码器。
	 */
	static SpriteSheet loadDecoded(final ResourceManager resourceManager,
			InputStream is, final Decoder decoder) {

		try {
			SpriteSheet spriteSheet = new SpriteSheet();
			BitReader reader = new BitReader(is);
			final String resName = reader.readString();

			if (resourceManager.getCanvasHelper() != null) {
				StringBuffer temp = new StringBuffer();
				temp.append("load ");
				temp.append(resName);
				temp.toString();
			}

			readFrames(reader, spriteSheet);

			final byte[] data = new byte[reader.readInt()];
			reader.readBlock(data);
			reader.close();

			// Only the decoder's output goes to createImage; the raw block read from the stream is
			// never used as an image.
			final byte[] decodeResult = decoder.decode(data);
			spriteSheet.image = Image.createImage(decodeResult, 0,
					decodeResult.length);

			if (resourceManager.getCanvasHelper() != null) {
				StringBuffer temp = new StringBuffer();
				temp.append("load ");
				temp.append(resName);
				temp.append(" success");
				temp.toString();
			}

			return spriteSheet;
		} catch (IOException exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/** 读取每一帧的位置与尺寸 */
	private static void readFrames(final BitReader reader,
			final SpriteSheet spriteSheet) {

		// Each frame takes four 12-bit fields, 48 bits in all, read in the order x, y, width,
		// height.
		short frames = reader.readSigned12(); // 读入帧数量
		spriteSheet.x = new short[frames];
		spriteSheet.y = new short[frames];
		spriteSheet.width = new short[frames];
		spriteSheet.height = new short[frames];

		for (int i = 0; i < frames; i++) {
			spriteSheet.x[i] = reader.readSigned12();
			spriteSheet.y[i] = reader.readSigned12();
			spriteSheet.width[i] = reader.readSigned12();
			spriteSheet.height[i] = reader.readSigned12();
		}
	}

	/**
	 * 分割后图像的构造方法
	 * 
	 */
	private SpriteSheet() {

	}

	/**
	 * 绘制精灵帧。
	 * 
	 * @param g
	 *            Graphics对象。
	 * @param frame
	 *            精灵帧索引。
	 * @param x
	 *            绘制起点的X坐标。
	 * @param y
	 *            绘制起点的Y坐标。
	 * @param transform
	 *            精灵帧图像的镜像变换模式。
	 */
	final void drawFrame(final Graphics g, final int frame, int x, int y,
			final int transform) {

		// Codes 1, 3, 5 and 7 are the quarter-turn transforms in drawFrameClipped, so the
		// on-screen box swaps sides. A 20×10 frame drawn with code 1 is clipped to a box 10 wide
		// and 20 tall.
		if (transform != 1 && transform != 3 && transform != 5
				&& transform != 7) {
			drawFrameClipped(g, frame, x, y, transform, x, y,
					this.width[frame], this.height[frame]);
		} else {
			drawFrameClipped(g, frame, x, y, transform, x, y,
					this.height[frame], this.width[frame]);
		}
	}

	/**
	 * 在裁剪区域内绘制精灵帧。
	 * 
	 * @param g
	 *            Graphics对象。
	 * @param frame
	 *            精灵帧索引。
	 * @param x
	 *            绘制起点的X坐标。
	 * @param y
	 *            绘制起点的Y坐标。
	 * @param transform
	 *            精灵帧图像的镜像变换模式。
	 */
	final void drawFrameClipped(final Graphics g, final int frame, int x, int y,
			final int transform, int clipX, int clipY, int clipWidth,
			int clipHeight) {

		int spriteTransform = Sprite.TRANS_NONE;
		int spriteWidth = width[frame];
		int spriteHeight = height[frame];
		int spriteRealX = this.x[frame];
		int spriteRealY = this.y[frame];

		if (image != null) {

			// Codes outside 0–7 fall to default and draw the frame untransformed.
			switch (transform) {
			case 1:
				spriteTransform = Sprite.TRANS_ROT90;
				spriteWidth = this.height[frame];
				spriteHeight = this.width[frame];
				break;
			case 2:
				spriteTransform = Sprite.TRANS_ROT180;
				break;
			case 3:
				spriteTransform = Sprite.TRANS_ROT270;
				spriteWidth = this.height[frame];
				spriteHeight = this.width[frame];
				break;
			case 4:
				spriteTransform = Sprite.TRANS_MIRROR;
				break;
			case 5:
				spriteTransform = Sprite.TRANS_MIRROR_ROT90;
				spriteWidth = this.height[frame];
				spriteHeight = this.width[frame];
				break;
			case 6:
				spriteTransform = Sprite.TRANS_MIRROR_ROT180;
				break;
			case 7:
				spriteTransform = Sprite.TRANS_MIRROR_ROT270;
				spriteWidth = this.height[frame];
				spriteHeight = this.width[frame];
				break;
			case 0:
				break; // 不变
			default:
				break;
			}

			int clipRealX = x;
			int clipRealY = y;
			int clipRealW = spriteWidth;
			int clipRealH = spriteHeight;

			// Intersects the frame box with the caller's clip. For example, with x = 5, width 20,
			// clipX = 8 and clipWidth 12, the start moves to 8, the width drops to 17, and the
			// right edge at 25 is cut back to 20, which leaves a width of 12.
			if (x < clipX) {
				clipRealX = clipX;
				clipRealW -= (clipX - x);
			}
			if (y < clipY) {
				clipRealY = clipY;
				clipRealH -= (clipY - y);
			}
			if (clipRealX + clipRealW > clipX + clipWidth) {
				clipRealW = clipX + clipWidth - clipRealX;
			}
			if (clipRealY + clipRealH > clipY + clipHeight) {
				clipRealH = clipY + clipHeight - clipRealY;
			}

			g.setClip(clipRealX, clipRealY, clipRealW, clipRealH);

			if (spriteTransform != Sprite.TRANS_NONE) {
				// drawRegion takes the frame's untransformed source size and rotates or mirrors it
				// at (x, y).
				g.drawRegion(image, this.x[frame], this.y[frame],
						this.width[frame], this.height[frame],
						spriteTransform, x, y, Graphics.TOP | Graphics.LEFT);
			} else {
				// With no transform, the whole sheet is drawn offset so that the frame's corner
				// lands at (x, y), and the clip hides the rest.
				g.drawImage(image, x - spriteRealX, y - spriteRealY, Graphics.TOP | Graphics.LEFT);
			}

		} else {
			// With no image, nothing is drawn and the clip is left unchanged.
			System.out.println("image  is null");
		}
	}
}
