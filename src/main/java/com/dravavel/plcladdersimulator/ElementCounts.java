package com.dravavel.plcladdersimulator;

/**
 * Numbers of INT (type 3), DINT (type 4) and REAL (type 5) points in project.elements. Each count
 * stands under the several names the encoders use; refresh() sets them all.
 */
public class ElementCounts {
    /** INT points. */
    public int inputCount, ioCount, boolCount, intRegisterCount, count3;
    /** DINT points. */
    public int outputCount, bitCount, intCount, longRegisterCount, count4;
    /** REAL points. */
    public int type5Count, timerCount, realCount, registerCount, count5;

    /** Counts the INT, DINT and REAL points of the project. */
    public void refresh() {
        // Elements of any other type are not counted.
        int ints = 0, dints = 0, reals = 0;
        for (IoPoint point : LadderState.project.elements) {
            if (point.getType() == 3) {
                ints++;
            } else if (point.getType() == 4) {
                dints++;
            } else if (point.getType() == 5) {
                reals++;
            }
        }
        // Chained assignment keeps every name of a count equal; a name left out of these lines
        // would stay 0.
        inputCount = ioCount = boolCount = intRegisterCount = count3 = ints;
        outputCount = bitCount = intCount = longRegisterCount = count4 = dints;
        type5Count = timerCount = realCount = registerCount = count5 = reals;
    }
}
