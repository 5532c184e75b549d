/*
 * Actor that reads a bonus amount after its base data and adds it to the stage's money when
 * collected.
 */
package unnamed;

public class BonusEffect extends GameActor {

    private int bonusValue;

    public BonusEffect(BitReader reader) {
        super(reader);
        bonusValue = reader.readInt();
    }

    public final void onCollected(ActorInstance actor) {
        actor.getStage().addMoney(bonusValue);
        super.onCollected(actor);
    }

}
