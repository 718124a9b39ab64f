package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

/**
 * Encodes the operand blocks of one rung as a string. Each method scans one global list and writes
 * a record for every entry whose rung id matches. Entries are written in list order, and an empty
 * list gives an empty string.
 */
public abstract class LadderRungEncoder extends AppState {

    /**
     * Builds the "$t" records for the timers on the rung at rungIndex. An index outside rungs
     * throws before any output is written.
     */
    static String encodeTimer(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).id;
        int timerCount = timers.size();
        String signalTag = new String();
        // When there are no timers, nothing is appended and the result is the empty string.
        if (timerCount > 0) {
            for (int timerIndex = 0; timerIndex < timerCount; timerIndex++) {
                // Matches on the rung's id, not its index, so timers must carry the id of the rung
                // they belong to.
                if (rungId == timers.get(timerIndex).getRungId()) {
                    output.append("$t");
                    // The first field is either a name-list reference or, when there is no first
                    // operand, two zero chars. Either way the later fields stay in the same order.
                    if (timers.get(timerIndex).hasFirstOperand()) {
                        signalTag = timers.get(timerIndex).getFirstOperandTag();
                        // The element type picks the name list to search: 0 for register names, 1
                        // for indexI names, 2 for indexO names. Any other type appends nothing to
                        // this field.
                        switch (project.elements.get(timers.get(timerIndex).getFirstOperandIndex()).getType()) {
                            case 0:
                                int listSize0 = tagNames.registerNames.size();
                                if (listSize0 > 0) {
                                    for (int i = 0; i < listSize0; i++) {
                                        // Every name equal to the tag appends a reference. A
                                        // duplicate name therefore writes the field twice, and an
                                        // unknown tag writes nothing, which shortens the record.
                                        if (signalTag.equals(tagNames.registerNames.get(i))) {
                                            output.append(LadderUtils.formatRegisterRef(i));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int listSize1 = tagNames.indexINames.size();
                                if (listSize1 > 0) {
                                    for (int i = 0; i < listSize1; i++) {
                                        if (signalTag.equals(tagNames.indexINames.get(i))) {
                                            output.append(LadderUtils.formatIndexI(i));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int listSize2 = tagNames.indexONames.size();
                                if (listSize2 > 0) {
                                    for (int i = 0; i < listSize2; i++) {
                                        if (signalTag.equals(tagNames.indexONames.get(i))) {
                                            output.append(LadderUtils.formatIndexO(i));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                    }

                    // The second operand is looked up among project elements, not name lists.
                    // Types 3, 4 and 5 select the input, output or type-5 block. Any other type
                    // writes nothing.
                    String operandTag3 = timers.get(timerIndex).getSecondOperandTag();
                    switch (project.elements.get(timers.get(timerIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            // Assumes the inputs sit in project.elements as one run of
                            // ioCounts.inputCount entries starting here. If the count reaches past
                            // the end of the list, get throws.
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        // The input reference uses both the position inside the
                                        // input block and the element's name, while outputs and
                                        // type-5 entries use only the position.
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // The third field always takes five chars plus an optional reference. A
                    // constant writes three value chars and two zeros. A non-constant writes three
                    // zeros and then the reference, so the two layouts can be told apart by the
                    // leading chars.
                    if (timers.get(timerIndex).isConstant()) {
                        // Constant value split by the masks into three parts, most significant first
                        char delayValue1 = (char) (int) timers.get(timerIndex).getConstantValue();
                        // byteValue keeps 8 bits and sign-extends, so a part whose bit 7 is set
                        // turns into a char of 0xFF80 or more, not a value below 256. For example,
                        // byte -1 becomes char 65535.
                        char delayByte21 = (char) Integer.valueOf((char) (lowBitsMask & delayValue1)).byteValue();
                        // Shifted right by 7 after masking, so this part holds the bits the middle
                        // mask selects, moved down to the bottom.
                        char delayByte11 = (char) Integer.valueOf((char) ((char) (midBitsMask & delayValue1) >> 7)).byteValue();
                        // Shifted right by 14, the highest of the three parts.
                        char delayByte01 = (char) Integer.valueOf((char) ((char) (delayValue1 & highBitsMask) >> 14)).byteValue();
                        // Written most significant first. Any reader has to recombine the parts in
                        // this same order.
                        output.append(delayByte01);
                        output.append(delayByte11);
                        output.append(delayByte21);
                        output.append((char) 0);
                        output.append((char) 0);
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                        output.append((char) 0);
                        String operandTag4 = timers.get(timerIndex).getThirdOperandTag();
                        // Same element lookup as the second operand, applied to the third operand.
                        switch (project.elements.get(timers.get(timerIndex).getThirdOperandIndex()).getType()) {
                            case 3:
                                int inputStartIndex4 = LadderUtils.findFirstInputIndex();
                                int inputCount4 = ioCounts.inputCount;
                                if (inputCount4 > 0) {
                                    for (int i = 0; i < inputCount4; i++) {
                                        if (operandTag4.equals(project.elements.get(inputStartIndex4 + i).getTag())) {
                                            output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex4 + i).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int outputStartIndex4 = LadderUtils.findFirstOutputIndex();
                                int outputCount4 = ioCounts.outputCount;
                                if (outputCount4 > 0) {
                                    for (int i = 0; i < outputCount4; i++) {
                                        if (operandTag4.equals(project.elements.get(outputStartIndex4 + i).getTag())) {
                                            output.append(LadderUtils.formatBitAddress(i));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int registerStartIndex4 = LadderUtils.findFirstType5Index();
                                int registerCount4 = ioCounts.registerCount;
                                if (registerCount4 > 0) {
                                    for (int i = 0; i < registerCount4; i++) {
                                        if (operandTag4.equals(project.elements.get(registerStartIndex4 + i).getTag())) {
                                            output.append(LadderUtils.formatTimerRef(i));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // The fourth operand is written last for every timer, whether or not it has a
                    // constant.
                    String operandTag5 = timers.get(timerIndex).getFourthOperandTag();
                    switch (project.elements.get(timers.get(timerIndex).getFourthOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                            int inputCount5 = ioCounts.inputCount;
                            if (inputCount5 > 0) {
                                for (int i = 0; i < inputCount5; i++) {
                                    if (operandTag5.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                            int outputCount5 = ioCounts.outputCount;
                            if (outputCount5 > 0) {
                                for (int i = 0; i < outputCount5; i++) {
                                    if (operandTag5.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex5 = LadderUtils.findFirstType5Index();
                            int registerCount5 = ioCounts.registerCount;
                            if (registerCount5 > 0) {
                                for (int i = 0; i < registerCount5; i++) {
                                    if (operandTag5.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return output.toString();
    }

    /**
     * Builds the "$b" records for the bools on the rung at rungIndex. Unlike the other encoders,
     * there is no check for a missing first operand, so no two-zero placeholder is ever written
     * here.
     */
    static String encodeBool(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).id;
        int boolCount = bools.size();
        String boolTag = new String();
        if (boolCount > 0) {
            for (int boolIndex = 0; boolIndex < boolCount; boolIndex++) {
                if (rungId == bools.get(boolIndex).getRungId()) {
                    output.append("$b");
                    boolTag = bools.get(boolIndex).getFirstOperandTag();
                    // Types 0 and 2 search the register and indexO names. Type 1 is matched but
                    // appends nothing, just like an unknown type.
                    switch (project.elements.get(bools.get(boolIndex).getFirstOperandIndex()).getType()) {
                        case 0:
                            int listSize0 = tagNames.registerNames.size();
                            if (listSize0 > 0) {
                                for (int i = 0; i < listSize0; i++) {
                                    // A duplicate name appends the reference again, and a tag with
                                    // no match appends nothing.
                                    if (boolTag.equals(tagNames.registerNames.get(i))) {
                                        output.append(LadderUtils.formatRegisterRef(i));
                                    }
                                }
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            int listSize2 = tagNames.indexONames.size();
                            if (listSize2 > 0) {
                                for (int i = 0; i < listSize2; i++) {
                                    if (boolTag.equals(tagNames.indexONames.get(i))) {
                                        output.append(LadderUtils.formatIndexO(i));
                                    }
                                }
                            }
                            break;
                    }
                    // The second operand uses the same element-block lookup by type 3, 4 or 5 as
                    // the timer records.
                    String boolTag3 = bools.get(boolIndex).getSecondOperandTag();
                    switch (project.elements.get(bools.get(boolIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (boolTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (boolTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (boolTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // Same five-char layout as the timers: three value chars and two zeros for a
                    // constant, otherwise three zeros and an operand reference.
                    if (bools.get(boolIndex).isConstant()) {
                        // Constant value split by the masks into three parts, most significant first
                        char boolValue1 = (char) (int) bools.get(boolIndex).getConstantValue();
                        // byteValue sign-extends. A part with bit 7 set is written as a char of
                        // 0xFF80 or above.
                        char delayByte21 = (char) Integer.valueOf((char) (lowBitsMask & boolValue1)).byteValue();
                        char delayByte11 = (char) Integer.valueOf((char) ((char) (midBitsMask & boolValue1) >> 7)).byteValue();
                        char delayByte01 = (char) Integer.valueOf((char) ((char) (boolValue1 & highBitsMask) >> 14)).byteValue();
                        // Most significant part first.
                        output.append(delayByte01);
                        output.append(delayByte11);
                        output.append(delayByte21);
                        output.append((char) 0);
                        output.append((char) 0);
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                        output.append((char) 0);
                        // The non-constant case reads the third operand and appends its element
                        // reference after the three zeros.
                        String boolTag5 = bools.get(boolIndex).getThirdOperandTag();
                        switch (project.elements.get(bools.get(boolIndex).getThirdOperandIndex()).getType()) {
                            case 3:
                                int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                                int inputCount5 = ioCounts.inputCount;
                                if (inputCount5 > 0) {
                                    for (int i = 0; i < inputCount5; i++) {
                                        if (boolTag5.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                                int outputCount5 = ioCounts.outputCount;
                                if (outputCount5 > 0) {
                                    for (int i = 0; i < outputCount5; i++) {
                                        if (boolTag5.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatBitAddress(i));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int registerStartIndex5 = LadderUtils.findFirstType5Index();
                                int registerCount5 = ioCounts.registerCount;
                                if (registerCount5 > 0) {
                                    for (int i = 0; i < registerCount5; i++) {
                                        if (boolTag5.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatTimerRef(i));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return output.toString();
    }

    /**
     * Builds the "$p" records for the pointers on the rung at rungIndex. There is no constant
     * branch, so a pointer record holds only references apart from the placeholder.
     */
    static String encodePointer(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).id;
        int pointerCount = pointers.size();
        String sourceTag = new String();
        String sourceTag1 = new String();
        if (pointerCount > 0) {
            for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                if (rungId == pointers.get(pointerIndex).getRungId()) {
                    output.append("$p");
                    // With a first operand, the base tag is looked up in both pointer name lists
                    // and the offset tag in the register names. Without one, two zero chars are
                    // written.
                    if (pointers.get(pointerIndex).hasFirstOperand()) {
                        // The base tag is searched in the pointerI names and then in the pointerO
                        // names. A tag present in both lists writes both references, indexI first.
                        sourceTag = pointers.get(pointerIndex).operandRef.baseTag;
                        int listSize1 = tagNames.pointerINames.size();
                        if (listSize1 > 0) {
                            for (int i = 0; i < listSize1; i++) {
                                if (sourceTag.equals(tagNames.pointerINames.get(i))) {
                                    output.append(LadderUtils.formatIndexI(i));
                                }
                            }
                        }
                        int listSize2 = tagNames.pointerONames.size();
                        if (listSize2 > 0) {
                            for (int i = 0; i < listSize2; i++) {
                                if (sourceTag.equals(tagNames.pointerONames.get(i))) {
                                    output.append(LadderUtils.formatIndexO(i));
                                }
                            }
                        }
                        // sourceTag is reused for the offset. The offset reference always follows
                        // the base reference.
                        sourceTag = pointers.get(pointerIndex).operandRef.offsetTag;
                        int listSize = tagNames.registerNames.size();
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                // The offset must be a register name. An unknown offset appends
                                // nothing.
                                if (sourceTag.equals(tagNames.registerNames.get(i))) {
                                    output.append(LadderUtils.formatRegisterRef(i));
                                }
                            }
                        }
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                    }
                    // The second operand uses the element-block lookup by type 3, 4 or 5.
                    String operandTag3 = pointers.get(pointerIndex).getSecondOperandTag();
                    switch (project.elements.get(pointers.get(pointerIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // The third operand is the pointer's last field. It is written directly, with
                    // no zero padding before it.
                    String targetTag3 = pointers.get(pointerIndex).getThirdOperandTag();
                    switch (project.elements.get(pointers.get(pointerIndex).getThirdOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                            int inputCount5 = ioCounts.inputCount;
                            if (inputCount5 > 0) {
                                for (int i = 0; i < inputCount5; i++) {
                                    if (targetTag3.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                            int outputCount5 = ioCounts.outputCount;
                            if (outputCount5 > 0) {
                                for (int i = 0; i < outputCount5; i++) {
                                    if (targetTag3.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex5 = LadderUtils.findFirstType5Index();
                            int registerCount5 = ioCounts.registerCount;
                            if (registerCount5 > 0) {
                                for (int i = 0; i < registerCount5; i++) {
                                    if (targetTag3.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return output.toString();
    }

    /**
     * Builds the "$o" records for the outputs on the rung at rungIndex. The layout is the same as
     * a timer record: first operand or two zeros, second operand, a five-char value block with an
     * optional reference, and then the fourth operand.
     */
    static String encodeOutput(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).id;
        int outputCount = outputs.size();
        String outputTag = new String();
        if (outputCount > 0) {
            for (int outputIndex = 0; outputIndex < outputCount; outputIndex++) {
                if (rungId == outputs.get(outputIndex).getRungId()) {
                    output.append("$o");
                    // Without a first operand, two zero chars hold the field's place.
                    if (outputs.get(outputIndex).hasFirstOperand()) {
                        outputTag = outputs.get(outputIndex).getFirstOperandTag();
                        // The type selects the register, indexI or indexO name list. Any other
                        // type writes nothing.
                        switch (project.elements.get(outputs.get(outputIndex).getFirstOperandIndex()).getType()) {
                            case 0:
                                int listSize0 = tagNames.registerNames.size();
                                if (listSize0 > 0) {
                                    for (int i = 0; i < listSize0; i++) {
                                        // Each equal name appends a reference, so duplicates
                                        // repeat the field and a missing tag drops it.
                                        if (outputTag.equals(tagNames.registerNames.get(i))) {
                                            output.append(LadderUtils.formatRegisterRef(i));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int listSize1 = tagNames.indexINames.size();
                                if (listSize1 > 0) {
                                    for (int i = 0; i < listSize1; i++) {
                                        if (outputTag.equals(tagNames.indexINames.get(i))) {
                                            output.append(LadderUtils.formatIndexI(i));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int listSize2 = tagNames.indexONames.size();
                                if (listSize2 > 0) {
                                    for (int i = 0; i < listSize2; i++) {
                                        if (outputTag.equals(tagNames.indexONames.get(i))) {
                                            output.append(LadderUtils.formatIndexO(i));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                    }
                    // The second operand is looked up in the input, output or type-5 block of
                    // project.elements.
                    String outputTag3 = outputs.get(outputIndex).getSecondOperandTag();
                    switch (project.elements.get(outputs.get(outputIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (outputTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Assumes the outputs are contiguous in project.elements from the
                            // first output index for ioCounts.outputCount entries.
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (outputTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            // Assumes the type-5 elements are contiguous from findFirstType5Index
                            // for ioCounts.registerCount entries.
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (outputTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // A constant writes three value chars and two zeros. Otherwise three zeros
                    // come first, followed by the third operand's reference.
                    if (outputs.get(outputIndex).isConstant()) {
                        // Constant value split by the masks into three parts, most significant first
                        char outputValue = (char) outputs.get(outputIndex).getConstantValue();
                        // byteValue sign-extends each part, so a part with bit 7 set becomes a
                        // char of 0xFF80 or above.
                        char outputByte = (char) Integer.valueOf((char) (lowBitsMask & outputValue)).byteValue();
                        char timerByte1 = (char) Integer.valueOf((char) ((char) (midBitsMask & outputValue) >> 7)).byteValue();
                        char indexByte = (char) Integer.valueOf((char) ((char) (outputValue & highBitsMask) >> 14)).byteValue();
                        // The parts go out in the order high, middle, low.
                        output.append(indexByte);
                        output.append(timerByte1);
                        output.append(outputByte);
                        output.append((char) 0);
                        output.append((char) 0);
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                        output.append((char) 0);
                        // The third operand's reference is written only when the value is not
                        // constant.
                        String targetTag5 = outputs.get(outputIndex).getThirdOperandTag();
                        switch (project.elements.get(outputs.get(outputIndex).getThirdOperandIndex()).getType()) {
                            case 3:
                                int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                                int inputCount5 = ioCounts.inputCount;
                                if (inputCount5 > 0) {
                                    for (int i = 0; i < inputCount5; i++) {
                                        if (targetTag5.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                                int outputCount5 = ioCounts.outputCount;
                                if (outputCount5 > 0) {
                                    for (int i = 0; i < outputCount5; i++) {
                                        if (targetTag5.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatBitAddress(i));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int registerStartIndex5 = LadderUtils.findFirstType5Index();
                                int registerCount5 = ioCounts.registerCount;
                                if (registerCount5 > 0) {
                                    for (int i = 0; i < registerCount5; i++) {
                                        if (targetTag5.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatTimerRef(i));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // The fourth operand always ends the output record, in both the constant and
                    // non-constant cases.
                    String nextTag = outputs.get(outputIndex).getFourthOperandTag();
                    switch (project.elements.get(outputs.get(outputIndex).getFourthOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex6 = LadderUtils.findFirstInputIndex();
                            int inputCount6 = ioCounts.inputCount;
                            if (inputCount6 > 0) {
                                for (int i = 0; i < inputCount6; i++) {
                                    if (nextTag.equals(project.elements.get(inputStartIndex6 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex6 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // A matching output writes a bit address built from its position
                            // inside the output block only.
                            int outputStartIndex6 = LadderUtils.findFirstOutputIndex();
                            int outputCount6 = ioCounts.outputCount;
                            if (outputCount6 > 0) {
                                for (int i = 0; i < outputCount6; i++) {
                                    if (nextTag.equals(project.elements.get(outputStartIndex6 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex6 = LadderUtils.findFirstType5Index();
                            int registerCount6 = ioCounts.registerCount;
                            if (registerCount6 > 0) {
                                for (int i = 0; i < registerCount6; i++) {
                                    if (nextTag.equals(project.elements.get(registerStartIndex6 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return output.toString();
    }
}
