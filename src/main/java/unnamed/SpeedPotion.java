/*
 * Shop item of type 4 priced at 200 that adds the hook's boost power while applied and takes it
 * away again on remove.
 */
package unnamed;

public final class SpeedPotion extends ItemBase {

    public SpeedPotion(int i) {
        super(4);
        price = 200;
        name = "\u751F\u529B\u6C34";
        description = "\u4F7F\u7528\u540E,\u94A9\u5B50\u4F38\u7F29\u901F\u5EA6\u52A0\u5FEB1\u500D,\u6709\u6548\u65F6\u95F410\u79D2";
    }

    public final void apply(Stage stage) {
        super.apply(stage);
        // Hook guards the boost with a flag, so applying twice does not stack.
        stage.getHook().enableBoost();
    }

    public final void remove(Stage stage) {
        stage.getHook().disableBoost();
    }

    public final void loadImages() {
        iconLarge = new Icon(43);
        iconLarge.request();
        iconSmall = new Icon(20);
        iconSmall.request();
    }

}
