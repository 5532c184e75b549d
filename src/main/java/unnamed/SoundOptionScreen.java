/*
 * Shows a centered prompt in white on black with two icons in the lower corners, then leaves for
 * MainMenu on the first soft key or fire. Soft-left or fire sets SoundManager.soundEnabled and
 * starts track 2; soft-right stops the music instead. The text position is fixed in the
 * constructor, the icon positions in load.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoundOptionScreen extends GameScene {
   private Icon leftIcon;
   private Icon rightIcon;
   private Font font;
   private String message;
   private GameThread display;
   private int margin;
   private int leftX;
   private int leftY;
   private int rightX;
   private int rightY;
   private int textX;
   private int textY;

   public SoundOptionScreen(GameThread display) {
      super(display);
      this.display = display;
      this.margin = 2;
      this.message = "是否开启音乐";
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      // Centered from the small system font's string width and line height, computed once here.
      this.textX = (screenWidth - this.font.stringWidth(this.message)) / 2;
      this.textY = (screenHeight - this.font.getHeight()) / 2;
   }

   public void onEnter() {
      SoundManager.setPaused(false);
   }

   public void onExit() {
      SoundManager.setPaused(true);
   }

   public void load() {
      this.leftIcon = new Icon(29);
      this.leftIcon.request();
      this.rightIcon = new Icon(30);
      this.rightIcon.request();
      ResourceManager.getInstance().loadPending("/big/resources/");
      // The icon positions read the icons' sizes, so they are set after the requests and
      // loadPending rather than in the constructor.
      this.leftX = this.margin;
      this.leftY = screenHeight - this.leftIcon.getHeight() - this.margin;
      this.rightX = screenWidth - this.margin - this.rightIcon.getWidth();
      this.rightY = this.leftY;
   }

   public void unload() {
   }

   public void handleKey(int keys) {
      // Soft-left or fire is tested before soft-right, so it wins when both bits are set; other
      // keys are ignored.
      if((keys & KeyCodes.SOFT_LEFT) != 0 || (keys & KeyCodes.FIRE) != 0) {
         SoundManager.soundEnabled = true;
         SoundManager.getInstance().playTrack(2);
         this.display.setScene(new MainMenu(this.display));
      } else if((keys & KeyCodes.SOFT_RIGHT) != 0) {
         // soundEnabled is not changed on this path.
         SoundManager.stopMusic();
         this.display.setScene(new MainMenu(this.display));
      }

   }

   public void update() {
   }

   public void render(Graphics g) {
      g.setFont(this.font);
      g.setClip(0, 0, screenWidth, screenHeight);
      // 0 is black and 16777215 is 0xFFFFFF, white.
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setColor(16777215);
      // textX and textY locate the top-left corner of the text.
      g.drawString(this.message, this.textX, this.textY, Graphics.TOP | Graphics.LEFT);
      this.leftIcon.draw(g, this.leftX, this.leftY, 0);
      this.rightIcon.draw(g, this.rightX, this.rightY, 0);
   }
}
