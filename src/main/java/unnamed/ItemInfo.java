/*
 * Plain record of an item's display and shop data: title, description, icon name, name, tip, price
 * and count. Getters are public and setters are package-private, so only code in this package
 * fills it in. No value is checked, and strings that are never set stay null.
 */
package unnamed;

public final class ItemInfo {

    private String title;

    private String description;

    private String iconName;

    private String name;

    private String tip;

    private int price;

    private int count;

    public final int getPrice() {
        return price;
    }

    public final String getName() {
        return name;
    }

    public final String getIconName() {
        return iconName;
    }

    public final int getCount() {
        return count;
    }

    public final String getDescription() {
        return description;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTip() {
        return tip;
    }

    final void setTitle(String s) {
        title = s;
    }

    final void setDescription(String s) {
        description = s;
    }

    final void setCount(int i) {
        count = i;
    }

    final void setIconName(String s) {
        iconName = s;
    }

    final void setName(String s) {
        name = s;
    }

    final void setPrice(int i) {
        price = i;
    }

    final void setTip(String s) {
        tip = s;
    }

}
