/*
 * Draws a full-screen panel of scrolling text that shows either the help text or the credits text,
 * wrapped to a fixed-width column. load fetches the icons, and showHelp or showCredits wraps the
 * chosen text and resets its scroll position. Both must run before render, because render reads
 * the icons and wrappedLines. handleKey moves the scroll index and the thumb for whichever text is
 * showing, and calls deactivate on the right soft key. All layout positions are computed once in
 * the constructor from the screen size.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Widget {
  private int screenWidth = GameScene.screenWidth;
  private int screenHeight = GameScene.screenHeight;
  private int panelWidth = 176;
  private int panelHeight = 204;
  private int scrollTrackWidth;
  private int scrollTrackHeight;
  private int scrollThumbWidth;
  private int scrollThumbHeight;
  private int buttonWidth;
  private int buttonHeight;
  private int textWrapWidth = 140;
  private int textAreaHeight = 165;
  private int scrollTrackX;
  private int scrollTrackY;
  private int scrollThumbX;
  private int scrollThumbY;
  private int panelX;
  private int panelY;
  private int buttonX;
  private int buttonY;
  private int textX;
  private int textY;
  private int helpScrollIndex;
  private int creditsScrollIndex;
  private int maxScrollIndex;
  private Icon headerTile;
  private Icon closeIcon;
  private Icon helpTitle;
  private Icon aboutTitle;
  private Font font;
  private String helpText;
  private String creditsText;
  private String[] wrappedLines;
  private boolean showingHelp;

  public HelpScreen() {
    this.scrollTrackWidth = 8;
    this.scrollTrackHeight = 160;
    this.scrollThumbWidth = 4;
    this.scrollThumbHeight = 20;
    this.buttonWidth = 70;
    this.buttonHeight = 17;
    // Centers the panel on the screen. For example, a 240 by 320 screen gives panelX (240-176)/2 =
    // 32 and panelY (320-204)/2 = 58. The button, track, thumb and text positions are all offsets
    // from this corner.
    this.panelX = (this.screenWidth - this.panelWidth) / 2;
    this.panelY = (this.screenHeight - this.panelHeight) / 2;
    this.buttonX = this.panelX + (this.panelWidth - this.buttonWidth) / 2;
    this.buttonY = this.panelY + 5;
    this.scrollTrackX = this.panelX + this.panelWidth - this.scrollTrackWidth - 5;
    this.scrollTrackY = this.panelY + 25;
    this.scrollThumbX = this.scrollTrackX + (this.scrollTrackWidth - this.scrollThumbWidth) / 2;
    this.scrollThumbY = this.scrollTrackY + 2;
    this.textX = this.panelX + 15;
    this.textY = this.panelY + 25;
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    this.helpText = "\u64cd\u4f5c\u8bf4\u660e:$\u5de6\u8f6f\u952e:\u9053\u5177\u83dc\u5355;$\u53f3\u8f6f\u952e:\u7cfb\u7edf\u83dc\u5355;$OK\u952e\u30015\u952e\u548c\u2193\u952e:\u53d1\u5c04\u94a9\u5b50;$\u2191\u952e:\u4f7f\u7528\u70b8\u5f39;$$\u73a9\u6cd5\u8bf4\u660e:$\u53d1\u5c04\u94a9\u5b50\u5939\u53d6\u5404\u7c7b\u7269\u54c1\u4ee5\u589e\u52a0\u91d1\u989d\u3002\u8fbe\u5230\u8db3\u591f\u7684\u91d1\u989d\u5373\u53ef\u901a\u5173\u3002";
    this.creditsText = "$\u6e38\u620f\u540d\u79f0:$\u9ec4\u91d1\u77ff\u5de5\u4e4b2010\u52a0\u5f3a\u7248;$$\u516c\u53f8\u540d\u79f0:$\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4";
  }

  public final void render(Graphics graphics) {
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.setColor(0x000000);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setFont(font);
    graphics.setClip(this.panelX, this.panelY, this.panelWidth,
        this.panelHeight);
    graphics.setColor(0xF4E6C0);
    graphics.fillRect(this.panelX, this.panelY, this.panelWidth,
        this.panelHeight);
    graphics.setColor(0x89281F);
    graphics.drawRect(this.panelX, this.panelY, this.panelWidth - 1,
        this.panelHeight - 1);
    // Number of whole rows that fit in the 165 px text area; with a 15 px font that is 11. The
    // track and thumb are drawn only when the wrapped text has more rows than this.
    int lineCount = this.textAreaHeight / font.getHeight();
    if (this.wrappedLines.length > lineCount) {
      graphics.drawRect(this.scrollTrackX, this.scrollTrackY,
          this.scrollTrackWidth, this.scrollTrackHeight);
      graphics.fillRect(this.scrollThumbX, this.scrollThumbY,
          this.scrollThumbWidth + 1, this.scrollThumbHeight);

      graphics.setColor(0x000000);
      int scrollIndex = creditsScrollIndex;
      if (showingHelp)
        scrollIndex = helpScrollIndex;
      // Draws exactly lineCount rows starting at the scroll index, one font height apart. The
      // index therefore must not exceed wrappedLines.length - lineCount, which is the
      // maxScrollIndex that handleKey keeps it within.
      for (int row = 0, index = scrollIndex; row < lineCount; row++, index++) {
        graphics.drawString(wrappedLines[index], textX,
            textY + row * font.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
    } else {
      graphics.setColor(0x000000);
      for (int row = 0; row < wrappedLines.length; row++) {
        graphics.drawString(this.wrappedLines[row], this.textX,
            this.textY + row * font.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
    }
    // One extra tile covers the remainder when the panel width is not a multiple of the tile
    // width; for example, 176 / 40 = 4, plus 1 gives 5 tiles. The panel clip set above cuts off
    // the overhang.
    int tileCount = panelWidth / headerTile.getWidth() + 1;
    for (int tile = 0; tile < tileCount; tile++) {
      headerTile.drawRegion(graphics,
          panelX + 1 + headerTile.getWidth() * tile, panelY + 1, 0, panelX,
          panelY, panelWidth - 1, headerTile.getHeight());
    }
    // Narrows the clip to the button so the rounded fill and the title icon cannot draw outside
    // it.
    graphics.setClip(this.buttonX, this.buttonY, this.buttonWidth,
        this.buttonHeight);

    graphics.setColor(0x89281F);
    graphics.fillRoundRect(this.buttonX, this.buttonY, this.buttonWidth,
        this.buttonHeight, 4, 4);
    if (showingHelp) {
      helpTitle.draw(graphics,
          this.buttonX + (this.buttonWidth - this.helpTitle.getWidth()) / 2,
          this.buttonY
              + (this.buttonHeight - this.helpTitle.getHeight()) / 2,
          0);
    } else {
      aboutTitle
          .draw(graphics,
              this.buttonX
                  + (this.buttonWidth - this.helpTitle.getWidth()) / 2,
              this.buttonY
                  + (this.buttonHeight - this.helpTitle.getHeight()) / 2,
              0);
    }
    closeIcon.draw(graphics,
        panelX + panelWidth - closeIcon.getWidth() - 2,
        panelY + panelHeight - closeIcon.getHeight(), 0);
  }

  public final void update() {

  }

  public final void load() {
    this.helpTitle = new Icon(8);
    this.helpTitle.request();
    this.aboutTitle = new Icon(9);
    this.aboutTitle.request();
    this.headerTile = new Icon(22);
    this.headerTile.request();
    this.closeIcon = new Icon(30);
    this.closeIcon.request();
  }

  /**
   * The right soft key is checked first and returns at once. If both the UP and DOWN bits are set,
   * only UP is handled.
   */
  public final void handleKey(int keys) {
    if ((keys & KeyCodes.SOFT_RIGHT) != 0) {
      deactivate();
      return;
    }
    if ((keys & KeyCodes.UP) != 0) {
      if (this.showingHelp) {
        if (helpScrollIndex > 0) {
          helpScrollIndex--;
          // Places the thumb in proportion to the scroll position over the track's free travel of
          // 160 - 20 = 140 px. For example, index 5 of max 10 gives trackY + 70 + 2. This only
          // runs when the index was above 0, so maxScrollIndex is at least 1 and the division is
          // sound.
          scrollThumbY = scrollTrackY
              + (scrollTrackHeight - scrollThumbHeight) * helpScrollIndex
                  / maxScrollIndex + 2;
        }
      } else {
        if (creditsScrollIndex > 0) {
          creditsScrollIndex--;
          scrollThumbY = scrollTrackY
              + (scrollTrackHeight - scrollThumbHeight) * creditsScrollIndex
                  / maxScrollIndex + 2;
        }
      }
    } else {
      if ((keys & KeyCodes.DOWN) != 0) {
        if (this.showingHelp) {
          if (helpScrollIndex < maxScrollIndex) {
            helpScrollIndex++;
            // Uses the same proportion as UP but subtracts 1, so at the maximum index the thumb
            // sits at trackY + 139. The index rises only while below maxScrollIndex, so DOWN does
            // nothing when all lines fit.
            scrollThumbY = scrollTrackY
                + (scrollTrackHeight - scrollThumbHeight) * helpScrollIndex
                    / maxScrollIndex - 1;
          }
        } else {
          if (creditsScrollIndex < maxScrollIndex) {
            creditsScrollIndex++;
            scrollThumbY = scrollTrackY
                + (scrollTrackHeight - scrollThumbHeight) * creditsScrollIndex
                    / maxScrollIndex - 1;
          }
        }

      }
      return;
    }
  }

  public final void showHelp() {
    wrappedLines = TextWrapper.wrapText(helpText, textWrapWidth, font);
    // The last valid first row, so the final page fills the text area. It is zero or negative when
    // every line fits, and then neither key can change the scroll index.
    maxScrollIndex = wrappedLines.length - textAreaHeight / font.getHeight();
    // Each call rewraps the text and returns to the top, so the scroll position is not kept
    // between openings.
    helpScrollIndex = 0;
    if (helpScrollIndex == 0) {
      scrollThumbY = scrollTrackY + 2;
    }
    showingHelp = true;
  }

  public final void showCredits() {
    wrappedLines = TextWrapper.wrapText(creditsText, textWrapWidth, font);
    maxScrollIndex = wrappedLines.length - textAreaHeight / font.getHeight();
    creditsScrollIndex = 0;
    if (creditsScrollIndex == 0) {
      scrollThumbY = scrollTrackY + 2;
    }
    showingHelp = false;
  }
}
