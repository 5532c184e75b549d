/*
 * Runs one level. loadStage reads the level script and builds the actors, hook, HUD, map layer,
 * result icons and message box, and render, handleKey and updateFrame then act on them. Each frame
 * is in one of three phases: a message is showing, the level is being played, or the level is
 * finished and the result icon slides in before the outcome is acted on. Offers to revive, to buy
 * an item pack and to buy the full game are shown in the message box, and handleKey handles the
 * answers. Progress and the purchase flag are kept through SaveStore.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class Stage {

    private GameController controller;

    private TitleBar backdrop;

    private ObjectManager actorManager;

    private Hook hook;

    private MoneyHud scoreBoard;

    private Widget uiLayer;

    private MessageBox textBox;

    private AnimationPlayer passedIcon;

    private AnimationPlayer failedIcon;

    /**
     * Money needed to pass, read from the stage file.
     */
    private int goal;

    private int money;

    private short backdropId;

    /**
     * False on a special stage until countGoal sets it; the stage can only be passed while it is
     * true.
     */
    private boolean goalCounts;

    /**
     * 71: the y passed to the hook anchor and to the HUD.
     */
    private int hudOffset;

    /**
     * Seconds left, starting at 60.
     */
    private int timeLeft;

    private int framesPerSecond;

    private int frameCounter;

    private boolean finished;

    private MovingSprite bomb;

    private int chapter;

    private int level;

    /**
     * While set, keys go to the map layer and the play update is skipped.
     */
    private boolean inputLocked;

    /**
     * Index of the last level in a chapter, 9, so a chapter has ten levels.
     */
    private int lastLevel;

    private boolean goalReached;

    /**
     * Pixels the result icon moves per frame in the result phase.
     */
    private int scrollStep;

    private int scrollY;

    private boolean hasScript;

    private String scriptText;

    private boolean textActive;

    /**
     * Set while the revive offer is showing after a failed stage; cleared when the box closes.
     */
    private boolean reviveAvailable;

    /**
     * Set while the full-game offer is showing; fire then starts that purchase.
     */
    private boolean levelUnlocked;

    /**
     * Limits the item-pack offer to once per opening of the message box.
     */
    private boolean itemOffered;

    /**
     * Set once checkPromoReward has read the save store, so the check runs at most once per stage.
     */
    private boolean checked;

    /**
     * Recomputed on each play frame: true when every actor slot is null, which ends the stage.
     */
    private boolean emptyStage;

    private String reviveMessage;

    private String purchaseMessage;

    private String itemShortageMessage;

    private String itemCountSuffix;

    private String saveSuccessMessage;

    /**
     * Money added on a paid revive, on top of the money already held.
     */
    private int reviveScore;

    /**
     * Stage number, counted as chapter * 10 + level, at which the purchase check runs: 2 means
     * chapter 0, level 2.
     */
    private int promoStage;

    /**
     * Set when the result icon has finished sliding and the pause has passed; after that the icon
     * is no longer drawn.
     */
    private boolean resultShown;

    /**
     * Keeps the save after every fifth level from being written more than once per stage.
     */
    private boolean progressSaved;

    /**
     * Counts the pause frames after the icon has finished sliding.
     */
    private int frameCount;

    public Stage(GameController controller, int chapter, int level, int money) {
        // Only stores the arguments and defaults; loadStage must run before render, handleKey or
        // updateFrame, since they use the objects it creates.
        hudOffset = 71;
        timeLeft = 60;
        framesPerSecond = 20;
        frameCounter = 0;
        lastLevel = 9;
        scrollY = 0;
        scrollStep = 4;
        reviveScore = 1000;
        promoStage = 2;
        reviveMessage = "\u4e00\u65F6\u5927\u610F? \u53EA\u97002\u5143\u5373\u53EF\u4FDD\u7559\u5206\u6570\u91CD\u65B0\u6311\u6218,\u518D\u8D60\u9001\u4F601000\u5206,\u52A9\u4F60\u8F7B\u677E\u8FC7\u5173";
        purchaseMessage = "\u6E38\u620F\u514D\u8D39\u8BD5\u73A9\u5DF2\u7ED3\u675F,\u73B0\u53EA\u97004\u5143\u5373\u53EF\u6FC0\u6D3B\u6240\u6709\u6E38\u620F\u5173\u5361.\u6FC0\u6D3B\u540E\u8FD8\u53EF\u83B7\u8D60\u4EF7\u503C10\u5143\u7684\u9053\u5177\u793C\u54C1\u5305\uFF0C\u5373\u4E94\u79CD\u7C7B\u578B\u7684\u6E38\u620F\u9053\u5177\u540410\u4E2A.";
        itemShortageMessage = "\u5173\u952E\u65F6\u523B\u9053\u5177\u4E0D\u8DB3? \u53EA\u97002\u5143\u5373\u53EF\u5F97\u5230[";
        itemCountSuffix = "]10\u4E2A.";
        saveSuccessMessage = "\u6E38\u620F\u6570\u636E\u4FDD\u5B58\u6210\u529F\uFF01";
        this.controller = controller;
        this.chapter = chapter;
        this.level = level;
        this.money = money;
    }

    /**
     * Shifts every actor right by the left x of the backdrop body; assumes no slot in the sprite
     * array is null.
     */
    public final void scrollActors() {
        for (int i = 0; i < actorManager.getSprites().length; i++)
            actorManager.getSprites()[i].setOriginX(actorManager.getSprites()[i].getOriginX() + backdrop.getBodyX());

    }

    public final int getGoal() {
        return goal;
    }

    public final int getMoney() {
        return money;
    }

    public final int getTimeLeft() {
        return timeLeft;
    }

    public final int getChapterNumber() {
        // Chapter and level are zero-based inside the class; these getters give one-based numbers,
        // so chapter 0 shows as 1.
        return chapter + 1;
    }

    public final int getLevelNumber() {
        return level + 1;
    }

    public final ObjectManager getActorManager() {
        return actorManager;
    }

    public final ActorInstance[] getActors() {
        return actorManager.getSprites();
    }

    public final Hook getHook() {
        return hook;
    }

    public final MoneyHud getHud() {
        return scoreBoard;
    }

    public final void addMoney(int amount) {
        money += amount;
        // The HUD is given the amount just added, not the new total.
        scoreBoard.setValue(amount);
    }

    public final void removeActor(int index) {
        actorManager.removeSprite(index);
    }

    public final void markFinished() {
        // Once finished, updateFrame stops the play logic and starts the result phase.
        finished = true;
        scoreBoard.stopAnimation();
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Sets goalCounts, which the end-of-frame check uses to decide whether the stage counts as
     * passed.
     */
    public final void countGoal() {
        goalCounts = true;
        scoreBoard.highlightCursor();
    }

    public final void throwBomb(short flightAniId, short blastAniId) {
        // Replaces any bomb already in flight; render and updateFrame use it while it is non-null.
        bomb = new MovingSprite(this, flightAniId, blastAniId);
    }

    public final MovingSprite getBomb() {
        return bomb;
    }

    public final void clearBomb() {
        bomb = null;
    }

    public final void lockInput() {
        inputLocked = true;
    }

    public final void unlockInput() {
        inputLocked = false;
    }

    public final boolean isTextActive() {
        return textActive;
    }

    // On the trial's last free stage, asks to buy the full game unless it was already bought
    private void checkPromoReward() {
        // Runs only on the promo stage and only once. Store slot 4 holds 1 after the full game is
        // bought in handleKey, and then nothing is shown.
        if (chapter * 10 + level == promoStage && !checked) {
            SaveStore store;
            (store = new SaveStore()).load();
            store.getClass();
            int j;
            if ((j = store.getValue(4)) == 1)
                checked = true;
            else {
                levelUnlocked = true;
                checked = true;
                // textActive makes updateFrame and handleKey deal with the message box first.
                textActive = true;
                if (textBox.isClosed()) {
                    textBox.setText(purchaseMessage);
                    textBox.advanceState();
                }
            }
            store.close();
        }
    }

    public final void loadStage() {
        BitReader reader;
        try {
            // For example, chapter 1, level 3 reads /big/script/stage_1_3.bin. Fields come in this
            // order: script flag, optional script text, goal, backdrop id, then the actors.
            InputStream stream = getClass().getResourceAsStream((new StringBuffer()).append("/big/script/stage_").append(chapter).append("_").append(level).append(".bin").toString());
            reader = new BitReader(stream);
            hasScript = reader.readBit();
            if (hasScript) {
                scriptText = reader.readString();
                textActive = true;
            }
            goal = reader.readInt();
            backdropId = reader.readSigned12();
            // ObjectManager reads the rest of the stream, so it has to come after the goal and the
            // backdrop id.
            actorManager = new ObjectManager(reader, this, hudOffset);
            // On a special stage goalCounts starts false, so reaching the goal does not count as
            // passing it.
            if (actorManager.isSpecial())
                goalCounts = false;
            else
                goalCounts = true;
            reader.close();
        }
        catch (IOException e) {
            // A read error is only printed, and loading goes on with the fields read so far.
            e.printStackTrace();
        }
        // Values 50 to 80 are passed to the controller between loading steps, in rising order.
        controller.setState(50);
        ModuleRegistry.getInstance().loadImages();
        backdrop = new TitleBar(backdropId);
        backdrop.load();
        scoreBoard = new MoneyHud(hudOffset);
        // The HUD cursor is shown only on stages where the goal does not count yet.
        scoreBoard.setShowCursor(!goalCounts);
        scoreBoard.loadResources();
        controller.setState(60);
        hook = new Hook(this, GameScene.screenWidth / 2, hudOffset);
        hook.init();
        controller.setState(70);
        actorManager.requestAnimations();
        controller.setState(80);
        uiLayer = new MapScreen(this);
        passedIcon = new AnimationPlayer(17);
        passedIcon.request();
        failedIcon = new AnimationPlayer(18);
        failedIcon.request();
        textBox = new MessageBox();
        textBox.loadImages();
        // The script message is shown first; when it closes, updateFrame runs the promo check that
        // is skipped here.
        if (textActive) {
            textBox.setText(scriptText);
            textBox.advanceState();
        } else {
            checkPromoReward();
        }
        try {
            uiLayer.load();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void render(Graphics g) {
        // Drawn back to front: backdrop, hook, actors, map layer, HUD, bomb, message box, result
        // icon.
        backdrop.paint(g);
        hook.render(g);
        actorManager.renderSprites(g);
        uiLayer.render(g);
        scoreBoard.paint(g);
        if (bomb != null)
            bomb.paint(g);
        if (textActive) {
            textBox.paint(g);
        }
        // After the stage ends the result icon slides down by scrollY until it has been shown.
        if (finished && !resultShown)
            if (goalReached) {
                passedIcon.draw(g, (GameScene.screenWidth - passedIcon.getWidth((byte) 0)) / 2, scrollY - passedIcon.getHeight((byte) 0), (byte) 0);
            } else {
                // Centred with the passed icon width, not the failed icon width.
                failedIcon.draw(g, (GameScene.screenWidth - passedIcon.getWidth((byte) 0)) / 2, scrollY - failedIcon.getHeight((byte) 0), (byte) 0);
            }
    }

    public final void handleKey(int keys) {
        if (textActive) {
            // After a failed stage, fire starts the revive payment; on success the same level
            // restarts with money plus 1000, otherwise the game returns to the menu.
            if (finished) {
                if (textBox.isOpen())
                    if ((keys & KeyCodes.FIRE) != 0) {
                        if (reviveAvailable)
                            if (PaymentManager.getInstance().confirmPurchase("\u590D\u6D3B\u6536\u8D39", 6, 1, 2)) {
                                PaymentManager.getInstance().handleKey(2);
                                controller.restartLevel(chapter, level, money + reviveScore);
                            } else {
                                controller.returnToMenu();
                            }
                    } else if ((keys & KeyCodes.SOFT_RIGHT) != 0 && reviveAvailable)
                        controller.returnToMenu();
            } else if ((keys & KeyCodes.FIRE) != 0) {
                if (itemOffered) {
                    if (textBox.isOpen() && PaymentManager.getInstance().confirmPurchase("\u9053\u5177\u6536\u8D39", 3, 2, 2)) {
                        // A confirmed item-pack purchase adds 10 to module 2.
                        ModuleRegistry.getInstance().getModule(2).addCount(10);
                        PaymentManager.getInstance().handleKey(2);
                    }
                } else if (levelUnlocked)
                    if (PaymentManager.getInstance().confirmPurchase("\u6FC0\u6D3B\u5173\u5361\u6536\u8D39", 0, 0, 4)) {
                        SaveStore store;
                        (store = new SaveStore()).load();
                        store.getClass();
                        store.getClass();
                        // Slot 4 set to 1 marks the full game as bought, which checkPromoReward
                        // reads; every module also gets 10 more.
                        store.setValue(4, 1);
                        store.save();
                        store.close();
                        for (int k = 0; k < ModuleRegistry.getInstance().getModules().length; k++)
                            ModuleRegistry.getInstance().getModules()[k].addCount(10);

                        PaymentManager.getInstance().handleKey(4);
                    } else {
                        controller.returnToMenu();
                    }
            } else if ((keys & KeyCodes.SOFT_RIGHT) != 0 && levelUnlocked) {
                controller.returnToMenu();
            }
            // The message box gets every key while it is active, after the offers have been
            // handled.
            textBox.handleKey(keys);
        } else if (!finished)
            if (inputLocked) {
                // With input locked, keys go only to the map layer.
                uiLayer.handleKey(keys);
            } else if ((keys & KeyCodes.FIRE) != 0 || (keys & KeyCodes.NUM5) != 0 || (keys & KeyCodes.DOWN) != 0) {
                // Fire, 5 or down launch the hook; Hook ignores this unless it is swinging.
                hook.release();
            } else if ((keys & KeyCodes.UP) != 0) {
                // With a catch on the hook, module 2 is used if one is owned; otherwise its purchase
                // is offered once until the box closes.
                if (hook.hasCaught()) {
                    if (ModuleRegistry.getInstance().getModule(2).getCount() > 0) {
                        ModuleRegistry.getInstance().getModule(2).apply(this);
                    } else if (!itemOffered) {
                        itemOffered = true;
                        textActive = true;
                        if (textBox.isClosed()) {
                            textBox.setText((new StringBuffer()).append(itemShortageMessage).append(ModuleRegistry.getInstance().getModule(2).getName()).append(itemCountSuffix).toString());
                            textBox.advanceState();
                        }
                    }
                } else {
                    // Without a catch, up only makes the HUD blink.
                    scoreBoard.startBlink();
                }
            }
    }

    public final void updateFrame() {
        // The phases are exclusive: a message comes first, then play while not finished, then the
        // result phase.
        if (textActive) {
            textBox.update();
            if (textBox.isClosed()) {
                textActive = false;
                itemOffered = false;
                reviveAvailable = false;
                // When the script message closes, the promo check that loadStage skipped runs now;
                // otherwise the unlock offer flag is cleared.
                if (hasScript && !checked) {
                    checkPromoReward();
                } else {
                    levelUnlocked = false;
                }
            }
        } else if (!finished) {
            if (inputLocked) {
                return;
            }
            // Any non-null actor slot keeps play going; an array of only null slots ends the
            // stage.
            emptyStage = true;
            for (int i = 0; i < actorManager.getSprites().length; i++)
                if (actorManager.getSprites()[i] != null) {
                    emptyStage = false;
                    break;
                }

            if (emptyStage)
                markFinished();
            // Order of the per-frame update: map layer, bomb, modules, HUD, hook, then the actor
            // manager's finish step.
            uiLayer.update();
            if (bomb != null)
                bomb.update();
            ModuleRegistry.getInstance().dispatch(this);
            scoreBoard.update();
            hook.update();
            actorManager.finishSprites();
            // Every framesPerSecond frames, 20 by default, one of the 60 seconds left is
            // used up.
            if (++frameCounter >= framesPerSecond) {
                // At 20 frames per second, the 60 seconds last 1200 frames.
                frameCounter = 0;
                timeLeft--;
                if (timeLeft <= 0)
                    markFinished();
            }
            if (finished)
                if (goalCounts && money - goal >= 0) {
                    goalReached = true;
                } else {
                    goalReached = false;
                }
        } else {
            // The icon moves 4 pixels per frame until scrollY reaches half of screen height plus
            // icon height, then 20 frames pass before the outcome is acted on; this repeats every
            // 20 frames for as long as the phase lasts.
            if (scrollY < (GameScene.screenHeight + passedIcon.getHeight((byte) 0)) / 2) {
                scrollY += scrollStep;
            } else if (++frameCount >= 20) {
                frameCount = 0;
                resultShown = true;
                int nextChapter, nextLevel;
                if (goalReached) {
                    nextChapter = 0;
                    nextLevel = 0;
                    // Next level, or the first level of the next chapter; the last chapter stays on its last level
                    if (level == lastLevel) {
                        // For example, chapter 1, level 9 leads to chapter 2, level 0, while
                        // chapter 3, level 9 keeps the same position.
                        if (chapter == 3) {
                            nextChapter = chapter;
                            nextLevel = level;
                        } else {
                            nextChapter = chapter + 1;
                            nextLevel = 0;
                        }
                    } else {
                        nextChapter = chapter;
                        nextLevel = level + 1;
                    }
                    // Saves after levels 4 and 9 of each chapter, where level + 1 is a multiple of
                    // 5: the next position, the money, and on special stages slot 3 raised by one
                    // up to 5.
                    if (!progressSaved && (level + 1) % 5 == 0) {
                        SaveStore store = new SaveStore();
                        store.load();
                        store.setValue(0, nextChapter);
                        store.setValue(1, nextLevel);
                        store.setValue(2, money);
                        if (store.getValue(3) < 5 && actorManager.isSpecial()) {
                            store.setValue(3, store.getValue(3) + 1);
                        }
                        store.save();
                        store.close();
                        progressSaved = true;
                        // The save message holds back the level change, so the next level loads on
                        // a later 20-frame cycle after the box has closed.
                        textActive = true;
                        textBox.setText(saveSuccessMessage);
                        if (textBox.isClosed())
                            textBox.advanceState();
                    }
                    if (!textActive)
                        if (actorManager.isSpecial()) {
                            // A special stage numbered 40 or more, such as chapter 3 level 9, ends
                            // the game.
                            if (chapter * 10 + (level + 1) >= 40)
                                controller.showEnding();
                            else
                                controller.loadLevel(nextChapter, nextLevel, money);
                        } else {
                            controller.loadLevel(nextChapter, nextLevel, money);
                        }
                } else if (!reviveAvailable) {
                    reviveAvailable = true;
                    textActive = true;
                    if (textBox.isClosed()) {
                        textBox.setText(reviveMessage);
                        textBox.advanceState();
                    }
                }
            }
            if (goalReached && !resultShown) {
                // The passed icon loops while it is shown; in every other case the failed icon is
                // stepped.
                if (passedIcon.nextFrame())
                    passedIcon.reset();
            } else if (failedIcon.nextFrame()) {
                failedIcon.reset();
            }
        }
    }

}
