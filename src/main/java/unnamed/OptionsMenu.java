/*
 * Shows an in-game options panel with four stacked rows: resume, help, sound toggle and a quit
 * that needs confirmation. Up and down cycle the selection with wrap-around, and a confirm key
 * acts on the selected row. load creates the help screen, the MessageBox and every icon except the
 * sound row's. onAttach stores the Stage and picks that icon from the global sound flag. render
 * computes the row layout from the HudPanel's geometry on its first call. Keys go to an active
 * help screen first, and leaving the panel unlocks the stage's input.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 选项菜单：四个选项，第 3 项切换音效，第 4 项经 MessageBox 确认后退出游戏
 */
public final class OptionsMenu extends Widget {
    private Icon titleIcon;
    private Icon backgroundIcon;
    private Icon leftArrow;
    private Icon rightArrow;
    private Icon checkedIcon;
    private Icon uncheckedIcon;
    private Icon[] optionIcons;
    private int screenWidth;
    private int screenHeight;
    private int itemWidth;
    private int itemHeight;
    private int itemX,itemStartY;
    private boolean soundEnabled, confirmPending, layoutDone;
    private int selectedIndex, itemCount, itemSpacing;
    private HudPanel panel;
    private HelpScreen helpScreen;
    private Font font;
    private Stage stage;
    private GameController controller;
    private MessageBox confirmDialog;

    public OptionsMenu(GameController controller) {
        this.controller = controller;
        panel = new HudPanel();
        itemCount = 4;
        screenWidth = GameScene.screenWidth;
        screenHeight = GameScene.screenHeight;
        itemSpacing = 2;
        itemWidth = 80;
        itemHeight = 17;
        optionIcons = new Icon[itemCount];
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public final void render(Graphics graphics) {
        // The layout is computed once, on the first render, from the panel geometry. With panelY
        // 60 and panelHeight 120, itemStartY = 60 + (120 - 19 * 4) / 2 = 82.
        if (!layoutDone) {
            itemX = panel.panelX + (panel.panelWidth - itemWidth) / 2;
            itemStartY = panel.panelY + (panel.panelHeight - (itemHeight + itemSpacing) * itemCount) / 2;
            layoutDone = true;
        }

        // 绘制面板框架
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setFont(font);
        panel.drawPanel(graphics, backgroundIcon, titleIcon, leftArrow, rightArrow);

        // 绘制选项条目，被选项用高亮框标记
        for (int index = 0; index < itemCount; index++) {
            // Rows are itemHeight + itemSpacing = 19 pixels apart, so the four rows span 76
            // pixels.
            int rowY = itemStartY + (itemHeight + this.itemSpacing) * index;
            // Only the selected row gets the highlighted box.
            panel.fillRoundedBox(graphics, itemX, rowY, itemWidth, itemHeight, index == selectedIndex);
            optionIcons[index].draw(graphics, itemX + (itemWidth - optionIcons[index].getWidth()) / 2, rowY + (itemHeight - optionIcons[index].getHeight()) / 2, 0);
        }
        if (helpScreen.isActive()) {
            helpScreen.render(graphics);
        }


        // The dialog is painted last, over the panel and the help screen.
        confirmDialog.paint(graphics);
    }

    public final void handleKey(int key) {
        if (helpScreen.isActive()) {
            helpScreen.handleKey(key);
            return;
        }
        // Without a confirm bit, the key is treated as navigation or back. With one, the selected
        // row's action runs.
        if ((key & KeyCodes.SOFT_LEFT) == 0 && (key & KeyCodes.FIRE) == 0 && (key & KeyCodes.NUM5) == 0) {
            if ((key & KeyCodes.SOFT_RIGHT) != 0) {
                // A back press while a quit confirmation is pending clears the flag and advances
                // the dialog's state instead of leaving the panel.
                if (confirmPending) {
                    confirmPending = false;
                    confirmDialog.advanceState();
                    return;
                }
                if (!helpScreen.isActive()) {
                    deactivate();
                    stage.unlockInput();
                    return;
                }
            } else if ((key & KeyCodes.UP) != 0 || (key & KeyCodes.NUM2) != 0) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = itemCount - 1;
                    return;
                }
            } else if ((key & KeyCodes.DOWN) != 0 || (key & KeyCodes.NUM8) != 0) {
                selectedIndex++;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = 0;
                    return;
                }
            } else {
                return;
            }
        } else {
            switch (selectedIndex) {
                case 0:
                    deactivate();
                    stage.unlockInput();
                    return;
                case 1:
                    helpScreen.showHelp();
                    helpScreen.activate();
                    return;
                case 2:
                    if (soundEnabled) {
                        // Sound is toggled by swapping the icon and the local flag; toggleMusic
                        // flips the global setting and starts or stops the music.
                        optionIcons[selectedIndex] = uncheckedIcon;
                        soundEnabled = false;
                        SoundManager.getInstance().toggleMusic(1);
                        return;
                    } else {
                        optionIcons[selectedIndex] = checkedIcon;
                        soundEnabled = true;
                        SoundManager.getInstance().toggleMusic(1);
                        return;
                    }
                case 3:
                    // Second confirm press on the quit row: it acts only once the dialog reports
                    // isOpen. It then plays track 2 and returns to the menu through the
                    // controller; a press before the dialog is open is ignored.
                    if (confirmPending) {
                        if (!confirmDialog.isOpen()) {
                            return;
                        }
                        confirmPending = false;
                        SoundManager.getInstance().playTrack(2);
                        controller.returnToMenu();
                        return;
                    }
                    // First confirm press on the quit row: the dialog is started only from its
                    // closed state, with the question text set before it advances.
                    if (confirmDialog.isClosed()) {
                        confirmPending = true;
                        confirmDialog.setText("是否真的退出游戏!");
                        confirmDialog.advanceState();
                    }
                    return;

            }

        }
    }

    public final void onAttach(Stage stage) {
        this.stage = stage;
        // The local flag starts from SoundManager's static flag each time the panel is attached,
        // so it matches the global setting when shown.
        soundEnabled = SoundManager.soundEnabled;
        // The sound icon is set from the global flag, so load must have loaded checkedIcon and
        // uncheckedIcon first or a null is stored.
        optionIcons[2] = uncheckedIcon;
        if (soundEnabled) {
            optionIcons[2] = checkedIcon;
        }
    }

    public final void update() {
        // Only the dialog needs per-frame updating; the rows are static.
        confirmDialog.update();
    }

    public final void load() {
        helpScreen = new HelpScreen();
        helpScreen.load();
        confirmDialog = new MessageBox();
        confirmDialog.loadImages();
        titleIcon = new Icon(37);
        titleIcon.request();
        backgroundIcon = new Icon(22);
        backgroundIcon.request();
        leftArrow = new Icon(29);
        leftArrow.request();
        rightArrow = new Icon(30);
        rightArrow.request();
        checkedIcon = new Icon(14);
        checkedIcon.request();
        uncheckedIcon = new Icon(15);
        uncheckedIcon.request();
        // Slot 2 is left empty here and filled by onAttach with checkedIcon or uncheckedIcon.
        optionIcons[0] = new Icon(13);
        optionIcons[0].request();
        optionIcons[1] = new Icon(8);
        optionIcons[1].request();
        optionIcons[3] = new Icon(12);
        optionIcons[3].request();
    }
}
