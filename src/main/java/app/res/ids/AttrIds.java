/*
 * Four consecutive int constants; since they are compile-time literals, any class reading them has
 * the values inlined.
 */
package app.res.ids;

public final class AttrIds {
     public static final int attrPrimary     = 2130771997;

     public static final int attrSecondary   = 2130771998;

     public static final int attrTertiary    = 2130771999;

     public static final int attrQuaternary  = 2130772000;
}
