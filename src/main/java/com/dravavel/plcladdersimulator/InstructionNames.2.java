package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

// Builds the encoded references of the contacts, coils, timers and counters that sit on a rung.
public abstract class InstructionNames extends LadderState {

    /**
     * Appends one record per contact whose rung id matches the rung at index rung; the result is
     * empty when no contact sits on that rung.
     */
    static String encodeContacts(int rung) {
        StringBuilder builder = new StringBuilder();
        int asInt = rungs.get(rung).rungId;
        // The counts are read once before the loop, so the lists must not change while a record is
        // being built.
        int count = contacts.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                if(asInt == contacts.get(j).getRungId())
                {
                    // Each contact record begins with the marker "$d", so a reader can split the
                    // string on '$' and tell the kinds of record apart by the letter that follows.
                    builder.append('$');
                    builder.append('d');

                    //Get NameA
                    String nameA1 = contacts.get(j).getNameA();
                    // getTypeA is used as an index into project.ioPoints, and the type of that
                    // entry picks the table searched for NameA; any type other than 0 or 2 appends
                    // nothing for NameA.
                    type = project.ioPoints.get(contacts.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 0:
                            size = symbolNames.registerNames.size();
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    // Every matching position is appended, so a name listed twice
                                    // adds two references and a name not listed adds none; the
                                    // record length then depends on the symbol tables.
                                    if(nameA1.equals(symbolNames.registerNames.get(m)))
                                    {
                                        builder.append(LadderUtils.formatRegisterRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 2:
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
                    String nameB1 = contacts.get(j).getNameB();
                    // The type of the NameB entry picks a block of project.ioPoints; types other
                    // than 3, 4 or 5 append nothing for NameB.
                    type = project.ioPoints.get(contacts.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
                            // Entries of type 5 are taken to sit contiguously in project.ioPoints,
                            // starting at this index and running for count5 entries; m is the
                            // position within that block, not within the whole list.
                            offset = LadderUtils.findFirstType5Index();
                            size = typeCounts.count5;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    // The block is matched on getTag, while the type 3 case below
                                    // also passes getName to buildElementAddress.
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        builder.append(LadderUtils.formatTimerRef((int) m));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // The same contiguous-block rule holds here for outputs:
                            // findFirstOutputIndex plus count4 must stay within project.ioPoints,
                            // otherwise get throws.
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
                            // Inputs are treated the same way, starting at findFirstInputIndex and
                            // running for count3 entries.
                            offset = LadderUtils.findFirstInputIndex();
                            size = typeCounts.count3;
                            if(size>0)
                            {
                                for(int m = 0; m < size; m++)
                                {
                                    if(nameB1.equals(project.ioPoints.get(m + offset).getTag()))
                                    {
                                        // Unlike the other cases, this one passes the element's
                                        // name along with its position m.
                                        builder.append(LadderUtils.buildElementAddress(m, project.ioPoints.get(m + offset).getName()));
                                    }
                                }
                            }
                            break;
                    }

                    // A packed operand A is written as five characters, three value parts and two
                    // zero padding characters, in place of three zeros and an encoded NameC
                    // reference.
                    if (contacts.get(j).isPackedA())
                    {
                        //Get Value A: high, middle and low parts, then two zero characters
                        char val = (char) (int) contacts.get(j).getValueA();
                        // The low part keeps only the bits of maskLow, and byteValue narrows the
                        // result to its bottom 8 bits before it is widened back to a char.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        // The middle part is masked and then shifted right by 7, so it lines up
                        // with the low part, which suggests 7-bit fields; byteValue sign-extends
                        // any value of 128 or more into the top of the char.
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        // The high part is appended first, shifted right by 14, so the packed
                        // record reads high, middle, low.
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        // These three zero characters take the place of the three value parts, so
                        // both branches begin with the same layout before the name reference is
                        // added.
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameC
                        String nameC1 = contacts.get(j).getNameC();
                        type = project.ioPoints.get(contacts.get(j).getTypeC()).getType();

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
     * Builds coil records in the same layout as encodeContacts, marked with "$c" instead of "$d".
     */
    static String encodeCoils(int rung) {
        StringBuilder builder = new StringBuilder();
        int asInt = rungs.get(rung).rungId;
        int count = coils.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                if(asInt == coils.get(j).getRungId())
                {
                    // Each coil record begins with the marker "$c".
                    builder.append('$');
                    builder.append('c');

                    //Get NameA
                    String nameA1 = coils.get(j).getNameA();
                    type = project.ioPoints.get(coils.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 0:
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
                    String nameB1 = coils.get(j).getNameB();
                    type = project.ioPoints.get(coils.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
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

                    // A packed operand A becomes three value parts and two zero characters;
                    // otherwise three zero characters are followed by the NameC reference.
                    if (coils.get(j).isPackedA())
                    {
                        //Get Value A: high, middle and low parts, then two zero characters
                        char val = (char) (int) coils.get(j).getValueA();
                        // The same masking and byteValue narrowing as the contact encoding is
                        // used, so both record kinds keep the same packed layout.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameC
                        String nameC1 = coils.get(j).getNameC();
                        type = project.ioPoints.get(coils.get(j).getTypeC()).getType();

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
     * Builds timer records marked with "$g". They have the same A, B and C layout as coils,
     * followed by a fourth slot that holds either a packed value B or a NameD reference.
     */
    static String encodeTimers(int rung) {
        StringBuilder builder = new StringBuilder();
        int asInt = rungs.get(rung).rungId;
        int count = timers.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                if(asInt == timers.get(j).getRungId())
                {
                    // Each timer record begins with the marker "$g".
                    builder.append('$');
                    builder.append('g');

                    //Get NameA
                    String nameA1 = timers.get(j).getNameA();
                    type = project.ioPoints.get(timers.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 0:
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
                    String nameB1 = timers.get(j).getNameB();
                    type = project.ioPoints.get(timers.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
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

                    if (timers.get(j).isPackedA())
                    {
                        //Get Value A: high, middle and low parts, then two zero characters
                        char val = (char) (int) timers.get(j).getValueA();
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameC
                        String nameC1 = timers.get(j).getNameC();
                        type = project.ioPoints.get(timers.get(j).getTypeC()).getType();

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

                    // Operand B is encoded after the whole A/NameC slot, so this order must stay
                    // the same for a reader that expects fixed positions.
                    if (timers.get(j).isPackedB())
                    {
                        //Get Value B: high, middle and low parts, then two zero characters
                        char val = (char) (int) timers.get(j).getValueB();
                        // Value B is split the same way as value A: the high part, shifted right
                        // by 14, comes first, then the middle part, shifted right by 7, then the
                        // low part.
                        char low = (char) Integer.valueOf((char) (maskLow & val)).byteValue();
                        char mid = (char) Integer.valueOf((char) ((char) (maskMid & val) >> 7)).byteValue();
                        builder.append((char) Integer.valueOf((char) ((char) (val & maskHigh) >> 14)).byteValue());
                        builder.append(mid);
                        builder.append(low);
                        builder.append('\0');
                        builder.append('\0');
                    }
                    else
                    {
                        // When B is not packed, three zero characters hold its place and the NameD
                        // reference follows.
                        builder.append('\0');
                        builder.append('\0');
                        builder.append('\0');

                        //Get NameD
                        String nameD1 = timers.get(j).getNameD();
                        type = project.ioPoints.get(timers.get(j).getTypeD()).getType();

                        switch(type)
                        {
                            case 5:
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
     * Builds counter records marked with "$C". The preset comes first, then the NameA and NameB
     * references; counters have no packed values and no C slot.
     */
    static String encodeCounters(int rung) {
        StringBuilder builder = new StringBuilder();
        int asInt = rungs.get(rung).rungId;
        int count = counters.size();
        int size = 0;
        int offset = 0;
        int type = 0;
        new String();
        new String();

        if(count>0)
        {
            for(int j = 0; j < count; j++)
            {
                if(asInt == counters.get(j).getRungId())
                {
                    // Each counter record begins with the marker "$C". It is upper case, so it
                    // does not clash with "$c" for coils.
                    builder.append('$');
                    builder.append('C');

                    // With no preset, two zero characters hold its place; with a preset, the
                    // number of characters depends on how many table entries match.
                    if(counters.get(j).hasPreset())
                    {
                        String presetVar = counters.get(j).preset.presetVar;
                        size = symbolNames.counterNames.size();
                        if(size>0)
                        {
                            for(int m = 0; m < size; m++)
                            {
                                // presetVar is looked up in both counterNames and timerNames, so a
                                // name found in both tables appends two references.
                                if(presetVar.equals(symbolNames.counterNames.get(m)))
                                {
                                    builder.append(LadderUtils.formatIndexI((int) m));
                                }
                            }
                        }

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

                        // presetReg is matched separately against registerNames and appended after
                        // the presetVar references.
                        String presetReg = counters.get(j).preset.presetReg;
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
                        builder.append('\0');
                        builder.append('\0');
                    }

                    //Get NameA
                    String nameA1 = counters.get(j).getNameA();
                    // Here NameA is looked up in the ioPoints blocks, unlike contacts, coils and
                    // timers, which look up NameA in registerNames or variableNames.
                    type = project.ioPoints.get(counters.get(j).getTypeA()).getType();

                    switch(type)
                    {
                        case 5:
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
                    String nameB1 = counters.get(j).getNameB();
                    type = project.ioPoints.get(counters.get(j).getTypeB()).getType();

                    switch(type)
                    {
                        case 5:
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
}
