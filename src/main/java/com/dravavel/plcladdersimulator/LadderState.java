package com.dravavel.plcladdersimulator;

import android.graphics.Typeface;

import bitwise.AndGate;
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
import compare.ThresholdBlock;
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
import scaling.ScaleMeterBlock;
import storage.ConfigStore;

/**
 * Shared static state for all ladder views: screen metrics, the loaded project, per-type element
 * lists and run flags. Subclasses read and write these statics, so every instance sees the same
 * values.
 */
public abstract class LadderState {

    static boolean darkMode;

    static Typeface labelFont;
    static float fontScale;

    public static char separatorChar;

    /** Bit masks for consecutive bit fields. */
    public static int maskSeven = 0x0000007f;
    public static int maskFourteen = 0x00003f80;
    public static int maskSixteen = 0x0000c000;
    static int maskTwentyOne = 0x001fc000;
    static int maskA = 0x0fe00000;
    static int maskB = 0xf0000000;

    public static boolean showGrid;

    public static VariableTableView variableView;

    static float zoomLevel;
    static float baseWidth;
    static float baseHeight;
    static boolean initialized = false;
    static boolean firstRun = true;
    public static char fillChar;
    static boolean needsRefresh = true;
    static int pageIndex = 0;
    static float offsetX = 0.0F;
    static float cellPadding = 0.0F;
    static int activeIndex = 0;
    /** Flag indicating whether a pending toggle selection is active. */
    static boolean hasPending = false;
    /**
     * Index into project.elements of the pending toggle; it is read only while hasPending is true.
     */
    static int pendingIndex = 0;

    /** Shape variant index used for the pending toggle. */
    static int symbolShape = 0;
    static boolean dirty = false;
    static boolean isLoaded = false;

    /**
     * Base length that all layout sizes scale from, with 320 as the reference value.
     */
    protected static float scale;

    /** screen width **/
    public static float screenWidth;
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

    public static LadderDesign project;
    public static ArrayList<LadderElement> ladderElements;

    public static LadderPanel currentPanel;
    public static ArrayList<TimerElement> timers;

    public static ArrayList<CounterBlock> counters;

    public static ArrayList<EqualElement> equalElements;

    public static ArrayList<NotEqualElement> notEqualElements;

    public static ArrayList<LessThanElement> lessThanElements;

    public static ArrayList<LessEqualElement> lessEqualElements;

    public static ArrayList<GreaterThanElement> greaterThanElements;

    public static ArrayList<GreaterEqualElement> greaterEqualElements;

    public static ArrayList<ThresholdBlock> thresholdElements;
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

    public static ArrayList<ScaleMeterBlock> scaleMeterBlocks;

    public static ArrayList<ScaleBlock> scaleBlocks;

    public static ArrayList<MoveBlock> moveBlocks;

    public static ArrayList<BitShiftLeftBlock> bitShiftLeftBlocks;

    public static ArrayList<BitShiftRightBlock> bitShiftRightBlocks;

    public static ArrayList<RotateLeftBlock> rotateLeftBlocks;

    public static ArrayList<RotateRight> rotateRightBlocks;

    public static ArrayList<MaskedEqualElement> maskedEqualElements;

    public static ArrayList<AndGate> andGates;

    public static ArrayList<OrGate> orGates;

    public static ArrayList<NotGate> notGates;

    public static ArrayList<XorGate> xorGates;

    public static PlcBoardLayout boardLayout;

    public static ConfigStore primaryConfig;
    public static ConfigStore secondaryConfig;

    public static DeviceStore deviceStore;
}
