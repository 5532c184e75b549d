/*
 * Represents one placed actor in a stage. Its column index and position are read from a BitReader,
 * and drawing, ticking and hook, collect and blow-up events are forwarded to the GameActor object
 * selected by that column. Position, flip, step count, distance, direction and state belong to
 * this instance. The behavior object is looked up by column, so instances that share a column get
 * the same object. attach() hands the instance to its behavior once the constructor finishes and
 * again after every column change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActorInstance {
    private Stage stage;
    private int index;
    private int column;
    private int previousColumn;
    private GameActor behavior;
    private AnimationPlayer animation;
    private int state;
    private int originX;
    private int originY;
    private boolean flipped;
    private int stepCount;
    private int distance;
    private int direction;

    public ActorInstance(BitReader reader, GameActor[] objects, Stage stage, int index, int cameraY) {
        this.stage = stage;
        this.index = index;
        // The byte read here is used directly as an index into objects, so it must lie within that
        // array.
        this.column = reader.readByte();
        this.previousColumn = this.column;
        this.behavior = objects[this.column];
        this.originX = reader.readInt();
        // The stored Y is the read value shifted by cameraY; the X is kept as read.
        this.originY = cameraY + reader.readInt();
        this.state = 1;
        // Direction and distance are copied once from the first behavior; setColumn does not
        // refresh them.
        this.direction = this.behavior.getDirection();
        this.distance = this.behavior.getDistance();
        this.stepCount = 0;

        // A direction of 1 starts the actor flipped.
        if (this.direction == 1) {
            this.flipped = true;
        } else {
            this.flipped = false;
        }

        // Runs last, after every field above has been set.
        this.attach();
    }

    public final int getOriginX() {
        return this.originX;
    }

    public final void setOriginX(int value) {
        this.originX = value;
    }

    public final int getOriginY() {
        return this.originY;
    }

    public final void setOriginY(int value) {
        this.originY = value;
    }

    public final void setAnimation(AnimationPlayer animation) {
        this.animation = animation;
    }

    public final AnimationPlayer getAnimation() {
        return this.animation;
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    public final void setFlipped(boolean flip) {
        this.flipped = flip;
    }

    public final int getStepCount() {
        return this.stepCount;
    }

    public final void setStepCount(int count) {
        this.stepCount = count;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getPreviousColumn() {
        return this.previousColumn;
    }

    /**
     * Weight is not stored on the instance; it comes from whichever behavior the current column
     * selects.
     */
    public final int getWeight() {
        return this.behavior.getWeight();
    }

    private void attach() {
        this.behavior.setAnimation(this);
    }

    public final int getState() {
        return this.state;
    }

    // The argument is not used.
    public final void halt(int ignored) {
        this.state = 2;
    }

    public final Stage getStage() {
        return this.stage;
    }

    public final void setColumn(int col) {
        // Saving the old column first means getPreviousColumn reports the column before the latest
        // change, or the initial column if setColumn was never called.
        this.previousColumn = this.column;
        this.column = col;
        // The new behavior comes from the stage's actor manager rather than the array given to the
        // constructor.
        this.behavior = this.stage.getActorManager().getObject(col);
        this.attach();
    }

    public final void interact(Hook hook) {
        // The state is set to 2 before onHooked runs, so the callback already sees the changed
        // state.
        this.state = 2;
        this.behavior.onHooked(hook, this);
    }

    public final void collect() {
        this.behavior.onCollected(this);
    }

    public final void blowUp() {
        this.behavior.onBlownUp(this);
    }

    public final void render(Graphics graphics) {
        this.behavior.draw(graphics, this);
    }

    public final void tick() {
        this.behavior.tick(this);
    }
}
