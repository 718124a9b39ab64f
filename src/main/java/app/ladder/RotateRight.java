/*
 * Models a rotate-right ladder block and renders it as a bitmap. The block holds a target
 * variable, a rotate count and a bit length, where the count and the length are each either a
 * constant or an index into LadderState.project.elements, plus two optional tags gated by expanded
 * and negated. The constructor and update() store the operands and clamp a constant length by the
 * target's kind. computeLayout() must run before draw(), because draw() reads only the sizes it
 * derives from scale and screen width. The hide and selection setters gray the drawing and unpower
 * the CoilBlock symbol, and the methods at the end expose the same fields under several generic
 * names.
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

/**
 * Extends LadderState, so scale, read unqualified in computeLayout(), comes from it or from its
 * ancestors.
 */
public class RotateRight extends LadderState implements Serializable {

    /**
     * draw() uses shortName as the box title and longName as the first text row inside the box.
     */
    static String shortName = "ROR";
    static String longName = "Rotate Right";

    /**
     * Pre-increments the shared LadderElement.idCounter at construction, so each new block takes
     * the next id. draw() prints this number left of the rail, and setNumber() can replace it.
     */
    int number = ++LadderElement.idCounter;
    /**
     * Taken from instanceCount by post-increment, so the first instance gets 0. getId, getBlockId
     * and getRungId all return it.
     */
    int serial;

    float width, height;
    float leftX, lineY;
    float boxLeft, boxRight, boxTop, boxBottom;
    float centerX, titleY, halfSpan;
    float innerEdge;
    float strokeWidth, textSize, smallTextSize;
    float labelY, valueY, gap, indent;
    /**
     * computeLayout() reads offset but does not assign it, so the box's right edge sits offset
     * pixels left of contentRight.
     */
    float contentRight, labelWidth, offset, panelWidth, panelHeight, columnWidth, unitSize;
    float cellSize, cellSize2, cellSize3, cellSize4, cellSize5, cellSize6, cellSize7;
    float imageX, imageY;

    /**
     * Index into LadderState.project.elements of the target variable. The constructor and update()
     * also use it to look up the kind that bounds a constant length.
     */
    int variableIndex;
    String comment;
    String label;
    String valueText;
    int sequence;
    /**
     * rotateVariableIndex and rotateVariableName matter only when rotateConstant is false, and
     * rotateConstantValue only when it is true. Whichever side is not chosen keeps whatever it
     * held before.
     */
    int rotateVariableIndex;
    String rotateVariableName;
    int rotation;
    /**
     * In the alias methods, expanded gates the label/sequence tag and negated gates the
     * valueText/rotation tag. draw() reads neither flag.
     */
    boolean rotateConstant, negated, expanded;
    int rotateConstantValue;
    String variableName;
    int lengthVariableIndex;
    String lengthVariableName;
    boolean lengthConstant;
    int lengthValue;
    int value;

    /**
     * Drawn inside the block. Its active state picks the rung color, and the setters below power
     * it or disable it.
     */
    public CoilBlock symbol;

    /**
     * hidden, hideValue and hideLength each suppress one operand's text in draw(). Any of them, or
     * selected, switches the whole drawing to the gray palette.
     */
    boolean hidden, hideValue, hideLength, selected, pending, dirty, marked, highlighted;

    public static int instanceCount = 0;  // total number of instance of this class

    /**
     * Builds the symbol from lbl and tso, stores the operands, clamps a constant length, takes the
     * next serial and computes the layout, and every display flag starts false. A constant length
     * needs idx to be a valid index into project.elements, because its kind is read there. A
     * variable length leaves lengthValue at 0.
     */
    public RotateRight(String lbl, String tso, String c, String rtso, String lnso, boolean rcon, int rv, boolean lcon, int lv, int idx, int rndx, int ldx, int ov,
                       boolean ex, boolean not, String lab, String vt, int num, int rot) {

        symbol = new CoilBlock(0f, lbl, tso);

        variableName = tso;
        // binding is declared below the constructor, but as a field initializer it is created
        // before this body runs, so it is non-null here.
        binding.set(tso);
        value = ov;
        expanded = ex;

        negated = not;
        variableIndex = idx;
        comment = c;
        label = lab;
        valueText = vt;
        sequence = num;
        rotation = rot;

        rotateConstant = rcon;
        if (rotateConstant) {
            rotateConstantValue = rv;
        } else {
            rotateVariableIndex = rndx;
            rotateVariableName = rtso;
        }

        lengthConstant = lcon;
        if (lengthConstant) {
            lengthValue = lv;
            // With a constant length, the value is clamped by the kind of the target variable:
            // 2..8 for kinds 0 to 2, 2..15 for kind 3, 2..31 for kind 4; any other kind keeps the
            // value as given. For example, 40 on a kind 3 target becomes 15 and 1 becomes 2.
            int lkval = LadderState.project.elements.get(idx).getKind();  // variable kind
            switch (lkval) {
                case 0:
                case 1:
                case 2:
                    // A value already in range, such as 5 on a kind 0 target, fails both tests and
                    // keeps lv.
                    if (lv < 2) {
                        lengthValue = 2;         // minimum
                    } else {
                        if (lv > 8) {
                            lengthValue = 8;     // maximum
                        }
                    }
                    break;
                case 3:
                    if (lv < 2) {
                        lengthValue = 2;         // minimum
                    } else {
                        if (lv > 15) {
                            lengthValue = 15;    // maximum
                        }
                    }
                    break;
                case 4:
                    if (lv < 2) {
                        lengthValue = 2;         // minimum
                    } else {
                        if (lv > 31) {
                            lengthValue = 31;    // maximum
                        }
                    }
                    break;
            }
        } else {
            lengthVariableIndex = ldx;
            lengthVariableName = lnso;
        }

        // Post-increment: serial takes the count before this instance is added, so instanceCount
        // ends one past the newest serial.
        this.serial = instanceCount++;
        computeLayout();
        hidden = false;
        hideValue = false;
        hideLength = false;
        selected = false;
        pending = false;
        dirty = false;
        marked = false;
        highlighted = false;
    }

    public boolean isNegated() {
        return negated;
    }
    public boolean isExpanded() {
        return expanded;
    }
    public void setRotation(int r) {
        rotation = r;
    }
    public void setHighlighted(boolean h) {
        highlighted = h;
    }
    public void setNumber(int n) {
        number = n;
    }
    public void setValue(int v) {
        value = v;
    }
    public void setSelected(boolean s) {
        // Unpowers first, so a selected block is drawn gray and inactive. Unselecting re-enables
        // the symbol but leaves it unpowered until setPowered(true) is called again.
        setPowered(false);
        symbol.setDisabled(s);
        selected = s;
    }
    /**
     * Sets the symbol's input and power state together. draw() then asks symbol.isActive() to
     * choose the rung color.
     */
    public void setPowered(boolean v) {
        symbol.setInputOn(v);
        symbol.setPowered(v);
    }
    public void setMarked(boolean m) {
        marked = m;
    }
    public void setRotateVariableIndex(int r) {
        rotateVariableIndex = r;
    }
    // hide value
    public void setHideValue(boolean h) {
        // Like setHidden and setHideLength, this sets the symbol's disabled state to h without
        // looking at the other flags. Clearing one flag therefore re-enables the symbol even while
        // another flag is still set.
        hideValue = h;
        setPowered(false);
        symbol.setDisabled(h);
    }
    public void setVariableIndex(int v) {
        variableIndex = v;
    }
    // hide
    public void setHidden(boolean h) {
        hidden = h;
        setPowered(false);
        symbol.setDisabled(h);
    }
    public void setSequence(int s) {
        sequence = s;
    }
    public void setLengthVariableIndex(int l) {
        lengthVariableIndex = l;
    }
    // hide length
    public void setHideLength(boolean h) {
        hideLength = h;
        setPowered(false);
        symbol.setDisabled(h);
    }
    /**
     * Re-applies edited values in place: the tag and label on the symbol, the target, and the
     * rotate and length operands with the constructor's clamp. It then clears all eight flags and
     * re-enables the symbol. It leaves expanded, negated, label, valueText, sequence, rotation and
     * number unchanged and does not rerun computeLayout().
     */
    public void update(String lab, String tso, String c, String rtso, String lnso, boolean rcon, int r, boolean lcon, int l, int idx, int ridx, int lidx, int v) {
        symbol.setLabel(lab);
        symbol.setTagName(tso);
        variableName = tso;
        binding.set(tso);
        value = v;
        variableIndex = idx;
        comment = c;
        rotateConstant = rcon;
        if (rotateConstant) {
            rotateConstantValue = r;
        } else {
            rotateVariableIndex = ridx;
            rotateVariableName = rtso;
        }
        // When the length turns variable, lengthValue keeps its last constant and getLengthValue()
        // still returns it.
        lengthConstant = lcon;
        if (lengthConstant) {
            lengthValue = l;
            // Same clamp as the constructor.
            int lkval = LadderState.project.elements.get(idx).getKind();  // variable kind
            switch (lkval) {
                case 0:
                case 1:
                case 2:
                    if (l < 2) {
                        lengthValue = 2;         // minimum
                    } else {
                        if (l > 8) {
                            lengthValue = 8;     // maximum
                        }
                    }
                    break;
                case 3:
                    if (l < 2) {
                        lengthValue = 2;         // minimum
                    } else {
                        if (l > 15) {
                            lengthValue = 15;    // maximum
                        }
                    }
                    break;
                case 4:
                    if (l < 2) {
                        lengthValue = 2;         // minimum
                    } else {
                        if (l > 31) {
                            lengthValue = 31;    // maximum
                        }
                    }
                    break;
            }
        } else {
            lengthVariableIndex = lidx;
            lengthVariableName = lnso;
        }
        hidden = false;
        hideValue = false;
        hideLength = false;
        selected = false;
        pending = false;
        dirty = false;
        symbol.setDisabled(false);
        marked = false;
        highlighted = false;

    } // end update()

    /**
     * Renders the block into a new width-by-height ARGB bitmap on each call: left rail, rung line,
     * symbol, element number, then the bordered data box with its title and text rows. Operand
     * names and current values are read live from project.elements, so an index there must be
     * valid unless the matching hide flag is set.
     */
    public Bitmap draw() {

        Paint drawPaint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String valueStr = "";
        int fill, text, foreground;
        // Uses the gray palette for any hide flag or for selection. Otherwise colorMode 1 uses
        // blue, or red when highlighted, and every other mode uses black.
        if ((hidden) || (hideValue) || selected || hideLength) {
            fill = Color.DKGRAY;
            text = Color.GRAY;
            foreground = Color.LTGRAY;
        } else {
            text = Color.BLACK;
            if (LadderState.colorMode == 1) {
                foreground = highlighted ? Color.argb(255, 255, 0, 0) :
                        Color.argb(255, 0, 46, 255);
            } else {
                foreground = Color.BLACK;
            }
            fill = Color.WHITE;
        }
        canvas.drawColor(fill);

        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(foreground);
        drawPaint.setStrokeWidth(strokeWidth);
        // The full-height line at leftX is the left power rail.
        canvas.drawLine(leftX, 0f, leftX, height, drawPaint);
        // an inactive symbol draws the rest of the rung in the text color
        if (!symbol.isActive()) {
            drawPaint.setColor(text);
            // Reassigning foreground here also carries the text color into the right-hand rung
            // segment and the box outline drawn below.
            foreground = text;
        }
        canvas.drawLine(leftX, lineY, boxRight, lineY, drawPaint);
        drawPaint.setColor(foreground);
        canvas.drawLine(boxRight, lineY, width, lineY, drawPaint);
        canvas.drawBitmap(symbol.draw(), imageX, imageY, drawPaint);
        drawPaint.setTextSize(textSize);
        drawPaint.setColor(text);
        drawPaint.setTextAlign(Paint.Align.CENTER);
        // Centers the element number in the margin left of the rail, at half of leftX.
        canvas.drawText("" + number, leftX / 2, valueY, drawPaint);

        // Draw the data block
        drawPaint.setColor(foreground);
        RectF rect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        drawPaint.setColor(fill);
        drawPaint.setStyle(Paint.Style.FILL);
        // Fills and then strokes, so the box covers the rung line passing behind it and still
        // keeps a border.
        canvas.drawRect(rect, drawPaint);
        drawPaint.setColor(foreground);
        drawPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, drawPaint);
        drawPaint.setColor(fill);
        // Repaints a 2*halfSpan stretch of the top border in the fill color, which opens a gap
        // centered on centerX for the title. At scale 320 this gap is 90 units wide and centered
        // 100 units right of boxLeft.
        canvas.drawLine(centerX - halfSpan, boxTop, centerX + halfSpan, boxTop, drawPaint);
        drawPaint.setColor(text);

        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setTextSize(textSize);
        drawPaint.setTextAlign(Paint.Align.CENTER);
        // titleY is only one gap below boxTop, so the centered title's baseline sits just under
        // the erased stretch of border.
        canvas.drawText(shortName, centerX, titleY, drawPaint);

        drawPaint.setTextSize(smallTextSize);
        drawPaint.setTextAlign(Paint.Align.LEFT);
        // Rows step down by cellSize from labelY. At scale 320 the baselines are 76 for longName,
        // 106 for Variable, 136 for the rotate count, 166 for its current value, 196 for the
        // length and 226 for its current value, all above boxBottom at 240.
        canvas.drawText(longName, boxLeft + indent,
                labelY, drawPaint);

        // variable name
        String name;
        canvas.drawText("Variable:", boxLeft + indent,
                        labelY + cellSize, drawPaint);
        name = new String();
        // A hidden target keeps its caption but skips the name lookup, so variableIndex is not
        // read while hidden is set.
        if(!hidden) {
            name = LadderState.project.elements.get(variableIndex).getText();
            drawPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(name, boxRight - cellSize,
                    labelY + cellSize, drawPaint);
        }

        // rotate value
        drawPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Rotate Number:", boxLeft + indent,
                labelY + cellSize2, drawPaint);
        drawPaint.setTextAlign(Paint.Align.RIGHT);
        if(!hideValue) {
            // A constant count shows its number; otherwise this row shows the count variable's
            // name from project.elements.
            valueStr = rotateConstant ?
                    "" + rotateConstantValue : LadderState.project.elements.get(rotateVariableIndex).getText();
            canvas.drawText(valueStr, boxRight - cellSize,
                    labelY + cellSize2, drawPaint);

            // current value if variable
            valueStr = "";
            // Only a variable count of kind 3, 4 or 5 gets a live value. A constant count, or any
            // other kind, draws an empty string on that row.
            if (!rotateConstant) {
                int kind = LadderState.project.elements.get(rotateVariableIndex).getKind();
                int kValue;
                switch (kind) {
                    case 3:          // word
                        kValue = LadderState.project.elements.get(rotateVariableIndex).getIntValue();
                        valueStr = "" + kValue;
                        break;
                    case 4:          // int
                        kValue = LadderState.project.elements.get(rotateVariableIndex).getWordValue();
                        valueStr = "" + kValue;
                        break;
                    case 5:          // real
                        double dblValue = LadderState.project.elements.get(rotateVariableIndex).getRealValue();
                        // Reals print with four decimals in the default locale, so 2.5 prints as
                        // 2.5000.
                        valueStr = String.format("%.4f", dblValue);
                        break;
                }
            }
            canvas.drawText(valueStr, boxRight - cellSize,
                    labelY + cellSize3, drawPaint);
        }

        // variable length
        drawPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Variable Length:", boxLeft + indent,
                labelY + cellSize4, drawPaint);
        drawPaint.setTextAlign(Paint.Align.RIGHT);
        // Follows the same pattern as the rotate rows, gated by hideLength. Here a default case
        // resets valueStr, which gives the same result as leaving it empty.
        if(!hideLength) {
            String lenStr = lengthConstant ?
                    "" + lengthValue : LadderState.project.elements.get(lengthVariableIndex).getText();
            canvas.drawText(lenStr, boxRight - cellSize,
                    labelY + cellSize4, drawPaint);

            // current value if variable
            valueStr = "";
            if (!lengthConstant) {
                int kind = LadderState.project.elements.get(lengthVariableIndex).getKind();
                int kValue;
                switch (kind) {
                    case 3:          // word
                        kValue = LadderState.project.elements.get(lengthVariableIndex).getIntValue();
                        valueStr = "" + kValue;
                        break;
                    case 4:          // int
                        kValue = LadderState.project.elements.get(lengthVariableIndex).getWordValue();
                        valueStr = "" + kValue;
                        break;
                    case 5:          // real
                        double dblValue = LadderState.project.elements.get(lengthVariableIndex).getRealValue();
                        valueStr = String.format("%.4f", dblValue);
                        break;
                    default:
                        valueStr = "";
                        break;
                }
            }
            canvas.drawText(valueStr, boxRight - cellSize,
                    labelY + cellSize5, drawPaint);
        }
        return bitmap;
    } // end draw()

    /**
     * Scales fixed design sizes, given for a scale of 320, by scale/320 and derives the box and
     * text positions from them. With scale 640 each of these sizes doubles, for example height
     * becomes 560 and textSize 60. Width instead follows LadderState.screenWidth, so the box is
     * anchored to the right edge minus labelWidth and offset.
     */
    public void computeLayout() {

        width = LadderState.screenWidth;
        height = 280f * scale / 320f;
        strokeWidth = 5f * scale / 320f;
        labelWidth = 50f * scale / 320f;
        contentRight = width - labelWidth;
        leftX = 40f * scale / 320f;
        lineY = 90f * scale / 320f;
        labelY = 76f * scale / 320f;
        valueY = 100f * scale / 320f;
        imageY = 30f * scale / 320f;
        imageX = 43f * scale / 320f;
        textSize = 30f * scale / 320f;
        smallTextSize = 22f * scale / 320f;
        panelWidth = 335f * scale / 320f;
        panelHeight = 210f * scale / 320f;
        unitSize = 30f * scale / 320f; // y location top of rectangle
        boxRight = contentRight - offset;
        // The box spans 335 design units leftward from its right edge; at scale 320 and a 1080
        // screen width it runs from 1030 to 695.
        boxLeft = boxRight - panelWidth;
        boxTop = unitSize;
        boxBottom = boxTop + panelHeight;
        columnWidth = 100f * scale / 320f;
        indent = 15f * scale / 320f;
        // The title is centered one columnWidth in from the box's left edge, not in the middle of
        // the box.
        centerX = boxLeft + columnWidth;
        gap = 10f * scale / 320f;
        titleY = boxTop + gap;
        halfSpan = 45f * scale / 320f;  // for header part of rectangle
        innerEdge = boxRight - columnWidth;
        cellSize = 30f * scale / 320f;
        // Row offsets are whole multiples of cellSize, and draw() adds them to labelY.
        cellSize2 = cellSize * 2f;
        cellSize3 = cellSize * 3f;
        cellSize4 = cellSize * 4f;
        cellSize5 = cellSize * 5f;
        cellSize6 = cellSize * 6f;
        cellSize7 = cellSize * 7f;
    }
    public String getValueText() {
        return valueText;
    }
    public int getRotation() {
        return rotation;
    }
    // the element may not be shown
    public boolean isAnyHidden() {
        // Combines the three hide flags only. selected grays the drawing in draw() but is left out
        // here, so isBlocked() returns false for a block that is only selected.
        return (hidden | hideValue | hideLength);
    }
    public boolean isSelected() {
        return selected;
    }
    public boolean isHideValue() {
        return hideValue;
    }
    public boolean isHidden() {
        return hidden;

    }
    public boolean isHideLength() {
        return hideLength;
    }
    public String getVariableName() {
        return variableName;
    }
    public int getValue() {
        return value;
    }
    public int getSerial() {
        return  serial;
    }
    public boolean isMarked() {
        return marked;
    }
    public String getRotateVariableName() {
        return rotateVariableName;
    }
    public int getRotateVariableIndex() {
        return rotateVariableIndex;
    }
    public boolean isRotateConstant() {
        return rotateConstant;
    }
    public int getRotateConstantValue() {
        return rotateConstantValue;
    }
    public String getComment() {
        return comment;
    }
    public int getVariableIndex() {
        return variableIndex;
    }
    public String getLabel() {
        return label;
    }
    public int getSequence() {
        return sequence;
    }
    public String getLengthVariableName() {
        return lengthVariableName;
    }
    public int getLengthVariableIndex() {
        return lengthVariableIndex;
    }
    public boolean isLengthConstant() {
        return lengthConstant;
    }
    public int getLengthValue() {
        return lengthValue;
    }
    public float getHeight() {
        return height;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $m encoder.
    // Operands: variable (comment/variableIndex), rotate count (rotateVariableName/
    // rotateVariableIndex or rotateConstantValue), length (lengthVariableName/lengthVariableIndex or
    // lengthValue), carry output (expanded: label/sequence), done output (negated:
    // valueText/rotation), enable = variableName/value. The fault shows as highlighted; marked
    // holds the enable's last rising edge.
    // Tag1/Tag2 and getIndex/getLastIndex name the carry and done points.
    public TagRef binding = new TagRef();
    /**
     * From here on each method only forwards to an accessor or setter above under another name and
     * adds no state.
     */
    public Bitmap render() { return draw(); }
    /**
     * The id, the block id and the rung id all return the same serial.
     */
    public int getId() { return getSerial(); }
    public int getBlockId() { return getSerial(); }
    public int getRungId() { return getSerial(); }
    public boolean isBlocked() { return isAnyHidden(); }
    public int getEnableAddress() { return getValue(); }
    public void setEnabled(boolean on) { setPowered(on); }
    public int getSourceAddress() { return getVariableIndex(); }
    public boolean isConstantCount() { return isRotateConstant(); }
    public int getConstantCount() { return getRotateConstantValue(); }
    public int getCountAddress() { return getRotateVariableIndex(); }
    public boolean isConstantLength() { return isLengthConstant(); }
    public int getConstantLength() { return getLengthValue(); }
    public int getLengthAddress() { return getLengthVariableIndex(); }
    public boolean hasCarryOutput() { return isExpanded(); }
    public int getCarryAddress() { return getSequence(); }
    public boolean hasDoneOutput() { return isNegated(); }
    public int getDoneAddress() { return getRotation(); }
    public boolean isFaulted() { return highlighted; }
    public void setFaulted(boolean faulted) { setHighlighted(faulted); }
    public boolean wasTriggered() { return isMarked(); }
    public void setTriggered(boolean triggered) { setMarked(triggered); }
    /**
     * In this family the first operand is the target (comment and variableIndex), the second is
     * the length and the third is the rotate count. Marking any of them missing calls the matching
     * hide setter, which also unpowers and disables the symbol.
     */
    public String getFirstTag() { return getComment(); }
    public void setFirstIndex(int index) { setVariableIndex(index); }
    public void setFirstMissing(boolean missing) { setHidden(missing); }
    public boolean isSecondConstant() { return isLengthConstant(); }
    public String getSecondTag() { return getLengthVariableName(); }
    public void setSecondIndex(int index) { setLengthVariableIndex(index); }
    public void setSecondMissing(boolean missing) { setHideLength(missing); }
    public boolean isThirdConstant() { return isRotateConstant(); }
    public String getThirdTag() { return getRotateVariableName(); }
    public void setThirdIndex(int index) { setRotateVariableIndex(index); }
    public void setThirdMissing(boolean missing) { setHideValue(missing); }
    public boolean hasFourthTag() { return isExpanded(); }
    public String getFourthTag() { return getLabel(); }
    public void setFourthIndex(int index) { setSequence(index); }
    public boolean hasFifthTag() { return isNegated(); }
    public String getFifthTag() { return getValueText(); }
    public void setFifthIndex(int index) { setRotation(index); }
    public String getResultTag() { return getVariableName(); }
    public void setResultIndex(int index) { setValue(index); }
    /**
     * Marking the result missing selects the block, which grays it like a hide flag but is not
     * counted by isBlocked().
     */
    public void setResultMissing(boolean missing) { setSelected(missing); }
    /**
     * getIndex and getLastIndex return the sequence and rotation indices whatever expanded and
     * negated hold.
     */
    public int getIndex() { return getSequence(); }
    public int getLastIndex() { return getRotation(); }
    public boolean hasTag1() { return isExpanded(); }
    public String getTag1() { return getLabel(); }
    public boolean hasTag2() { return isNegated(); }
    public String getTag2() { return getValueText(); }
    public boolean hasFirstSource() { return isExpanded(); }
    public String getFirstSourceTag() { return getLabel(); }
    public int getFirstSourceIndex() { return getSequence(); }
    public boolean hasSecondSource() { return isNegated(); }
    public String getSecondSourceTag() { return getValueText(); }
    public int getSecondSourceIndex() { return getRotation(); }
    public String getTargetTag() { return getComment(); }
    public int getTargetIndex() { return getVariableIndex(); }
    /**
     * This family numbers the operands the other way: the first is the rotate count and the second
     * is the length, the reverse of the Second/Third family above.
     */
    public boolean isFirstConstant() { return isRotateConstant(); }
    public int getFirstConstant() { return getRotateConstantValue(); }
    public String getFirstOperandTag() { return getRotateVariableName(); }
    public int getFirstOperandIndex() { return getRotateVariableIndex(); }
    public int getSecondConstant() { return getLengthValue(); }
    public String getSecondOperandTag() { return getLengthVariableName(); }
    public int getSecondOperandIndex() { return getLengthVariableIndex(); }

} // end RotateRight
