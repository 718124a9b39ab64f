/*
 * Keeps the settings of a one-input ladder instruction box and paints it as a bitmap row. The
 * settings are a source register index, a destination register index, a tag name with its own
 * index, a coil element and per-operand missing flags. The constructor calls layout(), which turns
 * the inherited unitSize and screenWidth into pixel positions, and render() reuses those positions
 * on every draw while reading current source and destination values from project.tags. The
 * missing-operand setters power the coil down and set its disabled flag. That greys the drawing
 * and, through isAnyDisabled, makes isBlocked true. The alias methods at the end map many
 * interface names onto these same few fields.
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

/**
 * Natural logarithm (LN) block.
 * Source (register, 1 operand) → Dest (register).
 */
public class LnBlock extends LadderState implements Serializable {
    /**
     * Tag passed in as coilRef; it is also copied into operand and into the coil element, and
     * getTagName and getExtraTag return it.
     */
    String tagName;
    String description;
    String label;
    /**
     * Index paired with tagName; getEnableAddress reads it and setExtraIndex writes it, while
     * render() never uses it.
     */
    int    operandIndex;
    /**
     * Position in project.tags of the register shown in the Source A rows; it must be a valid
     * index whenever forced is false, because render() reads it directly.
     */
    int    sourceIndex;
    /**
     * Position in project.tags of the register shown in the Dest rows; it must be valid whenever
     * destDisabled is false.
     */
    int    destIndex;
    /**
     * Set through setFirstMissing; while true, render() greys the whole block and omits the source
     * tag name and value.
     */
    boolean forced;
    /**
     * Set through setResultMissing; while true, render() greys the block and omits the destination
     * tag name and value.
     */
    boolean destDisabled;
    /**
     * Decides whether the coil image is drawn and whether the inactive-coil colour applies;
     * hasEnable, hasExtraTag and isIndirect all report it.
     */
    boolean visible;
    boolean reset;
    /**
     * Number printed left of the rung; it comes from the shared LadderElement.idCounter, so
     * numbering continues across block classes, and setSerial can overwrite it.
     */
    int serial;
    /**
     * Shared by every instance: title is drawn on the first text row, symbol in the gap cut into
     * the top edge of the box.
     */
    static String title  = "Natural Log log(x)";
    static String symbol = "LN";
    /**
     * Coil drawn at (imageX, imageY); its active state picks the rung colour, and applyState and
     * the missing setters drive its input, power and disabled flags.
     */
    public     CoilBlock element;
    /**
     * Counter kept per class, so a LnBlock and a MulBlock can end up with the same instanceNo.
     */
    public static int instanceCount = 0;
    /**
     * Zero-based creation order within this class; getId, getBlockId and getOwnerId all return it.
     */
    int instanceNo;

    // Layout fields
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
    float canvasWidth;
    float canvasHeight;
    /**
     * Subtracted from trunkX for both box edges; it still holds its default 0 when the constructor
     * calls layout(), so at that point boxRight equals trunkX.
     */
    float gap;
    float leftMargin;
    float strokeWidth;

    /**
     * Each construction advances both counters, e.g. idCounter 7 and instanceCount 2 beforehand
     * give serial 8 and instanceNo 2, leaving instanceCount at 3.
     */
    public LnBlock(String elementType, String coilRef, String label, String description,
                   int sourceIndex, int operand, int destIndex, boolean visible) {
        this.serial = ++LadderElement.idCounter;
        this.element = new CoilBlock(0.0f, elementType, coilRef);
        this.tagName = coilRef;
        // operand is already non-null here because field initializers run before the constructor
        // body, even though its declaration sits near the end of the class.
        this.operand.set(this.tagName);
        this.operandIndex = operand;
        this.sourceIndex = sourceIndex;
        this.label = label;
        this.description = description;
        this.destIndex = destIndex;
        this.instanceNo = instanceCount++;
        this.layout();
        this.visible  = visible;
        this.forced   = false;
        this.reset    = false;
        this.destDisabled = false;
    }

    /**
     * Records the reset flag. When it is set, the coil is powered down and its image hidden.
     */
    public void setReset(boolean reset) {
        // Powering down happens only when the flag is set; clearing it later leaves visible false,
        // so the coil image stays hidden and hasEnable reports false until reconfigure passes
        // visible again.
        if (reset) applyState(false);
        this.reset   = reset;
        if (reset) this.visible = false;
    }

    /**
     * Drives the coil's input and power from one value; setEnabled passes its argument straight
     * through, and each missing-operand setter passes false.
     */
    public void applyState(boolean newInputOn) {
        this.element.setInputOn(newInputOn);
        this.element.setPowered(newInputOn);
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * Rewrites the operands in place but keeps serial, instanceNo, the layout and the coil's
     * current power; all flags are cleared and the element re-enabled, so a greyed block draws
     * normally again.
     */
    public void reconfigure(String elementType, String coilRef, String label, String description,
                            int sourceIndex, int operand, int destIndex, boolean visible) {
        this.element.setLabel(elementType);
        this.element.setTagName(coilRef);
        this.tagName      = coilRef;
        this.operand.set(this.tagName);
        this.operandIndex = operand;
        this.description  = description;
        this.destIndex    = destIndex;
        this.sourceIndex  = sourceIndex;
        this.label        = label;
        this.visible      = visible;
        this.forced       = false;
        this.reset        = false;
        this.destDisabled = false;
        this.element.setDisabled(false);
    }

    /**
     * Builds a new canvasWidth by canvasHeight bitmap on each call: background, wire, rung split
     * at boxRight, optional coil, serial, box with a gap for the symbol, then text rows spaced
     * rowSpacing apart from textBaseY. Tag names and values are looked up at draw time, so the
     * picture follows current register contents.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        Bitmap image = Bitmap.createBitmap(Math.round(this.canvasWidth), Math.round(this.canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        int textColor = Color.BLACK;
        int bg, fg;
        // Either missing operand switches the whole block to the grey palette, not just the
        // affected row.
        if (this.forced || this.destDisabled) {
            fg = Color.LTGRAY; bg = Color.DKGRAY; textColor = Color.GRAY;
        } else {
            // colorMode 1 selects the alternate foreground; any other value gives black.
            fg = (colorMode == 1) ? Color.argb(255, 0, 46, 255) : Color.BLACK;
            bg = -1;
        }

        canvas.drawColor(bg);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fg);
        paint.setStrokeWidth(this.strokeWidth);
        canvas.drawLine(this.wireX, 0.0f, this.wireX, this.canvasHeight, paint);

        // An inactive, shown coil changes fg for the rest of the method, so both rung segments and
        // the box outline take the text colour; e.g. with colorMode 1 they are drawn black instead
        // of the alternate colour.
        if (!this.element.isActive() && this.visible) { paint.setColor(textColor); fg = textColor; }
        canvas.drawLine(this.wireX, this.rowY, this.boxRight, this.rowY, paint);
        paint.setColor(fg);
        canvas.drawLine(this.boxRight, this.rowY, this.canvasWidth, this.rowY, paint);

        if (this.visible) { canvas.drawBitmap(this.element.draw(), this.imageX, this.imageY, paint); }

        paint.setTextSize(this.labelSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centred between the left edge and the wire, e.g. at x 20 when unitSize is 320 and wireX
        // is 40.
        canvas.drawText("" + this.serial, this.wireX / 2.0f, this.numberY, paint);

        paint.setColor(fg);
        RectF blockRect = new RectF(this.boxLeft, this.boxTop, this.boxRight, this.boxBottom);
        // Filling with bg first covers the part of the rung already drawn across the box; the
        // outline is then stroked on top.
        paint.setColor(bg); paint.setStyle(Paint.Style.FILL);  canvas.drawRect(blockRect, paint);
        paint.setColor(fg); paint.setStyle(Paint.Style.STROKE); canvas.drawRect(blockRect, paint);
        // A bg-coloured stroke over the top border, halfLine either side of centerX, opens the gap
        // where the symbol is drawn at labelY.
        paint.setColor(bg);
        canvas.drawLine(this.centerX - this.halfLine, this.boxTop, this.centerX + this.halfLine, this.boxTop, paint);

        paint.setColor(textColor); paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(this.labelSize); paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(symbol, this.centerX, this.labelY, paint);

        paint.setTextSize(this.smallTextSize); paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, this.boxLeft + this.textInset, this.textBaseY, paint);

        // Source A (read live from register)
        canvas.drawText("Source A:", this.boxLeft + this.textInset, this.textBaseY + this.rowSpacing, paint);
        String displayValue = new String();
        // When the source is missing only its label is drawn and project.tags is not read for it.
        if (!this.forced) {
            String aTag = project.tags.get(this.sourceIndex).getName();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(aTag, this.boxRight - this.rowSpacing, this.textBaseY + this.rowSpacing, paint);
            // Type codes 3, 4 and 5 show the integer, word and real value; 0 to 2 and any other
            // code leave the value row blank. Reals get four decimals in the default locale, e.g.
            // 2.5 prints as 2.5000.
            switch (project.tags.get(this.sourceIndex).getType()) {
                case 0: case 1: case 2: default:  displayValue = "";  break;
                case 3: displayValue = String.valueOf(project.tags.get(this.sourceIndex).getIntValue()); break;
                case 4: displayValue = String.valueOf(project.tags.get(this.sourceIndex).getWordValue()); break;
                case 5: displayValue = String.format("%.4f", project.tags.get(this.sourceIndex).getRealValue()); break;
            }
            canvas.drawText(displayValue, this.boxRight - this.rowSpacing, this.textBaseY + this.row2Offset, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        // Dest (read live from register)
        canvas.drawText("Dest:", this.boxLeft + this.textInset, this.textBaseY + this.row3Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The name shares the row with the Dest label and the value goes one row lower, e.g. y 166
        // and 196 when unitSize is 320.
        if (!this.destDisabled) {
            String destTag = project.tags.get(this.destIndex).getName();
            canvas.drawText(destTag, this.boxRight - this.rowSpacing, this.textBaseY + this.row3Offset, paint);
            switch (project.tags.get(this.destIndex).getType()) {
                case 0: case 1: case 2: default:  displayValue = "";  break;
                case 3: displayValue = String.valueOf(project.tags.get(this.destIndex).getIntValue()); break;
                case 4: displayValue = String.valueOf(project.tags.get(this.destIndex).getWordValue()); break;
                case 5: displayValue = String.format("%.4f", project.tags.get(this.destIndex).getRealValue()); break;
            }
            canvas.drawText(displayValue, this.boxRight - this.rowSpacing, this.textBaseY + this.row4Offset, paint);
        }

        return image;
    }

    /**
     * Scales sizes given on a 320-unit design grid by unitSize; e.g. unitSize 640 and screenWidth
     * 1080 give leftMargin 100, trunkX 980, a 670-wide box from 310 to 980 with gap 0, centerX 410
     * and rowSpacing 60. render() only reads the stored results, so this must run again after
     * either input changes.
     */
    public void layout() {
        this.canvasWidth  = screenWidth;
        // With the box ending at 30 + 188 = 218 design units, the last value row at 76 + 4 × 30 =
        // 196 still falls inside it.
        this.canvasHeight = this.unitSize * 258.0f / 320.0f;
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
        this.boxHeightBase= this.unitSize * 188.0f / 320.0f;
        this.boxTopBase   = this.unitSize * 30.0f / 320.0f;
        // The box is right-aligned at trunkX minus gap, so a narrow screen pushes boxLeft
        // negative, e.g. screenWidth 360 with unitSize 320 gives 360 − 50 − 335 = −25.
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
    }

    public String  getDescription()   { return this.description; }
    public int     getDestIndex()     { return this.destIndex; }
    public boolean isForced()         { return this.forced; }
    /**
     * True when either operand is missing; isBlocked reports the same value.
     */
    public boolean isAnyDisabled()    { return this.forced | this.destDisabled; }
    public boolean isDestDisabled()   { return this.destDisabled; }
    public boolean isVisible()        { return this.visible; }
    public boolean isReset()          { return this.reset; }
    public String  getTagName()       { return this.tagName; }
    public int     getOperand()       { return this.operandIndex; }
    public int     getInstanceNo()    { return this.instanceNo; }
    public String  getLabel()         { return this.label; }
    public int     getSourceIndex()   { return this.sourceIndex; }
    /**
     * Layout height, equal to the bitmap height from render() up to rounding.
     */
    public float   getHeight()        { return this.canvasHeight; }

    /**
     * Each missing setter powers the coil down and sets the element's disabled flag to its own
     * argument, so the element follows whichever setter ran last; e.g. setForced(true) then
     * setDestDisabled(false) leaves forced set but the element enabled.
     */
    public void setForced(boolean forced)            { this.forced = forced;        this.applyState(false); this.element.setDisabled(forced); }
    /**
     * Only stores the index; the next render() reads the new register.
     */
    public void setDestIndex(int destIndex)          { this.destIndex = destIndex; }
    public void setDestDisabled(boolean disabled)    { this.destDisabled = disabled; this.applyState(false); this.element.setDisabled(disabled); }
    public void setSerial(int serial)                { this.serial = serial; }
    public void setOperand(int operand)              { this.operandIndex = operand; }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $w encoder.
    // Operands: source (label/sourceIndex), result = destination (description/destIndex), enable =
    // tagName/operandIndex, drawn while visible.
    public TagRef operand = new TagRef();
    /**
     * getId, getBlockId and getOwnerId all return instanceNo, counted within this class only.
     */
    public int getId() { return getInstanceNo(); }
    public int getBlockId() { return getInstanceNo(); }
    public int getOwnerId() { return getInstanceNo(); }
    public boolean isBlocked() { return isAnyDisabled(); }
    public boolean hasEnable() { return isVisible(); }
    /**
     * Returns operandIndex, the index paired with tagName.
     */
    public int getEnableAddress() { return getOperand(); }
    public void setEnabled(boolean on) { applyState(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public String getFirstTag() { return getLabel(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    public void setFirstMissing(boolean missing) { setForced(missing); }
    public String getResultTag() { return getDescription(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestDisabled(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getTagName(); }
    public void setExtraIndex(int index) { setOperand(index); }
    /**
     * Routes to setReset, so a missing tag powers the coil down, hides its image and makes
     * hasEnable, hasExtraTag and isIndirect return false.
     */
    public void setExtraMissing(boolean missing) { setReset(missing); }
    public boolean isIndirect() { return isVisible(); }
    /**
     * getSymbol and getSecondSymbol return the label and description fields, not the static symbol
     * text; getSymbolType and getSecondIndex return sourceIndex and destIndex.
     */
    public String getSymbol() { return getLabel(); }
    public int getSymbolType() { return getSourceIndex(); }
    public String getSecondSymbol() { return getDescription(); }
    public int getSecondIndex() { return getDestIndex(); }
}
