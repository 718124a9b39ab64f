/*
 * Holds one int resource ID as a compile-time constant.
 */
package app.ids;

public final class ResourceIdsB {
    public static final int resourceId = 2131165281;
}
