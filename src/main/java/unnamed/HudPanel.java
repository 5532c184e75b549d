/*
 * Computes HUD layout positions once, from GameScene's screen size, and draws the dialog panel,
 * the target and current money rows, and the level box. Digits come from three NumberSprite
 * strips. The rows share columnY: drawTargetRow sets it from its icon's height, and drawNowRow and
 * drawLevelRow read it, so the target row must be drawn first in each frame. Every method except
 * drawPanel first resets the clip to the full screen, because NumberSprite leaves a one-glyph clip
 * behind.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays out the centred dialog panel and the top-left money rows and top-right level box.
 */
public final class HudPanel {
    /**
     * Left X used when drawing the money row icons.
     */
    private int iconMargin = 5;
    public int screenWidth;
    public int screenHeight;
    private int padding;
    private int topInset;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    private int lineHeight;
    private int iconX1;
    private int iconY1;
    private int iconX2;
    private int iconY2;
    private int leftX;
    private int labelY;
    private int boxWidth;
    private int boxHeight;
    private int barWidth;
    private int barHeight;
    private Image nowMoneyImage;
    private Image targetMoneyImage;
    private Image timeImage;
    private NumberSprite nowMoneyDigits;
    private NumberSprite targetMoneyDigits;
    private int columnX;
    private int columnY;
    private int columnX2;
    private int barX;
    private int barY;
    public int secondRowY;
    public int timeBoxRight;
    public int timeBoxY;
    private int gap;
    private int gapWide;
    public NumberSprite timeDigits;

    public HudPanel() {
        this.screenWidth = GameScene.screenWidth;
        this.screenHeight = GameScene.screenHeight;
        // With a fixed 133x134 panel on a 240x320 screen, panelX = (240-133)/2 = 53 and panelY =
        // (320-134)/2 = 93.
        this.panelWidth = 133;
        this.panelHeight = 134;
        this.padding = 2;
        this.topInset = 4;
        this.lineHeight = 15;
        this.boxWidth = 74;
        this.boxHeight = 16;
        this.barWidth = 65;
        this.barHeight = 16;
        this.gap = 1;
        this.gapWide = 2;
        this.panelX = (this.screenWidth - this.panelWidth) / 2;
        this.panelY = (this.screenHeight - this.panelHeight) / 2;
        this.iconX1 = this.panelX + this.padding;
        // Bottom baseline for the two corner icons; drawPanel subtracts each icon's height so the
        // icons sit on this line.
        this.iconY1 = this.panelY + this.panelHeight - this.padding;
        this.iconX2 = this.panelX + this.panelWidth - this.padding;
        this.iconY2 = this.iconY1;
        this.leftX = this.panelX;
        this.labelY = this.panelY + this.topInset;
        this.columnX = 1;
        this.columnY = this.lineHeight;
        this.columnX2 = this.columnX;
        // The level box ends 2 pixels from the right edge; on a 240-wide screen barX is 173.
        this.barX = this.screenWidth - this.barWidth - 2;
        this.barY = this.columnY;
        // Starts as 15 + 16 + 2 + 15 = 48; drawNowRow replaces it with a value based on its icon
        // height.
        this.secondRowY = this.columnY + this.boxHeight + 2 + this.lineHeight;
        // Public positions set here for callers; none of the methods shown read them.
        this.timeBoxRight = this.screenWidth;
        this.timeBoxY = this.secondRowY;

        try {
            this.nowMoneyImage = Image.createImage("/big/resources/image/num_nowMoney.png");
            this.targetMoneyImage = Image.createImage("/big/resources/image/num_targetMoney.png");
            this.timeImage = Image.createImage("/big/resources/image/num_time.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.nowMoneyDigits = new NumberSprite(this.nowMoneyImage);
        this.targetMoneyDigits = new NumberSprite(this.targetMoneyImage);
        this.timeDigits = new NumberSprite(this.timeImage);
    }

    public final void drawPanel(Graphics g, Icon tileBar, Icon titleIcon, Icon leftIcon, Icon rightIcon) {
        g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        g.setColor(16049856);
        g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        g.setColor(8988703);
        g.drawRect(this.panelX, this.panelY, this.panelWidth - 1, this.panelHeight - 1);
        // Example: a 40-wide title centres at panelX + 46; with a nonzero offset it moves one
        // width right, to panelX + 86.
        int titleX = this.leftX + (this.panelWidth - titleIcon.getWidth()) / 2;
        if (titleIcon.getOffset() != 0) {
            titleX = this.leftX + (this.panelWidth - titleIcon.getWidth()) / 2 + titleIcon.getWidth();
        }

        // Tile the bar across the top edge of the panel.
        for (int tile = 0; tile < this.panelWidth / tileBar.getWidth() + 1; ++tile) {
            tileBar.drawRegion(g, this.panelX + 1 + tileBar.getWidth() * tile, this.panelY + 1, 0, this.panelX, this.panelY, this.panelWidth - 1, tileBar.getHeight());
        }

        titleIcon.draw(g, titleX, this.labelY, 0);
        leftIcon.draw(g, this.iconX1, this.iconY1 - leftIcon.getHeight(), 0);
        rightIcon.draw(g, this.iconX2 - rightIcon.getWidth(), this.iconY2 - rightIcon.getHeight(), 0);
    }

    public final void drawTargetRow(Graphics g, Icon icon, int value) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Total pixel width of the number, used to centre it in the box.
        int digitWidth = this.targetMoneyDigits.getDigitWidth() * NumberSprite.countDigits(value);
        // Moves the row below the icon; drawNowRow and drawLevelRow use this value, so this method
        // should run first.
        this.columnY = icon.getHeight();
        drawBox(g, this.columnX, this.columnY, this.boxWidth, this.boxHeight);
        // Example: value 1500 with 8 px digits is 32 px wide, so the digits start at 1 + (74 - 32)
        // / 2 = 22.
        int centeredX = this.columnX + (this.boxWidth - digitWidth) / 2;
        int centeredY = this.columnY + (this.boxHeight - this.targetMoneyDigits.getDigitHeight()) / 2;
        this.targetMoneyDigits.drawDigits(g, centeredX, centeredY, value, Graphics.TOP | Graphics.LEFT);
        // The icon sits at the top of the screen, directly above the box, which starts at the
        // icon's height.
        icon.draw(g, this.iconMargin, 0, 0);
    }

    public final void drawNowRow(Graphics g, Icon icon, int value) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        int digitWidth = this.nowMoneyDigits.getDigitWidth() * NumberSprite.countDigits(value);
        // The second box starts one pixel below the first box plus this row's icon height; the
        // icon is then drawn in that gap.
        this.secondRowY = this.columnY + (this.boxHeight + 1) + icon.getHeight();
        drawBox(g, this.columnX2, this.secondRowY, this.boxWidth, this.boxHeight);
        int centeredX = this.columnX2 + (this.boxWidth - digitWidth) / 2;
        int centeredY = this.secondRowY + (this.boxHeight - this.nowMoneyDigits.getDigitHeight()) / 2;
        this.nowMoneyDigits.drawDigits(g, centeredX, centeredY, value, Graphics.TOP | Graphics.LEFT);
        icon.draw(g, this.iconMargin, this.secondRowY - icon.getHeight(), 0);
    }

    public final void drawLevelRow(Graphics g, Icon labelIcon, Icon chapterIcon, Icon suffixIcon, int level) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        this.barY = this.columnY;
        // Width of the whole group: both icons and both gaps, plus the digits added below.
        int totalWidth = chapterIcon.getWidth() + suffixIcon.getWidth() + this.gap + this.gapWide;
        // Values below 10 are drawn with a leading zero.
        if (level < 10) {
            // Level 7 is drawn as "07", so it needs space for two digits.
            totalWidth += this.nowMoneyDigits.getDigitWidth() * (NumberSprite.countDigits(level) + 1);
        } else {
            totalWidth += this.nowMoneyDigits.getDigitWidth() * NumberSprite.countDigits(level);
        }

        // Centres the whole group inside the level box.
        int startX = this.barX + (this.barWidth - totalWidth) / 2;
        int iconX = startX + chapterIcon.getWidth() + this.gap;
        int digitX = startX + chapterIcon.getWidth() + this.gap;
        // Digits start after the suffix icon and the wider gap.
        digitX += suffixIcon.getWidth() + this.gapWide;
        drawBox(g, this.barX, this.barY, this.barWidth, this.barHeight);
        chapterIcon.draw(g, startX, this.barY + (this.barHeight - chapterIcon.getHeight()) / 2, 0);
        suffixIcon.draw(g, iconX, this.barY + (this.barHeight - suffixIcon.getHeight()) / 2, 0);
        if (level < 10) {
            // Draws the leading zero.
            this.nowMoneyDigits.drawDigits(g, digitX, this.barY + (this.barHeight - this.nowMoneyDigits.getDigitHeight()) / 2, 0, Graphics.TOP | Graphics.LEFT);
            // Steps past the leading zero by one glyph width of the strip that drew it.
            digitX += this.nowMoneyDigits.getDigitWidth();
        }

        this.nowMoneyDigits.drawDigits(g, digitX, this.barY + (this.barHeight - this.nowMoneyDigits.getDigitHeight()) / 2, level, Graphics.TOP | Graphics.LEFT);
        // The label is centred above the level box at the top of the screen.
        labelIcon.draw(g, this.barX + (this.barWidth - labelIcon.getWidth()) / 2, 0, 0);
    }

    /**
     * Fills the outer colour, overlays an inner fill inset by 3 px, and draws an inner border. The
     * dark outline is drawn one pixel outside the given rectangle, so the box covers one extra
     * pixel on every side.
     */
    private static void drawBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(16046761);
        g.fillRect(x, y, width, height);
        g.setColor(16049856);
        g.fillRect(x + 3, y + 3, width - 6, height - 6);
        g.setColor(15306806);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(2565927);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
    }

    /**
     * The flag only picks black instead of the border colour; corners are rounded with 4 px arcs
     * either way.
     */
    public final void fillRoundedBox(Graphics g, int x, int y, int width, int height, boolean roundCorners) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(8988703);
        if (roundCorners) {
            g.setColor(0);
        }

        g.fillRoundRect(x, y, width, height, 4, 4);
    }
}
