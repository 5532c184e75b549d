/*
 * Keeps HUD state that callers set through setValue, highlightCursor, startBlink, setDisplayMode
 * and setShowCursor. update advances the frame counters once per tick, and paint only reads this
 * shared state. setValue and highlightCursor start a float that lasts animDuration updates, drawn
 * rising from an anchor fixed on the first paint. startBlink toggles the bomb-count row for
 * blinkDuration updates. The bomb item is module 2 of the ModuleRegistry singleton.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * HUD with an animated mode icon, the bomb count right-aligned to the screen edge with its sign
 * and icon, an optional cursor row, and a floating value that rises for a set number of frames.
 */
public final class MoneyHud {
  private ItemBase bombItem;
  private AnimationPlayer restAnim;
  private AnimationPlayer pullAnim;
  private AnimationPlayer heavyPullAnim;
  private AnimationPlayer cursorIcon;
  private Icon currencySign;
  private Icon countSign;
  private Icon plusSign;
  private Image nowMoneyImage;
  private Image pointsImage;
  private NumberSprite nowMoneyDigits;
  private NumberSprite pointsDigits;
  private int valueToShow;
  private int displayMode;
  private int originX = GameScene.screenWidth / 2;
  private int originY;
  private boolean animating;
  /**
   * 1 floats valueToShow with the currency sign, and 3 floats the cursor icon with the currency
   * sign. Any other value draws nothing while animating.
   */
  private int animState;
  private int drawX;
  private int drawY;
  private int animDuration;
  private int animFrame;
  private boolean layoutDone;
  private boolean blinkRequested;
  private boolean blinkVisible;
  private int blinkDuration;
  private int blinkFrame;
  /**
   * Vertical offset of the bomb-count row and the cursor row below originY.
   */
  private int lineOffset;
  private boolean showCursor;
  private boolean cursorHighlighted;

  public MoneyHud(int originY) {
    this.originY = originY;
    // Modes 1, 2 and 3 pick the rest, pull and heavy pull animations. Any other value draws no mode
    // icon.
    this.displayMode = 1;
    this.bombItem = ModuleRegistry.getInstance().getModule(2);
    this.animDuration = 15;
    this.animFrame = 0;
    this.blinkVisible = true;
    this.blinkDuration = 8;
    this.blinkFrame = 0;
    this.lineOffset = 10;
  }

  public final void setShowCursor(boolean showCursor) {
    this.showCursor = showCursor;
  }

  public final void setValue(int value) {
    this.animating = true;
    this.valueToShow = value;
    this.animState = 1;
  }

  /**
   * Nothing in this class clears cursorHighlighted, so once this is called the first digit of the
   * cursor row stays 1.
   */
  public final void highlightCursor() {
    this.animating = true;
    this.cursorHighlighted = true;
    this.animState = 3;
  }

  public final void stopAnimation() {
    this.animating = false;
  }

  public final void setDisplayMode(int mode) {
    this.displayMode = mode;
  }

  public final void startBlink() {
    this.blinkRequested = true;
  }

  public final void loadResources() {
    this.restAnim = new AnimationPlayer(21);
    this.restAnim.request();
    this.pullAnim = new AnimationPlayer(22);
    this.pullAnim.request();
    this.heavyPullAnim = new AnimationPlayer(23);
    this.heavyPullAnim.request();
    this.plusSign = new Icon(23);
    this.plusSign.request();
    this.currencySign = new Icon(31);
    this.currencySign.request();
    this.countSign = new Icon(21);
    this.countSign.request();
    this.cursorIcon = new AnimationPlayer(31);
    this.cursorIcon.request();

    try {
      this.nowMoneyImage = Image.createImage("/big/resources/image/num_nowMoney.png");
      this.pointsImage = Image.createImage("/big/resources/image/num_points.png");
    } catch (IOException e) {
      e.printStackTrace();
    }

    this.nowMoneyDigits = new NumberSprite(this.nowMoneyImage);
    this.pointsDigits = new NumberSprite(this.pointsImage);
  }

  public final void paint(Graphics graphics) {
    // Layout is computed on the first paint from the rest animation's offsets, so loadResources must be
    // called before paint.
    if (!this.layoutDone) {
      this.layoutDone = true;
      // drawX and drawY are the right-edge anchor for every later float; drawY adds half the rest
      // animation's height to its vertical offset.
      this.drawX = this.originX + this.restAnim.getOffsetX((byte)0);
      this.drawY = this.originY + this.restAnim.getOffsetY((byte)0) + this.restAnim.getHeight((byte)0) / 2;
    }

    if (this.displayMode == 1) {
      this.restAnim.draw(graphics, this.originX, this.originY, (byte)0);
    } else if (this.displayMode == 2) {
      this.pullAnim.draw(graphics, this.originX, this.originY, (byte)0);
    } else if (this.displayMode == 3) {
      this.heavyPullAnim.draw(graphics, this.originX, this.originY, (byte)0);
    }

    if (this.blinkVisible) {
      // Digits are right-aligned at the screen edge. The sign and icon step left by digit width
      // times digit count; for example, count 12 with 8 px digits puts the sign's right edge 16 px
      // from the edge. Digits and sign are centered vertically on the item icon's height.
      this.pointsDigits.drawDigits(graphics, GameScene.screenWidth, this.originY + this.lineOffset + (this.bombItem.getIcon().getHeight() - this.pointsDigits.getDigitHeight()) / 2, this.bombItem.getCount(), Graphics.TOP | Graphics.RIGHT);
      this.countSign.draw(graphics, GameScene.screenWidth - this.pointsDigits.getDigitWidth() * NumberSprite.countDigits(this.bombItem.getCount()) - this.countSign.getWidth(), this.originY + this.lineOffset + (this.bombItem.getIcon().getHeight() - this.countSign.getHeight()) / 2, 0);
      this.bombItem.getIcon().draw(graphics, GameScene.screenWidth - this.pointsDigits.getDigitWidth() * NumberSprite.countDigits(this.bombItem.getCount()) - this.countSign.getWidth() - this.bombItem.getIcon().getWidth(), this.originY + this.lineOffset, 0);
    }

    if (this.showCursor) {
      this.cursorIcon.draw(graphics, 0 - this.cursorIcon.getOffsetX((byte)0), this.originY + this.lineOffset - this.cursorIcon.getOffsetY((byte)0), (byte)0);
      if (this.cursorHighlighted) {
        // The first digit is 1 when highlighted and 0 otherwise. A plus sign follows one digit
        // width to the right, then a fixed 1.
        this.pointsDigits.drawDigits(graphics, this.cursorIcon.getWidth((byte)0), this.originY + this.lineOffset - this.cursorIcon.getOffsetY((byte)0), 1, Graphics.VCENTER | Graphics.LEFT);
      } else {
        this.pointsDigits.drawDigits(graphics, this.cursorIcon.getWidth((byte)0), this.originY + this.lineOffset - this.cursorIcon.getOffsetY((byte)0), 0, Graphics.VCENTER | Graphics.LEFT);
      }

      this.plusSign.draw(graphics, this.cursorIcon.getWidth((byte)0) + this.pointsDigits.getDigitWidth(), this.originY + this.lineOffset - this.cursorIcon.getOffsetY((byte)0) - this.plusSign.getHeight() / 2, 0);
      this.pointsDigits.drawDigits(graphics, this.cursorIcon.getWidth((byte)0) + this.pointsDigits.getDigitWidth() + this.plusSign.getWidth(), this.originY + this.lineOffset - this.cursorIcon.getOffsetY((byte)0), 1, Graphics.VCENTER | Graphics.LEFT);
    }

    if (this.animating) {
      if (this.animState == 1) {
        // Subtracting animFrame lifts the value 1 px per update, up to 14 px before update ends
        // the float. The currency sign sits just left of the right-aligned digits.
        this.nowMoneyDigits.drawDigits(graphics, this.drawX, this.drawY - this.animFrame, this.valueToShow, Graphics.TOP | Graphics.RIGHT);
        this.currencySign.draw(graphics, this.drawX - this.nowMoneyDigits.getDigitWidth() * NumberSprite.countDigits(this.valueToShow) - this.currencySign.getWidth(), this.drawY + (this.nowMoneyDigits.getDigitHeight() - this.currencySign.getHeight()) / 2 - this.animFrame, 0);
      } else if (this.animState == 3) {
        this.cursorIcon.draw(graphics, this.drawX - (this.cursorIcon.getWidth((byte)0) + this.cursorIcon.getOffsetX((byte)0)), this.drawY - this.animFrame, (byte)0);
        this.currencySign.draw(graphics, this.drawX - this.cursorIcon.getWidth((byte)0) - this.currencySign.getWidth(), this.drawY - this.currencySign.getHeight() / 2 - this.animFrame, 0);
      }
    }

  }

  public final void update() {
    // Only the animation of the current mode advances. It is reset whenever nextFrame returns
    // true.
    if (this.displayMode == 1) {
      if (this.restAnim.nextFrame()) {
        this.restAnim.reset();
      }
    } else if (this.displayMode == 2) {
      if (this.pullAnim.nextFrame()) {
        this.pullAnim.reset();
      }
    } else if (this.displayMode == 3 && this.heavyPullAnim.nextFrame()) {
      this.heavyPullAnim.reset();
    }

    if (this.animating) {
      ++this.animFrame;
      // After animDuration (15) updates the float ends and animFrame returns to 0 for the next
      // one.
      if (this.animFrame >= this.animDuration) {
        this.animFrame = 0;
        this.animating = false;
      }
    }

    if (this.blinkRequested) {
      ++this.blinkFrame;
      // Toggling on even frames hides the row on frames 2-3 and 6-7 of the 8. At frame 8 the
      // counter restarts and visibility is forced back on, so the row is always left visible.
      if (this.blinkFrame % 2 == 0) {
        if (this.blinkVisible) {
          this.blinkVisible = false;
        } else {
          this.blinkVisible = true;
        }
      }

      if (this.blinkFrame >= this.blinkDuration) {
        this.blinkFrame = 0;
        this.blinkRequested = false;
        this.blinkVisible = true;
      }
    }

  }
}
