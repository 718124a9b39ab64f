package com.dravavel.plcladdersimulator;

import java.util.ArrayList;

/**
 * Upload buffer: the program lines built for the board, the "used" marks ('~') per input, output
 * and memory slot, and the INT/DINT/REAL values sent. The mem1/mem2/alt names (picked by board
 * type) point at the same arrays.
 */
public class DeviceStore {
    /**
     * Size of every array: slot and register indexes must stay below 256.
     */
    static final int SLOTS = 256;

    public ArrayList<String> lines = new ArrayList<String>();

    /**
     * Nothing in this class clears the '~' marks, so a slot once marked stays marked for later
     * runs on the same store.
     */
    public char[] mem1Inputs = new char[SLOTS], mem2Inputs = mem1Inputs, altInputs = mem1Inputs;
    public char[] mem1Outputs = new char[SLOTS], mem2Outputs = mem1Outputs, altOutputs = mem1Outputs;
    public char[] mem1Mem = new char[SLOTS], mem2Mem = mem1Mem, altMem = mem1Mem;

    /**
     * Written by UploadTask on each run; the offsets index diagram.elements, the counts bound the
     * value arrays.
     */
    public int shortCount, intCount, floatCount;
    public int shortOffset, intOffset, floatOffset;
    public short[] shortValues = new short[SLOTS], shortValuesMode2 = shortValues, shortValuesAlt = shortValues;
    public int[] intValues = new int[SLOTS], intValuesMode2 = intValues, intValuesAlt = intValues;
    public float[] floatValues = new float[SLOTS], floatValuesMode2 = floatValues, floatValuesAlt = floatValues;
}
