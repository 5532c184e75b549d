/*
 * Shows a series of text pages that each fade in from black, then switches the game to a
 * LevelScreen. load fills the page texts and wraps the first page, and render draws from those
 * wrapped lines, so load must run before render. update raises the text grey level until it
 * reaches 255, holds it there for 10 frames, then moves to the next page, rewraps it and restarts
 * the fade. After the last page it hands control to a new LevelScreen. Sound is unpaused on enter
 * and paused on exit.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends GameScene {

   private GameThread game;
   private String[] texts;
   private String[] lines;
   private Font font;
   private int margin;
   private int pageIndex;
   private int alpha;
   private int frameCounter;

   public CreditsScreen(GameThread game) {
      super(game);
      this.game = game;
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.margin = 10;
   }

   public final void onEnter() {
      SoundManager.setPaused(false);
   }

   public final void onExit() {
      SoundManager.setPaused(true);
   }

   private void layoutPage() {
      // The wrap width leaves a margin on both sides. With a 240-pixel screen and a margin of 10,
      // lines are at most 220 wide.
      this.lines = TextWrapper.wrapText(this.texts[this.pageIndex], this.screenWidth - (this.margin << 1), this.font);
   }

   public final void load() {
      this.texts = new String[]{
         "\u4f60\u662f\u4e00\u4e2a\u62e5\u6709\u795e\u5947\u5939\u91d1\u673a\u7684\u6398\u91d1\u4e13\u5bb6",
         "\u4f60\u53d1\u73b0\u6709\u4e2a\u7f8e\u5973\u5c06\u81ea\u5df1\u7684\u5f81\u5a5a\u7167\u7247\u5206\u6210\u591a\u4e2a\u90e8\u5206\u5e76\u7279\u610f\u57cb\u4e8e\u4f60\u7684\u5fc5\u7ecf\u4e4b\u5904",
         "\u5979\u7a76\u7adf\u662f\u8c01\u5462? \u60f3\u8981\u5f97\u5230\u7b54\u6848\u5c31\u5fc5\u987b\u5728\u5371\u673a\u56db\u4f0f\u7684\u5730\u5e95\u6536\u96c6\u7167\u7247\u7684\u6bcf\u4e00\u90e8\u5206!",
         "\u4f60\u80fd\u901a\u8fc7\u7f8e\u5973\u7684\u8003\u9a8c\u5417?"
      };
      this.layoutPage();
      ResourceManager.getInstance().loadPending("/big/resources/");
   }

   public final void unload() {
      ResourceManager.getInstance().unloadAll();
   }

   public final void handleKey(int keyCode) {
   }

   public final void render(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(this.alpha, this.alpha, this.alpha);
      g.setFont(this.font);
      // A single line is centred horizontally (TOP | HCENTER). Several lines are
      // left-aligned at the margin. Either way the block is vertically centred.
      if (this.lines.length == 1) {
         g.drawString(this.lines[0], this.screenWidth / 2, (this.screenHeight - this.lines.length * this.font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
      } else {
         for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i], this.margin, (this.screenHeight - this.lines.length * this.font.getHeight()) / 2 + this.font.getHeight() * i, Graphics.TOP | Graphics.LEFT);
         }
      }
   }

   public final void update() {
      if (this.alpha == 255) {
         this.frameCounter++;
         if (this.frameCounter >= 10) {
            this.frameCounter = 0;
            this.pageIndex++;
            if (this.pageIndex >= this.texts.length) {
               // With four texts, this branch runs when pageIndex reaches 4, after the fourth page
               // has been held.
               this.game.setScene(new LevelScreen(this.game, 0, 0, 0));
            } else {
               this.layoutPage();
               this.alpha = 0;
            }
         }
      } else {
         // The level goes 0, 4, …, 252, then 256 is clamped to 255. That takes 64 updates to reach
         // full brightness, plus 10 more before the page changes.
         this.alpha += 4;
         if (this.alpha >= 255) {
            this.alpha = 255;
         }
      }
   }
}
