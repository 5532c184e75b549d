package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One running animation of an animation slot: the slot's frame ids and the ticks each frame is
 * shown come from the resource manager.
 */
public final class AnimationPlayer {
    private int id;
    private int frame;
    private int tick;

    /**
     * id is an animation slot. Its frames and ticks resolve through ResourceManager, so the slot
     * must be requested and loaded before nextFrame, draw or the size getters run.
     */
    public AnimationPlayer(int id) {
        this.id = id;
    }

    public final void request() {
        ResourceManager.getInstance().requestAni(id, null);
    }

    /**
     * Advances one tick; returns true once the last frame has been shown for all its ticks.
     */
    public final boolean nextFrame() {
        byte[] ticks = ResourceManager.getInstance().getAniTicks(id);
        // Frame j stays for ticks[j] calls. For example, ticks {2, 3} returns false on calls 1 to
        // 4 and true on call 5; a tick count of 0 or 1 shows the frame for one call.
        if (++tick < ticks[frame]) {
            return false;
        }
        tick = 0;
        if (frame < ticks.length - 1) {
            frame++;
            return false;
        }
        // The player stays on the last frame, and the caller must reset it to loop, as
        // GameActor.tick does.
        return true;
    }

    public final void reset() {
        frame = 0;
        tick = 0;
    }

    public final int getCurrentFrame() {
        return ResourceManager.getInstance().getAniFrames(id)[frame];
    }

    public final int getAniId() {
        return id;
    }

    public final void draw(Graphics g, int x, int y, byte dir) {
        ResourceManager.getInstance().drawAni(g, id, x, y, dir, getCurrentFrame());
    }

    public final int getWidth(byte dir) {
        return ResourceManager.getInstance().getAniWidth(id, getCurrentFrame(), dir);
    }

    public final int getHeight(byte dir) {
        return ResourceManager.getInstance().getAniHeight(id, getCurrentFrame(), dir);
    }

    public final int getOffsetX(byte dir) {
        return ResourceManager.getInstance().getAniOffsetX(id, getCurrentFrame(), dir);
    }

    public final int getOffsetY(byte dir) {
        return ResourceManager.getInstance().getAniOffsetY(id, getCurrentFrame(), dir);
    }
}
