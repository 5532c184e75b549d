package unnamed;

/**
 * Item 2: thrown at once at the catch on the hook, which it blows up; it has no lasting effect.
 */
public final class BombItem extends ItemBase {
    private static final short FLIGHT_ANI = 37;
    private static final short BLAST_ANI = 38;

    public BombItem(int type) {
        // The type argument is ignored. Id 2 also picks this item's slot in the record store.
        super(2);
        price = 100;
        name = "\u70b8\u5f39";
        description = "\u94a9\u5b50\u6293\u5230\u7269\u54c1\u540e\u6309\u2191\u952e\u4f7f\u7528,\u53ef\u5c06\u7269\u54c1\u70b8\u6389";
    }

    public final void apply(Stage stage) {
        // One is spent directly instead of through useItem, so framesLeft stays 0 and no timed
        // effect or remove follows.
        addCount(-1);
        stage.throwBomb(FLIGHT_ANI, BLAST_ANI);
    }

    public final void loadImages() {
        iconLarge = new Icon(41);
        iconLarge.request();
        iconSmall = new Icon(18);
        iconSmall.request();
        // Both animations are marked with the icons so the next loadPending reads them.
        ResourceManager.getInstance().requestAni(FLIGHT_ANI, null);
        ResourceManager.getInstance().requestAni(BLAST_ANI, null);
    }
}
