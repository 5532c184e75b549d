package unnamed;

/*
 * Decodes asset bytes while they are loaded; CryptoFilter is one
 * implementation, and SpriteSheet.loadDecoded takes one.
 */
public abstract class Decoder
{
    /**
     * Returns the decoded bytes for the data passed in.
     */
    public abstract byte[] decode(byte[] data);
}
