/*
 * Builds the text record of each ladder instruction on one rung, for the block kind each method
 * handles. Each method maps the rung's position to its elementId and scans one item list inherited
 * from AppState, keeping the items whose rung id equals that id. For each such item it writes a
 * '$' marker and one kind letter, then the item's operand references in a fixed order. Each
 * operand name becomes its position in a name list, or in a run of project elements of one type,
 * and a LadderUtils helper formats that position; a name that matches nothing adds no characters.
 * A constant is written as three masked, shifted parts, and zero characters fill the slot of any
 * absent part. The encodeKindN methods at the end choose the builder for each rung type: some are
 * the builders in this class and the rest are in LadderRungEncoder.
 */
package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

/**
 * The class is abstract and cannot be instantiated directly. Extending AppState lets these static
 * builders name its shared static fields without a class prefix. These fields include rungs,
 * project, the item lists and the name tables.
 */
public abstract class InstructionNames extends AppState
{
    /**
     * Writes one "$x" record for each contact item on the rung at position startIndex in rungs. A
     * record holds the input reference, or two zero characters, and then the first operand
     * reference. Next comes either the constant's three parts and two zeros, or three zeros and
     * the second operand reference. The result reference comes last. The method returns an empty
     * string when no contact item is on the rung.
     */
    static String buildContactText(int startIndex) {
        // x holds the length of the list being searched, c walks contactItems, and m is the
        // position passed to a formatter. Every lookup below reuses the same three variables.
        int x,c,m;
        // x1 is the index in project.elements where the searched run of one element type begins.
        // Adding m to it counts positions within that run, not within the whole element list.
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // The parameter is a position in rungs, but each item stores the rung's elementId, so the
        // position is swapped for that id before matching. startIndex must therefore be a valid
        // position in rungs.
        startIndex = rungs.get(startIndex).elementId;
        // Every contact item in the project is scanned, not only the items of this rung, so the
        // work grows with the total number of contact items.
        int maxX = contactItems.size();
        // mask receives the constant after a char cast, which keeps only its low 16 bits before
        // the three parts are taken from it.
        char mask = 0;

        String contactInput = new String();
        String contactOutput = new String();

        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            // Items are visited in list order. Several contacts on one rung therefore come out in
            // the order they sit in contactItems, joined with nothing between them except each
            // record's "$x" marker.
            for (c = 0; c < maxX; c++) {
                // Items whose rung id differs from the rung's elementId add nothing to the result.
                if (startIndex == contactItems.get(c).getRungId()) {
                    // The "$x" marker opens a contact record. The other builders here open their
                    // records with "$v", "$I", "$r", "$d", "$c", "$g" and "$C".
                    sb.append("$x");
                    // With an input reference, the name is searched in the list chosen by the
                    // referenced element's type. Without one, the else branch writes two zero
                    // characters in this slot.
                    if (contactItems.get(c).hasInputRef()) {
                        contactInput = contactItems.get(c).getInputName();
                        // The item's input index picks an entry in project.elements, and that
                        // entry's type chooses the list: 0 for registers, 1 for inputs, 2 for
                        // outputs. Any other type writes nothing for the input.
                        switch (project.elements.get(contactItems.get(c).getInputIndex()).getType()) {
                            case 0:
                                // This is a linear search in which every equal entry appends a
                                // reference. A name listed twice therefore writes two references,
                                // and a name not listed writes none.
                                x = ioNames.registers.size();
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactInput.equals(ioNames.registers.get(m))) {
                                            // m is the register's position in ioNames.registers,
                                            // so the third register in that list is written as
                                            // formatRegisterRef(2).
                                            sb.append(LadderUtils.formatRegisterRef(m));
                                        }
                                    }
                                }

                                break;
                            case 1:
                                // Input names are matched against ioNames.inputs, and a match at
                                // position m is written with formatIndexI(m).
                                x = ioNames.inputs.size();
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactInput.equals(ioNames.inputs.get(m))) {
                                            sb.append(LadderUtils.formatIndexI(m));
                                        }
                                    }
                                }

                                break;
                            case 2:
                                // Output names are matched against ioNames.outputs, and a match at
                                // position m is written with formatIndexO(m).
                                x = ioNames.outputs.size();
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactInput.equals(ioNames.outputs.get(m))) {
                                            sb.append(LadderUtils.formatIndexO(m));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        sb.append((char) 0); /* output instruction type: INPUT */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }
                    // The first operand is found through two fields. Its name is compared with
                    // element tags, and its index picks the element whose type chooses the run to
                    // search.
                    contactOutput = contactItems.get(c).getFirstOperandName();
                    // Types 3, 4 and 5 each have their own run of elements. Any other type writes
                    // nothing in the first operand slot.
                    switch (project.elements.get(contactItems.get(c).getFirstOperandIndex()).getType()) {
                        case 3:
                            // Type 3 elements are read as a run of elementCounts.inputCount
                            // entries starting at findFirstInputIndex(). This requires that run to
                            // be contiguous in project.elements, so that element x1 + m is the
                            // m-th element of type 3.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    // The operand name is compared with each element's tag, not
                                    // its name. With x1 = 10, a match at m = 2 reads element 12
                                    // and writes position 2.
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        // Only type 3 hands the matched element's name to
                                        // buildElementAddress along with its position. Types 4 and
                                        // 5 pass only the position.
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Type 4 elements are read as a run of outputCount entries starting at
                            // findFirstOutputIndex(). A match at position m is written with
                            // formatBitAddress(m).
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }
                            break;
                        case 5:
                            // Type 5 elements are read as a run of type5Count entries starting at
                            // findFirstType5Index(). A match is written with formatTimerRef(m).
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }
                            break;
                    }
                    // A constant item carries a value in place of a second operand. Both branches
                    // fill the same stretch of the record, each in its own way.
                    if (contactItems.get(c).isConstant()) {
                        /* constant split by the masks into three parts, high part first */
                        mask = (char) contactItems.get(c).getConstantValue();
                        // The low part is mask ANDed with lowMask, needing no shift. byteValue
                        // keeps the low eight bits of that result before it is turned back into a
                        // char.
                        char b3 = (char) Integer.valueOf((char) (mask & AppState.lowMask)).byteValue();
                        // The middle part is masked first, and the shift on the next line moves it
                        // down to bit 0.
                        char b2 = (char) (mask & AppState.midMask);
                        // For example, a masked middle part of 0x0180 (384) shifts right by 7 to
                        // become 3.
                        b2 >>= 7;
                        b2 = (char) Integer.valueOf(b2).byteValue();

                        // The high part is masked first, and the next line shifts it down by 14.
                        // For example, a masked 0xC000 becomes 3.
                        char b1 = (char) (mask & AppState.highMask);
                        b1 >>= 14;
                        b1 = (char) Integer.valueOf(b1).byteValue();


                        // Shifting b1 left by 14 and b2 left by 7 puts each part back where its
                        // mask took it from. Writing them high part first fixes the order in which
                        // the record holds them.
                        sb.append(b1);
                        sb.append(b2);
                        sb.append(b3);
                        // These two trailing zeros take the place of the second operand reference,
                        // which the other branch writes after its three zeros.
                        sb.append((char) 0);
                        sb.append((char) 0);
                    } else {
                        // These three zeros fill the positions that hold the constant's high,
                        // middle and low parts in the other branch. The second operand reference
                        // therefore always follows a three-character block.
                        sb.append((char) 0);
                        sb.append((char) 0);
                        sb.append((char) 0);
                        // The second operand is found the same way as the first: its name is
                        // matched against element tags, and its index chooses the run of elements.
                        contactOutput = contactItems.get(c).getSecondOperandName();
                        // Only types 3, 4 and 5 are searched. Any other type writes nothing in
                        // this slot.
                        switch (project.elements.get(contactItems.get(c).getSecondOperandIndex()).getType()) {
                            case 3:

                                // This is the same run of type 3 elements as for the first
                                // operand. It is located again here because x1 may have been
                                // changed by an earlier branch.
                                x1 = LadderUtils.findFirstInputIndex();
                                x = elementCounts.inputCount;
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                            sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                        }
                                    }
                                }
                                break;

                            case 4:
                                // This is the run of type 4 elements, so a match at position m is
                                // written with formatBitAddress(m).
                                x1 = LadderUtils.findFirstOutputIndex();
                                x = elementCounts.outputCount;
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                            sb.append(LadderUtils.formatBitAddress(m));
                                        }
                                    }
                                }
                                break;

                            case 5:
                                // This is the run of type 5 elements, so a match at position m is
                                // written with formatTimerRef(m).
                                x1 = LadderUtils.findFirstType5Index();
                                x = elementCounts.type5Count;
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                            sb.append(LadderUtils.formatTimerRef(m));
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    // The result reference is written last, after both the constant and the
                    // second-operand branch. Its lookup works exactly like the first operand's.
                    contactOutput = contactItems.get(c).getResultName();
                    // The result element's type chooses the run: 3, 4 or 5. Any other type leaves
                    // the record without a result reference.
                    switch (project.elements.get(contactItems.get(c).getResultIndex()).getType()) {
                        case 3:
                            // A result of type 3 is matched by tag in the input run. Its name goes
                            // to buildElementAddress along with its position.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // A result of type 4 is matched by tag in the output run and written
                            // with formatBitAddress.
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }
                            break;
                        case 5:
                            // A result of type 5 is matched by tag in the type 5 run and written
                            // with formatTimerRef.
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }


 /*Contact  I/O/T MUX end   */

        return sb.toString();
    }

    /**
     * Writes one "$v" record for each variable item on the rung at position startIndex. A record
     * holds the input part, or two zero characters, and then the first and second operand
     * references. It has no constant branch and no result field.
     */
    static String buildVariableText(int startIndex){
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // The rung position is swapped for the rung's elementId, which is the value variable items
        // store as their rung id.
        startIndex = rungs.get(startIndex).elementId;
        // Every variable item is scanned, and only those on this rung write a record.
        int maxX = variableItems.size();

        String contactInput = new String();
        String contactOutput = new String();



        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            // Items are visited in list order, so records appear in the order of variableItems.
            for (c = 0; c < maxX; c++) {
                if (startIndex == variableItems.get(c).getRungId()) {
                    // The "$v" marker opens a variable record.
                    sb.append("$v");

                    // With an input reference, both its ioName and its registerName are searched.
                    // Together they can write more than one reference.
                    if (variableItems.get(c).hasInputRef()) {
                        /*read I/O index*/
                        contactInput = variableItems.get(c).inputRef.ioName;

                        // ioName is searched in ioNames.inputSymbols first, and a match at
                        // position m is written with formatIndexI(m).
                        x = ioNames.inputSymbols.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.inputSymbols.get(m))) {
                                    sb.append(LadderUtils.formatIndexI(m));
                                }
                            }
                        }

                        // ioName is then searched in ioNames.outputSymbols. A name found in both
                        // symbol lists appends two references, with the input reference first.
                        x = ioNames.outputSymbols.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.outputSymbols.get(m))) {
                                    sb.append(LadderUtils.formatIndexO(m));
                                }
                            }
                        }

                        /*read Register name*/
                        contactInput = variableItems.get(c).inputRef.registerName;

                        // registerName is searched in ioNames.registers next. A reference whose
                        // ioName and registerName both match therefore writes an I/O reference
                        // followed by a register reference.
                        x = ioNames.registers.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.registers.get(m))) {
                                    sb.append(LadderUtils.formatRegisterRef(m));
                                }
                            }
                        }

                    } else {
                        sb.append((char) 0); /* output instruction type: const */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }

                    /*read output type*/
                    contactOutput = variableItems.get(c).getFirstOperandName();

                    // The first operand's element type, 3, 4 or 5, chooses the run of
                    // project.elements that is searched by tag. Any other type writes nothing.
                    switch (project.elements.get(variableItems.get(c).getFirstOperandIndex()).getType()) {
                        case 3:
                            // The type 3 run starts at findFirstInputIndex() and holds
                            // elementCounts.inputCount entries.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }

                            break;
                        case 4:
                            // The type 4 run starts at findFirstOutputIndex(), and a match is
                            // written with formatBitAddress.
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }

                            break;

                        case 5:
                            // The type 5 run starts at findFirstType5Index(), and a match is
                            // written with formatTimerRef.
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }

                            break;
                    }

                    // Unlike the contact and relay builders, the second operand is always written
                    // here, because variable items have no constant branch.
                    contactOutput = variableItems.get(c).getSecondOperandName();
                    // m briefly holds the second operand's element index for the switch. The loops
                    // below then reuse m as their counter, which is fine because the index is read
                    // only once, in the switch.
                    m = variableItems.get(c).getSecondOperandIndex();

                    // The element at that index gives the type that chooses which run is searched
                    // for the second operand's name.
                    switch (project.elements.get(m).getType()) {
                        case 3:
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;

                            if (x > 0) {
                                // This counter overwrites the index stored in m just above.
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }

                            break;


                        case 4:
                            // For a type 4 second operand, the position within the output run is
                            // written with formatBitAddress.
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }

                            break;

                        case 5:
                            // For a type 5 second operand, the position within the type 5 run is
                            // written with formatTimerRef.
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }

                            break;
                    }
                }
            }
        }
 /*Contact  I/O/T MUX end   */

        return sb.toString();
    }

    /**
     * Builds the same layout as buildVariableText, but opens each record with "$I" and scans
     * inputItems. A record holds the input part, or two zeros, and then the first and second
     * operand references. The method returns an empty string when no input item is on the rung.
     */
    static String buildInputText(int startIndex){
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // startIndex must be a valid position in rungs. It is replaced by that rung's elementId,
        // the value stored in each item's rung id.
        startIndex = rungs.get(startIndex).elementId;
        int maxX = inputItems.size();

        String contactInput = new String();
        String contactOutput = new String();



        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            // Every input item is checked in list order, and each matching item adds one record.
            for (c = 0; c < maxX; c++) {
                if (startIndex == inputItems.get(c).getRungId()) {

                    // The "$I" marker opens an input-block record, distinct from the "$x" of
                    // contact records.
                    sb.append("$I");

                    // With an input reference, its ioName is searched in both symbol lists and its
                    // registerName in the register list. Without one, two zero characters fill the
                    // slot.
                    if (inputItems.get(c).hasInputRef()) {
                        /*read I/O index*/
                        contactInput = inputItems.get(c).inputRef.ioName;

                        // A match in ioNames.inputSymbols is written with formatIndexI at its
                        // position there.
                        x = ioNames.inputSymbols.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.inputSymbols.get(m))) {
                                    sb.append(LadderUtils.formatIndexI(m));
                                }
                            }
                        }

                        // A match in ioNames.outputSymbols is written with formatIndexO, after any
                        // input-symbol match for the same name.
                        x = ioNames.outputSymbols.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.outputSymbols.get(m))) {
                                    sb.append(LadderUtils.formatIndexO(m));
                                }
                            }
                        }

                        /*read Register name*/
                        contactInput = inputItems.get(c).inputRef.registerName;

                        // The register name is searched last, and a match is written with
                        // formatRegisterRef at its position in ioNames.registers.
                        x = ioNames.registers.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.registers.get(m))) {
                                    sb.append(LadderUtils.formatRegisterRef(m));
                                }
                            }
                        }

                    } else {
                        sb.append((char) 0); /* output instruction type: const */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }

                    /*read output type*/
                    contactOutput = inputItems.get(c).getFirstOperandName();

                    // The first operand is resolved by element type: 3 through the input run, 4
                    // through the output run, 5 through the type 5 run.
                    switch (project.elements.get(inputItems.get(c).getFirstOperandIndex()).getType()) {
                        case 3:
                            // Each run is located afresh by a LadderUtils call, and element x1 + m
                            // must be the m-th element of that type.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }

                            break;
                        case 4:
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }

                            break;

                        case 5:
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }

                            break;
                    }

                    contactOutput = inputItems.get(c).getSecondOperandName();
                    // m briefly holds the second operand's element index before the loops reuse it
                    // as their counter.
                    m = inputItems.get(c).getSecondOperandIndex();

                    // The type of the element at that index chooses the run in which the second
                    // operand name is searched by tag.
                    switch (project.elements.get(m).getType()) {

                        case 3:
                            // For type 3, both the position and the element's name go to
                            // buildElementAddress.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }

                            break;


                        case 4:
                            // For type 4, the position within the output run goes to
                            // formatBitAddress.
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }

                            break;

                        case 5:
                            // For type 5, the position within the type 5 run goes to
                            // formatTimerRef.
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }

                            break;
                    }
                }
            }
        }
 /*Contact  I/O/T MUX end   */

        return sb.toString();
    }

    /**
     * Builds "$r" records from relayItems in the same layout as buildContactText. A record holds
     * the input reference, or two zeros, then the first operand, then the constant or the second
     * operand, and finally the result reference.
     */
    static String buildRelayText(int startIndex){
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // The rung's elementId, not its position in rungs, is what each relay item stores as its
        // rung id.
        startIndex = rungs.get(startIndex).elementId;
        int maxX = relayItems.size();
        // mask receives the constant after a char cast, so only its low 16 bits are split into
        // parts.
        char mask = 0;

        String contactInput = new String();
        String contactOutput = new String();



        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            // Relay items are visited in list order, and each one on this rung adds one record.
            for (c = 0; c < maxX; c++) {

                // The "$r" marker is appended as soon as an item is found to be on this rung,
                // before any of its operands are resolved.
                if (startIndex == relayItems.get(c).getRungId()) { sb.append("$r");

                    // With an input reference, the referenced element's type chooses a name list.
                    // Without one, two zero characters fill the slot.
                    if (relayItems.get(c).hasInputRef()) {

                        contactInput = relayItems.get(c).getInputName();


                        // Type 0 searches register names, type 1 input names and type 2 output
                        // names. Any other type writes nothing for the input.
                        switch (project.elements.get(relayItems.get(c).getInputIndex()).getType()) {
                            case 0:

                                // A match at position m in ioNames.registers is written with
                                // formatRegisterRef(m).
                                x = ioNames.registers.size();

                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactInput.equals(ioNames.registers.get(m))) {
                                            sb.append(LadderUtils.formatRegisterRef(m));
                                        }
                                    }
                                }

                                break;
                            case 1:

                                // A match at position m in ioNames.inputs is written with
                                // formatIndexI(m).
                                x = ioNames.inputs.size();

                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactInput.equals(ioNames.inputs.get(m))) {
                                            sb.append(LadderUtils.formatIndexI(m));
                                        }
                                    }
                                }

                                break;
                            case 2:

                                // A match at position m in ioNames.outputs is written with
                                // formatIndexO(m).
                                x = ioNames.outputs.size();

                                if (x > 0) {

                                    for (m = 0; m < x; m++) {
                                        if (contactInput.equals(ioNames.outputs.get(m))) {
                                            sb.append(LadderUtils.formatIndexO(m));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        sb.append((char) 0); /* output instruction type: INPUT */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }

                    // The first operand is matched by tag in the run that its element type
                    // chooses.
                    contactOutput = relayItems.get(c).getFirstOperandName();
                    switch (project.elements.get(relayItems.get(c).getFirstOperandIndex()).getType()) {
                        // The braces only scope this case's statements, and the break after them
                        // still ends the case.
                        case 3: {

                            // The type 3 run is findFirstInputIndex() onward for
                            // elementCounts.inputCount entries.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }
                        }
                        break;
                        case 4: {

                            // The type 4 run is findFirstOutputIndex() onward for
                            // elementCounts.outputCount entries.
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }
                        }
                        break;

                        case 5:
                            // The type 5 run is findFirstType5Index() onward for
                            // elementCounts.type5Count entries.
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }

                            break;
                    }
                    // A constant relay writes its value's three parts and two zeros. Otherwise the
                    // method writes three zeros and the second operand reference, so the two
                    // branches fill the same stretch of the record.
                    if (relayItems.get(c).isConstant()) {

                        /* constant split by the masks into three parts, high part first */
                        mask = (char) relayItems.get(c).getConstantValue();
                        // The low part needs no shift. byteValue keeps its low eight bits before
                        // it becomes a char again.
                        char b3 = (char) Integer.valueOf((char) (mask & AppState.lowMask)).byteValue();
                        // The middle part is masked and then shifted down by 7. For example, a
                        // masked 0x0100 becomes 2.
                        char b2 = (char) (mask & AppState.midMask);
                        b2 >>= 7;
                        b2 = (char) Integer.valueOf(b2).byteValue();
                        // The high part is masked and then shifted down by 14. For example, a
                        // masked 0x4000 becomes 1.
                        char b1 = (char) (mask & AppState.highMask);
                        b1 >>= 14;
                        b1 = (char) Integer.valueOf(b1).byteValue();
                        // The parts are written high first. Shifting them back by 14 and 7
                        // restores each to where its mask took it from.
                        sb.append(b1);
                        sb.append(b2);
                        sb.append(b3);
                        // The two zeros take the place that the second operand reference occupies
                        // in non-constant records.
                        sb.append((char) 0);
                        sb.append((char) 0);
                    } else {
                        // The three zeros take the place of the high, middle and low constant
                        // parts.
                        sb.append((char) 0);
                        sb.append((char) 0);
                        sb.append((char) 0);
                        // The second operand is looked up only for non-constant relays.
                        contactOutput = relayItems.get(c).getSecondOperandName();
                        // Its element type, 3, 4 or 5, chooses the run that is searched. Any other
                        // type writes nothing.
                        switch (project.elements.get(relayItems.get(c).getSecondOperandIndex()).getType()) {
                            case 3:

                                x1 = LadderUtils.findFirstInputIndex();
                                x = elementCounts.inputCount;

                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                            sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                        }
                                    }
                                }

                                break;


                            case 4:

                                x1 = LadderUtils.findFirstOutputIndex();
                                x = elementCounts.outputCount;

                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                            sb.append(LadderUtils.formatBitAddress(m));
                                        }
                                    }
                                }


                                break;


                            case 5:
                                x1 = LadderUtils.findFirstType5Index();
                                x = elementCounts.type5Count;

                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                            sb.append(LadderUtils.formatTimerRef(m));
                                        }
                                    }
                                }

                                break;
                        }
                    }

                    // The result reference closes every relay record, whichever constant branch
                    // was taken.
                    contactOutput = relayItems.get(c).getResultName();

                    // The result element's type chooses the run, and only types 3, 4 and 5 write
                    // anything.
                    switch (project.elements.get(relayItems.get(c).getResultIndex()).getType()) {
                        case 3:

                            // A type 3 result is written through buildElementAddress with its
                            // position and name.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.buildElementAddress(m, project.elements.get(x1 + m).getName()));
                                    }
                                }
                            }
                            break;


                        case 4:

                            // A type 4 result is written through formatBitAddress with its
                            // position in the output run.
                            x1 = LadderUtils.findFirstOutputIndex();
                            x = elementCounts.outputCount;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatBitAddress(m));
                                    }
                                }
                            }
                            break;


                        case 5:
                            // A type 5 result is written through formatTimerRef with its position
                            // in the type 5 run.
                            x1 = LadderUtils.findFirstType5Index();
                            x = elementCounts.type5Count;

                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    if (contactOutput.equals(project.elements.get(x1 + m).getTag()) == true) {
                                        sb.append(LadderUtils.formatTimerRef(m));
                                    }
                                }
                            }

                            break;
                    }
                }
            }
        }
  /*Contact  I/O/T MUX end   */
        return sb.toString();
    }


// Builds the encoded references of the contacts, coils, timers and counters that sit on a rung.

    static String encodeContacts(int rung) {
        // Writes one "$d" record for each entry of lessEqualElements on the rung. A record holds
        // the A reference and then the B reference. Next comes either value A's three parts and
        // two zeros, or three zeros and the C reference.
        StringBuilder builder = new StringBuilder();
        // asInt is the elementId of the rung at the given position, and entries are matched on it.
        int asInt = rungs.get(rung).elementId;
        int count = lessEqualElements.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                // Entries of other rungs are skipped, so an empty list or a rung without entries
                // returns an empty string.
                if(asInt == lessEqualElements.get(j).getRungId())
                {
                    // '$' and then 'd' make the two-character marker of this record kind.
                    builder.append('$');
                    builder.append('d');

                    //Get NameA
                    String nameA1 = lessEqualElements.get(j).getNameA();
                    // getTypeA is used as an index into project.ioPoints, and that point's type
                    // chooses the list for name A: 0 for register names, 2 for variable names. Any
                    // other type writes nothing.
                    type = project.ioPoints.get(lessEqualElements.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 0:
                            // Name A is searched in symbolNames.registerNames, and every equal
                            // entry appends formatRegisterRef at its position.
                            size = symbolNames.registerNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(symbolNames.registerNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatRegisterRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 2:
                            // Name A is searched in symbolNames.variableNames, and a match is
                            // written with formatIndexO at its position.
                            size = symbolNames.variableNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(symbolNames.variableNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatIndexO((int) m));
                                    }
                                }
                            }
                            break;
                    }

                    //Get NameB
                    String nameB1 = lessEqualElements.get(j).getNameB();
                    // Name B uses types 5, 4 and 3. Their run lengths come from typeCounts here,
                    // not from the elementCounts used by the builders above.
                    type = project.ioPoints.get(lessEqualElements.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
                            // The type 5 run in project.ioPoints starts at findFirstType5Index()
                            // and holds typeCounts.count5 entries.
                            offset = LadderUtils.findFirstType5Index();
                            size = typeCounts.count5;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    // Names are compared with tags. For example, with offset 4 a
                                    // match at m = 1 reads ioPoints entry 5 and writes
                                    // formatTimerRef(1).
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatTimerRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // The type 4 run starts at findFirstOutputIndex() and holds
                            // typeCounts.count4 entries.
                            offset = LadderUtils.findFirstOutputIndex();
                            size = typeCounts.count4;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatBitAddress((int) m));
                                    }
                                }
                            }
                            break;
                        case 3:
                            // The type 3 run starts at findFirstInputIndex() and holds
                            // typeCounts.count3 entries. Its matched point's name also goes to
                            // buildElementAddress.
                            offset = LadderUtils.findFirstInputIndex();
                            size = typeCounts.count3;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                    }
                                }
                            }
                            break;
                    }

                    // A packed A writes its value in place of a C reference. Otherwise three zeros
                    // stand in for the value and the C reference follows.
                    if (lessEqualElements.get(j).isPackedA())
                    {
                        //Get Value A: high, middle and low parts, then two zero characters
                        char val = (char) (int) lessEqualElements.get(j).getValueA();
                        // The low part is val ANDed with maskLow, with byteValue keeping its low
                        // eight bits.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        // The middle part is masked with maskMid and shifted right by 7. For
                        // example, a masked 0x0280 becomes 5.
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        // The high part is computed and appended in one step: it is masked with
                        // maskHigh and shifted right by 14, so a masked 0x8000 becomes 2. It is
                        // written before mid and low.
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        // The two zeros take the place of the C reference that the non-packed
                        // branch writes.
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        // The three zeros take the place of the value's high, middle and low
                        // parts.
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameC
                        String nameC1 = lessEqualElements.get(j).getNameC();
                        // C's type comes from the ioPoints entry at getTypeC, and only types 5, 4
                        // and 3 write a reference.
                        type = project.ioPoints.get(lessEqualElements.get(j).getTypeC()).getType();

                        switch(type)
                        {
                            case 5:
                                // This is the type 5 run again, used to match name C by tag.
                                offset = LadderUtils.findFirstType5Index();
                                size = typeCounts.count5;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatTimerRef((int) m));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                // For type 4, the position of name C in the output run is written
                                // with formatBitAddress.
                                offset = LadderUtils.findFirstOutputIndex();
                                size = typeCounts.count4;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatBitAddress((int) m));
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // For type 3, the position of name C and the matched point's name
                                // go to buildElementAddress.
                                offset = LadderUtils.findFirstInputIndex();
                                size = typeCounts.count3;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Writes one "$c" record for each entry of lessThanElements on the rung, in the same layout as
     * encodeContacts. The layout is A, then B, then value A or C.
     */
    static String encodeCoils(int rung) {
        StringBuilder builder = new StringBuilder();
        // asInt is the rung's elementId, the value stored in each entry's rung id.
        int asInt = rungs.get(rung).elementId;
        int count = lessThanElements.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                // Only entries of this rung write a record, in the order they sit in
                // lessThanElements.
                if(asInt == lessThanElements.get(j).getRungId())
                {
                    // '$' and then 'c' make the marker of this record kind.
                    builder.append('$');
                    builder.append('c');

                    //Get NameA
                    String nameA1 = lessThanElements.get(j).getNameA();
                    // The ioPoint at index getTypeA decides the list for name A: type 0 for
                    // register names, type 2 for variable names.
                    type = project.ioPoints.get(lessThanElements.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 0:
                            // A register match is written with formatRegisterRef at its position
                            // in symbolNames.registerNames.
                            size = symbolNames.registerNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(symbolNames.registerNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatRegisterRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 2:
                            // A variable match is written with formatIndexO at its position in
                            // symbolNames.variableNames.
                            size = symbolNames.variableNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(symbolNames.variableNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatIndexO((int) m));
                                    }
                                }
                            }
                            break;
                    }

                    //Get NameB
                    String nameB1 = lessThanElements.get(j).getNameB();
                    // B's ioPoint type chooses one of three runs of project.ioPoints, sized by
                    // typeCounts.
                    type = project.ioPoints.get(lessThanElements.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
                            // Type 5 entries are matched by tag from findFirstType5Index() onward.
                            offset = LadderUtils.findFirstType5Index();
                            size = typeCounts.count5;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatTimerRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Type 4 entries are matched by tag from findFirstOutputIndex()
                            // onward.
                            offset = LadderUtils.findFirstOutputIndex();
                            size = typeCounts.count4;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatBitAddress((int) m));
                                    }
                                }
                            }
                            break;
                        case 3:
                            // Type 3 entries are matched by tag from findFirstInputIndex() onward.
                            offset = LadderUtils.findFirstInputIndex();
                            size = typeCounts.count3;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                    }
                                }
                            }
                            break;
                    }

                    // A packed A writes three value parts and two zeros. Otherwise the method
                    // writes three zeros and the C reference.
                    if (lessThanElements.get(j).isPackedA())
                    {
                        //Get Value A: high, middle and low parts, then two zero characters
                        char val = (char) (int) lessThanElements.get(j).getValueA();
                        // The low part is masked with maskLow and needs no shift.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        // The middle part is masked with maskMid and then shifted right by 7 to
                        // start at bit 0.
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        // The high part is masked with maskHigh, shifted right by 14 and appended
                        // first.
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        // These two zeros fill the slot the C reference would take.
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        // These three zeros fill the slot of the three value parts.
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameC
                        String nameC1 = lessThanElements.get(j).getNameC();
                        // C's ioPoint type chooses the run in which name C is searched by tag.
                        // Types other than 5, 4 and 3 write nothing.
                        type = project.ioPoints.get(lessThanElements.get(j).getTypeC()).getType();

                        switch(type)
                        {
                            case 5:
                                offset = LadderUtils.findFirstType5Index();
                                size = typeCounts.count5;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatTimerRef((int) m));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                offset = LadderUtils.findFirstOutputIndex();
                                size = typeCounts.count4;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatBitAddress((int) m));
                                        }
                                    }
                                }
                                break;
                            case 3:
                                offset = LadderUtils.findFirstInputIndex();
                                size = typeCounts.count3;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Writes one "$g" record for each entry of thresholdElements on the rung. A record holds A and
     * then B, followed by value A or C, then value B or D. Each value-or-reference pair makes its
     * choice independently.
     */
    static String encodeTimers(int rung) {
        StringBuilder builder = new StringBuilder();
        // asInt is the rung's elementId, which entries store as their rung id.
        int asInt = rungs.get(rung).elementId;
        int count = thresholdElements.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                // Entries of other rungs add nothing, so a rung without threshold entries returns
                // an empty string.
                if(asInt == thresholdElements.get(j).getRungId())
                {
                    // '$' and then 'g' make the marker of this record kind.
                    builder.append('$');
                    builder.append('g');

                    //Get NameA
                    String nameA1 = thresholdElements.get(j).getNameA();
                    // Name A is resolved through the ioPoint type at index getTypeA: 0 for
                    // register names, 2 for variable names.
                    type = project.ioPoints.get(thresholdElements.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 0:
                            // Each equal register name appends formatRegisterRef at its position.
                            size = symbolNames.registerNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(symbolNames.registerNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatRegisterRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 2:
                            // Each equal variable name appends formatIndexO at its position.
                            size = symbolNames.variableNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(symbolNames.variableNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatIndexO((int) m));
                                    }
                                }
                            }
                            break;
                    }

                    //Get NameB
                    String nameB1 = thresholdElements.get(j).getNameB();
                    // Name B is searched by tag in the type 5, 4 or 3 run of project.ioPoints.
                    type = project.ioPoints.get(thresholdElements.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
                            // For the type 5 run, a match at position m writes formatTimerRef(m).
                            offset = LadderUtils.findFirstType5Index();
                            size = typeCounts.count5;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatTimerRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // For the type 4 run, a match at position m writes
                            // formatBitAddress(m).
                            offset = LadderUtils.findFirstOutputIndex();
                            size = typeCounts.count4;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatBitAddress((int) m));
                                    }
                                }
                            }
                            break;
                        case 3:
                            // For the type 3 run, a match at position m writes buildElementAddress
                            // with the point's name.
                            offset = LadderUtils.findFirstInputIndex();
                            size = typeCounts.count3;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                    }
                                }
                            }
                            break;
                    }

                    // The first value-or-reference pair: a packed A writes its value's parts,
                    // otherwise name C is resolved.
                    if (thresholdElements.get(j).isPackedA())
                    {
                        //Get Value A: high, middle and low parts, then two zero characters
                        char val = (char) (int) thresholdElements.get(j).getValueA();
                        // The low part of value A is masked with maskLow, and byteValue keeps its
                        // low eight bits.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        // The middle part of value A is shifted right by 7 after masking. For
                        // example, a masked 0x0080 becomes 1.
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        // The high part of value A is shifted right by 14 after masking and is
                        // written first.
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        // The two zeros take the place of the C reference.
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        // The three zeros take the place of value A's three parts.
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameC
                        String nameC1 = thresholdElements.get(j).getNameC();
                        // Name C is searched in the run chosen by the type of the ioPoint at
                        // getTypeC.
                        type = project.ioPoints.get(thresholdElements.get(j).getTypeC()).getType();

                        switch(type)
                        {
                            case 5:
                                offset = LadderUtils.findFirstType5Index();
                                size = typeCounts.count5;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatTimerRef((int) m));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                offset = LadderUtils.findFirstOutputIndex();
                                size = typeCounts.count4;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatBitAddress((int) m));
                                        }
                                    }
                                }
                                break;
                            case 3:
                                offset = LadderUtils.findFirstInputIndex();
                                size = typeCounts.count3;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameC1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    // The second pair is chosen by isPackedB alone, so all four combinations of
                    // value and reference can occur in one record.
                    if (thresholdElements.get(j).isPackedB())
                    {
                        //Get Value B: high, middle and low parts, then two zero characters
                        char val = (char) (int) thresholdElements.get(j).getValueB();
                        // The low part of value B is masked with maskLow.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        // The middle part of value B is masked with maskMid and shifted right by
                        // 7.
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        // The high part of value B is masked with maskHigh, shifted right by 14
                        // and written before the other two.
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        // The two zeros take the place of the D reference.
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        // The three zeros take the place of value B's three parts.
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameD
                        String nameD1 = thresholdElements.get(j).getNameD();
                        // Name D is resolved like C, through the ioPoint at getTypeD and the runs
                        // for types 5, 4 and 3.
                        type = project.ioPoints.get(thresholdElements.get(j).getTypeD()).getType();

                        switch(type)
                        {
                            case 5:
                                // A type 5 D is written with formatTimerRef at its position in the
                                // type 5 run.
                                offset = LadderUtils.findFirstType5Index();
                                size = typeCounts.count5;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameD1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatTimerRef((int) m));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                // A type 4 D is written with formatBitAddress at its position in
                                // the output run.
                                offset = LadderUtils.findFirstOutputIndex();
                                size = typeCounts.count4;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameD1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.formatBitAddress((int) m));
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // A type 3 D is written with buildElementAddress at its position
                                // and with the point's name.
                                offset = LadderUtils.findFirstInputIndex();
                                size = typeCounts.count3;
                                if(size>0)
                                {
                                    for(int m = 0; m < size; m++)
                                    {
                                        if(nameD1.equals(project.ioPoints.get(m + offset).getTag()))
                                        {
                                            builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Writes one "$C" record for each entry of atnBlocks on the rung. A record holds the preset
     * part, or two zero characters, then the A reference, then the B reference. It has no packed
     * values.
     */
    static String encodeCounters(int rung) {
        StringBuilder builder = new StringBuilder();
        // asInt is the elementId of the rung at the given position.
        int asInt = rungs.get(rung).elementId;
        int count = atnBlocks.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                // Blocks are visited in list order, and only those on this rung write a record.
                if(asInt == atnBlocks.get(j).getRungId())
                {
                    // '$' and then 'C' make the marker of this record kind. It differs from
                    // encodeCoils' lowercase 'c' only in case.
                    builder.append('$');
                    builder.append('C');

                    // With a preset, up to three lookups run and each match appends a reference.
                    // Without one, two zeros fill the slot.
                    if(atnBlocks.get(j).hasPreset())
                    {
                        // presetVar is searched in symbolNames.counterNames, and a match is
                        // written with formatIndexI at its position.
                        String presetVar = atnBlocks.get(j).preset.presetVar;
                        size = symbolNames.counterNames.size();
                        if(size>0)
                        {
                            for(int m = 0; m < size; m++)
                            {
                                if(presetVar.equals(symbolNames.counterNames.get(m)))
                                {
                                    builder.append(LadderUtils.formatIndexI((int) m));
                                }
                            }
                        }

                        // presetVar is also searched in symbolNames.timerNames, and a match is
                        // written with formatIndexO. A name present in both lists writes both
                        // references.
                        size = symbolNames.timerNames.size();
                        if(size>0)
                        {
                            for(int m = 0; m < size; m++)
                            {
                                if(presetVar.equals(symbolNames.timerNames.get(m)))
                                {
                                    builder.append(LadderUtils.formatIndexO((int) m));
                                }
                            }
                        }

                        // presetReg is searched in symbolNames.registerNames, and a match is
                        // written with formatRegisterRef at its position.
                        String presetReg = atnBlocks.get(j).preset.presetReg;
                        size = symbolNames.registerNames.size();
                        if(size>0)
                        {
                            for(int m = 0; m < size; m++)
                            {
                                if(presetReg.equals(symbolNames.registerNames.get(m)))
                                {
                                    builder.append(LadderUtils.formatRegisterRef((int) m));
                                }
                            }
                        }
                    }
                    else
                    {
                        // The two zero characters hold the preset slot when the block has no
                        // preset.
                        builder.append('\0');
                        builder.append('\0');
                    }

                    //Get NameA
                    String nameA1 = atnBlocks.get(j).getNameA();
                    // Unlike the other encoders here, name A uses the element runs for types 5, 4
                    // and 3 instead of the register and variable lists.
                    type = project.ioPoints.get(atnBlocks.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 5:
                            // For a type 5 A, the match position within the type 5 run goes to
                            // formatTimerRef.
                            offset = LadderUtils.findFirstType5Index();
                            size = typeCounts.count5;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatTimerRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // For a type 4 A, the match position within the output run goes to
                            // formatBitAddress.
                            offset = LadderUtils.findFirstOutputIndex();
                            size = typeCounts.count4;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatBitAddress((int) m));
                                    }
                                }
                            }
                            break;
                        case 3:
                            // For a type 3 A, the match position and the point's name go to
                            // buildElementAddress.
                            offset = LadderUtils.findFirstInputIndex();
                            size = typeCounts.count3;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameA1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                    }
                                }
                            }
                            break;
                    }

                    //Get NameB
                    String nameB1 = atnBlocks.get(j).getNameB();
                    // Name B is resolved the same way as A, through the ioPoint at getTypeB.
                    type = project.ioPoints.get(atnBlocks.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
                            // This is the type 5 run, sized by typeCounts.count5.
                            offset = LadderUtils.findFirstType5Index();
                            size = typeCounts.count5;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatTimerRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // This is the type 4 run, sized by typeCounts.count4.
                            offset = LadderUtils.findFirstOutputIndex();
                            size = typeCounts.count4;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatBitAddress((int) m));
                                    }
                                }
                            }
                            break;
                        case 3:
                            // This is the type 3 run, sized by typeCounts.count3.
                            offset = LadderUtils.findFirstInputIndex();
                            size = typeCounts.count3;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return builder.toString();
    }

    /*
     * UploadTask's entry points: encodeKindN(rung) gives the record line of the rung at that index
     * whose type is N (the Rung type codes), through the encoder that writes that block's record.
     */
    static String encodeKind3(int rung) { return LadderRungEncoder.encodeActions(rung); } // EQU
    /**
     * Delegates to LadderRungEncoder.encodeBool and passes the rung position unchanged.
     */
    static String encodeKind5(int rung) { return LadderRungEncoder.encodeBool(rung); } // NEQ
    /**
     * This is this class's encodeCoils, which writes "$c" records from lessThanElements. It is not
     * the LadderRungEncoder.encodeCoils used by encodeKind24.
     */
    static String encodeKind6(int rung) { return encodeCoils(rung); } // LES
    /**
     * This is this class's encodeContacts, which writes "$d" records from lessEqualElements. It is
     * not the LadderRungEncoder.encodeContacts used by encodeKind37.
     */
    static String encodeKind7(int rung) { return encodeContacts(rung); } // LEQ
    /**
     * Delegates to LadderRungEncoder.encodeEvents.
     */
    static String encodeKind8(int rung) { return LadderRungEncoder.encodeEvents(rung); } // GRT
    /**
     * Delegates to LadderRungEncoder.encodeFields.
     */
    static String encodeKind9(int rung) { return LadderRungEncoder.encodeFields(rung); } // GEQ
    /**
     * This is this class's encodeTimers, which writes "$g" records from thresholdElements. It is
     * not the LadderRungEncoder.encodeTimers used by encodeKind25.
     */
    static String encodeKind10(int rung) { return encodeTimers(rung); } // LIM
    static String encodeKind11(int rung) { return LadderRungEncoder.encodeUses(rung); } // ADD
    static String encodeKind12(int rung) { return LadderRungEncoder.encodeTimer(rung); } // SUB
    static String encodeKind13(int rung) { return LadderRungEncoder.encodeOutput(rung); } // MUL
    /**
     * Routes to buildContactText, which writes "$x" records from contactItems.
     */
    static String encodeKind14(int rung) { return buildContactText(rung); } // DIV
    static String encodeKind15(int rung) { return LadderRungEncoder.encodeDataElement(rung); } // ABS
    static String encodeKind16(int rung) { return LadderRungEncoder.encodePointer(rung); } // SQRT
    /**
     * Routes to buildRelayText, which writes "$r" records from relayItems.
     */
    static String encodeKind17(int rung) { return buildRelayText(rung); } // XPY
    /**
     * Routes to buildVariableText, which writes "$v" records from variableItems.
     */
    static String encodeKind18(int rung) { return buildVariableText(rung); } // ASIN
    /**
     * Routes to buildInputText, which writes "$I" records from inputItems.
     */
    static String encodeKind19(int rung) { return buildInputText(rung); } // ACOS
    /**
     * Routes to encodeCounters, which writes "$C" records from atnBlocks.
     */
    static String encodeKind20(int rung) { return encodeCounters(rung); } // ATN
    static String encodeKind21(int rung) { return LadderRungEncoder.encodeEndElements(rung); } // COS
    static String encodeKind22(int rung) { return LadderRungEncoder.encodeWrite(rung); } // LN
    static String encodeKind23(int rung) { return LadderRungEncoder.encodeForce(rung); } // LOG
    /**
     * The call is qualified with LadderRungEncoder, so it does not reach this class's encodeCoils.
     */
    static String encodeKind24(int rung) { return LadderRungEncoder.encodeCoils(rung); } // SIN
    /**
     * The call is qualified with LadderRungEncoder, so it does not reach this class's
     * encodeTimers.
     */
    static String encodeKind25(int rung) { return LadderRungEncoder.encodeTimers(rung); } // TAN
    static String encodeKind26(int rung) { return LadderRungEncoder.encodeRung(rung); } // SCL
    static String encodeKind27(int rung) { return LadderRungEncoder.encodeRung2(rung); } // SCP
    static String encodeKind28(int rung) { return LadderRungEncoder.encodeInstructionElement(rung); } // MOV
    static String encodeKind29(int rung) { return LadderRungEncoder.encodeRungJ(rung); } // BSL
    static String encodeKind30(int rung) { return LadderRungEncoder.encodeRungK(rung); } // BSR
    static String encodeKind31(int rung) { return LadderRungEncoder.encodeLine(rung); } // ROL
    static String encodeKind32(int rung) { return LadderRungEncoder.encodeMarkedLine(rung); } // ROR
    static String encodeKind33(int rung) { return LadderRungEncoder.encodeHeaderElement(rung); } // MEQ
    static String encodeKind34(int rung) { return LadderRungEncoder.encodeSet(rung); } // AND
    static String encodeKind35(int rung) { return LadderRungEncoder.encodeQuery(rung); } // OR
    static String encodeKind36(int rung) { return LadderRungEncoder.encodeRungB(rung); } // NOT
    /**
     * The call is qualified with LadderRungEncoder, so it does not reach this class's
     * encodeContacts, which encodeKind7 uses.
     */
    static String encodeKind37(int rung) { return LadderRungEncoder.encodeContacts(rung); } // XOR
}
