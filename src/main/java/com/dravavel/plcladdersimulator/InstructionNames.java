package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

/**
 * Builds text records, one per contact, variable, input or relay item on a rung. Each record
 * starts with a "$" marker followed by encoded operand references taken from LadderUtils.
 */
public abstract class InstructionNames extends AppState
{
    /**
     * Returns the concatenated contact records for the rung at position startIndex in rungs.
     * Returns an empty string when no contact item belongs to that rung.
     */
    static String buildContactText(int startIndex) {
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // From here on, startIndex holds the rung's id, not its list position. Items are matched
        // by id. An out-of-range position throws from rungs.get before anything is built.
        startIndex = rungs.get(startIndex).rungId;
        int maxX = contactItems.size();
        char mask = 0;

        String contactInput = new String();
        String contactOutput = new String();

        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            // Every contact with a matching rung id is emitted, in the order of contactItems.
            // Records are not separated, so a reader must parse them by marker and field layout.
            for (c = 0; c < maxX; c++) {
                if (startIndex == contactItems.get(c).getRungId()) {
                    sb.append("$x");
                    // Without an input reference, two zero chars stand in for the input field, so
                    // the operand fields that follow always start after that slot.
                    if (contactItems.get(c).hasInputRef()) {
                        contactInput = contactItems.get(c).getInputName();
                        // The input's element type decides which name table is searched: 0
                        // registers, 1 inputs, 2 outputs. Any other type appends nothing for the
                        // input.
                        switch (project.elements.get(contactItems.get(c).getInputIndex()).getType()) {
                            case 0:
                                x = ioNames.registers.size();
                                if (x > 0) {
                                    for (m = 0; m < x; m++) {
                                        // Each equal name appends a reference, so a duplicate name
                                        // appends more than one, and a name with no match appends
                                        // none. The record length therefore varies with the
                                        // tables.
                                        if (contactInput.equals(ioNames.registers.get(m))) {
                                            sb.append(LadderUtils.formatRegisterRef(m));
                                        }
                                    }
                                }

                                break;
                            case 1:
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
                    contactOutput = contactItems.get(c).getFirstOperandName();
                    // Operand types 3, 4 and 5 are looked up in the same way. Other types add no
                    // operand text.
                    switch (project.elements.get(contactItems.get(c).getFirstOperandIndex()).getType()) {
                        case 3:
                            // Elements of one type sit next to each other in project.elements,
                            // starting at this index. elementCounts gives how many follow. m is
                            // the position within that group, not within project.elements.
                            x1 = LadderUtils.findFirstInputIndex();
                            x = elementCounts.inputCount;
                            if (x > 0) {
                                for (m = 0; m < x; m++) {
                                    // Operands are matched by element tag. The input reference
                                    // above is matched by name against ioNames.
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
                    // A constant replaces the second operand. Either branch writes five chars
                    // before the result, so the result field lands in the same slot.
                    if (contactItems.get(c).isConstant()) {
                        /* constant split by the masks into three parts, high part first */
                        mask = (char) contactItems.get(c).getConstantValue();
                        // Low part: the masked bits, narrowed to a byte. byteValue keeps the low 8
                        // bits. A value of 128 or more turns negative, and the char cast then
                        // gives a value at or above 0xFF80.
                        char b3 = (char) Integer.valueOf((char) (mask & AppState.lowMask)).byteValue();
                        // Middle part: the masked bits are shifted down by 7 so they start at bit
                        // 0. Example: a masked value of 0x0380 becomes 7.
                        char b2 = (char) (mask & AppState.midMask);
                        b2 >>= 7;
                        b2 = (char) Integer.valueOf(b2).byteValue();

                        // High part: the masked bits are shifted down by 14. Example: a masked
                        // value of 0xC000 becomes 3.
                        char b1 = (char) (mask & AppState.highMask);
                        b1 >>= 14;
                        b1 = (char) Integer.valueOf(b1).byteValue();


                        // Parts are written high first, then two zero chars pad the constant
                        // field.
                        sb.append(b1);
                        sb.append(b2);
                        sb.append(b3);
                        sb.append((char) 0);
                        sb.append((char) 0);
                    } else {
                        // Three zero chars mark the constant field as unused, and the second
                        // operand reference follows them.
                        sb.append((char) 0);
                        sb.append((char) 0);
                        sb.append((char) 0);
                        contactOutput = contactItems.get(c).getSecondOperandName();
                        switch (project.elements.get(contactItems.get(c).getSecondOperandIndex()).getType()) {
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

                    // The result operand is always written last and is resolved like the other
                    // operands.
                    contactOutput = contactItems.get(c).getResultName();
                    switch (project.elements.get(contactItems.get(c).getResultIndex()).getType()) {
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
            }
        }


 /*Contact  I/O/T MUX end   */

        return sb.toString();
    }

    /**
     * Returns the variable records for the rung at position startIndex, each starting with "$v".
     * There is no constant field and no result field, only an input reference and two operands.
     */
    static String buildVariableText(int startIndex){
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // Converts the list position into a rung id, as in buildContactText.
        startIndex = rungs.get(startIndex).rungId;
        int maxX = variableItems.size();

        String contactInput = new String();
        String contactOutput = new String();



        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            for (c = 0; c < maxX; c++) {
                if (startIndex == variableItems.get(c).getRungId()) {
                    sb.append("$v");

                    // The input reference is searched in input symbols, then output symbols, then
                    // registers. Every hit appends, so one item can produce an I/O reference and
                    // also a register reference.
                    if (variableItems.get(c).hasInputRef()) {
                        /*read I/O index*/
                        contactInput = variableItems.get(c).inputRef.ioName;

                        x = ioNames.inputSymbols.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.inputSymbols.get(m))) {
                                    sb.append(LadderUtils.formatIndexI(m));
                                }
                            }
                        }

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

                        x = ioNames.registers.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.registers.get(m))) {
                                    sb.append(LadderUtils.formatRegisterRef(m));
                                }
                            }
                        }

                    } else {
                        // Two zero chars take the place of the input reference.
                        sb.append((char) 0); /* output instruction type: const */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }

                    /*read output type*/
                    contactOutput = variableItems.get(c).getFirstOperandName();

                    // First operand, located by type as in buildContactText.
                    switch (project.elements.get(variableItems.get(c).getFirstOperandIndex()).getType()) {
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

                    contactOutput = variableItems.get(c).getSecondOperandName();
                    // m briefly holds the element index for the type lookup. The loops below reuse
                    // it as a counter, which is harmless because the switch value has already been
                    // read.
                    m = variableItems.get(c).getSecondOperandIndex();

                    switch (project.elements.get(m).getType()) {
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
            }
        }
 /*Contact  I/O/T MUX end   */

        return sb.toString();
    }

    /**
     * Same layout as buildVariableText, with the marker "$I".
     */
    static String buildInputText(int startIndex){
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // Items are matched by rung id, not by list position.
        startIndex = rungs.get(startIndex).rungId;
        int maxX = inputItems.size();

        String contactInput = new String();
        String contactOutput = new String();



        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            for (c = 0; c < maxX; c++) {
                if (startIndex == inputItems.get(c).getRungId()) {

                    sb.append("$I");

                    // The search order matches buildVariableText: input symbols, output symbols,
                    // then registers. All matches are appended.
                    if (inputItems.get(c).hasInputRef()) {
                        /*read I/O index*/
                        contactInput = inputItems.get(c).inputRef.ioName;

                        x = ioNames.inputSymbols.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.inputSymbols.get(m))) {
                                    sb.append(LadderUtils.formatIndexI(m));
                                }
                            }
                        }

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

                        x = ioNames.registers.size();

                        if (x > 0) {
                            for (m = 0; m < x; m++) {
                                if (contactInput.equals(ioNames.registers.get(m))) {
                                    sb.append(LadderUtils.formatRegisterRef(m));
                                }
                            }
                        }

                    } else {
                        // Two zero chars take the place of the input reference.
                        sb.append((char) 0); /* output instruction type: const */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }

                    /*read output type*/
                    contactOutput = inputItems.get(c).getFirstOperandName();

                    switch (project.elements.get(inputItems.get(c).getFirstOperandIndex()).getType()) {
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

                    contactOutput = inputItems.get(c).getSecondOperandName();
                    // m briefly holds the element index. The loops below overwrite it.
                    m = inputItems.get(c).getSecondOperandIndex();

                    switch (project.elements.get(m).getType()) {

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
            }
        }
 /*Contact  I/O/T MUX end   */

        return sb.toString();
    }

    /**
     * Returns the relay records, each marked "$r". The layout matches buildContactText: input,
     * first operand, a five-char constant or three zeros plus the second operand, then the result.
     */
    static String buildRelayText(int startIndex){
        int x,c,m;
        int x1 = 0;

        StringBuilder sb = new StringBuilder();

        // Converts the list position into a rung id, as in the other builders.
        startIndex = rungs.get(startIndex).rungId;
        int maxX = relayItems.size();
        char mask = 0;

        String contactInput = new String();
        String contactOutput = new String();



        /*Contact I/O/T MUX begin*/

        if(maxX > 0) {
            for (c = 0; c < maxX; c++) {

                if (startIndex == relayItems.get(c).getRungId()) { sb.append("$r");

                    if (relayItems.get(c).hasInputRef()) {

                        contactInput = relayItems.get(c).getInputName();


                        // Register, input and output types are 0, 1 and 2. Any other type adds
                        // nothing to the input field.
                        switch (project.elements.get(relayItems.get(c).getInputIndex()).getType()) {
                            case 0:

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
                        // Two zero chars take the place of the input reference.
                        sb.append((char) 0); /* output instruction type: INPUT */
                        sb.append((char) 0); /* output instruction, I/O index */
                    }

                    contactOutput = relayItems.get(c).getFirstOperandName();
                    switch (project.elements.get(relayItems.get(c).getFirstOperandIndex()).getType()) {
                        case 3: {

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
                    // The constant is split the same way as in buildContactText, high part first,
                    // followed by two zero chars.
                    if (relayItems.get(c).isConstant()) {

                        /* constant split by the masks into three parts, high part first */
                        mask = (char) relayItems.get(c).getConstantValue();
                        // The low part keeps 8 bits. A value of 128 or more becomes a char at or
                        // above 0xFF80.
                        char b3 = (char) Integer.valueOf((char) (mask & AppState.lowMask)).byteValue();
                        char b2 = (char) (mask & AppState.midMask);
                        b2 >>= 7;
                        b2 = (char) Integer.valueOf(b2).byteValue();
                        char b1 = (char) (mask & AppState.highMask);
                        b1 >>= 14;
                        b1 = (char) Integer.valueOf(b1).byteValue();
                        sb.append(b1);
                        sb.append(b2);
                        sb.append(b3);
                        sb.append((char) 0);
                        sb.append((char) 0);
                    } else {
                        // Three zero chars, then the second operand reference.
                        sb.append((char) 0);
                        sb.append((char) 0);
                        sb.append((char) 0);
                        contactOutput = relayItems.get(c).getSecondOperandName();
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

                    // The result operand always comes last in the record.
                    contactOutput = relayItems.get(c).getResultName();

                    switch (project.elements.get(relayItems.get(c).getResultIndex()).getType()) {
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
            }
        }
  /*Contact  I/O/T MUX end   */
        return sb.toString();
    }

}
