/*
 * Runs the title menu, where one selector box shows one of five option icons at a time. Left and
 * right keys cycle the icons with wrap-around, and a confirm key acts on the current one. load
 * requests every image, reports progress through setState, starts a music track and derives arrow
 * and logo positions from the loaded sizes, so it must run before render or update. A HelpScreen
 * shares the scene; while it is active it gets every key and is drawn over the menu. Entering the
 * scene unpauses sound and leaving it pauses sound.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 主菜单：五个选项，左右切换
 */
public final class MainMenu extends GameScene {
    private int buttonWidth, buttonHeight;
    private int bottomMargin;
    private int gap, padding;
    private int selectorX;
    private int selectorY;
    private int leftArrowX, leftArrowY;
    private int rightArrowX, rightArrowY;
    private int logoX, logoY;
    private int selectedIndex;
    /**
     * Index 0 is used for the box fill and its outer border, and indices 1 and 2 for the two inner
     * borders, drawn from outside in.
     */
    private int[] highlightColors;
    private Icon background;
    private Icon[] menuItems;
    private AnimationPlayer arrow;
    private AnimationPlayer logo;
    /**
     * Set after any confirm action. While set, it blocks further confirm and left/right handling
     * until SOFT_RIGHT arrives or an active help screen clears it.
     */
    private boolean pressLocked;
    private HelpScreen helpScreen;
    private GameThread owner;

    public MainMenu(GameThread owner) {
        super(owner);

        this.owner = owner;
        buttonWidth = 66;
        buttonHeight = 21;
        bottomMargin = 30;
        gap = 8;
        padding = 5;
        // The box is centered horizontally and sits bottomMargin above the bottom edge; on a
        // 240-pixel-wide screen selectorX = (240 - 66) / 2 = 87.
        selectorX = (GameScene.screenWidth - buttonWidth) / 2;
        selectorY = GameScene.screenHeight - bottomMargin;
        highlightColors = new int[]{0, 16776738, 16759556};
    }

    public final void onEnter() {
        SoundManager.setPaused(false);
    }

    public final void onExit() {
        SoundManager.setPaused(true);
    }

    public final void load() {
        helpScreen = new HelpScreen();
        helpScreen.load();

        // 加载背景
        background = new Icon(5);
        background.request();
        // Progress is reported in steps of 20 as each group of images is requested, and ends at 80
        // once the menu icons are requested.
        setState(20);
        arrow = new AnimationPlayer(19);
        arrow.request();
        setState(40);
        logo = new AnimationPlayer(35);
        logo.request();
        setState(60);
        menuItems = new Icon[]{new Icon(7), new Icon(8), new Icon(9), new Icon(10), new Icon(12)};
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i].request();
        }

        setState(80);
        SoundManager.getInstance().playTrack(2);

        // 加载大资源
        ResourceManager.getInstance().loadPending("/big/resources/");
        // The left arrow is placed so that it ends gap pixels to the left of the selector box.
        leftArrowX = selectorX - gap - arrow.getWidth((byte) 0);
        // With a 25-pixel-tall arrow this gives selectorY + 21 + (25 - 21) / 2 = selectorY + 23.
        leftArrowY = this.selectorY + buttonHeight + (arrow.getHeight((byte) 0) - buttonHeight) / 2;
        // Both arrows use the arrow's width, since it is drawn again mirrored (kind 4) at the
        // right position.
        rightArrowX = selectorX + gap + this.buttonWidth + arrow.getWidth((byte) 0);
        rightArrowY = leftArrowY;
        logoX = GameScene.screenWidth / 2;
        // The logo is drawn at the horizontal screen center, one logo height plus padding below
        // the top.
        logoY = padding + logo.getHeight((byte) 0);
    }

    public final void unload() {
    }

    public final void handleKey(int key) {
        if (helpScreen.isActive()) {
            helpScreen.handleKey(key);
            // While the help screen is open, all keys go to it, and the lock is cleared so the next
            // confirm press works once the help screen closes.
            pressLocked=  false;
        } else {
            // Keys arrive as a bit mask, and the first matching branch wins, so a mask carrying
            // both a confirm bit and LEFT only confirms.
            if ((key & KeyCodes.SOFT_LEFT) != 0 || (key & KeyCodes.NUM5) != 0 || (key & KeyCodes.FIRE) != 0) {
                if (!pressLocked) {
                    switch (selectedIndex) {
                        case 0:
                            pressLocked = false;
                            SaveStore saveStore = new SaveStore();
                            saveStore.load();
                            // Save values 0, 1 and 2 are used as chapter, level and money. A save
                            // with chapter and level both zero opens CreditsScreen first; any
                            // other save resumes at that LevelScreen.
                            int chapter = saveStore.getValue(0);
                            int level = saveStore.getValue(1);
                            int money = saveStore.getValue(2);
                            if (chapter == 0 && level == 0) {
                                owner.setScene(new CreditsScreen(owner));
                            } else {
                                owner.setScene(new LevelScreen(owner, chapter, level, money));
                            }
                            break;
                        case 1:
                            helpScreen.showHelp();
                            helpScreen.activate();
                            break;
                        case 2:
                            helpScreen.showCredits();
                            helpScreen.activate();
                            break;
                        case 3:
                            this.pressLocked = false;
                            owner.setScene(new SoundOptionScreen(this.owner));
                            break;
                        case 4:
                            // Music is stopped before the game thread is told to stop.
                            SoundManager.stopMusic();
                            owner.stop();
                            break;
                    }
                    // Reached after every case, including the ones that change scene, so a held or
                    // repeated confirm cannot fire twice.
                    pressLocked = true;
                }
            } else if ((key & KeyCodes.SOFT_RIGHT) != 0) {
                // SOFT_RIGHT does nothing but release the lock.
                if (pressLocked) {
                    pressLocked = false;
                }
            } else if ((key & KeyCodes.LEFT) != 0 || (key & KeyCodes.NUM4) != 0) {
                if (!pressLocked) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        // Wraps from the first item to the last; stepping right from index 4 wraps
                        // back to 0.
                        selectedIndex = menuItems.length - 1;
                    }
                }
            } else if (((key & KeyCodes.RIGHT) != 0 || (key & KeyCodes.NUM6) != 0) && !pressLocked) {
                selectedIndex++;
                if (selectedIndex > menuItems.length - 1) {
                    selectedIndex = 0;
                }
            }
        }
    }

    public final void render(Graphics graphics) {
        graphics.setClip(0, 0, GameScene.screenWidth, GameScene.screenHeight);
        background.draw(graphics, 0, 0, 0);
        logo.draw(graphics, logoX, logoY, (byte) 0);
        graphics.setClip(0, 0, GameScene.screenWidth, GameScene.screenHeight);
        graphics.setColor(highlightColors[0]);
        // The box is a fill inset by 2 pixels plus three nested one-pixel borders. Each border
        // rectangle shrinks by 2 so the borders sit side by side.
        graphics.fillRect(selectorX + 2, selectorY + 2, buttonWidth - 2, buttonHeight - 2);
        graphics.setColor(highlightColors[0]);
        graphics.drawRect(selectorX - 1, selectorY - 1, buttonWidth + 1, buttonHeight + 1);
        graphics.setColor(highlightColors[1]);
        graphics.drawRect(selectorX, selectorY, buttonWidth - 1, buttonHeight - 1);
        graphics.setColor(highlightColors[2]);
        graphics.drawRect(selectorX + 1, selectorY + 1, buttonWidth - 3, buttonHeight - 3);
        // Centers the current option icon in the 66 by 21 box using that icon's own size.
        menuItems[selectedIndex].draw(graphics, selectorX + (buttonWidth - menuItems[selectedIndex].getWidth()) / 2, selectorY + (buttonHeight - menuItems[selectedIndex].getHeight()) / 2, 0);
        arrow.draw(graphics, leftArrowX, leftArrowY, (byte) 0);
        arrow.draw(graphics, rightArrowX, rightArrowY, (byte) 4);
        // The help overlay is drawn last so that it covers the menu.
        if (helpScreen.isActive()) {
            helpScreen.render(graphics);
        }
    }

    public final void update() {
        if (arrow.nextFrame()) {
            arrow.reset();
        }
        if (logo.nextFrame()) {
            logo.reset();
        }
    }
}
