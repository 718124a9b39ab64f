package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ladder.blocks.AbsBlock;
import app.ladder.blocks.AddBlock;
import app.ladder.blocks.ArcCosineBlock;
import app.ladder.blocks.ArcSineBlock;
import app.ladder.blocks.AtnBlock;
import app.ladder.blocks.CosBlock;
import app.ladder.blocks.DivisionBlock;
import app.ladder.blocks.LnBlock;
import app.ladder.blocks.LogBlock;
import app.ladder.blocks.MulBlock;
import app.ladder.blocks.OperationBlock;
import app.ladder.blocks.SineBlock;
import app.ladder.blocks.SquareRootBlock;
import app.ladder.blocks.SubtractBlock;
import app.ladder.blocks.TangentBlock;
import ladder.element.EqualElement;
import ladder.element.GreaterEqualElement;
import ladder.element.GreaterThanElement;
import ladder.element.LessEqualElement;
import ladder.element.LessThanElement;
import ladder.element.LimitElement;
import ladder.element.MaskedEqualElement;
import ladder.element.NotEqualElement;
import app.plc.ladder.RungData;
import icon.CounterIcon;
import app.ladder.LogicGateElement;
import app.ladder.BitShiftLeftBlock;
import app.ladder.BitShiftRightBlock;
import app.ladder.MoveBlock;
import app.ladder.NotGate;
import app.ladder.OrGate;
import app.ladder.RotateLeftBlock;
import app.ladder.RotateRight;
import app.ladder.XorGate;
import plc.scale.ScaleBlock;
import plc.scale.LadderSymbol;
import ladder.symbol.CoilSymbol;
import ladder.symbol.ContactSymbol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The value of type picks one of two shapes. Type 0 is an editable rung whose row 0 runs from the
 * left rail to selectedItem at rightLimit, with rows 1 and up as parallel branches. Any other type
 * stands for one block, whose drawing is handed to that block. Every metric scales with
 * LadderState.baseSize / 320, so a baseSize of 320 gives cells 100 pixels wide and a main wire 60
 * pixels from the top.
 */
public class Rung extends LadderElement implements Serializable {

    /**
     * Set by adjustScroll when the cursor ends up closer than one cell to an element. render asks
     * the preview symbol to flash or highlight for that one frame, then clears it.
     */
    boolean collided;
    float borderWidth;
    float textSize;
    float lastHitX;
    /**
     * Holds the last block bitmap that render found. It is transient, so it is null after
     * deserialisation and is never saved with the rung.
     */
    transient Bitmap cachedBitmap;
    /**
     * The amount added to scrollX each time render draws the end of a new branch: 2 * baseSize /
     * 320, so 2 pixels at a baseSize of 320.
     */
    private float scrollStep;
    /**
     * Extra length added below a wire when vertical joins and the right rail are drawn: 3 *
     * baseSize / 320.
     */
    private float gapHeight;
    float width;
    /**
     * Height of a bare normal rung, 110 * baseSize / 320. The first left rail segment is drawn
     * this long, and the normal-rung constructor starts totalHeight at it.
     */
    float height;
    /**
     * The x where the output column starts: screen width minus selectedItem's width. The main wire
     * ends here, every output bitmap is drawn here, and a touch with x greater than this counts as
     * a touch on the outputs.
     */
    float rightLimit;
    /**
     * The x of the left rail, 40 * baseSize / 320. The rung number is centred at half this value.
     */
    float leftMargin;
    /**
     * The y of the main wire in row 0, 60 * baseSize / 320. Branch row r has its wire cellSize * r
     * lower.
     */
    float topMargin;
    /**
     * Row height and slot width, 100 * baseSize / 320. Elements in branch rows are placed exactly
     * this far apart.
     */
    float cellSize;
    float lineStroke;
    /**
     * Baseline y of the rung number, 70 * baseSize / 320.
     */
    float labelY;
    /**
     * Lower bound for the cursor and for main-row element positions, 43 * baseSize / 320. It is
     * also the x of the first element in any branch row.
     */
    float minX;
    /**
     * Upper bound for the cursor and main-row positions: rightLimit minus 130 * baseSize / 320.
     * This leaves room for one element before the output column.
     */
    float maxX;
    /**
     * x of the insertion cursor. clampScroll and adjustScroll snap it, render draws preview
     * symbols at it, and the non-hit add methods place new elements at it.
     */
    float scrollX;
    /**
     * Half a cell width. A cursor in the left half of an element's cell snaps to that element's
     * left edge, and one in the right half snaps to its right edge.
     */
    float halfCell;
    /**
     * Cell width truncated to int. It is the width used by the hit tests on elements and output
     * rows.
     */
    int cellWidthInt;
    /**
     * The counter constructors store their first number argument here. Every constructor passes it
     * on to the RungData model.
     */
    int extraFlags = 0;
    /**
     * For block rungs, the id of the block, matched against getId(), timerNumber or blockIndex.
     * For normal rungs it is -1.
     */
    int elementId;
    /**
     * The first output, drawn at the top of the output column. Its width fixes rightLimit, so it
     * has to be set before recalcMetrics runs.
     */
    public OutputCoil selectedItem;
    /**
     * Extra outputs stacked below selectedItem. Item i is drawn (i + 1) output heights down.
     */
    public ArrayList<OutputCoil> items;
    /**
     * Row 0 is the main wire; every later row is a parallel branch. A branch row's index is what
     * the branchRefs entry of its 'z' marker in row 0 points to.
     */
    public ArrayList<RungRow> rows;
    float scrollOffset;
    /**
     * Top y of the rung on screen. Every hit test measures touch y from this value.
     */
    float originX;
    /**
     * Height of the rung's bitmap. It grows and shrinks by cellSize as branch rows and outputs are
     * added or removed.
     */
    float totalHeight;
    /**
     * Number drawn at the rung's left edge.
     */
    int index;
    /**
     * 0 for a normal rung, 1 for a timer, 2 for a counter, and 3 and up for the other block kinds,
     * as listed in render.
     */
    int type;
    /**
     * Shares items, rows and selectedItem with this rung, so edits to those lists reach the model
     * at once. Scalar fields only reach it through refreshPosition and the few direct writes
     * below.
     */
    RungData model;
    /**
     * Each hasLayer flag makes render draw its matching preview symbol at scrollX: K a CoilBlock,
     * L a ContactBlock, M a ContactSymbol, N a CoilSymbol, O a CounterIcon.
     */
    boolean hasLayerL;
    boolean hasLayerK;
    boolean hasLayerN;
    boolean hasLayerM;
    boolean hasLayerO;
    /**
     * Preview symbols are created only by the normal-rung constructor, or restored from a complete
     * model. On block rungs they stay null.
     */
    CoilBlock layerK;
    ContactBlock layerL;
    ContactSymbol layerM;
    CoilSymbol layerN;
    CounterIcon layerO;
    /**
     * One entry per output: entry 0 belongs to selectedItem and entry i + 1 to items.get(i). It
     * exists only on normal rungs and on rungs restored from a complete model.
     */
    public ArrayList<Integer> selectedIndexes;
    /**
     * Lower bound for scrollX in clampScroll. render keeps it one scrollStep before the end of the
     * second-to-last row, so a new branch never ends before the branch above it.
     */
    float pendingX;
    /**
     * Suffix for the next jump marker tag: "z0", then "z1", and so on. It is written back to the
     * model on each increment.
     */
    int labelCounter;

    /**
     * Builds a rung for one of the single-input math blocks (types 15, 16 and 18 to 25) or for the
     * not gate (type 36). The new block is added to its LadderState list, and elementId takes the
     * class's instanceCount as it was read before that block was built. Any other type adds no
     * block and leaves elementId and totalHeight at 0.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, int number1, int number2, int number3, boolean flag) {
        switch (type) {
            case 15:
                elementId = AbsBlock.instanceCount;
                LadderState.absBlocks.add(new AbsBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 16:
                elementId = SquareRootBlock.instanceCount;
                LadderState.sqrtBlocks.add(new SquareRootBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 18:
                elementId = ArcSineBlock.instanceCount;
                LadderState.arcSineBlocks.add(new ArcSineBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 19:
                elementId = ArcCosineBlock.instanceCount;
                LadderState.arcCosineBlocks.add(new ArcCosineBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 20:
                elementId = AtnBlock.instanceCount;
                LadderState.atnBlocks.add(new AtnBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 21:
                elementId = CosBlock.instanceCount;
                LadderState.cosBlocks.add(new CosBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 22:
                elementId = LnBlock.instanceCount;
                LadderState.lnBlocks.add(new LnBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 23:
                elementId = LogBlock.instanceCount;
                LadderState.logBlocks.add(new LogBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 24:
                elementId = SineBlock.instanceCount;
                LadderState.sineBlocks.add(new SineBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 25:
                elementId = TangentBlock.instanceCount;
                LadderState.tangentBlocks.add(new TangentBlock(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            case 36:
                elementId = NotGate.instanceCount;
                LadderState.notGates.add(new NotGate(text1, text2, text3, text4, number1, number2, number3, flag));
                break;
            default:
                break;
        }
        // Block rungs get an output coil whose two strings are "null". It must exist before
        // recalcMetrics, which reads its width for rightLimit and maxX.
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        // Every constructor starts the rung with exactly one row, so the methods that work on
        // rows.get(0) find it.
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        // The rung's height is read from the first block in that type's list. That list cannot be
        // empty here, because a block of the same type was just added to it.
        switch (type) {
            case 15:
                totalHeight = LadderState.absBlocks.get(0).getHeight();
                break;
            case 16:
                totalHeight = LadderState.sqrtBlocks.get(0).getHeight();
                break;
            case 18:
                totalHeight = LadderState.arcSineBlocks.get(0).getHeight();
                break;
            case 19:
                totalHeight = LadderState.arcCosineBlocks.get(0).getHeight();
                break;
            case 20:
                totalHeight = LadderState.atnBlocks.get(0).getHeight();
                break;
            case 21:
                totalHeight = LadderState.cosBlocks.get(0).getHeight();
                break;
            case 22:
                totalHeight = LadderState.lnBlocks.get(0).getHeight();
                break;
            case 23:
                totalHeight = LadderState.logBlocks.get(0).getHeight();
                break;
            case 24:
                totalHeight = LadderState.sineBlocks.get(0).getHeight();
                break;
            case 25:
                totalHeight = LadderState.tangentBlocks.get(0).getHeight();
                break;
            case 36:
                totalHeight = LadderState.notGates.get(0).getHeight();
                break;
            default:
                break;
        }
        index = idCounter;
        this.type = type;
        // RungData receives the same list objects, so later changes to items and rows show up in
        // the model without any copying.
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rung for a ScaleBlock. The block always goes to scaleBlocks, whatever type is
     * passed, and render only looks in scaleBlocks when the stored type is 27.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, String text6, String text7, String text8,
                boolean flag1, double value1, boolean flag2, double value2, boolean flag3, double value3, boolean flag4, double value4, int number1, int number2,
                int number3, int number4, int number5, int number6, int number7, boolean flag5) {
        elementId = ScaleBlock.instanceCount;
        LadderState.scaleBlocks.add(new ScaleBlock(text1, text2, text3, text4, text5, text6, text7, text8, flag1, value1, flag2, value2, flag3, value3, flag4, value4,
                number1, number2, number3, number4, number5, number6, number7, flag5));
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        totalHeight = LadderState.scaleBlocks.get(0).getHeight();
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rung for a LadderSymbol, which is added to scaleSimpleBlocks whatever type is
     * passed. render and removeKind26 look in that list only for type 26.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, String text6, boolean flag1, double value1,
                boolean flag2, double value2, int number1, int number2, int number3, int number4, int number5, boolean flag3) {
        elementId = LadderSymbol.instanceCount;
        LadderState.scaleSimpleBlocks.add(new LadderSymbol(text1, text2, text3, text4, text5, text6, flag1, value1, flag2, value2, number1, number2, number3, number4, number5, flag3));
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        totalHeight = LadderState.scaleSimpleBlocks.get(0).getHeight();
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rung for a two-input block: add 11, subtract 12, multiply 13, divide 14, operation
     * 17, and the gates and 34, or 35 and xor 37. Any other type adds nothing and leaves elementId
     * and totalHeight at 0.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, boolean flag1, double value, int number1,
                int number2, int number3, int number4, boolean flag2) {
        switch (type) {
            case 11:
                elementId = AddBlock.instanceCount;
                LadderState.addBlocks.add(new AddBlock(text1, text2, text3, text4, text5, flag1, value, number1, number2, number3, number4, flag2));
                break;
            case 12:
                elementId = SubtractBlock.instanceCount;
                LadderState.subtractBlocks.add(new SubtractBlock(text1, text2, text3, text4, text5, flag1, value, number1, number2, number3, number4, flag2));
                break;
            case 13:
                elementId = MulBlock.instanceCount;
                LadderState.mulBlocks.add(new MulBlock(text1, text2, text3, text4, text5, flag1, value, number1, number2, number3, number4, flag2));
                break;
            case 14:
                elementId = DivisionBlock.instanceCount;
                LadderState.divisionBlocks.add(new DivisionBlock(text1, text2, text3, text4, text5, flag1, value, number1, number2, number3, number4, flag2));
                break;
            case 17:
                elementId = OperationBlock.instanceCount;
                LadderState.operationBlocks.add(new OperationBlock(text1, text2, text3, text4, text5, flag1, value, number1, number2, number3, number4, flag2));
                break;
            case 34:
                elementId = LogicGateElement.instanceCount;
                // The gates take the value as an int, and the cast truncates toward zero: 3.9
                // reaches the gate as 3, and -3.9 as -3.
                LadderState.andGates.add(new LogicGateElement(text1, text2, text3, text4, text5, flag1, (int) value, number1, number2, number3, number4, flag2));
                break;
            case 35:
                elementId = OrGate.instanceCount;
                LadderState.orGates.add(new OrGate(text1, text2, text3, text4, text5, flag1, (int) value, number1, number2, number3, number4, flag2));
                break;
            case 37:
                elementId = XorGate.instanceCount;
                LadderState.xorGates.add(new XorGate(text1, text2, text3, text4, text5, flag1, (int) value, number1, number2, number3, number4, flag2));
                break;
            default:
                break;
        }
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        switch (type) {
            case 11:
                totalHeight = LadderState.addBlocks.get(0).getHeight();
                break;
            case 12:
                totalHeight = LadderState.subtractBlocks.get(0).getHeight();
                break;
            case 13:
                totalHeight = LadderState.mulBlocks.get(0).getHeight();
                break;
            case 14:
                totalHeight = LadderState.divisionBlocks.get(0).getHeight();
                break;
            case 17:
                totalHeight = LadderState.operationBlocks.get(0).getHeight();
                break;
            case 34:
                totalHeight = LadderState.andGates.get(0).getHeight();
                break;
            case 35:
                totalHeight = LadderState.orGates.get(0).getHeight();
                break;
            case 37:
                totalHeight = LadderState.xorGates.get(0).getHeight();
                break;
            default:
                break;
        }
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rung for a LimitElement whatever type is passed. Unlike most block rungs, its
     * output coil takes the element's first two strings. render and removeKind10 look in
     * limitElements only for type 10.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, boolean flag1, double value1, boolean flag2,
                double value2, int number1, int number2, int number3, int number4) {
        elementId = LimitElement.instanceCount;
        LadderState.limitElements.add(new LimitElement(text1, text2, text3, text4, text5, flag1, value1, flag2, value2, number1, number2, number3, number4));
        selectedItem = new OutputCoil(text1, text2, 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        totalHeight = LadderState.limitElements.get(0).getHeight();
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rung for a MaskedEqualElement whatever type is passed. The output coil takes text1
     * and text2, and render and removeKind33 match it only when type is 33.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, boolean flag1, int number1, boolean flag2,
                int number2, int number3, int number4, int number5, int number6, boolean flag3) {
        elementId = MaskedEqualElement.instanceCount;
        LadderState.maskedEqualElements.add(new MaskedEqualElement(text1, text2, text3, text4, text5, flag1, number1, flag2, number2, number3, number4, number5, number6));
        selectedItem = new OutputCoil(text1, text2, 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        totalHeight = LadderState.maskedEqualElements.get(0).getHeight();
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rotate block: type 31 rotates left, type 32 rotates right. Any other type adds
     * nothing, so elementId and totalHeight stay 0.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, boolean flag1, int number1, boolean flag2,
                int number2, int number3, int number4, int number5, int number6, boolean flag3, boolean flag4, String text6, String text7, int number7, int number8) {
        if (type == 31) {
            elementId = RotateLeftBlock.instanceCount;
            LadderState.rotateLeftBlocks.add(new RotateLeftBlock(text1, text2, text3, text4, text5, flag1, number1, flag2, number2, number3, number4, number5, number6, flag3, flag4, text6, text7, number7, number8));
        } else if (type == 32) {
            elementId = RotateRight.instanceCount;
            LadderState.rotateRightBlocks.add(new RotateRight(text1, text2, text3, text4, text5, flag1, number1, flag2, number2, number3, number4, number5, number6, flag3, flag4, text6, text7, number7, number8));
        }
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        if (type == 31) {
            totalHeight = LadderState.rotateLeftBlocks.get(0).getHeight();
        } else if (type == 32) {
            totalHeight = LadderState.rotateRightBlocks.get(0).getHeight();
        }
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a bit-shift block: type 29 shifts left, type 30 shifts right. Any other type adds
     * nothing, so elementId and totalHeight stay 0.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, String text5, boolean flag1, boolean flag2, boolean flag3,
                int number1, int number2, int number3, int number4, int number5, boolean flag4, boolean flag5, String text6, String text7, int number6, int number7) {
        if (type == 29) {
            elementId = BitShiftLeftBlock.instanceCount;
            LadderState.bitShiftLeftBlocks.add(new BitShiftLeftBlock(text1, text2, text3, text4, text5, flag1, flag2, flag3, number1, number2, number3, number4, number5, flag4, flag5, text6, text7, number6, number7));
        } else if (type == 30) {
            elementId = BitShiftRightBlock.instanceCount;
            LadderState.bitShiftRightBlocks.add(new BitShiftRightBlock(text1, text2, text3, text4, text5, flag1, flag2, flag3, number1, number2, number3, number4, number5, flag4, flag5, text6, text7, number6, number7));
        }
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        if (type == 29) {
            totalHeight = LadderState.bitShiftLeftBlocks.get(0).getHeight();
        } else if (type == 30) {
            totalHeight = LadderState.bitShiftRightBlocks.get(0).getHeight();
        }
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a comparison element: equal 3, not equal 5, less than 6, less or equal 7, greater
     * than 8, greater or equal 9. The output coil shows the element's first two strings.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, boolean flag, double value, int number1, int number2, int number3) {
        switch (type) {
            case 3:
                elementId = EqualElement.instanceCount;
                LadderState.equalElements.add(new EqualElement(text1, text2, text3, text4, flag, value, number1, number2, number3));
                break;
            case 5:
                elementId = NotEqualElement.instanceCount;
                LadderState.notEqualElements.add(new NotEqualElement(text1, text2, text3, text4, flag, value, number1, number2, number3));
                break;
            case 6:
                elementId = LessThanElement.instanceCount;
                LadderState.lessThanElements.add(new LessThanElement(text1, text2, text3, text4, flag, value, number1, number2, number3));
                break;
            case 7:
                elementId = LessEqualElement.instanceCount;
                LadderState.lessEqualElements.add(new LessEqualElement(text1, text2, text3, text4, flag, value, number1, number2, number3));
                break;
            case 8:
                elementId = GreaterThanElement.instanceCount;
                LadderState.greaterThanElements.add(new GreaterThanElement(text1, text2, text3, text4, flag, value, number1, number2, number3));
                break;
            case 9:
                elementId = GreaterEqualElement.instanceCount;
                LadderState.greaterEqualElements.add(new GreaterEqualElement(text1, text2, text3, text4, flag, value, number1, number2, number3));
                break;
            default:
                break;
        }
        selectedItem = new OutputCoil(text1, text2, 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        switch (type) {
            case 3:
                totalHeight = LadderState.equalElements.get(0).getHeight();
                break;
            case 5:
                totalHeight = LadderState.notEqualElements.get(0).getHeight();
                break;
            case 6:
                totalHeight = LadderState.lessThanElements.get(0).getHeight();
                break;
            case 7:
                totalHeight = LadderState.lessEqualElements.get(0).getHeight();
                break;
            case 8:
                totalHeight = LadderState.greaterThanElements.get(0).getHeight();
                break;
            case 9:
                totalHeight = LadderState.greaterEqualElements.get(0).getHeight();
                break;
            default:
                break;
        }
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a rung for a MoveBlock whatever type is passed. render and removeKind28 find it only
     * when type is 28.
     */
    public Rung(int top, int type, String text1, String text2, String text3, String text4, boolean flag1, double value, int number1, int number2, int number3,
                boolean flag2) {
        elementId = MoveBlock.instanceCount;
        LadderState.moveBlocks.add(new MoveBlock(text1, text2, text3, text4, flag1, value, number1, number2, number3, flag2));
        selectedItem = new OutputCoil("null", "null", 0);
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        recalcMetrics();
        scrollOffset = 0.0f;
        originX = top;
        totalHeight = LadderState.moveBlocks.get(0).getHeight();
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds an empty normal rung with one output and one row. This is the only constructor that
     * creates the preview symbols and selectedIndexes, and the only one that gives the rung a new
     * number.
     */
    public Rung(String label, String tag, float top, int selectedIndex, int kind) {
        // Set first because recalcMetrics derives rightLimit and maxX from this output's width.
        selectedItem = new OutputCoil(label, tag, kind);
        recalcMetrics();
        hasLayerL = false;
        hasLayerK = false;
        hasLayerN = false;
        hasLayerM = false;
        hasLayerO = false;
        scrollOffset = 0.0f;
        originX = top;
        // A bare rung is one row high: 110 pixels at a baseSize of 320.
        totalHeight = height;
        // render draws each preview bitmap at scrollX, so the start x of minX given here does not
        // decide where a preview appears.
        layerK = new CoilBlock(minX, "", "");
        layerL = new ContactBlock(minX, "", "");
        layerM = new ContactSymbol(minX, "", "");
        layerN = new CoilSymbol(minX, "", "");
        layerO = new CounterIcon();
        items = new ArrayList<>();
        rows = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        // Entry 0 pairs with selectedItem; addElement appends one entry for each extra output.
        selectedIndexes.add(selectedIndex);
        rows.add(new RungRow());
        pendingX = 0.0f;
        labelCounter = 0;
        // Normal rungs advance idCounter here; a block advances it when built and its rung copies it.
        int newId = idCounter + 1;
        idCounter = newId;
        index = newId;
        // Type 0 and elementId -1 mark a normal rung, so render takes the drawing path and the
        // removeKindN methods match nothing.
        type = 0;
        elementId = -1;
        model = new RungData(-1, selectedItem, items, rows, originX, totalHeight, newId, 0, extraFlags);
        // configure receives the preview symbols, pendingX, extraFlags and selectedIndexes, which
        // only this constructor creates. The RungData constructor reads them back only when the
        // model reports isComplete.
        model.configure(layerK, layerL, layerM, layerN, layerO, pendingX, extraFlags, selectedIndexes);
    }

    /**
     * Builds a timer rung. elementId takes TimerBlock.nextTimerNumber as it was read before the
     * block was built, and render and removeKind1 match it against timerNumber rather than
     * getId().
     */
    public Rung(String text1, String text2, float top, int type, String text3, String text4, String text5, String text6, String text7, String text8,
                int number1, int number2, int number3, int number4, int number5, int number6) {
        elementId = TimerBlock.nextTimerNumber;
        LadderState.timerBlocks.add(new TimerBlock(text1, text2, text3, text4, text5, text6, text7, text8, number1, number2, number3, number4, number5, number6));
        selectedItem = new OutputCoil(text1, text2, 0);
        recalcMetrics();
        hasLayerL = false;
        hasLayerK = false;
        hasLayerM = false;
        hasLayerN = false;
        hasLayerO = false;
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        scrollOffset = 0.0f;
        originX = top;
        // Timer height is read from the height field of the first timer in the list, which exists
        // because one was just added.
        totalHeight = LadderState.timerBlocks.get(0).height;
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a counter rung from the shorter argument list. It passes "null" for four of the
     * block's strings and 0 for its last number, and keeps number1 in extraFlags. render and
     * removeKind2 match elementId against blockIndex.
     */
    public Rung(String text1, String text2, String text3, String text4, float top, int type, String text5, String text6, String text7, String text8,
                int number1, int number2, int number3, int number4, int number5) {
        elementId = CounterBlock.nextBlockIndex;
        extraFlags = number1;
        LadderState.counterBlocks.add(new CounterBlock(text1, text2, text3, text4, "null", "null", text5, text6, "null", "null", text7, text8, number1, number2, number3, number4, number5, 0));
        selectedItem = new OutputCoil(text1, text2, 0);
        recalcMetrics();
        hasLayerL = false;
        hasLayerK = false;
        hasLayerN = false;
        hasLayerM = false;
        hasLayerO = false;
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        scrollOffset = 0.0f;
        originX = top;
        // Fixed height of 310 * baseSize / 320, for example 310 pixels at a baseSize of 320.
        totalHeight = LadderState.baseSize * 310.0f / 320.0f;
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, top, totalHeight, index, type, extraFlags);
    }

    /**
     * Builds a counter rung from the full argument list. Its height is the fixed 310 * baseSize /
     * 320 plus the height of the first counter's reset contact.
     */
    public Rung(String text1, String text2, String text3, String text4, String text5, String text6, float top, int type, String text7, String text8,
                String text9, String text10, String text11, String text12, int number1, int number2, int number3, int number4, int number5, int number6) {
        elementId = CounterBlock.nextBlockIndex;
        extraFlags = number1;
        LadderState.counterBlocks.add(new CounterBlock(text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, number1, number2, number3, number4, number5, number6));
        selectedItem = new OutputCoil(text1, text2, 0);
        recalcMetrics();
        hasLayerL = false;
        hasLayerK = false;
        hasLayerM = false;
        hasLayerN = false;
        hasLayerO = false;
        items = new ArrayList<>();
        rows = new ArrayList<>();
        rows.add(new RungRow());
        scrollOffset = 0.0f;
        originX = top;
        totalHeight = LadderState.baseSize * 310.0f / 320.0f;
        totalHeight = totalHeight + LadderState.counterBlocks.get(0).resetContact.height;
        index = idCounter;
        this.type = type;
        model = new RungData(elementId, selectedItem, items, rows, originX, totalHeight, index, type, extraFlags);
    }

    /**
     * Rebuilds a rung from a saved model and shares the model's lists. The hasLayer flags,
     * collided and scrollX keep their defaults (false and 0). Preview symbols, pendingX,
     * labelCounter and selectedIndexes come back only when isComplete is true; otherwise they stay
     * null or 0.
     */
    public Rung(RungData data) {
        model = data;
        elementId = data.elementId;
        selectedItem = data.selectedItem;
        items = data.items;
        rows = data.rows;
        scrollOffset = 0.0f;
        originX = data.originX;
        totalHeight = data.totalHeight;
        index = data.index;
        type = data.type;
        extraFlags = data.extraFlags;
        if (data.isComplete()) {
            layerK = model.layerK;
            layerL = model.layerL;
            layerM = model.layerM;
            layerN = model.layerN;
            layerO = model.layerO;
            pendingX = model.pendingX;
            labelCounter = model.labelCounter;
            selectedIndexes = model.selectedIndexes;
        }
        // Runs last because recalcMetrics needs the restored selectedItem's width.
        recalcMetrics();
    }

    /**
     * Update the rung symbols signals depending on the flags value
     */
    private void updateRungSignals() {
        // For each entry of each row, kind selects the symbol list: 'a' coilBlocks, 'b'
        // contactBlocks, 'c' coilSymbols, 'd' contactSymbols. typeIndexes picks the symbol in that
        // list, and sourceIndexes picks the element of LadderState.project whose state is copied.
        // 'z' markers and disabled symbols are skipped.
        int rowCount = rows.size();
        if (rowCount > 0) {
            for (int y = 0; y < rowCount; y++) {
                int tagsCount = rows.get(y).kinds.size();
                if (tagsCount > 0) {
                    for (int z = 0; z < tagsCount; z++) {
                        char kind = rows.get(y).kinds.get(z);
                        if (kind == 'a') {
                            int idx = rows.get(y).typeIndexes.get(z);
                            int flagIdx = rows.get(y).sourceIndexes.get(z);
                            if (!rows.get(y).coilBlocks.get(idx).isDisabled()) {
                                // Coil and contact blocks take the state through their powered
                                // field; the two symbol classes take it through setEnergized.
                                rows.get(y).coilBlocks.get(idx).powered = LadderState.project.elements.get(flagIdx).state;
                            }
                        } else if (kind == 'b') {
                            int idx = rows.get(y).typeIndexes.get(z);
                            int flagIdx = rows.get(y).sourceIndexes.get(z);
                            if (!rows.get(y).contactBlocks.get(idx).isDisabled()) {
                                rows.get(y).contactBlocks.get(idx).powered = LadderState.project.elements.get(flagIdx).state;
                            }
                        } else if (kind == 'c') {
                            int idx = rows.get(y).typeIndexes.get(z);
                            int flagIdx = rows.get(y).sourceIndexes.get(z);
                            if (!rows.get(y).coilSymbols.get(idx).isDisabled()) {
                                rows.get(y).coilSymbols.get(idx).setEnergized(LadderState.project.elements.get(flagIdx).state);
                            }
                        } else if (kind == 'd') {
                            int idx = rows.get(y).typeIndexes.get(z);
                            int flagIdx = rows.get(y).sourceIndexes.get(z);
                            if (!rows.get(y).contactSymbols.get(idx).isDisabled()) {
                                rows.get(y).contactSymbols.get(idx).setEnergized(LadderState.project.elements.get(flagIdx).state);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Number of rows of outputs the current height holds, rounded. At a baseSize of 320, a height
     * of 110 gives round(1.1) = 1 and a height of 210 gives 2.
     */
    private int visibleCellCount() {
        return Math.round(totalHeight / cellSize);
    }

    /**
     * Removes this rung's arc-cosine block from LadderState.arcCosineBlocks, found by comparing
     * getId() with elementId. It does nothing unless type is 19 and some block matches. If ids
     * repeat, the last match is the one removed, because the scan keeps the latest index.
     */
    public void removeKind19() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 19 && LadderState.arcCosineBlocks.size() > 0) {
            for (int k = 0; k < LadderState.arcCosineBlocks.size(); k++) {
                if (LadderState.arcCosineBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.arcCosineBlocks.remove(itemIndex);
        }
    }

    /**
     * Keeps the insertion cursor inside the editable area and snaps it next to existing elements.
     */
    public boolean clampScroll() {
        // span is one cell width truncated to int. At a baseSize of 320 (halfCell 50) it is 100,
        // so the left bound minX + span is 143.
        int widthX2 = (int) (halfCell * 2.0f);
        // scrollX is never allowed below pendingX. render keeps pendingX one scrollStep before the
        // previous branch's end, so the new branch, drawn one step further, ends no earlier than
        // that branch.
        if (scrollX < pendingX) {
            scrollX = pendingX;
        }
        float span = widthX2;
        boolean moved = true;
        if (scrollX > maxX + span) {
            scrollX = maxX + span;
        } else if (scrollX < minX + span) {
            // Near the left edge the cursor goes just past the first element, provided that
            // element sits at or before minX + span. Positions are kept sorted by sortRow, so
            // get(0) is the leftmost element. Example: first element at 43 and scrollX 100 give a
            // target of 143; 100 < 143, so scrollX becomes 143.
            if (rows.get(0).positions.size() > 0) {
                int firstX = rows.get(0).positions.get(0);
                if (!(firstX <= minX + span)) {
                    scrollX = minX + span;
                    return moved;
                }
                float target = firstX + widthX2;
                if (!(scrollX < target)) {
                    // The cursor is at or past the first element's right edge but still left of
                    // minX + span, so it is pushed up to that bound.
                    scrollX = minX + span;
                    return moved;
                }
                scrollX = target;
            } else {
                scrollX = minX + span;
            }
        } else {
            // Inside the range, a cursor in the left half of an element's cell snaps to its left
            // edge, and one in the right half snaps to its right edge. With halfCell 50 and an
            // element at 200, scrollX 220 becomes 200 and 260 becomes 300. In this branch, moved
            // reports whether any snap happened. The two clamping branches above report true even
            // when scrollX ends where it started.
            int posSize = rows.get(0).positions.size();
            moved = false;
            if (posSize > 0) {
                for (int i = 0; i < posSize; i++) {
                    float posX1 = rows.get(0).positions.get(i);
                    float posX2 = posX1 + span;
                    float midPoint = halfCell + posX1;
                    if (posX1 <= scrollX && scrollX < midPoint) {
                        scrollX = posX1;
                    } else {
                        if (!(posX2 > scrollX) || !(scrollX >= midPoint)) {
                            continue;
                        }
                        scrollX = posX2;
                    }
                    moved = true;
                }
            }
        }
        return moved;
    }

    /**
     * Removes this rung's add block (type 11) from LadderState.addBlocks by matching getId() with
     * elementId. When ids repeat, the last match is removed.
     */
    public void removeKind11() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 11 && LadderState.addBlocks.size() > 0) {
            for (int k = 0; k < LadderState.addBlocks.size(); k++) {
                if (LadderState.addBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.addBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's and gate (type 34) from LadderState.andGates. The match is on getId()
     * against elementId, and the last match wins.
     */
    public void removeKind34() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 34 && LadderState.andGates.size() > 0) {
            for (int k = 0; k < LadderState.andGates.size(); k++) {
                if (LadderState.andGates.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.andGates.remove(itemIndex);
        }
    }

    /**
     * Copies into the model the scalar fields that change after construction. List contents need
     * no copy, because the model holds the same list objects.
     */
    public void refreshPosition() {
        model.setTotalHeight(totalHeight);
        model.setIndex(index);
        model.pendingX = pendingX;
    }

    /**
     * Removes this rung's arc-sine block (type 18) from LadderState.arcSineBlocks, choosing the
     * last block whose getId() equals elementId.
     */
    public void removeKind18() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 18 && LadderState.arcSineBlocks.size() > 0) {
            for (int k = 0; k < LadderState.arcSineBlocks.size(); k++) {
                if (LadderState.arcSineBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.arcSineBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's block from LadderState.atnBlocks when type is 20, using the last block
     * whose getId() equals elementId.
     */
    public void removeKind20() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 20 && LadderState.atnBlocks.size() > 0) {
            for (int k = 0; k < LadderState.atnBlocks.size(); k++) {
                if (LadderState.atnBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.atnBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's left bit-shift block (type 29) from LadderState.bitShiftLeftBlocks,
     * matched by getId(). It does nothing if no block matches.
     */
    public void removeKind29() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 29 && LadderState.bitShiftLeftBlocks.size() > 0) {
            for (int k = 0; k < LadderState.bitShiftLeftBlocks.size(); k++) {
                if (LadderState.bitShiftLeftBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.bitShiftLeftBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's right bit-shift block (type 30) from LadderState.bitShiftRightBlocks,
     * matched by getId() against elementId.
     */
    public void removeKind30() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 30 && LadderState.bitShiftRightBlocks.size() > 0) {
            for (int k = 0; k < LadderState.bitShiftRightBlocks.size(); k++) {
                if (LadderState.bitShiftRightBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.bitShiftRightBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's cosine block (type 21) from LadderState.cosBlocks. If several blocks
     * share the id, the last of them goes.
     */
    public void removeKind21() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 21 && LadderState.cosBlocks.size() > 0) {
            for (int k = 0; k < LadderState.cosBlocks.size(); k++) {
                if (LadderState.cosBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.cosBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's counter (type 2). Counters are matched by blockIndex rather than
     * getId(), which is the same field the counter constructors store in elementId.
     */
    public void removeKind2() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 2 && LadderState.counterBlocks.size() > 0) {
            for (int k = 0; k < LadderState.counterBlocks.size(); k++) {
                if (LadderState.counterBlocks.get(k).blockIndex == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.counterBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's division block (type 14) from LadderState.divisionBlocks, matched by
     * getId().
     */
    public void removeKind14() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 14 && LadderState.divisionBlocks.size() > 0) {
            for (int k = 0; k < LadderState.divisionBlocks.size(); k++) {
                if (LadderState.divisionBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.divisionBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's equal element (type 3) from LadderState.equalElements, matched by
     * getId() against elementId.
     */
    public void removeKind3() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 3 && LadderState.equalElements.size() > 0) {
            for (int k = 0; k < LadderState.equalElements.size(); k++) {
                if (LadderState.equalElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.equalElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's greater-or-equal element (type 9) from LadderState.greaterEqualElements.
     * The last matching id wins.
     */
    public void removeKind9() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 9 && LadderState.greaterEqualElements.size() > 0) {
            for (int k = 0; k < LadderState.greaterEqualElements.size(); k++) {
                if (LadderState.greaterEqualElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.greaterEqualElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's greater-than element (type 8) from LadderState.greaterThanElements,
     * matched by getId().
     */
    public void removeKind8() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 8 && LadderState.greaterThanElements.size() > 0) {
            for (int k = 0; k < LadderState.greaterThanElements.size(); k++) {
                if (LadderState.greaterThanElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.greaterThanElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's less-or-equal element (type 7) from LadderState.lessEqualElements,
     * matched by getId().
     */
    public void removeKind7() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 7 && LadderState.lessEqualElements.size() > 0) {
            for (int k = 0; k < LadderState.lessEqualElements.size(); k++) {
                if (LadderState.lessEqualElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.lessEqualElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's less-than element (type 6) from LadderState.lessThanElements. It does
     * nothing when the list is empty or no id matches.
     */
    public void removeKind6() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 6 && LadderState.lessThanElements.size() > 0) {
            for (int k = 0; k < LadderState.lessThanElements.size(); k++) {
                if (LadderState.lessThanElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.lessThanElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's limit element (type 10) from LadderState.limitElements, matched by
     * getId() against elementId.
     */
    public void removeKind10() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 10 && LadderState.limitElements.size() > 0) {
            for (int k = 0; k < LadderState.limitElements.size(); k++) {
                if (LadderState.limitElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.limitElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's block from LadderState.lnBlocks when type is 22, choosing the last block
     * whose getId() equals elementId.
     */
    public void removeKind22() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 22 && LadderState.lnBlocks.size() > 0) {
            for (int k = 0; k < LadderState.lnBlocks.size(); k++) {
                if (LadderState.lnBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.lnBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's block from LadderState.logBlocks when type is 23, matched by getId().
     */
    public void removeKind23() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 23 && LadderState.logBlocks.size() > 0) {
            for (int k = 0; k < LadderState.logBlocks.size(); k++) {
                if (LadderState.logBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.logBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's masked-equal element (type 33) from LadderState.maskedEqualElements,
     * matched by getId().
     */
    public void removeKind33() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 33 && LadderState.maskedEqualElements.size() > 0) {
            for (int k = 0; k < LadderState.maskedEqualElements.size(); k++) {
                if (LadderState.maskedEqualElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.maskedEqualElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's move block (type 28) from LadderState.moveBlocks, matched by getId()
     * against elementId.
     */
    public void removeKind28() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 28 && LadderState.moveBlocks.size() > 0) {
            for (int k = 0; k < LadderState.moveBlocks.size(); k++) {
                if (LadderState.moveBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.moveBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's multiply block (type 13) from LadderState.mulBlocks. The last matching
     * id wins.
     */
    public void removeKind13() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 13 && LadderState.mulBlocks.size() > 0) {
            for (int k = 0; k < LadderState.mulBlocks.size(); k++) {
                if (LadderState.mulBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.mulBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's not gate (type 36) from LadderState.notGates, matched by getId().
     */
    public void removeKind36() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 36 && LadderState.notGates.size() > 0) {
            for (int k = 0; k < LadderState.notGates.size(); k++) {
                if (LadderState.notGates.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.notGates.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's not-equal element (type 5) from LadderState.notEqualElements, matched by
     * getId().
     */
    public void removeKind5() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 5 && LadderState.notEqualElements.size() > 0) {
            for (int k = 0; k < LadderState.notEqualElements.size(); k++) {
                if (LadderState.notEqualElements.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.notEqualElements.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's or gate (type 35) from LadderState.orGates, matched by getId() against
     * elementId.
     */
    public void removeKind35() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 35 && LadderState.orGates.size() > 0) {
            for (int k = 0; k < LadderState.orGates.size(); k++) {
                if (LadderState.orGates.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.orGates.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's rotate-left block (type 31) from LadderState.rotateLeftBlocks, matched
     * by getId().
     */
    public void removeKind31() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 31 && LadderState.rotateLeftBlocks.size() > 0) {
            for (int k = 0; k < LadderState.rotateLeftBlocks.size(); k++) {
                if (LadderState.rotateLeftBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.rotateLeftBlocks.remove(itemIndex);
        }
    }

    /**
     * Removes this rung's rotate-right block (type 32) from LadderState.rotateRightBlocks, matched
     * by getId().
     */
    public void removeKind32() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 32 && LadderState.rotateRightBlocks.size() > 0) {
            for (int k = 0; k < LadderState.rotateRightBlocks.size(); k++) {
                if (LadderState.rotateRightBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.rotateRightBlocks.remove(itemIndex);
        }
    }

    /**
     * For type 0, draws the whole rung into a new bitmap as wide as the screen and totalHeight
     * high. For any other type, returns the bitmap of the block this rung stands for. For normal
     * rungs it also moves scrollX, pendingX and the last row's endX as a side effect.
     */
    public Bitmap render() {
        Paint vPaint = new Paint();
        // Bitmap.createBitmap throws when a rounded size is 0. This call therefore needs a
        // positive width and totalHeight for every type, block rungs included, even though their
        // bitmap is thrown away.
        Bitmap output = Bitmap.createBitmap(Math.round(width), Math.round(totalHeight), Bitmap.Config.ARGB_8888);
        Canvas vCanvas = new Canvas(output);
        vCanvas.drawColor(Color.WHITE);
        int ledColor;
        // In colorMode 1, energised wires and symbols get a separate colour. In any other mode
        // they are drawn black like everything else.
        if (LadderState.colorMode == 1) {
            ledColor = Color.argb(255, 0, 46, 255);
        } else {
            ledColor = Color.BLACK;
        }
        if (type == 0) {//Normal rung
            vPaint.setStyle(Paint.Style.FILL);
            vPaint.setColor(ledColor);
            vPaint.setStrokeWidth(lineStroke);
            // Draws the left rail down to height, then the main wire along topMargin across the
            // full width. The output bitmap at rightLimit is drawn afterwards, over the wire's
            // right end.
            vCanvas.drawLine(leftMargin, 0.0f, leftMargin, height, vPaint);
            vCanvas.drawLine(leftMargin, topMargin, width, topMargin, vPaint);
            vCanvas.drawBitmap(selectedItem.render(), rightLimit, 0.0f, vPaint);

            vPaint.setTextSize(textSize);
            vPaint.setColor(Color.BLACK);
            vPaint.setTextAlign(Paint.Align.CENTER);
            // The rung number is centred in the left margin, left of the rail.
            vCanvas.drawText("" + index, leftMargin / 2.0f, labelY, vPaint);

            // States are copied in before row 0 is drawn, so the wire colours below show this
            // frame's values.
            updateRungSignals();

            // Each row-0 element draws the wire from its x to rightLimit in its own state colour,
            // then its bitmap. Elements are sorted left to right, so each later element overdraws
            // everything right of it, and the stretch after each element ends up showing that
            // element's state.
            int rowSize = rows.get(0).kinds.size();
            if (rowSize > 0) {
                for (int i = 0; i < rowSize; i++) {
                    char kind = rows.get(0).kinds.get(i);
                    vPaint.setColor(Color.BLACK);
                    float staticX;
                    Bitmap borrowedBitmap;
                    if (kind == 'a') {
                        staticX = rows.get(0).screenPositions.get(i);
                        int tagIndex = rows.get(0).typeIndexes.get(i);
                        if (rows.get(0).coilBlocks.get(tagIndex).active) {
                            vPaint.setColor(ledColor);
                        }
                        vCanvas.drawLine(staticX, topMargin, rightLimit, topMargin, vPaint);
                        borrowedBitmap = rows.get(0).coilBlocks.get(tagIndex).render();
                    } else if (kind == 'b') {
                        staticX = rows.get(0).screenPositions.get(i);
                        int selectIndex = rows.get(0).typeIndexes.get(i);
                        if (rows.get(0).contactBlocks.get(selectIndex).inputOn) {
                            vPaint.setColor(ledColor);
                        }
                        vCanvas.drawLine(staticX, topMargin, rightLimit, topMargin, vPaint);
                        borrowedBitmap = rows.get(0).contactBlocks.get(selectIndex).render();
                    } else if (kind == 'c') {
                        staticX = rows.get(0).screenPositions.get(i);
                        int selectIndex = rows.get(0).typeIndexes.get(i);
                        if (rows.get(0).coilSymbols.get(selectIndex).isPowered()) {
                            vPaint.setColor(ledColor);
                        }
                        vCanvas.drawLine(staticX, topMargin, rightLimit, topMargin, vPaint);
                        borrowedBitmap = rows.get(0).coilSymbols.get(selectIndex).render();
                    } else if (kind == 'd') {
                        staticX = rows.get(0).screenPositions.get(i);
                        int selectIndex = rows.get(0).typeIndexes.get(i);
                        if (rows.get(0).contactSymbols.get(selectIndex).isPowered()) {
                            vPaint.setColor(ledColor);
                        }
                        vCanvas.drawLine(staticX, topMargin, rightLimit, topMargin, vPaint);
                        borrowedBitmap = rows.get(0).contactSymbols.get(selectIndex).render();
                    } else {
                        // A 'z' marker draws no symbol. If the branch row it points to through
                        // branchRefs is enabled, the main wire from that row's endX to rightLimit
                        // is coloured, over whatever the elements drew there.
                        if (kind == 'z') {//Branch marker
                            int rowNo = rows.get(0).branchRefs.get(i);
                            if (rows.get(rowNo).jumpEnabled) {
                                vPaint.setColor(ledColor);
                                vCanvas.drawLine(rows.get(rowNo).endX, topMargin, rightLimit, topMargin, vPaint);
                            }
                        }
                        continue;
                    }
                    vCanvas.drawBitmap(borrowedBitmap, staticX, 0.0f, vPaint);
                }
            }

            if (items.size() > 0) {//Tests if there are other outputs
                int itemsCount = items.size();
                for (int i = 0; i < itemsCount; i++) {
                    // Item i sits (i + 1) of its own heights below the top, so item 0 lies
                    // directly under selectedItem.
                    float symbolY = (i + 1) * items.get(i).height;
                    vCanvas.drawBitmap(items.get(i).render(), rightLimit, symbolY, vPaint);
                }
                //Draw the right vertical line
                vPaint.setColor(Color.BLACK);
                if (selectedItem.isOn()) {
                    vPaint.setColor(ledColor);
                }
                // The right rail runs from the main wire down past the last output and is coloured
                // by selectedItem's state. Example: two extra outputs, cellSize 100, topMargin 60
                // and gapHeight 3 give a rail ending at 263.
                vCanvas.drawLine(rightLimit, topMargin, rightLimit, cellSize * itemsCount + topMargin + gapHeight, vPaint);
            }

            if (hasLayerO) {
                // clampScroll runs first, so the counter icon lands on a free slot boundary and
                // never left of pendingX.
                clampScroll();
                vCanvas.drawBitmap(layerO.render(), scrollX, 0.0f, vPaint);
            }

            if (hasLayerK) {
                // Each enabled preview runs adjustScroll, which can set collided. The flash or
                // highlight is requested for one frame, and collided is cleared once the symbol is
                // drawn.
                adjustScroll();
                if (collided) {
                    layerK.flash();
                    vCanvas.drawBitmap(layerK.render(), scrollX, 0.0f, vPaint);
                    collided = false;
                } else {
                    vCanvas.drawBitmap(layerK.render(), scrollX, 0.0f, vPaint);
                }
            }

            if (hasLayerL) {
                adjustScroll();
                if (collided) {
                    layerL.flash();
                    vCanvas.drawBitmap(layerL.render(), scrollX, 0.0f, vPaint);
                    collided = false;
                } else {
                    vCanvas.drawBitmap(layerL.render(), scrollX, 0.0f, vPaint);
                }
            }

            if (hasLayerN) {
                adjustScroll();
                if (collided) {
                    layerN.requestHighlight();
                    vCanvas.drawBitmap(layerN.render(), scrollX, 0.0f, vPaint);
                    collided = false;
                } else {
                    vCanvas.drawBitmap(layerN.render(), scrollX, 0.0f, vPaint);
                }
            }

            if (hasLayerM) {
                adjustScroll();
                if (collided) {
                    layerM.requestHighlight();
                    vCanvas.drawBitmap(layerM.render(), scrollX, 0.0f, vPaint);
                    collided = false;
                } else {
                    vCanvas.drawBitmap(layerM.render(), scrollX, 0.0f, vPaint);
                }
            }

            if (rows.size() > 1) {
                int rowSize2 = rows.size();

                // While a new branch is being drawn (hasLayerO, which addRow sets), the last row's
                // end is set to the snapped cursor plus one scrollStep on every frame. The
                // branch's stored length therefore comes from this drawing.
                if (hasLayerO) {
                    vPaint.setColor(Color.BLACK);
                    scrollX += scrollStep;
                    float lastRow = rowSize2 - 1;
                    vCanvas.drawLine(leftMargin, cellSize * lastRow + topMargin, scrollX, topMargin + cellSize * lastRow, vPaint);
                    vCanvas.drawLine(scrollX, cellSize * lastRow, scrollX, topMargin + cellSize * lastRow + gapHeight, vPaint);
                    rows.get(rowSize2 - 1).endX = scrollX;
                }

                vPaint.setColor(ledColor);
                // previousFlag starts at row 1's endX, so row 1 always takes the same-end path
                // below. There, both of its start points equal topMargin.
                float previousFlag = rows.get(1).endX;
                for (int row = 1; row < rowSize2; row++) {
                    vPaint.setStrokeWidth(lineStroke);

                    vPaint.setColor(ledColor);
                    // Each branch draws the left rail from its own row down to the bottom of the
                    // rung, in the energised colour.
                    vCanvas.drawLine(leftMargin, cellSize * row, leftMargin, totalHeight, vPaint);

                    vPaint.setColor(Color.BLACK);
                    float startX;
                    float startY;
                    float endX;
                    float endY;

                    // In colorMode 1, when a row ends at the same x as the row before it, a row
                    // that is not enabled draws its join only from that row's level down, so it
                    // does not paint black over a coloured join from above. A row with a new end
                    // x, or an enabled row, draws its join from the main wire down.
                    if (LadderState.colorMode == 1) {
                        if (previousFlag != rows.get(row).endX) {
                            previousFlag = rows.get(row).endX;
                            if (rows.get(row).jumpEnabled) {
                                vPaint.setColor(ledColor);
                            }
                            startX = rows.get(row).endX;
                            startY = topMargin;
                            endX = rows.get(row).endX;
                            endY = topMargin + cellSize * row + gapHeight;
                        } else {
                            if (!rows.get(row).jumpEnabled) {
                                startX = rows.get(row).endX;
                                startY = cellSize * (row - 1) + topMargin;
                            } else {
                                vPaint.setColor(ledColor);
                                startX = rows.get(row).endX;
                                startY = topMargin;
                            }
                            endX = rows.get(row).endX;
                            endY = topMargin + cellSize * row + gapHeight;
                        }
                    } else {
                        // In the other colour mode, every join runs from the main wire down in
                        // black.
                        startX = rows.get(row).endX;
                        startY = topMargin;
                        endX = rows.get(row).endX;
                        endY = topMargin + cellSize * row + gapHeight;
                    }
                    vCanvas.drawLine(startX, startY, endX, endY, vPaint);

                    // The branch wire reuses the paint set for the join, so it is coloured only
                    // when its join was.
                    vCanvas.drawLine(leftMargin, cellSize * row + topMargin, rows.get(row).endX, cellSize * row + topMargin, vPaint);

                    // The same value is written on every pass. With three rows, row 1 ending at
                    // 400 and scrollStep 2, pendingX becomes 398; with two rows it is 0, which
                    // places no bound.
                    if (rowSize2 > 2) {
                        pendingX = rows.get(rowSize2 - 2).endX - scrollStep;
                    } else {
                        pendingX = 0.0f;
                    }

                    // Branch symbols are drawn at their own stored x, with their top at the row's
                    // top, cellSize * row.
                    if (rows.get(row).coilBlocks.size() > 0) {
                        for (int z = 0; z < rows.get(row).coilBlocks.size(); z++) {
                            vCanvas.drawBitmap(rows.get(row).coilBlocks.get(z).render(), rows.get(row).coilBlocks.get(z).value, cellSize * row, vPaint);
                        }
                    }

                    if (rows.get(row).contactBlocks.size() > 0) {
                        for (int z = 0; z < rows.get(row).contactBlocks.size(); z++) {
                            vCanvas.drawBitmap(rows.get(row).contactBlocks.get(z).render(), rows.get(row).contactBlocks.get(z).value, cellSize * row, vPaint);
                        }
                    }

                    if (rows.get(row).coilSymbols.size() > 0) {
                        for (int z = 0; z < rows.get(row).coilSymbols.size(); z++) {
                            vCanvas.drawBitmap(rows.get(row).coilSymbols.get(z).render(), rows.get(row).coilSymbols.get(z).getValue(), cellSize * row, vPaint);
                        }
                    }

                    if (rows.get(row).contactSymbols.size() > 0) {
                        for (int z = 0; z < rows.get(row).contactSymbols.size(); z++) {
                            vCanvas.drawBitmap(rows.get(row).contactSymbols.get(z).render(), rows.get(row).contactSymbols.get(z).getValue(), cellSize * row, vPaint);
                        }
                    }
                }
            } else if (items.size() > 0) {
                //Draw the left vertical line
                vPaint.setColor(ledColor);
                // With only the main row and at least one extra output, the left rail is extended
                // over the full height to run alongside the stacked outputs.
                vCanvas.drawLine(leftMargin, 0.0f, leftMargin, totalHeight, vPaint);
            }

        } else {
            // Each block list is searched for the entry whose id equals elementId, and the last
            // match is rendered. Timers match on timerNumber and counters on blockIndex; every
            // other kind matches on getId().
            if (type == 1) {//TimerBlock
                int count = LadderState.timerBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.timerBlocks.get(i).timerNumber) {
                        cachedBitmap = LadderState.timerBlocks.get(i).render();
                    }
                }
            } else if (type == 2) {//CounterBlock
                int count = LadderState.counterBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.counterBlocks.get(i).blockIndex) {
                        cachedBitmap = LadderState.counterBlocks.get(i).render();
                    }
                }
            } else if (type == 3) {
                int count = LadderState.equalElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.equalElements.get(i).getId()) {
                        cachedBitmap = LadderState.equalElements.get(i).render();
                    }
                }
            } else if (type == 5) {
                int count = LadderState.notEqualElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.notEqualElements.get(i).getId()) {
                        cachedBitmap = LadderState.notEqualElements.get(i).render();
                    }
                }
            } else if (type == 6) {
                int count = LadderState.lessThanElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.lessThanElements.get(i).getId()) {
                        cachedBitmap = LadderState.lessThanElements.get(i).render();
                    }
                }
            } else if (type == 7) {
                int count = LadderState.lessEqualElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.lessEqualElements.get(i).getId()) {
                        cachedBitmap = LadderState.lessEqualElements.get(i).render();
                    }
                }
            } else if (type == 8) {
                int count = LadderState.greaterThanElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.greaterThanElements.get(i).getId()) {
                        cachedBitmap = LadderState.greaterThanElements.get(i).render();
                    }
                }
            } else if (type == 9) {
                int count = LadderState.greaterEqualElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.greaterEqualElements.get(i).getId()) {
                        cachedBitmap = LadderState.greaterEqualElements.get(i).render();
                    }
                }
            } else if (type == 10) {
                int count = LadderState.limitElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.limitElements.get(i).getId()) {
                        cachedBitmap = LadderState.limitElements.get(i).render();
                    }
                }
            } else if (type == 11) {
                int count = LadderState.addBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.addBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.addBlocks.get(i).render();
                    }
                }
            } else if (type == 12) {
                int count = LadderState.subtractBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.subtractBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.subtractBlocks.get(i).render();
                    }
                }
            } else if (type == 13) {
                int count = LadderState.mulBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.mulBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.mulBlocks.get(i).render();
                    }
                }
            } else if (type == 14) {
                int count = LadderState.divisionBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.divisionBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.divisionBlocks.get(i).render();
                    }
                }
            } else if (type == 15) {
                int count = LadderState.absBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.absBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.absBlocks.get(i).render();
                    }
                }
            } else if (type == 16) {
                int count = LadderState.sqrtBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.sqrtBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.sqrtBlocks.get(i).render();
                    }
                }
            } else if (type == 17) {
                int count = LadderState.operationBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.operationBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.operationBlocks.get(i).render();
                    }
                }
            } else if (type == 18) {
                int count = LadderState.arcSineBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.arcSineBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.arcSineBlocks.get(i).render();
                    }
                }
            } else if (type == 19) {
                int count = LadderState.arcCosineBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.arcCosineBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.arcCosineBlocks.get(i).render();
                    }
                }
            } else if (type == 20) {
                int count = LadderState.atnBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.atnBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.atnBlocks.get(i).render();
                    }
                }
            } else if (type == 21) {
                int count = LadderState.cosBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.cosBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.cosBlocks.get(i).render();
                    }
                }
            } else if (type == 22) {
                int count = LadderState.lnBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.lnBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.lnBlocks.get(i).render();
                    }
                }
            } else if (type == 23) {
                int count = LadderState.logBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.logBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.logBlocks.get(i).render();
                    }
                }
            } else if (type == 24) {
                int count = LadderState.sineBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.sineBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.sineBlocks.get(i).render();
                    }
                }
            } else if (type == 25) {
                int count = LadderState.tangentBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.tangentBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.tangentBlocks.get(i).render();
                    }
                }
            } else if (type == 26) {
                int count = LadderState.scaleSimpleBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.scaleSimpleBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.scaleSimpleBlocks.get(i).render();
                    }
                }
            } else if (type == 27) {
                int count = LadderState.scaleBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.scaleBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.scaleBlocks.get(i).render();
                    }
                }
            } else if (type == 28) {
                int count = LadderState.moveBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.moveBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.moveBlocks.get(i).render();
                    }
                }
            } else if (type == 29) {
                int count = LadderState.bitShiftLeftBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.bitShiftLeftBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.bitShiftLeftBlocks.get(i).render();
                    }
                }
            } else if (type == 30) {
                int count = LadderState.bitShiftRightBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.bitShiftRightBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.bitShiftRightBlocks.get(i).render();
                    }
                }
            } else if (type == 31) {
                int count = LadderState.rotateLeftBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.rotateLeftBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.rotateLeftBlocks.get(i).render();
                    }
                }
            } else if (type == 32) {
                int count = LadderState.rotateRightBlocks.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.rotateRightBlocks.get(i).getId()) {
                        cachedBitmap = LadderState.rotateRightBlocks.get(i).render();
                    }
                }
            } else if (type == 33) {
                int count = LadderState.maskedEqualElements.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.maskedEqualElements.get(i).getId()) {
                        cachedBitmap = LadderState.maskedEqualElements.get(i).render();
                    }
                }
            } else if (type == 34) {
                int count = LadderState.andGates.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.andGates.get(i).getId()) {
                        cachedBitmap = LadderState.andGates.get(i).render();
                    }
                }
            } else if (type == 35) {
                int count = LadderState.orGates.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.orGates.get(i).getId()) {
                        cachedBitmap = LadderState.orGates.get(i).render();
                    }
                }
            } else if (type == 36) {
                int count = LadderState.notGates.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.notGates.get(i).getId()) {
                        cachedBitmap = LadderState.notGates.get(i).render();
                    }
                }
            } else if (type == 37) {
                int count = LadderState.xorGates.size();
                for (int i = 0; i < count; i++) {
                    if (elementId == LadderState.xorGates.get(i).getId()) {
                        cachedBitmap = LadderState.xorGates.get(i).render();
                    }
                }
            }
            // The white bitmap made above is dropped. If no block matched, the bitmap from an
            // earlier call is returned, which is null on a new or deserialised rung.
            output = cachedBitmap;
        }
        return output;
    }

    /**
     * Removes this rung's block from LadderState.scaleSimpleBlocks when type is 26, matched by
     * getId().
     */
    public void removeKind26() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 26 && LadderState.scaleSimpleBlocks.size() > 0) {
            for (int k = 0; k < LadderState.scaleSimpleBlocks.size(); k++) {
                if (LadderState.scaleSimpleBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.scaleSimpleBlocks.remove(itemIndex);
        }
    }

    /**
     * Adds an extra output below the others and records its position in selectedIndexes, which
     * must exist. totalHeight grows by a cell once the outputs fill the rows. At a baseSize of
     * 320, a height of 110 holds round(1.1) = 1 cell, so the first output raises the height to
     * 210, and the second one sees round(2.1) = 2 and raises it to 310.
     */
    public void addElement(String label, String tag, int position, int kind) {
        items.add(new OutputCoil(label, tag, kind));
        selectedIndexes.add(position);
        if (visibleCellCount() <= items.size()) {
            totalHeight = totalHeight + cellSize;
        }
    }

    /**
     * Removes this rung's ScaleBlock from LadderState.scaleBlocks when type is 27, matched by
     * getId().
     */
    public void removeKind27() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 27 && LadderState.scaleBlocks.size() > 0) {
            for (int k = 0; k < LadderState.scaleBlocks.size(); k++) {
                if (LadderState.scaleBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.scaleBlocks.remove(itemIndex);
        }
    }

    /**
     * Adds a ContactSymbol (kind 'd') to row 0 at the cursor. The cursor is truncated and clamped
     * to [minX, maxX]: at a baseSize of 320, a scrollX of 20.7 becomes 20 and is raised to 43.
     */
    public void addOutputNode(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) scrollX;
        float nodeX = nodeXPosition;
        if (nodeX > maxX) {
            nodeXPosition = (int) maxX;
        } else if (nodeX < minX) {
            nodeXPosition = (int) minX;
        }
        // Each of the seven parallel lists of the row gets exactly one entry here, so they all
        // keep the same length. typeIndexes points into contactSymbols, which sortRow never
        // reorders, so the index stays valid after sorting.
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('d');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).contactSymbols.add(new ContactSymbol(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).contactSymbols.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Removes this rung's block from LadderState.sineBlocks when type is 24, matched by getId().
     */
    public void removeKind24() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 24 && LadderState.sineBlocks.size() > 0) {
            for (int k = 0; k < LadderState.sineBlocks.size(); k++) {
                if (LadderState.sineBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.sineBlocks.remove(itemIndex);
        }
    }

    /**
     * Adds a ContactSymbol at lastHitX, the x that findNodeIndex last recorded, with no clamping.
     * replaceOutputNode calls it after deleting the old element at the same x.
     */
    public void addOutputNodeAtHit(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) lastHitX;
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('d');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).contactSymbols.add(new ContactSymbol(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).contactSymbols.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Removes this rung's square-root block (type 16) from LadderState.sqrtBlocks, matched by
     * getId().
     */
    public void removeKind16() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 16 && LadderState.sqrtBlocks.size() > 0) {
            for (int k = 0; k < LadderState.sqrtBlocks.size(); k++) {
                if (LadderState.sqrtBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.sqrtBlocks.remove(itemIndex);
        }
    }

    /**
     * Appends a branch row and turns on the branch preview, so render starts stretching the new
     * row's end with the cursor. Height grows only when the rows before the addition already match
     * or outnumber the outputs: with one row and no extra outputs, 0 >= 0, so a cell is added.
     */
    public void addRow() {
        if (rows.size() - 1 >= items.size()) {
            totalHeight = totalHeight + cellSize;
        }
        rows.add(new RungRow());
        hasLayerO = true;
    }

    /**
     * Removes this rung's subtract block (type 12) from LadderState.subtractBlocks, matched by
     * getId().
     */
    public void removeKind12() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 12 && LadderState.subtractBlocks.size() > 0) {
            for (int k = 0; k < LadderState.subtractBlocks.size(); k++) {
                if (LadderState.subtractBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.subtractBlocks.remove(itemIndex);
        }
    }

    /**
     * Puts a 'z' marker into row 0 at the snapped cursor, linking it to the newest branch row.
     * With labelCounter 0, both the marker's tag and that row's jumpLabel become "z0", and the
     * counter moves on to 1.
     */
    public void addJumpMarker() {
        clampScroll();
        int rowSize = rows.size();
        rows.get(0).screenPositions.add((int) scrollX);
        rows.get(0).positions.add((int) scrollX);
        rows.get(0).tags.add("z" + labelCounter);
        rows.get(0).kinds.add('z');
        rows.get(0).sourceIndexes.add(0);
        rows.get(0).typeIndexes.add(0);
        // branchRefs points at the last row, rows.size() - 1. removeRow later finds this marker
        // again through the shared label, not through this index.
        rows.get(0).branchRefs.add(rowSize - 1);
        rows.get(rowSize - 1).jumpLabel = "z" + labelCounter;
        sortRow(0);
        labelCounter++;
        model.labelCounter = labelCounter;
    }

    /**
     * Removes this rung's tangent block (type 25) from LadderState.tangentBlocks, matched by
     * getId().
     */
    public void removeKind25() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 25 && LadderState.tangentBlocks.size() > 0) {
            for (int k = 0; k < LadderState.tangentBlocks.size(); k++) {
                if (LadderState.tangentBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.tangentBlocks.remove(itemIndex);
        }
    }

    /**
     * Adds a ContactBlock (kind 'b') to row 0 at the truncated cursor, clamped to [minX, maxX],
     * then re-sorts the row.
     */
    public void addBranchNode(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) scrollX;
        float nodeX = nodeXPosition;
        if (nodeX >= maxX) {
            nodeXPosition = (int) maxX;
        } else if (nodeX <= minX) {
            nodeXPosition = (int) minX;
        }
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('b');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).contactBlocks.add(new ContactBlock(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).contactBlocks.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Removes this rung's timer (type 1) from LadderState.timerBlocks. Timers are matched by
     * timerNumber, the same value the timer constructor stores in elementId.
     */
    public void removeKind1() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 1 && LadderState.timerBlocks.size() > 0) {
            for (int k = 0; k < LadderState.timerBlocks.size(); k++) {
                if (LadderState.timerBlocks.get(k).timerNumber == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.timerBlocks.remove(itemIndex);
        }
    }

    /**
     * Adds a ContactBlock at lastHitX without clamping. replaceBranchNode uses it to put a new
     * block at the x of the one it deleted.
     */
    public void addBranchNodeAtHit(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) lastHitX;
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('b');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).contactBlocks.add(new ContactBlock(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).contactBlocks.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Removes this rung's xor gate (type 37) from LadderState.xorGates, matched by getId().
     */
    public void removeKind37() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 37 && LadderState.xorGates.size() > 0) {
            for (int k = 0; k < LadderState.xorGates.size(); k++) {
                if (LadderState.xorGates.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.xorGates.remove(itemIndex);
        }
    }

    /**
     * Adds a CoilBlock (kind 'a') to row 0 at the truncated cursor, clamped to [minX, maxX], then
     * re-sorts the row.
     */
    public void addContactNode(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) scrollX;
        float nodeX = nodeXPosition;
        if (nodeX > maxX) {
            nodeXPosition = (int) maxX;
        } else if (nodeX < minX) {
            nodeXPosition = (int) minX;
        }
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('a');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).coilBlocks.add(new CoilBlock(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).coilBlocks.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Removes this rung's operation block (type 17) from LadderState.operationBlocks, matched by
     * getId().
     */
    public void removeKind17() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 17 && LadderState.operationBlocks.size() > 0) {
            for (int k = 0; k < LadderState.operationBlocks.size(); k++) {
                if (LadderState.operationBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.operationBlocks.remove(itemIndex);
        }
    }

    /**
     * Adds a CoilBlock at lastHitX without clamping; replaceContactNode calls it after deleting
     * the old element there.
     */
    public void addContactNodeAtHit(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) lastHitX;
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('a');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).coilBlocks.add(new CoilBlock(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).coilBlocks.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Recomputes every size from the screen width and baseSize / 320. At a baseSize of 320 this
     * gives height 110, cellSize 100, topMargin 60, leftMargin 40, minX 43 and halfCell 50. Needs
     * selectedItem to be set already.
     */
    public void recalcMetrics() {
        float fullWidth = width = LadderState.screenWidth;
        float baseSize = LadderState.baseSize;
        height = 110.0f * baseSize / 320.0f;
        cellSize = baseSize * 100.0f / 320.0f;
        scrollStep = baseSize * 2.0f / 320.0f;
        gapHeight = 3.0f * baseSize / 320.0f;
        lineStroke = 5.0f * baseSize / 320.0f;
        float limit = rightLimit = fullWidth - selectedItem.width;
        leftMargin = 40.0f * baseSize / 320.0f;
        topMargin = 60.0f * baseSize / 320.0f;
        labelY = 70.0f * baseSize / 320.0f;
        borderWidth = baseSize * 2.0f / 320.0f;
        textSize = 30.0f * baseSize / 320.0f;
        // Example: a screen width of 1080 and an output 200 wide give a rightLimit of 880 and a
        // maxX of 750 at a baseSize of 320.
        maxX = limit - 130.0f * baseSize / 320.0f;
        minX = 43.0f * baseSize / 320.0f;
        halfCell = baseSize * 100.0f / 320.0f / 2.0f;
        cellWidthInt = (int) (baseSize * 100.0f / 320.0f);
    }

    /**
     * Adds a CoilSymbol (kind 'c') to row 0 at the truncated cursor, clamped to [minX, maxX], then
     * re-sorts the row.
     */
    public void addCoilNode(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) scrollX;
        float nodeX = nodeXPosition;
        if (nodeX > maxX) {
            nodeXPosition = (int) maxX;
        } else if (nodeX < minX) {
            nodeXPosition = (int) minX;
        }
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('c');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).coilSymbols.add(new CoilSymbol(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).coilSymbols.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Finds which output a touch in the output column hits: 0 for selectedItem, i + 1 for
     * items.get(i), and -1 for a miss or a touch left of rightLimit. With originX 500,
     * cellWidthInt 100 and outputs 100 high, y 550 gives 0 and y 620 gives 1.
     */
    public int elementIndexAt(int x, int y) {
        int length = items.size();
        float top = originX;
        float pointX = x;
        int result = -1;
        if (pointX > rightLimit) {
            float pointY = y;
            if (length > 0) {
                boolean found = false;
                if (pointY >= top && pointY < cellWidthInt + top) {
                    found = true;
                    result = 0;
                }
                if (!found) {
                    for (int i = 0; i < length; i++) {
                        float ledY = (i + 1) * items.get(i).height + top;
                        float limitY = cellWidthInt + ledY;
                        if (pointY >= ledY && pointY < limitY) {
                            result = i + 1;
                        }
                    }
                }
            } else if (pointY >= top && pointY < top + cellWidthInt) {
                return 0;
            }
        }
        return result;
    }

    /**
     * Adds a CoilSymbol at lastHitX without clamping; replaceCoilNode calls it after deleting the
     * old element there.
     */
    public void addCoilNodeAtHit(String label, String tag, int sourceIndex) {
        int nodeXPosition = (int) lastHitX;
        rows.get(0).screenPositions.add(nodeXPosition);
        rows.get(0).positions.add(nodeXPosition);
        rows.get(0).tags.add(tag);
        rows.get(0).kinds.add('c');
        rows.get(0).sourceIndexes.add(sourceIndex);
        rows.get(0).coilSymbols.add(new CoilSymbol(nodeXPosition, label, tag));
        rows.get(0).typeIndexes.add(rows.get(0).coilSymbols.size() - 1);
        rows.get(0).branchRefs.add(0);
        sortRow(0);
    }

    /**
     * Swaps the row-0 element at lastHitX for a ContactSymbol. lastHitX must come from a hit on
     * row 0, because both the deletion and the new node use it.
     */
    public void replaceOutputNode(String label, String tag, int sourceIndex) {
        deleteAtPosition((int) lastHitX);
        addOutputNodeAtHit(label, tag, sourceIndex);
    }

    /**
     * Appends a ContactSymbol to branch row rowNo. A cursorX of 0 marks an empty row, and its
     * first element goes at minX. Each later element goes one cell right of the last, but only
     * while it stays more than a cell short of the row's endX; otherwise nothing is added.
     */
    public void addContactInRow(int rowNo, String label, String tag, int sourceIndex) {
        if (rows.get(rowNo).cursorX == 0.0f) {
            rows.get(rowNo).cursorX = minX;
            rows.get(rowNo).screenPositions.add((int) minX);
            rows.get(rowNo).positions.add((int) minX);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('d');
            rows.get(rowNo).contactSymbols.add(new ContactSymbol(minX, label, tag));
        } else {
            // Example with cellSize 100 and endX 300: cursorX 43 gives 143 < 200, so a symbol is
            // placed at 143; cursorX 143 gives 243 < 200, which is false, so the call returns
            // without adding.
            if (!((int) rows.get(rowNo).cursorX + cellSize < (int) (rows.get(rowNo).endX - cellSize))) {
                return;
            }
            int nodeXPosition = (int) rows.get(rowNo).cursorX + (int) cellSize;
            rows.get(rowNo).screenPositions.add(nodeXPosition);
            rows.get(rowNo).positions.add(nodeXPosition);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('d');
            float newCursorX = nodeXPosition;
            rows.get(rowNo).contactSymbols.add(new ContactSymbol(newCursorX, label, tag));
            rows.get(rowNo).cursorX = newCursorX;
        }
        rows.get(rowNo).sourceIndexes.add(sourceIndex);
        rows.get(rowNo).typeIndexes.add(rows.get(rowNo).contactSymbols.size() - 1);
        rows.get(rowNo).branchRefs.add(0);
        sortRow(rowNo);
    }

    /**
     * Swaps the row-0 element at lastHitX for a ContactBlock, by deleting it and adding at the
     * same x.
     */
    public void replaceBranchNode(String label, String tag, int sourceIndex) {
        deleteAtPosition((int) lastHitX);
        addBranchNodeAtHit(label, tag, sourceIndex);
    }

    /**
     * Appends a ContactBlock to branch row rowNo under the same rule as addContactInRow: minX in
     * an empty row, otherwise one cell past cursorX while that stays more than a cell short of
     * endX.
     */
    public void addBranchInRow(int rowNo, String label, String tag, int sourceIndex) {
        if (rows.get(rowNo).cursorX == 0.0f) {
            rows.get(rowNo).cursorX = minX;
            rows.get(rowNo).screenPositions.add((int) minX);
            rows.get(rowNo).positions.add((int) minX);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('b');
            rows.get(rowNo).contactBlocks.add(new ContactBlock(minX, label, tag));
        } else {
            if (!((int) rows.get(rowNo).cursorX + cellSize < (int) (rows.get(rowNo).endX - cellSize))) {
                return;
            }
            int nodeXPosition = (int) rows.get(rowNo).cursorX + (int) cellSize;
            rows.get(rowNo).screenPositions.add(nodeXPosition);
            rows.get(rowNo).positions.add(nodeXPosition);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('b');
            float newCursorX = nodeXPosition;
            rows.get(rowNo).contactBlocks.add(new ContactBlock(newCursorX, label, tag));
            rows.get(rowNo).cursorX = newCursorX;
        }
        rows.get(rowNo).sourceIndexes.add(sourceIndex);
        rows.get(rowNo).typeIndexes.add(rows.get(rowNo).contactBlocks.size() - 1);
        rows.get(rowNo).branchRefs.add(0);
        sortRow(rowNo);
    }

    /**
     * Swaps the row-0 element at lastHitX for a CoilBlock, by deleting it and adding at the same
     * x.
     */
    public void replaceContactNode(String label, String tag, int sourceIndex) {
        deleteAtPosition((int) lastHitX);
        addContactNodeAtHit(label, tag, sourceIndex);
    }

    /**
     * Appends a CoilBlock to branch row rowNo, following the same placement and endX limit as
     * addContactInRow.
     */
    public void addContactAInRow(int rowNo, String label, String tag, int sourceIndex) {
        if (rows.get(rowNo).cursorX == 0.0f) {
            rows.get(rowNo).cursorX = minX;
            rows.get(rowNo).screenPositions.add((int) minX);
            rows.get(rowNo).positions.add((int) minX);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('a');
            rows.get(rowNo).coilBlocks.add(new CoilBlock(minX, label, tag));
        } else {
            if (!((int) rows.get(rowNo).cursorX + cellSize < (int) (rows.get(rowNo).endX - cellSize))) {
                return;
            }
            int nodeXPosition = (int) rows.get(rowNo).cursorX + (int) cellSize;
            rows.get(rowNo).screenPositions.add(nodeXPosition);
            rows.get(rowNo).positions.add(nodeXPosition);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('a');
            float newCursorX = nodeXPosition;
            rows.get(rowNo).coilBlocks.add(new CoilBlock(newCursorX, label, tag));
            rows.get(rowNo).cursorX = newCursorX;
        }
        rows.get(rowNo).sourceIndexes.add(sourceIndex);
        rows.get(rowNo).typeIndexes.add(rows.get(rowNo).coilBlocks.size() - 1);
        rows.get(rowNo).branchRefs.add(0);
        sortRow(rowNo);
    }

    /**
     * Swaps the row-0 element at lastHitX for a CoilSymbol, by deleting it and adding at the same
     * x.
     */
    public void replaceCoilNode(String label, String tag, int sourceIndex) {
        deleteAtPosition((int) lastHitX);
        addCoilNodeAtHit(label, tag, sourceIndex);
    }

    /**
     * Appends a CoilSymbol to branch row rowNo, following the same placement and endX limit as
     * addContactInRow.
     */
    public void addCoilInRow(int rowNo, String label, String tag, int sourceIndex) {
        if (rows.get(rowNo).cursorX == 0.0f) {
            rows.get(rowNo).cursorX = minX;
            rows.get(rowNo).screenPositions.add((int) minX);
            rows.get(rowNo).positions.add((int) minX);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('c');
            rows.get(rowNo).coilSymbols.add(new CoilSymbol(minX, label, tag));
        } else {
            if (!((int) rows.get(rowNo).cursorX + cellSize < (int) (rows.get(rowNo).endX - cellSize))) {
                return;
            }
            int nodeXPosition = (int) rows.get(rowNo).cursorX + (int) cellSize;
            rows.get(rowNo).screenPositions.add(nodeXPosition);
            rows.get(rowNo).positions.add(nodeXPosition);
            rows.get(rowNo).tags.add(tag);
            rows.get(rowNo).kinds.add('c');
            float newCursorX = nodeXPosition;
            rows.get(rowNo).coilSymbols.add(new CoilSymbol(newCursorX, label, tag));
            rows.get(rowNo).cursorX = newCursorX;
        }
        rows.get(rowNo).sourceIndexes.add(sourceIndex);
        rows.get(rowNo).typeIndexes.add(rows.get(rowNo).coilSymbols.size() - 1);
        rows.get(rowNo).branchRefs.add(0);
        sortRow(rowNo);
    }

    /**
     * Re-tags the ContactSymbol at lastHitX in row rowNo. The first loop updates the tag and
     * source index of every entry whose screen position equals lastHitX truncated, whatever its
     * kind. The second loop renames only the ContactSymbols whose stored x equals lastHitX
     * exactly.
     */
    public void updateNodeInRow(int rowNo, String label, String tag, int sourceIndex) {
        int length = rows.get(rowNo).screenPositions.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (rows.get(rowNo).screenPositions.get(i).equals((int) lastHitX)) {
                    rows.get(rowNo).tags.set(i, tag);
                    rows.get(rowNo).sourceIndexes.set(i, sourceIndex);
                }
            }
        }
        int len = rows.get(rowNo).contactSymbols.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (rows.get(rowNo).contactSymbols.get(i).getValue() == lastHitX) {
                    rows.get(rowNo).contactSymbols.get(i).setDescription(tag);
                    rows.get(rowNo).contactSymbols.get(i).setLabel(label);
                }
            }
        }
    }

    /**
     * Finds the symbol of one kind (1 coilBlocks, 2 contactBlocks, 3 coilSymbols, 4
     * contactSymbols) whose cell contains x, in rowNo when inRow is set and in row 0 otherwise. A
     * hit needs value < x < value + cellSize, both strictly. It returns the index in that kind's
     * list and records the symbol's x in lastHitX, or returns -1 and leaves lastHitX unchanged.
     * Example: a symbol at 143 with cellSize 100 is hit by x 200 but not by x 143.
     */
    public int findNodeIndex(int x, int rowNo, boolean inRow, int kind) {
        int index = -1;
        float pointX = x;
        if (kind == 1) {
            if (inRow) {
                int length = rows.get(rowNo).coilBlocks.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(rowNo).coilBlocks.get(i).value;
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            } else {
                int length = rows.get(0).coilBlocks.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(0).coilBlocks.get(i).value;
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            }
        } else if (kind == 2) {
            if (inRow) {
                int length = rows.get(rowNo).contactBlocks.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(rowNo).contactBlocks.get(i).value;
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            } else {
                int length = rows.get(0).contactBlocks.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(0).contactBlocks.get(i).value;
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            }
        } else if (kind == 3) {
            if (inRow) {
                int length = rows.get(rowNo).coilSymbols.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(rowNo).coilSymbols.get(i).getValue();
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            } else {
                int length = rows.get(0).coilSymbols.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(0).coilSymbols.get(i).getValue();
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            }
        } else if (kind == 4) {
            if (inRow) {
                int length = rows.get(rowNo).contactSymbols.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(rowNo).contactSymbols.get(i).getValue();
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            } else {
                int length = rows.get(0).contactSymbols.size();
                for (int i = 0; i < length; i++) {
                    float value = rows.get(0).contactSymbols.get(i).getValue();
                    if (cellSize + value > pointX && pointX > value) {
                        lastHitX = value;
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Re-tags the ContactBlock at lastHitX in row rowNo: first the parallel entries at that
     * truncated x, then the tagName and label fields of each ContactBlock whose x equals lastHitX.
     */
    public void updateBranchInRow(int rowNo, String label, String tag, int sourceIndex) {
        int length = rows.get(rowNo).screenPositions.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (rows.get(rowNo).screenPositions.get(i).equals((int) lastHitX)) {
                    rows.get(rowNo).tags.set(i, tag);
                    rows.get(rowNo).sourceIndexes.set(i, sourceIndex);
                }
            }
        }
        int len = rows.get(rowNo).contactBlocks.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (rows.get(rowNo).contactBlocks.get(i).value == lastHitX) {
                    rows.get(rowNo).contactBlocks.get(i).tagName = tag;
                    rows.get(rowNo).contactBlocks.get(i).label = label;
                }
            }
        }
    }

    /**
     * Splits the rung at half of totalHeight: 1 for the upper half, 2 for the lower half and
     * everything below it, -1 above the top. With originX 500 and totalHeight 310 the split is at
     * 655, so y 600 gives 1, and both 700 and 900 give 2.
     */
    public int hitZone(int y) {
        float halfHeight = totalHeight / 2.0f;
        float top = originX;
        float pointY = y;
        return top <= pointY && top + halfHeight > pointY ? 1 : pointY >= top + halfHeight ? 2 : -1;
    }

    /**
     * Re-tags the CoilBlock at lastHitX in row rowNo: first the parallel entries at that truncated
     * x, then each CoilBlock whose x equals lastHitX.
     */
    public void updateContactInRow(int rowNo, String label, String tag, int sourceIndex) {
        int length = rows.get(rowNo).screenPositions.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (rows.get(rowNo).screenPositions.get(i).equals((int) lastHitX)) {
                    rows.get(rowNo).tags.set(i, tag);
                    rows.get(rowNo).sourceIndexes.set(i, sourceIndex);
                }
            }
        }
        int len = rows.get(rowNo).coilBlocks.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (rows.get(rowNo).coilBlocks.get(i).value == lastHitX) {
                    rows.get(rowNo).coilBlocks.get(i).tagName = tag;
                    rows.get(rowNo).coilBlocks.get(i).label = label;
                }
            }
        }
    }

    /**
     * Returns the row whose band holds y, or -1. Row i spans the open interval (originX + i *
     * cellSize, that + cellSize), both truncated to int, so a y lying exactly on a band edge
     * matches no row. With originX 500 and cellSize 100, y 650 gives row 1 and y 600 gives -1.
     */
    public int rowAt(int y) {
        int size = rows.size();
        int targetRow = -1;
        for (int i = 0; i < size; i++) {
            float k = cellSize;
            int cellTop = (int) k * i + (int) originX;
            if (y > cellTop && y < cellTop + k) {
                targetRow = i;
            }
        }
        return targetRow;
    }

    /**
     * Re-tags the CoilSymbol at lastHitX in row rowNo: first the parallel entries at that
     * truncated x, then each CoilSymbol whose x equals lastHitX.
     */
    public void updateCoilInRow(int rowNo, String label, String tag, int sourceIndex) {
        int length = rows.get(rowNo).screenPositions.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (rows.get(rowNo).screenPositions.get(i).equals((int) lastHitX)) {
                    rows.get(rowNo).tags.set(i, tag);
                    rows.get(rowNo).sourceIndexes.set(i, sourceIndex);
                }
            }
        }
        int len = rows.get(rowNo).coilSymbols.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (rows.get(rowNo).coilSymbols.get(i).getValue() == lastHitX) {
                    rows.get(rowNo).coilSymbols.get(i).setDescription(tag);
                    rows.get(rowNo).coilSymbols.get(i).setLabel(label);
                }
            }
        }
    }

    /**
     * A strict vertical test: true only when y lies strictly between the rung's top and bottom
     * edges.
     */
    public boolean isInsideX(int y) {
        float top = originX;
        float pointY = y;
        return top < pointY && top + totalHeight > pointY;
    }

    /**
     * Moves the insertion cursor out of occupied cells and flags a collision with an existing element.
     */
    public boolean adjustScroll() {
        // Shifting left by halfCell turns the cursor into the left edge of a cell-wide symbol
        // centred on the old value.
        scrollX -= halfCell;
        int horizontalLength = rows.get(0).positions.size();
        boolean adjusted = false;
        for (int i = 0; i < horizontalLength; i++) {
            float widthX2 = halfCell * 2.0f;
            float x1 = rows.get(0).positions.get(i);
            float x2 = x1 + widthX2;
            float x3 = halfCell + x1;
            // A cursor whose left edge falls inside a non-marker element's cell is pushed to that
            // element's right edge. With halfCell 50 and an element at 200, a shifted scrollX of
            // 210 becomes 300.
            if (x1 <= scrollX && scrollX < x3 && rows.get(0).kinds.get(i) != 'z') {
                scrollX = x2;
                adjusted = true;
            } else if (x2 > scrollX && scrollX >= x3 && rows.get(0).kinds.get(i) != 'z') {
                scrollX = x2;
                adjusted = true;
            }

            // If the symbol's right edge would fall inside an element's cell, the cursor is pulled
            // back to one cell left of that element. Because both checks run per element, a later
            // element can undo an earlier move.
            if (x1 <= scrollX + widthX2 && scrollX + widthX2 < x3 && rows.get(0).kinds.get(i) != 'z') {
                scrollX = x1 - widthX2;
                adjusted = true;
            } else if (x2 > scrollX + widthX2 && scrollX + widthX2 >= x3 && rows.get(0).kinds.get(i) != 'z') {
                scrollX = x1 - widthX2;
                adjusted = true;
            }
        }

        // The clamp comes after the element checks, so minX and maxX take priority over spacing
        // from elements.
        if (scrollX > maxX) {
            scrollX = maxX;
            adjusted = true;
        } else if (scrollX < minX) {
            scrollX = minX;
            adjusted = true;
        }
        // A collision is a non-marker element closer than one cell, or a 'z' marker less than a
        // cell to the right of the cursor. Example: a cursor at 300 next to an element at 200 has
        // dx 100, which is not < 100, so there is no collision.
        int currentSize = rows.get(0).positions.size();
        for (int i = 0; i < currentSize; i++) {
            float widthX2 = halfCell * 2.0f;
            float dx = Math.abs(scrollX - rows.get(0).positions.get(i));
            if (widthX2 > dx && rows.get(0).kinds.get(i) != 'z') {
                collided = true;
            }
            if (rows.get(0).kinds.get(i) == 'z' && scrollX < rows.get(0).positions.get(i) && widthX2 > dx) {
                collided = true;
            }
        }
        return adjusted;
    }

    /**
     * When set, render draws the ContactSymbol preview at the adjusted cursor.
     */
    public void setHasLayerM(boolean b) {
        hasLayerM = b;
    }

    /**
     * Removes the output touched at (x, y); touching the selected output promotes the next one.
     */
    public void removeItemAt(int x, int y) {
        // Only touches in the output column count, and only while at least one extra output
        // exists. The last output can therefore never be removed here.
        int length = items.size();
        if (x > rightLimit && length > 0) {
            float originY = originX;
            float pointY = y;
            // The first cell below originX belongs to selectedItem; item i covers [(i + 1) * its
            // height, + cellWidthInt) below originX, and the last match wins.
            boolean onSelected = pointY >= originY && pointY < cellWidthInt + originY;
            boolean found = onSelected;
            int index = 0;
            if (!onSelected) {
                for (int i = 0; i < length; i++) {
                    float ledY = (i + 1) * items.get(i).height + originY;
                    float limitY = cellWidthInt + ledY;
                    if (pointY >= ledY && pointY < limitY) {
                        found = true;
                        index = i;
                    }
                }
            }
            if (found) {
                int lengthSel = selectedIndexes.size();
                // Removing selectedItem promotes items.get(0) into its place, also in the model.
                // Both items and selectedIndexes then shift left by one, so entry i + 1 of
                // selectedIndexes still pairs with items.get(i).
                if (onSelected) {
                    selectedItem = items.get(0);
                    model.selectedItem = selectedItem;
                    if (length > 1) {
                        selectedIndexes.set(0, selectedIndexes.get(1));
                        for (int i = 0; i < length - 1; i++) {
                            items.set(i, items.get(i + 1));
                        }
                        items.remove(length - 1);
                        for (int i = 0; i < lengthSel - 1; i++) {
                            selectedIndexes.set(i, selectedIndexes.get(i + 1));
                        }
                        selectedIndexes.remove(lengthSel - 1);
                    } else {
                        items.clear();
                        // With a single extra output, selectedIndexes held two entries, and only
                        // the promoted output's entry survives.
                        int remaining = selectedIndexes.get(1);
                        selectedIndexes.clear();
                        selectedIndexes.add(remaining);
                    }
                } else {
                    // Removing items.get(index) drops selectedIndexes entry index + 1. The later
                    // entries shift left and the last slot is removed after this branch.
                    if (length > 1) {
                        int last = length - 1;
                        if (index < last) {
                            for (int i = index; i < last; i++) {
                                items.set(i, items.get(i + 1));
                            }
                            items.remove(last);
                            for (int i = index + 1; i < lengthSel - 1; i++) {
                                selectedIndexes.set(i, selectedIndexes.get(i + 1));
                            }
                        } else {
                            items.remove(last);
                        }
                    } else {
                        items.clear();
                    }
                    selectedIndexes.remove(lengthSel - 1);
                }
                //Adjust page height
                if (rows.size() - 1 <= items.size()) {
                    // Shrinks the height when, after the removal, there are no more outputs than
                    // branch rows. With one row and no outputs left, 0 <= 0, so a cell is taken
                    // off.
                    totalHeight = totalHeight - cellSize;
                }
            }
        }
    }

    /**
     * When set, render draws the ContactBlock preview at the adjusted cursor.
     */
    public void setHasLayerL(boolean b) {
        hasLayerL = b;
    }

    /**
     * Removes the element of the main row that covers x.
     */
    public void deleteAtPosition(int x) {
        // Searches row 0 for a non-marker element whose cell [position, position + cellWidthInt)
        // holds x; the last match wins. 'z' markers are skipped, so they can only be removed
        // together with their branch row.
        int length = rows.get(0).positions.size();
        String target = new String();
        int index = 0;
        boolean found = false;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                int currentX = rows.get(0).positions.get(i);
                if (x >= currentX && x < currentX + cellWidthInt && rows.get(0).kinds.get(i) != 'z') {
                    target = rows.get(0).tags.get(i);
                    found = true;
                    index = i;
                }
            }
        }
        if (found) {
            // The kind and typeIndex are read before the entry leaves the parallel lists, because
            // they are needed to find and remove the matching symbol afterwards.
            char targetKind = rows.get(0).kinds.get(index);
            rows.get(0).screenPositions.remove(index);
            rows.get(0).positions.remove(index);
            rows.get(0).tags.remove(index);
            rows.get(0).kinds.remove(index);
            rows.get(0).sourceIndexes.remove(index);
            int typeIndex = rows.get(0).typeIndexes.get(index);
            rows.get(0).typeIndexes.remove(index);
            rows.get(0).branchRefs.remove(index);

            if (targetKind == 'a') {
                int size = rows.get(0).coilBlocks.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    // The removed entry's own typeIndex picks its symbol; tags may repeat, also
                    // across kinds.
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(0).coilBlocks.remove(index);
                }
                // After a removal every later typeIndex of this kind is off by one, so each
                // one past the removed symbol moves down by one.
                int arrSize = rows.get(0).coilBlocks.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(0).coilBlocks.get(i).getTagName();
                    int tagSize = rows.get(0).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(0).kinds.get(k) == 'a' && rows.get(0).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(0).typeIndexes.set(k, i);
                        }
                    }
                }
            } else if (targetKind == 'b') {
                // Same removal and renumbering as for 'a', applied to contactBlocks.
                int size = rows.get(0).contactBlocks.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(0).contactBlocks.remove(index);
                }
                int arrSize = rows.get(0).contactBlocks.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(0).contactBlocks.get(i).getTagName();
                    int tagSize = rows.get(0).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(0).kinds.get(k) == 'b' && rows.get(0).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(0).typeIndexes.set(k, i);
                        }
                    }
                }
            } else if (targetKind == 'c') {
                // Same removal and renumbering as for 'a', applied to coilSymbols.
                int size = rows.get(0).coilSymbols.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(0).coilSymbols.remove(index);
                }
                int arrSize = rows.get(0).coilSymbols.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(0).coilSymbols.get(i).getDescription();
                    int tagSize = rows.get(0).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(0).kinds.get(k) == 'c' && rows.get(0).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(0).typeIndexes.set(k, i);
                        }
                    }
                }
            } else if (targetKind == 'd') {
                // Same removal and renumbering as for 'a', applied to contactSymbols.
                int size = rows.get(0).contactSymbols.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(0).contactSymbols.remove(index);
                }
                int arrSize = rows.get(0).contactSymbols.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(0).contactSymbols.get(i).getDescription();
                    int tagSize = rows.get(0).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(0).kinds.get(k) == 'd' && rows.get(0).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(0).typeIndexes.set(k, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * When set, render draws the CoilBlock preview at the adjusted cursor.
     */
    public void setHasLayerK(boolean b) {
        hasLayerK = b;
    }

    /**
     * Deletes the element of row r whose cell holds x, markers included, and closes the gap by
     * moving every element right of it one cell left. Returns whether anything was removed.
     * Example with cellSize 100: elements at 43, 143 and 243, a touch at 150 removes 143, and 243
     * moves to 143.
     */
    public boolean deleteAtHit(int r, int x) {
        int length = rows.get(r).positions.size();
        String target = new String();
        int index = 0;
        boolean found = false;
        int hitRegionX = 0;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                int currentX = rows.get(r).positions.get(i);
                if (x >= currentX && x < cellWidthInt + currentX) {
                    target = rows.get(r).tags.get(i);
                    found = true;
                    index = i;
                    hitRegionX = currentX;
                }
            }
        }
        if (found) {
            char targetKind = rows.get(r).kinds.get(index);
            // The row cursor steps back one cell. Once it reaches 0 or below it is set to exactly
            // 0, which the add-in-row methods read as an empty row that starts again at minX.
            float newCursorX = rows.get(r).cursorX - cellSize;
            if (newCursorX <= 0.0f) {
                rows.get(r).cursorX = 0.0f;
            } else {
                rows.get(r).cursorX = newCursorX;
            }
            rows.get(r).positions.remove(index);
            rows.get(r).screenPositions.remove(index);
            rows.get(r).tags.remove(index);
            rows.get(r).kinds.remove(index);
            rows.get(r).sourceIndexes.remove(index);
            // typeIndex is read before removal; it picks the symbol to delete, and every later
            // symbol of the same kind has its typeIndex lowered by one, as in deleteAtPosition.
            int typeIndex = rows.get(r).typeIndexes.get(index);
            rows.get(r).typeIndexes.remove(index);
            rows.get(r).branchRefs.remove(index);

            if (targetKind == 'a') {
                int size = rows.get(r).coilBlocks.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(r).coilBlocks.remove(index);
                }
                int arrSize = rows.get(r).coilBlocks.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(r).coilBlocks.get(i).getTagName();
                    int tagSize = rows.get(r).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(r).kinds.get(k) == 'a' && rows.get(r).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(r).typeIndexes.set(k, i);
                        }
                    }
                }
            } else if (targetKind == 'b') {
                int size = rows.get(r).contactBlocks.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(r).contactBlocks.remove(index);
                }
                int arrSize = rows.get(r).contactBlocks.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(r).contactBlocks.get(i).getTagName();
                    int tagSize = rows.get(r).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(r).kinds.get(k) == 'b' && rows.get(r).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(r).typeIndexes.set(k, i);
                        }
                    }
                }
            } else if (targetKind == 'c') {
                int size = rows.get(r).coilSymbols.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(r).coilSymbols.remove(index);
                }
                int arrSize = rows.get(r).coilSymbols.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(r).coilSymbols.get(i).getDescription();
                    int tagSize = rows.get(r).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(r).kinds.get(k) == 'c' && rows.get(r).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(r).typeIndexes.set(k, i);
                        }
                    }
                }
            } else if (targetKind == 'd') {
                int size = rows.get(r).contactSymbols.size();
                boolean deleted = false;
                for (int i = 0; i < size; i++) {
                    if (i == typeIndex) {
                        index = i;
                        deleted = true;
                    }
                }
                if (deleted) {
                    rows.get(r).contactSymbols.remove(index);
                }
                int arrSize = rows.get(r).contactSymbols.size();
                for (int i = 0; i < arrSize; i++) {
                    String tagValue = rows.get(r).contactSymbols.get(i).getDescription();
                    int tagSize = rows.get(r).tags.size();
                    for (int k = 0; k < tagSize; k++) {
                        if (rows.get(r).kinds.get(k) == 'd' && rows.get(r).typeIndexes.get(k) == i + 1 && i >= typeIndex) {
                            rows.get(r).typeIndexes.set(k, i);
                        }
                    }
                }
            }

            // Looks for the element that sits one cell past the removed one, in the list as it is
            // after the removal. Because sortRow keeps positions ascending, that element and
            // everything after it lie to the right of the gap.
            int length2 = rows.get(r).kinds.size();
            boolean found2 = false;
            if (length2 > 0) {
                int targetX2 = hitRegionX + (int) cellSize;
                for (int i = 0; i < length2; i++) {
                    int currentX = rows.get(r).positions.get(i);
                    if (targetX2 >= currentX && targetX2 < currentX + cellWidthInt) {
                        index = i;
                        found2 = true;
                    }
                }
            }
            if (found2) {
                // Each shifted entry also moves the symbol whose stored x equals its old position,
                // so the drawn x stays in step with positions.
                for (int i = index; i < length2; i++) {
                    int value = rows.get(r).screenPositions.get(i) - (int) cellSize;
                    rows.get(r).screenPositions.set(i, value);
                    int oldValue = rows.get(r).positions.get(i);
                    int newValue = oldValue - (int) cellSize;
                    rows.get(r).positions.set(i, newValue);
                    if (rows.get(r).coilBlocks.size() > 0) {
                        for (int k = 0; k < rows.get(r).coilBlocks.size(); k++) {
                            if (rows.get(r).coilBlocks.get(k).value == oldValue) {
                                rows.get(r).coilBlocks.get(k).value = newValue;
                            }
                        }
                    }
                    if (rows.get(r).contactBlocks.size() > 0) {
                        for (int k = 0; k < rows.get(r).contactBlocks.size(); k++) {
                            if (rows.get(r).contactBlocks.get(k).value == oldValue) {
                                rows.get(r).contactBlocks.get(k).value = newValue;
                            }
                        }
                    }
                    if (rows.get(r).coilSymbols.size() > 0) {
                        for (int k = 0; k < rows.get(r).coilSymbols.size(); k++) {
                            if (rows.get(r).coilSymbols.get(k).getValue() == oldValue) {
                                rows.get(r).coilSymbols.get(k).setValue(newValue);
                            }
                        }
                    }
                    if (rows.get(r).contactSymbols.size() > 0) {
                        for (int k = 0; k < rows.get(r).contactSymbols.size(); k++) {
                            if (rows.get(r).contactSymbols.get(k).getValue() == oldValue) {
                                rows.get(r).contactSymbols.get(k).setValue(newValue);
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * When set, render draws the CoilSymbol preview at the adjusted cursor.
     */
    public void setHasLayerN(boolean b) {
        hasLayerN = b;
    }

    /**
     * Removes branch row r and the 'z' marker in row 0 whose tag equals that row's jumpLabel. If
     * no tag matches, row 0 is left as it is. Height shrinks when the remaining branch rows still
     * match or outnumber the outputs.
     */
    public void removeRow(int r) {
        String nameToRemove = rows.get(r).jumpLabel;
        rows.remove(r);
        if (rows.size() - 1 >= items.size()) {
            totalHeight = totalHeight - cellSize;
        }

        int size2 = rows.get(0).positions.size();
        int smallerIndex = 0;
        boolean found2 = false;
        for (int i = 0; i < size2; i++) {
            if (rows.get(0).tags.get(i).equals(nameToRemove)) {
                found2 = true;
                smallerIndex = i;
            }
        }
        if (found2) {
            rows.get(0).screenPositions.remove(smallerIndex);
            rows.get(0).positions.remove(smallerIndex);
            rows.get(0).tags.remove(smallerIndex);
            rows.get(0).kinds.remove(smallerIndex);
            rows.get(0).sourceIndexes.remove(smallerIndex);
            rows.get(0).typeIndexes.remove(smallerIndex);
            // Every entry after the marker in row 0 has its branchRefs lowered by one before the
            // marker's own slot is removed, so the loop's indexes still refer to the list as it
            // was before removal.
            if (size2 > 0 && smallerIndex < size2 - 1) {
                for (int i = smallerIndex + 1; i < size2; i++) {
                    int rowValue = rows.get(0).branchRefs.get(i) - 1;
                    rows.get(0).branchRefs.set(i, rowValue);
                }
            }
            rows.get(0).branchRefs.remove(smallerIndex);
        }
    }

    /**
     * When set, render draws the CounterIcon preview and stretches the last branch row to the
     * cursor; addRow sets it.
     */
    public void setHasLayerO(boolean b) {
        hasLayerO = b;
    }

    /**
     * Removes this rung's block from LadderState.absBlocks when type is 15, matched by getId().
     */
    public void removeKind15() {
        boolean itemRemoved = false;
        int itemIndex = 0;
        int objectValue = elementId;
        if (type == 15 && LadderState.absBlocks.size() > 0) {
            for (int k = 0; k < LadderState.absBlocks.size(); k++) {
                if (LadderState.absBlocks.get(k).getId() == objectValue) {
                    itemRemoved = true;
                    itemIndex = k;
                }
            }
        }
        if (itemRemoved) {
            LadderState.absBlocks.remove(itemIndex);
        }
    }

    /**
     * Bubble-sorts the parallel lists of row r by element position.
     */
    public void sortRow(int r) {
        // Sorts ascending by position with length - 1 full passes, swapping adjacent pairs only on
        // a strict greater-than, so entries at equal positions keep their order. Positions [243,
        // 43, 143] become [43, 143, 243] after two passes.
        int length = rows.get(r).positions.size();
        if (length > 1) {
            for (int i = 1; i < length; i++) {
                for (int k = 0; k < length - 1; k++) {
                    if (rows.get(r).positions.get(k) > rows.get(r).positions.get(k + 1)) {
                        int currentPosition = rows.get(r).positions.get(k);
                        int currentScreenPosition = rows.get(r).screenPositions.get(k);
                        String currentTag = rows.get(r).tags.get(k);
                        char currentKind = rows.get(r).kinds.get(k);
                        int currentSourceIndex = rows.get(r).sourceIndexes.get(k);
                        // typeIndexes and branchRefs move with their entries, while the per-kind
                        // symbol lists stay in place. Each entry therefore still points at its own
                        // symbol and marker row after sorting.
                        int currentType = rows.get(r).typeIndexes.get(k);
                        int currentRef = rows.get(r).branchRefs.get(k);

                        rows.get(r).positions.set(k, rows.get(r).positions.get(k + 1));
                        rows.get(r).screenPositions.set(k, rows.get(r).screenPositions.get(k + 1));
                        rows.get(r).tags.set(k, rows.get(r).tags.get(k + 1));
                        rows.get(r).kinds.set(k, rows.get(r).kinds.get(k + 1));
                        rows.get(r).sourceIndexes.set(k, rows.get(r).sourceIndexes.get(k + 1));
                        rows.get(r).typeIndexes.set(k, rows.get(r).typeIndexes.get(k + 1));
                        rows.get(r).branchRefs.set(k, rows.get(r).branchRefs.get(k + 1));

                        rows.get(r).positions.set(k + 1, currentPosition);
                        rows.get(r).screenPositions.set(k + 1, currentScreenPosition);
                        rows.get(r).tags.set(k + 1, currentTag);
                        rows.get(r).kinds.set(k + 1, currentKind);
                        rows.get(r).sourceIndexes.set(k + 1, currentSourceIndex);
                        rows.get(r).typeIndexes.set(k + 1, currentType);
                        rows.get(r).branchRefs.set(k + 1, currentRef);
                    }
                }
            }
        }
    }
}
