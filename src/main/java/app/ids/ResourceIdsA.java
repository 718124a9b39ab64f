/*
 * Holds one int resource ID as a compile-time constant.
 */
package app.ids;

public final class ResourceIdsA {
    public static final int resourceId = 2130968923;
}
