/*
 * Keeps the tag table of a ladder program: a list of declared IoPoint elements plus parallel lists
 * of names, descriptions, tags and sort keys for the input side, the output side, INT/DINT values
 * and word values (INT, DINT and REAL). Each add method takes an element number and address either
 * from the oldest entry of a free list or from a running counter. It then builds a name such as
 * V-1/0 or INT-3, appends the element, records it in the matching lists, re-sorts every list by
 * key and advances the row position. deleteElement refuses while a binding or block still names
 * the tag; otherwise it flags the rung items that use the tag, queues the number and address on
 * the type's free lists and removes the matching rows. The counters, address bases and free lists
 * are static fields of IoPoint, so all instances share them, every constructor resets them, and as
 * statics they are not part of the serialized form.
 */
package com.dravavel.plcladdersimulator;

import java.io.Serializable;
import java.util.ArrayList;

import app.plc.ladder.LadderUtils;

// =========================================================================
// LadderDesign.java — Class: LadderDesign
// Tag table of a ladder program: the declared elements and the name,
// description and address lists for inputs, outputs, INT/DINT and words.
// =========================================================================

public class LadderDesign extends AppState implements Serializable
  {
  /**
   * After each add these elements are in sort-key order; the 1-based eIndex arguments taken by the
   * delete and set methods refer to positions in this list.
   */
  public ArrayList<IoPoint> elements;

  /**
   * Per-element description text kept parallel to elements: sortEntries swaps both lists together
   * and deleteElement removes both at the same index.
   */
  ArrayList<String> descriptions;
  /**
   * Input-side rows: inputDescriptions, inputNames (generated tag), inputTags (user name, or the
   * tag when unnamed) and inputIndices (sort key) stay parallel; inputs and Boolean elements are
   * listed here.
   */
  ArrayList<String> inputDescriptions;
  ArrayList<String> inputNames;
  /**
   * Output-side rows: outputDescriptions, names (generated tag), outputTags (user name or tag) and
   * outputIndices stay parallel; outputs and Boolean elements are listed, after two placeholder
   * rows added by the constructor.
   */
  ArrayList<String> outputDescriptions;
  ArrayList<String> names;
  public ArrayList<String> allNames;
  ArrayList<String> inputTags;
  ArrayList<String> outputTags;
  /** Other names of elements (the same list). */
  public ArrayList<IoPoint> variables, ioPoints, items, tags;

  ArrayList<Integer> inputIndices;
  ArrayList<Integer> outputIndices;

  /**
   * INT and DINT rows, with name, description, tag and sort key at matching positions.
   */
  public ArrayList<String> intNames;
  public ArrayList<String> intDescriptions;
  public ArrayList<String> intTags;
  public ArrayList<Integer> intIndices;

  /**
   * Word rows cover INT, DINT and REAL elements, so an INT or DINT appears both in the int lists
   * and in these.
   */
  ArrayList<String> wordNames;
  ArrayList<String> wordDescriptions;
  ArrayList<String> wordTags;
  ArrayList<Integer> wordIndices;

  /**
   * Row spacing set by updateScale; each add moves yPosition down by it.
   */
  private float rowHeight;
  /**
   * Cell and symbol sizes, all scaled from baseSize by updateScale.
   */
  float cellWidth, elementWidth, contactWidth, contactHeight;

  /**
   * Row position for the next element; it starts at 1 and, being an int, keeps only the whole part
   * of each sum when rowHeight is added.
   */
  int yPosition;

  public LadderDesign()
    {
    // updateScale runs before anything else and reads baseSize, so that value must already hold
    // the wanted scale; with baseSize 320, rowHeight becomes 30.
    updateScale();
    elements = new ArrayList<IoPoint>();
    // The four aliases point at the same list object, so adds and removes through any of them show
    // in all; assigning a new list to elements later would not move them.
    variables = ioPoints = items = tags = elements;
    descriptions = new ArrayList<String>();
    inputTags = new ArrayList<String>();
    outputTags = new ArrayList<String>();
    inputIndices = new ArrayList<Integer>();
    outputIndices = new ArrayList<Integer>();
    inputDescriptions = new ArrayList<String>();
    outputDescriptions = new ArrayList<String>();
    inputNames = new ArrayList<String>();
    names = new ArrayList<String>();
    allNames = new ArrayList<String>();
    intNames = new ArrayList<String>();
    intDescriptions = new ArrayList<String>();
    intTags = new ArrayList<String>();
    intIndices = new ArrayList<Integer>();
    wordNames = new ArrayList<String>();
    wordDescriptions = new ArrayList<String>();
    wordTags = new ArrayList<String>();
    wordIndices = new ArrayList<Integer>();
    // Two placeholder output rows with sort keys -2 and -1; being negative they sort ahead of any
    // non-negative key. Their name is a single space, which no generated tag equals, so
    // deleteElement never matches them.
    names.add(" ");
    outputDescriptions.add("skip");
    outputTags.add(" ");
    outputIndices.add(-2);
    names.add(" ");
    outputDescriptions.add("System adds this variable automatically.");
    outputTags.add(" ");
    outputIndices.add(-1);
    // The counters are static on IoPoint, so constructing any LadderDesign restarts numbering for
    // every instance; each add pre-increments, so the first element of each kind gets number 1.
    IoPoint.inputCount = 0;
    IoPoint.outputCount = 0;
    IoPoint.memoryCount = 0;
    IoPoint.intCount = 0;
    IoPoint.dintCount = 0;
    IoPoint.realCount = 0;
    // Freed numbers and addresses are queued in pairs, one pair of lists per type; clearing them
    // drops any reuse left over from a previous design.
    IoPoint.pulseValues.clear();
    IoPoint.dintValues.clear();
    IoPoint.counterValues.clear();
    IoPoint.dataValues.clear();
    IoPoint.timerValues.clear();
    IoPoint.intValues.clear();
    IoPoint.inputValues.clear();
    IoPoint.realValues.clear();
    IoPoint.outputValues.clear();
    IoPoint.flagValues.clear();
    IoPoint.analogValues.clear();
    IoPoint.wordValues.clear();
    // Each kind gets its own address block: with these bases the first input gets address 1, the
    // first output 101, the first Boolean 201, the first INT 301, DINT 401 and REAL 501.
    IoPoint.inputAddr = 0;
    IoPoint.outputAddr = 100;
    IoPoint.memoryAddr = 200;
    IoPoint.intAddr = 300;
    IoPoint.dintAddr = 400;
    IoPoint.realAddr = 500;
    yPosition = 1;
    }

  // =================================================================
  // recordEntry — Function: recordEntry
  // appends a new element's tag to the variable lists it belongs to:
  // input lists
  // output lists
  // INT/DINT/REAL lists
  // =================================================================
  private void recordEntry(String tag, int eType, int idx, boolean isAnalog, boolean isServo)
    {
    // eType follows the element type: 0 Boolean, 1 input, 2 output, 3 INT, 4 DINT, 5 REAL. Each of
    // these adds exactly one entry to descriptions, which keeps that list parallel to elements.
    if (eType == 0)
      {
      // A Boolean is listed on both sides, so it can be picked as an input and as an output; its
      // index goes into both index lists.
      descriptions.add("Boolean: "+tag);
      outputDescriptions.add("Boolean: "+tag);
      inputDescriptions.add("Boolean: "+tag);
      names.add(tag);
      inputNames.add(tag);
      outputTags.add(tag);
      inputTags.add(tag);
      outputIndices.add(idx);
      inputIndices.add(idx);
      }
    else if (eType == 1)
      {
      // isAnalog changes only the label; the input lists get the same name, tag and index either
      // way.
      if (isAnalog)
        {
        descriptions.add("Analog Input: "+tag);
        inputDescriptions.add("Analog Input: "+tag);
        }
      else
        {
        descriptions.add("Digital Input: "+tag);
        inputDescriptions.add("Digital Input: "+tag);
        }
      // Inputs are recorded only on the input side and never enter names or the output lists.
      inputNames.add(tag);
      inputTags.add(tag);
      inputIndices.add(idx);
      }
    else if (eType == 2)
      {
      if (isAnalog)
        {
        // isServo is read only when isAnalog is true; a servo flag on a non-analog output still
        // yields Digital Output.
        if (isServo)
          {
          descriptions.add("Servo Output: "+tag);
          outputDescriptions.add("Servo Output: "+tag);
          }
        else
          {
          descriptions.add("Analog Output: "+tag);
          outputDescriptions.add("Analog Output: "+tag);
          }
        }
      else
        {
        descriptions.add("Digital Output: "+tag);
        outputDescriptions.add("Digital Output: "+tag);
        }
      names.add(tag);
      outputTags.add(tag);
      outputIndices.add(idx);
      }
    else if (eType == 3)
      {
      // INT rows go to both the int lists and the word lists, with the same index in each, so
      // deleteElement has to clean both families.
      intNames.add(tag);
      intDescriptions.add("INT: "+tag);
      wordNames.add(tag);
      wordDescriptions.add("INT: "+tag);
      wordTags.add(tag);
      intTags.add(tag);
      descriptions.add("INT: "+tag);
      intIndices.add(idx);
      wordIndices.add(idx);
      }
    else if (eType == 4)
      {
      intNames.add(tag);
      intDescriptions.add("DINT: "+tag);
      wordNames.add(tag);
      wordDescriptions.add("DINT: "+tag);
      wordTags.add(tag);
      intTags.add(tag);
      descriptions.add("DINT: "+tag);
      intIndices.add(idx);
      wordIndices.add(idx);
      }
    else if (eType == 5)
      {
      // REAL rows appear only in the word lists, not in the int lists.
      wordNames.add(tag);
      wordDescriptions.add("REAL: "+tag);
      wordTags.add(tag);
      descriptions.add("REAL: "+tag);
      wordIndices.add(idx);
      }
    return;
    }

  // =================================================================
  // recordNamedEntry — Function: recordNamedEntry
  // same as above, but includes the user-given name
  // =================================================================
  private void recordNamedEntry(String tag, String name, int eType, int idx, boolean isAnalog, boolean isServo)
    {
    // Unlike recordEntry, the name lists keep the generated tag while the tag lists get the user
    // name. Example: tag V-0/0 named Start gives names entry V-0/0, outputTags entry Start and the
    // description 'Boolean: V-0/0\t(Start)'.
    if (eType == 0)
      {
      descriptions.add("Boolean: "+tag+"\t("+name+")");
      outputDescriptions.add("Boolean: "+tag+"\t("+name+")");
      inputDescriptions.add("Boolean: "+tag+"\t("+name+")");
      names.add(tag);
      inputNames.add(tag);
      outputTags.add(name);
      inputTags.add(name);
      outputIndices.add(idx);
      inputIndices.add(idx);
      }
    else if (eType == 1)
      {
      if (isAnalog)
        {
        descriptions.add("Analog Input: "+tag+"\t("+name+")");
        inputDescriptions.add("Analog Input: "+tag+"\t("+name+")");
        }
      else
        {
        descriptions.add("Digital Input: "+tag+"\t("+name+")");
        inputDescriptions.add("Digital Input: "+tag+"\t("+name+")");
        }
      inputNames.add(tag);
      inputTags.add(name);
      inputIndices.add(idx);
      }
    else if (eType == 2)
      {
      if (isAnalog)
        {
        if (isServo)
          {
          descriptions.add("Servo Output: "+tag+"\t("+name+")");
          outputDescriptions.add("Servo Output: "+tag+"\t("+name+")");
          }
        else
          {
          descriptions.add("Analog Output: "+tag+"\t("+name+")");
          outputDescriptions.add("Analog Output: "+tag+"\t("+name+")");
          }
        }
      else
        {
        descriptions.add("Digital Output: "+tag+"\t("+name+")");
        outputDescriptions.add("Digital Output: "+tag+"\t("+name+")");
        }
      names.add(tag);
      outputTags.add(name);
      outputIndices.add(idx);
      }
    else if (eType == 3)
      {
      intNames.add(tag);
      // INT, DINT and REAL descriptions put a space before the parenthesised name, while Boolean
      // and I/O rows use a tab.
      intDescriptions.add("INT: "+tag+" ("+name+")");
      wordNames.add(tag);
      wordDescriptions.add("INT: "+tag+" ("+name+")");
      wordTags.add(name);
      intTags.add(name);
      descriptions.add("INT: "+tag+" ("+name+")");
      intIndices.add(idx);
      wordIndices.add(idx);
      }
    else if (eType == 4)
      {
      intNames.add(tag);
      intDescriptions.add("DINT: "+tag+" ("+name+")");
      wordNames.add(tag);
      wordDescriptions.add("DINT: "+tag+" ("+name+")");
      wordTags.add(name);
      intTags.add(name);
      descriptions.add("DINT: "+tag+" ("+name+")");
      intIndices.add(idx);
      wordIndices.add(idx);
      }
    else if (eType == 5)
      {
      wordNames.add(tag);
      wordDescriptions.add("REAL: "+tag+" ("+name+")");
      wordTags.add(name);
      descriptions.add("REAL: "+tag+" ("+name+")");
      wordIndices.add(idx);
      }
    return;
    }

  // =================================================================
  // sortEntries — Function: sortEntries
  // bubble-sorts the element list and each variable list by address
  // =================================================================
  private void sortEntries()
    {
    // Each block is a plain bubble sort: n passes over n-1 adjacent pairs, O(n²) per list, and
    // stable because only strictly greater keys swap. The key list drives the order and every
    // parallel list is swapped in step, so a list left out of a swap would detach its entries from
    // their keys.
    int eSize = elements.size();
    int outSize, inpSize, wordSize, intSize;

    for (int k=0; k<eSize; k++)
      {
      for (int h=0; h<eSize-1; h++)
        {
        // descriptions is swapped at the same positions as elements, so it must be at least as
        // long as elements.
        if (elements.get(h).sortKey > elements.get(h+1).sortKey)
          {
          IoPoint tempElement = elements.get(h);
          String tempDesc = descriptions.get(h);
          elements.set(h, elements.get(h+1));
          descriptions.set(h, descriptions.get(h+1));
          elements.set(h+1, tempElement);
          descriptions.set(h+1, tempDesc);
          }
        }
      }

    // Example of one swap: keys [5, 3] become [3, 5], and the names, descriptions and tags at
    // those two positions trade places with them.
    outSize = outputIndices.size();
    if (outSize > 0)
      {
      for (int k=0; k<outSize; k++)
        {
        for (int h=0; h<outSize-1; h++)
          {
          if (outputIndices.get(h) > outputIndices.get(h+1))
            {
            String tempName = names.get(h);
            String tempDesc = outputDescriptions.get(h);
            String tempTag  = outputTags.get(h);
            int tempIdx    = outputIndices.get(h);
            names.set(h, names.get(h+1));
            outputDescriptions.set(h, outputDescriptions.get(h+1));
            outputTags.set(h, outputTags.get(h+1));
            outputIndices.set(h, outputIndices.get(h+1));
            names.set(h+1, tempName);
            outputDescriptions.set(h+1, tempDesc);
            outputTags.set(h+1, tempTag);
            outputIndices.set(h+1, tempIdx);
            }
          }
        }
      }

    inpSize = inputIndices.size();
    if (inpSize > 0)
      {
      for (int k=0; k<inpSize; k++)
        {
        for (int h=0; h<inpSize-1; h++)
          {
          if (inputIndices.get(h) > inputIndices.get(h+1))
            {
            String tempName = inputNames.get(h);
            String tempDesc = inputDescriptions.get(h);
            String tempTag  = inputTags.get(h);
            int tempIdx    = inputIndices.get(h);
            inputNames.set(h, inputNames.get(h+1));
            inputDescriptions.set(h, inputDescriptions.get(h+1));
            inputTags.set(h, inputTags.get(h+1));
            inputIndices.set(h, inputIndices.get(h+1));
            inputNames.set(h+1, tempName);
            inputDescriptions.set(h+1, tempDesc);
            inputTags.set(h+1, tempTag);
            inputIndices.set(h+1, tempIdx);
            }
          }
        }
      }

    // INT and DINT rows are ordered here by their own keys, separately from the word lists below,
    // which also hold them.
    intSize = intIndices.size();
    if (intSize > 0)
      {
      for (int k=0; k<intSize; k++)
        {
        for (int h=0; h<intSize-1; h++)
          {
          if (intIndices.get(h) > intIndices.get(h+1))
            {
            String tempName = intNames.get(h);
            String tempDesc = intDescriptions.get(h);
            String tempTag  = intTags.get(h);
            int tempIdx    = intIndices.get(h);
            intNames.set(h, intNames.get(h+1));
            intDescriptions.set(h, intDescriptions.get(h+1));
            intTags.set(h, intTags.get(h+1));
            intIndices.set(h, intIndices.get(h+1));
            intNames.set(h+1, tempName);
            intDescriptions.set(h+1, tempDesc);
            intTags.set(h+1, tempTag);
            intIndices.set(h+1, tempIdx);
            }
          }
        }
      }

    wordSize = wordIndices.size();
    if (wordSize > 0)
      {
      for (int k=0; k<wordSize; k++)
        {
        for (int h=0; h<wordSize-1; h++)
          {
          if (wordIndices.get(h) > wordIndices.get(h+1))
            {
            String tempName = wordNames.get(h);
            String tempDesc = wordDescriptions.get(h);
            String tempTag  = wordTags.get(h);
            int tempIdx    = wordIndices.get(h);
            wordNames.set(h, wordNames.get(h+1));
            wordDescriptions.set(h, wordDescriptions.get(h+1));
            wordTags.set(h, wordTags.get(h+1));
            wordIndices.set(h, wordIndices.get(h+1));
            wordNames.set(h+1, tempName);
            wordDescriptions.set(h+1, tempDesc);
            wordTags.set(h+1, tempTag);
            wordIndices.set(h+1, tempIdx);
            }
          }
        }
      }
    }

  // bit position of a 1-based point number within its group of eight
  private int bitOffset(int idx)
    {
    int value;
    // For 1 to 120 this is (idx-1) mod 8: idx 1 gives 0, idx 8 gives 7, idx 20 gives 20-17 = 3.
    // idx 0 or below gives idx-1, a negative value, and 121 or above gives 9.
    if (idx < 9)
      {
      value = idx - 1;
      }
    else if (idx < 17 && idx >= 9)
      {
      value = idx - 9;
      }
    else if (idx < 25 && idx >= 17)
      {
      value = idx - 17;
      }
    else if (idx < 33 && idx >= 25)
      {
      value = idx - 25;
      }
    else if (idx < 41 && idx >= 33)
      {
      value = idx - 33;
      }
    else if (idx < 49 && idx >= 41)
      {
      value = idx - 41;
      }
    else if (idx < 57 && idx >= 49)
      {
      value = idx - 49;
      }
    else if (idx < 65 && idx >= 57)
      {
      value = idx - 57;
      }
    else if (idx < 73 && idx >= 65)
      {
      value = idx - 65;
      }
    else if (idx < 81 && idx >= 73)
      {
      value = idx - 73;
      }
    else if (idx < 89 && idx >= 81)
      {
      value = idx - 81;
      }
    else if (idx < 97 && idx >= 89)
      {
      value = idx - 89;
      }
    else if (idx < 105 && idx >= 97)
      {
      value = idx - 97;
      }
    else if (idx < 113 && idx >= 105)
      {
      value = idx - 105;
      }
    else if (idx < 121 && idx >= 113)
      {
      value = idx - 113;
      }
    else
      {
      value = 9;
      }
    return value;
    }

  // group of eight that a 1-based point number falls in
  private int byteIndex(int idx)
    {
    int value;
    // For 1 to 120 this is (idx-1)/8: idx 8 gives 0, idx 9 gives 1, idx 20 gives 2. Anything below
    // 9, including 0 and negatives, gives 0, and 121 or above gives 15; paired with bitOffset, idx
    // 20 names V-2/3.
    if (idx < 9)
      {
      value = 0;
      }
    else if (idx < 17 && idx >= 9)
      {
      value = 1;
      }
    else if (idx < 25 && idx >= 17)
      {
      value = 2;
      }
    else if (idx < 33 && idx >= 25)
      {
      value = 3;
      }
    else if (idx < 41 && idx >= 33)
      {
      value = 4;
      }
    else if (idx < 49 && idx >= 41)
      {
      value = 5;
      }
    else if (idx < 57 && idx >= 49)
      {
      value = 6;
      }
    else if (idx < 65 && idx >= 57)
      {
      value = 7;
      }
    else if (idx < 73 && idx >= 65)
      {
      value = 8;
      }
    else if (idx < 81 && idx >= 73)
      {
      value = 9;
      }
    else if (idx < 89 && idx >= 81)
      {
      value = 10;
      }
    else if (idx < 97 && idx >= 89)
      {
      value = 11;
      }
    else if (idx < 105 && idx >= 97)
      {
      value = 12;
      }
    else if (idx < 113 && idx >= 105)
      {
      value = 13;
      }
    else if (idx < 121 && idx >= 113)
      {
      value = 14;
      }
    else
      {
      value = 15;
      }
    return value;
    }

  // =================================================================
  // addElement / addNamedElement / addRealTag / addDintTag / addIntTag
  // =================================================================

  public String addElement(int aType, int mode, boolean isAnalog, boolean isServo)
    {
    // The element number and address start at 0 and the name starts empty; the branch for aType (0
    // Boolean, 1 input, 2 output, 3 INT, 4 DINT, 5 REAL) fills them.
    String eName = new String();
    int varAddr = 0;
    int eCount = 0;

    if (aType == 0)
      {
      // A freed Boolean number is reused before the counter grows: the oldest
      // pulseValues/dintValues pair is taken. Example: after number 3 is deleted, the next Boolean
      // gets 3 and the name V-0/2 back, while memoryCount stays where it was.
      if (IoPoint.pulseValues.isEmpty())
        {
        IoPoint.memoryCount += 1;
        IoPoint.memoryAddr += 1;
        eCount = IoPoint.memoryCount;
        varAddr = IoPoint.memoryAddr;
        // Example: the 9th new Boolean has memoryCount 9 and address 209; byteIndex gives 1 and
        // bitOffset gives 0, so the name is V-1/0.
        int byteNum = byteIndex(IoPoint.memoryCount);
        eName = "V-" + byteNum + "/" + bitOffset(eCount);
        }
      else
        {
        eCount = IoPoint.pulseValues.get(0);
        varAddr = IoPoint.dintValues.get(0);
        eName = "V-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        IoPoint.pulseValues.remove(0);
        IoPoint.dintValues.remove(0);
        }
      // mode is forced to 0 for every kind except inputs, which keep the caller's value.
      mode = 0;
      }

    else if (aType == 1)
      {
      // Inputs test the free list the other way round (not empty first) but follow the same rule:
      // reuse the oldest freed pair, otherwise count up.
      if (!IoPoint.counterValues.isEmpty())
        {
        eCount = IoPoint.counterValues.get(0);
        varAddr = IoPoint.dataValues.get(0);
        eName = "I-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        IoPoint.counterValues.remove(0);
        IoPoint.dataValues.remove(0);
        }
      else
        {
        IoPoint.inputCount += 1;
        IoPoint.inputAddr += 1;
        eCount = IoPoint.inputCount;
        varAddr = IoPoint.inputAddr;
        eName = "I-"+byteIndex(varAddr)+"/"+bitOffset(IoPoint.inputCount);
        }
      }

    else if (aType == 2)
      {
      if (IoPoint.timerValues.isEmpty())
        {
        IoPoint.outputCount += 1;
        IoPoint.outputAddr += 1;
        eCount = IoPoint.outputCount;
        varAddr = IoPoint.outputAddr;
        int byteNum = byteIndex(eCount);
        eName = "O-" + byteNum + "/"+bitOffset(IoPoint.outputCount);
        }
      else
        {
        eCount = IoPoint.timerValues.get(0);
        varAddr = IoPoint.intValues.get(0);
        eName = "O-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        IoPoint.timerValues.remove(0);
        IoPoint.intValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 3)
      {
      if (IoPoint.inputValues.isEmpty())
        {
        IoPoint.intCount += 1;
        IoPoint.intAddr += 1;
        eCount = IoPoint.intCount;
        varAddr = IoPoint.intAddr;
        // INT, DINT and REAL names carry the plain number, so the third INT is INT-3, and a reused
        // number gives back the same name.
        eName = "INT-" + eCount;
        }
      else
        {
        eCount = IoPoint.inputValues.get(0);
        varAddr = IoPoint.realValues.get(0);
        eName = "INT-"+eCount;
        IoPoint.inputValues.remove(0);
        IoPoint.realValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 4)
      {
      if (IoPoint.outputValues.isEmpty())
        {
        IoPoint.dintCount += 1;
        IoPoint.dintAddr += 1;
        eCount = IoPoint.dintCount;
        varAddr = IoPoint.dintAddr;
        eName = "DINT-" + eCount;
        }
      else
        {
        eCount = IoPoint.outputValues.get(0);
        varAddr = IoPoint.flagValues.get(0);
        eName = "DINT-"+eCount;
        IoPoint.outputValues.remove(0);
        IoPoint.flagValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 5)
      {
      if (IoPoint.analogValues.isEmpty())
        {
        IoPoint.realCount += 1;
        IoPoint.realAddr += 1;
        eCount = IoPoint.realCount;
        varAddr = IoPoint.realAddr;
        eName = "REAL-" + eCount;
        }
      else
        {
        eCount = IoPoint.analogValues.get(0);
        varAddr = IoPoint.wordValues.get(0);
        eName = "REAL-"+eCount;
        IoPoint.analogValues.remove(0);
        IoPoint.wordValues.remove(0);
        }
      mode = 0;
      }

    // The generated name is passed twice here, so the element's label equals its tag;
    // addNamedElement passes the user's name as the second value instead.
    elements.add(new IoPoint(eName, eName, eCount, varAddr, aType, mode, isAnalog, isServo));
    int eSize = elements.size();
    // The element just appended is last, so idx is its own sortKey; after the add the list holds
    // at least one element, so the 0 fallback is never taken.
    int idx = (eSize > 0) ? elements.get(eSize - 1).sortKey : 0;
    recordEntry(eName, aType, idx, isAnalog, isServo);
    // Sorting runs after the recording so the new rows move to their key position in every list;
    // LadderUtils.relinkAllReferences is called only after the sort.
    sortEntries();
    // yPosition is an int, so only the whole part of the sum is kept: 1 + 30.0 gives 31, while a
    // rowHeight of 12.5 moves it 1 to 13 to 25, that is 12 per add.
    yPosition += rowHeight;
    LadderUtils.relinkAllReferences();
    // Returns the generated name, such as O-0/0, not the user label.
    return eName;
    }

  public String addNamedElement(String varName, int aType, int mode, boolean isAnalog, boolean isServo)
    {
    // Numbering and free-list reuse follow the same steps as addElement; here varName is passed to
    // the element and to recordNamedEntry.
    String eName = new String();
    int varAddr = 0;
    int eCount = 0;

    if (aType == 0)
      {
      if (IoPoint.pulseValues.isEmpty())
        {
        IoPoint.memoryCount += 1;
        IoPoint.memoryAddr += 1;
        eCount = IoPoint.memoryCount;
        varAddr = IoPoint.memoryAddr;
        int byteNum = byteIndex(IoPoint.memoryCount);
        eName = "V-" + byteNum + "/" + bitOffset(eCount);
        }
      else
        {
        eCount = IoPoint.pulseValues.get(0);
        varAddr = IoPoint.dintValues.get(0);
        eName = "V-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        IoPoint.pulseValues.remove(0);
        IoPoint.dintValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 1)
      {
      if (!IoPoint.counterValues.isEmpty())
        {
        eCount = IoPoint.counterValues.get(0);
        varAddr = IoPoint.dataValues.get(0);
        eName = "I-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        IoPoint.counterValues.remove(0);
        IoPoint.dataValues.remove(0);
        }
      else
        {
        IoPoint.inputCount += 1;
        IoPoint.inputAddr += 1;
        eCount = IoPoint.inputCount;
        varAddr = IoPoint.inputAddr;
        eName = "I-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        }
      }

    else if (aType == 2)
      {
      if (IoPoint.timerValues.isEmpty())
        {
        IoPoint.outputCount += 1;
        IoPoint.outputAddr += 1;
        eCount = IoPoint.outputCount;
        varAddr = IoPoint.outputAddr;
        int byteNum = byteIndex(eCount);
        eName = "O-" + byteNum + "/"+bitOffset(IoPoint.outputCount);
        }
      else
        {
        eCount = IoPoint.timerValues.get(0);
        varAddr = IoPoint.intValues.get(0);
        eName = "O-"+byteIndex(eCount)+"/"+bitOffset(eCount);
        IoPoint.timerValues.remove(0);
        IoPoint.intValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 3)
      {
      if (IoPoint.inputValues.isEmpty())
        {
        IoPoint.intCount += 1;
        IoPoint.intAddr += 1;
        eCount = IoPoint.intCount;
        varAddr = IoPoint.intAddr;
        eName = "INT-" + eCount;
        }
      else
        {
        eCount = IoPoint.inputValues.get(0);
        varAddr = IoPoint.realValues.get(0);
        eName = "INT-"+eCount;
        IoPoint.inputValues.remove(0);
        IoPoint.realValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 4)
      {
      if (IoPoint.outputValues.isEmpty())
        {
        IoPoint.dintCount += 1;
        IoPoint.dintAddr += 1;
        eCount = IoPoint.dintCount;
        varAddr = IoPoint.dintAddr;
        eName = "DINT-" + eCount;
        }
      else
        {
        eCount = IoPoint.outputValues.get(0);
        varAddr = IoPoint.flagValues.get(0);
        eName = "DINT-"+eCount;
        IoPoint.outputValues.remove(0);
        IoPoint.flagValues.remove(0);
        }
      mode = 0;
      }

    else if (aType == 5)
      {
      if (IoPoint.analogValues.isEmpty())
        {
        IoPoint.realCount += 1;
        IoPoint.realAddr += 1;
        eCount = IoPoint.realCount;
        varAddr = IoPoint.realAddr;
        eName = "REAL-" + eCount;
        }
      else
        {
        eCount = IoPoint.analogValues.get(0);
        varAddr = IoPoint.wordValues.get(0);
        eName = "REAL-"+eCount;
        IoPoint.analogValues.remove(0);
        IoPoint.wordValues.remove(0);
        }
      mode = 0;
      }

    // varName is stored as the element's second value and goes into the tag lists; the generated
    // eName stays in the name lists.
    elements.add(new IoPoint(eName, varName, eCount, varAddr, aType, mode, isAnalog, isServo));
    int eSize = elements.size();
    int idx = (eSize > 0) ? elements.get(eSize - 1).sortKey : 0;
    recordNamedEntry(eName, varName, aType, idx, isAnalog, isServo);
    sortEntries();
    yPosition += rowHeight;
    LadderUtils.relinkAllReferences();
    return eName;
    }

  public void addRealTag(String varName, double preset)
    {
    // Only the REAL counter and the analogValues/wordValues free pair are used, as in the aType 5
    // branch of addElement, but a preset is applied as well.
    String eName = new String();
    int eCount = 0;
    int varAddr = 0;

    if (IoPoint.analogValues.isEmpty())
      {
      IoPoint.realCount += 1;
      IoPoint.realAddr += 1;
      eCount = IoPoint.realCount;
      varAddr = IoPoint.realAddr;
      eName = "REAL-" + eCount;
      }
    else
      {
      eCount = IoPoint.analogValues.get(0);
      varAddr = IoPoint.wordValues.get(0);
      eName = "REAL-"+eCount;
      IoPoint.analogValues.remove(0);
      IoPoint.wordValues.remove(0);
      }

    // varName must not be null, because isEmpty is called on it; an empty name makes the label the
    // generated tag and records an unnamed row.
    if (varName.isEmpty())
      {
      elements.add(new IoPoint(eName, eName, eCount, varAddr, 5, 0, false, false));
      }
    else
      {
      elements.add(new IoPoint(eName, varName, eCount, varAddr, 5, 0, false, false));
      }

    int eSize = elements.size();
    int idx = 0;
    if (eSize > 0)
      {
      // The preset is handed to the new element's setScale before its sortKey is read; the guard
      // always holds because an element was just added.
      elements.get(eSize - 1).setScale(preset);
      idx = elements.get(eSize - 1).sortKey;
      }

    if (varName.isEmpty())
      {
      recordEntry(eName, 5, idx, false, false);
      }
    else
      {
      recordNamedEntry(eName, varName, 5, idx, false, false);
      }

    sortEntries();
    yPosition += rowHeight;
    LadderUtils.relinkAllReferences();
    }

  public void addDintTag(String varName, int preset)
    {
    String eName = new String();
    int eCount = 0;
    int varAddr = 0;

    if (IoPoint.outputValues.isEmpty())
      {
      IoPoint.dintCount += 1;
      IoPoint.dintAddr += 1;
      eCount = IoPoint.dintCount;
      varAddr = IoPoint.dintAddr;
      eName = "DINT-" + eCount;
      }
    else
      {
      eCount = IoPoint.outputValues.get(0);
      varAddr = IoPoint.flagValues.get(0);
      eName = "DINT-"+eCount;
      IoPoint.outputValues.remove(0);
      IoPoint.flagValues.remove(0);
      }

    if (varName.isEmpty())
      {
      elements.add(new IoPoint(eName, eName, eCount, varAddr, 4, 0, false, false));
      }
    else
      {
      elements.add(new IoPoint(eName, varName, eCount, varAddr, 4, 0, false, false));
      }

    int eSize = elements.size();
    int idx = 0;
    if (eSize > 0)
      {
      // The DINT preset goes to setCounterValue; the DINT counter and the outputValues/flagValues
      // pair supply the number and address.
      elements.get(eSize - 1).setCounterValue(preset);
      idx = elements.get(eSize - 1).sortKey;
      }

    if (varName.isEmpty())
      {
      recordEntry(eName, 4, idx, false, false);
      }
    else
      {
      recordNamedEntry(eName, varName, 4, idx, false, false);
      }

    sortEntries();
    yPosition += rowHeight;
    LadderUtils.relinkAllReferences();
    }

  public void addIntTag(String varName, short preset)
    {
    String eName = new String();
    int eCount = 0;
    int varAddr = 0;

    if (IoPoint.inputValues.isEmpty())
      {
      IoPoint.intCount += 1;
      IoPoint.intAddr += 1;
      eCount = IoPoint.intCount;
      varAddr = IoPoint.intAddr;
      eName = "INT-" + eCount;
      }
    else
      {
      eCount = IoPoint.inputValues.get(0);
      varAddr = IoPoint.realValues.get(0);
      eName = "INT-"+eCount;
      IoPoint.inputValues.remove(0);
      IoPoint.realValues.remove(0);
      }

    if (varName.isEmpty())
      {
      elements.add(new IoPoint(eName, eName, eCount, varAddr, 3, 0, false, false));
      }
    else
      {
      elements.add(new IoPoint(eName, varName, eCount, varAddr, 3, 0, false, false));
      }

    int eSize = elements.size();
    int idx = 0;
    if (eSize > 0)
      {
      // The short preset goes to setLevel; the INT counter and the inputValues/realValues pair
      // supply the number and address.
      elements.get(eSize - 1).setLevel(preset);
      idx = elements.get(eSize - 1).sortKey;
      }

    if (varName.isEmpty())
      {
      recordEntry(eName, 3, idx, false, false);
      }
    else
      {
      recordNamedEntry(eName, varName, 3, idx, false, false);
      }

    sortEntries();
    yPosition += rowHeight;
    LadderUtils.relinkAllReferences();
    }

  // =================================================================
  // deleteElement — Function: deleteElement
  // removes a declared element unless a binding or block still uses
  // its tag; flags the rung elements that use the tag and returns the
  // element's number and address to the free lists
  // =================================================================
  public boolean deleteElement(int eIndex, boolean checkIO, boolean checkBind,
                               boolean checkA, boolean checkB, boolean checkC, boolean checkD)
    {
    // eIndex is 1-based into elements, so 0 or a value past the end throws
    // IndexOutOfBoundsException before any check runs. Each check flag works inverted: false runs
    // that scan and true skips it.
    boolean okToDelete = true;
    // eSize holds the element's type (0–5), which later picks the free-list pair that takes back
    // the number and address.
    int eSize = elements.get(eIndex-1).type;
    int iSize;
    int lSize;
    // The tag, not the label, is what bindings, blocks, rung items and the name lists are matched
    // against.
    String checkName = elements.get(eIndex-1).tag;

    if (!checkIO)
      {
      // A binding blocks the delete when getPresetName or getAccumName returns the tag. The scans
      // do not stop at the first hit, so okToDelete only ever moves from true to false.
      iSize = ioBindings.size();
      if (iSize > 0)
        {
        for (int k=0; k<iSize; k++)
          {
          if (checkName.equals(ioBindings.get(k).getPresetName()))
            {
            okToDelete = false;
            }
          }
        for (int k=0; k<iSize; k++)
          {
          if (checkName.equals(ioBindings.get(k).getAccumName()))
            {
            okToDelete = false;
            }
          }
        }
      }

    if (!checkBind)
      {
      lSize = labelBindings.size();
      if (lSize > 0)
        {
        for (int k=0; k<lSize; k++)
          {
          if (checkName.equals(labelBindings.get(k).getPresetName()))
            {
            okToDelete = false;
            }
          }
        }
      for (int k=0; k<lSize; k++)
        {
        if (checkName.equals(labelBindings.get(k).getAccumName()))
          {
          okToDelete = false;
          }
        }
      }

    // Each block list is checked on both tag slots, but a slot counts only when its hasTag method
    // reports it is set.
    if (!checkA)
      {
      iSize = blocksA.size();
      if (iSize > 0)
        {
        for (int k=0; k<iSize; k++)
          {
          if (blocksA.get(k).hasTag1() && checkName.equals(blocksA.get(k).getTag1()))
            {
            okToDelete = false;
            }
          if (blocksA.get(k).hasTag2() && checkName.equals(blocksA.get(k).getTag2()))
            {
            okToDelete = false;
            }
          }
        }
      }

    if (!checkB)
      {
      iSize = blocksB.size();
      if (iSize > 0)
        {
        for (int k=0; k<iSize; k++)
          {
          if (blocksB.get(k).hasTag1() && checkName.equals(blocksB.get(k).getTag1()))
            {
            okToDelete = false;
            }
          if (blocksB.get(k).hasTag2() && checkName.equals(blocksB.get(k).getTag2()))
            {
            okToDelete = false;
            }
          }
        }
      }

    if (!checkC)
      {
      iSize = blocksC.size();
      if (iSize > 0)
        {
        for (int k=0; k<iSize; k++)
          {
          if (blocksC.get(k).hasTag1() && checkName.equals(blocksC.get(k).getTag1()))
            {
            okToDelete = false;
            }
          if (blocksC.get(k).hasTag2() && checkName.equals(blocksC.get(k).getTag2()))
            {
            okToDelete = false;
            }
          }
        }
      }

    if (!checkD)
      {
      iSize = blocksD.size();
      if (iSize > 0)
        {
        for (int k=0; k<iSize; k++)
          {
          if (blocksD.get(k).hasTag1() && checkName.equals(blocksD.get(k).getTag1()))
            {
            okToDelete = false;
            }
          if (blocksD.get(k).hasTag2() && checkName.equals(blocksD.get(k).getTag2()))
            {
            okToDelete = false;
            }
          }
        }
      }

    // Nothing changes unless every enabled check passed; on refusal the element and all the lists
    // stay as they were, and false is returned.
    if (okToDelete)
      {
      String checkTag = elements.get(eIndex-1).tag;
      // Rung items that use the tag are only dimmed or disabled, not removed, so the rungs keep
      // their layout after the element is gone.
      int rSize = rungs.size();

      if (rSize > 0)
        {
        for (int k=0; k<rSize; k++)
          {
          // The rung's selectedItem and each entry of its items list are matched by address; row
          // blocks are matched by getTagName and row symbols by getDescription.
          if (checkTag.equals(rungs.get(k).selectedItem.address))
            {
            rungs.get(k).selectedItem.setDimmed(true);
            }

          int bSize = rungs.get(k).items.size();
          if (bSize > 0)
            {
            for (int h=0; h<bSize; h++)
              {
              if (checkTag.equals(rungs.get(k).items.get(h).address))
                {
                rungs.get(k).items.get(h).setDimmed(true);
                }
              }
            }

          // Row 0 is read without a size check, so every rung must have at least one row.
          int nSize = rungs.get(k).rows.get(0).contactBlocks.size();
          if (nSize > 0)
            {
            for (int h=0; h<nSize; h++)
              {
              if (checkTag.equals(rungs.get(k).rows.get(0).contactBlocks.get(h).getTagName()))
                {
                rungs.get(k).rows.get(0).contactBlocks.get(h).setDisabled(true);
                }
              }
            }

          nSize = rungs.get(k).rows.get(0).coilBlocks.size();
          if (nSize > 0)
            {
            for (int h=0; h<nSize; h++)
              {
              if (checkTag.equals(rungs.get(k).rows.get(0).coilBlocks.get(h).getTagName()))
                {
                rungs.get(k).rows.get(0).coilBlocks.get(h).setDisabled(true);
                }
              }
            }

          nSize = rungs.get(k).rows.get(0).coilSymbols.size();
          if (nSize > 0)
            {
            for (int h=0; h<nSize; h++)
              {
              if (checkTag.equals(rungs.get(k).rows.get(0).coilSymbols.get(h).getDescription()))
                {
                rungs.get(k).rows.get(0).coilSymbols.get(h).setDisabled(true);
                }
              }
            }

          nSize = rungs.get(k).rows.get(0).contactSymbols.size();
          if (nSize > 0)
            {
            for (int h=0; h<nSize; h++)
              {
              if (checkTag.equals(rungs.get(k).rows.get(0).contactSymbols.get(h).getDescription()))
                {
                rungs.get(k).rows.get(0).contactSymbols.get(h).setDisabled(true);
                }
              }
            }

          // Rows after the first are scanned for all four kinds of contact.
          int netSize = rungs.get(k).rows.size();
          if (netSize > 1)
            {
            for (int m=1; m<netSize; m++)
              {
              nSize = rungs.get(k).rows.get(m).coilBlocks.size();
              if (nSize > 0)
                {
                for (int h=0; h<nSize; h++)
                  {
                  if (checkTag.equals(rungs.get(k).rows.get(m).coilBlocks.get(h).getTagName()))
                    {
                    rungs.get(k).rows.get(m).coilBlocks.get(h).setDisabled(true);
                    }
                  }
                }

              nSize = rungs.get(k).rows.get(m).contactBlocks.size();
              if (nSize > 0)
                {
                for (int h=0; h<nSize; h++)
                  {
                  if (checkTag.equals(rungs.get(k).rows.get(m).contactBlocks.get(h).getTagName()))
                    {
                    rungs.get(k).rows.get(m).contactBlocks.get(h).setDisabled(true);
                    }
                  }
                }

              nSize = rungs.get(k).rows.get(m).coilSymbols.size();
              if (nSize > 0)
                {
                for (int h=0; h<nSize; h++)
                  {
                  if (checkTag.equals(rungs.get(k).rows.get(m).coilSymbols.get(h).getDescription()))
                    {
                    rungs.get(k).rows.get(m).coilSymbols.get(h).setDisabled(true);
                    }
                  }
                }

              nSize = rungs.get(k).rows.get(m).contactSymbols.size();
              if (nSize > 0)
                {
                for (int h=0; h<nSize; h++)
                  {
                  if (checkTag.equals(rungs.get(k).rows.get(m).contactSymbols.get(h).getDescription()))
                    {
                    rungs.get(k).rows.get(m).contactSymbols.get(h).setDisabled(true);
                    }
                  }
                }
              }
            }
          }
        }

      // The freed elementIndex and sortKey are queued in the pair for the element's type; the add
      // methods later take them back, using the sortKey as the address.
      if (eSize == 0)
        {
        IoPoint.pulseValues.add(elements.get(eIndex-1).elementIndex);
        IoPoint.dintValues.add(elements.get(eIndex-1).sortKey);
        }
      else if (eSize == 1)
        {
        IoPoint.counterValues.add(elements.get(eIndex-1).elementIndex);
        IoPoint.dataValues.add(elements.get(eIndex-1).sortKey);
        }
      else if (eSize == 2)
        {
        IoPoint.timerValues.add(elements.get(eIndex-1).elementIndex);
        IoPoint.intValues.add(elements.get(eIndex-1).sortKey);
        }
      else if (eSize == 3)
        {
        IoPoint.inputValues.add(elements.get(eIndex-1).elementIndex);
        IoPoint.realValues.add(elements.get(eIndex-1).sortKey);
        }
      else if (eSize == 4)
        {
        IoPoint.outputValues.add(elements.get(eIndex-1).elementIndex);
        IoPoint.flagValues.add(elements.get(eIndex-1).sortKey);
        }
      else if (eSize == 5)
        {
        IoPoint.analogValues.add(elements.get(eIndex-1).elementIndex);
        IoPoint.wordValues.add(elements.get(eIndex-1).sortKey);
        }

      // elements and descriptions are removed at the same position to keep them parallel.
      elements.remove(eIndex-1);
      descriptions.remove(eIndex-1);

      // Each list family is searched for the tag; if it occurs more than once, the last match is
      // removed, and at most one row goes per family. A Boolean sits in both the output and input
      // lists, and an INT or DINT in both the int and word lists, so both are cleaned.
      boolean matchFound = false;
      int matchIndex = 0;
      int vSize = names.size();
      if (vSize > 0)
        {
        for (int k=0; k<vSize; k++)
          {
          if (checkName.equals(names.get(k)))
            {
            matchIndex = k;
            matchFound = true;
            }
          }
        }
      // The four output lists lose the same index together, which keeps them parallel.
      if (matchFound)
        {
        names.remove(matchIndex);
        outputDescriptions.remove(matchIndex);
        outputTags.remove(matchIndex);
        outputIndices.remove(matchIndex);
        matchFound = false;
        }

      vSize = intNames.size();
      if (vSize > 0)
        {
        for (int k=0; k<vSize; k++)
          {
          if (checkName.equals(intNames.get(k)))
            {
            matchIndex = k;
            matchFound = true;
            }
          }
        if (matchFound)
          {
          intNames.remove(matchIndex);
          intDescriptions.remove(matchIndex);
          intTags.remove(matchIndex);
          intIndices.remove(matchIndex);
          matchFound = false;
          }
        }

      vSize = wordNames.size();
      if (vSize > 0)
        {
        for (int k=0; k<vSize; k++)
          {
          if (checkName.equals(wordNames.get(k)))
            {
            matchIndex = k;
            matchFound = true;
            }
          }
        if (matchFound)
          {
          wordNames.remove(matchIndex);
          wordDescriptions.remove(matchIndex);
          wordTags.remove(matchIndex);
          wordIndices.remove(matchIndex);
          matchFound = false;
          }
        }

      vSize = inputNames.size();
      if (vSize > 0)
        {
        for (int k=0; k<vSize; k++)
          {
          if (checkName.equals(inputNames.get(k)))
            {
            matchIndex = k;
            matchFound = true;
            }
          }
        }
      // matchFound is reset after each earlier family that matched, so this test reflects only the
      // input search.
      if (matchFound)
        {
        inputNames.remove(matchIndex);
        inputDescriptions.remove(matchIndex);
        inputTags.remove(matchIndex);
        inputIndices.remove(matchIndex);
        }
      }
    return okToDelete;
    }

  // =================================================================
  // updateScale — Function: updateScale
  // =================================================================
  public void updateScale()
    {
    // All sizes are proportional to baseSize, with 320 as the reference: at 320 elements are 50
    // wide and rows 30 high, at 640 they are 100 and 60. The new rowHeight affects only later
    // adds; yPosition is not recomputed.
    elementWidth  = 50.f * baseSize / 320.f;
    contactWidth  = 34.f * baseSize / 320.f;
    contactHeight = 28.f * baseSize / 320.f;
    cellWidth     = 50.f * baseSize / 320.f;
    rowHeight     = 30.f * baseSize / 320.f;
    }

  // =================================================================
  // setLabel / setRealValue / setDintValue / setIntValue / setBoolValue
  // =================================================================
  public void setLabel(int eIndex, String newName)
    {
    // eIndex is 1-based; only the element changes, and no description list is rewritten here.
    elements.get(eIndex-1).label = newName;
    return;
    }

  public void setRealValue(int eIndex, String newName, double preset)
    {
    elements.get(eIndex-1).label = newName;
    // The preset is written to real directly, whereas addRealTag passes it through setScale.
    elements.get(eIndex-1).real = preset;
    return;
    }

  public void setDintValue(int eIndex, String newName, int preset)
    {
    elements.get(eIndex-1).label = newName;
    elements.get(eIndex-1).int32 = preset;
    return;
    }

  public void setIntValue(int eIndex, String newName, short preset)
    {
    elements.get(eIndex-1).label = newName;
    elements.get(eIndex-1).int16 = preset;
    return;
    }

  public void setBoolValue(int eIndex, String newName, boolean preset)
    {
    elements.get(eIndex-1).label = newName;
    // The Boolean preset goes through setButtonMode rather than being written to a field.
    elements.get(eIndex-1).setButtonMode(preset);
    return;
    }

  public void refreshDescriptions()
    {
    // Rebuilds descriptions from each element's getTag and getName, for inputs (type 1) and
    // outputs (type 2) only; other types keep the text they were given when added. A name that
    // differs from the tag is shown in parentheses after a tab, e.g. 'Digital Input:
    // I-0/0\t(Start)'.
    int eSize = elements.size();
    // vSize is read once before the loop; the loop only sets entries, so the size does not change.
    int vSize = outputIndices.size();

    if (eSize > 0)
      {
      for (int k=0; k<eSize; k++)
        {
        int aType = elements.get(k).getType();

        // For inputs only descriptions is rewritten; inputDescriptions keeps its old text.
        if (aType == 1)
          {
          if (elements.get(k).isAnalog())
            {
            if (elements.get(k).getName().equals(elements.get(k).getTag()))
              {
              descriptions.set(k, "Analog Input: "+elements.get(k).getTag());
              }
            else
              {
              descriptions.set(k, "Analog Input: "+elements.get(k).getTag()+"\t("+elements.get(k).getName()+")");
              }
            }
          else
            {
            if (elements.get(k).getName().equals(elements.get(k).getTag()))
              {
              descriptions.set(k, "Digital Input: "+elements.get(k).getTag());
              }
            else
              {
              descriptions.set(k, "Digital Input: "+elements.get(k).getTag()+"\t("+elements.get(k).getName()+")");
              }
            }
          }

        else if (aType == 2)
          {
          String oName = "Digital Output: ";
          // The label is chosen in order, Digital, then Analog, then Servo, so the servo flag
          // counts only on an analog element.
          if (elements.get(k).isAnalog())
            {
            oName = "Analog Output: ";
            if (elements.get(k).isServo())
              {
              oName = "Servo Output: ";
              }
            if (elements.get(k).getName().equals(elements.get(k).getTag()))
              {
              descriptions.set(k, oName+elements.get(k).getTag());
              if (vSize > 0)
                {
                for (int n=0; n<vSize; n++)
                  {
                  // Output rows are found by comparing the element's name with outputTags, which
                  // hold the user name (or the tag when unnamed); every matching row is set, not
                  // just the first.
                  if (elements.get(k).getName().equals(outputTags.get(n)))
                    {
                    outputDescriptions.set(n, oName+elements.get(k).getTag());
                    }
                  }
                }
              }
            else
              {
              descriptions.set(k, oName+elements.get(k).getTag()+"\t("+elements.get(k).getName()+")");
              if (vSize > 0)
                {
                for (int n=0; n<vSize; n++)
                  {
                  if (elements.get(k).getName().equals(outputTags.get(n)))
                    {
                    outputDescriptions.set(n, oName+elements.get(k).getTag()+"\t("+elements.get(k).getName()+")");
                    }
                  }
                }
              }
            }
          else
            {
            if (elements.get(k).getName().equals(elements.get(k).getTag()))
              {
              descriptions.set(k, oName+elements.get(k).getTag());
              if (vSize > 0)
                {
                for (int n=0; n<vSize; n++)
                  {
                  if (elements.get(k).getName().equals(outputTags.get(n)))
                    {
                    outputDescriptions.set(n, oName+elements.get(k).getTag());
                    }
                  }
                }
              }
            else
              {
              descriptions.set(k, oName+elements.get(k).getTag()+"\t("+elements.get(k).getName()+")");
              if (vSize > 0)
                {
                for (int n=0; n<vSize; n++)
                  {
                  if (elements.get(k).getName().equals(outputTags.get(n)))
                    {
                    outputDescriptions.set(n, oName+elements.get(k).getTag()+"\t("+elements.get(k).getName()+")");
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

  // Other names used by LadderUtils: addShortTag adds an INT tag, shiftIndices deletes an element.
  public void addShortTag(String varName, short preset)
    {
    addIntTag(varName, preset);
    }

  public boolean shiftIndices(int eIndex, boolean checkIO, boolean checkBind,
                              boolean checkA, boolean checkB, boolean checkC, boolean checkD)
    {
    return deleteElement(eIndex, checkIO, checkBind, checkA, checkB, checkC, checkD);
    }
  }
