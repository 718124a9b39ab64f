/*
 * Holds and draws a scale block in a ladder diagram: an input variable, a rate and an offset that
 * are each either a constant or a variable index, an output variable, and a CoilBlock drawn while
 * visible is true. The constructor and reconfigure fill these fields; layout turns the inherited
 * screenWidth and unitSize into drawing geometry, and render uses that geometry and
 * LadderState.project.variables to paint the block into a new bitmap. Four lock flags and a forced
 * flag change the CoilBlock's state and decide which parts render draws. The one-line methods at
 * the end expose the same fields under other names.
 */
package plc.scale;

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

public class LadderSymbol extends LadderState implements Serializable {
    /**
     * Each new block takes the next value of the shared LadderView.idCounter, which render draws
     * left of the box; setDisplayNumber can renumber it later.
     */
    int displayNumber = ++LadderView.idCounter;
    /**
     * One CoilBlock per symbol: reconfigure updates its label and tag name in place, the lock
     * setters and updateState change its flags, and render draws its bitmap while visible is true.
     */
    public CoilBlock stateValue;
    String label;
    int address;
    String tag;
    boolean visible;
    int index;
    String description;
    boolean constantMode;
    double constantValue;
    int inputIndex;
    String inputLabel;
    boolean offsetConstant;
    double offsetValue;
    int offsetIndex;
    String offsetLabel;
    int outputIndex;
    boolean inputLocked;
    boolean rateLocked;
    boolean offsetLocked;
    boolean forced;
    boolean outputLocked;
    int creationOrder;
    /**
     * Shared counter bumped by each constructor; the first block gets creationOrder 0, the next 1,
     * and so on.
     */
    public static int instanceCount = 0;
    static String scaleLabel = "Scale";
    static String headerText = "SCL";
    float spacing;
    float boxLeft, boxTop, boxRight, boxBottom;
    // right margin of the box; never assigned, so it stays 0
    float rightPad;
    float centerX, titleY, lineHalf;
    float gap, innerWidth;
    /**
     * The row offsets are multiples of rowUnit that render adds to textBaseY; layout fills all of
     * them.
     */
    float narrowSpan, row2Offset, row3Offset, row4Offset, row5Offset, row6Offset, row7Offset, row8Offset, rowUnit, wideSpan, wireY, textBaseY;
    float strokeWidth, leftRailX;
    float headerY;
    float bitmapY, bitmapX;
    float largeTextSize, smallTextSize, gateWidth;
    float height;
    float width, insetWidth, labelInset, innerRight;

    public LadderSymbol(String blockLabel, String label, String description, String inputLabel, String offsetLabel, String tag, boolean constantMode, double constantValue, boolean offsetConstant, double offsetValue, int index, int inputIndex, int offsetIndex, int address, int outputIndex, boolean visible) {
        // Built with 0.0F, the block label and this symbol's label as its two names.
        this.stateValue = new CoilBlock(0.0F, blockLabel, label);
        this.label = label;
        this.instruction.set(label);
        this.address = address;
        this.index = index;

        this.description = description;
        this.tag = tag;
        this.outputIndex = outputIndex;
        this.constantMode = constantMode;
        // Only one branch is stored: in constant mode inputIndex and inputLabel keep their
        // defaults 0 and null, otherwise constantValue stays 0.0.
        if (this.constantMode) {
            this.constantValue = constantValue;
        } else {
            this.inputIndex = inputIndex;
            this.inputLabel = inputLabel;
        }

        this.offsetConstant = offsetConstant;
        // Same either-or rule for the offset: either offsetValue, or offsetIndex together with
        // offsetLabel.
        if (this.offsetConstant) {
            this.offsetValue = offsetValue;
        } else {
            this.offsetIndex = offsetIndex;
            this.offsetLabel = offsetLabel;
        }

        // Post-increment, so this block keeps the count as it was before the increment.
        this.creationOrder = instanceCount++;
        // layout depends only on screenWidth, unitSize and rightPad, so it can run before the
        // remaining fields are set.
        this.layout();
        // All lock and forced flags start false here; unlike reconfigure, the constructor does not
        // touch the CoilBlock's disabled flag.
        this.visible = visible;
        this.inputLocked = false;
        this.rateLocked = false;
        this.offsetLocked = false;
        this.forced = false;
        this.outputLocked = false;
    }

    /**
     * Each lock setter clears stateValue's input and powered flags, then sets its disabled flag
     * from all locks together, so stateValue stays disabled while any lock is still set.
     */
    public void setOutputLocked(boolean outputLocked) {
        this.outputLocked = outputLocked;
        this.updateState(false);
        this.stateValue.setDisabled(this.isLocked());
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * Forcing in either direction also clears the state; forcing on also sets visible to false.
     */
    public void setForced(boolean forced) {
        // The state is cleared before forced is stored, so the CoilBlock is switched off whether
        // forcing turns on or off.
        this.updateState(false);
        this.forced = forced;
        // visible can only drop here: setForced(false) leaves it as it is, and only the
        // constructor or reconfigure set it true again.
        this.visible = this.visible && !forced;
    }

    /**
     * Input and powered always move together; setEnabled is the alias other code calls.
     */
    public void updateState(boolean on) {
        this.stateValue.setInputOn(on);
        this.stateValue.setPowered(on);
    }

    public void setOffsetIndex(int offsetIndex) {
        this.offsetIndex = offsetIndex;
    }

    public void setOffsetLocked(boolean offsetLocked) {
        this.offsetLocked = offsetLocked;
        this.updateState(false);
        this.stateValue.setDisabled(this.isLocked());
    }

    public void setInputIndex(int inputIndex) {
        this.inputIndex = inputIndex;
    }

    public void setRateLocked(boolean rateLocked) {
        this.rateLocked = rateLocked;
        this.updateState(false);
        this.stateValue.setDisabled(this.isLocked());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInputLocked(boolean inputLocked) {
        this.inputLocked = inputLocked;
        this.updateState(false);
        this.stateValue.setDisabled(this.isLocked());
    }

    /**
     * Reuses the existing CoilBlock and keeps creationOrder and displayNumber; layout is not run
     * again.
     */
    public void reconfigure(String blockLabel, String label, String description, String inputLabel, String offsetLabel, String tag, boolean constantMode, double constantValue, boolean offsetConstant, double offsetValue, int index, int inputIndex, int offsetIndex, int address, int outputIndex, boolean visible) {
        this.stateValue.setLabel(blockLabel);
        this.stateValue.setTagName(label);
        this.label = label;
        this.instruction.set(label);
        this.address = address;
        this.tag = tag;
        this.outputIndex = outputIndex;
        this.index = index;
        this.description = description;
        this.constantMode = constantMode;
        // As in the constructor, the branch not taken keeps its previous values, so switching to
        // constant mode leaves the old inputIndex and inputLabel in place.
        if (this.constantMode) {
            this.constantValue = constantValue;
        } else {
            this.inputIndex = inputIndex;
            this.inputLabel = inputLabel;
        }

        this.offsetConstant = offsetConstant;
        if (this.offsetConstant) {
            this.offsetValue = offsetValue;
        } else {
            this.offsetIndex = offsetIndex;
            this.offsetLabel = offsetLabel;
        }

        // All locks and forced are cleared, and stateValue is re-enabled below because the lock
        // setters may have left it disabled.
        this.visible = visible;
        this.inputLocked = false;
        this.rateLocked = false;
        this.offsetLocked = false;
        this.forced = false;
        this.outputLocked = false;
        this.stateValue.setDisabled(false);
    }

    public Bitmap render() {
        Paint paint = new Paint();
        // Bitmap size comes from layout: width is screenWidth and height 380/320 of unitSize, both
        // rounded, so layout must have run first.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(this.width), Math.round(this.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int textColor = Color.BLACK;
        int lineColor;
        int backgroundColor;
        // Only inputLocked, rateLocked and outputLocked pick the grey palette; offsetLocked only
        // hides the offset values further down. Colour mode 1 draws lines blue, any other mode
        // black.
        if (!this.inputLocked && !this.rateLocked && !this.outputLocked) {
            if (LadderState.colorMode == 1) {
                lineColor = Color.argb(255, 0, 46, 255);
            } else {
                lineColor = Color.BLACK;
            }
            backgroundColor = Color.WHITE;
        } else {
            // locked blocks are drawn greyed out
            lineColor = Color.LTGRAY;
            backgroundColor = Color.DKGRAY;
            textColor = Color.GRAY;
        }

        canvas.drawColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setStrokeWidth(this.strokeWidth);
        canvas.drawLine(this.leftRailX, 0.0F, this.leftRailX, this.height, paint);
        // When visible and the CoilBlock is not active, lineColor itself becomes textColor, so the
        // wire on both sides of the box and the box outline use the text colour; otherwise they
        // use the palette line colour. The rail above was already drawn.
        if (!this.stateValue.isActive() && this.visible) {
            paint.setColor(textColor);
            lineColor = textColor;
        }

        // This wire runs through the whole box; the box fill drawn below hides the part inside it.
        canvas.drawLine(this.leftRailX, this.wireY, this.boxRight, this.wireY, paint);
        paint.setColor(lineColor);
        canvas.drawLine(this.boxRight, this.wireY, this.width, this.wireY, paint);
        if (this.visible) {
            // The CoilBlock bitmap is drawn only for visible blocks, at bitmapX and bitmapY.
            canvas.drawBitmap(stateValue.draw(), this.bitmapX, this.bitmapY, paint);
        }

        paint.setTextSize(this.largeTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The number is centred in the margin left of the rail, at half of leftRailX.
        canvas.drawText("" + this.displayNumber, this.leftRailX / 2.0F, this.headerY, paint);
        paint.setColor(lineColor);
        RectF box = new RectF(this.boxLeft, this.boxTop, this.boxRight, this.boxBottom);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Fill first, then outline, so the outline stays on top of the fill and the wire inside is
        // covered.
        canvas.drawRect(box, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(box, paint);
        paint.setColor(backgroundColor);
        // A background-coloured stroke erases part of the top edge around centerX so the header
        // text sits in the gap; at unitSize 320 it runs from boxLeft + 55 to boxLeft + 145.
        canvas.drawLine(this.centerX - this.lineHalf, this.boxTop, this.centerX + this.lineHalf, this.boxTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(this.largeTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.headerText, this.centerX, this.titleY, paint);
        paint.setTextSize(this.smallTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(this.scaleLabel, this.boxLeft + this.labelInset, this.textBaseY, paint);
        // Rows are textBaseY plus multiples of rowUnit; at unitSize 320 the labels sit at y 106
        // (Input), 166 (Rate), 226 (Offset) and 286 (Output), each value one row lower, and the
        // scale label at 76.
        canvas.drawText("Input:", this.boxLeft + this.labelInset, this.textBaseY + this.rowUnit, paint);
        String str = "";
        // A locked input hides both name and value; otherwise the name goes on the label row and
        // the value one row below, right aligned rowUnit in from boxRight.
        if (!this.inputLocked) {
            str = LadderState.project.variables.get(this.index).getName();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(str, this.boxRight - this.rowUnit, this.textBaseY + this.rowUnit, paint);
            str = "";
            // Types 1 and 2 show a value only when hasValue is true, 3 uses getValue, 4
            // getWordValue, and 5 getRealValue with four decimals (2.5 shows as 2.5000, using the
            // default locale's separator); any other type leaves the value row blank.
            switch (LadderState.project.variables.get(this.index).getType()) {
                case 1:
                    if (LadderState.project.variables.get(this.index).hasValue()) {
                        str = String.valueOf(LadderState.project.variables.get(this.index).getValue());
                        break;
                    }
                    str = "";
                    break;
                case 2:
                    if (LadderState.project.variables.get(this.index).hasValue()) {
                        str = String.valueOf(LadderState.project.variables.get(this.index).getValue());
                        break;
                    }
                    str = "";
                    break;
                case 3:
                    str = String.valueOf(LadderState.project.variables.get(this.index).getValue());
                    break;
                case 4:
                    str = String.valueOf(LadderState.project.variables.get(this.index).getWordValue());
                    break;
                case 5:
                    str = String.format("%.4f", LadderState.project.variables.get(this.index).getRealValue());
            }

            canvas.drawText(str, this.boxRight - this.rowUnit, this.textBaseY + this.row2Offset, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Rate [/10000]", this.boxLeft + this.labelInset, this.textBaseY + this.row3Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!this.rateLocked) {
            str = "";
            // A constant rate is drawn on the label row as Java's double text (250 shows as 250.0)
            // and str stays empty, so the value row below is blank.
            if (this.constantMode) {
                canvas.drawText("" + this.constantValue, this.boxRight - this.rowUnit, this.textBaseY + this.row3Offset, paint);
            } else {
                canvas.drawText(LadderState.project.variables.get(this.inputIndex).getName(), this.boxRight - this.rowUnit, this.textBaseY + this.row3Offset, paint);
                // Only types 3, 4 and 5 give a rate value; other types leave the row blank.
                switch (LadderState.project.variables.get(this.inputIndex).getType()) {
                    case 3:
                        str = String.valueOf(LadderState.project.variables.get(this.inputIndex).getValue());
                        break;
                    case 4:
                        str = String.valueOf(LadderState.project.variables.get(this.inputIndex).getWordValue());
                        break;
                    case 5:
                        str = String.format("%.4f", LadderState.project.variables.get(this.inputIndex).getRealValue());
                }
            }

            canvas.drawText(str, this.boxRight - this.rowUnit, this.textBaseY + this.row4Offset, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Offset:", this.boxLeft + this.labelInset, this.textBaseY + this.row5Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The offset follows the same rules as the rate, using offsetConstant, offsetValue and
        // offsetIndex.
        if (!this.offsetLocked) {
            str = "";
            if (this.offsetConstant) {
                canvas.drawText("" + this.offsetValue, this.boxRight - this.rowUnit, this.textBaseY + this.row5Offset, paint);
            } else {
                canvas.drawText(LadderState.project.variables.get(this.offsetIndex).getName(), this.boxRight - this.rowUnit, this.textBaseY + this.row5Offset, paint);
                switch (LadderState.project.variables.get(this.offsetIndex).getType()) {
                    case 3:
                        str = String.valueOf(LadderState.project.variables.get(this.offsetIndex).getValue());
                        break;
                    case 4:
                        str = String.valueOf(LadderState.project.variables.get(this.offsetIndex).getWordValue());
                        break;
                    case 5:
                        str = String.format("%.4f", LadderState.project.variables.get(this.offsetIndex).getRealValue());
                }
            }

            canvas.drawText(str, this.boxRight - this.rowUnit, this.textBaseY + this.row6Offset, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Output: ", this.boxLeft + this.labelInset, this.textBaseY + this.row7Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!this.outputLocked) {
            canvas.drawText(LadderState.project.variables.get(this.outputIndex).getName(), this.boxRight - this.rowUnit, this.textBaseY + this.row7Offset, paint);
            str = "";
            // The output shows type 2 only when it has a value, plus types 3, 4 and 5; type 1 and
            // any other type give an empty value row.
            switch (LadderState.project.variables.get(this.outputIndex).getType()) {
                case 2:
                    if (LadderState.project.variables.get(this.outputIndex).hasValue()) {
                        str = String.valueOf(LadderState.project.variables.get(this.outputIndex).getValue());
                        break;
                    }
                    str = "";
                    break;
                case 3:
                    str = String.valueOf(LadderState.project.variables.get(this.outputIndex).getValue());
                    break;
                case 4:
                    str = String.valueOf(LadderState.project.variables.get(this.outputIndex).getWordValue());
                    break;
                case 5:
                    str = String.format("%.4f", LadderState.project.variables.get(this.outputIndex).getRealValue());
            }

            canvas.drawText(str, this.boxRight - this.rowUnit, this.textBaseY + this.row8Offset, paint);
        }

        return bitmap;
    }

    /**
     * Must run before render, since render reads every field it sets; the constructor calls it
     * once.
     */
    public void layout() {
        // Every size below is a design value at unitSize 320 scaled by unitSize / 320; at unitSize
        // 640 all of them double, for example height becomes 760.
        this.width = screenWidth;
        this.height = unitSize * 380.0F / 320.0F;
        this.strokeWidth = 5.0F * unitSize / 320.0F;
        this.insetWidth = 50.0F * unitSize / 320.0F;
        this.innerWidth = screenWidth - this.insetWidth;
        this.leftRailX = 40.0F * unitSize / 320.0F;
        this.wireY = 90.0F * unitSize / 320.0F;
        this.textBaseY = 76.0F * unitSize / 320.0F;
        this.headerY = 100.0F * unitSize / 320.0F;
        this.bitmapY = 30.0F * unitSize / 320.0F;
        this.bitmapX = 43.0F * unitSize / 320.0F;
        this.largeTextSize = 30.0F * unitSize / 320.0F;
        this.smallTextSize = 22.0F * unitSize / 320.0F;
        this.wideSpan = 335.0F * unitSize / 320.0F;
        this.narrowSpan = 310.0F * unitSize / 320.0F;
        this.spacing = 30.0F * unitSize / 320.0F;
        // The box ends insetWidth plus rightPad left of the block edge and is wideSpan wide. At
        // unitSize 320 this gives boxRight = screenWidth - 50 and boxLeft = screenWidth - 385.
        this.boxLeft = this.innerWidth - this.rightPad - this.wideSpan;
        this.boxRight = this.innerWidth - this.rightPad;
        this.boxTop = this.spacing;
        // At unitSize 320 the box spans y 30 to 340 inside a block height of 380.
        this.boxBottom = this.narrowSpan + this.spacing;
        this.gateWidth = 100.0F * unitSize / 320.0F;
        this.labelInset = 15.0F * unitSize / 320.0F;
        // centerX sits gateWidth right of boxLeft; render centres the header text and the gap in
        // the top edge there.
        this.centerX = this.boxLeft + this.gateWidth;
        this.gap = 10.0F * unitSize / 320.0F;
        this.titleY = this.spacing + this.gap;
        this.lineHalf = 45.0F * unitSize / 320.0F;
        this.innerRight = this.boxRight - this.gateWidth;
        this.rowUnit = 30.0F * unitSize / 320.0F;
        // Rows are whole multiples of rowUnit, which equals 30 at unitSize 320.
        this.row2Offset = 2.0F * this.rowUnit;
        this.row3Offset = 3.0F * this.rowUnit;
        this.row4Offset = 4.0F * this.rowUnit;
        this.row5Offset = 5.0F * this.rowUnit;
        this.row6Offset = 6.0F * this.rowUnit;
        this.row7Offset = 7.0F * this.rowUnit;
        this.row8Offset = 8.0F * this.rowUnit;
    }

    public String getTag() {
        return this.tag;
    }

    public int getOutputIndex() {
        return this.outputIndex;
    }

    public boolean isLocked() {
        // Non-short-circuit OR of all four locks: true if any one of them is set.
        return this.rateLocked | this.inputLocked | this.outputLocked | this.offsetLocked;
    }

    public boolean isOutputLocked() {
        return this.outputLocked;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isForced() {
        return this.forced;
    }

    public boolean isOffsetLocked() {
        return this.offsetLocked;
    }

    public boolean isRateLocked() {
        return this.rateLocked;
    }

    public boolean isInputLocked() {
        return this.inputLocked;
    }

    public String getLabel() {
        return this.label;
    }

    public int getAddress() {
        return this.address;
    }

    public int getCreationOrder() {
        return this.creationOrder;
    }

    public String getOffsetLabel() {
        return this.offsetLabel;
    }

    public int getOffsetIndex() {
        return this.offsetIndex;
    }

    public boolean isOffsetConstant() {
        return this.offsetConstant;
    }

    public double getOffsetValue() {
        return this.offsetValue;
    }

    public String getInputLabel() {
        return this.inputLabel;
    }

    public int getInputIndex() {
        return this.inputIndex;
    }

    public boolean isConstantMode() {
        return this.constantMode;
    }

    public double getConstantValue() {
        return this.constantValue;
    }

    public String getDescription() {
        return this.description;
    }

    public int getIndex() {
        return this.index;
    }

    public float getHeight() {
        return this.height;
    }

    public void setOutputIndex(int outputIndex) {
        this.outputIndex = outputIndex;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $H encoder.
    // Input = index/description, rate = inputIndex/inputLabel, offset, output = outputIndex/tag,
    // enable = address/label shown while visible.
    public TagRef instruction = new TagRef();
    /**
     * All three ids return creationOrder, so they always agree for a block.
     */
    public int getId() { return getCreationOrder(); }
    public int getBlockId() { return getCreationOrder(); }
    public int getRungId() { return getCreationOrder(); }
    public boolean isBlocked() { return isLocked(); }
    /**
     * hasEnable, hasExtraTag and hasInstruction all report visible.
     */
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getAddress(); }
    public void setEnabled(boolean on) { updateState(on); }
    public int getTargetAddress() { return getOutputIndex(); }
    public int getInputAddress() { return getIndex(); }
    public boolean isConstantGain() { return isConstantMode(); }
    public double getConstantGain() { return getConstantValue(); }
    public int getGainAddress() { return getInputIndex(); }
    public boolean isConstantOffset() { return isOffsetConstant(); }
    public double getConstantOffset() { return getOffsetValue(); }
    public int getOffsetAddress() { return getOffsetIndex(); }
    public String getFirstTag() { return getDescription(); }
    public void setFirstIndex(int index) { setIndex(index); }
    /**
     * Each missing setter goes to a lock setter, which also clears the CoilBlock's state and
     * recomputes its disabled flag.
     */
    public void setFirstMissing(boolean missing) { setInputLocked(missing); }
    public boolean isSecondConstant() { return isConstantMode(); }
    public String getSecondTag() { return getInputLabel(); }
    public void setSecondIndex(int index) { setInputIndex(index); }
    public void setSecondMissing(boolean missing) { setRateLocked(missing); }
    public boolean isThirdConstant() { return isOffsetConstant(); }
    public String getThirdTag() { return getOffsetLabel(); }
    public void setThirdIndex(int index) { setOffsetIndex(index); }
    public void setThirdMissing(boolean missing) { setOffsetLocked(missing); }
    public String getResultTag() { return getTag(); }
    public void setResultIndex(int index) { setOutputIndex(index); }
    public void setResultMissing(boolean missing) { setOutputLocked(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getLabel(); }
    public void setExtraIndex(int index) { setAddress(index); }
    /**
     * Marking the extra tag missing forces the block, which clears its state and, when true, hides
     * the enable by dropping visible.
     */
    public void setExtraMissing(boolean missing) { setForced(missing); }
    public boolean hasInstruction() { return isVisible(); }
    /**
     * In this operand set the first operand is the output and the second the input, while in the
     * First, Second and Third set above first means the input and second the rate.
     */
    public String getFirstOperandName() { return getTag(); }
    public int getFirstOperandTagIndex() { return getOutputIndex(); }
    public String getSecondOperandName() { return getDescription(); }
    public int getSecondOperandTagIndex() { return getIndex(); }
    public boolean isThirdOperandConstant() { return isConstantMode(); }
    public double getThirdOperandConstant() { return getConstantValue(); }
    public String getThirdOperandName() { return getInputLabel(); }
    public int getThirdOperandTagIndex() { return getInputIndex(); }
    public boolean isFourthOperandConstant() { return isOffsetConstant(); }
    public double getFourthOperandConstant() { return getOffsetValue(); }
    public String getFourthOperandName() { return getOffsetLabel(); }
    public int getFourthOperandTagIndex() { return getOffsetIndex(); }
}
