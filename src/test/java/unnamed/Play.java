/*
 * Drives game scenes on the test's own thread instead of through GameThread's loop. boot must be
 * called first, since it fills the static screen, g and thread that every other helper uses. The
 * first call starts the headless device, loads the resource index, builds the off-screen image and
 * sets up PaymentManager; every call then resets the module registry, turns off sound and SMS
 * delivery, wipes the record stores and builds a fresh GameThread. Tests then move scenes with
 * open, frames, press and until, and next takes out the scene a scene handed to GameThread.
 */
package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

import gold.GoldMinerCanvas;
import gold.GoldMinerMidlet;

/** Runs scenes the way GameThread does, one frame at a time, on an off-screen 240x320 image. */
final class Play {
    static Image screen;
    static Graphics g;
    static GameThread thread;
    private static boolean booted;

    static void boot() throws Exception {
        // Starting the device and loading resources happen once per JVM; the reset steps after
        // this block run on every call, so each test starts from the same stores and registry.
        if (!booted) {
            booted = true;
            Headless.main(new String[] {"unnamed.NoopMidlet"});
            ResourceManager.getInstance().load("/big/resources/index.bin");
            screen = Image.createImage(240, 320);
            g = screen.getGraphics();
            PaymentManager.getInstance().init(new GoldMinerMidlet(), new GoldMinerCanvas());
        }
        // Setting the private static instance field to null drops the registry an earlier test
        // built, so its modules are not carried into this test.
        Field registry = ModuleRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        registry.set(null, null);
        SoundManager.soundEnabled = false;
        Connection.DELIVER = false;
        String[] stores = RecordStore.listRecordStores();
        // MIDP's listRecordStores returns null when no store exists, hence the null check.
        // Deleting a store that is still open throws, and the catch skips it.
        for (int i = 0; stores != null && i < stores.length; i++) {
            try {
                RecordStore.deleteRecordStore(stores[i]);
            } catch (Exception stillOpen) {
                // RecordStorage never closes the wallet; it is emptied below.
            }
        }
        new RecordStorage().saveScore(0);
        // GameCanvas is abstract, so an empty anonymous subclass is enough to give GameThread a
        // canvas.
        thread = new GameThread(null, new GameCanvas(false) {
        }, g, 0, 240, 320);
        thread.setOverlay(new LoadingScreen(thread));
    }

    /** Loads a scene as startLoading does, but on this thread. */
    static <T extends GameScene> T open(T scene) throws Exception {
        scene.load();
        // One frame right after load runs the scene's first update and render, as a loaded scene
        // would get from the loop.
        frames(scene, 1);
        return scene;
    }

    /** The scene the current one handed to GameThread, or null; it is taken out. */
    static GameScene next() throws Exception {
        Field field = GameThread.class.getDeclaredField("nextScene");
        field.setAccessible(true);
        GameScene scene = (GameScene) field.get(thread);
        // Clearing the field after reading it means a handoff is returned only once, and until
        // does not see the same scene again on a later frame.
        field.set(thread, null);
        return scene;
    }

    static void frames(GameScene scene, int count) {
        for (int i = 0; i < count; i++) {
            // Update comes before render in each frame, the same order for every count.
            scene.update();
            scene.render(g);
        }
    }

    /** Presses raw key codes through KeyState, then runs one frame. */
    static void press(GameScene scene, int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            // A fresh KeyState for each code means only that code is consumed, so each code gets
            // its own handleKey call followed by one frame.
            KeyState keys = new KeyState();
            keys.addPressed(keyCodes[i]);
            scene.handleKey(keys.consumePressed());
            frames(scene, 1);
        }
    }

    /** Runs frames until the scene hands on to another, which is returned. */
    static GameScene until(GameScene scene, int limit) throws Exception {
        // If no handoff comes within limit frames, the AssertionError names the scene that never
        // moved on.
        for (int i = 0; i < limit; i++) {
            frames(scene, 1);
            GameScene next = next();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no scene followed " + scene);
    }

    static Object field(Object owner, String name) throws Exception {
        // Passing a Class reads a static field (null receiver); passing an object reads its
        // instance field. The loop climbs superclasses until the name is found, and rethrows
        // NoSuchFieldException once it passes the top of the hierarchy.
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner instanceof Class ? null : owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so callers compare plain 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }
}
