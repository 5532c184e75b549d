package unnamed;

public final class BossBehavior extends GameActor {
  public BossBehavior(BitReader reader) {
    super(reader);
  }

  public final void onBlownUp(ActorInstance actor) {
    super.onBlownUp(actor);
    actor.getStage().markFinished();
  }

  /**
   * The goal is made to count before the base collect handling. When blown up, the stage is marked
   * finished after the base handling.
   */
  public final void onCollected(ActorInstance actor) {
    actor.getStage().countGoal();
    super.onCollected(actor);
  }
}
