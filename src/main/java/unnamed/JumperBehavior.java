package unnamed;

import javax.microedition.lcdui.Graphics;

public final class JumperBehavior extends BonusEffect {
  private int hookSpeed;

  public JumperBehavior(BitReader reader) {
    super(reader);
    this.phases = reader.readByte();
    this.level = reader.readSigned12();
    this.hookSpeed = 2;
  }

  public final void draw(Graphics graphics, ActorInstance actor) {
    if (actor.isFlipped()) {
      actor.getTarget().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte)0);
    } else {
      actor.getTarget().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte)4);
    }

  }

  public final void tick(ActorInstance actor) {
    super.tick(actor);
    // In state 1 the actor moves hookSpeed (2) px per update. Limit 0 moves it left; any other
    // value moves it right.
    if (actor.getState() == 1) {
      if (actor.getLimit() == 0) {
        actor.setOriginX(actor.getOriginX() - this.hookSpeed);
        actor.setStepCount(actor.getStepCount() + this.hookSpeed);
      } else {
        actor.setOriginX(actor.getOriginX() + this.hookSpeed);
        actor.setStepCount(actor.getStepCount() + this.hookSpeed);
      }

      // Reverse direction once the full distance has been covered.
      if (actor.getStepCount() >= actor.getSize()) {
        // Restarting the count makes each leg cover getSize pixels, e.g. size 40 takes 20 updates.
        // The flipped flag is set while moving right.
        actor.setStepCount(0);
        if (actor.getLimit() == 0) {
          actor.setLimit(1);
          actor.setFlipped(true);
        } else {
          actor.setLimit(0);
          actor.setFlipped(false);
        }
      }
    }

  }
}
