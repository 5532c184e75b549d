/*
 * Drives the game's jobs end to end. Each test boots Play, opens a scene, feeds raw key codes and
 * frames through Play helpers, and reads private fields back with Play.field. The helpers play,
 * sceneOf and textBox move between a GameController and its Stage. catchSomething drops the hook
 * until it holds a catch, and loop runs GameThread's real loop for the pause and exit tests.
 * Record stores, SoundManager.soundEnabled and the Connection statics are shared state that tests
 * set before acting.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** One test a job of the game, run through its scenes as GameThread runs them. */
public class JobsTest {
    /**
     * Taken from Play after boot, so every scene a test builds uses the booted thread.
     */
    private GameThread thread;

    @Before
    public void setUp() throws Exception {
        Play.boot();
        thread = Play.thread;
    }

    private Stage play(int chapter, int level, int money) throws Exception {
        // Opens a level's controller and returns its private stage; sceneOf reads the controller
        // back out of the stage.
        return (Stage) Play.field(Play.open(new GameController(thread, chapter, level, money)), "stage");
    }

    private static GameController sceneOf(Stage stage) throws Exception {
        return (GameController) Play.field(stage, "controller");
    }

    private static MessageBox textBox(Stage stage) throws Exception {
        return (MessageBox) Play.field(stage, "textBox");
    }

    /** Runs frames until the stage's text box is fully open. */
    private static void untilOpen(GameScene scene, MessageBox box) {
        // The 40-frame cap makes a box that never opens fail the assertion instead of looping
        // forever.
        for (int i = 0; i < 40 && !box.isOpen(); i++) {
            Play.frames(scene, 1);
        }
        assertTrue(box.isOpen());
    }

    private static ActorInstance first(Stage stage, Class kind) throws Exception {
        ActorInstance[] actors = stage.getActors();
        for (int i = 0; i < actors.length; i++) {
            // Matches on the class of the actor's behavior object, not of the actor itself;
            // returns null when no actor matches.
            if (actors[i] != null && kind.isInstance(Play.field(actors[i], "behavior"))) {
                return actors[i];
            }
        }
        return null;
    }

    /** Drops the hook with OK and runs frames until it holds a catch. */
    private static void catchSomething(Stage stage) throws Exception {
        GameController scene = sceneOf(stage);
        Play.press(scene, KeyCodes.KEY_FIRE);
        // Allows up to 60 frames for the dropped hook to reach something.
        for (int i = 0; i < 60 && !stage.getHook().hasCaught(); i++) {
            Play.frames(scene, 1);
        }
        assertTrue(stage.getHook().hasCaught());
    }

    /** Starts GameThread's own loop on the scene and waits until the scene has loaded. */
    private void loop(GameScene scene) throws Exception {
        thread.setScene(scene);
        thread.start();
        // Polls every 50 ms, giving the loader up to 5 seconds.
        for (int i = 0; i < 100 && !scene.isLoaded(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void musicQuestionTurnsMusicOnOrLeavesItOff() throws Exception {
        // Soft left answers yes, turning sound on and starting the UI track; soft right answers
        // no. Either answer leads to the main menu.
        Play.press(Play.open(new SoundOptionScreen(thread)), KeyCodes.KEY_SOFT_LEFT);
        assertTrue(SoundManager.soundEnabled);
        assertEquals("/soundResources/UI.mid", Play.field(MusicPlayer.class, "currentName"));
        assertTrue(Play.next() instanceof MainMenu);
        Play.press(Play.open(new SoundOptionScreen(thread)), KeyCodes.KEY_SOFT_RIGHT);
        assertFalse(SoundManager.soundEnabled);
        assertTrue(Play.next() instanceof MainMenu);
    }

    @Test
    public void mainMenuWrapsAndChoosesWithFive() throws Exception {
        MainMenu menu = Play.open(new MainMenu(thread));
        // Left from entry 0 wraps to 4, so the menu has five entries, 0 to 4. Key 6 moves right
        // and wraps 4 back to 0, and key 5 chooses entry 0.
        Play.press(menu, KeyCodes.KEY_LEFT);
        assertEquals(4, Play.field(menu, "selectedIndex"));
        Play.press(menu, KeyCodes.KEY_NUM6);
        assertEquals(0, Play.field(menu, "selectedIndex"));
        Play.press(menu, KeyCodes.KEY_NUM5);
        assertTrue(Play.next() instanceof CreditsScreen);
    }

    @Test
    public void newGameTellsTheStoryThenShowsLevelOne() throws Exception {
        Play.press(Play.open(new MainMenu(thread)), KeyCodes.KEY_FIRE);
        GameScene story = Play.next();
        assertTrue(story instanceof CreditsScreen);
        Play.open(story);
        // Play.until is given up to 400 frames of the story before the level screen for chapter 0,
        // level 0 must appear.
        GameScene level = Play.until(story, 400);
        assertTrue(level instanceof LevelScreen);
        assertEquals(0, Play.field(level, "chapter"));
        assertEquals(0, Play.field(level, "level"));
    }

    @Test
    public void continueOpensTheSavedLevel() throws Exception {
        SaveStore save = new SaveStore();
        save.load();
        // Save slots 0, 1 and 2 hold chapter, level and money, which are read back here from the
        // level screen's fields.
        save.setValue(0, 1);
        save.setValue(1, 5);
        save.setValue(2, 1234);
        save.save();
        save.close();
        Play.press(Play.open(new MainMenu(thread)), KeyCodes.KEY_FIRE);
        GameScene level = Play.next();
        assertEquals(1, Play.field(level, "chapter"));
        assertEquals(5, Play.field(level, "level"));
        assertEquals(1234, Play.field(level, "money"));
    }

    @Test
    public void helpAndAboutOpenAndCloseWithSoftRight() throws Exception {
        MainMenu menu = Play.open(new MainMenu(thread));
        // Entry 1 opens the panel on help. After soft right closes it, one more right reaches
        // entry 2, which opens the same panel on about.
        Play.press(menu, KeyCodes.KEY_RIGHT, KeyCodes.KEY_FIRE);
        HelpScreen panel = (HelpScreen) Play.field(menu, "helpScreen");
        assertTrue(panel.isActive());
        assertEquals(Boolean.TRUE, Play.field(panel, "showingHelp"));
        Play.press(menu, KeyCodes.KEY_SOFT_RIGHT);
        assertFalse(panel.isActive());
        Play.press(menu, KeyCodes.KEY_RIGHT, KeyCodes.KEY_FIRE);
        assertTrue(panel.isActive());
        assertEquals(Boolean.FALSE, Play.field(panel, "showingHelp"));
    }

    @Test
    public void musicOptionAsksAgain() throws Exception {
        // Left twice from entry 0 gives 4, then 3, which is the music entry.
        Play.press(Play.open(new MainMenu(thread)), KeyCodes.KEY_LEFT, KeyCodes.KEY_LEFT, KeyCodes.KEY_FIRE);
        assertTrue(Play.next() instanceof SoundOptionScreen);
    }

    @Test
    public void exitStopsMusicAndLoop() throws Exception {
        // Sound is forced on so that seeing it turn off proves the exit worked. Left from entry 0
        // selects entry 4, exit, and the sleeps give the running loop time to take each key.
        SoundManager.soundEnabled = true;
        MainMenu menu = new MainMenu(thread);
        loop(menu);
        thread.keyPressed(KeyCodes.KEY_LEFT);
        Thread.sleep(300);
        thread.keyPressed(KeyCodes.KEY_FIRE);
        Thread.sleep(300);
        assertFalse(SoundManager.soundEnabled);
        assertEquals(Boolean.FALSE, Play.field(thread, "running"));
    }

    @Test
    public void levelScreenPlaysOrQuitsToMenu() throws Exception {
        LevelScreen screen = Play.open(new LevelScreen(thread, 0, 0, 0));
        // Chapter 0, level 0 asks for 500. Fire plays it, while soft right opens a quit dialog
        // that fire confirms.
        assertEquals(500, Play.field(screen, "targetMoney"));
        Play.press(screen, KeyCodes.KEY_FIRE);
        assertTrue(Play.next() instanceof GameController);
        screen = Play.open(new LevelScreen(thread, 0, 0, 0));
        Play.press(screen, KeyCodes.KEY_SOFT_RIGHT);
        untilOpen(screen, (MessageBox) Play.field(screen, "dialog"));
        Play.press(screen, KeyCodes.KEY_FIRE);
        assertTrue(Play.next() instanceof MainMenu);
    }

    @Test
    public void okDropsTheHookWhichPaysForItsCatch() throws Exception {
        Stage stage = play(0, 1, 0);
        catchSomething(stage);
        Hook hook = stage.getHook();
        // Allows up to 300 frames for the hook to bring its catch in, after which the money paid
        // is above 0.
        for (int i = 0; i < 300 && hook.hasCaught(); i++) {
            Play.frames(sceneOf(stage), 1);
        }
        assertTrue(stage.getMoney() > 0);
        Play.frames(sceneOf(stage), 20);
        assertTrue(stage.getTimeLeft() < 60);
        Play.press(sceneOf(stage), KeyCodes.KEY_DOWN);
        assertEquals(2, Play.field(hook, "state"));
    }

    @Test
    public void passingEveryFifthLevelSavesThenOpensTheNext() throws Exception {
        // Level index 4 is the fifth level. Meeting the goal and removing every actor ends the
        // stage, and the save then records level 5 and the goal as money.
        Stage stage = play(0, 4, 0);
        stage.addMoney(stage.getGoal());
        clear(stage);
        GameController scene = sceneOf(stage);
        Play.frames(scene, 70);
        untilOpen(scene, textBox(stage));
        SaveStore save = new SaveStore();
        save.load();
        assertEquals(5, save.getValue(1));
        assertEquals(stage.getGoal(), save.getValue(2));
        save.close();
        Play.press(scene, KeyCodes.KEY_FIRE);
        GameScene next = Play.until(scene, 40);
        assertTrue(next instanceof LevelScreen);
        assertEquals(5, Play.field(next, "level"));
    }

    @Test
    public void missingTheGoalOffersARevive() throws Exception {
        Stage stage = play(0, 1, 0);
        stage.markFinished();
        GameController scene = sceneOf(stage);
        Play.frames(scene, 70);
        untilOpen(scene, textBox(stage));
        // A stored score of 2 lets fire take the revive: the level restarts with 1000 money and
        // the score falls to 0.
        new RecordStorage().saveScore(2);
        Play.press(scene, KeyCodes.KEY_FIRE);
        GameScene again = Play.next();
        assertTrue(again instanceof GameController);
        assertEquals(1000, Play.field(again, "money"));
        assertEquals(0, new RecordStorage().loadScore());

        stage = play(0, 1, 0);
        stage.markFinished();
        Play.frames(sceneOf(stage), 70);
        untilOpen(sceneOf(stage), textBox(stage));
        Play.press(sceneOf(stage), KeyCodes.KEY_SOFT_RIGHT);
        assertTrue(Play.next() instanceof MainMenu);
    }

    @Test
    public void upThrowsABombAtTheCatch() throws Exception {
        Stage stage = play(0, 1, 0);
        // Module 2 is the bomb item. Up with nothing caught only asks the HUD to blink. With a
        // catch, up spends the bomb, and once the bomb is gone the catch's slot is empty and no
        // money was paid.
        ItemBase bombs = ModuleRegistry.getInstance().getModule(2);
        bombs.addCount(1);
        Play.press(sceneOf(stage), KeyCodes.KEY_UP);
        assertEquals(Boolean.TRUE, Play.field(stage.getHud(), "blinkRequested"));
        catchSomething(stage);
        ActorInstance caught = (ActorInstance) Play.field(stage.getHook(), "caughtActor");
        Play.press(sceneOf(stage), KeyCodes.KEY_UP);
        assertEquals(0, bombs.getCount());
        for (int i = 0; i < 40 && stage.getBomb() != null; i++) {
            Play.frames(sceneOf(stage), 1);
        }
        assertFalse(stage.getHook().hasCaught());
        assertNull(stage.getActors()[caught.getIndex()]);
        assertEquals(0, stage.getMoney());

        catchSomething(stage);
        Play.press(sceneOf(stage), KeyCodes.KEY_UP);
        // With no bombs left, up opens the stage's text instead.
        assertTrue(stage.isTextActive());
    }

    @Test
    public void theMineHoldsWalkersBarrelsBagsAndTheBoss() throws Exception {
        Stage stage = play(0, 9, 0);
        // Chapter 0, level 9 is a special level. The walker moves 10 pixels left in 5 frames,
        // which is 2 pixels per frame.
        assertTrue(stage.getActorManager().isSpecial());
        ActorInstance walker = first(stage, JumperBehavior.class);
        int x = walker.getOriginX();
        Play.frames(sceneOf(stage), 5);
        assertEquals(x - 10, walker.getOriginX());

        ActorInstance bag = first(stage, BounceBehavior.class);
        // A bag weighs 100 to 499, and a collected bag pays 30 to 799.
        assertTrue(bag.getWeight() >= 100 && bag.getWeight() < 500);
        bag.collect();
        assertTrue(stage.getMoney() >= 30 && stage.getMoney() < 800);

        ActorInstance barrel = first(stage, MapScene.class);
        int before = count(stage);
        // Touching the barrel takes other actors out at once, and the barrel itself is gone within
        // 20 frames.
        barrel.interact(stage.getHook());
        assertTrue(count(stage) < before);
        for (int i = 0; i < 20 && stage.getActors()[barrel.getIndex()] != null; i++) {
            Play.frames(sceneOf(stage), 1);
        }
        assertNull(stage.getActors()[barrel.getIndex()]);

        first(stage, BossBehavior.class).collect();
        assertTrue(((Boolean) Play.field(stage, "goalCounts")).booleanValue());
    }

    /** Takes every actor out, so that the stage ends on its next frame. */
    private static void clear(Stage stage) {
        for (int i = 0; i < stage.getActors().length; i++) {
            stage.removeActor(i);
        }
    }

    private static int count(Stage stage) {
        int n = 0;
        for (int i = 0; i < stage.getActors().length; i++) {
            n += stage.getActors()[i] != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void itemMenuUsesOffersAndRefuses() throws Exception {
        ItemBase[] items = ModuleRegistry.getInstance().getModules();
        items[1].addCount(1);
        items[2].addCount(1);
        Stage stage = play(0, 1, 0);
        GameController scene = sceneOf(stage);
        ItemShopScreen menu = (ItemShopScreen) Play.field(scene, "itemMenu");
        MessageBox box = (MessageBox) Play.field(menu, "messageBox");
        // Actor 2 is a stone that starts in column 2.
        ActorInstance stone = stage.getActors()[2];
        assertEquals(2, stone.getColumn());

        // Soft left opens the item menu at entry 0, and down twice reaches the bomb at entry 2.
        // Fire there opens a message box, soft right closes it, and the bomb count stays at 1.
        Play.press(scene, KeyCodes.KEY_SOFT_LEFT, KeyCodes.KEY_DOWN, KeyCodes.KEY_DOWN, KeyCodes.KEY_FIRE);
        assertFalse(box.isClosed());
        Play.frames(scene, 10);
        Play.press(scene, KeyCodes.KEY_SOFT_RIGHT);
        Play.frames(scene, 10);
        assertEquals(1, items[2].getCount());

        // Down to entry 3, whose count is 0, makes fire set confirmPending; soft right then
        // refuses.
        Play.press(scene, KeyCodes.KEY_DOWN, KeyCodes.KEY_FIRE);
        assertEquals(Boolean.TRUE, Play.field(menu, "confirmPending"));
        Play.frames(scene, 10);
        Play.press(scene, KeyCodes.KEY_SOFT_RIGHT);
        Play.frames(scene, 10);
        // Up twice gives entry 1. Using it closes the menu, spends its one item and moves the
        // stone to column 0, until 300 frames outlast the effect.
        Play.press(scene, KeyCodes.KEY_UP, KeyCodes.KEY_UP, KeyCodes.KEY_FIRE);
        assertFalse(menu.isActive());
        assertEquals(0, items[1].getCount());
        assertEquals(0, stone.getColumn());
        Play.frames(scene, 300);
        assertEquals(2, stone.getColumn());
    }

    @Test
    public void optionsMenuTogglesSoundShowsHelpAndQuits() throws Exception {
        Stage stage = play(0, 1, 0);
        GameController scene = sceneOf(stage);
        OptionsMenu options = (OptionsMenu) Play.field(scene, "optionsMenu");
        // Soft right opens options; down twice and fire on entry 2 turn sound on.
        Play.press(scene, KeyCodes.KEY_SOFT_RIGHT, KeyCodes.KEY_DOWN, KeyCodes.KEY_DOWN, KeyCodes.KEY_FIRE);
        assertTrue(SoundManager.soundEnabled);
        // the sound-on label's outline keeps its right column and bottom row
        Play.g.setClip(0, 0, 240, 320);
        ((Icon[]) Play.field(options, "optionIcons"))[2].draw(Play.g, 0, 0, 0);
        assertEquals(0, Play.pixel(55, 14));
        // Up and fire open help from entry 1. The last round of keys ends on the quit dialog,
        // which fire confirms.
        Play.press(scene, KeyCodes.KEY_UP, KeyCodes.KEY_FIRE);
        HelpScreen help = (HelpScreen) Play.field(options, "helpScreen");
        assertTrue(help.isActive());
        Play.press(scene, KeyCodes.KEY_SOFT_RIGHT, KeyCodes.KEY_DOWN, KeyCodes.KEY_DOWN, KeyCodes.KEY_FIRE);
        untilOpen(scene, (MessageBox) Play.field(options, "confirmDialog"));
        Play.press(scene, KeyCodes.KEY_FIRE);
        assertTrue(Play.next() instanceof MainMenu);
    }

    @Test
    public void trialOffersTheFullGameAtTheThirdLevel() throws Exception {
        // Level index 2, the third level, opens its text. Soft right goes to the menu. Fire with a
        // stored score of 4 accepts instead: the scene stays, save slot 4 becomes 1, module 3
        // holds ten, and a replay shows no text.
        Stage stage = play(0, 2, 0);
        untilOpen(sceneOf(stage), textBox(stage));
        Play.press(sceneOf(stage), KeyCodes.KEY_SOFT_RIGHT);
        assertTrue(Play.next() instanceof MainMenu);

        stage = play(0, 2, 0);
        untilOpen(sceneOf(stage), textBox(stage));
        new RecordStorage().saveScore(4);
        Play.press(sceneOf(stage), KeyCodes.KEY_FIRE);
        assertNull(Play.next());
        SaveStore save = new SaveStore();
        save.load();
        assertEquals(1, save.getValue(4));
        save.close();
        assertEquals(10, ModuleRegistry.getInstance().getModules()[3].getCount());
        assertFalse(play(0, 2, 0).isTextActive());
    }

    @Test
    public void paymentFormCountsMessagesAndCancelIsUnpaid() throws Exception {
        final PaymentSession session = (PaymentSession) Play.field(PaymentManager.getInstance(), "session");
        new RecordStorage().saveScore(5);
        // A stored score of 5 covers a payment of 4, so the request returns true at once.
        // Deducting 4 twice leaves 1, then 0, not below.
        assertTrue(session.requestPayment("x", 4));
        session.deductBalance(4);
        assertEquals(1, new RecordStorage().loadScore());
        session.deductBalance(4);
        assertEquals(0, new RecordStorage().loadScore());

        final boolean[] paid = {true};
        // A payment the score can't cover waits on the form, so it runs on its own thread. paid
        // starts true, so a false result proves the cancel.
        Thread buyer = new Thread() {
            public void run() {
                paid[0] = session.requestPayment("x", 5);
            }
        };
        buyer.start();
        // Waits up to 2.5 seconds for the form to get its first item.
        for (int i = 0; i < 50 && session.size() == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(((StringItem) session.get(0)).getText().indexOf("\u8fd8\u9700\u53d1\u90015\u6761") > 0);
        session.commandAction((javax.microedition.lcdui.Command) Play.field(session, "confirmCommand"), session);
        Thread.sleep(300);
        // Confirming leaves sentNum at 0, and cancel then releases the buyer with false.
        assertEquals(0, Play.field(session, "sentNum"));
        session.commandAction((javax.microedition.lcdui.Command) Play.field(session, "cancelCommand"), session);
        buyer.join(2000);
        assertFalse(paid[0]);
    }

    @Test
    public void endingFollowsTheLastBossAndLeadsToTheMenu() throws Exception {
        // Chapter 3, level 9 is the last level. With its boss collected and the goal met, fire
        // leads to the title screen, where key 3 goes to the menu.
        Stage stage = play(3, 9, 0);
        first(stage, BossBehavior.class).collect();
        stage.addMoney(stage.getGoal());
        clear(stage);
        Play.frames(sceneOf(stage), 70);
        untilOpen(sceneOf(stage), textBox(stage));
        Play.press(sceneOf(stage), KeyCodes.KEY_FIRE);
        GameScene ending = Play.until(sceneOf(stage), 40);
        assertTrue(ending instanceof TitleScreen);
        Play.press(Play.open(ending), KeyCodes.KEY_NUM3);
        assertTrue(Play.next() instanceof MainMenu);
    }

    @Test
    public void pauseStopsLoopAndMusicAndResumeGoesOn() throws Exception {
        SoundManager.soundEnabled = true;
        MainMenu menu = new MainMenu(thread);
        loop(menu);
        // Pause disables music and holds the right key; after resume that key moves the menu from
        // entry 0 to 1.
        thread.pause();
        assertEquals(Boolean.FALSE, Play.field(MusicPlayer.class, "enabled"));
        thread.keyPressed(KeyCodes.KEY_RIGHT);
        Thread.sleep(300);
        assertEquals(0, Play.field(menu, "selectedIndex"));
        thread.resume();
        assertEquals(Boolean.TRUE, Play.field(MusicPlayer.class, "enabled"));
        Thread.sleep(300);
        assertEquals(1, Play.field(menu, "selectedIndex"));
        thread.stop();

        GameController game = new GameController(thread, 0, 1, 0);
        // A level's onExit and onEnter alone switch music off and on.
        game.onExit();
        assertEquals(Boolean.FALSE, Play.field(MusicPlayer.class, "enabled"));
        game.onEnter();
        assertEquals(Boolean.TRUE, Play.field(MusicPlayer.class, "enabled"));
    }

    @Test
    public void smsPaymentIsSent() throws Exception {
        // DELIVER makes the send succeed and record the message.
        Connection.DELIVER = true;
        int before = Connection.SENT.size();
        assertTrue(SmsSender.sendSms("10661", "code"));
        assertEquals(before + 1, Connection.SENT.size());
    }
}
