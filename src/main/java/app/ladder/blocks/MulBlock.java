/*
 * Keeps the settings of a two-input ladder instruction box and paints it as a bitmap row. The
 * inputs are a source A register, a source B that is either a fixed constant or a register, and a
 * destination register, plus a tag name with an index, a coil element and per-operand missing
 * flags. The constructor runs layout() once to turn the inherited unitSize and screenWidth into
 * pixel positions. render() reuses them while reading current register contents from project.tags.
 * Three missing-operand setters power the coil down and set its disabled flag, which greys the
 * drawing and makes isBlocked true. The methods at the end expose the same fields under several
 * alias names and in two orders.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Multiplication (MUL) block.
 * Source A (register) × Source B (constant or register) → Dest (register).
 */
public class MulBlock extends LadderState implements Serializable {
    String tagName;
    String description;
    String label;
    /**
     * Index paired with tagName; getEnableAddress, setExtraIndex and getFirstOperandIndex use it,
     * and render() does not.
     */
    int    dataType;
    /**
     * Position in project.tags of source A; it must be valid whenever forced is false, because
     * render() reads it directly.
     */
    int    sourceIndex;
    /**
     * Register index for source B, used only when constantMode is false and sourceBDisabled is
     * false.
     */
    int    sourceBIndex;
    /**
     * Tag name for source B in register mode; render() shows the name from project.tags instead of
     * this field.
     */
    String sourceBTag;
    /**
     * Picks the source B form: true shows constantValue, false shows the register at sourceBIndex.
     */
    boolean constantMode;
    /**
     * Stored only when constant mode is chosen; otherwise it keeps its previous value, 0.0 on a
     * block built in register mode.
     */
    double  constantValue;
    int     destIndex;
    boolean forced;
    /**
     * Set through setSecondMissing; while true, render() greys the block and skips both source B
     * rows.
     */
    boolean sourceBDisabled;
    boolean destDisabled;
    boolean visible;
    boolean reset;
    int serial;
    static String title  = "Multiplication (A*B)";
    static String symbol = "MUL";
    CoilBlock element;
    public static int instanceCount = 0;
    /**
     * Zero-based creation order within MulBlock; several alias getters return it.
     */
    int instanceNo;

    float trunkX;
    float wireX;

    float rowY;
    float textBaseY;
    float rowSpacing;
    float numberY;
    float imageY;
    float imageX;

    float labelSize;
    float smallTextSize;

    float boxWidthBase;
    float boxHeightBase;
    float boxTopBase;
    float boxLeft;
    float boxTop;
    float boxRight;
    float boxBottom;
    float pinSpacing;
    float textInset;
    float centerX;
    float labelY;
    float labelGap;
    float halfLine;
    float destX;

    float row2Offset;
    float row3Offset;
    float row4Offset;
    /**
     * Rows 5 and 6 hold the destination name and value, below the two source B rows that the
     * one-input box lacks.
     */
    float row5Offset;
    float row6Offset;

    float canvasWidth;
    float canvasHeight;
    float gap;
    float leftMargin;
    float strokeWidth;

    /**
     * In constant mode sourceBIndex and sourceBTag keep their defaults, 0 and null, until a later
     * reconfigure supplies them. Each construction advances LadderElement.idCounter and
     * instanceCount, e.g. 7 and 2 beforehand give serial 8 and instanceNo 2.
     */
    public MulBlock(String elementType, String id, String description, String sourceBTag,
                    String label, boolean constantMode, double constantValue,
                    int sourceIndex, int sourceBIndex, int dataType, int destIndex, boolean visible) {
        this.serial = ++LadderElement.idCounter;
        this.element = new CoilBlock(0.0f, elementType, id);
        this.tagName = id;
        this.dataType = dataType;
        this.sourceIndex = sourceIndex;
        this.description = description;
        this.label = label;
        this.destIndex = destIndex;
        this.constantMode = constantMode;
        if (constantMode) {
            this.constantValue = constantValue;
        } else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBTag   = sourceBTag;
        }
        this.instanceNo = instanceCount++;
        this.layout();
        this.visible  = visible;
        this.sourceBDisabled = false; this.reset = false;
        this.forced  = false; this.destDisabled = false;
    }

    /**
     * Clears the coil's input and power first, then records the reset flag. A true flag hides the
     * coil image, and render() then skips the coil bitmap.
     */
    public void setReset(boolean reset) {
        applyState(false);
        this.reset   = reset;
        // Clearing the flag leaves visible as it was, so after a reset hasEnable and
        // hasFirstOperand stay false until reconfigure passes visible again.
        if (reset) { this.visible = false; }
    }

    /**
     * Drives the coil's input and power from one value; setEnabled passes its argument through,
     * and the missing setters and setReset pass false.
     */
    public void applyState(boolean newInputOn) {
        this.element.setInputOn(newInputOn);
        this.element.setPowered(newInputOn);
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * Only stores the index; it has no effect on drawing while constantMode is true.
     */
    public void setSourceBIndex(int sourceBIndex) {
        this.sourceBIndex = sourceBIndex;
    }

    /**
     * Rewrites operands in place, keeping serial, instanceNo, layout and the coil's current power;
     * all four flags are cleared and the element is re-enabled.
     */
    public void reconfigure(String elementType, String id, String description, String sourceBTag,
                            String label, boolean constantMode, double constantValue,
                            int sourceIndex, int sourceBIndex, int dataType, int destIndex, boolean visible) {
        this.element.setLabel(elementType);
        this.element.setTagName(id);
        this.tagName         = id;
        this.dataType        = dataType;
        this.label           = label;
        this.destIndex       = destIndex;
        this.sourceIndex     = sourceIndex;
        this.description     = description;
        this.constantMode    = constantMode;
        // Only the form in use is overwritten: switching to constant mode keeps the old
        // sourceBIndex and sourceBTag, which getSourceBTag and getThirdOperandTag still return,
        // and switching back keeps the old constantValue.
        if (constantMode) {
            this.constantValue = constantValue;
        } else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBTag   = sourceBTag;
        }
        this.visible         = visible;
        this.sourceBDisabled = false; this.reset = false;
        this.forced          = false; this.destDisabled = false;
        this.element.setDisabled(false);
    }

    /**
     * Builds a new bitmap on each call in the same order as the one-input box, but with seven text
     * rows: title, source A name and value, source B name and value, then destination name and
     * value. All register values are read from project.tags at draw time.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        Bitmap image = Bitmap.createBitmap(Math.round(this.canvasWidth), Math.round(this.canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        int textColor = Color.BLACK;
        int bg, fg;
        // Any of the three missing operands greys the whole block.
        if (this.forced || this.sourceBDisabled || this.destDisabled) {
            fg = Color.LTGRAY; bg = Color.DKGRAY; textColor = Color.GRAY;
        } else {
            fg = (colorMode == 1) ? Color.argb(255, 0, 46, 255) : Color.BLACK;
            bg = -1;
        }

        canvas.drawColor(bg);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fg);
        paint.setStrokeWidth(this.strokeWidth);
        canvas.drawLine(this.wireX, 0.0f, this.wireX, this.canvasHeight, paint);

        // An inactive, shown coil changes fg for the rest of the method, so the rung and the box
        // outline take the text colour instead of the foreground.
        if (!this.element.isActive() && this.visible) { paint.setColor(textColor); fg = textColor; }
        canvas.drawLine(this.wireX, this.rowY, this.boxRight, this.rowY, paint);
        paint.setColor(fg);
        canvas.drawLine(this.boxRight, this.rowY, this.canvasWidth, this.rowY, paint);

        if (this.visible) { canvas.drawBitmap(this.element.draw(), this.imageX, this.imageY, paint); }

        paint.setTextSize(this.labelSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + this.serial, this.wireX / 2.0f, this.numberY, paint);

        paint.setColor(fg);
        RectF blockRect = new RectF(this.boxLeft, this.boxTop, this.boxRight, this.boxBottom);
        // Filling with bg covers the rung already drawn across the box before the outline is
        // stroked.
        paint.setColor(bg); paint.setStyle(Paint.Style.FILL);  canvas.drawRect(blockRect, paint);
        paint.setColor(fg); paint.setStyle(Paint.Style.STROKE); canvas.drawRect(blockRect, paint);
        // A bg-coloured stroke over the top border, halfLine either side of centerX, opens the gap
        // for the symbol.
        paint.setColor(bg);
        canvas.drawLine(this.centerX - this.halfLine, this.boxTop, this.centerX + this.halfLine, this.boxTop, paint);

        paint.setColor(textColor); paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(this.labelSize); paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(symbol, this.centerX, this.labelY, paint);

        paint.setTextSize(this.smallTextSize); paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, this.boxLeft + this.textInset, this.textBaseY, paint);

        canvas.drawText("Source A:", this.boxLeft + this.textInset, this.textBaseY + this.rowSpacing, paint);
        String displayValue = new String();
        // A missing source A draws only its label and does not read project.tags for it.
        if (!this.forced) {
            String aTag = project.tags.get(this.sourceIndex).getName();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(aTag, this.boxRight - this.rowSpacing, this.textBaseY + this.rowSpacing, paint);
            // Type codes 3, 4 and 5 show integer, word and real values, reals with four decimals
            // in the default locale; every other code leaves the row blank.
            switch (project.tags.get(this.sourceIndex).getType()) {
                case 0: case 1: case 2: default:  displayValue = "";  break;
                case 3: displayValue = String.valueOf(project.tags.get(this.sourceIndex).getIntValue()); break;
                case 4: displayValue = String.valueOf(project.tags.get(this.sourceIndex).getWordValue()); break;
                case 5: displayValue = String.format("%.4f", project.tags.get(this.sourceIndex).getRealValue()); break;
            }
            canvas.drawText(displayValue, this.boxRight - this.rowSpacing, this.textBaseY + this.row2Offset, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText("Source B:", this.boxLeft + this.textInset, this.textBaseY + this.row3Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!this.sourceBDisabled) {
            // A constant is printed by string concatenation, e.g. 2.0 as "2.0" and 0.5 as "0.5",
            // and no tag is read; register mode prints the tag name from project.tags.
            String bDisplay = this.constantMode ? ("" + this.constantValue) : project.tags.get(this.sourceBIndex).getName();
            canvas.drawText(bDisplay, this.boxRight - this.rowSpacing, this.textBaseY + this.row3Offset, paint);
            if (!this.constantMode) {
                switch (project.tags.get(this.sourceBIndex).getType()) {
                    case 0: case 1: case 2: default:  displayValue = "";  break;
                    case 3: displayValue = String.valueOf(project.tags.get(this.sourceBIndex).getIntValue()); break;
                    case 4: displayValue = String.valueOf(project.tags.get(this.sourceBIndex).getWordValue()); break;
                    case 5: displayValue = String.format("%.4f", project.tags.get(this.sourceBIndex).getRealValue()); break;
                }
            } else { displayValue = ""; }
            canvas.drawText(displayValue, this.boxRight - this.rowSpacing, this.textBaseY + this.row4Offset, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText("Dest:", this.boxLeft + this.textInset, this.textBaseY + this.row5Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Destination name and value use rows 5 and 6, e.g. y 226 and 256 when unitSize is 320.
        if (!this.destDisabled) {
            String destTag = project.tags.get(this.destIndex).getName();
            canvas.drawText(destTag, this.boxRight - this.rowSpacing, this.textBaseY + this.row5Offset, paint);
            switch (project.tags.get(this.destIndex).getType()) {
                case 0: case 1: case 2: default:  displayValue = "";  break;
                case 3: displayValue = String.valueOf(project.tags.get(this.destIndex).getIntValue()); break;
                case 4: displayValue = String.valueOf(project.tags.get(this.destIndex).getWordValue()); break;
                case 5: displayValue = String.format("%.4f", project.tags.get(this.destIndex).getRealValue()); break;
            }
            canvas.drawText(displayValue, this.boxRight - this.rowSpacing, this.textBaseY + this.row6Offset, paint);
        }

        return image;
    }

    /**
     * Same grid scaling as the one-input box, e.g. unitSize 640 and screenWidth 1080 give trunkX
     * 980, a box from 310 to 980 with gap 0, centerX 410 and rowSpacing 60. render() only reads
     * the stored results, so this must run again after unitSize or screenWidth change.
     */
    public void layout() {
        this.canvasWidth  = screenWidth;
        // A full unitSize tall, 62 design units more than the one-input box; at unitSize 320 the
        // text rows run from y 76 to 256 inside a box from 30 to 280.
        this.canvasHeight = this.unitSize * 320.0f / 320.0f;
        this.strokeWidth  = this.unitSize * 5.0f / 320.0f;
        this.leftMargin   = this.unitSize * 50.0f / 320.0f;
        this.trunkX       = this.canvasWidth - this.leftMargin;
        this.wireX        = this.unitSize * 40.0f / 320.0f;
        this.rowY         = this.unitSize * 90.0f  / 320.0f;
        this.textBaseY    = this.unitSize * 76.0f  / 320.0f;
        this.numberY      = this.unitSize * 100.0f / 320.0f;
        this.imageY       = this.unitSize * 30.0f / 320.0f;
        this.imageX       = this.unitSize * 43.0f / 320.0f;
        this.labelSize    = this.unitSize * 30.0f / 320.0f;
        this.smallTextSize= this.unitSize * 22.0f / 320.0f;
        this.boxWidthBase = this.unitSize * 335.0f / 320.0f;
        this.boxHeightBase= this.unitSize * 250.0f / 320.0f;
        this.boxTopBase   = this.unitSize * 30.0f / 320.0f;
        // Right-aligned at trunkX minus gap, so screenWidth 360 with unitSize 320 gives boxLeft
        // 360 − 50 − 335 = −25.
        this.boxLeft      = this.trunkX - this.gap - this.boxWidthBase;
        this.boxRight     = this.trunkX - this.gap;
        this.boxTop       = this.boxTopBase;
        this.boxBottom    = this.boxTopBase + this.boxHeightBase;
        this.pinSpacing   = this.unitSize * 100.0f / 320.0f;
        this.textInset    = this.unitSize * 15.0f  / 320.0f;
        this.centerX      = this.boxLeft + this.pinSpacing;
        this.labelGap     = this.unitSize * 10.0f / 320.0f;
        this.labelY       = this.boxTopBase + this.labelGap;
        this.halfLine     = this.unitSize * 45.0f / 320.0f;
        this.destX        = this.boxRight - this.pinSpacing;
        this.rowSpacing   = this.unitSize * 30.0f / 320.0f;
        this.row2Offset   = this.rowSpacing * 2.0f;
        this.row3Offset   = this.rowSpacing * 3.0f;
        this.row4Offset   = this.rowSpacing * 4.0f;
        this.row5Offset   = this.rowSpacing * 5.0f;
        this.row6Offset   = this.rowSpacing * 6.0f;
    }

    public boolean isConstantMode()   { return this.constantMode; }
    public String  getLabel()         { return this.label; }
    public int     getDestIndex()     { return this.destIndex; }
    public boolean isForced()         { return this.forced; }
    /**
     * True when any of forced, sourceBDisabled or destDisabled is set; isBlocked reports the same
     * value.
     */
    public boolean isAnyDisabled()    { return this.forced | this.sourceBDisabled | this.destDisabled; }
    public boolean isSourceBDisabled(){ return this.sourceBDisabled; }
    public boolean isDestDisabled()   { return this.destDisabled; }
    public boolean isVisible()        { return this.visible; }
    public boolean isReset()          { return this.reset; }
    public double  getConstantValue() { return this.constantValue; }
    public String  getTagName()       { return this.tagName; }
    public int     getDataType()      { return this.dataType; }
    public int     getInstanceNo()    { return this.instanceNo; }
    public String  getDescription()   { return this.description; }
    public int     getSourceIndex()   { return this.sourceIndex; }
    public String  getSourceBTag()    { return this.sourceBTag; }
    public int     getSourceBIndex()  { return this.sourceBIndex; }
    public float   getHeight()        { return this.canvasHeight; }

    /**
     * Each missing setter powers the coil down and sets the element's disabled flag to its own
     * argument, so the element follows whichever setter ran last, e.g. setSourceBDisabled(true)
     * then setForced(false) leaves the element enabled while sourceBDisabled stays set.
     */
    public void setForced(boolean forced)              { this.forced = forced;             this.applyState(false); this.element.setDisabled(forced); }
    public void setSourceBDisabled(boolean disabled)   { this.sourceBDisabled = disabled;  this.applyState(false); this.element.setDisabled(disabled); }
    /**
     * Only stores the index; the next render() reads the new register.
     */
    public void setDestIndex(int destIndex)            { this.destIndex = destIndex; }
    public void setDestDisabled(boolean disabled)      { this.destDisabled = disabled;     this.applyState(false); this.element.setDisabled(disabled); }
    public void setSerial(int serial)                  { this.serial = serial; }
    /**
     * Writes the index paired with tagName; setExtraIndex calls this.
     */
    public void setDataType(int dataType)              { this.dataType = dataType; }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $o encoder.
    // Operands: A (description/sourceIndex), B (sourceBTag/sourceBIndex or constantValue), result =
    // destination (label/destIndex), enable = tagName/dataType, drawn while visible.
    public int getId() { return getInstanceNo(); }
    /**
     * getId, getBlockId and getRungId all return instanceNo, which is counted within MulBlock only
     * and can repeat numbers from the other block class.
     */
    public int getBlockId() { return getInstanceNo(); }
    public int getRungId() { return getInstanceNo(); }
    public boolean isBlocked() { return isAnyDisabled(); }
    public boolean hasEnable() { return isVisible(); }
    /**
     * Returns dataType, the index paired with tagName.
     */
    public int getEnableAddress() { return getDataType(); }
    public void setEnabled(boolean on) { applyState(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    public boolean isConstantB() { return isConstantMode(); }
    /**
     * Returns the stored constant even while constant mode is off, either 0.0 or the last constant
     * used.
     */
    public double getConstantB() { return getConstantValue(); }
    public String getFirstTag() { return getDescription(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    public void setFirstMissing(boolean missing) { setForced(missing); }
    public boolean isSecondConstant() { return isConstantMode(); }
    public String getSecondTag() { return getSourceBTag(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    /**
     * Greys the block and powers the coil down; render() then omits both source B rows.
     */
    public void setSecondMissing(boolean missing) { setSourceBDisabled(missing); }
    public String getResultTag() { return getLabel(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestDisabled(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getTagName(); }
    public void setExtraIndex(int index) { setDataType(index); }
    /**
     * Routes to setReset, so a missing tag hides the coil image and makes hasEnable, hasExtraTag
     * and hasFirstOperand return false.
     */
    public void setExtraMissing(boolean missing) { setReset(missing); }
    /**
     * The numbered-operand getters list tagName and dataType first, then A, B and the destination,
     * a different order from the first, second and result names above.
     */
    public boolean hasFirstOperand() { return isVisible(); }
    public String getFirstOperandTag() { return getTagName(); }
    public int getFirstOperandIndex() { return getDataType(); }
    public String getSecondOperandTag() { return getDescription(); }
    public int getSecondOperandIndex() { return getSourceIndex(); }
    public boolean isConstant() { return isConstantMode(); }
    public String getThirdOperandTag() { return getSourceBTag(); }
    public int getThirdOperandIndex() { return getSourceBIndex(); }
    public String getFourthOperandTag() { return getLabel(); }
    public int getFourthOperandIndex() { return getDestIndex(); }
}
