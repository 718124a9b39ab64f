/*
 * Captures and restores the program-wide static counters and shared lists kept in other classes,
 * so a project's numbering and values can be serialized with it and reapplied. loadFromStatics
 * copies the statics into this object's fields, and saveToStatics writes them back. Lists are
 * copied in both directions, so the snapshot and the live statics never share a list object.
 * Counts left at their defaults before a load would be written back as zero.
 */
package com.dravavel.plcladdersimulator;

import ladder.element.*;
import java.io.Serializable;
import java.util.ArrayList;
import app.ladder.*;
import app.ladder.blocks.*;
import plc.scale.*;

public class ProjectSnapshot implements Serializable {
    /**
     * entryCount is captured from LadderState.entries but never written back by saveToStatics;
     * callers read it through getEntryCount.
     */
    int entryCount, idCounter, nextTimerNumber, nextBlockIndex;
    /**
     * These hold the instanceCount statics of the comparison element classes.
     */
    int maskedEqualCount, equalCount, greaterEqualCount, greaterThanCount, lessEqualCount,
            lessThanCount, limitCount, notEqualCount;
    /**
     * andGateCount holds LogicGateElement.instanceCount.
     */
    int andGateCount, bitShiftLeftCount, bitShiftRightCount, moveCount,
            notGateCount, orGateCount, rotateLeftCount, rotateRightCount, xorGateCount;
    int absCount, addCount, arcCosineCount, arcSineCount, atnCount, cosCount, divisionCount,
            logCount, mulCount, lnCount, sineCount, squareRootCount, subtractCount, tangentCount;
    /**
     * timerCode mirrors LadderState.timerCode and scaleInputCount mirrors
     * LadderSymbol.instanceCount.
     */
    int operationCount, scaleInputCount, scaleCount, timerCode;

    /**
     * Each list is a copy of the matching IoPoint static list at the moment of the load.
     */
    ArrayList<Integer> counterValues, timerValues, pulseValues, inputValues, outputValues,
            analogValues, dataValues, intValues, dintValues, realValues, flagValues, wordValues;

    /**
     * savedTimerCode mirrors IoPoint.timerCode, which is distinct from the LadderState value held
     * in timerCode.
     */
    int savedTimerCode, timerBase, timerAccum, timerDone, timerEnable, timerReset,
            timerInput, timerPreset, timerMode, timerOutput;
    int pulseMode, pulseLength;
    int inputCount, outputCount, memoryCount, intCount, dintCount, realCount;
    int inputAddr, outputAddr, memoryAddr, intAddr, dintAddr, realAddr;

    /**
     * Every field is overwritten, so a snapshot can be reloaded at any time without leftovers from
     * an earlier load.
     */
    public void loadFromStatics() {
        entryCount = LadderState.entries.size();
        idCounter = LadderView.idCounter;
        nextTimerNumber = TimerBlock.nextTimerNumber;
        nextBlockIndex = CounterBlock.nextBlockIndex;
        maskedEqualCount = MaskedEqualElement.instanceCount;
        equalCount = EqualElement.instanceCount;
        greaterEqualCount = GreaterEqualElement.instanceCount;
        lessThanCount = LessThanElement.instanceCount;
        greaterThanCount = GreaterThanElement.instanceCount;
        lessEqualCount = LessEqualElement.instanceCount;
        limitCount = LimitElement.instanceCount;
        notEqualCount = NotEqualElement.instanceCount;
        andGateCount = LogicGateElement.instanceCount;
        bitShiftLeftCount = BitShiftLeftBlock.instanceCount;
        bitShiftRightCount = BitShiftRightBlock.instanceCount;
        moveCount = MoveBlock.instanceCount;
        notGateCount = NotGate.instanceCount;
        orGateCount = OrGate.instanceCount;
        rotateLeftCount = RotateLeftBlock.instanceCount;
        rotateRightCount = RotateRight.instanceCount;
        xorGateCount = XorGate.instanceCount;
        absCount = AbsBlock.instanceCount;
        addCount = AddBlock.instanceCount;
        arcCosineCount = ArcCosineBlock.instanceCount;
        arcSineCount =  ArcSineBlock.instanceCount;
        atnCount = AtnBlock.instanceCount;
        cosCount = CosBlock.instanceCount;
        divisionCount = DivisionBlock.instanceCount;
        logCount = LogBlock.instanceCount;
        mulCount = MulBlock.instanceCount;
        lnCount = LnBlock.instanceCount;
        sineCount = SineBlock.instanceCount;
        squareRootCount = SquareRootBlock.instanceCount;
        subtractCount = SubtractBlock.instanceCount;
        tangentCount = TangentBlock.instanceCount;
        operationCount = OperationBlock.instanceCount;
        scaleInputCount = LadderSymbol.instanceCount;
        scaleCount = ScaleBlock.instanceCount;
        timerCode = LadderState.timerCode;
        savedTimerCode = IoPoint.timerCode;
        timerBase = IoPoint.timerBase;
        timerAccum= IoPoint.timerAccum;
        timerDone= IoPoint.timerDone;
        timerEnable= IoPoint.timerEnable;
        timerReset= IoPoint.timerReset;
        timerInput= IoPoint.timerInput;
        timerPreset= IoPoint.timerPreset;
        timerMode= IoPoint.timerMode;
        timerOutput= IoPoint.timerOutput;
        pulseMode = IoPoint.pulseMode;
        pulseLength = IoPoint.pulseLength;
        inputCount = IoPoint.inputCount;
        outputCount = IoPoint.outputCount;
        memoryCount = IoPoint.memoryCount;
        intCount = IoPoint.intCount;
        dintCount = IoPoint.dintCount;
        realCount = IoPoint.realCount;
        inputAddr = IoPoint.inputAddr;
        outputAddr = IoPoint.outputAddr;
        memoryAddr = IoPoint.memoryAddr;
        intAddr = IoPoint.intAddr;
        dintAddr = IoPoint.dintAddr;
        realAddr = IoPoint.realAddr;
        // Copying means later edits to the IoPoint lists do not change what this snapshot will
        // restore.
        counterValues = new ArrayList<>(IoPoint.counterValues);
        timerValues = new ArrayList<>(IoPoint.timerValues);
        pulseValues = new ArrayList<>(IoPoint.pulseValues);
        inputValues = new ArrayList<>(IoPoint.inputValues);
        outputValues = new ArrayList<>(IoPoint.outputValues);
        analogValues = new ArrayList<>(IoPoint.analogValues);
        dataValues = new ArrayList<>(IoPoint.dataValues);
        intValues = new ArrayList<>(IoPoint.intValues);
        dintValues = new ArrayList<>(IoPoint.dintValues);
        realValues = new ArrayList<>(IoPoint.realValues);
        flagValues = new ArrayList<>(IoPoint.flagValues);
        wordValues = new ArrayList<>(IoPoint.wordValues);

    }

    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Writes every captured field back to its static source.
     */
    public void saveToStatics() {
        IoPoint.timerCode = savedTimerCode;
        IoPoint.timerBase = timerBase;
        IoPoint.timerAccum = timerAccum;
        IoPoint.timerDone = timerDone;
        IoPoint.timerEnable = timerEnable;
        IoPoint.timerReset = timerReset;
        IoPoint.timerInput = timerInput;
        IoPoint.timerPreset = timerPreset;
        IoPoint.timerMode = timerMode;
        IoPoint.timerOutput = timerOutput;
        IoPoint.pulseMode = pulseMode;
        IoPoint.pulseLength = pulseLength;
        IoPoint.inputCount = inputCount;
        IoPoint.outputCount = outputCount;
        IoPoint.memoryCount = memoryCount;
        IoPoint.intCount = intCount;
        IoPoint.dintCount = dintCount;
        IoPoint.realCount = realCount;
        IoPoint.inputAddr = inputAddr;
        IoPoint.outputAddr = outputAddr;
        IoPoint.memoryAddr = memoryAddr;
        IoPoint.intAddr = intAddr;
        IoPoint.dintAddr = dintAddr;
        IoPoint.realAddr = realAddr;
        // If the lists are null because loadFromStatics was never called, new ArrayList throws
        // NullPointerException. By then the IoPoint scalar statics above have already been
        // overwritten.
        IoPoint.counterValues = new ArrayList<>(counterValues);
        IoPoint.timerValues = new ArrayList<>(timerValues);
        IoPoint.pulseValues = new ArrayList<>(pulseValues);
        IoPoint.inputValues = new ArrayList<>(inputValues);
        IoPoint.outputValues = new ArrayList<>(outputValues);
        IoPoint.analogValues = new ArrayList<>(analogValues);
        IoPoint.dataValues = new ArrayList<>(dataValues);
        IoPoint.intValues = new ArrayList<>(intValues);
        IoPoint.dintValues = new ArrayList<>(dintValues);
        IoPoint.realValues = new ArrayList<>(realValues);
        IoPoint.flagValues = new ArrayList<>(flagValues);
        IoPoint.wordValues = new ArrayList<>(wordValues);
        // The element and block counters are restored after the lists, so the list-copy exception
        // above leaves them unchanged.
        LadderView.idCounter = idCounter;
        TimerBlock.nextTimerNumber = nextTimerNumber;
        CounterBlock.nextBlockIndex = nextBlockIndex;
        MaskedEqualElement.instanceCount = maskedEqualCount;
        EqualElement.instanceCount = equalCount;
        GreaterEqualElement.instanceCount = greaterEqualCount;
        GreaterThanElement.instanceCount = greaterThanCount;
        LessEqualElement.instanceCount = lessEqualCount;
        LessThanElement.instanceCount = lessThanCount;
        LimitElement.instanceCount = limitCount;
        NotEqualElement.instanceCount = notEqualCount;
        LogicGateElement.instanceCount = andGateCount;
        BitShiftLeftBlock.instanceCount = bitShiftLeftCount;
        BitShiftRightBlock.instanceCount = bitShiftRightCount;
        MoveBlock.instanceCount = moveCount;
        NotGate.instanceCount = notGateCount;
        OrGate.instanceCount = orGateCount;
        RotateLeftBlock.instanceCount = rotateLeftCount;
        RotateRight.instanceCount = rotateRightCount;
        XorGate.instanceCount = xorGateCount;
        AbsBlock.instanceCount = absCount;
        AddBlock.instanceCount = addCount;
        ArcCosineBlock.instanceCount = arcCosineCount;
        ArcSineBlock.instanceCount = arcSineCount;
        AtnBlock.instanceCount = atnCount;
        CosBlock.instanceCount = cosCount;
        DivisionBlock.instanceCount = divisionCount;
        LogBlock.instanceCount = logCount;
        MulBlock.instanceCount = mulCount;
        LnBlock.instanceCount = lnCount;
        SineBlock.instanceCount = sineCount;
        SquareRootBlock.instanceCount = squareRootCount;
        SubtractBlock.instanceCount = subtractCount;
        TangentBlock.instanceCount = tangentCount;
        OperationBlock.instanceCount = operationCount;
        LadderSymbol.instanceCount = scaleInputCount;
        ScaleBlock.instanceCount = scaleCount;
        LadderState.timerCode = timerCode;
    }
}
