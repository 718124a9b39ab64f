package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

public abstract class LadderRungEncoder extends LadderState {

    /**
     * Builds the "$w" records for every entry in writes whose owner id matches the owner of
     * ioPoints[ref]. Entries are emitted in list order and concatenated. If nothing matches, the
     * result is an empty string. The record length is not fixed: a symbol matching no table entry
     * appends nothing, and a symbol matching several entries appends once per match.
     */
    static String encodeWrite(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        // Only the owner id of the chosen I/O point is used. ref must be a valid index into
        // ioPoints.
        int thisId = ioPoints.get(ref).ownerId;
        int writeCount = writes.size();
        String symbol = new String();
        String symbol2 = new String();
        if (writeCount > 0) {
            for (int i = 0; i < writeCount; i++) {
                if (thisId == writes.get(i).getOwnerId()) {
                    escapeSequence.append("$w");
                    // An indirect write encodes the primary name by looking it up in tagNames and
                    // then aliasNames, and the secondary name by looking it up in labelNames. Each
                    // hit appends its formatted index.
                    if (writes.get(i).isIndirect()) {
                        symbol = writes.get(i).operand.primaryName;
                        int len = symbolTable.tagNames.size();
                        if (len > 0) {
                            for (int t = 0; t < len; t++) {
                                // Every match appends, not just the first. A name listed twice in
                                // tagNames produces two index fields.
                                if (symbol.equals(symbolTable.tagNames.get(t))) {
                                    escapeSequence.append(LadderUtils.formatIndexI(t));
                                }
                            }
                        }
                        // aliasNames is searched even after a tagNames hit, so a name present in
                        // both tables appends two fields.
                        len = symbolTable.aliasNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol.equals(symbolTable.aliasNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatIndexO(s));
                                }
                            }
                        }
                        symbol2 = writes.get(i).operand.secondaryName;
                        len = symbolTable.labelNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol2.equals(symbolTable.labelNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                }
                            }
                        }
                    } else {
                        // Two zero chars take the place of the indirect references, so a direct
                        // write is marked by these two chars after "$w".
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }
                    // The first operand's element type is read from project.elements at the index
                    // given by getSymbolType. That index must be valid, or get throws.
                    symbol = writes.get(i).getSymbol();
                    int index = writes.get(i).getSymbolType();
                    int symbolType = project.elements.get(index).getType();
                    // Types 3, 4 and 5 map to output, input and timer references. Any other type
                    // appends nothing for this operand.
                    switch (symbolType) {
                        case 3:
                            // The outputs are scanned as a contiguous block of outputCount
                            // elements, starting at the index returned by findFirstOutputIndex.
                            // The position o within that block is what gets encoded, not the
                            // absolute element index.
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    // Operands are matched by tag text. Two outputs that share a
                                    // tag each append an address.
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // The inputs are scanned as a contiguous block of inputCount elements,
                            // starting at findFirstInputIndex. The encoded bit address is the
                            // position n within that block.
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            // Type 5 elements are scanned as a contiguous block of timerCount
                            // elements, starting at findFirstType5Index. The encoded reference is
                            // the position n within that block.
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The second operand is always encoded, whether the entry is indirect or not.
                    // It uses the same type mapping as the first operand.
                    symbol = writes.get(i).getSecondSymbol();
                    int index2 = writes.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The result is the concatenation of all matching records. Callers cannot tell where one
        // record ends except by the "$w" markers and the field layout.
        return escapeSequence.toString();
    }

    /**
     * Builds the "$s" records for every entry in sets owned by ioPoints[ref].ownerId, in list
     * order. Each record holds: the indirect reference or two zero chars; the second operand;
     * either the literal's three parts plus two zeros, or three zeros plus the third operand; and
     * then the fourth operand. An empty string results when no set matches.
     */
    static String encodeSet(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        int thisId = ioPoints.get(ref).ownerId;
        int setCount = sets.size();
        String symbol = new String();
        if (setCount > 0) {
            for (int i = 0; i < setCount; i++) {
                if (thisId == sets.get(i).getOwnerId()) {
                    escapeSequence.append("$s");
                    // Unlike writes and forces, an indirect set encodes a single symbol. The
                    // element type chooses which name table is searched: type 0 uses labelNames, 1
                    // uses altNames and 2 uses refNames.
                    if (sets.get(i).isIndirect()) {
                        symbol = sets.get(i).getSymbol();
                        int index = sets.get(i).getSymbolType();
                        int symbolType = project.elements.get(index).getType();
                        // A type other than 0, 1 or 2 appends nothing here, and no zero
                        // placeholders are added either. The record is then shorter than that of a
                        // direct set.
                        switch (symbolType) {
                            case 0:
                                int len = symbolTable.labelNames.size();
                                if (len > 0) {
                                    for (int s = 0; s < len; s++) {
                                        // Every matching label appends a register reference, so
                                        // duplicate names produce repeated fields.
                                        if (symbol.equals(symbolTable.labelNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int lenA = symbolTable.altNames.size();
                                if (lenA > 0) {
                                    for (int s = 0; s < lenA; s++) {
                                        if (symbol.equals(symbolTable.altNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexI(s));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int lenR = symbolTable.refNames.size();
                                if (lenR > 0) {
                                    for (int s = 0; s < lenR; s++) {
                                        if (symbol.equals(symbolTable.refNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexO(s));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Two zero chars take the place of the indirect reference for a direct
                        // set.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }
                    // The second operand is encoded for every matching set, using the same output,
                    // input and timer mapping as encodeWrite.
                    symbol = sets.get(i).getSecondSymbol();
                    int index2 = sets.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // A literal set carries its value inline. A non-literal set refers to a third
                    // operand instead. Both paths place three chars ahead of the remaining fields.
                    if (sets.get(i).isLiteral()) {
                        // Literal split into three parts (shifted by 0, 7 and 14 bits), high part written first
                        char writeValue = (char) (int) sets.get(i).getLiteralValue();
                        char setLS = (char) Integer.valueOf((char) (maskLow & writeValue)).byteValue();
                        char setMID = (char) Integer.valueOf((char) ((char) (maskMid & writeValue) >> 7)).byteValue();
                        char setMS = (char) Integer.valueOf((char) ((char) (writeValue & maskHigh) >> 14)).byteValue();
                        escapeSequence.append(setMS);
                        escapeSequence.append(setMID);
                        escapeSequence.append(setLS);
                        // Two zero chars follow the three literal parts, so the literal branch
                        // always adds five chars before the fourth operand.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);

                    } else {
                        // Three zero chars take the place of the three literal parts. A
                        // non-literal entry then gives the third operand's reference where a
                        // literal entry has its two trailing zeros.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        // The third operand is only read when the set is not literal, so its index
                        // may hold anything on literal entries.
                        symbol = sets.get(i).getThirdSymbol();
                        int index3 = sets.get(i).getThirdIndex();
                        int symbolType3 = project.elements.get(index3).getType();
                        switch (symbolType3) {
                            case 3:
                                int fOut = LadderUtils.findFirstOutputIndex();
                                int maxOut = elementCounts.outputCount;
                                if (maxOut > 0) {
                                    for (int o = 0; o < maxOut; o++) {
                                        if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                            escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int fIn = LadderUtils.findFirstInputIndex();
                                int maxIn = elementCounts.inputCount;
                                if (maxIn > 0) {
                                    for (int n = 0; n < maxIn; n++) {
                                        if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatBitAddress(n));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int fTim = LadderUtils.findFirstType5Index();
                                int maxTim = elementCounts.timerCount;
                                if (maxTim > 0) {
                                    for (int n = 0; n < maxTim; n++) {
                                        if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatTimerRef(n));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The fourth operand closes every set record, whether the set is literal or
                    // not.
                    symbol = sets.get(i).getFourthSymbol();
                    int index4 = sets.get(i).getFourthIndex();
                    int symbolType4 = project.elements.get(index4).getType();
                    switch (symbolType4) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return escapeSequence.toString();
    }

    /**
     * Builds the "$F" records for forces owned by ioPoints[ref].ownerId. The layout is the same as
     * encodeWrite: the indirect primary and secondary references, or two zeros, then the first and
     * second operands. No literal or third operand is encoded. An empty string results when no
     * force matches.
     */
    static String encodeForce(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        int thisId = ioPoints.get(ref).ownerId;
        int forceCount = forces.size();
        String symbol = new String();
        String symbol2 = new String();
        if (forceCount > 0) {
            for (int i = 0; i < forceCount; i++) {
                if (thisId == forces.get(i).getOwnerId()) {
                    escapeSequence.append("$F");
                    // The primary name is searched in tagNames and aliasNames, and the secondary
                    // name in labelNames. Each hit appends, and no hit appends nothing.
                    if (forces.get(i).isIndirect()) {
                        symbol = forces.get(i).operand.primaryName;
                        int len = symbolTable.tagNames.size();
                        if (len > 0) {
                            for (int t = 0; t < len; t++) {
                                if (symbol.equals(symbolTable.tagNames.get(t))) {
                                    escapeSequence.append(LadderUtils.formatIndexI(t));
                                }
                            }
                        }
                        len = symbolTable.aliasNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol.equals(symbolTable.aliasNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatIndexO(s));
                                }
                            }
                        }
                        symbol2 = forces.get(i).operand.secondaryName;
                        len = symbolTable.labelNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol2.equals(symbolTable.labelNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                }
                            }
                        }
                    } else {
                        // Two zero chars take the place of the indirect references for a direct
                        // force.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }

                    // The first operand's type comes from project.elements at getSymbolType's
                    // index. Only types 3, 4 and 5 append anything.
                    symbol = forces.get(i).getSymbol();
                    int index = forces.get(i).getSymbolType();
                    int symbolType = project.elements.get(index).getType();
                    switch (symbolType) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The second operand is always encoded after the first, for both direct and
                    // indirect forces.
                    symbol = forces.get(i).getSecondSymbol();
                    int index2 = forces.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return escapeSequence.toString();
    }



    /**
     * Builds the "$q" records for queries owned by ioPoints[ref].ownerId, using the same layout as
     * encodeSet: the indirect reference or two zeros, the second operand, the literal parts or the
     * third operand, and then the fourth operand. An empty string results when no query matches.
     */
    static String encodeQuery(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        int thisId = ioPoints.get(ref).ownerId;
        int queryCount = queries.size();
        String symbol = new String();
        if (queryCount > 0) {
            for (int i = 0; i < queryCount; i++) {
                if (thisId == queries.get(i).getOwnerId()) {
                    escapeSequence.append("$q");
                    if (queries.get(i).isIndirect()) {
                        symbol = queries.get(i).getSymbol();
                        int index = queries.get(i).getSymbolType();
                        int symbolType = project.elements.get(index).getType();
                        // Type 0 is looked up in labelNames, 1 in altNames and 2 in refNames. Any
                        // other type appends nothing, and no placeholder is added.
                        switch (symbolType) {
                            case 0:
                                int len = symbolTable.labelNames.size();
                                if (len > 0) {
                                    for (int s = 0; s < len; s++) {
                                        if (symbol.equals(symbolTable.labelNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int lenA = symbolTable.altNames.size();
                                if (lenA > 0) {
                                    for (int s = 0; s < lenA; s++) {
                                        if (symbol.equals(symbolTable.altNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexI(s));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int lenR = symbolTable.refNames.size();
                                if (lenR > 0) {
                                    for (int s = 0; s < lenR; s++) {
                                        if (symbol.equals(symbolTable.refNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexO(s));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Two zero chars take the place of the indirect reference for a direct
                        // query.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }
                    // The second operand is encoded for every matching query, whatever its
                    // indirect or literal flags.
                    symbol = queries.get(i).getSecondSymbol();
                    int index2 = queries.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The literal path emits five chars: the three value parts and two zeros. The
                    // non-literal path emits three zeros followed by the third operand's
                    // reference.
                    if (queries.get(i).isLiteral()) {
                        // Literal split into three parts (shifted by 0, 7 and 14 bits), high part written first
                        char writeValue = (char) queries.get(i).getLiteralValue();
                        char setLS = (char) Integer.valueOf((char) (maskLow & writeValue)).byteValue();
                        char setMID = (char) Integer.valueOf((char) ((char) (maskMid & writeValue) >> 7)).byteValue();
                        char setMS = (char) Integer.valueOf((char) ((char) (writeValue & maskHigh) >> 14)).byteValue();
                        escapeSequence.append(setMS);
                        escapeSequence.append(setMID);
                        escapeSequence.append(setLS);
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    } else {
                        // Three zero chars take the place of the literal parts, as in encodeSet.
                        // The third operand's reference follows.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        symbol = queries.get(i).getThirdSymbol();
                        int index3 = queries.get(i).getThirdIndex();
                        int symbolType3 = project.elements.get(index3).getType();
                        switch (symbolType3) {
                            case 3:
                                int fOut = LadderUtils.findFirstOutputIndex();
                                int maxOut = elementCounts.outputCount;
                                if (maxOut > 0) {
                                    for (int o = 0; o < maxOut; o++) {
                                        if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                            escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int fIn = LadderUtils.findFirstInputIndex();
                                int maxIn = elementCounts.inputCount;
                                if (maxIn > 0) {
                                    for (int n = 0; n < maxIn; n++) {
                                        if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatBitAddress(n));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int fTim = LadderUtils.findFirstType5Index();
                                int maxTim = elementCounts.timerCount;
                                if (maxTim > 0) {
                                    for (int n = 0; n < maxTim; n++) {
                                        if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatTimerRef(n));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The fourth operand ends each query record.
                    symbol = queries.get(i).getFourthSymbol();
                    int index4 = queries.get(i).getFourthIndex();
                    int symbolType4 = project.elements.get(index4).getType();
                    switch (symbolType4) {
                        case 3:
                            int fOut = LadderUtils.findFirstOutputIndex();
                            int maxOut = elementCounts.outputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstInputIndex();
                            int maxIn = elementCounts.inputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return escapeSequence.toString();
    }


}
