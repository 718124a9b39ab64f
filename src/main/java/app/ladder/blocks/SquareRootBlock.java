/*
 * Draws a ladder-diagram function block captioned SQR and "Square Root" into a bitmap, listing a
 * source tag and a destination tag with their current values. It also stores the operand indices
 * and flags that other code reaches through alias accessors. Construction or reconfigure sets the
 * operands, and computeLayout turns baseSize and screenWidth into every coordinate. render then
 * combines the flags, the CoilBlock graphic's state and entries of project.tags into a new bitmap.
 * setForced and setDestHidden grey the block and stop render from reading the tag for that
 * operand, so indices only need to be valid for operands not flagged.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ladder.TagRef;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class SquareRootBlock extends LadderState implements Serializable {

    /**
     * One counter for all SquareRootBlock objects, advanced per construction to number them. It is
     * static, so it is not serialized with an instance.
     */
    public static int instanceCount = 0;

    /**
     * Evaluated before the constructor body on each new block, taking the next value of a counter
     * that LadderElement shares across element types.
     */
    int displayNumber = ++LadderElement.idCounter;

    String address;
    String tag;
    int variant;
    int instanceNumber;
    boolean visible;
    /**
     * forced and destHidden each select the grey palette. forced suppresses the source text and
     * destHidden the destination text.
     */
    boolean forced;
    boolean marked;
    boolean destHidden;
    String label;
    /**
     * Indices into project.tags used by render. An index must be in range unless its operand is
     * flagged.
     */
    int elementIndex;
    int destIndex;

    static String functionName = "Square Root";
    static String functionCode = "SQR";

    /**
     * Its isActive result decides the wire colour, and its bitmap is drawn only while visible.
     */
    public CoilBlock graphic;

    // ── Instance-level layout fields (set in computeLayout) ──────────────────

    float canvasWidth, canvasHeight, strokeWidth;
    float marginX, usableWidth;
    float wireX, wireY;

    float indexTextSize;
    float indexTextY;

    float labelTextSize;
    float labelOffset;
    float symbolNameY;
    float symbolOffset;
    float symbolRightX;

    float boxWidth, boxHeight;
    float boxLeft, boxRight;
    float boxTop, boxBottom;

    float offsetX, inset;
    float textIndent;

    float textBaseY;
    float rowGap;
    float halfWireLength;
    float sourceValueY;
    float destLabelY, destValueY;

    float symbolCenterX;
    float imageX, imageY;

    public SquareRootBlock(String graphicLabel, String address, String label, String tag, int elementIndex, int variant, int destIndex, boolean isVisible) {

        this.graphic = new CoilBlock(0.0f, graphicLabel, address);
        this.address = address;
        // operandRef is already constructed at this point, since field initializers run before the
        // constructor body.
        operandRef.set(address);
        this.variant = variant;
        this.elementIndex = elementIndex;
        this.label = label;
        this.tag = tag;
        this.destIndex = destIndex;
        // The first block receives 0 because the increment happens after the read.
        this.instanceNumber = instanceCount++;
        computeLayout();
        this.visible = isVisible;
        this.forced = false;
        this.marked = false;
        this.destHidden = false;
    }

    /**
     * Builds a fresh bitmap each time. At baseSize 320 and screenWidth 1080 it is 1080 x 258
     * pixels. It relies on computeLayout having set the sizes.
     */
    public Bitmap render() {
        Paint p = new Paint();
        Bitmap bmp = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas tc = new Canvas(bmp);

        int fg, mainFg, bg;
        // A missing operand on either side switches the whole block to grey lines on a dark grey
        // background.
        if (forced || destHidden) {
            mainFg = 0xFFCCCCCC;
            bg  = 0xFF44_4444;
            fg  = 0xFF888888;
        } else {
            // Only colorMode 1 gives blue wires and outline; every other value gives black.
            mainFg = (colorMode == 1) ? Color.argb(255, 0, 46, 255) : 0xFF_000000;
            fg   = 0xFF_000000;
            bg   = 0xFF_FFFFFF;
        }

        tc.drawColor(bg);

        p.setStyle(Paint.Style.FILL);
        p.setColor(mainFg);
        p.setStrokeWidth(strokeWidth);
        tc.drawLine(wireX, 0, wireX, canvasHeight, p);

        // With the graphic inactive and the block visible, mainFg becomes fg, so both wire
        // segments and the box outline use the text colour.
        if (!graphic.isActive() && visible) {
            p.setColor(fg);
            mainFg = fg;
        }

        tc.drawLine(wireX,    wireY, boxRight,     wireY, p);
        p.setColor(mainFg);
        tc.drawLine(boxRight, wireY, canvasWidth,  wireY, p);

        if (visible) tc.drawBitmap(graphic.draw(), imageX, imageY, p);

        p.setTextSize(indexTextSize);
        p.setColor(fg);
        p.setTextAlign(Paint.Align.CENTER);
        // The display number sits midway between the left edge and the rail.
        tc.drawText(""+displayNumber, wireX / 2, indexTextY, p);

        p.setColor(mainFg);
        RectF rect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        p.setColor(bg);
        p.setStyle(Paint.Style.FILL);
        // The bg fill covers the wire segment crossing the box at wireY before the outline is
        // stroked on top.
        tc.drawRect(rect, p);
        p.setColor(mainFg);
        p.setStyle(Paint.Style.STROKE);
        tc.drawRect(rect, p);

        p.setColor(bg);
        // Erases a bg-coloured stretch of the top edge around symbolCenterX so the code text sits
        // in a gap. At baseSize 320 and width 1080 the stretch runs from 750 to 840.
        tc.drawLine(symbolCenterX - halfWireLength, boxTop,
                symbolCenterX + halfWireLength, boxTop, p);

        p.setColor(fg);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(indexTextSize);
        p.setTextAlign(Paint.Align.CENTER);
        tc.drawText(functionCode, symbolCenterX, symbolNameY, p);

        p.setTextSize(labelTextSize);
        p.setTextAlign(Paint.Align.LEFT);
        tc.drawText(functionName,        boxLeft + textIndent, textBaseY,           p);
        // Row baselines are textBaseY plus 0, 1, 2, 3 and 4 times rowGap: 76, 106, 136, 166 and
        // 196 at baseSize 320.
        tc.drawText("Source A:",         boxLeft + textIndent, textBaseY + rowGap,  p);

        String valueStr = new String();

        // A forced block draws neither the source name nor its value, so elementIndex is not
        // looked up.
        if (!forced) {
            p.setTextAlign(Paint.Align.RIGHT);
            tc.drawText(project.tags.get(elementIndex).getName(),         boxRight - rowGap, textBaseY + rowGap,      p);
            // the tag's type code selects which value is shown
            switch (project.tags.get(elementIndex).getType()) {
                // Codes 3, 4 and 5 select the bit, word or real value. Other codes leave the text
                // empty.
                case 3:
                    valueStr = String.valueOf(project.tags.get(elementIndex).getBitValue());
                    break;
                case 4:
                    valueStr = String.valueOf(project.tags.get(elementIndex).getWordValue());
                    break;
                case 5:
                    // Shows four decimals using the default format locale's separator.
                    valueStr = String.format("%.4f", project.tags.get(elementIndex).getRealValue());
                    break;
            }
            tc.drawText(valueStr, boxRight - rowGap, textBaseY + sourceValueY, p);
        }

        p.setTextAlign(Paint.Align.LEFT);
        tc.drawText("Dest:",              boxLeft + textIndent, textBaseY + destLabelY, p);
        p.setTextAlign(Paint.Align.RIGHT);
        if (!destHidden) {
            tc.drawText(project.tags.get(destIndex).getName(),     boxRight - rowGap, textBaseY + destLabelY, p);
            // Cleared so an unhandled destination type draws nothing, rather than repeating the
            // source value.
            valueStr = "";
            switch (project.tags.get(destIndex).getType()) {
                case 3:
                    valueStr = String.valueOf(project.tags.get(destIndex).getBitValue());
                    break;
                case 4:
                    valueStr = String.valueOf(project.tags.get(destIndex).getWordValue());
                    break;
                case 5:
                    valueStr = String.format("%.4f", project.tags.get(destIndex).getRealValue());
                    break;
            }
            tc.drawText(valueStr, boxRight - rowGap, textBaseY + destValueY, p);
        }
        return bmp;
    }

    public void computeLayout() {
        canvasWidth   = screenWidth;
        canvasHeight  = baseSize * 258.0f / 320.0f;
        strokeWidth   = baseSize *   5.0f / 320.0f;
        marginX       = baseSize *  50.0f / 320.0f;
        // The box's right edge, 1030 for screenWidth 1080 at baseSize 320.
        usableWidth   = canvasWidth - marginX;
        wireX         = baseSize *  40.0f / 320.0f;
        wireY         = baseSize *  90.0f / 320.0f;
        textBaseY     = baseSize *  76.0f / 320.0f;
        indexTextY    = baseSize * 100.0f / 320.0f;
        imageY        = baseSize *  30.0f / 320.0f;
        imageX        = baseSize *  43.0f / 320.0f;
        indexTextSize = baseSize *  30.0f / 320.0f;
        labelTextSize = baseSize *  22.0f / 320.0f;
        boxWidth      = baseSize * 335.0f / 320.0f;
        boxHeight     = baseSize * 188.0f / 320.0f;
        inset         = baseSize *  30.0f / 320.0f;
        // offsetX is never assigned and stays 0
        boxLeft       = usableWidth - offsetX - boxWidth;
        boxRight      = usableWidth - offsetX;
        boxTop        = inset;
        boxBottom     = inset + boxHeight;
        symbolOffset   = baseSize *100.0f / 320.0f;
        textIndent     = baseSize * 15.0f / 320.0f;
        // Offsets the caption centre from boxLeft: 695 + 100 = 795 in the same example.
        symbolCenterX  = boxLeft + symbolOffset;
        labelOffset    = baseSize * 10.0f / 320.0f;
        // The caption baseline sits labelOffset below the box's top edge, 40 at baseSize 320.
        symbolNameY    = boxTop + labelOffset;
        halfWireLength = baseSize * 45.0f / 320.0f;
        symbolRightX   = boxRight - symbolOffset;
        rowGap         = baseSize * 30.0f / 320.0f;
        sourceValueY   = rowGap * 2.0f;
        destLabelY     = rowGap * 3.0f;
        destValueY     = rowGap * 4.0f;
    }

    /**
     * Powers the graphic off before disabling it when the source goes missing.
     */
    public void setForced(boolean v) { forced = v; updateGraphic(false); graphic.setDisabled(forced); }

    public void setDestIndex(int v)   { destIndex = v; }
    public void setDestHidden(boolean v) { destHidden  = v; updateGraphic(false); graphic.setDisabled(destHidden); }
    public void setDisplayNumber(int v)   { displayNumber = v; }
    public void setVariant(int v)          { variant = v; }
    /**
     * Sets visible to false regardless of v, which stops the graphic being drawn.
     */
    public void setMarked(boolean v)      { updateGraphic(false); marked = v; visible = false; }
    public void updateGraphic(boolean v)   {graphic.setInputOn(v); graphic.setPowered(v); }
    public void setElementIndex(int v)     { elementIndex = v; }
    public float getHeight()               { return canvasHeight; }

    /**
     * Retargets an existing block. It keeps its numbers and layout, resets every flag and
     * re-enables the graphic without changing its power.
     */
    public void reconfigure(String graphicLabel, String address, String label,
                            String tag, int elementIndex, int variant,
                            int destIndex, boolean isVisible) {
        graphic.setLabel(graphicLabel);
        graphic.setTagName(address);
        this.address      = address;
        operandRef.set(address);
        this.variant  = variant;
        this.tag      = tag;
        this.destIndex    = destIndex;
        this.elementIndex = elementIndex;
        this.label    = label;
        this.visible      = isVisible;
        this.forced       = false;
        this.marked       = false;
        this.destHidden   = false;
        this.graphic.setDisabled(false);
    }

    public String  getTag()             { return tag; }
    public int     getDestIndex()       { return destIndex; }
    public boolean isForced()           { return forced; }
    /**
     * Evaluates both flags and returns true if either is set.
     */
    public boolean isInactive()         { return (forced|destHidden); }
    public boolean isDestHidden()       { return destHidden; }
    public boolean isVisible()          { return visible; }
    public boolean isMarked()           { return marked; }
    public String  getAddress()         { return address; }
    public int     getVariant()         { return variant; }
    public int     getInstanceNumber()  { return instanceNumber; }
    public String  getLabel()           { return label; }
    public int     getElementIndex()    { return elementIndex; }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $p encoder.
    // Operands: source (label/elementIndex), result = destination (tag/destIndex), enable =
    // address/variant, drawn while visible.
    public TagRef operandRef = new TagRef();
    public int getId() { return getInstanceNumber(); }
    public int getBlockId() { return getInstanceNumber(); }
    public boolean isBlocked() { return isInactive(); }
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getVariant(); }
    public void setEnabled(boolean on) { updateGraphic(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getElementIndex(); }
    public String getFirstTag() { return getLabel(); }
    public void setFirstIndex(int index) { setElementIndex(index); }
    /**
     * A missing first operand becomes forced, greying the block and hiding the source text.
     */
    public void setFirstMissing(boolean missing) { setForced(missing); }
    public String getResultTag() { return getTag(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestHidden(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getAddress(); }
    public void setExtraIndex(int index) { setVariant(index); }
    /**
     * A missing extra operand calls setMarked, which also hides the graphic.
     */
    public void setExtraMissing(boolean missing) { setMarked(missing); }
    /**
     * Returns the creation number of this block, not an index read from a rung.
     */
    public int getRungId() { return getInstanceNumber(); }
    public boolean hasFirstOperand() { return isVisible(); }
    /**
     * The "second" operand accessors return the source label and index, and the "third" return the
     * destination tag and index.
     */
    public String getSecondOperandTag() { return getLabel(); }
    public int getSecondOperandIndex() { return getElementIndex(); }
    public String getThirdOperandTag() { return getTag(); }
    public int getThirdOperandIndex() { return getDestIndex(); }
}
