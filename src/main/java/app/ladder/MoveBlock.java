/*
 * Models one move instruction block. It holds a source that is either a double constant or an
 * element index, a destination element index and an enable point, and draws the block as a bitmap
 * showing the source value and the destination's current value. The constructor and reconfigure
 * fill these fields and clear the selection flags; the constructor also assigns a serial and runs
 * layout, which computes the geometry draw reads. draw looks up live values in the inherited
 * project.elements by sourceIndex and destIndex, so both must be valid for that list. The one-line
 * methods at the end expose the same fields under other names.
 */
package app.ladder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class MoveBlock extends LadderState implements Serializable {

    /**
     * Counts blocks built by the constructor. Each block takes the current count as its serial
     * before the increment, so the first block built gets 0.
     */
    public static int instanceCount;
    static String shortLabel = "MOV";
    static String fullLabel = "Move A -> Dest";

    public CoilBlock symbol;
    int instanceId = ++LadderElement.idCounter;
    int serial;
    float width, height;
    float strokeWidth;
    float rectLeft;
    float rectTop;
    float rectRight;
    float rectBottom;
    float blockRight;
    float blockBottomLimit;
    float idTextY;
    float bitmapY;
    float bitmapX;
    float rowHeight;
    float leftX;
    float midY;
    float centerX;
    float innerRight;
    float marginX;
    float valueColumnOffset;
    float halfSymbolWidth;
    float labelIndent;
    float labelOffset;
    float textBaseY;
    float labelBaseY;
    float lineSpacing;
    float secondLineOffset;
    float thirdLineOffset;
    float fourthLineOffset;
    float largeTextSize;
    float smallTextSize;
    float wireLength;
    float valueX;

    String tagName;
    /**
     * When false, draw leaves out the symbol and keeps the rung in the pen colour.
     * setSecondary(true) forces it to false.
     */
    boolean visible;
    boolean sourceSelected;
    /**
     * Set by setSecondary. Unlike the other two flags, neither isAnySelected nor draw reads it.
     */
    boolean secondarySelected;
    boolean destSelected;
    int index;
    int sourceIndex;
    int destIndex;
    /**
     * Meaningful only while isConstant is true; the constructor leaves it at 0.0 for a variable
     * source.
     */
    double constValue;
    String comment;
    boolean isConstant;
    String description;

    public MoveBlock(String instruction, String tagName,
                        String desc, String descrip,
                        boolean isConst, double initialValue,
                        int sourceIndex, int idx, int destIndex, boolean isVisible)   {

        symbol = new CoilBlock(0.0f, instruction, tagName);
        this.tagName = tagName;
        target.set(tagName);
        index = idx;

        // Varies for constant/variable
        isConstant = isConst;
        // The constructor stores sourceIndex and comment only for a variable source, so a constant
        // block keeps them at 0 and null.
        if (isConstant)
            constValue = initialValue;
        else {
            this.sourceIndex = sourceIndex;
            this.comment = desc;
        }

        // Both types
        description = descrip;
        this.destIndex = destIndex;
        serial = instanceCount;
        instanceCount += 1;
        // layout runs before visible is set. It reads only screenWidth, scale and geometry fields,
        // so that order has no effect on the result.
        layout();

        // Selection flags
        visible = isVisible;
        sourceSelected = false;
        secondarySelected = false;
        destSelected = false;

    }

    public boolean isConstant() { return isConstant; }
    public String getDescription() { return description; }
    public int getDestIndex() { return destIndex; };
    public boolean isSourceSelected() { return sourceSelected; }
    /**
     * secondarySelected is left out, so a block marked secondary still draws in normal colours and
     * isBlocked stays false.
     */
    public boolean isAnySelected() {return sourceSelected | destSelected; }
    public boolean isDestSelected() { return destSelected; }
    public boolean isVisible() { return visible; }
    public boolean isSecondarySelected() {return secondarySelected;}
    public double getConstValue() { return constValue; }

    public String getTagName() {
        return tagName;
    }
    public int getIndex() { return index; }
    public int getSerial() { return serial; }
    public String getComment() { return comment; }
    public int getSourceIndex() { return sourceIndex; }

    public float getHeight() { return height; }

    public void setSourceSelected(boolean on) {
        sourceSelected = on;
        setSymbolHighlight(false);
        symbol.setDisabled(on);
    }
    public void setDestIndex(int i) { destIndex = i; }
    public void setDestSelected(boolean on) {
        destSelected = on;
        setSymbolHighlight(false);
        symbol.setDisabled(on);
    }
    public void setInstanceId(int n) { instanceId = n; }
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Drops the symbol highlight and, when selected, hides the symbol by clearing visible. Passing
     * false does not set visible back; only the constructor and reconfigure assign it from
     * isVisible.
     */
    public void setSecondary(boolean selected) {
        setSymbolHighlight(false);
        secondarySelected = selected;
        if (selected)
            visible = false;
    };

    public void setSymbolHighlight(boolean onOff) {
        symbol.setInputOn(onOff);
        symbol.setPowered(onOff);
    }
    public void setSourceIndex(int i) { sourceIndex = i; }

    /**
     * Unlike the constructor, it stores sourceIndex and comment whatever isConst is, so a constant
     * block keeps the passed values rather than the defaults. It ends by passing false to
     * symbol.setDisabled to undo an earlier selection setter. serial, instanceId and the layout
     * stay as they were.
     */
    public void reconfigure(String instruction, String tagName,
                            String desc, String descrip,
                            boolean isConst, double initialValue,
                            int sourceIndex, int idx, int destIndex, boolean isVisible) {

        symbol.setLabel(instruction);
        symbol.setTagName(tagName);
        this.tagName = tagName;
        target.set(tagName);
        index = idx;
        description = descrip;
        this.destIndex = destIndex;
        this.sourceIndex = sourceIndex;
        comment = desc;

        // Varies for constant/variable
        isConstant = isConst;
        if (isConstant)
            constValue = initialValue;
        else {
            this.sourceIndex = sourceIndex;
            comment = desc;
        }

        // Selection flags
        visible = isVisible;
        sourceSelected = false;
        secondarySelected = false;
        destSelected = false;
        symbol.setDisabled(false);
    }

    /**
     * Builds a new bitmap on each call. Rows below textBaseY are, in order: title, source A, the
     * source's numeric value, destination, and the destination's numeric value, each lineSpacing
     * apart.
     */
    public Bitmap draw() {
        Paint paint = new Paint();
        Bitmap bmpBitShiftRight = Bitmap.createBitmap(Math.round(width), Math.round(height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpBitShiftRight);
        int penColor, backgroundColor, textColor;

        // Either selection greys the block. In colorMode 1 the pen is always blue, since this
        // block has no highlighted state.
        if (sourceSelected || destSelected) {
            penColor = Color.LTGRAY;
            backgroundColor = Color.DKGRAY;
            textColor = Color.GRAY;
        } else {
            if (colorMode != 1) {
                penColor = Color.BLACK;
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;
            } else {
                penColor = Color.argb(0xff, 0, 0x2e, 0xff);
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;
            }
        }

        canvas.drawColor(backgroundColor);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(penColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(leftX, 0, leftX, height, paint);
        // A hidden symbol keeps the rung in the pen colour even when it is inactive. Otherwise an
        // inactive symbol switches penColor itself to textColor for everything drawn after it.
        if (symbol.isActive() || !visible)
            paint.setColor(penColor);
        else {
            // an inactive visible symbol draws the rest of the block in the text color
            paint.setColor(textColor);
            penColor = textColor;
        }
        canvas.drawLine(leftX, midY, rectRight, midY, paint);
        paint.setColor(penColor);
        canvas.drawLine(rectRight, midY, width, midY, paint);
        if (visible)
            canvas.drawBitmap(symbol.draw(), bitmapX, bitmapY, paint);
        paint.setTextSize(largeTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + instanceId, leftX/2, idTextY, paint);
        paint.setColor(penColor);
        RectF blockRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Filling the box first hides the midY rung line where it runs through the block, and the
        // stroke then draws the outline.
        canvas.drawRect(blockRect, paint);
        paint.setColor(penColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(blockRect, paint);
        // A background-coloured line over the top border opens a gap for the short label, which
        // sits only labelOffset below rectTop.
        paint.setColor(backgroundColor);
        canvas.drawLine(centerX - halfSymbolWidth, rectTop, centerX + halfSymbolWidth, rectTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(largeTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(shortLabel, centerX, labelBaseY, paint);
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(fullLabel, rectLeft + labelIndent, textBaseY, paint);

        // Source A value field
        canvas.drawText("Source A:", rectLeft + labelIndent, textBaseY + lineSpacing, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        String value = new String();

        if (!sourceSelected) {
            value = "";
            // A constant is printed with Java's default double text, so a value of 5 shows as 5.0.
            value = isConstant ? constValue + "" :
                    project.elements.get(sourceIndex).getDisplayValue();
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + lineSpacing, paint);
            value = "";
            if (!isConstant) {
                int type = project.elements.get(sourceIndex).getType();
                // Second source row: types 1 and 2 show the integer only while the element is
                // enabled, type 3 the int, type 4 the word, and type 5 the real to two decimals.
                // Constants and other types leave the row blank.
                switch (type) {
                    case 1:
                    case 2:
                        if (project.elements.get(sourceIndex).isEnabled()) {
                            int enabledValue = project.elements.get(sourceIndex).getIntValue();
                            value = enabledValue + "";
                        }
                        break;
                    case 3:
                        int dint = project.elements.get(sourceIndex).getIntValue();
                        value = dint + "";
                        break;
                    case 4:
                        int word = project.elements.get(sourceIndex).getWordValue();
                        value = word + "";
                        break;
                    case 5:
                        double realValue = project.elements.get(sourceIndex).getRealValue();
                        value = String.format("%.2f", realValue);
                        break;
                }
            }
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + secondLineOffset, paint);
        }

        // Destination variable
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Dest:", rectLeft + labelIndent, textBaseY + thirdLineOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        if (!destSelected) {
            canvas.drawText(project.elements.get(destIndex).getDisplayValue(), rectRight - lineSpacing,
                    textBaseY + thirdLineOffset, paint);
            int varType = project.elements.get(destIndex).getType();
            value = "";
            // The destination's numeric row shows type 5 to four decimals. Type 1 is not listed,
            // so a type 1 destination leaves the row blank, and type 2 shows a value only while
            // the element is enabled.
            switch (varType) {
                case 2:
                    if (project.elements.get(destIndex).isEnabled()) {
                        int dint = project.elements.get(destIndex).getIntValue();
                        value = dint + "";
                    }
                    break;
                case 3:
                    int dint = project.elements.get(destIndex).getIntValue();
                    value = dint + "";
                    break;
                case 4:
                    int word = project.elements.get(destIndex).getWordValue();
                    value = word + "";
                    break;
                case 5:
                    double realValue = project.elements.get(destIndex).getRealValue();
                    value = String.format("%.4f", realValue);
                    break;
            }
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + fourthLineOffset, paint);
        }
        return bmpBitShiftRight;
    }

    /**
     * Every measure is a design value at 320, scaled by scale/320, while width is the full
     * screenWidth. Example at scale 320: rectTop is 30, rectBottom is 218 and height is 258. The
     * text rows land at 106, 136, 166 and 196, so the last row stays inside the box.
     */
    public void layout() {
        width = screenWidth;
        height = 258.0f * scale / 320;
        strokeWidth = 5.0f * scale/320;
        marginX = 50.0f * scale / 320;
        innerRight = width - marginX;
        leftX = 40.0f * scale / 320;
        midY = 90.0f * scale / 320;
        textBaseY = 76.0f * scale / 320;
        idTextY = 100.0f * scale / 320;
        bitmapY = 30.0f * scale / 320;
        bitmapX = 43.0f * scale / 320;
        largeTextSize = 30.0f * scale / 320;
        smallTextSize = 22.0f * scale / 320;
        blockRight = 335.0f * scale / 320;
        blockBottomLimit = 188.0f * scale / 320;
        rowHeight = 30.0f * scale / 320;
        // The box is anchored to the right edge through innerRight, so after screenWidth changes,
        // layout has to run again before the next draw.
        rectLeft = innerRight - wireLength - blockRight;
        rectRight =  innerRight - wireLength;
        rectTop = rowHeight;
        rectBottom = rectTop + blockBottomLimit;
        valueColumnOffset = 100.0f * scale / 320;
        labelIndent = 15.0f * scale / 320;
        centerX = rectLeft + valueColumnOffset;
        labelOffset = 10.0f * scale / 320f;
        labelBaseY = rectTop + labelOffset;
        halfSymbolWidth = 45.0f * scale / 320f;
        valueX = rectRight - valueColumnOffset;
        lineSpacing = 30.0f * scale / 320f;
        secondLineOffset = 2 * lineSpacing;
        thirdLineOffset = 3 * lineSpacing;
        fourthLineOffset = 4 * lineSpacing;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $i encoder.
    // Operands: source (comment/sourceIndex or constValue), result = destination
    // (description/destIndex), enable = tagName/index, drawn while visible.
    public TagRef target = new TagRef();
    public Bitmap render() { return draw(); }
    public int getId() { return getSerial(); }
    public int getBlockId() { return getSerial(); }
    public int getElementIndex() { return getSerial(); }
    /**
     * Blocked means the source or the destination is selected; a secondary selection does not
     * count.
     */
    public boolean isBlocked() { return isAnySelected(); }
    /**
     * hasEnable, hasExtraTag and hasTarget all report the same visible flag.
     */
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getIndex(); }
    public void setEnabled(boolean on) { setSymbolHighlight(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public boolean isConstantSource() { return isConstant(); }
    public double getConstantSource() { return getConstValue(); }
    public boolean isFirstConstant() { return isConstant(); }
    public String getFirstTag() { return getComment(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * Marking the source or destination missing routes to the selection setters, which grey the
     * block. Marking the extra tag missing calls setSecondary, which hides the symbol instead.
     */
    public void setFirstMissing(boolean missing) { setSourceSelected(missing); }
    public String getResultTag() { return getDescription(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestSelected(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getTagName(); }
    public void setExtraIndex(int index) { setIndex(index); }
    public void setExtraMissing(boolean missing) { setSecondary(missing); }
    public boolean hasTarget() { return isVisible(); }
    public double getConstant() { return getConstValue(); }
    /**
     * OperandA is the source and OperandB is the destination, given here by tag text and element
     * index.
     */
    public String getOperandAAddress() { return getComment(); }
    public int getOperandAProgramIndex() { return getSourceIndex(); }
    public String getOperandBAddress() { return getDescription(); }
    public int getOperandBProgramIndex() { return getDestIndex(); }
}
