/*
 * Holds and draws a three-operand block labelled MEQ. The source is always an element of
 * LadderState.project.elements. The mask and the compare value are each either an int constant or
 * an element index. A result coil's state is written to the element at slotIndex. The constructor
 * runs layout, which scales a fixed design by LadderState.baseSize, and render reads those sizes
 * with the operands' current values from the shared project list. Three hidden flags, one per
 * operand, grey the block and blank that operand's rows. refresh and setInverted manage the coil
 * under the isRefreshing lock.
 */
package ladder.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilSymbol;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class MaskedEqualElement extends LadderState implements Serializable {
    /**
     * Shared by every instance. Each constructor stores the current value in elementIndex and then
     * increments it, so the first element built gets 0.
     */
    public static int instanceCount = 0;
    static String shortLabel = "MEQ";
    static String longLabel = "Masked Equal";
    float wireY;
    float textBaseY;
    float titleY;
    float bitmapX;
    float bitmapY;
    float lineSpacing;
    float topMargin;
    float designWidth;
    float designHeight;
    float boxLeft;
    float boxTop;
    float boxRight;
    float boxBottom;
    float headerTextSize;
    float labelTextSize;
    float halfSpan;
    float labelIndent;
    float symbolCenterX;
    float symbolBaseY;
    float symbolHalfWidth;
    float textIndent;
    float rightInset;
    float lineHeight;
    float line2Offset;
    float line3Offset;
    float line4Offset;
    float line5Offset;
    float line6Offset;
    float canvasWidth;
    float canvasHeight;
    float strokeWidth;
    float wireX;
    /**
     * Pre-increments the shared LadderElement.idCounter before the constructor body runs.
     * setIndexNumber can replace it, and render draws it left of the rail.
     */
    int elementId = ++LadderElement.idCounter;
    CoilSymbol symbol;
    String tagName;
    /**
     * Position in project.elements that setInverted writes the coil state into. It is set from
     * maskSelectedIndex and returned by getMaskIndex.
     */
    int slotIndex;
    String sourceName;
    /**
     * Element whose name and value fill the Source rows. It has no constant form, so it must be a
     * valid index whenever the Source rows are drawn.
     */
    int sourceIndex;
    /**
     * Chooses how the Mask rows are filled: true uses constantValue, false uses maskIndex and
     * maskText.
     */
    boolean isSourceConstant;
    int constantValue;
    int maskIndex;
    String maskText;
    /**
     * Chooses how the Compare rows are filled: true uses compareValue, false uses compareIndex and
     * compareText.
     */
    boolean isCompareConstant;
    int elementIndex;
    int compareIndex;
    String compareText;
    boolean isPending;
    int compareValue;
    /**
     * isForced hides the Mask rows, isMaskedOff the Compare rows and isInverted the Source rows.
     * Any one of them greys the whole block.
     */
    boolean isForced;
    boolean isMaskedOff;
    boolean isInverted;
    /**
     * While true, setInverted ignores every call, so neither the coil nor the element at slotIndex
     * changes.
     */
    boolean isRefreshing;

    /**
     * Each of the two optional operands stores only its constant or only its index and text. For a
     * new element the unused fields stay at 0 or null.
     */
    public MaskedEqualElement(String tagLabel, String sourceName, String maskOutput, String compareOutput, String sourceText, boolean isSourceConst, int sourceConstVal, boolean isCompareConst, int compareConstVal, int maskElemIndex, int compareElemIndex, int maskSelectedIndex, int sourceSelectedIndex) {
        this.symbol = new CoilSymbol(1, tagLabel, sourceName);
        this.tagName = sourceName;
        this.slotIndex = maskSelectedIndex;
        this.sourceName = sourceText;
        this.sourceIndex = sourceSelectedIndex;
        this.isSourceConstant = isSourceConst;
        if (isSourceConst) {
            this.constantValue = sourceConstVal;
        } else {
            this.maskIndex = maskElemIndex;
            this.maskText = maskOutput;
        }
        this.isCompareConstant = isCompareConst;
        if (isCompareConst) {
            this.compareValue = compareConstVal;
        } else {
            this.compareIndex = compareElemIndex;
            this.compareText = compareOutput;
        }
        int count = instanceCount;
        this.elementIndex = count;
        instanceCount = count + 1;
        // layout must follow the symbol assignment, because it reads symbol.width to place the
        // coil bitmap at the right edge.
        layout();
        this.isPending = false;
        this.isForced = false;
        this.isMaskedOff = false;
        this.isInverted = false;
        this.isRefreshing = false;
    }

    /**
     * Draws the whole block into a new bitmap on every call: rail, wires, coil, id, the box and
     * labels, then a name row and a value row for Source, Mask and Compare in that order. Operand
     * values come from project.elements at the moment of the call.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        // createBitmap throws if either rounded size is 0, so layout must have run with a positive
        // screenWidth and baseSize.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(this.canvasWidth), Math.round(this.canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int textColor = -16777216;
        int lineColor;
        int backgroundColor;
        if (this.isForced || this.isMaskedOff || this.isInverted) {
            // greyed out while an operand is hidden
            lineColor = -3355444;
            backgroundColor = -12303292;
            textColor = -7829368;
        } else {
            // colorMode 1 draws lines in a blue tone; any other mode uses the same colour as the
            // default text.
            lineColor = LadderState.colorMode == 1 ? Color.argb(255, 0, 46, 255) : -16777216;
            backgroundColor = -1;
        }
        canvas.drawColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setStrokeWidth(this.strokeWidth);
        canvas.drawLine(this.wireX, 0.0f, this.wireX, this.canvasHeight, paint);
        canvas.drawLine(this.wireX, this.wireY, this.boxRight, this.wireY, paint);
        paint.setColor(lineColor);
        // The wire from the box to the coil keeps the line colour only while the coil is on;
        // otherwise it takes the text colour.
        if (!this.symbol.isOn()) {
            paint.setColor(textColor);
        }
        canvas.drawLine(this.boxRight, this.wireY, this.canvasWidth, this.wireY, paint);
        canvas.drawBitmap(this.symbol.draw(), this.bitmapX, this.bitmapY, paint);
        paint.setColor(lineColor);
        paint.setTextSize(this.headerTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        String compareValueText = "";
        canvas.drawText("" + this.elementId, this.wireX / 2.0f, this.titleY, paint);
        paint.setColor(lineColor);
        RectF rectF = new RectF(this.boxLeft, this.boxTop, this.boxRight, this.boxBottom);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, paint);
        // clears the top edge of the box behind the short label
        paint.setColor(backgroundColor);
        canvas.drawLine(this.symbolCenterX - this.symbolHalfWidth, this.boxTop, this.symbolCenterX + this.symbolHalfWidth, this.boxTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(this.headerTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(shortLabel, this.symbolCenterX, this.symbolBaseY, paint);
        paint.setTextSize(this.labelTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(longLabel, this.boxLeft + this.textIndent, this.textBaseY, paint);
        canvas.drawText("Source:", this.boxLeft + this.textIndent, this.textBaseY + this.lineHeight, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // When isInverted is set, the Source label is still drawn, but its name and value rows are
        // skipped.
        if (!this.isInverted) {
            // sourceIndex must be a valid position in project.elements. The row below shows
            // getCount for type 3, getWordValue for type 4, and nothing for other types.
            canvas.drawText(LadderState.project.elements.get(this.sourceIndex).getSourceName(), this.boxRight - this.lineHeight, this.textBaseY + this.lineHeight, paint);
            int type = LadderState.project.elements.get(this.sourceIndex).getType();
            if (type != 3) {
                canvas.drawText(type != 4 ? "" : String.valueOf(LadderState.project.elements.get(this.sourceIndex).getWordValue()), this.boxRight - this.lineHeight, this.textBaseY + this.line2Offset, paint);
            } else {
                canvas.drawText(String.valueOf(LadderState.project.elements.get(this.sourceIndex).getCount()), this.boxRight - this.lineHeight, this.textBaseY + this.line2Offset, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Mask:", this.boxLeft + this.textIndent, this.textBaseY + this.line3Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // A constant mask is shown through Java's int-to-string form, so 255 appears as 255.
        if (!this.isForced) {
            canvas.drawText(this.isSourceConstant ? "" + this.constantValue : LadderState.project.elements.get(this.maskIndex).getSourceName(), this.boxRight - this.lineHeight, this.textBaseY + this.line3Offset, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            if (!this.isSourceConstant) {
                int type2 = LadderState.project.elements.get(this.maskIndex).getType();
                if (type2 != 3) {
                    canvas.drawText(type2 != 4 ? "" : String.valueOf(LadderState.project.elements.get(this.maskIndex).getWordValue()), this.boxRight - this.lineHeight, this.textBaseY + this.line4Offset, paint);
                } else {
                    canvas.drawText(String.valueOf(LadderState.project.elements.get(this.maskIndex).getCount()), this.boxRight - this.lineHeight, this.textBaseY + this.line4Offset, paint);
                }
            } else {
                // Draws an empty string, so a constant mask leaves its value row blank.
                canvas.drawText("", this.boxRight - this.lineHeight, this.textBaseY + this.line4Offset, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Compare:", this.boxLeft + this.textIndent, this.textBaseY + this.line5Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // A hidden compare operand returns at once. The Compare label stays without a name or
        // value, and everything drawn before it is already on the bitmap.
        if (this.isMaskedOff) {
            return bitmap;
        }
        canvas.drawText(this.isCompareConstant ? "" + this.compareValue : LadderState.project.elements.get(this.compareIndex).getSourceName(), this.boxRight - this.lineHeight, this.textBaseY + this.line5Offset, paint);
        if (!this.isCompareConstant) {
            int type3 = LadderState.project.elements.get(this.compareIndex).getType();
            // The compare value text follows the mask's rule: getCount for type 3, getWordValue
            // for type 4, empty for any other type and for a constant.
            if (type3 != 3) {
                if (type3 == 4) {
                    compareValueText = String.valueOf(LadderState.project.elements.get(this.compareIndex).getWordValue());
                }
            } else {
                compareValueText = String.valueOf(LadderState.project.elements.get(this.compareIndex).getCount());
            }
        }
        // With baseSize 320, the rows sit at y 76 through 256 in steps of 30. The last row falls
        // inside a box ending at 280 on a canvas 320 high.
        canvas.drawText(compareValueText, this.boxRight - this.lineHeight, this.textBaseY + this.line6Offset, paint);
        return bitmap;
    }

    /**
     * The design is the same as the single compare but taller: canvasHeight equals baseSize and
     * the box is 250 units high, leaving room for six rows. With baseSize 640, the box spans x 190
     * to 860 and y 60 to 560 on a canvas 640 high.
     */
    public void layout() {
        // dimensions are defined on a 320-unit reference and scaled by LadderState.baseSize
        this.canvasWidth = LadderState.screenWidth;
        float scale = LadderState.baseSize;
        this.canvasHeight = (320.0f * scale) / 320.0f;
        this.strokeWidth = (5.0f * scale) / 320.0f;
        // Box coordinates follow baseSize only, while the canvas width and symbol position follow
        // screenWidth.
        this.bitmapX = LadderState.screenWidth - this.symbol.width;
        this.wireX = (40.0f * scale) / 320.0f;
        this.wireY = (scale * 90.0f) / 320.0f;
        this.textBaseY = (76.0f * scale) / 320.0f;
        this.titleY = (100.0f * scale) / 320.0f;
        this.bitmapY = (scale * 30.0f) / 320.0f;
        this.lineSpacing = (43.0f * scale) / 320.0f;
        this.headerTextSize = (30.0f * scale) / 320.0f;
        this.labelTextSize = (22.0f * scale) / 320.0f;
        this.designWidth = (335.0f * scale) / 320.0f;
        this.designHeight = (250.0f * scale) / 320.0f;
        this.topMargin = (scale * 30.0f) / 320.0f;
        this.boxLeft = (95.0f * scale) / 320.0f;
        this.boxRight = this.designWidth + this.boxLeft;
        this.boxTop = this.topMargin;
        this.boxBottom = this.topMargin + ((250.0f * scale) / 320.0f);
        this.halfSpan = (100.0f * scale) / 320.0f;
        this.textIndent = (15.0f * scale) / 320.0f;
        // The short label is centred 100 units right of the box's left edge, x 195 for baseSize
        // 320. The erased top-edge gap runs 45 units either side of it.
        this.symbolCenterX = this.boxLeft + this.halfSpan;
        this.labelIndent = (10.0f * LadderState.baseSize) / 320.0f;
        this.symbolBaseY = this.topMargin + this.labelIndent;
        this.symbolHalfWidth = (45.0f * LadderState.baseSize) / 320.0f;
        this.rightInset = this.boxRight - ((100.0f * LadderState.baseSize) / 320.0f);
        this.lineHeight = (scale * 30.0f) / 320.0f;
        this.line2Offset = 2.0f * this.lineHeight;
        this.line3Offset = 3.0f * this.lineHeight;
        this.line4Offset = 4.0f * this.lineHeight;
        this.line5Offset = 5.0f * this.lineHeight;
        // Row offsets are 1 to 6 times lineHeight below textBaseY, which puts the Compare value
        // row 180 units below the first text line for baseSize 320.
        this.line6Offset = this.lineHeight * 6.0f;
    }

    /**
     * Non-short-circuit OR of the three hidden flags. It is true exactly when render greys the
     * block.
     */
    public boolean isAnyOverride() {
        return this.isForced | this.isMaskedOff | this.isInverted;
    }

    public boolean isInverted() {
        return this.isInverted;
    }

    public boolean isForced() {
        return this.isForced;
    }

    public boolean isMaskedOff() {
        return this.isMaskedOff;
    }

    public int getConstantValue() {
        return this.constantValue;
    }

    /**
     * Holds the compare constant. It is only assigned when isCompareConstant was true at
     * construction or reconfigure.
     */
    public int getCompareValue() {
        return this.compareValue;
    }

    public int getElementIndex() {
        return this.elementIndex;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public int getSourceIndex() {
        return this.sourceIndex;
    }

    /**
     * Returns maskText, the mask operand's text, not compareText.
     */
    public String getCompareText() {
        return this.maskText;
    }

    public int getMaskIndexValue() {
        return this.maskIndex;
    }

    public String getCompareTextValue() {
        return this.compareText;
    }

    public int getCompareIndex() {
        return this.compareIndex;
    }

    public float getHeight() {
        return this.canvasHeight;
    }

    /**
     * Turns the coil on or off and copies the same boolean into the element at slotIndex through
     * setSourceHidden. Both steps are skipped while isRefreshing is set.
     */
    public void setInverted(boolean newState) {
        if (this.isRefreshing) {
            return;
        }
        this.symbol.setOn(newState);
        LadderState.project.elements.get(this.slotIndex).setSourceHidden(newState);
    }

    public void setMaskIndex2(int modbusMasterIndex) {
        this.maskIndex = modbusMasterIndex;
    }

    /**
     * Each hidden-flag setter calls refresh(true, false), which dims the coil and then clears the
     * lock. The bitmap changes only on the next render.
     */
    public void setMaskHidden(boolean maskHidden) {
        this.isForced = maskHidden;
        refresh(true, false);
    }

    public void setCompareIndex(int modbusMasterIndex) {
        this.compareIndex = modbusMasterIndex;
    }

    public void setCompareHidden(boolean compareHidden) {
        this.isMaskedOff = compareHidden;
        refresh(true, false);
    }

    public void setSourceHidden(boolean sourceHidden) {
        this.isInverted = sourceHidden;
        refresh(true, false);
    }

    public void setSlotIndex(int slot) {
        this.slotIndex = slot;
    }

    /**
     * setInverted(false) runs before isRefreshing is reassigned, so it checks the previous lock.
     * When unlocked, refresh(x, true) turns the output off and then locks. When locked, refresh(x,
     * false) leaves the output unchanged and only unlocks.
     */
    public void refresh(boolean updatePending, boolean data) {
        setInverted(false);
        this.symbol.setDimmed(updatePending);
        this.isRefreshing = data;
    }

    public void setIndexNumber(int newIndex) {
        this.elementId = newIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public boolean isSourceConstant() {
        return this.isSourceConstant;
    }

    public boolean isCompareConstant() {
        return this.isCompareConstant;
    }

    public String getTagName() {
        return this.tagName;
    }

    /**
     * Returns slotIndex, the element that receives the coil state, not maskIndex.
     */
    public int getMaskIndex() {
        return this.slotIndex;
    }

    public boolean isRefreshing() {
        return this.isRefreshing;
    }

    /**
     * Clears the three hidden flags but not isRefreshing. If the lock is set, refresh(false,
     * false) skips setInverted and only then unlocks, so the coil keeps its previous state. layout
     * is not rerun, so the sizes from construction remain.
     */
    public void reconfigure(String tagLabel, String sourceName, String maskOutput, String compareOutput, String sourceText, boolean isSourceConst, int sourceConstVal, boolean isCompareConst, int compareConstVal, int maskElemIndex, int compareElemIndex, int maskSelectedIndex, int sourceSelectedIndex) {
        this.symbol.setLabel(tagLabel);
        this.symbol.setAddress(sourceName);
        this.tagName = sourceName;
        this.slotIndex = maskSelectedIndex;
        this.sourceName = sourceText;
        this.sourceIndex = sourceSelectedIndex;
        this.isSourceConstant = isSourceConst;
        if (isSourceConst) {
            this.constantValue = sourceConstVal;
        } else {
            this.maskIndex = maskElemIndex;
            this.maskText = maskOutput;
        }
        this.isCompareConstant = isCompareConst;
        if (isCompareConst) {
            this.compareValue = compareConstVal;
        } else {
            this.compareIndex = compareElemIndex;
            this.compareText = compareOutput;
        }
        this.isPending = false;
        this.isForced = false;
        this.isMaskedOff = false;
        this.isInverted = false;
        refresh(false, false);
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $h encoder.
    // The mask is the first operand, the compare value the second and the source the third.
    public int getId() { return getElementIndex(); }
    public int getBlockId() { return getElementIndex(); }
    public boolean isBlocked() { return isAnyOverride(); }
    /**
     * The mask accessors read the isSourceConstant, constantValue and maskIndex fields. The
     * expected-value accessors read the compare fields. getValueAddress is the source element.
     */
    public boolean isConstantMask() { return isSourceConstant(); }
    public int getConstantMask() { return getConstantValue(); }
    public int getMaskAddress() { return getMaskIndexValue(); }
    public boolean isConstantExpected() { return isCompareConstant(); }
    public int getConstantExpected() { return getCompareValue(); }
    public int getExpectedAddress() { return getCompareIndex(); }
    public int getValueAddress() { return getSourceIndex(); }
    /**
     * setOutput goes through setInverted, so it is ignored while isRefreshing is set.
     */
    public void setOutput(boolean on) { setInverted(on); }
    public boolean isFirstConstant() { return isSourceConstant(); }
    public String getFirstTag() { return getCompareText(); }
    public void setFirstIndex(int index) { setMaskIndex2(index); }
    /**
     * Each *Missing setter sets one hidden flag and calls refresh(true, false): First maps to
     * isForced, Second to isMaskedOff and Third to isInverted.
     */
    public void setFirstMissing(boolean missing) { setMaskHidden(missing); }
    public boolean isSecondConstant() { return isCompareConstant(); }
    public String getSecondTag() { return getCompareTextValue(); }
    public void setSecondIndex(int index) { setCompareIndex(index); }
    public void setSecondMissing(boolean missing) { setCompareHidden(missing); }
    public String getThirdTag() { return getSourceName(); }
    public void setThirdIndex(int index) { setSourceIndex(index); }
    public void setThirdMissing(boolean missing) { setSourceHidden(missing); }
    public String getResultTag() { return getTagName(); }
    /**
     * setResultIndex changes slotIndex, the element that later setInverted calls write to.
     */
    public void setResultIndex(int index) { setSlotIndex(index); }
    public void setResultMissing(boolean dim, boolean lock) { refresh(dim, lock); }
    /**
     * The Destination accessors return the result's tag name and slotIndex. The Reference
     * accessors return the source operand's text and index.
     */
    public String getDestinationAddress() { return getTagName(); }
    public int getDestinationProgramIndex() { return getMaskIndex(); }
    public String getReferenceAddress() { return getSourceName(); }
    public int getReferenceProgramIndex() { return getSourceIndex(); }
    /**
     * The First and Second operand accessors repeat the mask and compare fields: constant, text
     * and element index.
     */
    public int getFirstConstant() { return getConstantValue(); }
    public String getFirstOperandAddress() { return getCompareText(); }
    public int getFirstOperandProgramIndex() { return getMaskIndexValue(); }
    public int getSecondConstant() { return getCompareValue(); }
    public String getSecondOperandAddress() { return getCompareTextValue(); }
    public int getSecondOperandProgramIndex() { return getCompareIndex(); }
}
