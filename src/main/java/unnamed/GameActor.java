package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A kind of thing in the mine, shared by all its placed instances. Its record starts with the
 * animation id and the weight that slows the hook.
 */
public abstract class GameActor {
    protected int aniId;
    protected int rate;
    protected int phases;
    protected int level;

    public GameActor(BitReader reader) {
        aniId = reader.readSigned12();
        rate = reader.readInt();
    }

    public final int getRate() {
        return rate;
    }

    public final int getPhases() {
        return phases;
    }

    public final int getLevel() {
        return level;
    }

    public final void setAnimation(ActorInstance actor) {
        actor.setTarget(new AnimationPlayer(aniId));
    }

    public void playSound() {
        ResourceManager.getInstance().requestAni(aniId, null);
    }

    public void draw(Graphics graphics, ActorInstance actor) {
        actor.getTarget().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte) 0);
    }

    public void tick(ActorInstance actor) {
        if (actor.getTarget().nextFrame()) {
            actor.getTarget().reset();
        }
    }

    /**
     * The hook touched it: it hangs on the hook and slows it by its weight.
     */
    public void onAction(Hook hook, ActorInstance actor) {
        hook.attach(actor);
        hook.drainPower();
    }

    /**
     * The hook brought it in.
     */
    public void onPress(ActorInstance actor) {
        actor.getStage().getHook().gainPower();
        actor.getStage().removeActor(actor.getIndex());
    }

    /**
     * It was blown up.
     */
    public void onRelease(ActorInstance actor) {
        actor.getStage().getHook().gainPower();
        actor.getStage().removeActor(actor.getIndex());
    }

    /**
     * The instance plays aniId from its first frame.
     */
    public final void start(ActorInstance actor) {
        setAnimation(actor);
    }
}
