/*
 * Each frame while its effect lasts, moves every sprite in the object manager from column param 4
 * to column param 5. On removal it moves back only the sprites whose previous column was param 4.
 */
package unnamed;

/**
 * Item 3: diamonds of column param 4 become param 5 while it lasts.
 */
public final class DiamondUpgradeItem extends ItemBase {

    public DiamondUpgradeItem(int type) {
        super(3);
        price = 300;
        name = "\u94bb\u77f3\u5347\u503c";
        description = "\u4f7f\u7528\u540e,\u94bb\u77f3\u7684\u4ef7\u503c\u63d0\u9ad8,\u6709\u6548\u65f6\u95f415\u79d2";
    }

    public final void apply(Stage stage) {
        // super.apply counts down the frames left before the columns are rewritten.
        super.apply(stage);
        ObjectManager manager = stage.getActorManager();
        for (int i = 0; i < manager.getSprites().length; i++) {
            if (manager.getSprites()[i] != null && manager.getSprites()[i].getColumn() == manager.getParam(4)) {
                manager.getSprites()[i].setColumn(manager.getParam(5));
            }
        }
    }

    public final void remove(Stage stage) {
        ObjectManager manager = stage.getActorManager();
        for (int i = 0; i < manager.getSprites().length; i++) {
            ActorInstance actor = manager.getSprites()[i];
            // The previous-column check leaves alone sprites that were already at param 5 before
            // the effect began.
            if (actor != null && actor.getColumn() == manager.getParam(5) && actor.getPreviousColumn() == manager.getParam(4)) {
                actor.setColumn(manager.getParam(4));
            }
        }
    }

    public final void loadImages() {
        iconLarge = new Icon(42);
        iconLarge.request();
        iconSmall = new Icon(19);
        iconSmall.request();
    }
}
