package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite {
   private Stage owner;
   private AnimationPlayer flightAnim;
   private AnimationPlayer blastAnim;
   private boolean finished;
   private int posX;
   private int posY;
   private int speed;

   public MovingSprite(Stage owner, short flightAniId, short blastAniId) {
      this.owner = owner;
      this.flightAnim = new AnimationPlayer(flightAniId);
      this.blastAnim = new AnimationPlayer(blastAniId);
      // Starts at the hook's position and moves speed pixels along the hook angle each update.
      this.posX = owner.getHook().getAnchorX();
      this.posY = owner.getHook().getStartY();
      this.finished = false;
      this.speed = 12;
   }

   public void paint(Graphics g) {
      if(this.finished) {
         this.blastAnim.draw(g, this.posX, this.posY, (byte)0);
      } else {
         this.flightAnim.draw(g, this.posX, this.posY, (byte)0);
      }

   }

   public void update() {
      if(!this.finished) {
         // Step along the hook's angle using fixed-point math.
         this.posX += FixedMath.round(PolarMath.offsetX(FixedMath.toFixed(this.speed), FixedMath.toFixed(this.owner.getHook().getSwingAngle())));
         this.posY += FixedMath.round(PolarMath.offsetY(FixedMath.toFixed(this.speed), FixedMath.toFixed(this.owner.getHook().getSwingAngle())));
         // Landing happens on reaching the target y, not x. It stops the hook, shows the HUD item
         // 1 and switches to the blast animation.
         if(this.posY >= this.owner.getHook().getTipY()) {
            this.finished = true;
            this.owner.getHook().detach();
            this.owner.getHud().setDisplayMode(1);
         }

         // The flight animation loops for as long as it moves.
         if(this.flightAnim.nextFrame()) {
            this.flightAnim.reset();
         }
      } else if(this.blastAnim.nextFrame()) {
         this.blastAnim.reset();
         this.owner.clearBomb();
      }

   }
}
