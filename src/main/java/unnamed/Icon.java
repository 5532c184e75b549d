package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one resource actor by id and reads its size lazily on first use.
 */
public final class Icon {

    private int id;

    private int width;

    private int height;

    private int offset;

    private boolean metricsLoaded;

    public Icon(int id) {
        metricsLoaded = false;
        this.id = id;
    }

    public final void playEffect() {
        ResourceManager.getInstance().requestActor(id, null);
    }

    /**
     * Width and height come from the actor offsets and offset from the actor width, as the names
     * stand.
     */
    private void loadMetrics() {
        width = ResourceManager.getInstance().getActorOffsetX(id);
        height = ResourceManager.getInstance().getActorOffsetY(id);
        offset = ResourceManager.getInstance().getActorWidth(id);
        metricsLoaded = true;
    }

    /**
     * Arguments k is ignored; the frame drawn is always 0.
     */
    public final void draw(Graphics g, int i, int j, int k) {
        ResourceManager.getInstance().drawActor(g, id, i, j, 0);
    }

    public final void drawRegion(Graphics g, int i, int j, int k, int l, int i1, int j1, int k1) {
        ResourceManager.getInstance().drawActorTransform(g, id, i, j, 0, l, i1, j1, k1);
    }

    public final int getWidth() {
        if (!metricsLoaded)
            loadMetrics();
        return width;
    }

    public final int getHeight() {
        if (!metricsLoaded)
            loadMetrics();
        return height;
    }

    public final int getOffset() {
        if (!metricsLoaded)
            loadMetrics();
        return offset;
    }

}
