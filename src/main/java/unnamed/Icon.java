/*
 * Wraps one resource actor id. request registers the id with the shared ResourceManager, drawing
 * is forwarded to it with direction 0, and width, height and x offset are fetched from it lazily.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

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

    public final void request() {
        ResourceManager.getInstance().requestActor(id, null);
    }

    /**
     * Fetched once, on the first call to any of the three getters, and cached after that.
     */
    private void loadMetrics() {
        width = ResourceManager.getInstance().getActorWidth(id);
        height = ResourceManager.getInstance().getActorHeight(id);
        offset = ResourceManager.getInstance().getActorOffsetX(id);
        metricsLoaded = true;
    }

    /**
     * The direction argument is ignored; the actor is always drawn in direction 0.
     */
    public final void draw(Graphics g, int x, int y, int direction) {
        ResourceManager.getInstance().drawActor(g, id, x, y, 0);
    }

    public final void drawRegion(Graphics g, int x, int y, int direction, int clipX, int clipY, int clipW, int clipH) {
        // Like draw, this ignores direction and passes 0; the clip rectangle is forwarded
        // unchanged.
        ResourceManager.getInstance().drawActorTransform(g, id, x, y, 0, clipX, clipY, clipW, clipH);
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
