package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A kind of thing in the mine, shared by all its placed instances. Its record starts with the
 * animation id and the weight that slows the hook.
 */
public abstract class GameActor {
    protected int aniId;
    protected int weight;
    protected int direction;
    protected int distance;

    /**
     * The record order is fixed: readSigned12 for the animation id, then readInt for the weight.
     * Subclass fields follow, since super runs first.
     */
    public GameActor(BitReader reader) {
        aniId = reader.readSigned12();
        weight = reader.readInt();
    }

    public final int getWeight() {
        return weight;
    }

    public final int getDirection() {
        return direction;
    }

    public final int getDistance() {
        return distance;
    }

    public final void setAnimation(ActorInstance actor) {
        actor.setAnimation(new AnimationPlayer(aniId));
    }

    public void request() {
        ResourceManager.getInstance().requestAni(aniId, null);
    }

    public void draw(Graphics graphics, ActorInstance actor) {
        actor.getAnimation().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte) 0);
    }

    public void tick(ActorInstance actor) {
        // Loops: when the last frame ends, the animation restarts at frame 0.
        if (actor.getAnimation().nextFrame()) {
            actor.getAnimation().reset();
        }
    }

    /**
     * The hook touched it: it hangs on the hook and slows it by its weight.
     */
    public void onHooked(Hook hook, ActorInstance actor) {
        // Both onCollected and onBlownUp call gainPower, which balances the drainPower made here.
        hook.attach(actor);
        hook.drainPower();
    }

    /**
     * The hook brought it in.
     */
    public void onCollected(ActorInstance actor) {
        actor.getStage().getHook().gainPower();
        actor.getStage().removeActor(actor.getIndex());
    }

    /**
     * It was blown up.
     */
    public void onBlownUp(ActorInstance actor) {
        actor.getStage().getHook().gainPower();
        actor.getStage().removeActor(actor.getIndex());
    }

    /**
     * The instance plays aniId from its first frame.
     */
    public final void start(ActorInstance actor) {
        // A new AnimationPlayer is made each time, so any earlier progress is dropped.
        setAnimation(actor);
    }
}
