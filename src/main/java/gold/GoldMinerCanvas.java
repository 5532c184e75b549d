/*
 * Routes every canvas callback (paint, key press and release, pointer press, drag and release) to
 * the GameThread given by setThread, and makes the canvas full screen. That thread must be set
 * before the canvas is shown, since each callback calls it directly.
 */
package gold;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.GameThread;

/**
 * Full-screen canvas: hands keys and pointer events to the frame loop and draws what it renders.
 */
public final class GoldMinerCanvas extends GameCanvas {
    private GameThread thread;

    public GoldMinerCanvas() {
        // False keeps key events flowing to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
    }

    protected final Graphics getGraphics() {
        return super.getGraphics();
    }

    final void setThread(GameThread thread) {
        this.thread = thread;
    }

    public void paint(Graphics g) {
        thread.render(g);
    }

    protected void keyPressed(int keyCode) {
        thread.keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        thread.keyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        thread.pointerPressed(x, y);
    }

    protected void pointerDragged(int x, int y) {
        thread.pointerDragged(x, y);
    }

    protected void pointerReleased(int x, int y) {
        thread.pointerReleased(x, y);
    }
}
