/*
 * Draws a full-screen loading overlay: a centered text line above a progress bar, plus a looping
 * spinner at the bar's right end. The bar's filled width follows the parent scene's state out of
 * maxProgress. The constructor fixes the layout from the shared screen size. load creates the
 * spinner and starts pending resource loading, so it must run before update or render touch the
 * spinner.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 加载界面：显示加载文字和进度条
 */
public final class LoadingScreen extends OverlayScene {
    private AnimationPlayer spinner;
    private int barWidth;
    private int barHeight;
    private int barX;
    private int barY;
    private int spinnerX;
    private int spinnerY;
    private int maxProgress;
    private int bottomMargin;
    private String loadingText;
    private Font font;

    public LoadingScreen(GameThread thread) {
        super(thread);
        maxProgress=  100;
        barWidth = 176;
        barHeight = 10;
        bottomMargin = 50;
        loadingText = "加载中...";
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Centers the bar horizontally and places it bottomMargin above the bottom edge; on a
        // 240-pixel-wide screen barX = (240 - 176) / 2 = 32.
        barX = (GameScene.screenWidth - barWidth) / 2;
        barY = GameScene.screenHeight - bottomMargin;
        spinnerX = barX + barWidth - 13;
        spinnerY = barY;
    }

    public final void load() {
        spinner = new AnimationPlayer(22);
        spinner.request();
        ResourceManager.getInstance().loadPending("/big/resources/");
    }

    public final void unload() {
    }

    public final void handleKey(int key) {
    }

    public final void render(Graphics graphics) {
        graphics.setClip(0, 0, GameScene.screenWidth, GameScene.screenHeight);
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameScene.screenWidth, GameScene.screenHeight);
        graphics.setColor(16777215);
        graphics.drawString(loadingText, (GameScene.screenWidth - font.stringWidth(loadingText)) / 2, barY - font.getHeight() - 4, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(13519450);
        // Multiplying before dividing keeps integer precision: a parent state of 40 gives 176 * 40
        // / 100 = 70 filled pixels.
        graphics.fillRect(barX, barY, barWidth * getParent().getState() / maxProgress, barHeight);
        spinner.draw(graphics, spinnerX, spinnerY, (byte) 0);
    }

    public final void update() {
        // The spinner is reset whenever nextFrame returns true, which keeps it cycling for as long
        // as the overlay is updated.
        if (spinner.nextFrame()) {
            spinner.reset();
        }
    }
}
