package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level-select screen: the stage map with a marker, ten level slots, and an info panel with level
 * number and target money.
 */
public final class LevelScreen extends GameScene {
   private Icon leftArrow;
   private Icon rightArrow;
   private Icon titleIcon;
   private Icon panelBg;
   private Icon[] slotPicI;
   private Icon time;
   private Icon money;
   private Icon moneyWord;
   private Icon playerWord;
   private Icon timeWord;
   private AnimationPlayer boxAni;
   private Image yMoney;
   private NumberSprite players;
   private Image wMoney;
   private NumberSprite times;
   private Image nMoney;
   private NumberSprite moneys;
   private AnimationPlayer playerAnim;
   private int viewWidth;
   private int viewHeight;
   private int slotWidth;
   private int slotHeight;
   private int panelWidth;
   private int panelHeight;
   private int titleX;
   private int titleY;
   private int slotX;
   private int slotY;
   private int panelX;
   private int panelY;
   private int labelX;
   private int labelY;
   private int moneyX;
   private int moneyY;
   private int timeWordX;
   private int timeWordY;
   private int stagePicX;
   private int stagePicY;
   private int timeX;
   private int timeY;
   private int levelNumX;
   private int levelNumY;
   private int arrowMargin;
   private int slotGap;
   private int panelBottomMargin;
   private int labelOffsetX;
   private int iconGap;
   private int timeGap;
   private int smallGap;
   private int slotRowTop;
   private int titleTop;
   private int lineGap;
   private int x00;
   private int y00;
   private int x11;
   private int y11;
   private int x22;
   private int y22;
   private int x33;
   private int y33;
   private int stage;
   private int losingLevel;
   private int level;
   private int targetMoney;
   private int column;
   private int[] pts;
   private int[] pta;
   private boolean layoutDone;
   private boolean ignite;
   private boolean winningLevel;
   private GameThread display;
   private MessageBox dialog;

   public LevelScreen(GameThread display, int stage, int losingLevel, int level) {
      super(display);
      this.display = display;
      this.stage = stage;
      this.losingLevel = losingLevel;
      this.level = level;
      StageProgress progress = new StageProgress(stage, losingLevel);
      this.winningLevel = progress.isUnlocked();
      this.targetMoney = progress.getScore();
      this.viewWidth = screenWidth;
      this.viewHeight = screenHeight;
      this.panelWidth = 137;
      this.panelHeight = 79;
      this.slotGap = 5;
      this.slotRowTop = 185;
      this.titleTop = 9;
      this.lineGap = 5;
      this.panelBottomMargin = 13;
      this.x00 = 51;
      this.y00 = 98;
      this.x11 = 196;
      this.y11 = 98;
      this.x22 = 52;
      this.y22 = 33;
      this.x33 = 159;
      this.y33 = 23;
      this.slotWidth = 18;
      this.slotHeight = 18;
      this.column = 10;
      // Entering a new stage at its first level animates the marker from the previous stage.
      if(this.stage > 0 && this.losingLevel == 0) {
         this.ignite = true;
      }

      this.arrowMargin = 2;
      this.labelOffsetX = 27;
      this.iconGap = 4;
      this.timeGap = 1;
      this.smallGap = 2;
      // Marker x (pts) and y (pta) for each of the four stages. They are filled on the first
      // render, so update must not run ignite before that.
      this.pts = new int[4];
      this.pta = new int[4];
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
      setState(20);
      this.titleIcon = new Icon(46);
      this.titleIcon.playEffect();
      this.leftArrow = new Icon(29);
      this.leftArrow.playEffect();
      setState(30);
      this.rightArrow = new Icon(30);
      this.rightArrow.playEffect();
      this.panelBg = new Icon(35);
      this.panelBg.playEffect();
      setState(40);
      this.moneyWord = new Icon(48);
      this.moneyWord.playEffect();
      this.playerWord = new Icon(47);
      this.playerWord.playEffect();
      this.money = new Icon(33);
      this.money.playEffect();
      setState(50);
      this.timeWord = new Icon(49);
      this.timeWord.playEffect();
      this.boxAni = new AnimationPlayer(33);
      this.boxAni.playSound();
      setState(60);
      this.slotPicI = new Icon[]{new Icon(25), new Icon(26), new Icon(27), new Icon(28)};
      // Index by stage, which must be 0 to 3. Only the icon for this stage loads its effect.
      this.slotPicI[this.stage].playEffect();
      this.time = new Icon(32);
      this.time.playEffect();
      this.playerAnim = new AnimationPlayer(32);
      this.playerAnim.playSound();
      setState(80);

      // If a failure leaves an image null, the NumberSprite below still gets built with it.
      try {
         this.yMoney = Image.createImage("/big/resources/image/num_points.png");
         this.nMoney = Image.createImage("/big/resources/image/num_nowMoney.png");
         this.wMoney = Image.createImage("/big/resources/image/num_targetMoney.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.players = new NumberSprite(this.yMoney);
      this.times = new NumberSprite(this.wMoney);
      this.moneys = new NumberSprite(this.nMoney);
      SoundManager.getInstance().playTrack(2);
      ResourceManager.getInstance().loadPending("/big/resources/");
   }

   public void unload() {
   }

   public void handleKey(int keys) {
      // The right soft key opens the quit prompt or steps the dialog forward. Fire or left soft
      // starts the level when the dialog is closed, and goes to the main menu when it is open.
      if((keys & KeyCodes.SOFT_LEFT) == 0 && (keys & KeyCodes.FIRE) == 0) {
         if((keys & KeyCodes.SOFT_RIGHT) != 0) {
            if(this.dialog.isClosed()) {
               this.dialog.setText("是否真的退出游戏?");
            }

            this.dialog.advanceState();
         }
      } else if(this.dialog.isClosed()) {
         this.display.setScene(new GameController(this.display, this.stage, this.losingLevel, this.level));
      } else if(this.dialog.isOpen()) {
         this.dialog.advanceState();
         this.display.setScene(new MainMenu(this.display));
         return;
      }

   }

   /**
    * Moves the marker from the previous stage's spot toward this stage's spot each tick. Each
    * stage uses its own path and stop rule.
    */
   public void update() {
      this.dialog.update();
      if(this.ignite) {
         if(this.stage == 1) {
            // Stage 1 moves only along x, 5 px per tick, and stops 33 px short. For example, 53 to
            // 198 reaches 168, which is ≥ 165, after 23 steps.
            if(this.pts[this.stage - 1] >= this.pts[this.stage] - 33) {
               this.ignite = false;
            } else {
               this.pts[this.stage - 1] += 5;
            }
         } else if(this.stage == 2) {
            // Stage 2 moves up 3 px per tick until y is reached. Only y ends the animation, so x
            // may still be short.
            if(this.pta[this.stage - 1] > this.pta[this.stage]) {
               this.pta[this.stage - 1] -= 3;
            } else {
               this.ignite = false;
            }

            if(this.pts[this.stage - 1] > this.pts[this.stage]) {
               this.pts[this.stage - 1] -= 5;
            }
         } else {
            // Stage 3 moves up 1 px per tick but ends once x, rising 5 px per tick, reaches its
            // target.
            if(this.pta[this.stage - 1] > this.pta[this.stage]) {
               --this.pta[this.stage - 1];
            }

            if(this.pts[this.stage - 1] >= this.pts[this.stage]) {
               this.ignite = false;
            } else {
               this.pts[this.stage - 1] += 5;
            }
         }
      }

      if(this.boxAni.nextFrame()) {
         this.boxAni.reset();
      }

      if(this.playerAnim.nextFrame()) {
         this.playerAnim.reset();
      }

   }

   public void render(Graphics g) {
      // Lay out the screen once, on the first paint.
      if(!this.layoutDone) {
         this.titleX = 2;
         this.titleY = this.titleTop;
         // Centers the row of columns slots. Adding one slotGap back drops the trailing gap: with
         // width 240, (240 − 230 + 5) / 2 = 7.
         this.slotX = (this.viewWidth - (this.slotWidth + this.slotGap) * this.column + this.slotGap) / 2;
         this.slotY = this.slotRowTop;
         this.panelX = (this.viewWidth - this.panelWidth) / 2;
         this.panelY = this.viewHeight - this.panelBottomMargin - this.panelHeight;
         // If there is more than 3 px of space, the panel moves up to sit 7 px under the slot row.
         if(this.panelY - this.slotY - this.moneyWord.getHeight() > 3) {
            this.panelY = this.slotY + this.moneyWord.getHeight() + 7;
         }

         this.labelX = this.panelX + this.labelOffsetX;
         this.labelY = this.panelY + (this.panelHeight - this.panelBg.getHeight() - this.money.getHeight() - this.lineGap) / 2;
         if(this.winningLevel) {
            // With the extra line it adds one more gap and timeWord's height, so the block stays
            // vertically centered.
            this.labelY = this.panelY + (this.panelHeight - this.panelBg.getHeight() - this.money.getHeight() - (this.lineGap << 1) - this.timeWord.getHeight()) / 2;
         }

         this.stagePicX = this.labelX + this.panelBg.getWidth() + this.iconGap;
         this.stagePicY = this.labelY + (this.panelBg.getHeight() - this.slotPicI[this.stage].getHeight()) / 2;
         this.timeX = this.stagePicX + this.slotPicI[this.stage].getWidth() + this.timeGap;
         this.timeY = this.stagePicY + (this.slotPicI[this.stage].getHeight() - this.time.getHeight()) / 2;
         this.levelNumX = this.timeX + this.smallGap + this.time.getWidth();
         this.levelNumY = this.stagePicY + (this.slotPicI[this.stage].getHeight() - this.moneys.getDigitHeight()) / 2;
         // Centers the money icon, the gap and the targetMoney digits together within the panel.
         this.moneyX = this.panelX + (this.panelWidth - (this.money.getWidth() + this.times.getDigitWidth() * NumberSprite.countDigits(this.targetMoney) + this.iconGap)) / 2;
         this.moneyY = this.labelY + this.panelBg.getHeight() + this.lineGap;
         this.timeWordX = this.panelX + (this.panelWidth - this.timeWord.getWidth()) / 2;
         this.timeWordY = this.moneyY + this.money.getHeight() + this.lineGap;
         // Marker positions are fixed offsets from the title image origin.
         this.pts[0] = this.titleX + this.x00;
         this.pta[0] = this.titleY + this.y00;
         this.pts[1] = this.titleX + this.x11;
         this.pta[1] = this.titleY + this.y11;
         this.pts[2] = this.titleX + this.x22;
         this.pta[2] = this.titleY + this.y22;
         this.pts[3] = this.titleX + this.x33;
         this.pta[3] = this.titleY + this.y33;
         this.layoutDone = true;
      }

      g.setClip(0, 0, this.viewWidth, this.viewHeight);
      g.setColor(4725784);
      g.fillRect(0, 0, this.viewWidth, this.viewHeight);
      this.titleIcon.draw(g, this.titleX, this.titleY, 0);
      // The marker is flipped (transform 4) for stage 2 while moving, and for stage 1 at rest.
      if(this.ignite) {
         if(this.stage == 2) {
            this.playerAnim.draw(g, this.pts[this.stage - 1], this.pta[this.stage - 1], (byte)4);
         } else {
            this.playerAnim.draw(g, this.pts[this.stage - 1], this.pta[this.stage - 1], (byte)0);
         }
      } else if(this.stage == 1) {
         this.playerAnim.draw(g, this.pts[this.stage], this.pta[this.stage], (byte)4);
      } else {
         this.playerAnim.draw(g, this.pts[this.stage], this.pta[this.stage], (byte)0);
      }

      this.leftArrow.draw(g, this.arrowMargin, this.viewHeight - this.arrowMargin - this.leftArrow.getHeight(), 0);
      this.rightArrow.draw(g, this.viewWidth - this.arrowMargin - this.rightArrow.getWidth(), this.viewHeight - this.arrowMargin - this.rightArrow.getHeight(), 0);
      // Slots and panel are hidden while the marker moves.
      if(!this.ignite) {
         g.setClip(0, 0, this.viewWidth, this.viewHeight);

         for(int i = 0; i < this.column; ++i) {
            int x = this.slotX + (this.slotWidth + this.slotGap) * i;
            int numberWidth = this.players.getDigitWidth();
            // Level 10 takes two digit widths to center.
            if(i + 1 > 9) {
               numberWidth += numberWidth;
            }

            // Levels before losingLevel show one icon. The current level animates, and later ones
            // show another icon.
            if(i < this.losingLevel) {
               this.playerWord.draw(g, x, this.slotY + (this.slotHeight - this.playerWord.getHeight()) / 2, 0);
            } else if(i == this.losingLevel) {
               this.boxAni.draw(g, x, this.slotY, (byte)0);
            } else {
               this.moneyWord.draw(g, x, this.slotY, 0);
            }

            this.players.drawDigits(g, x + (this.slotWidth - numberWidth) / 2, this.slotY + (this.slotHeight - this.players.getDigitHeight()) / 2, i + 1, 20);
         }

         g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
         g.setColor(16115649);
         g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
         g.setColor(4725784);
         g.drawRect(this.panelX + 1, this.panelY + 1, this.panelWidth - 3, this.panelHeight - 3);
         this.panelBg.draw(g, this.labelX, this.labelY, 0);
         this.slotPicI[this.stage].draw(g, this.stagePicX, this.stagePicY, 0);
         this.time.draw(g, this.timeX, this.timeY, 0);
         int numberX = this.levelNumX;
         // Single-digit level numbers get a leading zero.
         if(this.losingLevel + 1 < 10) {
            this.moneys.drawDigits(g, numberX, this.levelNumY, 0, 20);
            numberX += this.moneys.getDigitWidth();
         }

         this.moneys.drawDigits(g, numberX, this.levelNumY, this.losingLevel + 1, 20);
         this.money.draw(g, this.moneyX, this.moneyY, 0);
         this.times.drawDigits(g, this.moneyX + this.money.getWidth() + this.iconGap, this.moneyY + this.money.getHeight() - this.times.getDigitHeight() - this.smallGap, this.targetMoney, 20);
         if(this.winningLevel) {
            this.timeWord.draw(g, this.timeWordX, this.timeWordY, 0);
         }
      }

      // The dialog paints last so it sits above everything. It uses the panel's clip, so it may be
      // cut off.
      this.dialog.paint(g);
   }
}
