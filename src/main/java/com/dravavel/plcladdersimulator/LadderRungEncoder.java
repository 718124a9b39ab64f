package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

/**
 * LadderRungEncoder - encodes a rung into a single compact text string.
 */
public abstract class LadderRungEncoder extends AppState {
    /**
     * Encodes the rung at the given index into a compact string.
     *
     * @param rungArrayElement index into the global rung list
     * @return encoded rung string, or an empty string if no elements were found
     */
    static String encodeRung(int rungArrayElement) {
        int tempIntA;
        int tempIntB;
        int tempIntMax;
        int tempIntA2;
        byte tempByte;
        char tempChar;
        // rungArrayElement must be a valid index into rungs. The rung's id, not its position, is
        // what elements are matched against.
        int rungEleId = rungs.get(rungArrayElement).id;
        int numberOfRungElements = elements.size();
        String encodedRungString = new String();
        String finalRungString = new String();
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();

        // With no elements at all, the loop is skipped and an empty string is returned. A rung
        // that matches no element also gives an empty string.
        if (numberOfRungElements > 0) {
            // Every element in the global list is scanned, and the ones belonging to this rung are
            // written in list order. Reordering elements changes the encoded string.
            for (tempIntA = 0; tempIntA < numberOfRungElements; tempIntA++)
                if (rungEleId == elements.get(tempIntA).getRungId()) {
                    // Marks the start of every element of the rung
                    stringBuilder.append("$H");
                    // Instruction type, or two zero chars when the element has none
                    if (elements.get(tempIntA).hasInstruction()) {
                        // The type name is tried against all three name lists. One name can add a
                        // code from each list it appears in, or from none, so the number of type
                        // chars varies.
                        String temp1String = elements.get(tempIntA).instruction.typeName;
                        tempIntMax = nameLists.primaryTypeNames.size();
                        if (tempIntMax > 0) {
                            for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                if (temp1String.equals(nameLists.primaryTypeNames.get(tempIntB))) {
                                    stringBuilder.append(LadderUtils.encodePrimaryType(tempIntB));
                                }
                            }
                        }

                        temp1String = elements.get(tempIntA).instruction.typeName;
                        tempIntMax = nameLists.secondaryTypeNames.size();
                        if (tempIntMax > 0) {
                                for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                    if (temp1String.equals(nameLists.secondaryTypeNames.get(tempIntB))) {
                                        stringBuilder.append(LadderUtils.encodeSecondaryType(tempIntB));
                                    }
                                }
                        }

                        // The subtype name is compared with equals, so subTypeName must not be
                        // null when the element has an instruction.
                        temp1String = elements.get(tempIntA).instruction.subTypeName;
                        tempIntMax = nameLists.subTypeNames.size();
                        if (tempIntMax > 0) {
                            for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                if (temp1String.equals(nameLists.subTypeNames.get(tempIntB))) {
                                    stringBuilder.append(LadderUtils.encodeSubType(tempIntB));
                                }
                            }
                        }
                    } else {
                        // These two zero chars take the place of the type codes for an element
                        // with no instruction.
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                    }
                    // First operand: its tag is encoded by the tag's kind
                    String tempString = elements.get(tempIntA).getFirstOperandName();

                    // The operand's tag index must be a valid position in tagTable.tags. Otherwise
                    // get throws, and the whole encoding stops with no partial result.
                    switch(tagTable.tags.get(elements.get(tempIntA)
                            .getFirstOperandTagIndex()).getKind()) {
                        // Register and timer tags are looked up by name in a block of the tag
                        // table that begins at the start index. Each position start + n, for n
                        // below the count, must exist in tagTable.tags. The code written is the
                        // offset n, not the absolute tag index.
                        case 3 -> {
                            tempIntA2 = LadderUtils.getIntRegisterStart();
                            int tempIntMaxC = tagCounts.intRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    // None of these lookup loops stop at the first match. If a
                                    // name appears twice in a block or name list, its code is
                                    // appended twice. If it appears nowhere, nothing is appended,
                                    // and the element record is shorter than usual.
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                        // Int registers also pass the tag's format, so two int
                                        // registers with the same offset but different formats can
                                        // produce different codes.
                                        stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                    }
                                }
                            }
                        }
                        case 4 -> {
                            tempIntA2 = LadderUtils.getLongRegisterStart();
                            int tempIntMaxC = tagCounts.longRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                        stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                    }
                                }
                            }
                        }
                        // An undefined bit tag only sets undefinedTagFound and writes nothing for
                        // this operand. Encoding goes on with the next operand, so the caller has
                        // to check the flag to know the string is incomplete.
                        case 2 -> {
                            // An undefined tag is only flagged
                            if (!tagTable.tags.get(elements.get(tempIntA).getFirstOperandTagIndex()).isDefined()) {
                                undefinedTagFound = true;

                            } else {
                                boolean tempOutputRequest = tagTable.tags.get(elements.get(tempIntA).getFirstOperandTagIndex()).hasAlternateCode();
                                tempIntMax = nameLists.bitNames.size();

                                if (tempIntMax > 0) {
                                    for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                        if(tempString.equals(nameLists.bitNames.get(tempIntB))) {
                                            // Only the first operand checks hasAlternateCode. For
                                            // the second operand, a kind-2 bit is always written
                                            // with the plain bit code.
                                            if (tempOutputRequest) {
                                                stringBuilder.append(LadderUtils.encodeAlternateBit(tempIntB));
                                            } else {
                                                stringBuilder.append(LadderUtils.encodeBit(tempIntB));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        case 5 -> {
                            tempIntA2 = LadderUtils.getTimerStart();
                            int tempIntMaxC = tagCounts.timerCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                        stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                    }
                                }
                            }
                        }
                        // Other kinds write nothing for this operand. The element still keeps its
                        // "$H" and type chars.
                        default -> {
                        }
                    }

                    // Second operand
                    tempString = elements.get(tempIntA).getSecondOperandName();

                    switch(tagTable.tags.get(elements.get(tempIntA)
                            .getSecondOperandTagIndex()).getKind()) {
                        // Kind 1 is handled only for the second operand, and its name is looked up
                        // in the output bit names. For the other operands, a kind-1 tag writes
                        // nothing.
                        case 1 -> {
                            if (!tagTable.tags.get(elements.get(tempIntA).getSecondOperandTagIndex()).isDefined()) {
                                undefinedTagFound = true;

                            } else {
                            tempIntMax = nameLists.outputBitNames.size();

                            if (tempIntMax > 0) {
                                for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                    if(tempString.equals(nameLists.outputBitNames.get(tempIntB))) {
                                        stringBuilder.append(LadderUtils.encodeOutputBit(tempIntB));
                                    }
                                }
                            }
                            }
                        }
                        case 2 -> {
                            if (!tagTable.tags.get(elements.get(tempIntA).getSecondOperandTagIndex()).isDefined()) {
                                undefinedTagFound = true;

                            } else {
                                tempIntMax = nameLists.bitNames.size();

                                if (tempIntMax > 0) {
                                    for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                        if(tempString.equals(nameLists.bitNames.get(tempIntB))) {
                                                stringBuilder.append(LadderUtils.encodeBit(tempIntB));
                                        }
                                    }
                                }
                            }
                        }
                        case 3 -> {
                            tempIntA2 = LadderUtils.getIntRegisterStart();
                            int tempIntMaxC = tagCounts.intRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                        stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                    }
                                }
                            }
                        }
                        case 4 -> {
                            tempIntA2 = LadderUtils.getLongRegisterStart();
                            int tempIntMaxC = tagCounts.longRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                        stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                    }
                                }
                            }
                        }
                        case 5 -> {
                            tempIntA2 = LadderUtils.getTimerStart();
                            int tempIntMaxC = tagCounts.timerCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                        stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                    }
                                }
                            }
                        }
                        // Other kinds add nothing for the second operand.
                        default -> {
                        }
                    }

                    // Third operand: a constant, or a tag
                    if (elements.get(tempIntA).isThirdOperandConstant()) {
                        // The constant is split by the masks into three chars, highest part first,
                        // followed by two zero chars
                        tempChar = (char) (int) elements.get(tempIntA).getThirdOperandConstant();
                        // The constant is narrowed to a 16-bit char first, so only its low 16 bits
                        // are encoded. For example, 70000 becomes 4464 (70000 − 65536), and −1
                        // becomes 65535. The high part is shifted down by 14 and the middle part
                        // by 7, so together with the low part the three chars cover the whole char
                        // through the masks.
                        tempByte = (byte) (char) ((char) (tempChar & highBitsMask) >> 14);

                        // The value goes through a byte before becoming a char again. A part of
                        // 128 or more would come back sign-extended to a char at or above 0xFF80,
                        // so each masked and shifted part has to stay below 128 to be written
                        // unchanged.
                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) ((char) (midBitsMask & tempChar) >> 7);

                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) (lowBitsMask & tempChar);

                        stringBuilder.append((char) tempByte);

                        // These two zero chars follow the three constant chars. A constant operand
                        // therefore always takes exactly five chars, with no tag code after it.
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                    } else { // Three zero chars in place of the constant, then the tag
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        tempString = elements.get(tempIntA).getThirdOperandName();
                        switch(tagTable.tags.get(elements.get(tempIntA)
                                .getThirdOperandTagIndex()).getKind()) {
                            case 3 -> {
                                tempIntA2 = LadderUtils.getIntRegisterStart();
                                int tempIntMaxC = tagCounts.intRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                            stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                        }
                                    }
                                }
                            }
                            case 4 -> {
                                tempIntA2 = LadderUtils.getLongRegisterStart();
                                int tempIntMaxC = tagCounts.longRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                            stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                        }
                                    }
                                }
                            }
                            case 5 -> {
                                tempIntA2 = LadderUtils.getTimerStart();
                                int tempIntMaxC = tagCounts.timerCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                            stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                        }
                                    }
                                }
                            }
                            // Bit kinds are not handled here, so a kind-1 or kind-2 third operand
                            // leaves just the three zero chars.
                            default -> {
                            }
                        }
                    }


                    // Fourth operand: a constant, or a tag
                    if (elements.get(tempIntA).isFourthOperandConstant()) {
                        // This uses the same 16-bit narrowing and three-way split as the third
                        // operand, for example 70000 becomes 4464.
                        tempChar = (char) (int) elements.get(tempIntA).getFourthOperandConstant();
                        tempByte = (byte) (char) ((char) (tempChar & highBitsMask) >> 14);

                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) ((char) (midBitsMask & tempChar) >> 7);

                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) (lowBitsMask & tempChar);

                        stringBuilder.append((char) tempByte);

                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                    } else {
                        // These three zero chars mark a tag operand, the same as for the third
                        // operand.
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        tempString = elements.get(tempIntA).getFourthOperandName();
                        switch(tagTable.tags.get(elements.get(tempIntA)
                                .getFourthOperandTagIndex()).getKind()) {
                            case 3 -> {
                                tempIntA2 = LadderUtils.getIntRegisterStart();
                                int tempIntMaxC = tagCounts.intRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                            stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                        }
                                    }
                                }
                            }
                            case 4 -> {
                                tempIntA2 = LadderUtils.getLongRegisterStart();
                                int tempIntMaxC = tagCounts.longRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                            stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                        }
                                    }
                                }
                            }
                            case 5 -> {
                                tempIntA2 = LadderUtils.getTimerStart();
                                int tempIntMaxC = tagCounts.timerCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getName())) {
                                            stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                        }
                                    }
                                }
                            }
                            // As with the third operand, only register and timer kinds are written
                            // after the zeros.
                            default -> {
                            }
                        }
                    }
                }
        }

        // The result holds raw control chars, including zero, so it must be stored or sent in a
        // way that keeps every char.
        return stringBuilder.toString();
    }
}
