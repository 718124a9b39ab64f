package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

// Static helpers that build the encoded text for data, header and instruction elements of a ladder rung.
public abstract class LadderRungEncoder extends AppState
{
    //-------------------------------------------------------//
    //-                                                     -//
    //- Supported ladder element encoding                    -//
    //-                                                     -//
    //-------------------------------------------------------//
    static String encodeDataElement(int ladderIndex)
    {
        StringBuilder dataTarget = new StringBuilder();

        // The rung element's type is matched against each entry's element index. It is not used as
        // a position in the entry list.
        int ladderElementIndex = LadderElements.get(ladderIndex).type;
        int ladderDataCount = dataElements.size();

        String currentLadderDataTargetElementAddress =new String();
        String currentLadderDataSourceAElementAddress =new String();
        String currentLadderDataSourceBElementAddress =new String();

        // If there are no data entries, the method skips everything and returns an empty string.
        if(ladderDataCount>0)
        {
            for(int index=0;index<ladderDataCount;index++)
            {
                // This is not a search for one match: every matching entry appends its own "$D"
                // block.
                if(ladderElementIndex==dataElements.get(index).getElementIndex())
                {
                    dataTarget.append('$');
                    dataTarget.append('D');

                    // When there is a target, its bit address is looked up in the input table and
                    // then the output table, and its register address in the register table. Each
                    // lookup appends one reference per equal entry. A duplicated address in a
                    // table therefore appends more than one reference, and an address found in no
                    // table appends nothing.
                    if(dataElements.get(index).hasTarget())
                    {
                        // The bit address is compared with both the input and the output tables.
                        // It can add a reference from each table if it appears in both.
                        currentLadderDataTargetElementAddress = dataElements.get(index).target.bitAddress;
                        int i1count=addressTable.inputAddresses.size();
                        if(i1count>0)
                        {
                            for(int i1=0;i1<i1count;i1++)
                            {
                                if(currentLadderDataTargetElementAddress.equals(addressTable.inputAddresses.get(i1)))
                                {
                                    dataTarget.append(LadderUtils.formatIndexI(i1));
                                }
                            }
                        }
                        int o1count = addressTable.outputAddresses.size();
                        if (o1count > 0)
                        {
                            for (int o1 = 0; o1 < o1count; o1++)
                            {
                                if (currentLadderDataTargetElementAddress.equals(addressTable.outputAddresses.get(o1)))
                                {
                                    dataTarget.append(LadderUtils.formatIndexO(o1));
                                }
                            }
                        }
                        // The same variable is reused here to hold the register address. The
                        // bit-address lookups above must run before this reassignment.
                        currentLadderDataTargetElementAddress = dataElements.get(index).target.registerAddress;
                        int r1count = addressTable.registerAddresses.size();
                        if (r1count > 0)
                        {
                            for (int r1 = 0; r1 < r1count; r1++)
                            {
                                if (currentLadderDataTargetElementAddress.equals(addressTable.registerAddresses.get(r1)))
                                {
                                    dataTarget.append(LadderUtils.formatRegisterRef(r1));
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a target, two zero chars stand in its place. The sources then
                        // follow at the same position as in an entry that has a target.
                        dataTarget.append('\0');
                        dataTarget.append('\0');
                    }

                    // Source A's program index selects the element whose data type decides which
                    // address family is searched. The address string itself is what gets compared
                    // inside that family.
                    currentLadderDataSourceAElementAddress = dataElements.get(index).getSourceAAddress();
                    int currentLadderDataSourceAProgramElement = dataElements.get(index).getSourceAProgramIndex();

                    // A data type other than 5, 3 or 4 falls to default and appends nothing for
                    // this source.
                    switch (programData.elements.get(currentLadderDataSourceAProgramElement).getDataType())
                    {
                        case 5:
                        {
                            // Elements of a family are expected to sit together in
                            // programData.elements, starting at this first index and spanning the
                            // family's count from memoryLayout. For example, with a first index of
                            // 10 and a count of 3, the loop checks elements 10, 11 and 12 and
                            // emits the positions 0, 1 and 2.
                            int wminus= LadderUtils.findFirstType5Index();
                            int w1count = memoryLayout.timerCount;
                            if (w1count > 0)
                            {
                                for (int w1 = 0; w1 < w1count; w1++)
                                {
                                    // The position written out is the offset inside the family
                                    // (w1), not the absolute index in programData.elements.
                                    if (currentLadderDataSourceAElementAddress.equals(programData.elements.get(w1+wminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatTimerRef(w1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            // The input family starts at its own first index. The emitted address
                            // is built from the offset together with that element's address
                            // format.
                            int uminus= LadderUtils.findFirstInputIndex();
                            int u1count = memoryLayout.inputCount;
                            if (u1count > 0)
                            {
                                for (int u1 = 0; u1 < u1count; u1++)
                                {
                                    if (currentLadderDataSourceAElementAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            // For the output family, the offset is written through
                            // formatBitAddress.
                            int vminus= LadderUtils.findFirstOutputIndex();
                            int v1count = memoryLayout.outputCount;
                            if (v1count > 0)
                            {
                                for (int v1 = 0; v1 < v1count; v1++)
                                {
                                    if (currentLadderDataSourceAElementAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatBitAddress(v1));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Source B is encoded with the same type rules as source A and is appended
                    // right after it.
                    currentLadderDataSourceBElementAddress = dataElements.get(index).getSourceBAddress();
                    int currentLadderDataSourceBProgramElement = dataElements.get(index).getSourceBProgramIndex();

                    // As with source A, a type with no matching case appends nothing, so the block
                    // is shorter.
                    switch (programData.elements.get(currentLadderDataSourceBProgramElement).getDataType())
                    {
                        case 5:
                        {
                            int wminus= LadderUtils.findFirstType5Index();
                            int w1count = memoryLayout.timerCount;
                            if (w1count > 0)
                            {
                                for (int w1 = 0; w1 < w1count; w1++)
                                {
                                    if (currentLadderDataSourceBElementAddress.equals(programData.elements.get(w1 + wminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatTimerRef(w1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            int uminus= LadderUtils.findFirstInputIndex();
                            int u1count = memoryLayout.inputCount;
                            if (u1count > 0)
                            {
                                for (int u1 = 0; u1 < u1count; u1++)
                                {
                                    if (currentLadderDataSourceBElementAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            int vminus= LadderUtils.findFirstOutputIndex();
                            int v1count = memoryLayout.outputCount;
                            if (v1count > 0)
                            {
                                for (int v1 = 0; v1 < v1count; v1++)
                                {
                                    if (currentLadderDataSourceBElementAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatBitAddress(v1));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        return(dataTarget.toString());
    }

    /**
     * Builds the "$h" block for every header entry whose element index equals the rung element's
     * type. Each block holds a destination reference, a reference operand, then two operand slots
     * that hold either a constant or an address.
     */
    static String encodeHeaderElement(int ladderIndex)
    {
        StringBuilder intermediateTarget=new StringBuilder();

        int intermediateCurrentLadderElementIndex= LadderElements.get(ladderIndex).type;
        int intermediateLadderCount= headerElements.size();

        // This variable is reused in turn for the destination, reference, first operand and second
        // operand addresses.
        String currentLadderAddress=new String();

        // If there are no header entries, the result is an empty string.
        if(intermediateLadderCount>0)
        {
            for(int index=0;index<intermediateLadderCount;index++)
            {
                // Every matching header entry appends its own "$h" block.
                if(intermediateCurrentLadderElementIndex== headerElements.get(index).getElementIndex())
                {
                    intermediateTarget.append('$');
                    intermediateTarget.append('h');

                    currentLadderAddress= headerElements.get(index).getDestinationAddress();

                    int intermediateDestinationProgramIndex= headerElements.get(index).getDestinationProgramIndex();

                    // The destination is looked up by the type of the element at its program
                    // index. Type 0 uses the register table, type 2 uses the counter table, and
                    // any other type appends nothing.
                    switch(programData.elements.get(intermediateDestinationProgramIndex).getDataType())
                    {
                        case 0:
                        {
                            int h1count = addressTable.registerAddresses.size();
                            if (h1count > 0)
                            {
                                for (int h1 = 0; h1 < h1count; h1++)
                                {
                                    if (currentLadderAddress.equals(addressTable.registerAddresses.get(h1)))
                                    {
                                        intermediateTarget.append(LadderUtils.formatRegisterRef(h1));
                                    }
                                }
                            }
                            break;
                        }
                        case 2:
                        {
                            int j1count = addressTable.counterAddresses.size();
                            if (j1count > 0)
                            {
                                for (int j1 = 0; j1 < j1count; j1++)
                                {
                                    if (currentLadderAddress.equals(addressTable.counterAddresses.get(j1)))
                                    {
                                        // Counter destinations are written with formatIndexO using
                                        // the counter's position in the counter table.
                                        intermediateTarget.append(LadderUtils.formatIndexO(j1));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // The reference operand is resolved after the destination and is appended
                    // directly behind it.
                    currentLadderAddress=  headerElements.get(index).getReferenceAddress();
                    int intermediateReferenceProgramIndex= headerElements.get(index).getReferenceProgramIndex();

                    // The reference accepts the output (4) and input (3) families only. Any other
                    // type appends nothing.
                    switch(programData.elements.get(intermediateReferenceProgramIndex).getDataType())
                    {
                        case 4:
                        {
                            int vminus= LadderUtils.findFirstOutputIndex();
                            int v1count=memoryLayout.outputCount;
                            if(v1count>0)
                            {
                                for(int v1=0;v1<v1count;v1++)
                                {
                                    if(currentLadderAddress.equals(programData.elements.get(v1+vminus).getAddress()))
                                    {
                                        intermediateTarget.append(LadderUtils.formatBitAddress(v1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            int uminus= LadderUtils.findFirstInputIndex();
                            int u1count = memoryLayout.inputCount;
                            if (u1count > 0)
                            {
                                for (int u1 = 0; u1 < u1count; u1++)
                                {
                                    if (currentLadderAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                    {
                                        intermediateTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // A constant operand is written as three chars taken from its value followed by two zero chars;
                    // otherwise three zero chars precede the operand's address.

                    if( headerElements.get(index).isFirstConstant())
                    {
                        // The constant is narrowed to a char, so only its low 16 bits reach the
                        // masks below.
                        char bcdData= (char) headerElements.get(index).getFirstConstant();

                        // Each part is isolated with a mask and, for the upper two parts, shifted
                        // right by 7 and by 14. byteValue then keeps only the low 8 bits of each
                        // result.
                        char bits0_7_byte1=  (char) (MASK_START_BIT0_STOP_BIT7 & bcdData);
                        char bits0_7_byte=  (char) Integer.valueOf(bits0_7_byte1).byteValue();

                        char bits8_15_byte1= (char) (MASK_START_BIT8_STOP_BIT15 & bcdData);
                        char bits8_15_byte=  (char) Integer.valueOf((char) (bits8_15_byte1>>7)).byteValue();

                        char bits16_23_data= (char) (bcdData & MASK_START_BIT16_STOP_BIT23);
                        char bits16_23_byte=  (char) Integer.valueOf((char) (bits16_23_data>>14)).byteValue();

                        // The order in which the parts are written, bits16_23 then bits8_15 then
                        // bits0_7, is what the reader of this string receives. Reordering these
                        // appends changes the encoding.
                        intermediateTarget.append(bits16_23_byte);
                        intermediateTarget.append(bits8_15_byte);
                        intermediateTarget.append(bits0_7_byte);
                        // The two trailing zero chars keep a constant slot at five chars, the same
                        // as three zeros plus an address reference.
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                    }
                    else
                    {
                        // For an address operand, the three leading zero chars take the place of
                        // the constant value.
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);

                        currentLadderAddress=  headerElements.get(index).getFirstOperandAddress();
                        intermediateReferenceProgramIndex= headerElements.get(index).getFirstOperandProgramIndex();

                        // This switch has no default case. A type other than 4, 3 or 5 leaves only
                        // the three zero chars in this slot.
                        switch(programData.elements.get(intermediateReferenceProgramIndex).getDataType())
                        {
                            case 4:
                            {
                                int vminus= LadderUtils.findFirstOutputIndex();
                                int v1count = memoryLayout.outputCount;
                                if (v1count > 0)
                                {
                                    for (int v1 = 0; v1 < v1count; v1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatBitAddress(v1));
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                            {
                                int uminus = LadderUtils.findFirstInputIndex();
                                int u1count = memoryLayout.inputCount;
                                if (u1count > 0)
                                {
                                    for (int u1 = 0; u1 < u1count; u1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                        }
                                    }
                                }
                                break;
                            }
                            case 5:
                            {
                                int tminus = LadderUtils.findFirstType5Index();
                                int t1count = memoryLayout.timerCount;
                                if (t1count > 0)
                                {
                                    for (int t1 = 0; t1 < t1count; t1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(t1 + tminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatTimerRef(t1));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // The second operand follows the same layout as the first: either three value
                    // chars and two zeros, or three zeros and an address.
                    if(headerElements.get(index).isSecondConstant())
                    {
                        char bcdData= (char) headerElements.get(index).getSecondConstant();

                        char bits0_7_byte1=  (char) (MASK_START_BIT0_STOP_BIT7 & bcdData);
                        char bits0_7_byte=  (char) Integer.valueOf(bits0_7_byte1).byteValue();

                        char bits8_15_byte1=  (char) (MASK_START_BIT8_STOP_BIT15 & bcdData);
                        char bits8_15_byte=  (char) Integer.valueOf((char) (bits8_15_byte1>>7)).byteValue();

                        char bits16_23_data=  (char) (bcdData & MASK_START_BIT16_STOP_BIT23);
                        char bits16_23_byte=  (char) Integer.valueOf((char) (bits16_23_data>>14)).byteValue();

                        intermediateTarget.append(bits16_23_byte);
                        intermediateTarget.append(bits8_15_byte);
                        intermediateTarget.append(bits0_7_byte);
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                    }
                    else
                    {
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);

                        currentLadderAddress=  headerElements.get(index).getSecondOperandAddress();
                        intermediateReferenceProgramIndex= headerElements.get(index).getSecondOperandProgramIndex();

                        // As with the first operand, a type outside 4, 3 and 5 adds no address
                        // after the zeros.
                        switch(programData.elements.get(intermediateReferenceProgramIndex).getDataType())
                        {
                            case 4:
                            {
                                int vminus= LadderUtils.findFirstOutputIndex();
                                int v1count = memoryLayout.outputCount;
                                if (v1count > 0)
                                {
                                    for (int v1 = 0; v1 < v1count; v1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatBitAddress(v1));
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                            {
                                int uminus = LadderUtils.findFirstInputIndex();
                                int u1count = memoryLayout.inputCount;
                                if (u1count > 0)
                                {
                                    for (int u1 = 0; u1 < u1count; u1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                        }
                                    }
                                }
                                break;
                            }
                            case 5:
                            {
                                int tminus = LadderUtils.findFirstType5Index();
                                int t1count = memoryLayout.timerCount;
                                if (t1count > 0)
                                {
                                    for (int t1 = 0; t1 < t1count; t1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(t1 + tminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatTimerRef(t1));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }


                }
            }
        }
        return(intermediateTarget.toString());
    }

    /**
     * Builds the "$i" block for every instruction entry whose element index equals the rung
     * element's type. Each block holds a target, operand A (an address or a constant) and operand
     * B.
     */
    static String encodeInstructionElement(int ladderIndex)
    {
        StringBuilder instructionTarget = new StringBuilder();
        int ladderInstructionElement = LadderElements.get(ladderIndex).type;
        int ladderInstructionCount = instructionElements.size();
        String currentLadderInstructionATarget = new String();
        String currentLadderInstructionBTarget = new String();

        // If there are no instruction entries, the result is an empty string.
        if (ladderInstructionCount > 0)
        {
            for (int ladderInstructionIndex = 0; ladderInstructionIndex < ladderInstructionCount; ladderInstructionIndex++)
            {
                // Every matching instruction entry appends its own "$i" block.
                if (ladderInstructionElement == instructionElements.get(ladderInstructionIndex).getElementIndex())
                {
                    instructionTarget.append('$').append('i');

                    // Target handling matches the data encoder: the bit address is looked up in
                    // the input and output tables, then the register address in the register
                    // table.
                    if (instructionElements.get(ladderInstructionIndex).hasTarget())
                    {
                        currentLadderInstructionATarget = instructionElements.get(ladderInstructionIndex).target.bitAddress;
                        int i1count = addressTable.inputAddresses.size();
                        if (i1count > 0)
                        {
                            for (int i1index = 0; i1index < i1count; i1index++)
                            {
                                if (currentLadderInstructionATarget.equals(addressTable.inputAddresses.get(i1index)))
                                {
                                    instructionTarget.append(LadderUtils.formatIndexI(i1index));
                                }
                            }
                        }

                        int o1count = addressTable.outputAddresses.size();
                        if (o1count > 0)
                        {
                            for (int o1index = 0; o1index < o1count; o1index++)
                            {
                                if (currentLadderInstructionATarget.equals(addressTable.outputAddresses.get(o1index)))
                                {
                                    instructionTarget.append(LadderUtils.formatIndexO(o1index));
                                }
                            }
                        }

                        // The target variable is reused here for the register address. From the
                        // switch below onward it holds operand A's address.
                        currentLadderInstructionATarget = instructionElements.get(ladderInstructionIndex).target.registerAddress;
                        int r1count = addressTable.registerAddresses.size();
                        if (r1count > 0)
                        {
                            for (int r1index = 0; r1index < r1count; r1index++)
                            {
                                if (currentLadderInstructionATarget.equals(addressTable.registerAddresses.get(r1index)))
                                {
                                    instructionTarget.append(LadderUtils.formatRegisterRef(r1index));
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a target, two zero chars stand in its place.
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);
                    }

                    // Operand B's program index is read before the constant branch, because
                    // operand B is encoded in both branches.
                    int currentElementBProgramIndex = instructionElements.get(ladderInstructionIndex).getOperandBProgramIndex();

                    // In the instruction layout the order is reversed from the header layout. An
                    // address operand is written first, followed by three zero chars. A constant
                    // is written as two zero chars followed by its three value chars.
                    if (!instructionElements.get(ladderInstructionIndex).isConstant())
                    {
                        currentLadderInstructionATarget = instructionElements.get(ladderInstructionIndex).getOperandAAddress();
                        int currentElementAProgramIndex = instructionElements.get(ladderInstructionIndex).getOperandAProgramIndex();

                        switch (programData.elements.get(currentElementAProgramIndex).getDataType())
                        {
                            // Type 1 (pulse) and type 2 (counter) are encoded only when the
                            // element is assigned. Otherwise encodingError is set and nothing is
                            // appended for operand A, but the trailing zeros and operand B are
                            // still written.
                            case 1:
                            {
                                if (programData.elements.get(currentElementAProgramIndex).isAssigned())
                                {
                                    int p1count = addressTable.pulseAddresses.size();
                                    if (p1count > 0)
                                    {
                                        for (int p1 = 0; p1 < p1count; p1++)
                                        {
                                            if (currentLadderInstructionATarget.equals(addressTable.pulseAddresses.get(p1)))
                                            {
                                                instructionTarget.append(LadderUtils.formatIndexP(p1));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // encodingError is only ever set to true here. Encoding of
                                    // this rung continues, so callers must check the flag after
                                    // the string is built.
                                    encodingError = true;
                                }
                                break;
                            }
                            case 4:
                            {
                                int ominus = LadderUtils.findFirstOutputIndex();
                                int o1count = memoryLayout.outputCount;
                                if (o1count > 0)
                                {
                                    for (int o1 = 0; o1 < o1count; o1++)
                                    {
                                        if (currentLadderInstructionATarget.equals(programData.elements.get(o1 + ominus).getAddress()))
                                        {
                                            instructionTarget.append(LadderUtils.formatBitAddress(o1));
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                            {
                                int iminus = LadderUtils.findFirstInputIndex();
                                int i1count = memoryLayout.inputCount;
                                if (i1count > 0)
                                {
                                    for (int i1 = 0; i1 < i1count; i1++)
                                    {
                                        if (currentLadderInstructionATarget.equals(programData.elements.get(i1 + iminus).getAddress()))
                                        {
                                            instructionTarget.append(LadderUtils.buildElementAddress(i1, programData.elements.get(i1 + iminus).getAddressFormat()));
                                        }
                                    }
                                }
                                break;
                            }

                            case 2:
                            {
                                if (programData.elements.get(currentElementAProgramIndex).isAssigned())
                                {
                                    int j1count = addressTable.counterAddresses.size();
                                    if (j1count > 0)
                                    {
                                        for (int j1 = 0; j1 < j1count; j1++)
                                        {
                                            if (currentLadderInstructionATarget.equals(addressTable.counterAddresses.get(j1)))
                                            {
                                                // Counters used as operand A always use
                                                // formatIndexOAlt. The inverted choice applies only
                                                // to operand B.
                                                instructionTarget.append(LadderUtils.formatIndexOAlt(j1));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    encodingError = true;
                                }
                                break;
                            }
                            case 5:
                            {
                                int tminus = LadderUtils.findFirstType5Index();
                                int t1count = memoryLayout.timerCount;
                                if (t1count > 0)
                                {
                                    for (int t1 = 0; t1 < t1count; t1++)
                                    {
                                        if (currentLadderInstructionATarget.equals(programData.elements.get(t1 + tminus).getAddress()))
                                        {
                                            instructionTarget.append(LadderUtils.formatTimerRef(t1));
                                        }
                                    }
                                }
                                break;
                            }

                        }
                        // These zeros are written whether or not a reference was found, so the
                        // slot always ends with three zero chars.
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);
                    }
                    else
                    {
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);

                        // The constant is narrowed to a short. The masks and shifts below then
                        // split it the same way as the header constants, with the shifts by 7 and
                        // 14.
                        short bcdData = (short) (int) instructionElements.get(ladderInstructionIndex).getConstant();

                        short bits0_7_byte1 = (short) (MASK_START_BIT0_STOP_BIT7 & bcdData);
                        char bits0_7_byte = (char) Integer.valueOf(bits0_7_byte1).byteValue();

                        short bits8_15_byte1 = (short) (MASK_START_BIT8_STOP_BIT15 & bcdData);
                        char bits8_15_byte = (char) Integer.valueOf((short) (bits8_15_byte1 >> 7)).byteValue();

                        short bits16_23_data = (short) (bcdData & MASK_START_BIT16_STOP_BIT23);
                        char bits16_23_byte = (char) Integer.valueOf((short) (bits16_23_data >> 14)).byteValue();

                        // The parts are written high to low, matching the header constant order.
                        instructionTarget.append(bits16_23_byte);
                        instructionTarget.append(bits8_15_byte);
                        instructionTarget.append(bits0_7_byte);
                    }

                    // Second operand reference
                    currentLadderInstructionBTarget = instructionElements.get(ladderInstructionIndex).getOperandBAddress();

                    // Operand B accepts types 2, 5, 4 and 3. Any other type appends nothing, and
                    // the block ends after operand A.
                    switch (programData.elements.get(currentElementBProgramIndex).getDataType())
                    {
                        case 2:
                        {
                            // An unassigned counter sets encodingError and appends nothing for
                            // operand B.
                            if (programData.elements.get(currentElementBProgramIndex).isAssigned())
                            {
                                boolean invert = programData.elements.get(currentElementBProgramIndex).isInverted();
                                int j1count = addressTable.counterAddresses.size();
                                if (j1count > 0)
                                {
                                    for (int j1 = 0; j1 < j1count; j1++)
                                    {
                                        if (currentLadderInstructionBTarget.equals(addressTable.counterAddresses.get(j1)))
                                        {
                                            // An inverted counter element is written with
                                            // formatCounterRef. A non-inverted one is written with
                                            // formatIndexOAlt.
                                            instructionTarget.append(invert?LadderUtils.formatCounterRef(j1):LadderUtils.formatIndexOAlt(j1));
                                        }
                                    }
                                }
                            }
                            else
                            {
                                encodingError = true;
                            }
                            break;
                        }
                        case 5:
                        {
                            int tminus = LadderUtils.findFirstType5Index();
                            int t1count = memoryLayout.timerCount;
                            if (t1count > 0)
                            {
                                for (int t1 = 0; t1 < t1count; t1++)
                                {
                                    if (currentLadderInstructionBTarget.equals(programData.elements.get(t1 + tminus).getAddress()))
                                    {
                                        instructionTarget.append(LadderUtils.formatTimerRef(t1));
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            int ominus = LadderUtils.findFirstOutputIndex();
                            int o1count = memoryLayout.outputCount;
                            if (o1count > 0)
                            {
                                for (int o1 = 0; o1 < o1count; o1++)
                                {
                                    if (currentLadderInstructionBTarget.equals(programData.elements.get(o1 + ominus).getAddress()))
                                    {
                                        instructionTarget.append(LadderUtils.formatBitAddress(o1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            int iminus = LadderUtils.findFirstInputIndex();
                            int i1count = memoryLayout.inputCount;
                            if (i1count > 0)
                            {
                                for (int i1 = 0; i1 < i1count; i1++)
                                {
                                    if (currentLadderInstructionBTarget.equals(programData.elements.get(i1 + iminus).getAddress()))
                                    {
                                        instructionTarget.append(LadderUtils.buildElementAddress(i1, programData.elements.get(i1 + iminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        return (instructionTarget.toString());
    }

}
