package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite {
   private GameState owner;
   private AnimationPlayer walkAnim;
   private AnimationPlayer hitAnim;
   private boolean finished;
   private int posX;
   private int posY;
   private int speed;

   public MovingSprite(GameState owner, short walkSpriteId, short hitSpriteId) {
      this.owner = owner;
      this.walkAnim = new AnimationPlayer(walkSpriteId);
      this.hitAnim = new AnimationPlayer(hitSpriteId);
      // Starts at the hook's position and moves speed pixels along the hook angle each update.
      this.posX = owner.getHook().getStartX();
      this.posY = owner.getHook().getStartY();
      this.finished = false;
      this.speed = 12;
   }

   public void paint(Graphics g) {
      if(this.finished) {
         this.hitAnim.draw(g, this.posX, this.posY, (byte)0);
      } else {
         this.walkAnim.draw(g, this.posX, this.posY, (byte)0);
      }

   }

   public void update() {
      if(!this.finished) {
         // Step along the hook's angle using fixed-point math.
         this.posX += FixedMath.round(Vector2D.xComponent(FixedMath.toFixed(this.speed), FixedMath.toFixed(this.owner.getHook().getAngle())));
         this.posY += FixedMath.round(Vector2D.yComponent(FixedMath.toFixed(this.speed), FixedMath.toFixed(this.owner.getHook().getAngle())));
         // Landing happens on reaching the target y, not x. It stops the hook, shows the HUD item
         // 1 and switches to the hit animation.
         if(this.posY >= this.owner.getHook().getTarget()) {
            this.finished = true;
            this.owner.getHook().stop();
            this.owner.getHud().show(1);
         }

         // The walk animation loops for as long as it moves.
         if(this.walkAnim.nextFrame()) {
            this.walkAnim.reset();
         }
      } else if(this.hitAnim.nextFrame()) {
         this.hitAnim.reset();
         this.owner.clearPopup();
      }

   }
}
