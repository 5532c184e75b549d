/*
 * Draws a header: a body icon centered gap px below the title, the title icon centered at the top,
 * and bar tiles across the full width, drawn last so they cover the title's lower barOffset px.
 * load must run before paint or getBodyX, since only load creates the icons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TitleBar {
   private short spriteId;
   private Icon titleIcon;
   private Icon barTile;
   private Icon bodyIcon;
   private int barOffset;
   private int gap;

   public TitleBar(short spriteId) {
      this.spriteId = spriteId;
      this.gap = 5;
      this.barOffset = 6;
   }

   public void load() {
      this.titleIcon = new Icon(this.spriteId);
      this.titleIcon.request();
      this.barTile = new Icon(44);
      this.barTile.request();
      this.bodyIcon = new Icon(0);
      this.bodyIcon.request();
   }

   public int getBodyX() {
      return (GameScene.screenWidth - this.bodyIcon.getWidth()) / 2;
   }

   public void paint(Graphics g) {
      this.bodyIcon.draw(g, (GameScene.screenWidth - this.bodyIcon.getWidth()) / 2, this.titleIcon.getHeight() + this.gap, 0);
      this.titleIcon.draw(g, (GameScene.screenWidth - this.titleIcon.getWidth()) / 2, 0, 0);

      // Tile the bar across the whole screen width.
      for(int i = 0; i < (GameScene.screenWidth % this.barTile.getWidth() == 0?GameScene.screenWidth / this.barTile.getWidth():GameScene.screenWidth / this.barTile.getWidth() + 1); ++i) {
         this.barTile.draw(g, i * this.barTile.getWidth(), this.titleIcon.getHeight() - this.barOffset, 0);
      }

   }
}
