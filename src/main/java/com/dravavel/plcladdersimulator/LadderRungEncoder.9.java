package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

public abstract class LadderRungEncoder extends LadderState {

    // Encodes every line element that belongs to the given rung; each element starts with "$l"
    static String encodeLine(int rungIndex) {
        StringBuilder builder = new StringBuilder();
        int targetTypesId = rungs.get(rungIndex).rungId;
        int numLines = lines.size();
        String strForIoPoint = new String();
        new String();
        int i;
        int j;
        int i_index;
        if (numLines <= 0) {
            // Nothing to encode
        }
        else{
            for (i = 0;i < numLines;i++) {
                if (targetTypesId == lines.get(i).getRungId()) {
                    builder.append("$l");
                    strForIoPoint = lines.get(i).binding.ioTag;
                    int inputSize = symbols.inputTags.size();
                    if (inputSize > 0) {
                        for (j = 0; j < inputSize; j++) {
                            if (strForIoPoint.equals(symbols.inputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexI(j));
                            }
                        }
                    }
                    int outputSize = symbols.outputTags.size();
                    if (outputSize > 0) {
                        for (j = 0; j < outputSize; j++) {
                            if (strForIoPoint.equals(symbols.outputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexO(j));
                            }
                        }
                    }
                    strForIoPoint = lines.get(i).binding.memoryTag;
                    int outputSize1 = symbols.memoryTags.size();
                    if (outputSize1 > 0) {
                        for (j = 0; j < outputSize1; j++) {
                            if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                builder.append(LadderUtils.formatRegisterRef(j));
                            }
                        }
                    }
                    if (lines.get(i).hasFirstSource()) {
                        strForIoPoint = lines.get(i).getFirstSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((lines.get(i).getFirstSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    if (lines.get(i).hasSecondSource()) {
                        strForIoPoint = lines.get(i).getSecondSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((lines.get(i).getSecondSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    strForIoPoint = lines.get(i).getTargetTag();
                    int tmpIoPIntType = project.ioPoints.get((lines.get(i).getTargetIndex())).getType();
                    switch (tmpIoPIntType) {
                        case 2:
                            builder.append((char) Integer.valueOf('\0').byteValue());
                            int outputSize4 = symbols.dataTags.size();
                            if (outputSize4 > 0) {
                                for (j = 0; j < outputSize4; j++) {
                                    if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                        builder.append(LadderUtils.formatIndexO(j));
                                    }
                                }
                            }
                            break;
                        case 4:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstOutputIndex();
                            int outputSize3 = ioCounts.outputCount;
                            if (outputSize3 > 0) {
                                for (j = 0; j < outputSize3; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        case 3:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstInputIndex();
                            int intArraySize2 = ioCounts.inputCount;
                            if (intArraySize2 > 0) {
                                for (j = 0; j < intArraySize2; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                    }
                                }
                            }
                            break;
                    }
                    if (lines.get(i).isFirstConstant()) {
                        int indexVal3 = lines.get(i).getFirstConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;

                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                    } else {
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = lines.get(i).getFirstOperandTag();
                        tmpIoPIntType = project.ioPoints.get((lines.get(i).getFirstOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    if (lines.get(i).isSecondConstant()) {
                        int indexVal3 = lines.get(i).getSecondConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;
                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append('\u0000');
                        builder.append('\u0000');
                    } else {

                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = lines.get(i).getSecondOperandTag();
                        tmpIoPIntType = project.ioPoints.get((lines.get(i).getSecondOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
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

    // Encodes every marked line element that belongs to the given rung; each element starts with "$m"
    static String encodeMarkedLine(int rungIndex) {
        StringBuilder builder = new StringBuilder();
        int targetTypesId = rungs.get(rungIndex).rungId;
        int numLines = markedLines.size();
        String strForIoPoint = new String();
        new String();
        int i;
        int j;
        int i_index;
        if (numLines <= 0) {
            // Nothing to encode
        }
        else{
            for (i = 0;i < numLines;i++) {
                if (targetTypesId == markedLines.get(i).getRungId()) {
                    builder.append("$m");
                    strForIoPoint = markedLines.get(i).binding.ioTag;
                    int inputSize = symbols.inputTags.size();
                    if (inputSize > 0) {
                        for (j = 0; j < inputSize; j++) {
                            if (strForIoPoint.equals(symbols.inputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexI(j));
                            }
                        }
                    }
                    int outputSize = symbols.outputTags.size();
                    if (outputSize > 0) {
                        for (j = 0; j < outputSize; j++) {
                            if (strForIoPoint.equals(symbols.outputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexO(j));
                            }
                        }
                    }
                    strForIoPoint = markedLines.get(i).binding.memoryTag;
                    int outputSize1 = symbols.memoryTags.size();
                    if (outputSize1 > 0) {
                        for (j = 0; j < outputSize1; j++) {
                            if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                builder.append(LadderUtils.formatRegisterRef(j));
                            }
                        }
                    }
                    if (markedLines.get(i).hasFirstSource()) {
                        strForIoPoint = markedLines.get(i).getFirstSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getFirstSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    if (markedLines.get(i).hasSecondSource()) {
                        strForIoPoint = markedLines.get(i).getSecondSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getSecondSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    strForIoPoint = markedLines.get(i).getTargetTag();
                    int tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getTargetIndex())).getType();
                    switch (tmpIoPIntType) {
                        case 2:
                            builder.append((char) Integer.valueOf('\0').byteValue());
                            int outputSize4 = symbols.dataTags.size();
                            if (outputSize4 > 0) {
                                for (j = 0; j < outputSize4; j++) {
                                    if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                        builder.append(LadderUtils.formatIndexO(j));
                                    }
                                }
                            }
                            break;
                        case 4:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstOutputIndex();
                            int outputSize3 = ioCounts.outputCount;
                            if (outputSize3 > 0) {
                                for (j = 0; j < outputSize3; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        case 3:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstInputIndex();
                            int intArraySize2 = ioCounts.inputCount;
                            if (intArraySize2 > 0) {
                                for (j = 0; j < intArraySize2; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                    }
                                }
                            }
                            break;
                    }
                    if (markedLines.get(i).isFirstConstant()) {
                        int indexVal3 = markedLines.get(i).getFirstConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;

                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                    } else {
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = markedLines.get(i).getFirstOperandTag();
                        tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getFirstOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    if (markedLines.get(i).isSecondConstant()) {
                        int indexVal3 = markedLines.get(i).getSecondConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;
                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                    } else {

                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = markedLines.get(i).getSecondOperandTag();
                        tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getSecondOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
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

}
