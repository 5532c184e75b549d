package unnamed;

/**
 * Collects key codes into two bitmasks, pressed and held. The bits build up until they are
 * consumed.
 */
public final class KeyState {
   private int pressed = 0;
   private int held = 0;

   // Maps a raw key code to its bit in the pressed mask.
   public void addPressed(int keyCode) {
      if(keyCode == KeyCodes.KEY_UP) {
         this.pressed = this.pressed | KeyCodes.UP;
      } else if(keyCode == KeyCodes.KEY_DOWN) {
         this.pressed = this.pressed | KeyCodes.DOWN;
      } else if(keyCode == KeyCodes.KEY_LEFT) {
         this.pressed = this.pressed | KeyCodes.LEFT;
      } else if(keyCode == KeyCodes.KEY_RIGHT) {
         this.pressed = this.pressed | KeyCodes.RIGHT;
      } else if(keyCode == KeyCodes.KEY_FIRE) {
         this.pressed = this.pressed | KeyCodes.FIRE;
      } else if(keyCode == KeyCodes.KEY_SOFT_LEFT) {
         this.pressed = this.pressed | KeyCodes.SOFT_LEFT;
      } else if(keyCode == KeyCodes.KEY_SOFT_RIGHT) {
         this.pressed = this.pressed | KeyCodes.SOFT_RIGHT;
      } else if(keyCode == KeyCodes.KEY_NUM0) {
         this.pressed = this.pressed | KeyCodes.NUM0;
      } else if(keyCode == KeyCodes.KEY_NUM1) {
         this.pressed = this.pressed | KeyCodes.NUM1;
      } else if(keyCode == KeyCodes.KEY_NUM2) {
         this.pressed = this.pressed | KeyCodes.NUM2;
      } else if(keyCode == KeyCodes.KEY_NUM3) {
         this.pressed = this.pressed | KeyCodes.NUM3;
      } else if(keyCode == KeyCodes.KEY_NUM4) {
         this.pressed = this.pressed | KeyCodes.NUM4;
      } else if(keyCode == KeyCodes.KEY_NUM5) {
         this.pressed = this.pressed | KeyCodes.NUM5;
      } else if(keyCode == KeyCodes.KEY_NUM6) {
         this.pressed = this.pressed | KeyCodes.NUM6;
      } else if(keyCode == KeyCodes.KEY_NUM7) {
         this.pressed = this.pressed | KeyCodes.NUM7;
      } else if(keyCode == KeyCodes.KEY_NUM8) {
         this.pressed = this.pressed | KeyCodes.NUM8;
      } else if(keyCode == KeyCodes.KEY_NUM9) {
         this.pressed = this.pressed | KeyCodes.NUM9;
      } else if(keyCode == KeyCodes.KEY_STAR) {
         this.pressed = this.pressed | KeyCodes.STAR;
      } else if(keyCode == KeyCodes.KEY_POUND) {
         this.pressed = this.pressed | KeyCodes.POUND;
      }

   }

   // Maps a raw key code to its bit in the held mask.
   public void addHeld(int keyCode) {
      if(keyCode == KeyCodes.KEY_UP) {
         this.held = this.held | KeyCodes.UP;
      } else if(keyCode == KeyCodes.KEY_DOWN) {
         this.held = this.held | KeyCodes.DOWN;
      } else if(keyCode == KeyCodes.KEY_LEFT) {
         this.held = this.held | KeyCodes.LEFT;
      } else if(keyCode == KeyCodes.KEY_RIGHT) {
         this.held = this.held | KeyCodes.RIGHT;
      } else if(keyCode == KeyCodes.KEY_FIRE) {
         this.held = this.held | KeyCodes.FIRE;
      } else if(keyCode == KeyCodes.KEY_SOFT_LEFT) {
         this.held = this.held | KeyCodes.SOFT_LEFT;
      } else if(keyCode == KeyCodes.KEY_SOFT_RIGHT) {
         this.held = this.held | KeyCodes.SOFT_RIGHT;
      } else if(keyCode == KeyCodes.KEY_NUM0) {
         this.held = this.held | KeyCodes.NUM0;
      } else if(keyCode == KeyCodes.KEY_NUM1) {
         this.held = this.held | KeyCodes.NUM1;
      } else if(keyCode == KeyCodes.KEY_NUM2) {
         this.held = this.held | KeyCodes.NUM2;
      } else if(keyCode == KeyCodes.KEY_NUM3) {
         this.held = this.held | KeyCodes.NUM3;
      } else if(keyCode == KeyCodes.KEY_NUM4) {
         this.held = this.held | KeyCodes.NUM4;
      } else if(keyCode == KeyCodes.KEY_NUM5) {
         this.held = this.held | KeyCodes.NUM5;
      } else if(keyCode == KeyCodes.KEY_NUM6) {
         this.held = this.held | KeyCodes.NUM6;
      } else if(keyCode == KeyCodes.KEY_NUM7) {
         this.held = this.held | KeyCodes.NUM7;
      } else if(keyCode == KeyCodes.KEY_NUM8) {
         this.held = this.held | KeyCodes.NUM8;
      } else if(keyCode == KeyCodes.KEY_NUM9) {
         this.held = this.held | KeyCodes.NUM9;
      } else if(keyCode == KeyCodes.KEY_STAR) {
         this.held = this.held | KeyCodes.STAR;
      } else if(keyCode == KeyCodes.KEY_POUND) {
         this.held = this.held | KeyCodes.POUND;
      }

   }

   /**
    * Only peeks at the mask; it does not clear it.
    */
   public boolean hasPressed() {
      return this.pressed != 0;
   }

   public boolean hasHeld() {
      return this.held != 0;
   }

   /**
    * Returns the built-up mask and clears it. Each press is reported only once, so a caller that
    * drops the result loses those keys.
    */
   public int consumePressed() {
      int result = this.pressed;
      this.pressed = 0;
      return result;
   }

   /**
    * Read-and-clear, as for pressed. Held bits come back only if addHeld is called again.
    */
   public int consumeHeld() {
      int result = this.held;
      this.held = 0;
      return result;
   }
}
