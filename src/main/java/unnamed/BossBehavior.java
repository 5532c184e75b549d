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
   * The goal is made to count before base press handling. On release, the stage is marked finished
   * after base handling.
   */
  public final void onPress(ActorInstance actor) {
    actor.getStage().countGoal();
    super.onPress(actor);
  }
}
