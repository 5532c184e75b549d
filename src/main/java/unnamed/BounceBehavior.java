package unnamed;

public final class BounceBehavior extends GameActor {
    private int maxWeight;
    private int minMoney;
    private int maxMoney;

    public BounceBehavior(BitReader reader) {
        super(reader);
        this.maxWeight = reader.readInt();
        this.minMoney = reader.readInt();
        this.maxMoney = reader.readInt();
        // The weight becomes a random value between its read weight and maxWeight, assuming
        // nextRandom stays below its bound.
        this.weight += RandomUtil.nextRandom(this.maxWeight - this.weight, true);
    }

    public final void onCollected(ActorInstance instance) {
        // Adds money between minMoney and maxMoney, by the same bound.
        instance.getStage().addMoney(this.minMoney + RandomUtil.nextRandom(this.maxMoney - this.minMoney, true));
        super.onCollected(instance);
    }
}
