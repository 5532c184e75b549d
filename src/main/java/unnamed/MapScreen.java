package unnamed;

import javax.microedition.lcdui.Graphics;

/** 关卡界面的 HUD 层。 */
public final class MapScreen extends Widget {

   private Icon goalIcon;
   private Icon moneyIcon;
   private Icon levelLabelIcon;
   private Icon timeIcon;
   private Icon decorIcon;
   private Icon decorIcon2;
   private Icon bottomRightIcon;
   private Icon bottomLeftIcon;
   private Icon[] chapterIcons;
   private Icon levelSuffixIcon;
   private int screenWidth;
   private int screenHeight;
   private int rightX;
   private int rightY;
   private int leftX;
   private int leftY;
   private int margin;
   private HudPanel hud;
   private Stage stage;

   public MapScreen(Stage stage) {
      this.stage = stage;
      this.screenWidth = GameScene.screenWidth;
      this.screenHeight = GameScene.screenHeight;
      this.margin = 1;
      this.rightX = this.screenWidth - this.margin;
      this.rightY = this.screenHeight - this.margin;
      this.leftX = this.margin;
      this.leftY = this.screenHeight - this.margin;
   }

   /**
    * Draws the goal, level and money rows, then lays out the time box by hand against the panel's
    * own time box fields, then the two corner icons.
    */
   public final void render(Graphics g) {
      this.hud.drawTargetRow(g, this.goalIcon, this.stage.getGoal());
      this.hud.drawLevelRow(g, this.levelLabelIcon, this.chapterIcons[this.stage.getChapterNumber() - 1], this.levelSuffixIcon, this.stage.getLevelNumber());
      this.hud.drawNowRow(g, this.moneyIcon, this.stage.getMoney());
      int timeLeft = this.stage.getTimeLeft();
      // Resets the clip to the full panel before any drawing. Each SpriteSheet frame draw narrows
      // the clip, so without this the box could be cut by the last icon's clip.
      g.setClip(0, 0, this.hud.screenWidth, this.hud.screenHeight);
      // The time box sits two pixels above the panel's second row. This value is written into the
      // panel, so later readers of timeBoxY see it too.
      this.hud.timeBoxY = this.hud.secondRowY - 2;
      // A negative time left is shown as 0 and never counted as a negative number.
      if (timeLeft < 0) {
         timeLeft = 0;
      }

      // The usable width for digits is the box width minus 21 pixels of frame.
      int innerWidth = this.timeIcon.getWidth() - 21;
      int digitCount = NumberSprite.countDigits(timeLeft);
      int numberSpan = this.hud.timeDigits.getDigitWidth() * digitCount;
      this.timeIcon.draw(g, this.hud.timeBoxRight - this.timeIcon.getWidth(), this.hud.timeBoxY, 0);
      // numberSpan now becomes an x position. For example, with a box 60 wide (inner 39) and two
      // digits 6 wide (span 12), x = timeBoxRight - (39 - 12) / 2 = timeBoxRight - 13.
      numberSpan = this.hud.timeBoxRight - (innerWidth - numberSpan) / 2;
      this.hud.timeDigits.drawDigits(g, numberSpan, this.hud.timeBoxY + (this.timeIcon.getHeight() - this.hud.timeDigits.getDigitHeight()) / 2, timeLeft, Graphics.TOP | Graphics.RIGHT, 2);
      // Both corner icons are inset by margin (1 pixel) from the screen edges set in the
      // constructor.
      this.bottomRightIcon.draw(g, this.rightX - this.bottomRightIcon.getWidth(), this.rightY - this.bottomRightIcon.getHeight(), 0);
      this.bottomLeftIcon.draw(g, this.leftX, this.leftY - this.bottomLeftIcon.getHeight(), 0);
   }

   public final void handleKey(int keys) {
   }

   public final void update() {
   }

   /**
    * Every icon used by render is created here, so render must not run before load has been
    * called.
    */
   public final void load() {
      this.hud = new HudPanel();
      this.timeIcon = new Icon(24);
      this.timeIcon.request();
      this.decorIcon = new Icon(29);
      this.decorIcon.request();
      this.decorIcon2 = new Icon(30);
      this.decorIcon2.request();
      this.bottomRightIcon = new Icon(37);
      this.bottomRightIcon.request();
      this.bottomLeftIcon = new Icon(36);
      this.bottomLeftIcon.request();
      this.goalIcon = new Icon(33);
      this.goalIcon.request();
      this.moneyIcon = new Icon(34);
      this.moneyIcon.request();
      this.levelLabelIcon = new Icon(35);
      this.levelLabelIcon.request();
      // Indexed by chapter number minus one in render, so only chapters 1 to 4 are valid.
      this.chapterIcons = new Icon[]{new Icon(25), new Icon(26), new Icon(27), new Icon(28)};

      for (int i = 0; i < this.chapterIcons.length; i++) {
         this.chapterIcons[i].request();
      }

      this.levelSuffixIcon = new Icon(32);
      this.levelSuffixIcon.request();
   }
}
