/*
 * Checks the game's low-level rules one at a time: bit reading, fixed-point and polar math, text
 * wrapping, record-store saves, key mapping, animation timing, hook power, stage endings, timed
 * items and the stage table. Play.boot runs before every test, so each starts with empty record
 * stores and a fresh module registry. Tests that need a stage open a GameController through Play
 * and read private state with Play.field, comparing it with fixed expected numbers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        // Because boot wipes the record stores and the registry, values saved or counts added in
        // one test do not reach the next.
        Play.boot();
    }

    @Test
    public void bitReaderReadsLeastSignificantBitFirst() throws Exception {
        // bit 1, then -5 in 12-bit sign-magnitude, then a 32-bit length 2 and "ab", then a block
        BitReader reader = new BitReader(new ByteArrayInputStream(new byte[] {
            (byte) 0x0B, (byte) 0x50, 0, 0, 0, (byte) 0x20, (byte) 0x4C, (byte) 0x0C, 97, 7, 8}));
        // Each read continues from the bit where the previous one stopped, so the four reads must
        // come in this order.
        assertTrue(reader.readBit());
        assertEquals(-5, reader.readSigned12());
        assertEquals("ab", reader.readString());
        byte[] block = new byte[2];
        assertEquals(2, reader.readBlock(block));
        assertArrayEquals(new byte[] {7, 8}, block);
    }

    @Test
    public void fixedPointAnglesGiveTheHookItsDirection() {
        // 2 times 3 rounding to 6 shows multiply scales the product back to fixed point. For polar
        // offsets with length 10: angle 0 gives x 10 and y 0, 90 gives y 10, and 180 gives x -10.
        assertEquals(6, FixedMath.round(FixedMath.multiply(FixedMath.toFixed(2), FixedMath.toFixed(3))));
        assertEquals(10, FixedMath.round(PolarMath.offsetX(FixedMath.toFixed(10), FixedMath.toFixed(0))));
        assertEquals(0, FixedMath.round(PolarMath.offsetY(FixedMath.toFixed(10), FixedMath.toFixed(0))));
        assertEquals(10, FixedMath.round(PolarMath.offsetY(FixedMath.toFixed(10), FixedMath.toFixed(90))));
        assertEquals(-10, FixedMath.round(PolarMath.offsetX(FixedMath.toFixed(10), FixedMath.toFixed(180))));
    }

    @Test
    public void textWrapsAtDollarAndAtTheWidth() {
        Font font = Font.getFont(0, 0, 8);
        // "ab" fits easily in 200 pixels, so the break here comes from the dollar sign alone.
        String[] lines = TextWrapper.wrapText("ab$cd", 200, font);
        assertArrayEquals(new String[] {"ab", "cd"}, lines);
        // Twenty letters at the width of five give 4 lines, the last holding a full five.
        lines = TextWrapper.wrapText("aaaaaaaaaaaaaaaaaaaa", font.stringWidth("aaaaa"), font);
        assertEquals(4, lines.length);
        assertEquals("aaaaa", lines[3]);
    }

    @Test
    public void saveStoresStartWithDefaultsAndKeepValues() {
        SaveStore save = new SaveStore();
        save.load();
        // After boot's wipe, slot 3 reads its default of 1; slot 2 then has to survive close and a
        // new load, showing save writes to the record store.
        assertEquals(1, save.getValue(3));
        save.setValue(2, 777);
        save.save();
        save.close();
        save = new SaveStore();
        save.load();
        assertEquals(777, save.getValue(2));
        save.close();
        // ItemStore opens with open rather than load, but keeps its values across close and reopen
        // the same way.
        ItemStore tools = new ItemStore();
        tools.open();
        tools.setValue(4, 9);
        tools.save();
        tools.close();
        tools = new ItemStore();
        tools.open();
        assertEquals(9, tools.getValue(4));
        tools.close();
    }

    @Test
    public void keyStateMapsRawCodesToBitsUntilConsumed() {
        KeyState keys = new KeyState();
        keys.addPressed(KeyCodes.KEY_FIRE);
        keys.addPressed(KeyCodes.KEY_NUM5);
        // A code with no mapping adds no bit, so only FIRE and NUM5 come back, ORed together.
        keys.addPressed(1234);
        keys.addReleased(KeyCodes.KEY_SOFT_RIGHT);
        assertEquals(KeyCodes.FIRE | KeyCodes.NUM5, keys.consumePressed());
        // consumePressed clears the pressed bits, while the released bits are kept apart and are
        // consumed separately.
        assertFalse(keys.hasPressed());
        assertEquals(KeyCodes.SOFT_RIGHT, keys.consumeReleased());
        keys.addPressed(KeyCodes.KEY_POUND);
        assertEquals(KeyCodes.POUND, keys.consumePressed());
    }

    @Test
    public void animationShowsEachFrameForItsTicksThenEnds() {
        AnimationPlayer slot = new AnimationPlayer(33);
        slot.request();
        // request only queues the animation; loadPending loads what is queued, and only then do
        // the frames exist.
        ResourceManager.getInstance().loadPending("/big/resources/");
        int first = slot.getCurrentFrame();
        // The first frame stays through 4 ticks, has changed by the ninth, and the tenth tick
        // returns true, which ends the animation; reset returns it to the first frame.
        for (int tick = 0; tick < 4; tick++) {
            assertFalse(slot.nextFrame());
        }
        assertEquals(first, slot.getCurrentFrame());
        for (int tick = 0; tick < 5; tick++) {
            assertFalse(slot.nextFrame());
        }
        assertTrue(slot.getCurrentFrame() != first);
        assertTrue(slot.nextFrame());
        slot.reset();
        assertEquals(first, slot.getCurrentFrame());
        assertEquals(18, slot.getWidth((byte) 0));
    }

    @Test
    public void hookIsSlowedByItsCatchAndBoosted() throws Exception {
        Stage stage = (Stage) Play.field(Play.open(new GameController(Play.thread, 0, 1, 0)), "stage");
        Hook hook = stage.getHook();
        ActorInstance bigGold = stage.getActors()[3];
        // Attaching a catch and draining leaves power at 200 with display mode 3. Two enableBoost
        // calls give 1000 and mode 2, and disableBoost then gainPower give 800 and mode 1.
        hook.attach(bigGold);
        hook.drainPower();
        assertEquals(200, Play.field(hook, "power"));
        assertEquals(3, Play.field(stage.getHud(), "displayMode"));
        hook.enableBoost();
        hook.enableBoost();
        assertEquals(1000, Play.field(hook, "power"));
        assertEquals(2, Play.field(stage.getHud(), "displayMode"));
        hook.disableBoost();
        hook.gainPower();
        assertEquals(800, Play.field(hook, "power"));
        assertEquals(1, Play.field(stage.getHud(), "displayMode"));
    }

    @Test
    public void bossStageIsLostWithoutTheBoss() throws Exception {
        GameController scene = Play.open(new GameController(Play.thread, 0, 9, 0));
        Stage stage = (Stage) Play.field(scene, "stage");
        // The goal is met and every actor removed, so the boss's absence is the only thing left to
        // make this stage a loss after one frame.
        stage.addMoney(stage.getGoal());
        for (int i = 0; i < stage.getActors().length; i++) {
            stage.removeActor(i);
        }
        Play.frames(scene, 1);
        assertTrue(stage.isFinished());
        assertEquals(Boolean.FALSE, Play.field(stage, "goalReached"));
    }

    @Test
    public void timedItemEndsOnceAfterItsTimeAndItsCountIsKept() throws Exception {
        Stage stage = (Stage) Play.field(Play.open(new GameController(Play.thread, 0, 1, 0)), "stage");
        ItemBase potion = ModuleRegistry.getInstance().getModules()[4];
        // With 2 added and one used, the item stays unusable while its effect runs. Power holds
        // 1600 through 200 dispatches, drops to 800 on the 201st and stays 800 on the next, so the
        // effect ends just once. A new SpeedPotion for slot 4 then reports 1, the 2 added less the
        // one used.
        potion.addCount(2);
        potion.useItem(stage);
        assertFalse(potion.isUsable());
        for (int frame = 0; frame < 200; frame++) {
            ModuleRegistry.getInstance().dispatch(stage);
        }
        assertEquals(1600, Play.field(stage.getHook(), "power"));
        ModuleRegistry.getInstance().dispatch(stage);
        assertEquals(800, Play.field(stage.getHook(), "power"));
        ModuleRegistry.getInstance().dispatch(stage);
        assertEquals(800, Play.field(stage.getHook(), "power"));
        assertTrue(potion.isUsable());
        assertEquals(1, new SpeedPotion(4).getCount());
    }

    @Test
    public void diamondAndLuckyGrassChangeTheirColumnsAndTurnThemBack() throws Exception {
        Stage stage = (Stage) Play.field(Play.open(new GameController(Play.thread, 0, 1, 0)), "stage");
        ActorInstance diamond = stage.getActors()[5];
        ActorInstance bag = stage.getActors()[8];
        ItemBase[] items = ModuleRegistry.getInstance().getModules();
        items[0].addCount(1);
        items[3].addCount(1);
        items[0].useItem(stage);
        items[3].useItem(stage);
        // One dispatch after using items 0 and 3 moves the diamond from column 4 to 5 and the bag
        // from 8 to 9; after 300 more dispatches both are back at 4 and 8.
        ModuleRegistry.getInstance().dispatch(stage);
        assertEquals(5, diamond.getColumn());
        assertEquals(9, bag.getColumn());
        for (int frame = 0; frame < 300; frame++) {
            ModuleRegistry.getInstance().dispatch(stage);
        }
        assertEquals(4, diamond.getColumn());
        assertEquals(8, bag.getColumn());
    }

    @Test
    public void stageTableGivesEachStageItsGoalAndBossFlag() {
        StageProgress stage = new StageProgress(1, 3);
        // Stage 1, 3 needs 880 and is locked; stage 2, 9 is unlocked; and stage 4, 0 has a target
        // of 0.
        assertEquals(880, stage.getTargetMoney());
        assertFalse(stage.isUnlocked());
        assertTrue(new StageProgress(2, 9).isUnlocked());
        assertEquals(0, new StageProgress(4, 0).getTargetMoney());
    }

    @Test
    public void directionsCombineAndMirror() {
        // Combining 1 with 6 gives 7, 4 with 0 stays 4, and an out-of-range 9 gives -1.
        assertEquals(7, ResourceManager.mapDirection(1, 6));
        assertEquals(4, ResourceManager.mapDirection(4, 0));
        assertEquals(-1, ResourceManager.mapDirection(9, 0));
    }
}
