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
   * The goal is made to count before base press handling. On release, the stage is marked finished
   * after base handling.
   */
  public final void onCollected(ActorInstance actor) {
    actor.getStage().countGoal();
    super.onCollected(actor);
  }
}
