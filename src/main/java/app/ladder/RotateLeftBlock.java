/*
 * Builds and draws one Rotate Left ladder instruction: a box that names the rotated variable, the
 * rotate count and the bit length, wired to an output coil. The constructor and update copy the
 * operand choices into paired fields, each a constant flag with either a constant or a variable
 * index and name. Both clamp a literal length by the target variable's data type, and the
 * constructor then sizes everything through computeLayout. render reads those fields plus
 * inherited project, scale, screen and colour settings to paint a new bitmap, greying it while a
 * missing-operand or disabled flag is set. The one-line methods at the end re-expose the same
 * fields under other names.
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
 * Rotate Left (ROL) instruction block of the ladder diagram.
 */
public class RotateLeftBlock extends LadderState implements Serializable {

    /**
     * Shared by every block; the constructor takes its current value as instanceId and then
     * increments it, so the first block built gets 0.
     */
    public static int instanceCount;
    static String shortLabel = "ROL";
    static String longLabel = "Rotate Left";

    public CoilBlock coil;
    /**
     * This initializer runs before the constructor body and pre-increments the shared
     * LadderElement.idCounter, so if the counter holds 4 this block gets 5; setElementNumber can
     * later replace it.
     */
    int elementNumber = ++LadderElement.idCounter;

    /**
     * Geometry fields are filled by computeLayout, which the constructor calls; update does not
     * recompute them.
     */
    float canvasWidth, canvasHeight, strokeWidth;
    float margin;
    float innerWidth;          // canvasWidth - margin
    float lineX, lineY;        // scaled 40 and 90
    float textBaseY;           // baseline of the first label row
    float valueY;              // baseline of the element number
    float bitmapY, bitmapX;    // coil position
    float titleTextSize, labelTextSize;

    String name;
    int address;

    float paddingY;
    float borderOffset;
    float panelWidth, panelHeight;
    float boxLeft, boxTop, boxRight, boxBottom;
    float spanWidth;
    float centerX;
    float labelGap;
    float titleY;
    float halfSpan;
    float inputX;
    float leftPadding;
    float lineSpacing;
    float row2Y, row3Y, row4Y, row5Y, row6Y, row7Y;

    boolean enabled, forced;
    String targetName;
    String hint;
    int repeat;
    String symbol;
    int sequence;

    /**
     * Only the branch chosen by this flag is rewritten by the constructor or update, so the unused
     * pair keeps whatever value it held before.
     */
    boolean useConstant;   // true = numeric, false = Variable
    int constantValue;     // literal constant

    /**
     * valueIndex and expression give the rotate count as a variable; rowIndex is the variable
     * being rotated and also selects the clamp range for the literal length.
     */
    int valueIndex;
    String expression;
    int rowIndex;
    /**
     * When true, literalValue is the length; otherwise variableIndex and constantText name a
     * length variable.
     */
    boolean literalMode;

    int literalValue;
    int variableIndex;
    String constantText;

    int instanceId;
    /**
     * selected, hidden, locked and active each grey the drawing; the first three also suppress one
     * operand's text in render; pending and dirty are only ever cleared here.
     */
    boolean selected, hidden, locked, active, pending, dirty, marked, inverted;

    public boolean isEnabled() { return enabled; }
    public boolean isForced() { return forced; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public void setInverted(boolean b) { this.inverted = b; }
    public void setElementNumber(int n) { this.elementNumber = n; }
    public void setAddress(int a) { this.address = a; }

    /**
     * The coil is de-energized before the flag is stored, and its disabled state then follows val.
     */
    public void setActive(boolean val) {
        applyTerminal(false);
        this.active = val;
        coil.setDisabled(val);
    }

    /**
     * Coil input and powered state are always driven together, so they stay equal after any call.
     */
    public void applyTerminal(boolean on) {
        coil.setInputOn(on);
        coil.setPowered(on);
    }

    public void setMarked(boolean val) { this.marked = val; }
    /**
     * When set, render omits the rotate-count text and its live value.
     */
    public void setHidden(boolean val) { this.hidden = val; applyTerminal(false); coil.setDisabled(val); }

    public void setValueIndex(int idx) { this.valueIndex = idx; }
    public void setRowIndex(int idx) { this.rowIndex = idx; }
    /**
     * When set, render omits the rotated variable's name.
     */
    public void setSelected(boolean val) { this.selected = val; applyTerminal(false); coil.setDisabled(val); }
    public void setRepeat(int val) { this.repeat = val; }

    public void setVariableIndex(int idx) { this.variableIndex = idx; }
    /**
     * When set, render omits the length text and its live value.
     */
    public void setLocked(boolean val) { this.locked = val; applyTerminal(false); coil.setDisabled(val); }

    /**
     * Parameter routing: valueIdx becomes rowIndex (target), valueSel becomes valueIndex (count
     * variable), varIdx becomes variableIndex, text becomes constantText, outVar becomes hint and
     * sym becomes symbol. When litMode is true, valueIdx must be a valid index into
     * project.variables.
     */
    public RotateLeftBlock(String label, String engName, String targetName, String expression,
                           String text, boolean useConstant, int constant,
                           boolean litMode, int litValue, int valueIdx, int valueSel,
                           int varIdx, int address, boolean forced, boolean enabled,
                           String outVar, String sym, int repeat, int sequence) {
        this.coil = new CoilBlock(0, label, engName);
        this.name = engName;
        // binding is declared further down, but field initializers run before this body, so it is
        // already non-null here.
        binding.set(engName);
        this.address = address;
        this.forced = forced;
        this.enabled = enabled;
        this.rowIndex = valueIdx;
        this.targetName = targetName;
        this.hint = outVar;
        this.symbol = sym;
        this.repeat = repeat;
        this.sequence = sequence;
        this.useConstant = useConstant;

        if (this.useConstant) {
            this.constantValue = constant;
        } else {
            this.valueIndex = valueSel;
            this.expression = expression;
        }

        this.literalMode = litMode;
        if (this.literalMode) {
            this.literalValue = litValue;
            // keep the literal length within the range allowed for the variable's type
            int dataType = project.variables.get(valueIdx).getDataType();
            // Clamps the length to 2..8 for types 0-2, 2..15 for type 3 and 2..31 for type 4; for
            // example type 3 with 20 gives 15, with 0 gives 2, with 9 keeps 9. Any other type
            // keeps litValue unchanged.
            switch (dataType){
                case 0:
                case 1:
                case 2:
                    if (litValue >= 2) { if (litValue > 8) this.literalValue = 8; }
                    else this.literalValue = 2;
                    break;
                case 3:
                    if (litValue >= 2) { if (litValue > 15) this.literalValue = 15; }
                    else this.literalValue = 2;
                    break;
                case 4:
                    if (litValue >= 2) { if (litValue > 31) this.literalValue = 31; }
                    else this.literalValue = 2;
                    break;
            }
        } else {
            this.variableIndex = varIdx;
            this.constantText = text;
        }

        this.instanceId = instanceCount++;

        // Layout depends only on inherited scale and screen width, not on the operand fields set
        // above.
        computeLayout();

        selected = false;
        hidden = false;
        locked = false;
        active = false;
        pending = false;
        dirty = false;
        marked = false;
        inverted = false;
    }

    /**
     * Rewrites only the editable operands and the enable name and address; forced, enabled, hint,
     * symbol, repeat, sequence, instanceId, elementNumber and the layout keep their values.
     */
    public void update(String label, String engName, String targetName, String expression,
                       String text, boolean useConstant, int constant,
                       boolean litMode, int litValue, int valueIdx, int valueSel,
                       int varIdx, int address) {
        coil.setLabel(label);
        coil.setName(engName);
        this.name = engName;
        binding.set(engName);
        this.address = address;
        this.rowIndex = valueIdx;
        this.targetName = targetName;
        this.useConstant = useConstant;

        if (this.useConstant) {
            this.constantValue = constant;
        } else {
            this.valueIndex = valueSel;
            this.expression = expression;
        }

        this.literalMode = litMode;
        if (this.literalMode) {
            this.literalValue = litValue;
            // keep the literal length within the range allowed for the variable's type
            int dataType = project.variables.get(valueIdx).getDataType();
            switch (dataType){
                case 0:
                case 1:
                case 2:
                    if (litValue >= 2) { if (litValue > 8) this.literalValue = 8; }
                    else this.literalValue = 2;
                    break;
                case 3:
                    if (litValue >= 2) { if (litValue > 15) this.literalValue = 15; }
                    else this.literalValue = 2;
                    break;
                case 4:
                    if (litValue >= 2) { if (litValue > 31) this.literalValue = 31; }
                    else this.literalValue = 2;
                    break;
            }
        } else {
            this.variableIndex = varIdx;
            this.constantText = text;
        }

        selected = false;
        hidden = false;
        locked = false;
        active = false;
        pending = false;
        dirty = false;
        // The flags are cleared directly rather than through their setters, so the coil has to be
        // re-enabled here; its power state is left as it was.
        coil.setDisabled(false);
        marked = false;
        inverted = false;
    }

    /**
     * Each call allocates a fresh bitmap of the rounded canvas size; the drawing order matters
     * because later shapes cover earlier ones.
     */
    public Bitmap render() {
        Paint paint = new Paint();

        int outColor = Color.BLACK;
        int lineColor = Color.BLACK;
        int bgColor = Color.WHITE;

        // Any blocking flag wins over colour mode; in mode 1 the output is red when inverted and
        // blue otherwise, and in other modes it stays black on white.
        if (selected || hidden || active || locked) {
            outColor = Color.LTGRAY;
            lineColor = Color.GRAY;
            bgColor = Color.DKGRAY;
        } else if (colorMode == 1) {
            if (inverted) {
                outColor = Color.argb(255, 0xFF, 0x00, 0x00);
            } else {
                outColor = Color.argb(255, 0x00, 0x2E, 0xFF);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(bgColor);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outColor);
        paint.setStrokeWidth(strokeWidth);

        // The vertical rail spans the full height at lineX in the output colour.
        canvas.drawLine(lineX, 0, lineX, canvasHeight, paint);

        // With the coil inactive, outColor is overwritten too, so the rung, the box border and the
        // right-hand segment all switch to the line colour.
        if (!coil.isActive()) {
            paint.setColor(lineColor);
            outColor = lineColor;
        }

        canvas.drawLine(lineX, lineY, boxRight, lineY, paint);

        paint.setColor(outColor);
        canvas.drawLine(boxRight, lineY, canvasWidth, lineY, paint);

        // The coil bitmap is drawn before the box, so the box paints over any part of it they
        // share.
        Bitmap coilBitmap = coil.draw();
        canvas.drawBitmap(coilBitmap, bitmapX, bitmapY, paint);

        // element number left of the rail
        paint.setTextSize(titleTextSize);
        paint.setColor(lineColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centred halfway between the left edge and the rail, e.g. at x = 20 when scale is 320.
        canvas.drawText(elementNumber + "", lineX / 2, valueY, paint);
        paint.setColor(outColor);

        // draw box background and border
        RectF boxRect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        // Filling first blanks the rung segment that runs through the box at lineY, since that
        // line ends at boxRight; the border is then stroked on top.
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(boxRect, paint);
        paint.setColor(outColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(boxRect, paint);
        paint.setColor(bgColor);
        // A background-coloured stroke erases part of the top border to open a gap for the title;
        // at scale 320 the gap is 90 wide, centred 100 right of boxLeft.
        canvas.drawLine(centerX - halfSpan, boxTop, centerX + halfSpan, boxTop, paint);

        // draw "ROL" title
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(shortLabel, centerX, titleY, paint);

        // draw "Rotate Left"
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(longLabel, boxLeft + leftPadding, textBaseY, paint);
        // Rows share a baseline step of lineSpacing; at scale 320 the rows sit at 76, 106, 136,
        // 166 and 196, all inside boxBottom 240.
        canvas.drawText("Variable:", boxLeft + leftPadding, textBaseY + lineSpacing, paint);

        // draw variable name
        String label = new String();
        if (!selected) {
            // Needs rowIndex to be a valid index into project.variables whenever the name is
            // drawn.
            label = project.variables.get(rowIndex).getDisplayText();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, boxRight - lineSpacing, textBaseY + lineSpacing, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Rotate Number:", boxLeft + leftPadding, textBaseY + row2Y, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        if (!hidden) {
            // The count shows as the constant or the variable's display text, with that variable's
            // live value one row lower.
            String topText = useConstant ? constantValue + "" : project.variables.get(valueIndex).getDisplayText();
            canvas.drawText(topText, boxRight - lineSpacing, textBaseY + row2Y, paint);

            String bottomText = "";
            if (!useConstant) {
                int idx = valueIndex;
                // Types 4, 5 and 3 produce a live value; any other type leaves the text empty.
                // %.4f renders 2.5 as "2.5000" using the default locale's decimal separator.
                switch (project.variables.get(idx).getDataType()) {
                    case 4:
                        bottomText = project.variables.get(idx).getWordValue() + "";
                        break;
                    case 5:
                        bottomText = String.format("%.4f", project.variables.get(idx).getDoubleValue());
                        break;
                    case 3:
                        bottomText = project.variables.get(idx).getIntValue() + "";
                        break;

                }
            }
            canvas.drawText(bottomText, boxRight - lineSpacing, textBaseY + row3Y, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Variable Length:", boxLeft + leftPadding, textBaseY + row4Y, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        // The literal shown is the clamped value, e.g. 8 for a type 0 target given 12.
        if (!locked) {
            String varText = literalMode ? literalValue + "" : project.variables.get(variableIndex).getDisplayText();
            canvas.drawText(varText, boxRight - lineSpacing, textBaseY + row4Y, paint);

            String detailText = "";
            if (!literalMode) {
                int idx = variableIndex;
                switch (project.variables.get(idx).getDataType()) {
                    case 4:
                        detailText = project.variables.get(idx).getWordValue() + "";
                        break;
                    case 5:
                        detailText = String.format("%.4f", project.variables.get(idx).getDoubleValue());
                        break;
                    case 3:
                        detailText = project.variables.get(idx).getIntValue() + "";
                        break;
                }
            }
            canvas.drawText(detailText, boxRight - lineSpacing, textBaseY + row5Y, paint);
        }

        return bitmap;
    }

    /**
     * All sizes are design units out of 320, scaled by scale / 320f; at scale 640 lineX becomes
     * 80, lineY 180 and canvasHeight 560. Only the width is taken directly from the screen.
     */
    public void computeLayout() {
        canvasWidth = screenWidth;
        canvasHeight = scale * 280 / 320f;
        strokeWidth  = scale * 5 / 320f;
        margin       = scale * 50 / 320f;
        innerWidth   = canvasWidth - margin;
        lineX        = scale * 40 / 320f;
        lineY        = scale * 90 / 320f;
        textBaseY    = scale * 76 / 320f;
        valueY       = scale * 100 / 320f;
        bitmapY      = scale * 30 / 320f;
        bitmapX      = scale * 43 / 320f;
        titleTextSize = scale * 30 / 320f;
        labelTextSize = scale * 22 / 320f;

        panelWidth   = scale * 335 / 320f;
        panelHeight  = scale * 210 / 320f;
        paddingY     = scale * 30 / 320f;
        // The box is anchored at margin plus borderOffset from the right edge, 335 units wide and
        // 210 tall; at scale 320 its top is 30 and its bottom 240.
        boxLeft      = innerWidth - borderOffset - panelWidth;
        boxRight     = innerWidth - borderOffset;
        boxTop       = paddingY;
        boxBottom    = boxTop + panelHeight;
        spanWidth    = scale * 100 / 320f;
        leftPadding  = scale * 15 / 320f;
        centerX      = boxLeft + spanWidth;
        labelGap     = scale * 10 / 320f;
        titleY       = boxTop + labelGap;
        halfSpan     = scale * 45 / 320f;
        inputX       = boxRight - spanWidth;

        // Row offsets are whole multiples of this spacing, added to textBaseY in render.
        lineSpacing  = scale * 30 / 320f;   // row spacing
        row2Y        = lineSpacing * 2;
        row3Y        = lineSpacing * 3;
        row4Y        = lineSpacing * 4;
        row5Y        = lineSpacing * 5;
        row6Y        = lineSpacing * 6;
        row7Y        = lineSpacing * 7;
    }

    public String getSymbol() { return symbol; }
    public int getSequence() { return sequence; }
    /**
     * Non-short-circuit OR on booleans gives the same result as ||; unlike render's grey test, it
     * leaves out active.
     */
    public boolean isInactive() { return selected | hidden | locked; }
    public boolean isActive() { return active; }
    public boolean isHidden() { return hidden; }
    public boolean isSelected() { return selected; }
    public boolean isLocked() { return locked; }
    public String getName() { return name; }
    public int getAddress() { return address; }
    public int getInstanceId() { return instanceId; }
    public boolean isMarked() { return marked; }
    public String getExpression() { return expression; }
    public int getValueIndex() { return valueIndex; }
    public boolean isUseConstant() { return useConstant; }
    public int getConstantValue() { return constantValue; }
    public String getTargetName() { return targetName; }
    public int getRowIndex() { return rowIndex; }
    public String getHint() { return hint; }
    public int getRepeat() { return repeat; }
    public String getConstantText() { return constantText; }
    public int getVariableIndex() { return variableIndex; }
    public boolean isLiteralMode() { return literalMode; }
    public int getLiteralValue() { return literalValue; }
    public float getCanvasHeight() { return canvasHeight; }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $l encoder.
    // Operands: variable (targetName/rowIndex), rotate count (expression/valueIndex or
    // constantValue), length (constantText/variableIndex or literalValue), carry output (forced:
    // hint/repeat), done output (enabled: symbol/sequence), enable = name/address. The fault shows
    // as inverted; marked holds the enable's last rising edge.
    // Tag1/Tag2 and getIndex/getLastIndex name the carry and done points.
    public TagRef binding = new TagRef();
    /**
     * All three identifiers return instanceId.
     */
    public int getId() { return getInstanceId(); }
    public int getBlockId() { return getInstanceId(); }
    public int getRungId() { return getInstanceId(); }
    public float getHeight() { return getCanvasHeight(); }
    public boolean isBlocked() { return isInactive(); }
    public int getEnableAddress() { return getAddress(); }
    /**
     * Drives the coil through applyTerminal; the enabled field, which hasDoneOutput reads, is not
     * changed.
     */
    public void setEnabled(boolean on) { applyTerminal(on); }
    public int getSourceAddress() { return getRowIndex(); }
    public boolean isConstantCount() { return isUseConstant(); }
    public int getConstantCount() { return getConstantValue(); }
    public int getCountAddress() { return getValueIndex(); }
    public boolean isConstantLength() { return isLiteralMode(); }
    public int getConstantLength() { return getLiteralValue(); }
    public int getLengthAddress() { return getVariableIndex(); }
    /**
     * hasFourthTag, hasTag1 and hasFirstSource read the same forced flag, and each carry-index
     * alias reads repeat.
     */
    public boolean hasCarryOutput() { return isForced(); }
    public int getCarryAddress() { return getRepeat(); }
    public boolean hasDoneOutput() { return isEnabled(); }
    public int getDoneAddress() { return getSequence(); }
    public boolean isFaulted() { return inverted; }
    public void setFaulted(boolean faulted) { setInverted(faulted); }
    public boolean wasTriggered() { return isMarked(); }
    public void setTriggered(boolean triggered) { setMarked(triggered); }
    public String getFirstTag() { return getTargetName(); }
    public void setFirstIndex(int index) { setRowIndex(index); }
    /**
     * A missing target routes to setSelected, which hides its name and de-energizes and disables
     * the coil.
     */
    public void setFirstMissing(boolean missing) { setSelected(missing); }
    public boolean isSecondConstant() { return isLiteralMode(); }
    public String getSecondTag() { return getConstantText(); }
    public void setSecondIndex(int index) { setVariableIndex(index); }
    /**
     * A missing length routes to setLocked, with the same coil effect.
     */
    public void setSecondMissing(boolean missing) { setLocked(missing); }
    public boolean isThirdConstant() { return isUseConstant(); }
    public String getThirdTag() { return getExpression(); }
    public void setThirdIndex(int index) { setValueIndex(index); }
    /**
     * A missing count routes to setHidden, with the same coil effect.
     */
    public void setThirdMissing(boolean missing) { setHidden(missing); }
    public boolean hasFourthTag() { return isForced(); }
    public String getFourthTag() { return getHint(); }
    public void setFourthIndex(int index) { setRepeat(index); }
    public boolean hasFifthTag() { return isEnabled(); }
    public String getFifthTag() { return getSymbol(); }
    public void setFifthIndex(int index) { setSequence(index); }
    public String getResultTag() { return getName(); }
    public void setResultIndex(int index) { setAddress(index); }
    /**
     * A missing enable routes to setActive, which greys the block and disables the coil without
     * hiding any operand text.
     */
    public void setResultMissing(boolean missing) { setActive(missing); }
    /**
     * getIndex returns the same repeat value as getCarryAddress, and getLastIndex the same
     * sequence value as getDoneAddress.
     */
    public int getIndex() { return getRepeat(); }
    public int getLastIndex() { return getSequence(); }
    public boolean hasTag1() { return isForced(); }
    public String getTag1() { return getHint(); }
    public boolean hasTag2() { return isEnabled(); }
    public String getTag2() { return getSymbol(); }
    public boolean hasFirstSource() { return isForced(); }
    public String getFirstSourceTag() { return getHint(); }
    public int getFirstSourceIndex() { return getRepeat(); }
    public boolean hasSecondSource() { return isEnabled(); }
    public String getSecondSourceTag() { return getSymbol(); }
    public int getSecondSourceIndex() { return getSequence(); }
    public String getTargetTag() { return getTargetName(); }
    public int getTargetIndex() { return getRowIndex(); }
    /**
     * These first- and second-operand aliases return the count and length fields, in the reverse
     * order of the First and Second tag methods above.
     */
    public boolean isFirstConstant() { return isUseConstant(); }
    public int getFirstConstant() { return getConstantValue(); }
    public String getFirstOperandTag() { return getExpression(); }
    public int getFirstOperandIndex() { return getValueIndex(); }
    public int getSecondConstant() { return getLiteralValue(); }
    public String getSecondOperandTag() { return getConstantText(); }
    public int getSecondOperandIndex() { return getVariableIndex(); }
}
