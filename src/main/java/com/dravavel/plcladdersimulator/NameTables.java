package com.dravavel.plcladdersimulator;

import java.util.ArrayList;

/**
 * Names of the board's points by code: digital inputs "I-b/i", digital outputs "O-b/i", memory bits
 * "V-b/i", analog inputs and analog/servo outputs. Index k in a list is board code k. The lists are
 * those of the board layout; every other field name points at the same list.
 */
public class NameTables {
    public ArrayList<String> inputs, primaryTypeNames, inputNames, tagNames, altNames, inputNamesAlt,
            inputTags, counterTags, inputAddresses, indexINames, pointerINames, inputSymbols, counterNames;
    public ArrayList<String> outputs, secondaryTypeNames, outputNames, aliasNames, refNames,
            outputNamesAlt, outputTags, timerTags, dataTags, outputAddresses, indexONames, pointerONames,
            outputSymbols, variableNames, timerNames;
    public ArrayList<String> registers, subTypeNames, registerNames, labelNames, registerTags,
            relayTags, memoryTags, registerAddresses, memBuffers;
    public ArrayList<String> outputBitNames, pointerNames, pulseAddresses;
    public ArrayList<String> bitNames, counterAddresses;

    public NameTables() {
        // Starts on the lists of board layout 0; link swaps them all for another board.
        link(new PlcBoardLayout(0));
    }

    /** Points every list at the given board's lists. */
    public void link(PlcBoardLayout board) {
        // Plain reference assignment: every name is the board layout's own list, so adding to one
        // name changes the layout and all the other names.
        inputs = primaryTypeNames = inputNames = tagNames = altNames = inputNamesAlt = inputTags =
                counterTags = inputAddresses = indexINames = pointerINames = inputSymbols =
                counterNames = board.inputBits;
        outputs = secondaryTypeNames = outputNames = aliasNames = refNames = outputNamesAlt =
                outputTags = timerTags = dataTags = outputAddresses = indexONames = pointerONames =
                outputSymbols = variableNames = timerNames = board.outputBits;
        registers = subTypeNames = registerNames = labelNames = registerTags = relayTags = memoryTags =
                registerAddresses = memBuffers = board.variables;
        // These lists are built once here, so a later change to the used tags shows only after
        // link runs again.
        outputBitNames = pointerNames = pulseAddresses =
                bitsOf(board.usedInputs, board.inputTags, board.inputBits);
        bitNames = counterAddresses =
                bitsOf(board.usedOutputs, board.outputTags, board.outputBits);
    }

    /** The bit names ("I-b/i") of the used tags ("I.n"), found through the tag list. */
    private static ArrayList<String> bitsOf(ArrayList<String> used, ArrayList<String> tags,
                                            ArrayList<String> bits) {
        ArrayList<String> list = new ArrayList<String>();
        // A tag listed twice in used gives its bit name twice.
        for (String tag : used) {
            int k = tags.indexOf(tag);
            // Example: with used ["I.3"], tags ["I.0", "I.3"] and one bit name, k is 1 and past
            // the bits, so nothing is added. A used tag missing from tags is dropped too.
            if (k >= 0 && k < bits.size()) {
                list.add(bits.get(k));
            }
        }
        return list;
    }
}
