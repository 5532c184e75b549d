/*
 * While its effect lasts, turns each actor whose column maps to a BounceBehavior object into
 * column param 6. On removal it returns each turned actor to its previous column.
 */
package unnamed;

/**
 * Item 0: every mystery bag becomes the better bag of param 6 while it lasts.
 */
public final class LuckyGrassItem extends ItemBase {

    public LuckyGrassItem(int type) {
        super(0);
        price = 200;
        name = "\u5e78\u8fd0\u8349";
        description = "\u4f7f\u7528\u540e,\u795e\u79d8\u888b\u91cc\u7684\u91d1\u94b1\u66f4\u591a,\u6709\u6548\u65f6\u95f415\u79d2";
    }

    public final void apply(Stage stage) {
        super.apply(stage);
        ObjectManager manager = stage.getActorManager();
        for (int i = 0; i < manager.getSprites().length; i++) {
            ActorInstance actor = manager.getSprites()[i];
            // Skipping actors already at param 6 means apply, which runs every frame, does not
            // call setColumn again on a bag it has already turned.
            if (actor != null && actor.getColumn() != manager.getParam(6) && manager.getObject(actor.getColumn()) instanceof BounceBehavior) {
                actor.setColumn(manager.getParam(6));
            }
        }
    }

    public final void remove(Stage stage) {
        ObjectManager manager = stage.getActorManager();
        for (int i = 0; i < manager.getSprites().length; i++) {
            ActorInstance actor = manager.getSprites()[i];
            // Actors whose previous column was already param 6 keep that column.
            if (actor != null && actor.getColumn() == manager.getParam(6) && actor.getPreviousColumn() != manager.getParam(6)) {
                actor.setColumn(actor.getPreviousColumn());
            }
        }
    }

    public final void loadImages() {
        iconLarge = new Icon(39);
        iconLarge.request();
        iconSmall = new Icon(16);
        iconSmall.request();
    }
}
