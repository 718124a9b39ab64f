/*
 * Holds a single integer view id constant, assigned once in the static initializer.
 */
package app.viewmodel;

public final class ResourceIds {
    public static final int viewId;

    static {
        viewId = 2131297019;
    }
}
