package unnamed;

public final class BounceBehavior extends GameActor {
    private int radius;
    private int boostHeight;
    private int duration;

    public BounceBehavior(BitReader reader) {
        super(reader);
        this.radius = reader.readInt();
        this.boostHeight = reader.readInt();
        this.duration = reader.readInt();
        // The rate becomes a random value between its read rate and radius, assuming nextRandom
        // stays below its bound.
        this.rate += RandomUtil.nextRandom(this.radius - this.rate, true);
    }

    public final void onPress(ActorInstance instance) {
        // Adds money between boostHeight and duration, by the same bound.
        instance.getStage().addMoney(this.boostHeight + RandomUtil.nextRandom(this.duration - this.boostHeight, true));
        super.onPress(instance);
    }
}
