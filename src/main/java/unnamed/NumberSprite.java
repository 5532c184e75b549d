/*
 * Draws non-negative integers from a strip image holding ten equal-width digit glyphs, placed by
 * Graphics anchor flags.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberSprite {
    private Image image;
    private int digitWidth;
    private int digitHeight;

    public NumberSprite(Image image) {
        this.image = image;
        // Each glyph is one tenth of the strip width; any leftover pixels are ignored.
        this.digitWidth = image.getWidth() / 10;
        this.digitHeight = image.getHeight();
    }

    public final int getDigitWidth() {
        return this.digitWidth;
    }

    public final int getDigitHeight() {
        return this.digitHeight;
    }

    public final void drawDigits(Graphics g, int x, int y, int value, int anchor, int spacing) {
        int digits = countDigits(value);
        int totalWidth = digits * this.digitWidth;
        int startX;
        if ((anchor & Graphics.LEFT) != 0) {
            startX = x;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            startX = x - totalWidth;
        } else {
            startX = x - totalWidth / 2;
        }

        int startY;
        if ((anchor & Graphics.TOP) != 0) {
            startY = y;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            startY = y - this.digitHeight;
        } else {
            startY = y - this.digitHeight / 2;
        }

        int place = 1;

        // Digits are drawn right to left from a strip of ten glyphs.
        for (int i = 0; i < digits; ++i) {
            // Example: for 407, passes give 7, then 0, then 4, drawn from right to left.
            int digit = value / place % 10;
            place *= 10;
            // Spacing pushes each glyph further left, including the rightmost one, but totalWidth
            // leaves it out, so anchoring does not account for it.
            int destX = startX + totalWidth - (i + 1) * (this.digitWidth + spacing);
            g.setClip(destX, startY, this.digitWidth, this.digitHeight);
            // The clip is limited to one glyph cell, and the whole strip is shifted left by digit
            // times the glyph width so only that glyph shows. For example, digit 3 with 8 px
            // glyphs draws the strip at destX - 24. The clip stays set afterwards.
            g.drawImage(this.image, destX - digit * this.digitWidth, startY, Graphics.TOP | Graphics.LEFT);
        }

    }

    public final void drawDigits(Graphics g, int x, int y, int value, int anchor) {
        this.drawDigits(g, x, y, value, anchor, 0);
    }

    /**
     * Counts decimal digits; 0 and any negative value give 1. For example, 1000 passes the checks
     * against 10, 100 and 1000, so it returns 4.
     */
    public static int countDigits(int value) {
        int digits = 1;

        for (int i = 10; value >= i; digits++) {
            i *= 10;
        }

        return digits;
    }
}
