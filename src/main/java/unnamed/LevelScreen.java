/*
 * Runs the level-select scene. The constructor fixes layout constants and takes unlock state and
 * target money from StageProgress; load requests the icons and animations and opens three digit
 * images; render works out every pixel position on its first call, then paints the map, the
 * marker, the arrows and, once the marker has stopped, the ten slots and the info panel. update
 * moves the marker between chapter spots and loops the slot and marker animations. handleKey,
 * update and render share one MessageBox: handleKey opens it or, depending on its state, starts
 * GameController or returns to MainMenu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level-select screen: the chapter map with a marker, ten level slots, and an info panel with level
 * number and target money.
 */
public final class LevelScreen extends GameScene {
   private Icon leftArrow;
   private Icon rightArrow;
   private Icon mapIcon;
   private Icon levelLabel;
   private Icon[] chapterIcons;
   private Icon levelSuffix;
   private Icon goalIcon;
   private Icon lockedSlot;
   private Icon passedSlot;
   private Icon unlockedIcon;
   private AnimationPlayer currentSlot;
   private Image slotDigitsImage;
   private NumberSprite slotDigits;
   private Image targetMoneyImage;
   private NumberSprite targetMoneyDigits;
   private Image levelDigitsImage;
   private NumberSprite levelDigits;
   private AnimationPlayer marker;
   private int viewWidth;
   private int viewHeight;
   private int slotWidth;
   private int slotHeight;
   private int panelWidth;
   private int panelHeight;
   private int mapX;
   private int mapY;
   private int slotX;
   private int slotY;
   private int panelX;
   private int panelY;
   private int labelX;
   private int labelY;
   private int goalX;
   private int goalY;
   private int unlockedX;
   private int unlockedY;
   private int chapterX;
   private int chapterY;
   private int suffixX;
   private int suffixY;
   private int levelNumX;
   private int levelNumY;
   private int arrowMargin;
   private int slotGap;
   private int panelBottomMargin;
   private int labelOffsetX;
   private int iconGap;
   private int suffixGap;
   private int smallGap;
   private int slotRowTop;
   private int mapTop;
   private int lineGap;
   private int markerX0;
   private int markerY0;
   private int markerX1;
   private int markerY1;
   private int markerX2;
   private int markerY2;
   private int markerX3;
   private int markerY3;
   /**
    * Used as an index into chapterIcons, markerX and markerY; markerX[chapter - 1] is also read
    * while the marker moves, which only happens for a chapter above 0.
    */
   private int chapter;
   /**
    * Zero-based; the screen shows level + 1, so level 0 appears as 01 in the panel.
    */
   private int level;
   /**
    * Only passed on to GameController when the level starts; this screen does not draw it.
    */
   private int money;
   private int targetMoney;
   private int slotCount;
   private int[] markerX;
   private int[] markerY;
   /**
    * Set once render has filled the layout fields and markerX and markerY; nothing clears it, so
    * the layout is not recomputed.
    */
   private boolean layoutDone;
   /**
    * While true, render skips the slots and the info panel.
    */
   private boolean markerMoving;
   private boolean unlocked;
   private GameThread thread;
   private MessageBox dialog;

   public LevelScreen(GameThread thread, int chapter, int level, int money) {
      super(thread);
      this.thread = thread;
      this.chapter = chapter;
      this.level = level;
      this.money = money;
      // StageProgress is asked once, here; nothing else in this class changes unlocked or
      // targetMoney.
      StageProgress progress = new StageProgress(chapter, level);
      this.unlocked = progress.isUnlocked();
      this.targetMoney = progress.getTargetMoney();
      this.viewWidth = screenWidth;
      this.viewHeight = screenHeight;
      this.panelWidth = 137;
      this.panelHeight = 79;
      this.slotGap = 5;
      this.slotRowTop = 185;
      this.mapTop = 9;
      this.lineGap = 5;
      this.panelBottomMargin = 13;
      // Marker offsets from the map origin for chapters 0 to 3, in x and y pairs; render adds mapX
      // and mapY to each.
      this.markerX0 = 51;
      this.markerY0 = 98;
      this.markerX1 = 196;
      this.markerY1 = 98;
      this.markerX2 = 52;
      this.markerY2 = 33;
      this.markerX3 = 159;
      this.markerY3 = 23;
      this.slotWidth = 18;
      this.slotHeight = 18;
      this.slotCount = 10;
      // Entering a new chapter at its first level animates the marker from the previous chapter.
      if(this.chapter > 0 && this.level == 0) {
         this.markerMoving = true;
      }

      this.arrowMargin = 2;
      this.labelOffsetX = 27;
      this.iconGap = 4;
      this.suffixGap = 1;
      this.smallGap = 2;
      // Marker x and y for each of the four chapters. They are filled on the first
      // render, so update must not move the marker before that.
      this.markerX = new int[4];
      this.markerY = new int[4];
   }

   public void onEnter() {
      SoundManager.setPaused(false);
   }

   public void onExit() {
      SoundManager.setPaused(true);
   }

   public void load() {
      this.dialog = new MessageBox();
      this.dialog.loadImages();
      // setState receives rising values, 20 to 80, between groups of resource requests.
      setState(20);
      this.mapIcon = new Icon(46);
      this.mapIcon.request();
      this.leftArrow = new Icon(29);
      this.leftArrow.request();
      setState(30);
      this.rightArrow = new Icon(30);
      this.rightArrow.request();
      this.levelLabel = new Icon(35);
      this.levelLabel.request();
      setState(40);
      this.lockedSlot = new Icon(48);
      this.lockedSlot.request();
      this.passedSlot = new Icon(47);
      this.passedSlot.request();
      this.goalIcon = new Icon(33);
      this.goalIcon.request();
      setState(50);
      this.unlockedIcon = new Icon(49);
      this.unlockedIcon.request();
      this.currentSlot = new AnimationPlayer(33);
      this.currentSlot.request();
      setState(60);
      this.chapterIcons = new Icon[]{new Icon(25), new Icon(26), new Icon(27), new Icon(28)};
      // Index by chapter, which must be 0 to 3. Only the icon for this chapter loads its effect.
      this.chapterIcons[this.chapter].request();
      this.levelSuffix = new Icon(32);
      this.levelSuffix.request();
      this.marker = new AnimationPlayer(32);
      this.marker.request();
      setState(80);

      // A failure is only printed; images after the failing one in this block are not attempted,
      // and their fields stay null for the NumberSprite constructors below.
      try {
         this.slotDigitsImage = Image.createImage("/big/resources/image/num_points.png");
         this.levelDigitsImage = Image.createImage("/big/resources/image/num_nowMoney.png");
         this.targetMoneyImage = Image.createImage("/big/resources/image/num_targetMoney.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.slotDigits = new NumberSprite(this.slotDigitsImage);
      this.targetMoneyDigits = new NumberSprite(this.targetMoneyImage);
      this.levelDigits = new NumberSprite(this.levelDigitsImage);
      SoundManager.getInstance().playTrack(2);
      // Runs after every request call in this method.
      ResourceManager.getInstance().loadPending("/big/resources/");
   }

   public void unload() {
   }

   public void handleKey(int keys) {
      // Soft-left or fire is checked first and wins over soft-right. With the dialog closed it
      // starts the level in a new GameController with the same chapter, level and money; with the
      // dialog open it advances the dialog and switches to MainMenu; in any other dialog state the
      // key does nothing.
      if((keys & KeyCodes.SOFT_LEFT) == 0 && (keys & KeyCodes.FIRE) == 0) {
         // Soft-right sets the prompt text only while the dialog is closed, then advances the
         // dialog's state whatever that state is.
         if((keys & KeyCodes.SOFT_RIGHT) != 0) {
            if(this.dialog.isClosed()) {
               this.dialog.setText("是否真的退出游戏?");
            }

            this.dialog.advanceState();
         }
      } else if(this.dialog.isClosed()) {
         this.thread.setScene(new GameController(this.thread, this.chapter, this.level, this.money));
      } else if(this.dialog.isOpen()) {
         this.dialog.advanceState();
         this.thread.setScene(new MainMenu(this.thread));
         return;
      }

   }

   /**
    * Moves the marker from the previous chapter's spot toward this chapter's spot each tick. Each
    * chapter uses its own path and stop rule.
    */
   public void update() {
      // The dialog advances every tick, whether or not the marker is moving.
      this.dialog.update();
      if(this.markerMoving) {
         // Only the previous chapter's entry, markerX[chapter - 1] and markerY[chapter - 1],
         // changes; render draws it while moving and the values are not restored. The else branch
         // covers every chapter other than 1 and 2.
         if(this.chapter == 1) {
            // Chapter 1 moves only along x, 5 px per tick, and stops 33 px short. For example, 53 to
            // 198 reaches 168, which is ≥ 165, after 23 steps.
            if(this.markerX[this.chapter - 1] >= this.markerX[this.chapter] - 33) {
               this.markerMoving = false;
            } else {
               this.markerX[this.chapter - 1] += 5;
            }
         } else if(this.chapter == 2) {
            // Chapter 2 moves up 3 px per tick until y is reached. Only y ends the animation, so x
            // may still be short.
            if(this.markerY[this.chapter - 1] > this.markerY[this.chapter]) {
               this.markerY[this.chapter - 1] -= 3;
            } else {
               this.markerMoving = false;
            }

            // With the default offsets y goes from 107 to 41 in 22 steps, ending one past 42,
            // while x only gets from 198 to 83 by the tick that stops the animation.
            if(this.markerX[this.chapter - 1] > this.markerX[this.chapter]) {
               this.markerX[this.chapter - 1] -= 5;
            }
         } else {
            // Chapter 3 moves up 1 px per tick but ends once x, rising 5 px per tick, reaches its
            // target.
            if(this.markerY[this.chapter - 1] > this.markerY[this.chapter]) {
               --this.markerY[this.chapter - 1];
            }

            // With the default offsets x goes from 54 to 164 in 22 steps, while y, 42 to 32,
            // reaches its target after 10 ticks and stays there.
            if(this.markerX[this.chapter - 1] >= this.markerX[this.chapter]) {
               this.markerMoving = false;
            } else {
               this.markerX[this.chapter - 1] += 5;
            }
         }
      }

      // Each nextFrame that returns true is followed by reset, so both animations loop without
      // end.
      if(this.currentSlot.nextFrame()) {
         this.currentSlot.reset();
      }

      if(this.marker.nextFrame()) {
         this.marker.reset();
      }

   }

   public void render(Graphics g) {
      // Lay out the screen once, on the first paint.
      if(!this.layoutDone) {
         this.mapX = 2;
         this.mapY = this.mapTop;
         // Centers the row of slotCount slots. Adding one slotGap back drops the trailing gap: with
         // width 240, (240 − 230 + 5) / 2 = 7.
         this.slotX = (this.viewWidth - (this.slotWidth + this.slotGap) * this.slotCount + this.slotGap) / 2;
         this.slotY = this.slotRowTop;
         this.panelX = (this.viewWidth - this.panelWidth) / 2;
         this.panelY = this.viewHeight - this.panelBottomMargin - this.panelHeight;
         // If the space between the bottom of the slot row and the panel is more than 3 px, the
         // panel is pulled up to sit 7 px below the slots; for an 18 px tall locked slot that is
         // 185 + 18 + 7 = 210.
         if(this.panelY - this.slotY - this.lockedSlot.getHeight() > 3) {
            this.panelY = this.slotY + this.lockedSlot.getHeight() + 7;
         }

         this.labelX = this.panelX + this.labelOffsetX;
         // Centers the label line, the goal line and one lineGap between them inside the panel
         // height.
         this.labelY = this.panelY + (this.panelHeight - this.levelLabel.getHeight() - this.goalIcon.getHeight() - this.lineGap) / 2;
         if(this.unlocked) {
            // With the extra line it adds one more gap and unlockedIcon's height, so the block stays
            // vertically centered.
            this.labelY = this.panelY + (this.panelHeight - this.levelLabel.getHeight() - this.goalIcon.getHeight() - (this.lineGap << 1) - this.unlockedIcon.getHeight()) / 2;
         }

         this.chapterX = this.labelX + this.levelLabel.getWidth() + this.iconGap;
         // The chapter icon, the suffix and the level number are each centered on the line's
         // height, chained left to right from labelX.
         this.chapterY = this.labelY + (this.levelLabel.getHeight() - this.chapterIcons[this.chapter].getHeight()) / 2;
         this.suffixX = this.chapterX + this.chapterIcons[this.chapter].getWidth() + this.suffixGap;
         this.suffixY = this.chapterY + (this.chapterIcons[this.chapter].getHeight() - this.levelSuffix.getHeight()) / 2;
         this.levelNumX = this.suffixX + this.smallGap + this.levelSuffix.getWidth();
         this.levelNumY = this.chapterY + (this.chapterIcons[this.chapter].getHeight() - this.levelDigits.getDigitHeight()) / 2;
         // Centers the goal icon, the gap and the targetMoney digits together within the panel.
         this.goalX = this.panelX + (this.panelWidth - (this.goalIcon.getWidth() + this.targetMoneyDigits.getDigitWidth() * NumberSprite.countDigits(this.targetMoney) + this.iconGap)) / 2;
         this.goalY = this.labelY + this.levelLabel.getHeight() + this.lineGap;
         this.unlockedX = this.panelX + (this.panelWidth - this.unlockedIcon.getWidth()) / 2;
         this.unlockedY = this.goalY + this.goalIcon.getHeight() + this.lineGap;
         // Marker positions are fixed offsets from the map image origin.
         this.markerX[0] = this.mapX + this.markerX0;
         this.markerY[0] = this.mapY + this.markerY0;
         this.markerX[1] = this.mapX + this.markerX1;
         this.markerY[1] = this.mapY + this.markerY1;
         this.markerX[2] = this.mapX + this.markerX2;
         this.markerY[2] = this.mapY + this.markerY2;
         this.markerX[3] = this.mapX + this.markerX3;
         this.markerY[3] = this.mapY + this.markerY3;
         this.layoutDone = true;
      }

      // The full-screen clip is set again each frame because the panel drawing further down
      // narrows it to the panel.
      g.setClip(0, 0, this.viewWidth, this.viewHeight);
      g.setColor(4725784);
      g.fillRect(0, 0, this.viewWidth, this.viewHeight);
      this.mapIcon.draw(g, this.mapX, this.mapY, 0);
      // The marker is flipped (transform 4) for chapter 2 while moving, and for chapter 1 at rest.
      if(this.markerMoving) {
         if(this.chapter == 2) {
            this.marker.draw(g, this.markerX[this.chapter - 1], this.markerY[this.chapter - 1], (byte)4);
         } else {
            this.marker.draw(g, this.markerX[this.chapter - 1], this.markerY[this.chapter - 1], (byte)0);
         }
      } else if(this.chapter == 1) {
         this.marker.draw(g, this.markerX[this.chapter], this.markerY[this.chapter], (byte)4);
      } else {
         this.marker.draw(g, this.markerX[this.chapter], this.markerY[this.chapter], (byte)0);
      }

      // Both arrows sit arrowMargin px in from the bottom corners.
      this.leftArrow.draw(g, this.arrowMargin, this.viewHeight - this.arrowMargin - this.leftArrow.getHeight(), 0);
      this.rightArrow.draw(g, this.viewWidth - this.arrowMargin - this.rightArrow.getWidth(), this.viewHeight - this.arrowMargin - this.rightArrow.getHeight(), 0);
      // During the chapter-change animation only the map, marker, arrows and dialog show.
      if(!this.markerMoving) {
         g.setClip(0, 0, this.viewWidth, this.viewHeight);

         for(int i = 0; i < this.slotCount; ++i) {
            int x = this.slotX + (this.slotWidth + this.slotGap) * i;
            int numberWidth = this.slotDigits.getDigitWidth();
            // Slot numbers are centered by digit count: index 9 shows 10, so its width is doubled
            // to two digits.
            if(i + 1 > 9) {
               numberWidth += numberWidth;
            }

            // Levels before level show one icon. The current level animates, and later ones
            // show another icon.
            if(i < this.level) {
               this.passedSlot.draw(g, x, this.slotY + (this.slotHeight - this.passedSlot.getHeight()) / 2, 0);
            } else if(i == this.level) {
               this.currentSlot.draw(g, x, this.slotY, (byte)0);
            } else {
               this.lockedSlot.draw(g, x, this.slotY, 0);
            }

            this.slotDigits.drawDigits(g, x + (this.slotWidth - numberWidth) / 2, this.slotY + (this.slotHeight - this.slotDigits.getDigitHeight()) / 2, i + 1, Graphics.TOP | Graphics.LEFT);
         }

         // The clip is narrowed to the panel here and stays that way for the rest of this method.
         g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
         g.setColor(16115649);
         g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
         g.setColor(4725784);
         // drawRect covers one pixel more than its width and height, so this border sits 1 px
         // inside each panel edge.
         g.drawRect(this.panelX + 1, this.panelY + 1, this.panelWidth - 3, this.panelHeight - 3);
         this.levelLabel.draw(g, this.labelX, this.labelY, 0);
         this.chapterIcons[this.chapter].draw(g, this.chapterX, this.chapterY, 0);
         this.levelSuffix.draw(g, this.suffixX, this.suffixY, 0);
         int numberX = this.levelNumX;
         // Single-digit level numbers get a leading zero.
         if(this.level + 1 < 10) {
            this.levelDigits.drawDigits(g, numberX, this.levelNumY, 0, Graphics.TOP | Graphics.LEFT);
            numberX += this.levelDigits.getDigitWidth();
         }

         // Level 0 draws the padding zero then 1, giving 01; level 9 draws 10 with no padding.
         this.levelDigits.drawDigits(g, numberX, this.levelNumY, this.level + 1, Graphics.TOP | Graphics.LEFT);
         this.goalIcon.draw(g, this.goalX, this.goalY, 0);
         // The target digits sit iconGap px right of the goal icon, their bottom smallGap px above
         // the icon's bottom.
         this.targetMoneyDigits.drawDigits(g, this.goalX + this.goalIcon.getWidth() + this.iconGap, this.goalY + this.goalIcon.getHeight() - this.targetMoneyDigits.getDigitHeight() - this.smallGap, this.targetMoney, Graphics.TOP | Graphics.LEFT);
         if(this.unlocked) {
            this.unlockedIcon.draw(g, this.unlockedX, this.unlockedY, 0);
         }
      }

      // Painted last so the dialog lies over the rest of the scene.
      this.dialog.paint(g);
   }
}
