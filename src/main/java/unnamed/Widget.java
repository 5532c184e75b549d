/*
 * Abstract UI element with render, key, update and load hooks, plus an active flag that starts
 * false until activate is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    private boolean active;

    public abstract void render(Graphics graphics);

    public abstract void handleKey(int keys);

    public abstract void update();

    public abstract void load();

    public final boolean isActive() {
        return this.active;
    }

    public final void activate() {
        this.active = true;
    }

    public final void deactivate() {
        this.active = false;
    }
}
