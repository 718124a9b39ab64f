/*
 * Three int constants, copied into referencing classes at compile time.
 */
package app.res.ids;

public final class ViewIds {
     public static final int viewFirst   = 2131361794;

     public static final int viewSecond  = 2131361823;

     public static final int viewThird   = 2131361835;
}
