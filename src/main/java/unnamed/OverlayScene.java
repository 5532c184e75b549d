/*
 * Scene that GameThread shows while another scene loads; GameThread sets the pending scene as its
 * parent.
 */
package unnamed;

public abstract class OverlayScene extends GameScene {
    private GameScene parent;

    public OverlayScene(GameThread gameThread) {
        super(gameThread);
    }

    protected final GameScene getParent() {
        return this.parent;
    }

    public final void setParent(GameScene scene) {
        this.parent = scene;
    }
}
