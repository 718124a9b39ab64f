/*
 * Holds one integer resource identifier for an icon as a compile-time constant.
 */
package app.ids2;

public final class ResourceIds {
	public static final int iconResId = 2130969400;
}
