/*
 * Holds the text shown for one tag: either just an index and a name, or tag details plus a display
 * string built from an I/O point's current value according to its type code.
 */
package com.dravavel.plcladdersimulator;

public class ValueLabel {
    private String name;
    private int index;

    public String tagName, displayText, dataType, description, rawValue, address;

    /**
     * Only index and name are set here; every public string field stays null.
     */
    public ValueLabel(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public ValueLabel(String tagName, String description, String address, String dataType, String rawValue, IoPoint ioPoint) {
        String displayText;

        this.tagName = tagName;
        this.description = description;
        this.address = address;
        this.dataType = dataType;
        this.rawValue = rawValue;

        // Types 1 and 2 show the on/off state for digital points and the numeric level for analog
        // ones; type 5 prints the real with four decimals, so 1.5 gives "Value: 1.5000" in the
        // default locale's number format.
        switch (ioPoint.type) {
            case 0:
                displayText = "Value: " + ioPoint.state;
                break;
            case 1:
                if (!ioPoint.isAnalog()) {
                    displayText = "Value: " + ioPoint.state;
                }
                else {
                    displayText = "Value: " + ioPoint.getLevel();
                }
                break;
            case 2:
                if (!ioPoint.isAnalog()) {
                    displayText = "Value: " + ioPoint.state;
                }
                else {
                    displayText = "Value: " + ioPoint.getLevel();
                }
                break;
            case 3:
                displayText = "Value: " + ioPoint.int16;
                break;
            case 4:
                displayText = "Value: " + ioPoint.int32;
                break;
            case 5:
                displayText = "Value: " + String.format("%.4f", Double.valueOf(ioPoint.real));
                break;
            default:
                // unknown type: leave the display text unset
                return;
        }

        // The local displayText shadows the field, and the field is set only here, so in the
        // default case it stays null.
        this.displayText = displayText;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
