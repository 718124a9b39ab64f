/*
 * Holds the simulator's shared state in static fields. This covers the screen metrics and the
 * scale every layout derives from, the loaded project and rung list, one list per block type,
 * board name tables, run and upload flags, and the pending-selection flags. Subclasses such as
 * LabelBlock and LadderPanel read and write these statics directly. Many values have several names
 * that refer to the same object. linkAliases, setBaseLength and setBoard assign each group
 * together. After replacing a primary list, the scale or the board, call the matching method again
 * so the other names follow.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Typeface;

import app.ladder.LogicGateElement;
import app.ladder.BitShiftLeftBlock;
import app.ladder.BitShiftRightBlock;
import app.ladder.MoveBlock;
import app.ladder.NotGate;
import app.ladder.OrGate;
import app.ladder.RotateLeftBlock;
import app.ladder.RotateRight;
import app.ladder.XorGate;
import ladder.element.EqualElement;
import ladder.element.GreaterEqualElement;
import ladder.element.GreaterThanElement;
import ladder.element.LessEqualElement;
import ladder.element.LessThanElement;
import ladder.element.MaskedEqualElement;
import ladder.element.NotEqualElement;
import ladder.element.LimitElement;
import java.util.ArrayList;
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
import plc.scale.ScaleBlock;
import plc.scale.LadderSymbol;
import storage.ConfigStore;

public abstract class LadderState {

    static boolean darkMode;

    static Typeface labelFont;
    static float fontScale;

    public static char separatorChar;

    /** Bit masks for consecutive bit fields. */
    public static int maskSeven = 0x0000007f;
    /**
     * maskSeven covers bits 0–6 and maskFourteen covers bits 7–13. For example, 0x185 & maskSeven
     * is 5, and (0x185 & maskFourteen) >> 7 is 3.
     */
    public static int maskFourteen = 0x00003f80;
    public static int maskSixteen = 0x0000c000;
    static int maskTwentyOne = 0x001fc000;
    static int maskA = 0x0fe00000;
    /**
     * As a Java int this value is negative. Shifting a masked value right with >> copies the sign
     * bit, so >>> is needed to get the field as 0..15.
     */
    static int maskB = 0xf0000000;

    public static boolean showGrid;

    public static VariableTableView variableView;

    static float zoomLevel;
    static float baseWidth;
    static float baseHeight;
    static boolean initialized = false;
    static boolean firstRun = true;
    public static char fillChar;
    /**
     * Starts true. LadderPanel.rebuildRungs clears it when it finishes.
     */
    static boolean needsRefresh = true;
    static int pageIndex = 0;
    static float offsetX = 0.0F;
    static float cellPadding = 0.0F;
    static int activeIndex = 0;
    /** Flag indicating whether a pending toggle selection is active. */
    static boolean hasPending = false;
    /**
     * The index into project.elements of the pending toggle. With symbolShape it decides how the
     * pending toggle is drawn. LadderPanel.onTap writes both from the tapped toggle, and
     * rebuildRungs reads them.
     */
    static int pendingIndex = 0;

    /** Shape variant index used for the pending toggle. */
    static int symbolShape = 0;
    static boolean dirty = false;
    static boolean isLoaded = false;

    /**
     * Every layout size is k*scale/320, so 320 gives the reference sizes and 480 makes them 1.5
     * times larger. Subclass constructors read it, so it must be set before they run.
     */
    protected static float scale;

    /** screen width **/
    public static float screenWidth;
    /**
     * LadderPanel.initLayout subtracts the panel height from this to place the panel at the bottom
     * of the screen.
     */
    static float screenHeight;

    public static float density;
    static float fontHeight;
    static float iconSize;
    static float buttonRadius;

    static boolean showLabels = true;
    static boolean autoScroll;
    static boolean enablePolish;
    static boolean hasFill;
    static boolean enableBorder;
    static boolean lockEdit;

    public static int selectedRow;
    public static int selectedColumn;
    public static int lastRowGap;
    public static int rowSpacing;

    static String statusText = new String();

    static int rowIndex;
    public static int maxRows;
    public static int markerCount;

    public static boolean running;
    public static boolean stopped;
    public static boolean paused;
    public static boolean simulating;

    protected static int selectionMode = 0;

    static boolean isLocked = false;
    static boolean isBusy = false;
    static boolean isVisible = false;
    static boolean isEditable;
    static boolean editing = false;

    static String inputText = new String();
    static StringBuilder textBuffer = new StringBuilder();
    static int lastIndex = 0;

    /**
     * The element table that LadderPanel lays out, searches by label and changes state in.
     * linkAliases copies this reference to five other names.
     */
    public static LadderDesign project;
    public static ArrayList<Rung> ladderElements = new ArrayList<>();

    public static LadderPanel currentPanel;
    /**
     * Like the other per-type lists, this is null until assigned. linkAliases must run after the
     * assignment, or the alias names stay null.
     */
    public static ArrayList<TimerBlock> timers;

    public static ArrayList<CounterBlock> counters;

    public static ArrayList<EqualElement> equalElements;

    public static ArrayList<NotEqualElement> notEqualElements;

    public static ArrayList<LessThanElement> lessThanElements;

    public static ArrayList<LessEqualElement> lessEqualElements;

    public static ArrayList<GreaterThanElement> greaterThanElements;

    public static ArrayList<GreaterEqualElement> greaterEqualElements;

    public static ArrayList<LimitElement> thresholdElements;
    public static ArrayList<AddBlock> addBlocks;
    public static ArrayList<SubtractBlock> subtractBlocks;

    public static ArrayList<MulBlock> mulBlocks;
    public static ArrayList<DivisionBlock> divisionBlocks;

    public static ArrayList<AbsBlock> absBlocks;

    public static ArrayList<SquareRootBlock> squareRootBlocks;
    public static ArrayList<ArcSineBlock> arcSineBlocks;
    public static ArrayList<ArcCosineBlock> arcCosineBlocks;
    public static ArrayList<AtnBlock> atnBlocks;
    public static ArrayList<CosBlock> cosBlocks;

    public static ArrayList<LnBlock> lnBlocks;

    public static ArrayList<LogBlock> logBlocks;

    public static ArrayList<SineBlock> sineBlocks;

    public static ArrayList<TangentBlock> tangentBlocks;

    public static ArrayList<OperationBlock> operationBlocks;

    public static ArrayList<LadderSymbol> scaleMeterBlocks;

    public static ArrayList<ScaleBlock> scaleBlocks;

    public static ArrayList<MoveBlock> moveBlocks;

    public static ArrayList<BitShiftLeftBlock> bitShiftLeftBlocks;

    public static ArrayList<BitShiftRightBlock> bitShiftRightBlocks;

    public static ArrayList<RotateLeftBlock> rotateLeftBlocks;

    public static ArrayList<RotateRight> rotateRightBlocks;

    public static ArrayList<MaskedEqualElement> maskedEqualElements;

    public static ArrayList<LogicGateElement> andGates;

    public static ArrayList<OrGate> orGates;

    public static ArrayList<NotGate> notGates;

    public static ArrayList<XorGate> xorGates;

    public static PlcBoardLayout boardLayout;

    public static ConfigStore primaryConfig;
    public static ConfigStore secondaryConfig;

    public static DeviceStore devices = new DeviceStore();

    /** Other names of the project (tag table); set by linkAliases(). */
    public static LadderDesign memory, diagram, elementTable, programData, tagTable;
    /** Other names of the rung list ladderElements; set by linkAliases(). */
    public static ArrayList<Rung> rungs, signals, entries;
    /** Other names of the per-type block lists (same objects); set by linkAliases(). */
    public static ArrayList<TimerBlock> timerBlocks, logicBlocks, labelBindings;
    /**
     * Each alias holds a reference, not a copy. Adding to counters shows up in counterBlocks, but
     * assigning a new list to counters leaves the aliases on the old list until linkAliases runs
     * again.
     */
    public static ArrayList<CounterBlock> counterBlocks, controlBlocks, ioBindings;
    public static ArrayList<EqualElement> equalBlocks, doUnlessBlocks, actionEquations;
    public static ArrayList<NotEqualElement> notEqualBlocks, doUntilBlocks, bools;
    public static ArrayList<LessThanElement> lessBlocks, forLoopBlocks;
    public static ArrayList<LessEqualElement> lessOrEqualBlocks, toggleBitBlocks;
    public static ArrayList<GreaterThanElement> greaterBlocks, jumpOverBlocks, eventEquations;
    public static ArrayList<GreaterEqualElement> greaterOrEqualBlocks, jumpIfBlocks, fieldEquations;
    public static ArrayList<LimitElement> limitElements, rangeBlocks, skipIfBlocks;
    public static ArrayList<AddBlock> stopIfTrueBlocks, useEquations;
    public static ArrayList<SubtractBlock> stopIfFalseBlocks;
    public static ArrayList<MulBlock> multiplyBlocks, whileTrueBlocks;
    public static ArrayList<DivisionBlock> divideBlocks, whileFalseBlocks, contactItems;
    public static ArrayList<AbsBlock> repeatBlocks, dataElements;
    public static ArrayList<SquareRootBlock> sqrtBlocks, untilBlocks, pointers;
    public static ArrayList<OperationBlock> powerBlocks, conditionBlocks, relayItems;
    public static ArrayList<ArcSineBlock> asinBlocks, caseCompareBlocks, variableItems;
    public static ArrayList<ArcCosineBlock> acosBlocks, oneShotBlocks, inputItems;
    public static ArrayList<AtnBlock> atanBlocks, oneShotHighBlocks;
    public static ArrayList<CosBlock> oneShotLowBlocks;
    public static ArrayList<LnBlock> risingEdgeBlocks, writes;
    public static ArrayList<LogBlock> log10Blocks, fallingEdgeBlocks, forces;
    public static ArrayList<SineBlock> sinBlocks, immediateSetBlocks;
    public static ArrayList<TangentBlock> tanBlocks, immediateResetBlocks;
    public static ArrayList<LadderSymbol> scaleSimpleBlocks, timer555Blocks;
    public static ArrayList<ScaleBlock> mapBlocks, minSecCounterBlocks;
    public static ArrayList<MoveBlock> charArrayBlocks, instructionElements;
    public static ArrayList<BitShiftLeftBlock> shiftLeftBlocks, bitFillBlocks, rungsA, blocksA;
    public static ArrayList<BitShiftRightBlock> shiftRightBlocks, bitShiftBlocks, rungsB, blocksB;
    public static ArrayList<RotateLeftBlock> bitRotateBlocks, blocksC;
    public static ArrayList<RotateRight> bitGetRotateBlocks, markedLines, blocksD;
    public static ArrayList<MaskedEqualElement> maskCompareBlocks, mathBlocks, headerElements;
    public static ArrayList<LogicGateElement> andBlocks, transferN2NBlocks, sets;
    public static ArrayList<OrGate> orBlocks, transferE2NBlocks, queries;
    public static ArrayList<NotGate> notBlocks, transferR2RBlocks;
    public static ArrayList<XorGate> xorBlocks, transferE2EBlocks;

    /** Names of the board's I/O and memory points, the same lists as boardLayout's. */
    public static NameTables ioNames = new NameTables();
    /**
     * All eight names are initialised to the one NameTables object, so updates made through
     * ioNames.link are visible under every name. Assigning a new object to ioNames would not move
     * the other names.
     */
    public static NameTables nameLists = ioNames, symbolTables = ioNames, symbolTable = ioNames,
            tagLists = ioNames, symbols = ioNames, addressTable = ioNames, tagNames = ioNames,
            symbolNames = ioNames;
    /** Numbers of INT, DINT and REAL points, counted by elementCounts.refresh(). */
    public static ElementCounts elementCounts = new ElementCounts();
    /**
     * These share one ElementCounts object in the same way, so a refresh made through any name is
     * seen under all of them.
     */
    public static ElementCounts tagCounts = elementCounts, counts = elementCounts,
            ioCounts = elementCounts, memoryLayout = elementCounts, typeCounts = elementCounts;

    /** Other names of the base length scale; written only by setBaseLength. */
    public static float baseSize, unitSize, scaleBase, displaySize;

    public static int densityDpi, screenWidthPx, screenHeightPx, usableHeight, navBarHeight;
    public static float scaledDensity, xdpi, ydpi;
    public static float panelTopY, startOffset, gapOffset;
    /** Sum of the rung heights. */
    public static float ladderHeight;

    /** Screen mode: 0 rungs, 1 rungs and I/O panel, 11 as 1 with the board pins. */
    public static int mode;
    /** 7 shows the variable table only. */
    public static int viewMode;
    /** 1 draws powered wires blue. */
    public static int colorMode;
    /** Address format: 1 gives "T3"/"C3", otherwise "T4:3"/"C5:3". */
    public static int tagFormat;
    /** Board: 0 none, 1 Uno, 2 Mega, 3 Nano, 4 Due, 6 Pro Mini, 7 MH-ET ESP32, 8 ESP8266, 9 M5. */
    public static int boardType;

    /**
     * Final constants with the same values as maskSeven through maskB. Unlike those public static
     * ints, they cannot be reassigned, so the two groups differ only if the non-final ones are
     * changed.
     */
    public static final int mask0 = 0x0000007f, mask1 = 0x00003f80, mask2 = 0x0000c000,
            mask3 = 0x001fc000, mask4 = 0x0fe00000, mask5 = 0xf0000000;
    /**
     * More constant names for the three lowest masks, with the same values as mask0, mask1 and
     * mask2.
     */
    public static final int lowMask = 0x0000007f, midMask = 0x00003f80, middleMask = 0x00003f80,
            highMask = 0x0000c000;
    public static final int maskLow = 0x0000007f, maskMid = 0x00003f80, maskHigh = 0x0000c000;
    public static final int lowBitsMask = 0x0000007f, midBitsMask = 0x00003f80, highBitsMask = 0x0000c000;
    public static final int MASK_START_BIT0_STOP_BIT7 = 0x0000007f,
            MASK_START_BIT8_STOP_BIT15 = 0x00003f80, MASK_START_BIT16_STOP_BIT23 = 0x0000c000;

    /** Scan thread state. */
    public static volatile int runState;
    /**
     * volatile makes a write from the scan thread visible to readers on other threads without
     * locking. Compound updates such as runState++ are still not atomic.
     */
    public static volatile boolean scanDone;
    /** Upload: set when the program lines are built; lineCount = index of the first rung line. */
    public static boolean uploadDone;
    /**
     * Set together with uploadDone when the program lines are built. Rung lines start at this
     * index.
     */
    public static int lineCount;
    public static boolean encodingError;
    /** Reader state: largest read, last received line and the log of all lines. */
    public static volatile int peakAvailable;
    /**
     * lineReady and lastLine are volatile so another thread sees a new line and its flag without
     * locking. The two writes are still separate, so a reader can see one without the other.
     */
    public static volatile boolean lineReady;
    public static volatile String lastLine;
    /**
     * StringBuffer synchronises each call, so the reader thread can append lines while other
     * threads read the log.
     */
    public static StringBuffer receivedLog = new StringBuffer();
    public static char addressLow, addressHigh;
    /** The editor view on screen (Vista); redrawn after a relink. */
    public static Vista view;
    public static int timerCode;

    /** Points the other names of the project and of every list at the same objects. */
    public static void linkAliases() {
        // Call this after project, ladderElements and every per-type list are assigned, and again
        // after any of them is replaced. Each chained assignment evaluates right to left, so every
        // name receives the primary reference, or null if the primary is unset.
        memory = diagram = elementTable = programData = tagTable = project;
        rungs = signals = entries = ladderElements;
        timerBlocks = logicBlocks = labelBindings = timers;
        counterBlocks = controlBlocks = ioBindings = counters;
        equalBlocks = doUnlessBlocks = actionEquations = equalElements;
        notEqualBlocks = doUntilBlocks = bools = notEqualElements;
        lessBlocks = forLoopBlocks = lessThanElements;
        lessOrEqualBlocks = toggleBitBlocks = lessEqualElements;
        greaterBlocks = jumpOverBlocks = eventEquations = greaterThanElements;
        greaterOrEqualBlocks = jumpIfBlocks = fieldEquations = greaterEqualElements;
        limitElements = rangeBlocks = skipIfBlocks = thresholdElements;
        stopIfTrueBlocks = useEquations = addBlocks;
        stopIfFalseBlocks = subtractBlocks;
        multiplyBlocks = whileTrueBlocks = mulBlocks;
        divideBlocks = whileFalseBlocks = contactItems = divisionBlocks;
        repeatBlocks = dataElements = absBlocks;
        sqrtBlocks = untilBlocks = pointers = squareRootBlocks;
        powerBlocks = conditionBlocks = relayItems = operationBlocks;
        asinBlocks = caseCompareBlocks = variableItems = arcSineBlocks;
        acosBlocks = oneShotBlocks = inputItems = arcCosineBlocks;
        atanBlocks = oneShotHighBlocks = atnBlocks;
        oneShotLowBlocks = cosBlocks;
        risingEdgeBlocks = writes = lnBlocks;
        log10Blocks = fallingEdgeBlocks = forces = logBlocks;
        sinBlocks = immediateSetBlocks = sineBlocks;
        tanBlocks = immediateResetBlocks = tangentBlocks;
        scaleSimpleBlocks = timer555Blocks = scaleMeterBlocks;
        mapBlocks = minSecCounterBlocks = scaleBlocks;
        charArrayBlocks = instructionElements = moveBlocks;
        shiftLeftBlocks = bitFillBlocks = rungsA = blocksA = bitShiftLeftBlocks;
        shiftRightBlocks = bitShiftBlocks = rungsB = blocksB = bitShiftRightBlocks;
        bitRotateBlocks = blocksC = rotateLeftBlocks;
        bitGetRotateBlocks = markedLines = blocksD = rotateRightBlocks;
        maskCompareBlocks = mathBlocks = headerElements = maskedEqualElements;
        andBlocks = transferN2NBlocks = sets = andGates;
        orBlocks = transferE2NBlocks = queries = orGates;
        notBlocks = transferR2RBlocks = notGates;
        xorBlocks = transferE2EBlocks = xorGates;
    }

    /** Sets the base length (320 = reference) and its other names; call before the first draw. */
    public static void setBaseLength(float length) {
        // One chained assignment gives scale and its four other names the same value. For example,
        // 640 makes a new LabelBlock 200 pixels square. Objects built earlier keep their sizes
        // until their initLayout runs again.
        scale = baseSize = unitSize = scaleBase = displaySize = length;
    }

    /** Selects the board and points ioNames at its name lists. */
    public static void setBoard(int type) {
        boardType = type;
        // Each call builds a new PlcBoardLayout for the given type and replaces the previous one
        // referenced here.
        boardLayout = new PlcBoardLayout(type);
        // Relinks the shared NameTables object in place, so every alias of ioNames follows the new
        // board without being reassigned.
        ioNames.link(boardLayout);
    }
}
