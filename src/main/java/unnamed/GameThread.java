/*
 * Runs the game loop on its own thread, aiming for one frame every 50 ms. Each unpaused frame does
 * one of three things: swaps in a pending scene, updates the overlay while the current scene
 * loads, or paints and updates the loaded scene and hands it buffered input. Canvas input
 * callbacks only queue input into KeyState and EventQueue, and the loop drains those queues after
 * the update. setOverlay has to come before setScene and before any scene swap, because both
 * dereference the overlay. If an exception escapes the loop, its text is shown by render;
 * otherwise the MIDlet is destroyed once running is cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameThread implements Runnable {
    private GameCanvas canvas;
    private Graphics graphics;
    private GameScene currentScene;
    private GameScene nextScene;
    private OverlayScene overlay;
    private KeyState keyInput;
    private EventQueue pointerInput;
    /**
     * Both flags are volatile because they are written from the callers' threads and read by the
     * loop thread.
     */
    private volatile boolean paused = false;
    private volatile boolean running = false;
    private long frameStart;
    private long frameTime;
    /**
     * 50 ms per frame is about 20 frames per second; the loop sleeps away whatever part of this
     * the frame did not use.
     */
    private int frameDelay;
    private boolean error = false;
    private String errorMessage;
    private MIDlet midlet;

    // The fourth argument is not used.
    public GameThread(MIDlet midlet, GameCanvas canvas, Graphics graphics, int ignored, int screenWidth, int screenHeight) {
        this.graphics = graphics;
        this.midlet = midlet;
        this.canvas = canvas;
        this.frameDelay = 50;
        this.keyInput = new KeyState();
        this.pointerInput = new EventQueue();
        // Screen size is kept in GameScene's static fields, where scenes and HudPanel read it.
        GameScene.screenWidth = screenWidth;
        GameScene.screenHeight = screenHeight;
    }

    public final void setOverlay(OverlayScene overlay) {
        this.overlay = overlay;
        this.overlay.startLoading();
    }

    public final void setScene(GameScene scene) {
        this.nextScene = scene;
        // The overlay's parent becomes the pending scene, so setOverlay must already have run.
        this.overlay.setParent(scene);
    }

    public final void start() {
        this.running = true;
        new Thread(this).start();
    }

    public final void stop() {
        // Only clears the flag; the loop exits at its next check, unloads the scene and then
        // destroys the MIDlet.
        this.running = false;
    }

    public final void pause() {
        // The loop only advances scenes while paused is false.
        this.paused = true;
        if (this.currentScene != null) {
            // The scene is notified on the caller's thread, not the loop thread.
            this.currentScene.onExit();
        }
    }

    public final void resume() {
        this.paused = false;
        if (this.currentScene != null) {
            this.currentScene.onEnter();
        }
    }

    public final void render(Graphics g) {
        if (this.error) {
            g.setClip(0, 0, GameScene.screenWidth, GameScene.screenHeight);
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, GameScene.screenWidth, GameScene.screenHeight);
            g.setColor(0xFF0000);
            g.drawString(this.errorMessage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            // While there is no scene, or it is still loading, the overlay is drawn in its place.
            if (this.currentScene == null || !this.currentScene.isLoaded()) {
                if (this.overlay != null && this.overlay.isLoaded()) {
                    this.overlay.render(g);
                } else {
                    System.out.println("observer is null");
                }
            } else {
                this.currentScene.render(g);
            }
        }
    }

    public final void keyPressed(int keyCode) {
        // Keys pressed before a scene has finished loading are dropped, not queued; the pointer
        // methods below follow the same rule.
        if (this.currentScene != null && this.currentScene.isLoaded()) {
            this.keyInput.addPressed(keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
        if (this.currentScene != null && this.currentScene.isLoaded()) {
            // Key releases go into the released mask, which the loop drains without passing to the
            // scene.
            this.keyInput.addReleased(keyCode);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (this.currentScene != null && this.currentScene.isLoaded()) {
            this.pointerInput.queueDown(x, y);
        }
    }

    public final void pointerDragged(int x, int y) {
        if (this.currentScene != null && this.currentScene.isLoaded()) {
            this.pointerInput.queueMove(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (this.currentScene != null && this.currentScene.isLoaded()) {
            this.pointerInput.queueUp(x, y);
        }
    }

    private void flushFrame() {
        // Paints into the canvas's own Graphics and then pushes the off-screen buffer to the
        // display.
        this.canvas.paint(this.graphics);
        this.canvas.flushGraphics();
    }

    @Override
    public final void run() {
        try {
            while (this.running) {
                this.frameStart = System.currentTimeMillis();

                if (!this.paused) {
                    // This branch runs when a scene is pending, when there is no current scene, or
                    // when the current one has not finished loading.
                    if (this.nextScene != null || this.currentScene == null || !this.currentScene.isLoaded()) {
                        if (this.nextScene != null) {
                            // Swap in the pending scene.
                            if (this.currentScene != null) {
                                this.currentScene.unload();
                                this.currentScene = null;
                                // The old scene is released and garbage collected before the new
                                // one starts loading.
                                System.gc();
                            }

                            // Input queued for the old scene is discarded so it never reaches the
                            // new one.
                            this.keyInput.consumePressed();
                            this.keyInput.consumeReleased();
                            this.currentScene = this.nextScene;
                            this.nextScene = null;
                            this.overlay.load();
                            // From the next frame the else-if branch below updates and shows the
                            // overlay until this scene reports it has loaded.
                            this.currentScene.startLoading();
                        } else if (this.overlay != null && this.overlay.isLoaded()) {
                            this.overlay.update();
                            this.flushFrame();
                        }
                    } else {
                        // The frame is flushed before update, so each displayed frame shows the
                        // state left by the previous update.
                        this.flushFrame();
                        this.currentScene.update();
                        // Loaded state is checked again because update may have left the scene not
                        // loaded.
                        if (this.currentScene != null && this.currentScene.isLoaded()) {
                            if (this.keyInput.hasPressed()) {
                                this.currentScene.handleKey(this.keyInput.consumePressed());
                            }

                            if (this.keyInput.hasReleased()) {
                                this.keyInput.consumeReleased();
                            }

                            this.pointerInput.flush(this.currentScene);
                        }
                    }
                }

                // Example: if the frame took 12 ms, the loop sleeps 38 ms; if it took 50 ms or
                // more, it does not sleep.
                this.frameTime = System.currentTimeMillis() - this.frameStart;
                if (this.frameTime < this.frameDelay) {
                    try {
                        Thread.sleep(this.frameDelay - this.frameTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (this.currentScene != null) {
                this.currentScene.unload();
                this.currentScene = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an error the MIDlet is kept alive so render can keep showing the message.
            this.error = true;
            this.errorMessage = e.toString();
            this.flushFrame();
        }

        if (!this.error) {
            this.midlet.notifyDestroyed();
        }

    }
}
