/*
 * Holds the setup of a two-operand compare block labelled EQU and draws it as a bitmap. Operand A
 * is an index into LadderState.project.elements, and operand B is either such an index or a double
 * constant. The result coil's state is written back to the element at listIndex. The constructor
 * stores the operands and calls layout, which scales fixed dimensions by LadderState.baseSize.
 * render reads those sizes together with the current operand values from the shared project list.
 * Two hidden flags grey the block, and refresh with applyInverted drives the coil under the
 * updating lock.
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

public class EqualElement extends LadderState implements Serializable {
    /**
     * Shared by every instance. Each constructor takes the current value as serialNumber and then
     * increments it, so the first element built gets 0 and the next gets 1.
     */
    public static int instanceCount = 0;
    static String shortLabel = "EQU";
    static String longLabel = "Equal (A=B)";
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
    float gapWidth;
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
    float canvasWidth;
    float canvasHeight;
    float strokeWidth;
    float wireX;
    float wireY;
    float textBaseY;
    float titleY;
    float bitmapX;
    /**
     * Set before the constructor body by pre-incrementing the shared LadderElement.idCounter: a
     * counter at 7 gives this element 8 and leaves the counter at 8. setIndexNumber can overwrite
     * it later, and render draws it left of the rail.
     */
    int elementId = ++LadderElement.idCounter;
    /**
     * Its on state selects the colour of the output wire in render, and its bitmap is drawn at the
     * right edge. applyInverted sets it.
     */
    CoilSymbol tag;
    String tagName;
    /**
     * Position in project.elements that applyInverted writes the output state into. It must be a
     * valid index whenever applyInverted runs with updating false.
     */
    int listIndex;
    int sourceAIndex;
    /**
     * Only assigned when operand B is not a constant; otherwise it keeps its earlier value (0 for
     * a new element), and render does not read it.
     */
    int sourceBIndex;
    /**
     * Used in place of sourceBIndex when sourceBIsConstant is true. If a later reconfigure
     * switches B to an element, it keeps its old value.
     */
    double sourceBConstant;
    int serialNumber;
    String sourceALabel;
    String sourceBLabel;
    boolean sourceBIsConstant;
    boolean highlighted;
    /**
     * While set, render greys the whole block and skips operand A's name and value rows. The
     * matching flag below does the same for operand B.
     */
    boolean sourceAHidden;
    boolean sourceBHidden;
    /**
     * While true, applyInverted ignores every call, so neither the coil nor the project element at
     * listIndex changes.
     */
    boolean updating;

    /**
     * Depending on isConstant, either sourceBConstant or sourceBIndex and sourceBLabel are stored,
     * never both.
     */
    public EqualElement(String tagLabel, String sourceName, String inputText, String outputText, boolean isConstant, double constantValue, int firstEditIndex, int secondEditIndex, int listPosition) {
        this.tag = new CoilSymbol(1, tagLabel, sourceName);
        this.tagName = sourceName;
        this.listIndex = listPosition;
        this.sourceAIndex = firstEditIndex;
        this.sourceALabel = inputText;
        this.sourceBIsConstant = isConstant;
        if (isConstant) {
            this.sourceBConstant = constantValue;
        } else {
            this.sourceBIndex = secondEditIndex;
            this.sourceBLabel = outputText;
        }
        int count = instanceCount;
        this.serialNumber = count;
        instanceCount = count + 1;
        // layout has to run after tag is created, because it reads tag.width to place the coil
        // bitmap flush with the right edge.
        layout();
        this.highlighted = false;
        this.sourceAHidden = false;
        this.sourceBHidden = false;
        this.updating = false;
    }

    /**
     * Draws the whole block into a new bitmap on every call: rail and wires, coil bitmap, element
     * id, the box with its short and long labels, then two rows per operand (name, then current
     * value). It reads LadderState.colorMode and project.elements at draw time, so the image shows
     * the values as they are when called.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        // createBitmap throws if either rounded size is 0, so layout needs a positive screenWidth
        // and baseSize.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(this.canvasWidth), Math.round(this.canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int textColor = -16777216;
        int lineColor;
        int backgroundColor;
        if (this.sourceAHidden || this.sourceBHidden) {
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
        if (!this.tag.isOn()) {
            paint.setColor(textColor);
        }
        canvas.drawLine(this.boxRight, this.wireY, this.canvasWidth, this.wireY, paint);
        canvas.drawBitmap(this.tag.draw(), this.bitmapX, this.bitmapY, paint);
        paint.setColor(lineColor);
        paint.setTextSize(this.headerTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        String sourceBValueText = "";
        canvas.drawText("" + this.elementId, this.wireX / 2.0f, this.titleY, paint);
        paint.setColor(lineColor);
        RectF rectF = new RectF(this.boxLeft, this.boxTop, this.boxRight, this.boxBottom);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // The box is filled with the background first so that the rung wire drawn earlier is
        // covered inside it. It is then outlined in the line colour.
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
        canvas.drawText("Source A", this.boxLeft + this.textIndent, this.textBaseY + this.lineHeight, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        String sourceAValueText = new String();
        // Operand A's value text depends on the element type. Type 3 shows getCount, type 4
        // getWordValue, and type 5 getDoubleValue with four decimals in the default locale (2.5
        // becomes 2.5000). Any other type shows an empty string.
        if (!this.sourceAHidden) {
            // Names and values are right-aligned at boxRight minus lineHeight. With baseSize 320,
            // A's name sits at y 106 and its value at 136.
            canvas.drawText(LadderState.project.elements.get(this.sourceAIndex).getSourceName(), this.boxRight - this.lineHeight, this.textBaseY + this.lineHeight, paint);
            int type = LadderState.project.elements.get(this.sourceAIndex).getType();
            if (type != 3) {
                if (type != 4) {
                    if (type == 5) {
                        sourceAValueText = String.format("%.4f", Double.valueOf(LadderState.project.elements.get(this.sourceAIndex).getDoubleValue()));
                    }
                } else {
                    sourceAValueText = String.valueOf(LadderState.project.elements.get(this.sourceAIndex).getWordValue());
                }
            } else {
                sourceAValueText = String.valueOf(LadderState.project.elements.get(this.sourceAIndex).getCount());
            }
            canvas.drawText(sourceAValueText, this.boxRight - this.lineHeight, this.textBaseY + this.line2Offset, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Source B", this.boxLeft + this.textIndent, this.textBaseY + this.line3Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!this.sourceBHidden) {
            // A constant B is shown through Java's double-to-string form, so 5 appears as 5.0. Its
            // value row stays empty because sourceBValueText is only filled for element operands.
            canvas.drawText(this.sourceBIsConstant ? "" + this.sourceBConstant : LadderState.project.elements.get(this.sourceBIndex).getSourceName(), this.boxRight - this.lineHeight, this.textBaseY + this.line3Offset, paint);
            if (!this.sourceBIsConstant) {
                int type2 = LadderState.project.elements.get(this.sourceBIndex).getType();
                if (type2 != 3) {
                    if (type2 != 4) {
                        if (type2 == 5) {
                            sourceBValueText = String.format("%.4f", Double.valueOf(LadderState.project.elements.get(this.sourceBIndex).getDoubleValue()));
                        }
                    } else {
                        sourceBValueText = String.valueOf(LadderState.project.elements.get(this.sourceBIndex).getWordValue());
                    }
                } else {
                    sourceBValueText = String.valueOf(LadderState.project.elements.get(this.sourceBIndex).getCount());
                }
            }
            // With baseSize 320, B's name row is at y 166 and its value row at 196, inside a box
            // that ends at 218.
            canvas.drawText(sourceBValueText, this.boxRight - this.lineHeight, this.textBaseY + this.line4Offset, paint);
        }
        return bitmap;
    }

    /**
     * With baseSize 640 every scaled value doubles: canvasHeight 516, wireX 80, and a box from x
     * 190 to 860 and y 60 to 436. canvasWidth and bitmapX follow screenWidth instead, so the coil
     * stays flush with the right edge whatever the box size.
     */
    public void layout() {
        // dimensions are defined on a 320-unit reference and scaled by LadderState.baseSize
        this.canvasWidth = LadderState.screenWidth;
        float scale = LadderState.baseSize;
        this.canvasHeight = (258.0f * scale) / 320.0f;
        this.strokeWidth = (5.0f * scale) / 320.0f;
        this.bitmapX = LadderState.screenWidth - this.tag.width;
        this.wireX = (40.0f * scale) / 320.0f;
        this.wireY = (scale * 90.0f) / 320.0f;
        this.textBaseY = (76.0f * scale) / 320.0f;
        this.titleY = (100.0f * scale) / 320.0f;
        this.bitmapY = (scale * 30.0f) / 320.0f;
        this.lineSpacing = (43.0f * scale) / 320.0f;
        this.headerTextSize = (30.0f * scale) / 320.0f;
        this.labelTextSize = (22.0f * scale) / 320.0f;
        this.designWidth = (335.0f * scale) / 320.0f;
        this.designHeight = (188.0f * scale) / 320.0f;
        this.topMargin = (scale * 30.0f) / 320.0f;
        this.boxLeft = (95.0f * scale) / 320.0f;
        // The box's right edge is 335 reference units past its left edge, so it reaches x 430 for
        // baseSize 320.
        this.boxRight = this.designWidth + this.boxLeft;
        this.boxTop = this.topMargin;
        this.boxBottom = this.topMargin + ((188.0f * scale) / 320.0f);
        this.gapWidth = (100.0f * scale) / 320.0f;
        this.textIndent = (15.0f * scale) / 320.0f;
        // The short label is centred 100 units right of the box's left edge, and the erased gap
        // spans 45 units either side. With baseSize 320 that gap runs from x 150 to 240 along the
        // top edge.
        this.symbolCenterX = this.boxLeft + this.gapWidth;
        this.labelIndent = (10.0f * LadderState.baseSize) / 320.0f;
        this.symbolBaseY = this.topMargin + this.labelIndent;
        this.symbolHalfWidth = (45.0f * LadderState.baseSize) / 320.0f;
        this.rightInset = this.boxRight - ((100.0f * LadderState.baseSize) / 320.0f);
        this.lineHeight = (scale * 30.0f) / 320.0f;
        // Rows are placed at multiples of lineHeight below textBaseY: y 76, 106, 136, 166 and 196
        // for baseSize 320.
        this.line2Offset = 2.0f * this.lineHeight;
        this.line3Offset = 3.0f * this.lineHeight;
        this.line4Offset = this.lineHeight * 4.0f;
    }

    public boolean isSourceForced() {
        return this.sourceAHidden;
    }

    public boolean isCompareForced() {
        return this.sourceBHidden;
    }

    public boolean isRefreshing() {
        return this.updating;
    }

    /**
     * Non-short-circuit OR of the two hidden flags. It is true exactly when render would grey the
     * block.
     */
    public boolean isAnyForced() {
        return this.sourceAHidden | this.sourceBHidden;
    }

    public double getConstantValue() {
        return this.sourceBConstant;
    }

    /**
     * Returns the serial number taken from instanceCount at construction, not an operand value.
     */
    public int getCompareValue() {
        return this.serialNumber;
    }

    public String getSourceName() {
        return this.sourceALabel;
    }

    public int getCompareIndex() {
        return this.sourceAIndex;
    }

    public String getCompareText() {
        return this.sourceBLabel;
    }

    public int getSourceIndexValue() {
        return this.sourceBIndex;
    }

    public float getHeight() {
        return this.canvasHeight;
    }

    /**
     * Each hidden-flag setter calls refresh(true, false), which dims the coil and then clears the
     * updating lock. Nothing is redrawn here; the bitmap changes on the next render.
     */
    public void setSourceForced(boolean sourceHidden) {
        this.sourceAHidden = sourceHidden;
        refresh(true, false);
    }

    public void setCompareForced(boolean compareHidden) {
        this.sourceBHidden = compareHidden;
        refresh(true, false);
    }

    /**
     * Turns the coil on or off and copies the same boolean into the project element at listIndex
     * through setSourceHidden. Both steps are skipped while updating is true.
     */
    public void applyInverted(boolean newState) {
        if (this.updating) {
            return;
        }
        this.tag.setOn(newState);
        LadderState.project.elements.get(this.listIndex).setSourceHidden(newState);
    }

    public void setSourceIndex(int sourceIndex) {
        this.listIndex = sourceIndex;
    }

    /**
     * applyInverted(false) runs before updating is reassigned, so it checks the previous lock.
     * When unlocked, refresh(x, true) first turns the output off and then locks. When already
     * locked, refresh(x, false) leaves the output unchanged and only unlocks.
     */
    public void refresh(boolean updatePending, boolean data) {
        applyInverted(false);
        this.tag.setDimmed(updatePending);
        this.updating = data;
    }

    public void setIndexNumber(int newIndex) {
        this.elementId = newIndex;
    }

    public void setCompareIndex(int compareIndex) {
        this.sourceAIndex = compareIndex;
    }

    public void setCompareValueIndex(int compareValueIndex) {
        this.sourceBIndex = compareValueIndex;
    }

    public boolean isSourceConstant() {
        return this.sourceBIsConstant;
    }

    public String getTagName() {
        return this.tagName;
    }

    public int getSourceIndex() {
        return this.listIndex;
    }

    /**
     * secondEditIndex is stored as sourceAIndex and firstEditIndex as sourceBIndex. layout is not
     * rerun, so the sizes from construction remain. The flags and lock are cleared before
     * refresh(false, false), so the coil goes off and undimmed, and false is written to the
     * element at the new listIndex.
     */
    public void reconfigure(String tagLabel, String sourceName, String inputText, String outputText, boolean isConstant, double constantValue, int secondEditIndex, int firstEditIndex, int listPosition) {
        this.tag.setLabel(tagLabel);
        this.tag.setAddress(sourceName);
        this.tagName = sourceName;
        this.listIndex = listPosition;
        this.sourceAIndex = secondEditIndex;
        this.sourceALabel = inputText;
        this.sourceBIsConstant = isConstant;
        if (isConstant) {
            this.sourceBConstant = constantValue;
        } else {
            this.sourceBIndex = firstEditIndex;
            this.sourceBLabel = outputText;
        }
        this.highlighted = false;
        this.sourceAHidden = false;
        this.sourceBHidden = false;
        this.updating = false;
        refresh(false, false);
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $a encoder.
    public int getId() { return getCompareValue(); }
    /**
     * getId, getBlockId and getRungId all return the construction serial number.
     */
    public int getBlockId() { return getCompareValue(); }
    public int getRungId() { return getCompareValue(); }
    public boolean isBlocked() { return isAnyForced(); }
    public int getAddressA() { return getCompareIndex(); }
    public int getAddressB() { return getSourceIndexValue(); }
    public boolean isConstantB() { return isSourceConstant(); }
    public double getConstantB() { return getConstantValue(); }
    public boolean isConstant() { return isSourceConstant(); }
    public double getConstant() { return getConstantValue(); }
    /**
     * setOutput goes through applyInverted, so the updating lock also applies here.
     */
    public void setOutput(boolean on) { applyInverted(on); }
    public String getFirstTag() { return getSourceName(); }
    public void setFirstIndex(int index) { setCompareIndex(index); }
    /**
     * The two *Missing setters go through the hidden-flag setters, so each one also calls
     * refresh(true, false).
     */
    public void setFirstMissing(boolean missing) { setSourceForced(missing); }
    public boolean isSecondConstant() { return isSourceConstant(); }
    public String getSecondTag() { return getCompareText(); }
    public void setSecondIndex(int index) { setCompareValueIndex(index); }
    public void setSecondMissing(boolean missing) { setCompareForced(missing); }
    public String getResultTag() { return getTagName(); }
    public void setResultIndex(int index) { setSourceIndex(index); }
    public void setResultMissing(boolean dim, boolean lock) { refresh(dim, lock); }
    public int getFirstTagIndex() { return getSourceIndex(); }
    /**
     * getFirstTagIndex is the result element's listIndex; getSecondTagIndex returns operand A's
     * index and getThirdTagIndex operand B's.
     */
    public int getSecondTagIndex() { return getCompareIndex(); }
    public int getThirdTagIndex() { return getSourceIndexValue(); }
}
