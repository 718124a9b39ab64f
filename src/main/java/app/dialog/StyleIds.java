/*
 * Holds one constant int id, assigned once in a static initializer.
 */
package app.dialog;

public final class StyleIds {

    public static final int themeId;

    static {
        themeId = 2131820599;
    }
}
