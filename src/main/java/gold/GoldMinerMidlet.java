/*
 * Starts the game only once and hands later lifecycle calls to its GameThread: a later startApp,
 * after a pause, just resumes the thread.
 */
package gold;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameThread;
import unnamed.LoadingScreen;
import unnamed.PaymentManager;
import unnamed.ResourceManager;
import unnamed.SplashScreen;

/**
 * The MIDlet the phone runs: it builds the canvas and the frame loop, then hands pause, resume and
 * exit to the loop.
 */
public final class GoldMinerMidlet extends MIDlet {
    private GameThread thread;

    protected void startApp() {
        if (thread != null) {
            thread.resume();
            return;
        }
        GoldMinerCanvas canvas = new GoldMinerCanvas();
        // Several setup steps come before the canvas is shown and the loop starts: the resource
        // index, the payment manager, the canvas-to-thread link, the overlay and the scene. This
        // way the first paint and the first key already find a thread with an overlay and a scene.
        ResourceManager.getInstance().load("/big/resources/index.bin");
        PaymentManager.getInstance().init(this, canvas);
        thread = new GameThread(this, canvas, canvas.getGraphics(), 0, canvas.getWidth(), canvas.getHeight());
        canvas.setThread(thread);
        thread.setOverlay(new LoadingScreen(thread));
        thread.setScene(new SplashScreen(thread));
        Display.getDisplay(this).setCurrent(canvas);
        thread.start();
    }

    protected void pauseApp() {
        thread.pause();
    }

    protected void destroyApp(boolean unconditional) {
        thread.stop();
    }
}
