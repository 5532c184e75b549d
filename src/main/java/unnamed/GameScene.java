package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every scene. GameThread sets the screen size; startLoading loads the scene on a thread
 * of its own, and only when load has returned does isLoaded turn true, so the overlay shows
 * meanwhile. The state is the load progress, 0 to 100, that LoadingScreen draws.
 */
public abstract class GameScene implements Runnable {
    /**
     * Static, so every scene shares one screen size.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * volatile because the loader thread writes it and the frame loop reads it.
     */
    private volatile boolean loaded;
    private int state;

    public GameScene() {
    }

    public GameScene(GameThread gameThread) {
    }

    public void load() throws IOException {
    }

    public void unload() {
    }

    public void update() {
    }

    public void render(Graphics graphics) {
    }

    public void handleKey(int keys) {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public final void startLoading() {
        // Reset before the thread starts, so a reused scene reads as unloaded until this load
        // ends.
        loaded = false;
        state = 0;
        new Thread(this).start();
    }

    public final void run() {
        try {
            load();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // Set even after an IOException, so the scene runs with whatever load built. An unchecked
        // exception leaves it false.
        loaded = true;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }
}
