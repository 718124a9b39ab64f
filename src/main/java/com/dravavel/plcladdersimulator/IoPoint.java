/*
 * Holds one serializable point of the ladder program: tag, label, type code, input kind, analog
 * and servo flags, an on/off bit, and numeric storage in int16, int32 and real. The constructor
 * sets the display texts by type. For analog inputs and outputs it calls a configure method that
 * fixes bit resolution, a range code and the low and high values (timerValue, counterValue) that
 * IoBitmapRenderer interpolates between. The many one-line methods at the end give other names to
 * the same few fields. The static counters and lists are shared by every point and are copied out
 * and back by ProjectSnapshot.
 */
package com.dravavel.plcladdersimulator;

import java.io.Serializable;
import java.util.ArrayList;

public class IoPoint implements Serializable {
    String label, kindText, valueText, tag;
    /**
     * elementIndex receives the constructor's int address argument and sortKey its index argument;
     * timerValue and counterValue are the low and high ends of the analog range.
     */
    int elementIndex, type, inputKind, bitCount, timerValue, counterValue, maxValue, sortKey;
    /**
     * level is the range code 0–3 set by the configure methods, and int16 is the raw analog level.
     */
    short level, int16;
    boolean analog, state, buttonMode, servo;
    int int32;
    double real;
    /** The generated tag again, under the name the upload and counter code use. */
    final String address;
    /** Bit value at the last edge test. */
    boolean lastState;

    /**
     * These are static and shared by every point; ProjectSnapshot reads and writes them directly.
     */
    static int timerBase, timerAccum, timerDone, timerEnable, timerReset,
            timerInput, timerPreset, timerMode, timerOutput;
    static int pulseMode, pulseLength, timerCode;

    /**
     * ProjectSnapshot.saveToStatics assigns fresh lists to these fields, so a reference taken
     * before a restore no longer points at the live list.
     */
    static ArrayList<Integer> counterValues = new ArrayList<>();
    static ArrayList<Integer> timerValues = new ArrayList<>();
    static ArrayList<Integer> pulseValues = new ArrayList<>();
    static ArrayList<Integer> inputValues = new ArrayList<>();
    static ArrayList<Integer> outputValues = new ArrayList<>();
    static ArrayList<Integer> analogValues = new ArrayList<>();
    static ArrayList<Integer> dataValues = new ArrayList<>();
    static ArrayList<Integer> intValues = new ArrayList<>();
    static ArrayList<Integer> dintValues = new ArrayList<>();
    static ArrayList<Integer> realValues = new ArrayList<>();
    static ArrayList<Integer> flagValues = new ArrayList<>();
    static ArrayList<Integer> wordValues = new ArrayList<>();

    /** Per-type counts and address bases of LadderDesign, also kept by ProjectSnapshot. */
    static int inputCount, outputCount, memoryCount, intCount, dintCount, realCount;
    static int inputAddr, outputAddr, memoryAddr, intAddr, dintAddr, realAddr;

    /**
     * The address field is set from tag, while the int address argument goes to elementIndex.
     */
    public IoPoint(String tag, String label, int address, int index, int type, int inputKind, boolean analog, boolean servo) {
        this.label = label;
        this.type = type;
        this.tag = tag;
        this.address = tag;
        this.elementIndex = address;
        this.sortKey = index;
        this.inputKind = inputKind;
        int16 = 0;
        int32 = 0;
        real = 0;
        bitCount = 0;
        timerValue = 0;
        counterValue = 0;
        maxValue = 0;
        // type: 0 virtual, 1 input, 2 output, 3 INT, 4 DINT, 5 REAL
        if (type == 1) {
            this.analog = analog;
            if (inputKind == 1) {
                this.kindText = "Button";
            } else if (inputKind == 2) {
                this.kindText = "Switch";
            }
            if (analog) {
                this.valueText = "analog input";
                int16 = 0;
                configureDefaultBits();
            } else {
                this.valueText = "digital input";
            }
        } else if (type == 2) {
            if (analog) {
                // An analog output is a servo output or a plain analog output; both texts are set.
                if (servo) {
                    this.kindText = "servo output";
                    this.valueText = "servo output";
                } else {
                    valueText = "analog output";
                    kindText = "";
                }
                int16 = 0;
                configureSmallBits();
            } else {
                valueText = "digital output";
                kindText = "";
            }
            this.analog = analog;
            this.servo = servo;
        } else if (type == 0) {
            this.valueText = "virtual";
            kindText = "";
        } else if (type == 3) {
            this.valueText = "INT";
            kindText = "";
        } else if (type == 4) {
            this.valueText = "DINT";
            kindText = "";
        } else if (type == 5) {
            this.valueText = "REAL";
            kindText = "";
        } else {
            // An unknown type code gets the literal text "null".
            this.valueText = "null";
            kindText = "";
        }
        state = false;
        buttonMode = false;
    }

    public void setActive(boolean com) {
        this.state = com;
    }

    /**
     * True selects inputKind 1 and "Button", false selects 2 and "Switch"; the buttonMode field is
     * not touched here.
     */
    public void setButtonMode(boolean bt) {
        if (bt) {
            inputKind = 1;
            this.kindText = "Button";
        } else {
            inputKind = 2;
            this.kindText = "Switch";
        }
    }

    public String getTag() {
        return tag;
    }

    public int getCounterValue() {
        return counterValue;
    }

    public int getTimerValue() {
        return timerValue;
    }

    public int getBitCount() {
        return bitCount;
    }

    /**
     * Gives the highest raw level, 2^bitCount − 1; for example 12 bits gives 4095.
     */
    public int getMaxValue() {
        return maxValue - 1;
    }

    /**
     * int32 holds the preset; setCounterValue, incrementPulse and decrementPulse all change
     * this same field, not counterValue.
     */
    public int getPreset() {
        return int32;
    }

    /**
     * Returns level, the range code set by the configure methods, not the analog level held in
     * int16.
     */
    public short getWidth() {
        return level;
    }

    public short getLevel() {
        return int16;
    }

    public boolean isAnalog() {
        return analog;
    }

    public boolean isServo() {
        return servo;
    }

    public double getScale() {
        return real;
    }

    public boolean isActive() {
        return this.state;
    }

    public String getName() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void decrementPulse() {
        int32--;
    }

    public void incrementPulse() {
        int32++;
    }

    /**
     * Clears the bit and all three values but keeps the configuration (bitCount, level, range) and
     * lastState.
     */
    public void reset() {
        state = false;
        buttonMode = false;
        int16 = 0;
        int32 = 0;
        real = 0;
    }

    public void resetCounter() {
        int32 = 0;
    }

    /**
     * The point is reconfigured only while bitCount is 0, so a resolution set earlier by
     * configureBits survives toggling. Turning analog on zeroes int16. Types other than 1 and 2
     * only change the flag.
     */
    public void setAnalog(boolean v) {
        this.analog = v;
        if (type == 1) {
            if (v) {
                valueText = "analog input";
                int16 = 0;
                if (bitCount == 0) {
                    configureDefaultBits();
                }
            } else {
                valueText = "digital input";
            }
        } else if (type == 2) {
            if (v) {
                valueText = "analog output";
                int16 = 0;
                if (bitCount == 0) {
                    configureSmallBits();
                }
            } else {
                valueText = "digital output";
            }
        }
    }

    public void setLevel(short lv) {
        this.int16 = lv;
    }

    public void setCounterValue(int pv) {
        this.int32 = pv;
    }

    public void configureBits(int bitN, short def) {
        bitCount = bitN;
        // The bit count is clamped to 8–15: a request of 4 becomes 8 and 16 becomes 15.
        if (bitCount < 8) {
            bitCount = 8;
        } else if (bitCount > 15) {
            bitCount = 15;
        }
        this.level = def;
        // Range codes give 0 → 0–3, 1 → 0–5, 2 → 0–10 and 3 → 4–20. Any other code is still stored
        // in level but keeps the previous end values.
        switch (def) {
            case 0:
                timerValue = 0;
                counterValue = 3;
                break;
            case 1:
                timerValue = 0;
                counterValue = 5;
                break;
            case 2:
                timerValue = 0;
                counterValue = 10;
                break;
            case 3:
                timerValue = 4;
                counterValue = 20;
                break;
        }
        // Math.pow is exact for these powers, for example 2^12 = 4096.0 cast to 4096.
        maxValue = (int) Math.pow(2, bitCount);
    }


    /**
     * The default is 10 bits with range code 1 (0–5). Board types 4, 7 and 9 switch to 12 bits at
     * 0–3, and types 8 and 10 to 10 bits at 0–3.
     */
    public void configureDefaultBits() {
        this.level = 1;
        bitCount = 10;
        timerValue = 0;
        counterValue = 5;
        switch (LadderState.boardType) {
            case 4:
            case 7:
            case 9:
                this.level = 0;
                bitCount = 12;
                timerValue = 0;
                counterValue = 3;
                break;
            case 8:
            case 10:
                this.level = 0;
                bitCount = 10;
                timerValue = 0;
                counterValue = 3;
                break;
        }
        maxValue = (int) Math.pow(2, bitCount);
    }

    /**
     * Board-specific cases match configureDefaultBits; only the default case differs, using 8 bits
     * instead of 10.
     */
    public void configureSmallBits() {
        bitCount = 8;
        level = 1;
        timerValue = 0;
        counterValue = 5;
        switch (LadderState.boardType) {
            case 4:
            case 7:
            case 9:
                this.level = 0;
                bitCount = 12;
                timerValue = 0;
                counterValue = 3;
                break;
            case 8:
            case 10:
                this.level = 0;
                bitCount = 10;
                timerValue = 0;
                counterValue = 3;
                break;
        }
        maxValue = (int) Math.pow(2, bitCount);
    }

    public void setScale(double sc) {
        this.real = sc;
    }

    /**
     * On an output, turning off servo on an analog point restores "analog output"; a digital
     * output returns early and keeps int16.
     */
    public void setServo(boolean v) {
        this.servo = v;
        if (type == 2) {
            if (v) {
                this.valueText = "servo output";
            } else if (analog) {
                this.valueText = "analog output";
            } else {
                valueText = "digital output";
                return;
            }
            // Reached only for servo or analog outputs, which start again from a zero level.
            int16 = 0;
        }
    }

    /** Remembers the bit for the next edge test. */
    public void evaluate() {
        lastState = state;
    }

    // Other names of the accessors above, as the block, scan and upload code call them.
    public short getIntValue() { return getLevel(); }
    public short getBitValue() { return getLevel(); }
    public short getCount() { return getLevel(); }
    public short getValue() { return getLevel(); }
    public short getRawShort() { return getLevel(); }
    public short shortValue() { return getLevel(); }
    /**
     * The cast keeps only the low 16 bits, so 70000 becomes 4464.
     */
    public void setInt16(int v) { setLevel((short) v); }
    public void setShortValue(short v) { setLevel(v); }
    /**
     * These return int32, the same field that setCounterValue, pulse and clear change.
     */
    public int getWordValue() { return getPreset(); }
    public int getDintValue() { return getPreset(); }
    public int getIndexValue() { return getPreset(); }
    public int getByteValue() { return getPreset(); }
    public int getRawInt() { return getPreset(); }
    public int intValue() { return getPreset(); }
    public int getIndex() { return getPreset(); }
    public void setInt32(int v) { setCounterValue(v); }
    public void setValue(int v) { setCounterValue(v); }
    public void pulse() { incrementPulse(); }
    public void clear() { decrementPulse(); }
    public void release() { resetCounter(); }
    /**
     * These return real; the float forms can lose precision.
     */
    public double getRealValue() { return getScale(); }
    public double getDoubleValue() { return getScale(); }
    public double getDouble() { return getScale(); }
    public double getRawValue() { return getScale(); }
    public float getFloatValue() { return (float) getScale(); }
    public float floatValue() { return (float) getScale(); }
    public void setReal(double v) { setScale(v); }
    public boolean isOn() { return isActive(); }
    public boolean getBit() { return isActive(); }
    public void setBit(boolean b) { setActive(b); }
    public void setSourceHidden(boolean b) { setActive(b); }
    public void setState(boolean b) { setActive(b); }
    public void setForced(boolean b) { setActive(b); }
    public void setDirty(boolean b) { setActive(b); }
    public int getDataType() { return getType(); }
    public int getKind() { return getType(); }
    /**
     * getState returns the type code, not the bit; isOn and getBit return the bit.
     */
    public int getState() { return getType(); }
    /**
     * These six and the two below return the analog and servo flags.
     */
    public boolean hasValue() { return isAnalog(); }
    public boolean isSet() { return isAnalog(); }
    public boolean isEnabled() { return isAnalog(); }
    public boolean isDefined() { return isAnalog(); }
    public boolean isAssigned() { return isAnalog(); }
    public boolean isBlockType() { return isAnalog(); }
    public boolean hasAlternateCode() { return isServo(); }
    public boolean isInverted() { return isServo(); }
    public String getTagName() { return getName(); }
    public String getLabel() { return getName(); }
    public String getText() { return getName(); }
    public String getDisplayValue() { return getName(); }
    public String getDisplayText() { return getName(); }
    public String getDisplayName() { return getName(); }
    public String getSourceName() { return getName(); }
    public String getFormat() { return getName(); }
    public String getAddressFormat() { return getName(); }
    public String getAddress() { return getTag(); }
    /**
     * Returns the range code, not a pixel size.
     */
    public short getShape() { return getWidth(); }
}
