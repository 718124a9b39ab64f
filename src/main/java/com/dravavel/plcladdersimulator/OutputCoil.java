package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Output coil at the right end of a rung: label drawn above, address = the tag the scan drives,
 * kind 0 normal, 1 L (latch), 2 U (unlatch), 3 / (negated). The second names are the ones the scan,
 * upload and relink code call.
 */
public class OutputCoil extends CoilSymbol implements Serializable {

    /**
     * kind is passed on unchecked; values other than 0 to 3 are not rejected here.
     */
    public OutputCoil(String label, String adr, int kind) {
        super(label, adr, kind);
    }

    public Bitmap render() {
        return draw();
    }

    /**
     * These aliases only delegate, so both sets of names always report the same coil.
     */
    public void setActive(boolean b) {
        setOn(b);
    }

    public String getName() {
        return getAddress();
    }

    public String getOperand() {
        return getAddress();
    }

    public String getTagName() {
        return getAddress();
    }

    public int getMode() {
        return getCoilType();
    }

    public int getOp() {
        return getCoilType();
    }
}
