package unnamed;

/**
 * One of the five items. Its count is kept in the "Tool" record store, slot id, so bought items
 * outlast the session. A used item runs for the seconds its description gives (20 frames a
 * second); ModuleRegistry.dispatch applies it every frame while isAvailable, and remove runs once
 * after the last apply.
 */
public abstract class ItemBase {
    protected int price;
    protected String name;
    protected String description;
    protected Icon iconLarge;
    protected Icon iconSmall;
    private int id;
    private int count;
    private int framesLeft;
    private Stage target;

    public ItemBase(int id) {
        this.id = id;
        // The count is read once when the item is built, and the store is opened and closed for
        // each access.
        ItemStore store = new ItemStore();
        store.open();
        count = store.getValue(id);
        store.close();
    }

    public abstract void loadImages();

    public final String getName() {
        return name;
    }

    public final Icon getIcon() {
        return iconLarge;
    }

    public final Icon getCountIcon() {
        return iconSmall;
    }

    public final int getCount() {
        return count;
    }

    public final void addCount(int n) {
        ItemStore store = new ItemStore();
        store.open();
        // The stored value is reread before n is added, so the store wins over the cached count. n
        // may be negative, and no lower bound is applied here.
        count = store.getValue(id) + n;
        store.setValue(id, count);
        store.save();
        store.close();
    }

    /**
     * Spends one and starts the effect; the seconds are the digits before the last '秒' of the
     * description.
     */
    public void useItem(Stage stage) {
        addCount(-1);
        target = stage;
        int seconds = 0;
        // The loop walks left from the character before the last '秒'. For a description ending in
        // 15 and then that character, it reads 5*1 + 1*10 = 15 seconds, so framesLeft is 300. No
        // digits there gives 0.
        for (int i = description.lastIndexOf('\u79d2') - 1, place = 1; i >= 0 && Character.isDigit(description.charAt(i)); i--, place *= 10) {
            seconds += (description.charAt(i) - '0') * place;
        }
        framesLeft = seconds * 20;
    }

    /**
     * True while the effect lasts; the first call after its end removes it.
     */
    public final boolean isAvailable() {
        // target doubles as the running flag: clearing it first makes remove run once and lets
        // isUsable turn true again.
        if (framesLeft <= 0 && target != null) {
            Stage stage = target;
            target = null;
            remove(stage);
        }
        return framesLeft > 0;
    }

    public void apply(Stage stage) {
        // Each call spends one frame of the effect.
        target = stage;
        framesLeft--;
    }

    public void remove(Stage stage) {
    }

    /**
     * target is set by useItem and cleared only in isAvailable, so an item cannot be used again
     * until its effect has ended and been removed.
     */
    public final boolean isUsable() {
        return target == null;
    }
}
