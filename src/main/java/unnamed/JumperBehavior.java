package unnamed;

import javax.microedition.lcdui.Graphics;

public final class JumperBehavior extends BonusEffect {
  private int speed;

  public JumperBehavior(BitReader reader) {
    super(reader);
    this.direction = reader.readByte();
    this.distance = reader.readSigned12();
    this.speed = 2;
  }

  public final void draw(Graphics graphics, ActorInstance actor) {
    if (actor.isFlipped()) {
      actor.getAnimation().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte)0);
    } else {
      actor.getAnimation().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte)4);
    }

  }

  public final void tick(ActorInstance actor) {
    super.tick(actor);
    // In state 1 the actor moves speed (2) px per update. Direction 0 moves it left; any other
    // value moves it right.
    if (actor.getState() == 1) {
      if (actor.getDirection() == 0) {
        actor.setOriginX(actor.getOriginX() - this.speed);
        actor.setStepCount(actor.getStepCount() + this.speed);
      } else {
        actor.setOriginX(actor.getOriginX() + this.speed);
        actor.setStepCount(actor.getStepCount() + this.speed);
      }

      // Reverse direction once the full distance has been covered.
      if (actor.getStepCount() >= actor.getDistance()) {
        // Restarting the count makes each leg cover getDistance pixels, e.g. distance 40 takes 20
        // updates.
        // The flipped flag is set while moving right.
        actor.setStepCount(0);
        if (actor.getDirection() == 0) {
          actor.setDirection(1);
          actor.setFlipped(true);
        } else {
          actor.setDirection(0);
          actor.setFlipped(false);
        }
      }
    }

  }
}
