/*
 * Turns raw key codes into KeyCodes bits. Each add call ORs at most one bit into the pressed or
 * released field, so a repeated key leaves the mask as it was and a code not in the list is
 * ignored. The two masks never affect each other. A caller can poll hasPressed or hasReleased,
 * which only read, and a consume call then returns the gathered mask and sets it to zero, so each
 * batch of keys is handed out once.
 */
package unnamed;

/**
 * Collects key codes into two bitmasks, pressed and released. The bits build up until they are
 * consumed.
 */
public final class KeyState {
   /**
    * Holds the KeyCodes bits OR-ed in since the last consumePressed; zero means none are pending.
    */
   private int pressed = 0;
   /**
    * Same rule as pressed, but filled by addReleased and cleared by consumeReleased.
    */
   private int released = 0;

   // Maps a raw key code to its bit in the pressed mask.
   public void addPressed(int keyCode) {
      // The chain tests the codes in order and stops at the first match, so one call sets at most
      // one bit. For example, KEY_UP then KEY_FIRE leaves pressed as UP | FIRE, and KEY_UP again
      // changes nothing.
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

   // Maps a raw key code to its bit in the released mask.
   public void addReleased(int keyCode) {
      // Mirrors addPressed, so one key can have its bit set in both masks at once if both calls
      // come before any consume.
      if(keyCode == KeyCodes.KEY_UP) {
         this.released = this.released | KeyCodes.UP;
      } else if(keyCode == KeyCodes.KEY_DOWN) {
         this.released = this.released | KeyCodes.DOWN;
      } else if(keyCode == KeyCodes.KEY_LEFT) {
         this.released = this.released | KeyCodes.LEFT;
      } else if(keyCode == KeyCodes.KEY_RIGHT) {
         this.released = this.released | KeyCodes.RIGHT;
      } else if(keyCode == KeyCodes.KEY_FIRE) {
         this.released = this.released | KeyCodes.FIRE;
      } else if(keyCode == KeyCodes.KEY_SOFT_LEFT) {
         this.released = this.released | KeyCodes.SOFT_LEFT;
      } else if(keyCode == KeyCodes.KEY_SOFT_RIGHT) {
         this.released = this.released | KeyCodes.SOFT_RIGHT;
      } else if(keyCode == KeyCodes.KEY_NUM0) {
         this.released = this.released | KeyCodes.NUM0;
      } else if(keyCode == KeyCodes.KEY_NUM1) {
         this.released = this.released | KeyCodes.NUM1;
      } else if(keyCode == KeyCodes.KEY_NUM2) {
         this.released = this.released | KeyCodes.NUM2;
      } else if(keyCode == KeyCodes.KEY_NUM3) {
         this.released = this.released | KeyCodes.NUM3;
      } else if(keyCode == KeyCodes.KEY_NUM4) {
         this.released = this.released | KeyCodes.NUM4;
      } else if(keyCode == KeyCodes.KEY_NUM5) {
         this.released = this.released | KeyCodes.NUM5;
      } else if(keyCode == KeyCodes.KEY_NUM6) {
         this.released = this.released | KeyCodes.NUM6;
      } else if(keyCode == KeyCodes.KEY_NUM7) {
         this.released = this.released | KeyCodes.NUM7;
      } else if(keyCode == KeyCodes.KEY_NUM8) {
         this.released = this.released | KeyCodes.NUM8;
      } else if(keyCode == KeyCodes.KEY_NUM9) {
         this.released = this.released | KeyCodes.NUM9;
      } else if(keyCode == KeyCodes.KEY_STAR) {
         this.released = this.released | KeyCodes.STAR;
      } else if(keyCode == KeyCodes.KEY_POUND) {
         this.released = this.released | KeyCodes.POUND;
      }

   }

   /**
    * Only reads the mask; consumePressed is what takes the bits and clears them.
    */
   public boolean hasPressed() {
      return this.pressed != 0;
   }

   public boolean hasReleased() {
      return this.released != 0;
   }

   public int consumePressed() {
      // Reads before clearing, so the full mask is returned; a second call with no add in between
      // returns 0.
      int result = this.pressed;
      this.pressed = 0;
      return result;
   }

   /**
    * Read-and-clear, as for pressed. Released bits come back only if addReleased is called again.
    */
   public int consumeReleased() {
      int result = this.released;
      this.released = 0;
      return result;
   }
}
