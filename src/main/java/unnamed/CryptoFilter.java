/*
 * Decodes data by passing it with the stored key to PngPaletteEditor.writeData, as the constructor
 * sets mode 1; modes other than 0 and 1 return null.
 */
package unnamed;

public final class CryptoFilter extends Decoder {
   private int mode;
   private byte[] key;

   public CryptoFilter(byte[] key) {
      this.key = key;
      this.mode = 1;
   }

   public byte[] decode(byte[] data) {
      return this.mode == 0?PngPaletteEditor.recolorPalette(data, null, null):(this.mode == 1?PngPaletteEditor.writeData(data, this.key):null);
   }
}
