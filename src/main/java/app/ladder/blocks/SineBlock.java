/*
 * Draws a ladder-diagram function block captioned SIN and "Sine sin(x)" into a bitmap, showing one
 * source tag and one destination tag with their current values, and keeps the operand indices and
 * status flags that other code reads through a set of alias accessors. The constructor or
 * reconfigure stores the operands. computeLayout derives every coordinate from baseSize and
 * screenWidth. render reads the flags, the CoilBlock graphic and project.tags to paint a fresh
 * bitmap. setForced and setDestHidden switch to a grey palette and suppress the matching operand
 * text, so the tag list is never indexed for an operand flagged that way.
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

public class SineBlock extends LadderState implements Serializable {

    /**
     * Shared by every SineBlock and bumped once per construction to give instanceNumber. Being
     * static, it is not part of the serialized state, and reconfigure leaves it untouched.
     */
    public static int instanceCount = 0;

    /**
     * This initializer runs on each construction before the constructor body. It takes the next
     * value of a counter shared with LadderElement, so numbers keep rising across block types.
     * setDisplayNumber can overwrite it later.
     */
    int displayNumber = ++LadderElement.idCounter;

    String address;
    String tag;
    int variant;
    int instanceNumber;
    /**
     * When true, the graphic bitmap is drawn and the wire colour follows the graphic's active
     * state.
     */
    boolean visible;
    boolean forced;
    boolean marked;
    boolean destHidden;
    String label;
    /**
     * elementIndex and destIndex index project.tags in render. Each must be valid whenever its own
     * flag (forced or destHidden) is false.
     */
    int elementIndex;
    int destIndex;

    static String functionCode = "SIN";
    static String functionName = "Sine sin(x)";

    /**
     * Drawn at imageX/imageY while visible. Its isActive state decides whether the wires keep
     * mainFg.
     */
    public CoilBlock graphic;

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

    public SineBlock(String graphicLabel, String address, String label, String tag, int elementIndex, int variant, int destIndex, boolean isVisible) {
        this.graphic = new CoilBlock(0.0f, graphicLabel, address);
        this.address      = address;
        // details is non-null here because field initializers run before the constructor body,
        // even though it is declared near the end of the class.
        details.set(address);
        this.variant  = variant;
        this.elementIndex = elementIndex;
        this.label    = label;
        this.tag      = tag;
        this.destIndex    = destIndex;
        // Post-increment, so the first block gets 0 and the second gets 1.
        this.instanceNumber = instanceCount++;
        // Layout is computed from baseSize and screenWidth as they are at construction; if they
        // change, computeLayout must be called again before render.
        computeLayout();
        this.visible  = isVisible;
        this.forced   = false;
        this.marked   = false;
        this.destHidden = false;
    }

    /**
     * Allocates a new ARGB bitmap on every call, sized from the rounded layout. With baseSize 320
     * and screenWidth 1080 the bitmap is 1080 x 258. computeLayout must already have run.
     */
    public Bitmap render() {
        Paint p = new Paint();
        Bitmap bmp = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas tc = new Canvas(bmp);

        int fg, mainFg, bg;
        // Either missing-operand flag greys out the whole block: light grey lines on a dark
        // background with mid-grey text.
        if (forced || destHidden) {
            mainFg = 0xFFCCCCCC;
            bg     = 0xFF44_4444;
            fg     = 0xFF888888;
        } else {
            // In the normal palette, colorMode 1 makes the wires and box outline blue. Any other
            // mode makes them black.
            mainFg = colorMode == 1 ? Color.argb(255, 0, 46, 255) : 0xFF_000000;
            fg     = 0xFF_000000;
            bg     = 0xFF_FFFFFF;
        }

        tc.drawColor(bg);

        p.setStyle(Paint.Style.FILL);
        p.setColor(mainFg);
        p.setStrokeWidth(strokeWidth);
        // Full-height vertical rail at wireX, drawn before any inactive check, so it always uses
        // the palette's mainFg.
        tc.drawLine(wireX, 0, wireX, canvasHeight, p);

        // An inactive graphic on a visible block turns both wire segments and the later box
        // outline to fg. For example, in colorMode 1 an active graphic leaves them blue and an
        // inactive one turns them black.
        if (!graphic.isActive() && visible) {
            p.setColor(fg);
            mainFg = fg;
        }
        tc.drawLine(wireX, wireY, boxRight, wireY, p);
        p.setColor(mainFg);
        tc.drawLine(boxRight, wireY, canvasWidth, wireY, p);

        if (visible) tc.drawBitmap(graphic.draw(), imageX, imageY, p);

        p.setTextSize(indexTextSize);
        p.setColor(fg);
        p.setTextAlign(Paint.Align.CENTER);
        // Centred halfway between the left edge and the rail, at x 20 when baseSize is 320.
        tc.drawText("" + displayNumber, wireX / 2, indexTextY, p);

        p.setColor(mainFg);
        RectF rect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        p.setColor(bg);
        p.setStyle(Paint.Style.FILL);
        // Filling the box with bg first hides the part of the horizontal wire that runs through it
        // (wireY 90 lies between boxTop 30 and boxBottom 218). The outline is stroked afterwards.
        tc.drawRect(rect, p);
        p.setColor(mainFg);
        p.setStyle(Paint.Style.STROKE);
        tc.drawRect(rect, p);

        p.setColor(bg);
        // Paints over a stretch of the top edge 2 x halfWireLength wide, centred on symbolCenterX,
        // leaving a gap for the code text. At baseSize 320 and width 1080 this is x 750 to 840,
        // with the text baseline at y 40.
        tc.drawLine(symbolCenterX - halfWireLength, boxTop, symbolCenterX + halfWireLength, boxTop, p);

        p.setColor(fg);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(indexTextSize);
        p.setTextAlign(Paint.Align.CENTER);
        tc.drawText(functionCode, symbolCenterX, symbolNameY, p);

        p.setTextSize(labelTextSize);
        p.setTextAlign(Paint.Align.LEFT);
        // The rows step by rowGap from textBaseY. At baseSize 320, the title is at 76, "Source A:"
        // and the source name at 106, the source value at 136, "Dest:" and the destination name at
        // 166, and the destination value at 196, all inside a box ending at 218.
        tc.drawText(functionName, boxLeft + textIndent, textBaseY, p);
        tc.drawText("Source A:", boxLeft + textIndent, textBaseY + rowGap, p);

        String valueStr = new String();

        // When forced, the source name and value are skipped entirely, so elementIndex is not
        // read.
        if (!forced) {
            p.setTextAlign(Paint.Align.RIGHT);
            tc.drawText(project.tags.get(elementIndex).getName(), boxRight - rowGap, textBaseY + rowGap, p);
            // the tag's type code selects which value is shown
            switch (project.tags.get(elementIndex).getType()) {
                // Only type codes 3, 4 and 5 produce text. Any other code leaves valueStr empty,
                // so nothing visible is drawn.
                case 3:
                    valueStr = String.valueOf(project.tags.get(elementIndex).getBitValue());
                    break;
                case 4:
                    valueStr = String.valueOf(project.tags.get(elementIndex).getWordValue());
                    break;
                case 5:
                    // String.format without a Locale uses the default format locale, so the
                    // decimal separator follows the device setting.
                    valueStr = String.format("%.4f", project.tags.get(elementIndex).getRealValue());
                    break;
            }
            tc.drawText(valueStr, boxRight - rowGap, textBaseY + sourceValueY, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        tc.drawText("Dest:", boxLeft + textIndent, textBaseY + destLabelY, p);
        p.setTextAlign(Paint.Align.RIGHT);
        if (!destHidden) {
            tc.drawText(project.tags.get(destIndex).getName(), boxRight - rowGap, textBaseY + destLabelY, p);
            // Reset before the switch so an unmatched destination type does not repeat the source
            // value.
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

    /**
     * All sizes scale from baseSize on a 320-unit grid; with baseSize 320 the canvas is 258 high
     * and the box spans 335 x 188 starting 30 from the top. The box's right edge sits marginX (50
     * at baseSize 320) inside screenWidth.
     */
    public void computeLayout() {
        canvasWidth  = screenWidth;
        canvasHeight = baseSize * 258.0f / 320.0f;
        strokeWidth  = baseSize * 5.0f / 320.0f;
        marginX      = baseSize * 50.0f / 320.0f;
        // usableWidth is the right edge of the box, for example 1080 - 50 = 1030 at baseSize 320.
        usableWidth  = canvasWidth - marginX;
        wireX        = baseSize * 40.0f / 320.0f;
        wireY        = baseSize * 90.0f / 320.0f;
        textBaseY    = baseSize * 76.0f / 320.0f;
        indexTextY   = baseSize * 100.0f / 320.0f;
        imageY       = baseSize * 30.0f / 320.0f;
        imageX       = baseSize * 43.0f / 320.0f;
        indexTextSize = baseSize * 30.0f / 320.0f;
        labelTextSize = baseSize * 22.0f / 320.0f;
        boxWidth  = baseSize * 335.0f / 320.0f;
        boxHeight = baseSize * 188.0f / 320.0f;
        inset     = baseSize * 30.0f / 320.0f;
        // offsetX is never assigned and stays 0
        boxLeft   = (usableWidth - offsetX) - boxWidth;
        boxRight  = usableWidth - offsetX;
        boxTop    = inset;
        boxBottom = inset + boxHeight;
        symbolOffset    = baseSize * 100.0f / 320.0f;
        textIndent      = baseSize * 15.0f / 320.0f;
        // symbolCenterX is measured from the box's left edge: at baseSize 320 and width 1080,
        // boxLeft is 695 and the centre is 795.
        symbolCenterX   = boxLeft + symbolOffset;
        labelOffset     = baseSize * 10.0f / 320.0f;
        symbolNameY     = boxTop + labelOffset;
        halfWireLength  = baseSize * 45.0f / 320.0f;
        symbolRightX    = boxRight - symbolOffset;
        rowGap          = baseSize * 30.0f / 320.0f;
        // The value and destination rows are multiples of rowGap below textBaseY, so they scale
        // together with the text sizes.
        sourceValueY    = rowGap * 2.0f;
        destLabelY      = rowGap * 3.0f;
        destValueY      = rowGap * 4.0f;
    }

    /**
     * Switches the graphic's input and power off before disabling it, so an inactive-looking
     * graphic stays unpowered.
     */
    public void setForced(boolean v) { forced = v; updateGraphic(false); graphic.setDisabled(forced); }
    public void setDestIndex(int v)  { destIndex = v; }
    public void setDestHidden(boolean v) { destHidden = v; updateGraphic(false); graphic.setDisabled(destHidden); }
    public void setDisplayNumber(int v)  { displayNumber = v; }
    public void setVariant(int v)         { variant = v; }
    /**
     * Clears visible whatever v is, so the graphic bitmap stops being drawn and the wire colour no
     * longer follows it.
     */
    public void setMarked(boolean v)    { updateGraphic(false); marked  = v; visible = false; }
    public void updateGraphic(boolean v) { graphic.setInputOn(v); graphic.setPowered(v); }
    public void setElementIndex(int v)    { elementIndex = v; }
    public float getHeight()              { return canvasHeight; }

    /**
     * Reuses the block for new operands. It keeps displayNumber, instanceNumber and the layout,
     * clears every status flag, re-enables the graphic and leaves its powered state as it was.
     */
    public void reconfigure(String graphicLabel, String address, String label,
                            String tag, int elementIndex, int variant,
                            int destIndex, boolean isVisible) {
        graphic.setLabel(graphicLabel);
        graphic.setTagName(address);
        this.address      = address;
        details.set(address);
        this.variant  = variant;
        this.tag      = tag;
        this.destIndex    = destIndex;
        this.elementIndex = elementIndex;
        this.label    = label;
        this.visible  = isVisible;
        this.forced   = false;
        this.marked   = false;
        this.destHidden = false;
        this.graphic.setDisabled(false);
    }

    public String  getTag()         { return tag; }
    public int     getDestIndex()    { return destIndex; }
    public boolean isForced()       { return forced; }
    /**
     * Uses non-short-circuit |; both flags are read, and the result equals forced || destHidden.
     */
    public boolean isInactive()     { return (forced | destHidden); }
    public boolean isDestHidden()   { return destHidden; }
    public boolean isVisible()      { return visible; }
    public boolean isMarked()       { return marked; }
    public String  getAddress()     { return address; }
    public int     getVariant()     { return variant; }
    public int     getInstanceNumber() { return instanceNumber; }
    public String  getLabel()       { return label; }
    public int     getElementIndex() { return elementIndex; }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $y encoder.
    // Operands: source (label/elementIndex), result = destination (tag/destIndex), enable =
    // address/variant, drawn while visible.
    public TagRef details = new TagRef();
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
     * A missing first operand is recorded as forced, which greys the block and hides the source
     * text.
     */
    public void setFirstMissing(boolean missing) { setForced(missing); }
    public String getResultTag() { return getTag(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    /**
     * A missing result operand sets destHidden, which greys the block and hides the destination
     * text.
     */
    public void setResultMissing(boolean missing) { setDestHidden(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getAddress(); }
    public void setExtraIndex(int index) { setVariant(index); }
    /**
     * A missing extra operand goes through setMarked, which also hides the graphic.
     */
    public void setExtraMissing(boolean missing) { setMarked(missing); }
    /**
     * Returns the per-class creation number, not a position read from any rung.
     */
    public int getRungIndex() { return getInstanceNumber(); }
    public boolean hasDetails() { return isVisible(); }
    public String getSymbol() { return getLabel(); }
    public int getIoIndex() { return getElementIndex(); }
    public int getSecondIoIndex() { return getDestIndex(); }
}
