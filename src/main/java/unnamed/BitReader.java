/*
 * Decodes a bit-packed stream by pulling bits from the wrapped InputStream one byte at a time,
 * lowest bit first, so a value may span two or more bytes. Every typed reader goes through
 * readBits. readString reads a 32-bit length and then that many 8-bit bytes, decoded as UTF-8.
 * readBlock throws away any bits left in the current byte and then reads whole bytes, so it
 * belongs after all the bit-packed fields. Exceptions in readBits and close are rethrown without
 * being declared.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class BitReader {

   private InputStream input;
   private int bitIndex;
   private int currentByte;
   private static String ENCODING = "UTF-8";

   public BitReader(InputStream input) {
      this.input = input;
      this.bitIndex = 0;
      this.currentByte = 0;
   }

   public final void close() {
      try {
         this.input.close();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private int readBits(int count) {
      try {
         int result = 0;

         for (int bit = 0; bit < count; bit++) {
            if (this.bitIndex == 0) {
               this.currentByte = this.input.read();
               this.bitIndex = 8;
            }

            // The bit at position (8 - bitIndex) is taken, so a new byte is read lowest bit first.
            // For byte 0x05, reading 3 bits gives 1, 0, 1 at result positions 0 to 2, which is 5.
            result |= (this.currentByte >>> 8 - this.bitIndex & 1) << bit;
            this.bitIndex--;
         }

         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public final byte readByte() {
      return (byte)this.readBits(8);
   }

   public final boolean readBit() {
      return this.readBits(1) == 1;
   }

   // 12 位符号-数值格式：最高位为符号位
   public final short readSigned12() {
      int value = this.readBits(12);
      int sign = value & 2048;
      if (sign != 0) {
         // Sign-magnitude, not two's complement: 2053 (0x805) has sign 2048, and 2053 ^ 2048 = 5,
         // so the result is -5.
         value = -(value ^ sign);
      }
      return (short)value;
   }

   public final short readUnsignedShort() {
      return (short)this.readBits(16);
   }

   public final int readInt() {
      return this.readBits(32);
   }

   public final String readString() throws UnsupportedEncodingException {
      int length = this.readBits(32);
      byte[] bytes = new byte[length];

      for (int i = 0; i < length; i++) {
         bytes[i] = (byte)this.readBits(8);
      }

      return new String(bytes, 0, length, ENCODING);
   }

   public final int readBlock(byte[] data) throws IOException {
      // Resetting bitIndex makes the next bit read fetch a fresh byte. Here it means the marker
      // byte and the data are read byte-aligned.
      this.bitIndex = 0;
      if (this.input.read() != 97) {
         System.out
               .println(
                     "---------------------DataInputStream.read(byte[] data) ERROR!!----------------------"
               );
      }

      return this.input.read(data);
   }

   // 在不声明受检异常的情况下重新抛出
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
