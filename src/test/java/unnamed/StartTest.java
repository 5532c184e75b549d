/*
 * Launches the real MIDlet and checks its first scenes in order by polling the running GameThread.
 * The thread and scenes are reached only through reflection and class names. waitFor polls every
 * 50 ms, up to 300 times, and records each newly loaded scene's class name in the order first
 * seen. The test checks that the splash came first, sends key code -6 through the thread's
 * keyPressed, and then waits for the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's headless device; its classes live in the MIDlet's loader. */
public class StartTest {

    private static String scene(Object thread) throws Exception {
        Object scene = Play.field(thread, "currentScene");
        // A scene counts only once its loaded flag is true, so one still loading reads as no scene
        // at all.
        if (scene == null || !((Boolean) Play.field(scene, "loaded")).booleanValue()) {
            return null;
        }
        return scene.getClass().getName();
    }

    private static void waitFor(Object thread, String name, Vector seen) throws Exception {
        for (int i = 0; i < 300; i++) {
            String now = scene(thread);
            // Only new names are added, so the Vector keeps first-seen order and element 0 is the
            // first scene that finished loading.
            if (now != null && !seen.contains(now)) {
                seen.addElement(now);
            }
            if (name.equals(now)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("never reached " + name + ", saw " + seen);
    }

    @Test
    public void midletShowsSplashAndMusicQuestionThenMainMenu() throws Exception {
        Headless.main(new String[] {"gold.GoldMinerMidlet"});
        // Casting to this test's copies of the classes would fail across class loaders, so fields
        // are read by name and classes compared by their names.
        Object thread = Play.field(MIDletBridge.getCurrentMIDlet(), "thread");
        assertEquals("unnamed.LoadingScreen", Play.field(thread, "overlay").getClass().getName());
        Vector seen = new Vector();
        waitFor(thread, "unnamed.SoundOptionScreen", seen);
        assertEquals("unnamed.SplashScreen", seen.elementAt(0));
        // keyPressed is looked up by its int parameter, and the code is boxed as an Integer for
        // invoke.
        Method press = thread.getClass().getMethod("keyPressed", new Class[] {int.class});
        press.invoke(thread, new Object[] {new Integer(-6)});
        waitFor(thread, "unnamed.MainMenu", seen);
    }
}
