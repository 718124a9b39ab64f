package app.plc.ladder;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.ContactBlock;
import com.dravavel.plcladdersimulator.OutputCoil;
import com.dravavel.plcladdersimulator.RungRow;

import java.io.Serializable;
import java.util.ArrayList;

import icon.CounterIcon;
import ladder.symbol.CoilSymbol;
import ladder.symbol.ContactSymbol;

/**
 * Saved form of a rung. It shares the outputs, rows and output indexes with the live rung, so
 * edits reach it without copying; the rung writes back the values it replaces (height, number,
 * first output, branch label counter). Only a normal rung (type 0) is configured with its preview
 * symbols, which isComplete reports.
 */
public class RungData implements Serializable {
    public int elementId;
    public OutputCoil selectedItem;
    public ArrayList<OutputCoil> items;
    public ArrayList<RungRow> rows;
    public float originX;
    public float totalHeight;
    public int index;
    public int type;
    public int extraFlags;

    public CoilBlock layerK;
    public ContactBlock layerL;
    public ContactSymbol layerM;
    public CoilSymbol layerN;
    public CounterIcon layerO;
    public float pendingX;
    public int labelCounter;
    public ArrayList<Integer> selectedIndexes;
    /**
     * Set only by configure and never cleared, so once true it stays true for the life of the
     * object.
     */
    private boolean complete;

    /**
     * Keeps items and rows by reference; the preview fields stay null and isComplete stays false
     * until configure runs.
     */
    public RungData(int elementId, OutputCoil selectedItem, ArrayList<OutputCoil> items, ArrayList<RungRow> rows, float originX,
                    float totalHeight, int index, int type, int extraFlags) {
        this.elementId = elementId;
        this.selectedItem = selectedItem;
        this.items = items;
        this.rows = rows;
        this.originX = originX;
        this.totalHeight = totalHeight;
        this.index = index;
        this.type = type;
        this.extraFlags = extraFlags;
    }

    /**
     * Calling it again overwrites every preview field and leaves complete true; selectedIndexes is
     * kept by reference, so later edits to that list show here.
     */
    public void configure(CoilBlock layerK, ContactBlock layerL, ContactSymbol layerM, CoilSymbol layerN, CounterIcon layerO, float pendingX,
                          int labelCounter, ArrayList<Integer> selectedIndexes) {
        this.layerK = layerK;
        this.layerL = layerL;
        this.layerM = layerM;
        this.layerN = layerN;
        this.layerO = layerO;
        this.pendingX = pendingX;
        this.labelCounter = labelCounter;
        this.selectedIndexes = selectedIndexes;
        complete = true;
    }

    /**
     * While false, the preview fields and selectedIndexes may still be null.
     */
    public boolean isComplete() {
        return complete;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setTotalHeight(float totalHeight) {
        this.totalHeight = totalHeight;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
