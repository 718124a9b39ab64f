/*
 * Builds, in its constructor, a fixed catalogue of I/O channels for one numbered board type. The
 * catalogue holds parallel lists of display labels, short tags and pin names for inputs and
 * outputs, a subset of tags kept in "used" lists, a list of variable addresses, and lists of input
 * and output bit addresses. The type number picks one branch of an if-else chain, and that branch
 * fills the lists with string literals; nothing is computed or read from outside. Branches for
 * types 1, 3, 6 and 7 fall out of the chain into a shared tail that appends eight input and eight
 * output bit addresses, while types 2, 4, 8 and 9 add their own bit lists and return early. Any
 * other number leaves every list empty, and since the lists are package-visible and mutable, code
 * in the package can read or change them after construction.
 */
package com.dravavel.plcladdersimulator;

import java.util.ArrayList;

// Pin, tag and address lists for each supported board type
public class PlcBoardLayout {
    // current board type
    public int boardType;

    /**
     * Display text for each input channel, one entry per channel, in the same order as inputTags
     * and inputPins. Entry i starts with the tag at inputTags index i and ends with the pin text
     * from inputPins index i in parentheses; for type 1, index 3 is "I.3 (Arduino pin A3)",
     * matching tag "I.3" and pin "pin A3".
     */
    ArrayList<String> inputLabels = new ArrayList<String>();
    /**
     * Short input names "I.0", "I.1" and so on, in ascending order with no gaps. In every branch
     * this list has exactly as many entries as inputLabels and inputPins, so one index addresses
     * the same channel in all three lists.
     */
    ArrayList<String> inputTags   = new ArrayList<String>();
    /**
     * Pin names as plain text, ordered by tag rather than by pin, so index i always belongs to tag
     * "I.i". Type 6 therefore starts with "pin A3", "pin A2", "pin A1", "pin A0", and the pin
     * cannot be worked out from the tag number alone.
     */
    ArrayList<String> inputPins   = new ArrayList<String>();
    /**
     * Output counterpart of inputLabels: entry i is the tag at outputTags index i followed by the
     * pin text from outputPins index i in parentheses, e.g. "O.0 (pin GPIO23)" for type 7.
     */
    ArrayList<String> outputLabels = new ArrayList<String>();
    /**
     * Short output names "O.0" upward, ascending and without gaps. Lengths per type: 8 for types
     * 1, 3, 6 and 7; 16 for type 2; 18 for type 4; 2 for type 8; 4 for type 9. outputLabels and
     * outputPins always have the same length.
     */
    ArrayList<String> outputTags   = new ArrayList<String>();
    /**
     * Output pin names aligned by index with outputTags. They are not always numeric: type 4 holds
     * "pin DAC0" and "pin DAC1" at indexes 16 and 17, so any code that parses this text needs to
     * handle non-digit names.
     */
    ArrayList<String> outputPins   = new ArrayList<String>();
    /**
     * Addresses of the form "V-a/b", where b runs 0 to 7 before a steps up by one. Entry k is "V-"
     * + (k / 8) + "/" + (k % 8) with integer division; for example, k = 50 gives 6 and 2, so
     * "V-6/2". Types 1, 3 and 6 hold 32 entries (up to "V-3/7"); types 2, 4, 7, 8 and 9 hold 55
     * entries, ending at "V-6/6", so their last group has seven entries.
     */
    ArrayList<String> variables = new ArrayList<String>();
    /**
     * Input bit addresses using the same a/b pattern with prefix "I-". In every branch the length
     * equals that of inputTags (8, 16, 8, 16, 8, 8, 5 and 3 for types 1, 2, 3, 4, 6, 7, 8 and 9),
     * so index 13 holds "I-1/5" next to tag "I.13" (13 / 8 = 1, 13 % 8 = 5).
     */
    ArrayList<String> inputBits = new ArrayList<String>();
    /**
     * Output bit addresses with prefix "O-", whose length matches outputTags for every type. For
     * type 4, index 17 is "O-2/1" (17 / 8 = 2, 17 % 8 = 1), sitting at the same index as "O.17".
     */
    ArrayList<String> outputBits = new ArrayList<String>();
    /**
     * A subset of this type's inputTags, checked branch by branch, kept in ascending tag order. It
     * can be shorter than the tag list and can skip tags: type 9 holds "I.1" and "I.2" but not
     * "I.0". Entries are whole strings, so "I.1" and "I.10" are separate entries.
     */
    ArrayList<String> usedInputs = new ArrayList<String>();
    /**
     * A subset of this type's outputTags, in ascending order but with possible gaps. Type 1 holds
     * O.1, O.2, O.5, O.6 and O.7, and type 4 holds O.0 to O.7 plus O.16 and O.17, leaving O.8 to
     * O.15 out.
     */
    ArrayList<String> usedOutputs = new ArrayList<String>();

    /**
     * Fills the lists once for the given type. Field initializers run before this body, so every
     * list is empty on entry and each add appends starting from index 0. The type is not checked
     * and no exception is thrown; an unrecognised value simply produces empty lists.
     */
    public PlcBoardLayout(int type) {
        // The type is stored before any branch, so even an unrecognised number stays on the
        // object. Because the field is public and not final, changing it later does not refill or
        // clear the lists.
        boardType = type;
        // Type 1 has 8 inputs and 8 outputs; six inputs (I.0 to I.5) and five outputs are in the
        // used lists, and there are 32 variables. This branch has no return, so its bit lists come
        // from the shared tail at the end of the constructor.
        if (boardType == 1) {

            // Used inputs are the first six tags; I.6 and I.7 exist in inputTags but are left out
            // of this list.
            usedInputs.add("I.0");
            usedInputs.add("I.1");
            usedInputs.add("I.2");
            usedInputs.add("I.3");
            usedInputs.add("I.4");
            usedInputs.add("I.5");

            // Used outputs skip O.0, O.3 and O.4, which are still present in outputTags and
            // outputPins for this type.
            usedOutputs.add("O.1");
            usedOutputs.add("O.2");
            usedOutputs.add("O.5");
            usedOutputs.add("O.6");
            usedOutputs.add("O.7");

            // The last two labels switch from analog-style names to plain numbers: I.6 maps to pin
            // 2 and I.7 to pin 3. The same switch appears in inputPins at indexes 6 and 7.
            inputLabels.add("I.0 (Arduino pin A0)");
            inputLabels.add("I.1 (Arduino pin A1)");
            inputLabels.add("I.2 (Arduino pin A2)");
            inputLabels.add("I.3 (Arduino pin A3)");
            inputLabels.add("I.4 (Arduino pin A4)");
            inputLabels.add("I.5 (Arduino pin A5)");
            inputLabels.add("I.6 (Arduino pin 2)");
            inputLabels.add("I.7 (Arduino pin 3)");
            // Tags must be added in the same sequence as the labels above and the pins below,
            // because the three lists are matched only by position.
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");
            inputTags.add("I.5");
            inputTags.add("I.6");
            inputTags.add("I.7");
            // Pin text here is exactly the parenthesised part of the matching label without the
            // extra leading word, e.g. index 6 is "pin 2" for label "I.6 (Arduino pin 2)".
            inputPins.add("pin A0");
            inputPins.add("pin A1");
            inputPins.add("pin A2");
            inputPins.add("pin A3");
            inputPins.add("pin A4");
            inputPins.add("pin A5");
            inputPins.add("pin 2");
            inputPins.add("pin 3");

            // For this type, output pins run 4 to 11 in tag order, so O.k sits on pin k + 4; for
            // example, O.5 is pin 9.
            outputLabels.add("O.0 (Arduino pin 4)");
            outputLabels.add("O.1 (Arduino pin 5)");
            outputLabels.add("O.2 (Arduino pin 6)");
            outputLabels.add("O.3 (Arduino pin 7)");
            outputLabels.add("O.4 (Arduino pin 8)");
            outputLabels.add("O.5 (Arduino pin 9)");
            outputLabels.add("O.6 (Arduino pin 10)");
            outputLabels.add("O.7 (Arduino pin 11)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");
            outputTags.add("O.4");
            outputTags.add("O.5");
            outputTags.add("O.6");
            outputTags.add("O.7");
            // These eight pin names follow the same index order as outputTags, from "pin 4" at
            // index 0 to "pin 11" at index 7.
            outputPins.add("pin 4");
            outputPins.add("pin 5");
            outputPins.add("pin 6");
            outputPins.add("pin 7");
            outputPins.add("pin 8");
            outputPins.add("pin 9");
            outputPins.add("pin 10");
            outputPins.add("pin 11");

            // 32 variables in four full groups of eight, "V-0/0" to "V-3/7".
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
        }
        else if (boardType == 2) {

            // Type 2 has 16 inputs, all of them in usedInputs, and 16 outputs, of which O.0 to O.8
            // are used. It has 55 variables and its own 16-entry bit lists, and it returns before
            // the shared tail.
            usedInputs.add("I.0");
            usedInputs.add("I.1");
            usedInputs.add("I.2");
            usedInputs.add("I.3");
            usedInputs.add("I.4");
            usedInputs.add("I.5");
            usedInputs.add("I.6");
            usedInputs.add("I.7");
            usedInputs.add("I.8");
            usedInputs.add("I.9");
            usedInputs.add("I.10");
            usedInputs.add("I.11");
            usedInputs.add("I.12");
            usedInputs.add("I.13");
            usedInputs.add("I.14");
            usedInputs.add("I.15");

            // Nine outputs are used, O.0 to O.8; O.9 to O.15 stay in outputTags but are absent
            // here.
            usedOutputs.add("O.0");
            usedOutputs.add("O.1");
            usedOutputs.add("O.2");
            usedOutputs.add("O.3");
            usedOutputs.add("O.4");
            usedOutputs.add("O.5");
            usedOutputs.add("O.6");
            usedOutputs.add("O.7");
            usedOutputs.add("O.8");

            // All sixteen input labels use analog-style pin names A0 to A15, so here index i of
            // every input list maps to pin "Ai".
            inputLabels.add("I.0 (Arduino pin A0)");
            inputLabels.add("I.1 (Arduino pin A1)");
            inputLabels.add("I.2 (Arduino pin A2)");
            inputLabels.add("I.3 (Arduino pin A3)");
            inputLabels.add("I.4 (Arduino pin A4)");
            inputLabels.add("I.5 (Arduino pin A5)");
            inputLabels.add("I.6 (Arduino pin A6)");
            inputLabels.add("I.7 (Arduino pin A7)");
            inputLabels.add("I.8 (Arduino pin A8)");
            inputLabels.add("I.9 (Arduino pin A9)");
            inputLabels.add("I.10 (Arduino pin A10)");
            inputLabels.add("I.11 (Arduino pin A11)");
            inputLabels.add("I.12 (Arduino pin A12)");
            inputLabels.add("I.13 (Arduino pin A13)");
            inputLabels.add("I.14 (Arduino pin A14)");
            inputLabels.add("I.15 (Arduino pin A15)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");
            inputTags.add("I.5");
            inputTags.add("I.6");
            inputTags.add("I.7");
            inputTags.add("I.8");
            inputTags.add("I.9");
            inputTags.add("I.10");
            inputTags.add("I.11");
            inputTags.add("I.12");
            inputTags.add("I.13");
            inputTags.add("I.14");
            inputTags.add("I.15");
            inputPins.add("pin A0");
            inputPins.add("pin A1");
            inputPins.add("pin A2");
            inputPins.add("pin A3");
            inputPins.add("pin A4");
            inputPins.add("pin A5");
            inputPins.add("pin A6");
            inputPins.add("pin A7");
            inputPins.add("pin A8");
            inputPins.add("pin A9");
            inputPins.add("pin A10");
            inputPins.add("pin A11");
            inputPins.add("pin A12");
            inputPins.add("pin A13");
            inputPins.add("pin A14");
            inputPins.add("pin A15");

            // Output pins are not a simple offset of the tag number: O.0 and O.1 use pins 2 and 3,
            // O.2 jumps to pin 5, and O.7 jumps from pin 9 to pin 11. The pin has to be read from
            // outputPins by index.
            outputLabels.add("O.0 (Arduino pin 2)");
            outputLabels.add("O.1 (Arduino pin 3)");
            outputLabels.add("O.2 (Arduino pin 5)");
            outputLabels.add("O.3 (Arduino pin 6)");
            outputLabels.add("O.4 (Arduino pin 7)");
            outputLabels.add("O.5 (Arduino pin 8)");
            outputLabels.add("O.6 (Arduino pin 9)");
            outputLabels.add("O.7 (Arduino pin 11)");
            outputLabels.add("O.8 (Arduino pin 12)");
            // From O.9 on, pins continue at 22 and climb by one up to 28 for O.15.
            outputLabels.add("O.9 (Arduino pin 22)");
            outputLabels.add("O.10 (Arduino pin 23)");
            outputLabels.add("O.11 (Arduino pin 24)");
            outputLabels.add("O.12 (Arduino pin 25)");
            outputLabels.add("O.13 (Arduino pin 26)");
            outputLabels.add("O.14 (Arduino pin 27)");
            outputLabels.add("O.15 (Arduino pin 28)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");
            outputTags.add("O.4");
            outputTags.add("O.5");
            outputTags.add("O.6");
            outputTags.add("O.7");
            outputTags.add("O.8");
            outputTags.add("O.9");
            outputTags.add("O.10");
            outputTags.add("O.11");
            outputTags.add("O.12");
            outputTags.add("O.13");
            outputTags.add("O.14");
            outputTags.add("O.15");
            // Same pin sequence as the labels above, index for index, including the jumps from 3
            // to 5, from 9 to 11 and from 12 to 22.
            outputPins.add("pin 2");
            outputPins.add("pin 3");
            outputPins.add("pin 5");
            outputPins.add("pin 6");
            outputPins.add("pin 7");
            outputPins.add("pin 8");
            outputPins.add("pin 9");
            outputPins.add("pin 11");
            outputPins.add("pin 12");
            outputPins.add("pin 22");
            outputPins.add("pin 23");
            outputPins.add("pin 24");
            outputPins.add("pin 25");
            outputPins.add("pin 26");
            outputPins.add("pin 27");
            outputPins.add("pin 28");

            // 55 variables: six full groups "V-0/x" to "V-5/x" and a last group "V-6/0" to
            // "V-6/6".
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
            variables.add("V-4/0");
            variables.add("V-4/1");
            variables.add("V-4/2");
            variables.add("V-4/3");
            variables.add("V-4/4");
            variables.add("V-4/5");
            variables.add("V-4/6");
            variables.add("V-4/7");
            variables.add("V-5/0");
            variables.add("V-5/1");
            variables.add("V-5/2");
            variables.add("V-5/3");
            variables.add("V-5/4");
            variables.add("V-5/5");
            variables.add("V-5/6");
            variables.add("V-5/7");
            variables.add("V-6/0");
            variables.add("V-6/1");
            variables.add("V-6/2");
            variables.add("V-6/3");
            variables.add("V-6/4");
            variables.add("V-6/5");
            variables.add("V-6/6");

            // This branch writes its own bit lists because it returns before the shared tail.
            // There are 16 input entries, so index 8 is "I-1/0", sitting alongside tag "I.8".
            inputBits.add("I-0/0");
            inputBits.add("I-0/1");
            inputBits.add("I-0/2");
            inputBits.add("I-0/3");
            inputBits.add("I-0/4");
            inputBits.add("I-0/5");
            inputBits.add("I-0/6");
            inputBits.add("I-0/7");
            inputBits.add("I-1/0");
            inputBits.add("I-1/1");
            inputBits.add("I-1/2");
            inputBits.add("I-1/3");
            inputBits.add("I-1/4");
            inputBits.add("I-1/5");
            inputBits.add("I-1/6");
            inputBits.add("I-1/7");
            // 16 output bit entries, one per output tag, ending with "O-1/7" at index 15 next to
            // "O.15".
            outputBits.add("O-0/0");
            outputBits.add("O-0/1");
            outputBits.add("O-0/2");
            outputBits.add("O-0/3");
            outputBits.add("O-0/4");
            outputBits.add("O-0/5");
            outputBits.add("O-0/6");
            outputBits.add("O-0/7");
            outputBits.add("O-1/0");
            outputBits.add("O-1/1");
            outputBits.add("O-1/2");
            outputBits.add("O-1/3");
            outputBits.add("O-1/4");
            outputBits.add("O-1/5");
            outputBits.add("O-1/6");
            outputBits.add("O-1/7");
            // Leaving here skips the shared tail. Without this return, the tail would append
            // "I-0/0" to "I-0/7" and "O-0/0" to "O-0/7" again, making both bit lists 24 entries
            // long with duplicate strings that no longer line up with the tags.
            return;
        }
        else if (boardType == 3) {

            usedInputs.add("I.0");
            usedInputs.add("I.1");
            usedInputs.add("I.2");
            usedInputs.add("I.3");
            usedInputs.add("I.4");
            usedInputs.add("I.5");
            usedInputs.add("I.6");
            usedInputs.add("I.7");

            // Four used outputs with gaps; O.0, O.2, O.5 and O.6 are defined but not listed as
            // used.
            usedOutputs.add("O.1");
            usedOutputs.add("O.3");
            usedOutputs.add("O.4");
            usedOutputs.add("O.7");

            inputLabels.add("I.0 (Arduino pin A0)");
            inputLabels.add("I.1 (Arduino pin A1)");
            inputLabels.add("I.2 (Arduino pin A2)");
            inputLabels.add("I.3 (Arduino pin A3)");
            inputLabels.add("I.4 (Arduino pin A4)");
            inputLabels.add("I.5 (Arduino pin A5)");
            inputLabels.add("I.6 (Arduino pin A6)");
            inputLabels.add("I.7 (Arduino pin A7)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");
            inputTags.add("I.5");
            inputTags.add("I.6");
            inputTags.add("I.7");
            inputPins.add("pin A0");
            inputPins.add("pin A1");
            inputPins.add("pin A2");
            inputPins.add("pin A3");
            inputPins.add("pin A4");
            inputPins.add("pin A5");
            inputPins.add("pin A6");
            inputPins.add("pin A7");

            // Output pins run 2 to 9, so O.k sits on pin k + 2; for example, O.5 is pin 7.
            outputLabels.add("O.0 (Arduino pin 2)");
            outputLabels.add("O.1 (Arduino pin 3)");
            outputLabels.add("O.2 (Arduino pin 4)");
            outputLabels.add("O.3 (Arduino pin 5)");
            outputLabels.add("O.4 (Arduino pin 6)");
            outputLabels.add("O.5 (Arduino pin 7)");
            outputLabels.add("O.6 (Arduino pin 8)");
            outputLabels.add("O.7 (Arduino pin 9)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");
            outputTags.add("O.4");
            outputTags.add("O.5");
            outputTags.add("O.6");
            outputTags.add("O.7");
            outputPins.add("pin 2");
            outputPins.add("pin 3");
            outputPins.add("pin 4");
            outputPins.add("pin 5");
            outputPins.add("pin 6");
            outputPins.add("pin 7");
            outputPins.add("pin 8");
            outputPins.add("pin 9");

            // 32 variables, the same set as types 1 and 6.
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
        }
        else if (boardType == 4) {

            // Used inputs are I.0 to I.11, exactly the tags whose labels carry A-prefixed pins;
            // I.12 to I.15 are on numbered pins 48 to 51 and are not listed.
            usedInputs.add("I.0");
            usedInputs.add("I.1");
            usedInputs.add("I.2");
            usedInputs.add("I.3");
            usedInputs.add("I.4");
            usedInputs.add("I.5");
            usedInputs.add("I.6");
            usedInputs.add("I.7");
            usedInputs.add("I.8");
            usedInputs.add("I.9");
            usedInputs.add("I.10");
            usedInputs.add("I.11");

            usedOutputs.add("O.0");
            usedOutputs.add("O.1");
            usedOutputs.add("O.2");
            usedOutputs.add("O.3");
            usedOutputs.add("O.4");
            usedOutputs.add("O.5");
            usedOutputs.add("O.6");
            usedOutputs.add("O.7");
            // O.16 and O.17 follow O.7 directly, so the list stays in ascending tag order while
            // skipping O.8 to O.15.
            usedOutputs.add("O.16");
            usedOutputs.add("O.17");

            inputLabels.add("I.0 (Arduino pin A0)");
            inputLabels.add("I.1 (Arduino pin A1)");
            inputLabels.add("I.2 (Arduino pin A2)");
            inputLabels.add("I.3 (Arduino pin A3)");
            inputLabels.add("I.4 (Arduino pin A4)");
            inputLabels.add("I.5 (Arduino pin A5)");
            inputLabels.add("I.6 (Arduino pin A6)");
            inputLabels.add("I.7 (Arduino pin A7)");
            inputLabels.add("I.8 (Arduino pin A8)");
            inputLabels.add("I.9 (Arduino pin A9)");
            inputLabels.add("I.10 (Arduino pin A10)");
            inputLabels.add("I.11 (Arduino pin A11)");
            // From index 12, pin names switch from the A prefix to plain numbers 48 to 51, and
            // inputPins switches at the same index.
            inputLabels.add("I.12 (Arduino pin 48)");
            inputLabels.add("I.13 (Arduino pin 49)");
            inputLabels.add("I.14 (Arduino pin 50)");
            inputLabels.add("I.15 (Arduino pin 51)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");
            inputTags.add("I.5");
            inputTags.add("I.6");
            inputTags.add("I.7");
            inputTags.add("I.8");
            inputTags.add("I.9");
            inputTags.add("I.10");
            inputTags.add("I.11");
            inputTags.add("I.12");
            inputTags.add("I.13");
            inputTags.add("I.14");
            inputTags.add("I.15");
            inputPins.add("pin A0");
            inputPins.add("pin A1");
            inputPins.add("pin A2");
            inputPins.add("pin A3");
            inputPins.add("pin A4");
            inputPins.add("pin A5");
            inputPins.add("pin A6");
            inputPins.add("pin A7");
            inputPins.add("pin A8");
            inputPins.add("pin A9");
            inputPins.add("pin A10");
            inputPins.add("pin A11");
            inputPins.add("pin 48");
            inputPins.add("pin 49");
            inputPins.add("pin 50");
            inputPins.add("pin 51");

            // Output pins start at 3 and skip 4 and 10, then continue from 23 to 30 for O.8 to
            // O.15.
            outputLabels.add("O.0 (Arduino pin 3)");
            outputLabels.add("O.1 (Arduino pin 5)");
            outputLabels.add("O.2 (Arduino pin 6)");
            outputLabels.add("O.3 (Arduino pin 7)");
            outputLabels.add("O.4 (Arduino pin 8)");
            outputLabels.add("O.5 (Arduino pin 9)");
            outputLabels.add("O.6 (Arduino pin 11)");
            outputLabels.add("O.7 (Arduino pin 12)");
            outputLabels.add("O.8 (Arduino pin 23)");
            outputLabels.add("O.9 (Arduino pin 24)");
            outputLabels.add("O.10 (Arduino pin 25)");
            outputLabels.add("O.11 (Arduino pin 26)");
            outputLabels.add("O.12 (Arduino pin 27)");
            outputLabels.add("O.13 (Arduino pin 28)");
            outputLabels.add("O.14 (Arduino pin 29)");
            outputLabels.add("O.15 (Arduino pin 30)");
            // The last two outputs use named pins DAC0 and DAC1 rather than numbers, at indexes 16
            // and 17 of every output list.
            outputLabels.add("O.16 (Arduino pin DAC0)");
            outputLabels.add("O.17 (Arduino pin DAC1)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");
            outputTags.add("O.4");
            outputTags.add("O.5");
            outputTags.add("O.6");
            outputTags.add("O.7");
            outputTags.add("O.8");
            outputTags.add("O.9");
            outputTags.add("O.10");
            outputTags.add("O.11");
            outputTags.add("O.12");
            outputTags.add("O.13");
            outputTags.add("O.14");
            outputTags.add("O.15");
            outputTags.add("O.16");
            outputTags.add("O.17");
            // Pin text aligned with the eighteen output labels above, including the two
            // non-numeric names at the end.
            outputPins.add("pin 3");
            outputPins.add("pin 5");
            outputPins.add("pin 6");
            outputPins.add("pin 7");
            outputPins.add("pin 8");
            outputPins.add("pin 9");
            outputPins.add("pin 11");
            outputPins.add("pin 12");
            outputPins.add("pin 23");
            outputPins.add("pin 24");
            outputPins.add("pin 25");
            outputPins.add("pin 26");
            outputPins.add("pin 27");
            outputPins.add("pin 28");
            outputPins.add("pin 29");
            outputPins.add("pin 30");
            outputPins.add("pin DAC0");
            outputPins.add("pin DAC1");

            // 55 variables ending at "V-6/6", as for type 2.
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
            variables.add("V-4/0");
            variables.add("V-4/1");
            variables.add("V-4/2");
            variables.add("V-4/3");
            variables.add("V-4/4");
            variables.add("V-4/5");
            variables.add("V-4/6");
            variables.add("V-4/7");
            variables.add("V-5/0");
            variables.add("V-5/1");
            variables.add("V-5/2");
            variables.add("V-5/3");
            variables.add("V-5/4");
            variables.add("V-5/5");
            variables.add("V-5/6");
            variables.add("V-5/7");
            variables.add("V-6/0");
            variables.add("V-6/1");
            variables.add("V-6/2");
            variables.add("V-6/3");
            variables.add("V-6/4");
            variables.add("V-6/5");
            variables.add("V-6/6");

            // 16 input bit entries, one per input tag, "I-0/0" to "I-1/7".
            inputBits.add("I-0/0");
            inputBits.add("I-0/1");
            inputBits.add("I-0/2");
            inputBits.add("I-0/3");
            inputBits.add("I-0/4");
            inputBits.add("I-0/5");
            inputBits.add("I-0/6");
            inputBits.add("I-0/7");
            inputBits.add("I-1/0");
            inputBits.add("I-1/1");
            inputBits.add("I-1/2");
            inputBits.add("I-1/3");
            inputBits.add("I-1/4");
            inputBits.add("I-1/5");
            inputBits.add("I-1/6");
            inputBits.add("I-1/7");
            // 18 output bit entries to match 18 output tags; the last two, "O-2/0" and "O-2/1",
            // start a third group because 16 / 8 = 2 and 17 % 8 = 1.
            outputBits.add("O-0/0");
            outputBits.add("O-0/1");
            outputBits.add("O-0/2");
            outputBits.add("O-0/3");
            outputBits.add("O-0/4");
            outputBits.add("O-0/5");
            outputBits.add("O-0/6");
            outputBits.add("O-0/7");
            outputBits.add("O-1/0");
            outputBits.add("O-1/1");
            outputBits.add("O-1/2");
            outputBits.add("O-1/3");
            outputBits.add("O-1/4");
            outputBits.add("O-1/5");
            outputBits.add("O-1/6");
            outputBits.add("O-1/7");
            outputBits.add("O-2/0");
            outputBits.add("O-2/1");
            // Returns so that the shared tail does not append eight more "I-0/x" and "O-0/x"
            // entries on top of the lists built above.
            return;
        }
        else if (boardType == 6) {

            usedInputs.add("I.0");
            usedInputs.add("I.1");
            usedInputs.add("I.2");
            usedInputs.add("I.3");
            usedInputs.add("I.4");
            usedInputs.add("I.5");
            usedInputs.add("I.6");
            usedInputs.add("I.7");

            usedOutputs.add("O.1");
            usedOutputs.add("O.3");
            usedOutputs.add("O.4");
            usedOutputs.add("O.7");

            // I.0 to I.3 map to A3, A2, A1 and A0 in that order, while I.4 to I.7 map straight to
            // A4 to A7.
            inputLabels.add("I.0 (Arduino pin A3)");
            inputLabels.add("I.1 (Arduino pin A2)");
            inputLabels.add("I.2 (Arduino pin A1)");
            inputLabels.add("I.3 (Arduino pin A0)");
            inputLabels.add("I.4 (Arduino pin A4)");
            inputLabels.add("I.5 (Arduino pin A5)");
            inputLabels.add("I.6 (Arduino pin A6)");
            inputLabels.add("I.7 (Arduino pin A7)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");
            inputTags.add("I.5");
            inputTags.add("I.6");
            inputTags.add("I.7");

            // The reversed order repeats here so that each pin keeps the same index as its label
            // and tag; index 0 is "pin A3".
            inputPins.add("pin A3");
            inputPins.add("pin A2");
            inputPins.add("pin A1");
            inputPins.add("pin A0");
            inputPins.add("pin A4");
            inputPins.add("pin A5");
            inputPins.add("pin A6");
            inputPins.add("pin A7");

            // Output labels and pins here are identical to type 3: O.k on pin k + 2.
            outputLabels.add("O.0 (Arduino pin 2)");
            outputLabels.add("O.1 (Arduino pin 3)");
            outputLabels.add("O.2 (Arduino pin 4)");
            outputLabels.add("O.3 (Arduino pin 5)");
            outputLabels.add("O.4 (Arduino pin 6)");
            outputLabels.add("O.5 (Arduino pin 7)");
            outputLabels.add("O.6 (Arduino pin 8)");
            outputLabels.add("O.7 (Arduino pin 9)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");
            outputTags.add("O.4");
            outputTags.add("O.5");
            outputTags.add("O.6");
            outputTags.add("O.7");

            outputPins.add("pin 2");
            outputPins.add("pin 3");
            outputPins.add("pin 4");
            outputPins.add("pin 5");
            outputPins.add("pin 6");
            outputPins.add("pin 7");
            outputPins.add("pin 8");
            outputPins.add("pin 9");

            // 32 variables, "V-0/0" to "V-3/7".
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
        }
        else if (boardType == 7) {

            usedInputs.add("I.0");
            usedInputs.add("I.1");
            usedInputs.add("I.2");
            usedInputs.add("I.3");
            usedInputs.add("I.4");
            usedInputs.add("I.5");

            usedOutputs.add("O.0");
            usedOutputs.add("O.1");
            usedOutputs.add("O.2");
            usedOutputs.add("O.3");
            usedOutputs.add("O.4");
            usedOutputs.add("O.5");
            usedOutputs.add("O.6");
            usedOutputs.add("O.7");

            // Labels here take the form "I.0 (pin GPIO36)" without the extra word used in types 1
            // to 6, so the text inside the parentheses does not have a fixed prefix across types.
            inputLabels.add("I.0 (pin GPIO36)");
            inputLabels.add("I.1 (pin GPIO39)");
            inputLabels.add("I.2 (pin GPIO34)");
            inputLabels.add("I.3 (pin GPIO35)");
            inputLabels.add("I.4 (pin GPIO32)");
            inputLabels.add("I.5 (pin GPIO33)");
            inputLabels.add("I.6 (pin GPIO25)");
            inputLabels.add("I.7 (pin GPIO26)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");
            inputTags.add("I.5");
            inputTags.add("I.6");
            inputTags.add("I.7");

            // GPIO numbers follow tag order, not numeric order: 36, 39, 34, 35, 32, 33, 25, 26.
            inputPins.add("pin GPIO36");
            inputPins.add("pin GPIO39");
            inputPins.add("pin GPIO34");
            inputPins.add("pin GPIO35");
            inputPins.add("pin GPIO32");
            inputPins.add("pin GPIO33");
            inputPins.add("pin GPIO25");
            inputPins.add("pin GPIO26");

            // Output GPIO numbers are also unordered (23, 19, 18, 5, 17, 16, 4, 27), so the pin
            // for a tag is found only by index.
            outputLabels.add("O.0 (pin GPIO23)");
            outputLabels.add("O.1 (pin GPIO19)");
            outputLabels.add("O.2 (pin GPIO18)");
            outputLabels.add("O.3 (pin GPIO5)");
            outputLabels.add("O.4 (pin GPIO17)");
            outputLabels.add("O.5 (pin GPIO16)");
            outputLabels.add("O.6 (pin GPIO4)");
            outputLabels.add("O.7 (pin GPIO27)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");
            outputTags.add("O.4");
            outputTags.add("O.5");
            outputTags.add("O.6");
            outputTags.add("O.7");

            outputPins.add("pin GPIO23");
            outputPins.add("pin GPIO19");
            outputPins.add("pin GPIO18");
            outputPins.add("pin GPIO5");
            outputPins.add("pin GPIO17");
            outputPins.add("pin GPIO16");
            outputPins.add("pin GPIO4");
            outputPins.add("pin GPIO27");

            // 55 variables even though this type has only the shared eight-entry bit lists; the
            // variable count does not follow from the channel count.
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
            variables.add("V-4/0");
            variables.add("V-4/1");
            variables.add("V-4/2");
            variables.add("V-4/3");
            variables.add("V-4/4");
            variables.add("V-4/5");
            variables.add("V-4/6");
            variables.add("V-4/7");
            variables.add("V-5/0");
            variables.add("V-5/1");
            variables.add("V-5/2");
            variables.add("V-5/3");
            variables.add("V-5/4");
            variables.add("V-5/5");
            variables.add("V-5/6");
            variables.add("V-5/7");
            variables.add("V-6/0");
            variables.add("V-6/1");
            variables.add("V-6/2");
            variables.add("V-6/3");
            variables.add("V-6/4");
            variables.add("V-6/5");
            variables.add("V-6/6");
        }
        else if (boardType == 8) {

            // Only the last input tag is used; I.0 to I.3 are defined but not listed.
            usedInputs.add("I.4");

            usedOutputs.add("O.1");

            // I.0 to I.3 use pins D5 to D8, while I.4 uses "A0", so the index-to-pin mapping
            // changes form at the last entry.
            inputLabels.add("I.0 (pin D5)");
            inputLabels.add("I.1 (pin D6)");
            inputLabels.add("I.2 (pin D7)");
            inputLabels.add("I.3 (pin D8)");
            inputLabels.add("I.4 (pin A0)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");
            inputTags.add("I.3");
            inputTags.add("I.4");

            inputPins.add("pin D5");
            inputPins.add("pin D6");
            inputPins.add("pin D7");
            inputPins.add("pin D8");
            inputPins.add("pin A0");

            // Two outputs on pins D1 and D2; O.1 is the only one in usedOutputs.
            outputLabels.add("O.0 (pin D1)");
            outputLabels.add("O.1 (pin D2)");
            outputTags.add("O.0");
            outputTags.add("O.1");

            outputPins.add("pin D1");
            outputPins.add("pin D2");

            // 55 variables here as well, far more than the seven I/O channels of this type.
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
            variables.add("V-4/0");
            variables.add("V-4/1");
            variables.add("V-4/2");
            variables.add("V-4/3");
            variables.add("V-4/4");
            variables.add("V-4/5");
            variables.add("V-4/6");
            variables.add("V-4/7");
            variables.add("V-5/0");
            variables.add("V-5/1");
            variables.add("V-5/2");
            variables.add("V-5/3");
            variables.add("V-5/4");
            variables.add("V-5/5");
            variables.add("V-5/6");
            variables.add("V-5/7");
            variables.add("V-6/0");
            variables.add("V-6/1");
            variables.add("V-6/2");
            variables.add("V-6/3");
            variables.add("V-6/4");
            variables.add("V-6/5");
            variables.add("V-6/6");

            // Five input bits, "I-0/0" to "I-0/4", one per input tag; two output bits follow for
            // the two output tags.
            inputBits.add("I-0/0");
            inputBits.add("I-0/1");
            inputBits.add("I-0/2");
            inputBits.add("I-0/3");
            inputBits.add("I-0/4");
            outputBits.add("O-0/0");
            outputBits.add("O-0/1");
            // Return keeps the shared tail from adding eight-entry groups, which would leave these
            // bit lists longer than the 5 input and 2 output tags.
            return;
        }
        else if (boardType == 9) {

            // I.0 is left out, so the used list starts at the second tag.
            usedInputs.add("I.1");
            usedInputs.add("I.2");

            usedOutputs.add("O.0");
            usedOutputs.add("O.1");
            usedOutputs.add("O.2");
            usedOutputs.add("O.3");

            // Pins use a "G" prefix; I.0 to I.2 map to G26, G35 and G36.
            inputLabels.add("I.0 (pin G26)");
            inputLabels.add("I.1 (pin G35)");
            inputLabels.add("I.2 (pin G36)");
            inputTags.add("I.0");
            inputTags.add("I.1");
            inputTags.add("I.2");

            inputPins.add("pin G26");
            inputPins.add("pin G35");
            inputPins.add("pin G36");

            // Output pins are not in numeric order (G16, G17, G2, G5); index i of outputPins still
            // belongs to tag "O.i".
            outputLabels.add("O.0 (pin G16)");
            outputLabels.add("O.1 (pin G17)");
            outputLabels.add("O.2 (pin G2)");
            outputLabels.add("O.3 (pin G5)");
            outputTags.add("O.0");
            outputTags.add("O.1");
            outputTags.add("O.2");
            outputTags.add("O.3");

            outputPins.add("pin G16");
            outputPins.add("pin G17");
            outputPins.add("pin G2");
            outputPins.add("pin G5");

            // 55 variables, "V-0/0" to "V-6/6".
            variables.add("V-0/0");
            variables.add("V-0/1");
            variables.add("V-0/2");
            variables.add("V-0/3");
            variables.add("V-0/4");
            variables.add("V-0/5");
            variables.add("V-0/6");
            variables.add("V-0/7");
            variables.add("V-1/0");
            variables.add("V-1/1");
            variables.add("V-1/2");
            variables.add("V-1/3");
            variables.add("V-1/4");
            variables.add("V-1/5");
            variables.add("V-1/6");
            variables.add("V-1/7");
            variables.add("V-2/0");
            variables.add("V-2/1");
            variables.add("V-2/2");
            variables.add("V-2/3");
            variables.add("V-2/4");
            variables.add("V-2/5");
            variables.add("V-2/6");
            variables.add("V-2/7");
            variables.add("V-3/0");
            variables.add("V-3/1");
            variables.add("V-3/2");
            variables.add("V-3/3");
            variables.add("V-3/4");
            variables.add("V-3/5");
            variables.add("V-3/6");
            variables.add("V-3/7");
            variables.add("V-4/0");
            variables.add("V-4/1");
            variables.add("V-4/2");
            variables.add("V-4/3");
            variables.add("V-4/4");
            variables.add("V-4/5");
            variables.add("V-4/6");
            variables.add("V-4/7");
            variables.add("V-5/0");
            variables.add("V-5/1");
            variables.add("V-5/2");
            variables.add("V-5/3");
            variables.add("V-5/4");
            variables.add("V-5/5");
            variables.add("V-5/6");
            variables.add("V-5/7");
            variables.add("V-6/0");
            variables.add("V-6/1");
            variables.add("V-6/2");
            variables.add("V-6/3");
            variables.add("V-6/4");
            variables.add("V-6/5");
            variables.add("V-6/6");

            // Three input bits and four output bits, matching this type's tag counts one for one.
            inputBits.add("I-0/0");
            inputBits.add("I-0/1");
            inputBits.add("I-0/2");
            outputBits.add("O-0/0");
            outputBits.add("O-0/1");
            outputBits.add("O-0/2");
            outputBits.add("O-0/3");
            // Return skips the shared tail, which would otherwise append "I-0/0" again after the
            // existing "I-0/2" and repeat the "O-0/x" entries as well.
            return;
        }
        else {
            // unknown board type: all lists stay empty
            return;
        }

        // add I/O bits shared by boards 1, 3, 6 and 7
        inputBits.add("I-0/0");
        // Each of the four fall-through types defines exactly eight input tags and eight output
        // tags, so these eight entries per list keep the bit lists the same length as the tag
        // lists. A fall-through type with another channel count would get bit lists that no longer
        // match its tags by index.
        inputBits.add("I-0/1");
        inputBits.add("I-0/2");
        inputBits.add("I-0/3");
        inputBits.add("I-0/4");
        inputBits.add("I-0/5");
        inputBits.add("I-0/6");
        inputBits.add("I-0/7");
        // Eight output bit entries, "O-0/0" to "O-0/7", aligned by index with "O.0" to "O.7" for
        // types 1, 3, 6 and 7.
        outputBits.add("O-0/0");
        outputBits.add("O-0/1");
        outputBits.add("O-0/2");
        outputBits.add("O-0/3");
        outputBits.add("O-0/4");
        outputBits.add("O-0/5");
        outputBits.add("O-0/6");
        outputBits.add("O-0/7");
    }
}
