package unnamed;

/*
 * Built by ResourceManager for each loaded colour set; keeps none of its arguments.
 */
public final class ImageEntry
{
    /**
     * All three arguments are ignored.
     */
    public ImageEntry(SpriteSheet sheet, int colorIndex, boolean promotedToPicture)
    {
    }
}
