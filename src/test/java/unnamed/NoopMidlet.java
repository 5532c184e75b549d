package unnamed;

import javax.microedition.midlet.MIDlet;

/** A MIDlet that does nothing: starting it gives the tests MicroEmulator's headless device. */
public class NoopMidlet extends MIDlet {
    /**
     * The lifecycle is empty: the headless start needs a MIDlet, and the tests drive the game
     * themselves.
     */
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
