/*
 * Draws a function block labelled COS as a bitmap and keeps its bindings: a source variable index,
 * a destination variable index and an optional enable coil with its tag. The class only displays
 * and stores; it computes no cosine. computeLayout derives every pixel position from the inherited
 * scale and screen width, and render combines them with the current values read from the project's
 * variable list. The disabled flags, reachable through both the plain setters and the alias
 * methods, switch the block to a grey palette and stop render from reading the matching variable.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ladder.TagRef;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.LadderView;

import java.io.Serializable;

public class CosBlock extends LadderState implements Serializable {
    /**
     * Shared by every instance of this class: each constructor takes the current value as its
     * index and then increments it, giving 0, 1, 2 and so on.
     */
    public static int instanceCount;

    /**
     * Each flag, when true, makes render skip the variable lookup for its operand and grey the
     * block, so it has to be set whenever its index is not a valid position.
     */
    boolean sourceDisabled;
    boolean destDisabled;

    /**
     * Coil drawn beside the rail while showSymbol is true; when it is inactive, render draws the
     * remaining wires in the text colour.
     */
    public CoilBlock symbol;
    boolean showSymbol;
    // Rung number shown at the left, taken from the shared block counter
    int blockNumber = ++LadderView.idCounter;
    int instanceIndex;

    /**
     * Indices into project.variables, each read by render only while its disabled flag is false.
     */
    int sourceIndex;
    int destIndex;
    float contentRight;

    String tag;
    /**
     * Enable coil index; stored and returned only, render never uses it.
     */
    int variableIndex;
    /**
     * Kept as given and handed back by getKind, getResultTag and getNameB without interpretation.
     */
    String kind;
    float strokeWidth;
    float width;
    float height;
    /**
     * Only returned by getters; render shows the name from the variable list rather than this
     * label.
     */
    String sourceLabel;
    boolean marked;
    /**
     * Layout positions set by computeLayout; they keep their old values after a scale or screen
     * width change until it is called again.
     */
    float centerX;
    float wireY;
    float rightMargin;
    float textY;
    float symbolTop;
    float symbolLeft;
    float titleTextSize;
    float subtitleTextSize;
    float boxLeft;
    float boxRight;
    float boxTop;
    float boxBottom;
    // Never assigned, so it stays 0
    float rightInset;
    float labelWidth;
    float labelOffset;
    float nameX;
    float nameY;
    float arrowHalf;
    float textInset;
    float lowerLabelX;
    float rowGap;
    float lineSpacing;
    float valueOffset;
    float destLabelY;
    float destValueY;
    float bodyWidth;
    float bodyHeight;
    float indexTextY;

    static String shortName = "COS";
    static String longName = "Cosine cos(x)";


    public CosBlock(String initialLabel, String tagName, String variableName, String operationType,
                    int sourceVarIndex, int varToBindIndex, int destinationVariable, boolean isShowSymbol) {
        symbol = new CoilBlock(0.0F, initialLabel, tagName);
        tag = tagName;
        // coilAddressRef is declared lower in the class, but field initializers run before the
        // constructor body, so it is already created here.
        coilAddressRef.set(tag);
        variableIndex = varToBindIndex;
        kind = operationType;
        sourceIndex = sourceVarIndex;
        sourceLabel = variableName;
        destIndex = destinationVariable;
        instanceIndex = instanceCount++;
        // Layout depends only on scale and screen width, so it can run before showSymbol and the
        // flags are assigned.
        computeLayout();
        showSymbol = isShowSymbol;
        sourceDisabled = false;
        destDisabled = false;
        marked = false;
    }

    public Bitmap render() {
        Paint paint = new Paint();

        // Each call allocates a new bitmap from the rounded layout size; at scale 640 it is 516
        // pixels tall. A size that rounds to zero makes Bitmap.createBitmap throw, so the layout
        // must come from a positive scale and screen width.
        Bitmap srcCopy = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas sketchCanvas = new Canvas(srcCopy);

        int textColor = Color.BLACK;
        int activeColor = Color.BLACK;
        int bgColor = Color.WHITE;

        // The disabled palette takes priority over colorMode; blue lines appear only on an enabled
        // block in colorMode 1.
        if (sourceDisabled || destDisabled) {
            activeColor = Color.LTGRAY;
            bgColor = Color.DKGRAY;
            textColor = Color.GRAY;
        } else if (colorMode == 1) {
            activeColor = Color.argb(255, 0, 46, 255);
        }

        sketchCanvas.drawColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(activeColor);
        paint.setStrokeWidth(strokeWidth);
        // Drawn before the symbol check, so the rail keeps the active colour even when the wires
        // after it switch to the text colour.
        sketchCanvas.drawLine(centerX, 0, centerX, height, paint);

        // An inactive shown symbol switches the rest of the drawing to the text color
        if (!symbol.isActive() && showSymbol) {
            paint.setColor(textColor);
            activeColor = textColor;
        } else {
            paint.setColor(activeColor);
        }

        // Wire from the rail to the box's right edge; the box fill drawn later hides the part
        // inside the box.
        sketchCanvas.drawLine(centerX, wireY, boxRight, wireY, paint);

        paint.setColor(activeColor);
        sketchCanvas.drawLine(boxRight, wireY, width, wireY, paint);

        if (showSymbol) {
            sketchCanvas.drawBitmap(symbol.draw(), symbolLeft, symbolTop, paint);
        }

        paint.setTextSize(titleTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Rung number centred at half the rail's x, at indexTextY, just below the wire level.
        sketchCanvas.drawText(blockNumber + "", centerX / 2, indexTextY, paint);

        paint.setColor(activeColor);
        RectF functionBox = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // Fill first to hide the wire inside the box, then stroke the outline in the active
        // colour.
        sketchCanvas.drawRect(functionBox, paint);
        paint.setColor(activeColor);
        paint.setStyle(Paint.Style.STROKE);
        sketchCanvas.drawRect(functionBox, paint);

        // Erases a stretch of the top edge centred on nameX so the title, drawn with its baseline
        // labelOffset below the top, sits in the gap. With width 1440 at scale 640, boxLeft is
        // 670, nameX 870 and the gap spans 780 to 960.
        paint.setColor(bgColor);
        sketchCanvas.drawLine(nameX - arrowHalf, boxTop, nameX + arrowHalf, boxTop, paint);

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        sketchCanvas.drawText(shortName, nameX, nameY, paint);

        paint.setTextSize(subtitleTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        sketchCanvas.drawText(longName, boxLeft + textInset, textY, paint);
        // Rows step by lineSpacing from textY: at scale 640 the long name is at 152, the source
        // label at 212, its value at 272, the destination label at 332 and its value at 392, all
        // above boxBottom at 436.
        sketchCanvas.drawText("Source A:", boxLeft + textInset, textY + lineSpacing, paint);

        String sourceTest = new String();
        if (!sourceDisabled) {
            // Requires sourceIndex to be a valid position in project.variables; only
            // sourceDisabled guards this lookup.
            sourceTest = project.variables.get(sourceIndex).getName();
            paint.setTextAlign(Paint.Align.RIGHT);
            sketchCanvas.drawText(sourceTest, boxRight - lineSpacing, textY + lineSpacing, paint);

            // Type 3 uses getIntValue, type 4 getWordValue, and type 5 the float to four decimals
            // in the default locale; other types print nothing. Values are right-aligned
            // lineSpacing inside the box edge.
            switch (project.variables.get(sourceIndex).getType()) {
                case 3:
                    sourceTest = String.valueOf(project.variables.get(sourceIndex).getIntValue());
                    break;
                case 4:
                    sourceTest = String.valueOf(project.variables.get(sourceIndex).getWordValue());
                    break;
                case 5:
                    sourceTest = String.format("%.4f", project.variables.get(sourceIndex).getFloatValue());
                    break;
                default:
                    sourceTest = "";
            }
            sketchCanvas.drawText(sourceTest, boxRight - lineSpacing, textY + valueOffset, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        // Drawn in every state; only the destination name and value depend on destDisabled.
        sketchCanvas.drawText("Dest:", boxLeft + textInset, textY + destLabelY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        if (!destDisabled) {
            sketchCanvas.drawText(project.variables.get(destIndex).getName(), boxRight - lineSpacing, textY + destLabelY, paint);

            switch (project.variables.get(destIndex).getType()) {
                case 3:
                    sourceTest = String.valueOf(project.variables.get(destIndex).getIntValue());
                    break;
                case 4:
                    sourceTest = String.valueOf(project.variables.get(destIndex).getWordValue());
                    break;
                case 5:
                    sourceTest = String.format("%.4f", project.variables.get(destIndex).getFloatValue());
                    break;
                default:
                    sourceTest = "";
            }
            sketchCanvas.drawText(sourceTest, boxRight - lineSpacing, textY + destValueY, paint);
        }

        return srcCopy;
    }

    public void computeLayout() {
        float scale = LadderState.scale;
        // Sizes are base values scaled by scale / 320, so scale 320 gives the base numbers and 640
        // doubles them; width comes straight from the screen width.
        width = screenWidth;
        height = 258 * scale / 320;
        strokeWidth = 5 * scale / 320;
        rightMargin = 50 * scale / 320;
        // The box ends rightMargin from the right edge and extends bodyWidth to the left: width
        // 1440 at scale 640 gives 670 to 1340.
        contentRight = width - rightMargin;
        centerX = 40 * scale / 320;
        wireY = 90 * scale / 320;
        textY = 76 * scale / 320;
        indexTextY = 100 * scale / 320;
        symbolTop = 30 * scale / 320;
        symbolLeft = 43 * scale / 320;
        titleTextSize = 30 * scale / 320;
        subtitleTextSize = 22 * scale / 320;
        bodyWidth = 335 * scale / 320;
        bodyHeight = 188 * scale / 320;
        rowGap = 30 * scale / 320;
        boxLeft = contentRight - rightInset - bodyWidth;
        boxRight = contentRight - rightInset;
        boxTop = rowGap;
        boxBottom = rowGap + bodyHeight;
        labelWidth = 100 * scale / 320;
        labelOffset = 10 * scale / 320;
        textInset = 15 * scale / 320;
        nameX = boxLeft + labelWidth;
        nameY = rowGap + labelOffset;
        arrowHalf = 45 * scale / 320;
        lowerLabelX = boxRight - labelWidth;
        lineSpacing = 30 * scale / 320;
        valueOffset = 2 * lineSpacing;
        destLabelY = 3 * lineSpacing;
        destValueY = 4 * lineSpacing;
    }

    public String getKind() { return kind; }
    public int getDestIndex() { return destIndex; }
    public boolean isSourceDisabled() { return sourceDisabled; }
    /**
     * True when either flag is set; with booleans, | and || give the same result.
     */
    public boolean isDisabled() { return sourceDisabled | destDisabled; }
    public boolean isDestDisabled() { return destDisabled; }
    public boolean isShowSymbol() { return showSymbol; }
    public boolean isMarked() { return marked; }
    public String getTag() { return tag; }
    public int getVariableIndex() { return variableIndex; }
    public int getInstanceIndex() { return instanceIndex; }
    public String getSourceLabel() { return sourceLabel; }
    public int getSourceIndex() { return sourceIndex; }
    public float getHeight() { return height; }
    /**
     * Any call, on or off, first drops the coil's input and power, then copies this flag into the
     * coil's disabled state, which setDestDisabled also writes, so the coil reflects the most
     * recent of the two calls.
     */
    public void setSourceDisabled(boolean isSourceDis) { sourceDisabled = isSourceDis; refreshSymbol(false); symbol.setDisabled(isSourceDis); }
    public void setDestIndex(int destIndex) { this.destIndex = destIndex; }
    public void setDestDisabled(boolean isDestDis) { destDisabled = isDestDis; refreshSymbol(false); symbol.setDisabled(isDestDis); }
    public void setBlockNumber(int blockNum) { blockNumber = blockNum; }
    public void setVariableIndex(int varIndex) { variableIndex = varIndex; }
    /**
     * Marking hides the symbol; clearing the mark leaves showSymbol as it is, so a hidden symbol
     * is not restored.
     */
    public void setMarked(boolean marked) { refreshSymbol(false); this.marked = marked; if (marked) showSymbol = false; }
    /**
     * Sets the coil's input and power together from one value; setEnabled delegates here.
     */
    public void refreshSymbol(boolean isComplete) { symbol.setInputOn(isComplete); symbol.setPowered(isComplete); }
    public void setSourceIndex(int indexSource) { sourceIndex = indexSource; }
    /**
     * Rebinds all constructor fields and clears every flag and the coil's disabled state, while
     * keeping instanceIndex and blockNumber, the current layout and the same symbol object.
     */
    public void configure(String label, String tag, String varName, String kind, int var_a, int var_b, int dest, boolean showSymbol) {
        symbol.setLabel(label); symbol.setTagName(tag); this.tag = tag; variableIndex = var_b; this.kind = kind; destIndex = dest; sourceIndex = var_a; sourceLabel = varName; this.showSymbol = showSymbol; this.sourceDisabled = false; destDisabled = false; marked = false; symbol.setDisabled(false);
        coilAddressRef.set(tag);
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the encoders.
    // Operands: source (sourceLabel/sourceIndex), result = destination (kind/destIndex), enable =
    // tag/variableIndex, drawn while showSymbol.
    public TagRef coilAddressRef = new TagRef();
    /**
     * These three return the per-class instanceIndex, so the numbers can match those of blocks of
     * other classes.
     */
    public int getId() { return getInstanceIndex(); }
    public int getBlockId() { return getInstanceIndex(); }
    public int getRungId() { return getInstanceIndex(); }
    public boolean isBlocked() { return isDisabled(); }
    public boolean hasEnable() { return isShowSymbol(); }
    public int getEnableAddress() { return getVariableIndex(); }
    /**
     * Powers or unpowers the coil only; the disabled flags are left unchanged.
     */
    public void setEnabled(boolean on) { refreshSymbol(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public String getFirstTag() { return getSourceLabel(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    public void setFirstMissing(boolean missing) { setSourceDisabled(missing); }
    /**
     * Returns kind, whereas setResultIndex and setResultMissing act on the destination index and
     * flag.
     */
    public String getResultTag() { return getKind(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestDisabled(missing); }
    public boolean hasExtraTag() { return isShowSymbol(); }
    public String getExtraTag() { return getTag(); }
    public void setExtraIndex(int index) { setVariableIndex(index); }
    /**
     * Goes through setMarked, so true also hides the coil and removes its power.
     */
    public void setExtraMissing(boolean missing) { setMarked(missing); }
    /**
     * Like hasEnable and hasExtraTag, this reports showSymbol.
     */
    public boolean hasRef() { return isShowSymbol(); }
    /**
     * These two return the source and destination indices.
     */
    public int getFirstIndex() { return getSourceIndex(); }
    public int getSecondIndex() { return getDestIndex(); }
}
