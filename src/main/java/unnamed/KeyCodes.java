/*
 * Holds two code tables: the raw codes the canvas receives, and one bit per key. With one bit per
 * key, several held keys fit in one int and are tested with a mask, as in keyCode &
 * KeyCodes.SOFT_RIGHT.
 */
package unnamed;

/**
 * Raw key codes of the phone, and the bit that KeyState sets for each of them.
 */
public final class KeyCodes {
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    /**
     * The digit, star and pound codes equal the MIDP Canvas KEY_ constants, which are the
     * character codes of '0' to '9', '*' and '#'.
     */
    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_STAR = 42;
    public static final int KEY_POUND = 35;

    /**
     * The bits run from UP at 1 to POUND at 1 << 18, which is 262144. Each is a distinct power of
     * two, so no two keys share a bit.
     */
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int FIRE = 1 << 4;
    public static final int SOFT_LEFT = 1 << 5;
    public static final int SOFT_RIGHT = 1 << 6;
    public static final int NUM0 = 1 << 7;
    public static final int NUM1 = 1 << 8;
    public static final int NUM2 = 1 << 9;
    public static final int NUM3 = 1 << 10;
    public static final int NUM4 = 1 << 11;
    public static final int NUM5 = 1 << 12;
    public static final int NUM6 = 1 << 13;
    public static final int NUM7 = 1 << 14;
    public static final int NUM8 = 1 << 15;
    public static final int NUM9 = 1 << 16;
    public static final int STAR = 1 << 17;
    public static final int POUND = 1 << 18;
}
