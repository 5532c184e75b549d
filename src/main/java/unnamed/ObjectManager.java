/*
 * Reads one level's actor data from a BitReader in a fixed order. First come a count and that many
 * typed behavior objects, then a count and that many actor instances that refer to behaviors by
 * column, then seven parameter bytes. The manager owns both arrays. Removing a sprite leaves a
 * null slot, which the render and tick loops skip. requestAnimations runs over the behaviors, one
 * call per behavior, not per instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ObjectManager {
    private GameActor[] objects;
    private ActorInstance[] sprites;
    private boolean special;
    private byte[] params;

    public ObjectManager(BitReader reader, Stage stage, int cameraY) {
        int objCount = reader.readInt();
        this.objects = new GameActor[objCount];

        for (int i = 0; i < objCount; ++i) {
            int type = reader.readByte();

            // An unknown type leaves its slot null, which requestAnimations and any actor using
            // that column will hit.
            switch (type) {
                case 0:
                    this.objects[i] = new BonusEffect(reader);
                    break;
                case 1:
                    this.objects[i] = new JumperBehavior(reader);
                    break;
                case 2:
                    this.objects[i] = new MapScene(reader);
                    break;
                case 3:
                    this.objects[i] = new BossBehavior(reader);
                    // The level is flagged special if any behavior of type 3 is read.
                    this.special = true;
                    break;
                case 4:
                    this.objects[i] = new BounceBehavior(reader);
                    break;
                default:
                    break;
            }
        }

        // Instances are read after every behavior, because each instance constructor looks up its
        // behavior in objects by column.
        this.sprites = new ActorInstance[reader.readInt()];

        for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i] =
                    new ActorInstance(reader, this.objects, stage, i, cameraY);
        }

        // Exactly seven bytes are read, so getParam accepts indices 0 to 6.
        this.params = new byte[7];

        for (int i = 0; i < this.params.length; ++i) {
            this.params[i] = reader.readByte();
        }

    }

    public final byte getParam(int index) {
        return this.params[index];
    }

    public final boolean isSpecial() {
        return this.special;
    }

    public final GameActor getObject(int index) {
        return this.objects[index];
    }

    public final ActorInstance[] getSprites() {
        return this.sprites;
    }

    public final void removeSprite(int index) {
        // The slot is nulled rather than compacted, so each remaining sprite's getIndex still
        // matches its slot.
        this.sprites[index] = null;
    }

    public final void requestAnimations() {
        for (int i = 0; i < this.objects.length; ++i) {
            this.objects[i].request();
        }

    }

    public final void renderSprites(Graphics graphics) {
        for (int i = 0; i < this.sprites.length; ++i) {
            if (this.sprites[i] != null) {
                this.sprites[i].render(graphics);
            }
        }

    }

    /**
     * Ticks each sprite still present, in slot order.
     */
    public final void finishSprites() {
        for (int i = 0; i < this.sprites.length; ++i) {
            if (this.sprites[i] != null) {
                this.sprites[i].tick();
            }
        }

    }
}
