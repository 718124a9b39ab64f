/*
 * One int constant, inlined at compile time into each class that reads it.
 */
package app.res.ids;

public final class SingleIds {
     public static final int singleId    = 2131755008;
}
