package unnamed;

public final class BossBehavior extends GameActor {
  public BossBehavior(BitReader reader) {
    super(reader);
  }

  public final void onRelease(ActorInstance actor) {
    super.onRelease(actor);
    actor.getStage().markFinished();
  }

  /**
   * The stage is suspended before base press handling. On release, the stage is marked finished
   * after base handling.
   */
  public final void onPress(ActorInstance actor) {
    actor.getStage().suspend();
    super.onPress(actor);
  }
}
