/*
 * Models one bit-shift-right instruction block of a ladder rung and renders it as a bitmap sized
 * to the screen. The block stores a variable, a source bit that is either a constant or an element
 * index, and a length that is either a clamped constant or an element index, plus enable and
 * output points. The constructor and reconfigure both fill these operands and then reset the
 * selection flags; the constructor also numbers the instance and calls layout, which computes
 * every coordinate draw reads. draw looks up live values in the inherited project.elements list by
 * the stored indexes, so those indexes must stay valid for that list. The one-line methods at the
 * end expose the same fields under other names.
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

public class BitShiftRightBlock extends LadderState implements Serializable {

    /**
     * Counts blocks built by the constructor. Each new block takes the current count as its serial
     * before the increment, so serials run 0, 1, 2 in construction order; nothing here ever lowers
     * it.
     */
    public static int instanceCount;
    static String shortLabel = "BSR";
    static String fullLabel = "Bit Shift Right";

    public CoilBlock symbol;
    /**
     * Drawn as the number left of the rail. It is taken from the shared LadderElement counter when
     * the field is initialised, before the constructor body runs, and setInstanceId can replace it
     * later.
     */
    int instanceId = ++LadderElement.idCounter;
    int serial;
    /**
     * Every float from here down is written by layout from the inherited screenWidth and scale;
     * draw only reads them.
     */
    float width, height;
    float strokeWidth;
    float rectLeft;
    float rectTop;
    float rectRight;
    float rectBottom;
    float blockRight;
    float bodyHeight;
    float idTextY;
    float bitmapY;
    float bitmapX;
    float rowHeight;
    float leftX;
    float midY;
    float centerX;
    float innerRight;
    float marginX;
    float columnWidth;
    float halfSymbolWidth;
    float labelIndent;
    float labelOffset;
    float textBaseY;
    float labelBaseY;
    float lineSpacing;
    float secondLineOffset;
    float thirdLineOffset;
    float fourthLineOffset;
    float fifthLineOffset;
    float sixthLineOffset;
    float seventhLineOffset;
    float largeTextSize;
    float smallTextSize;
    float wireLength;
    float rightColumnX;

    String tagName;
    /**
     * Set only by the constructor and read through isRetained as the done output being present;
     * reconfigure leaves it as it was.
     */
    boolean visible;
    /**
     * Set from the constructor's forced argument and read through isInverted as the carry output
     * being present; reconfigure keeps it.
     */
    boolean readOnly;
    /**
     * While any of these three flags is set, draw greys the whole block and leaves out that
     * operand's value.
     */
    boolean inputSelected;
    boolean sourceSelected;
    boolean lengthSelected;
    /**
     * Only one of constantValue or sourceIndex/sourceText is meaningful, chosen by
     * sourceIsConstant.
     */
    boolean sourceIsConstant, constantValue;
    int index;
    int sourceIndex;
    int variableIndex;
    String sourceText;
    String variableName;
    boolean lengthIsConstant;
    /**
     * Holds the clamped constant length; it is meaningful only while lengthIsConstant is true.
     */
    int lengthValue;
    int lengthIndex;
    String lengthText;
    String comment;
    /**
     * In colorMode 1 this turns the outline red; the fault methods at the end read and write it.
     */
    boolean highlighted;
    String description;
    int blockNumber;
    int sequence;
    /**
     * Set by setForced. It greys the block in draw like the selection flags, but isSelected does
     * not count it.
     */
    boolean forcedState;
    boolean bitAltered;
    boolean valueChanged;
    boolean marked;

    public BitShiftRightBlock(String instruction, String tagName,
                               String desc, String data, String length,
                               boolean dataISConst, boolean dataConst,
                               boolean lengthIsConstant, int lengthValue,
                               int variableIndex, int dataIndex, int lenIndex, int idx,
                               boolean forced, boolean visible, String description,
                               String name, int sequence, int blockNumber)   {

        // The symbol is drawn inside the block, and its isActive state decides the rung colour in
        // draw.
        symbol = new CoilBlock(0.0f, instruction, tagName);
        this.tagName = tagName;
        // tags is created by its field initialiser, which runs before this body, so it is non-null
        // here.
        tags.set(tagName);
        index = idx;
        readOnly = forced;
        this.visible = visible;
        this.variableIndex = variableIndex;
        comment = desc;
        this.description = description;
        variableName = name;
        this.sequence = sequence;
        this.blockNumber = blockNumber;

        sourceIsConstant = dataISConst;
        // Only the chosen branch is stored: a constant source leaves sourceIndex 0 and sourceText
        // null, and a variable source leaves constantValue false.
        if (dataISConst)
            constantValue = dataConst;
        else {
            sourceIndex = dataIndex;
            sourceText = data;
        }

        this.lengthIsConstant = lengthIsConstant;
        if (lengthIsConstant) {
            this.lengthValue = lengthValue;
            // Only types 0 to 4 are clamped. Any other type keeps the passed length unchanged.
            int type = project.elements.get(variableIndex).getType();
            int maxLength;

            // clamp the constant length to the range allowed for the variable's type
            switch (type) {
                // In this switch maxLength is one above the allowed top, so maxLength - 1 keeps
                // type 3 within 2 to 15.
                case 3:
                    maxLength = 16;
                    if (lengthValue < 2) {
                        this.lengthValue = 2;
                    }
                    else if (lengthValue > maxLength - 1) {
                        this.lengthValue = maxLength - 1;
                    }
                    break;
                // Types 0, 1 and 2 allow 2 to 8.
                case 0:
                case 1:
                case 2:
                    maxLength = 9;
                    if (lengthValue < 2) {
                        this.lengthValue = 2;
                    }

                    else if (lengthValue > maxLength - 1) {
                        this.lengthValue = maxLength - 1;
                    }
                    break;
                // Type 4 keeps 2 to 31. The second check is a separate if rather than an else-if,
                // but no value can be both below 2 and above 31, so at most one of them applies.
                case 4:
                    maxLength = 32;
                    if (lengthValue < 2) {
                        this.lengthValue = 2;
                    }

                    if (lengthValue > maxLength - 1) {
                        this.lengthValue = maxLength - 1;
                    }
                    break;
            }
        }
        else {
            // For a variable length, lengthValue stays at its default of 0.
            this.lengthIndex = lenIndex;
            lengthText = length;
        }

        // Selection flags
        inputSelected = false;
        sourceSelected = false;
        lengthSelected = false;
        forcedState = false;
        bitAltered = false;
        valueChanged = false;
        marked = false;
        highlighted = false;
        // serial is read before the increment, so the first block built gets 0.
        this.serial = instanceCount;
        instanceCount += 1;
        // layout runs last and needs the inherited screenWidth and scale. Until it has run, width
        // and height are zero and Bitmap.createBitmap in draw would reject that size.
        layout();
    }
    /**
     * Returns the constructor's visible argument; the names at the end treat it as the done output
     * being present.
     */
    public boolean isRetained() {
        return visible;
    }

    public boolean isInverted() {
        return readOnly;
    }

    public void setBlockNumber(int n) { blockNumber = n; }
    public void setHighlighted(boolean which) { highlighted = which; }
    public void setInstanceId(int n) { instanceId = n; }
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Turns the symbol's input and power off, then passes the forced flag to symbol.setDisabled.
     * From then on draw greys the block while forcedState is true.
     */
    public void setForced(boolean forced) {
        setSymbolHighlight(false);
        symbol.setDisabled(forced);
        forcedState = forced;
    }
    public void setSymbolHighlight(boolean onOff) {
        symbol.setInputOn(onOff);
        symbol.setPowered(onOff);
    }
    public void setMarked(boolean on) { marked = on; }
    public void setSourceIndex(int i) { sourceIndex = i; }
    /**
     * Each selection setter drops the symbol highlight and passes the same flag to
     * symbol.setDisabled, so setting and clearing the flag go through the same calls.
     */
    public void setSourceSelected(boolean on) {
        sourceSelected = on;
        setSymbolHighlight(false);
        symbol.setDisabled(on);
    }
    public void setVariableIndex(int i) { variableIndex = i; }
    public void setInputSelected(boolean on) {
        inputSelected = on;
        setSymbolHighlight(false);
        symbol.setDisabled(on);
    }

    public void setSequence(int s) { sequence = s; }

    public void setLengthIndex(int i) { lengthIndex = i; }
    public void setLengthSelected(boolean on) {
        lengthSelected = on;
        setSymbolHighlight(false);
        symbol.setDisabled(on);
    }

    /**
     * Rewrites an existing block's operands in place, using the same source and length rules as
     * the constructor. It leaves visible, readOnly, description, variableName, sequence,
     * blockNumber, serial and instanceId untouched, and it does not call layout. It ends by
     * clearing every selection flag, forcedState and the marks, and by passing false to
     * symbol.setDisabled to undo a setDisabled(true) left by an earlier selection setter.
     */
    public void reconfigure(String instruction, String tagName,
                            String desc, String data, String length,
                            boolean dataIsConstant, boolean dataConst,
                            boolean lengthIsConstant, int lengthValue,
                            int variableIndex, int dataIndex, int lenIndex, int idx) {

        symbol.setLabel(instruction);
        symbol.setTagName(tagName);
        this.tagName = tagName;
        tags.set(tagName);
        index = idx;
        this.variableIndex = variableIndex;
        comment = desc;

        sourceIsConstant = dataIsConstant;
        if (dataIsConstant)
            constantValue = dataConst;
        else {
            sourceIndex = dataIndex;
            sourceText = data;
        }
        this.lengthIsConstant = lengthIsConstant;
        if (this.lengthIsConstant) {
            this.lengthValue = lengthValue;
            // Types 0, 1 and 2 allow 2 to 8, type 3 allows 2 to 15, and type 4 allows 2 to 31.
            int type = project.elements.get(variableIndex).getType();
            int maxLength;

            // clamp the constant length to the range allowed for the variable's type
            switch (type) {
                case 0:
                case 1:
                case 2:
                    maxLength = 8;
                    if (lengthValue < 2) {
                        this.lengthValue = 2;
                    }
                    else if (lengthValue > maxLength) {
                        this.lengthValue = maxLength;
                    }
                    break;
                case 3:
                    maxLength = 15;
                    if (lengthValue < 2) {
                        this.lengthValue = 2;
                    }
                    else if (lengthValue > maxLength) {
                        this.lengthValue = maxLength;
                    }
                    break;
                case 4:
                    maxLength = 31;
                    if (lengthValue < 2) {
                        this.lengthValue = 2;
                    }
                    else if (lengthValue > maxLength) {
                        this.lengthValue = maxLength;
                    }
                    break;
            }
        }
        else {
            this.lengthIndex = lenIndex;
            lengthText = length;
        }

        // Selection flags
        inputSelected = false;
        sourceSelected = false;
        lengthSelected = false;
        forcedState = false;
        bitAltered = false;
        valueChanged = false;
        symbol.setDisabled(false);
        marked = false;
        highlighted = false;
    }


    /**
     * Builds a new bitmap of width by height on each call, so any state change shows only on the
     * next call. Text rows below textBaseY are, in order: title, variable, source bit, the
     * source's 1/0 state, length, and the length's numeric value, each lineSpacing apart.
     */
    public Bitmap draw() {
        Paint paint = new Paint();
        Bitmap bmpBitShiftRight = Bitmap.createBitmap(Math.round(width), Math.round(height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpBitShiftRight);
        int penColor, backgroundColor, textColor;

        // Any selection or a forced state greys the block whatever colorMode is. Otherwise
        // colorMode 1 draws the pen in blue, or red while highlighted, and every other mode draws
        // black on white.
        if (inputSelected || sourceSelected || forcedState || lengthSelected) {
            penColor = Color.LTGRAY;
            backgroundColor = Color.DKGRAY;
            textColor = Color.GRAY;
        } else {
            if (colorMode != 1) {
                penColor = Color.BLACK;
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;
            } else {
                penColor = highlighted ? Color.argb(0xff, 0xff, 0, 0)
                        : Color.argb(0xff, 0, 0x2e, 0xff);
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;
            }
        }

        canvas.drawColor(backgroundColor);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(penColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(leftX, 0, leftX, height, paint);
        // Only the rung between the rail and the block follows symbol.isActive(). When the symbol
        // is inactive, penColor itself is replaced, so the output wire, outline and later
        // pen-coloured lines are drawn in textColor as well.
        if (symbol.isActive())
            paint.setColor(penColor);
        else {
            // an inactive symbol draws the rest of the block in the text color
            paint.setColor(textColor);
            penColor = textColor;
        }
        canvas.drawLine(leftX, midY, rectRight, midY, paint);
        paint.setColor(penColor);
        canvas.drawLine(rectRight, midY, width, midY, paint);
        canvas.drawBitmap(symbol.draw(), bitmapX, bitmapY, paint);
        paint.setTextSize(largeTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + instanceId, leftX/2, idTextY, paint);
        paint.setColor(penColor);
        RectF blockRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Filling the box first hides the part of the midY rung line that runs through it; the
        // stroke then draws the outline on top.
        canvas.drawRect(blockRect, paint);
        paint.setColor(penColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(blockRect, paint);
        // A background-coloured line over the top border opens a gap for the short label, whose
        // baseline sits only labelOffset below rectTop. At scale 320 the gap is 90 wide, centred
        // 100 right of rectLeft.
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

        // Variable
        canvas.drawText("Variable:", rectLeft + labelIndent, textBaseY + lineSpacing, paint);
        // value is reused for every right-aligned field below. Each field is placed at rectRight -
        // lineSpacing, so lineSpacing also serves as the right padding.
        String value = new String();

        if (!inputSelected) {
            value = project.elements.get(variableIndex).getDisplayValue();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + lineSpacing, paint);
        }

        // Source bit
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Source Bit:", rectLeft + labelIndent, textBaseY + secondLineOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        if (!sourceSelected) {
            if (sourceIsConstant)
                value = constantValue ? "1" : "0";
            else
                value = project.elements.get(sourceIndex).getDisplayValue();
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + secondLineOffset, paint);
            // The row under the source is blank for a constant, because the row above already
            // shows 1 or 0. Otherwise it shows the element's isOn state as 1 or 0.
            value = sourceIsConstant ? "" : project.elements.get(sourceIndex).isOn() ? "1" : "0";
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + thirdLineOffset, paint);
        }

        // Length
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Variable Length:", rectLeft + labelIndent, textBaseY + fourthLineOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!lengthSelected) {
            value = lengthIsConstant ? lengthValue + "" :
                    project.elements.get(lengthIndex).getDisplayValue();
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + fourthLineOffset, paint);
            value = "";
            // Only length elements of type 3, 4 or 5 get a second row, showing an int, a word, or
            // a real to four decimals. A constant length or any other type draws an empty string
            // there.
            if (!lengthIsConstant) {
                int type = project.elements.get(lengthIndex).getType();
                switch (type) {

                    case 3:
                        int dint = project.elements.get(lengthIndex).getIntValue();
                        value = dint + "";
                        break;
                    case 4:
                        int word = project.elements.get(lengthIndex).getWordValue();
                        value = word + "";
                        break;
                    case 5:
                        double realValue = project.elements.get(lengthIndex).getRealValue();
                        value = String.format("%.4f", realValue);
                        break;
                }
            }
            canvas.drawText(value, rectRight - lineSpacing, textBaseY + fifthLineOffset, paint);
        }
        return bmpBitShiftRight;
    }

    /**
     * Every measure is a design value at a reference of 320, scaled by scale/320, except width,
     * which takes the full screenWidth. Example with scale 320 and screenWidth 1000: innerRight is
     * 950, rectRight is 950 minus wireLength, rectLeft is 335 left of that, rectTop is 30,
     * rectBottom is 240 and height is 280. The fifth text row, at 76 + 150 = 226, therefore still
     * falls inside the box.
     */
    public void layout() {
        width = screenWidth;
        height = 280.0f * scale / 320;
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
        bodyHeight = 210.0f * scale / 320;
        rowHeight = 30.0f * scale / 320;
        // The box is anchored from the right. Its right edge sits marginX plus wireLength in from
        // the screen edge, so a change of screenWidth needs a new layout call to move it.
        rectLeft = innerRight - wireLength - blockRight;
        rectRight =  innerRight - wireLength;
        rectTop = rowHeight;
        rectBottom = rectTop + bodyHeight;
        columnWidth = 100.0f * scale / 320;
        labelIndent = 15.0f * scale / 320;
        centerX = rectLeft + columnWidth;
        labelOffset = 10.0f * scale / 320f;
        labelBaseY = rectTop + labelOffset;
        halfSymbolWidth = 45.0f * scale / 320f;
        rightColumnX = rectRight - columnWidth;
        lineSpacing = 30.0f * scale / 320f;
        secondLineOffset = 2 * lineSpacing;
        thirdLineOffset = 3 * lineSpacing;
        fourthLineOffset = 4 * lineSpacing;
        fifthLineOffset = 5 * lineSpacing;
        sixthLineOffset = 6 * lineSpacing;
        seventhLineOffset = 7 * lineSpacing;
    }

    public String getVariableName() { return  variableName; }
    public int getBlockNumber() { return  blockNumber; }

    /**
     * Uses non-short-circuit | on booleans, which gives the same result as ||. forcedState is not
     * included.
     */
    public boolean isSelected() {
        return inputSelected | sourceSelected | lengthSelected;
    }
    public boolean isForcedState() { return forcedState; }
    public boolean isSourceSelected() { return sourceSelected; }
    public boolean isInputSelected() { return inputSelected; }
    public boolean isLengthSelected() { return  lengthSelected; }
    public String getTagName() { return tagName; }
    /**
     * Returns sequence, not index; the enable's index is read through getEnableAddress instead.
     */
    public int getIndex() { return sequence; }
    public int getSerial() { return serial; }
    public boolean isMarked() { return marked; }
    public String getComment() { return comment; }

    public String getSourceText() { return sourceText; }
    public int getSourceIndex() { return sourceIndex; }
    public boolean isSourceConstant() { return sourceIsConstant; }
    public boolean getConstantValue() { return constantValue; }

    public int getVariableIndex() {
        return variableIndex;
    }

    public String getDescription() { return description; }
    public int getSequence() { return sequence; }

    public String getLengthText() { return lengthText; }
    public int getLengthIndex() { return lengthIndex; }
    public boolean hasLengthConstant() { return lengthIsConstant; }
    public int getLengthValue() { return lengthValue; }

    public float getHeight() { return height; }



    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $k encoder.
    // Operands: variable (comment/variableIndex), source bit (sourceText/sourceIndex or
    // constantValue), length (lengthText/lengthIndex or lengthValue), carry output (readOnly:
    // description/sequence), done output (visible: variableName/blockNumber), enable =
    // tagName/index. The fault shows as highlighted; marked holds the enable's last rising edge.
    // Tag1/Tag2 and getIndex/getLastIndex name the carry and done points.
    public TagRef tags = new TagRef();
    public Bitmap render() { return draw(); }
    public int getId() { return getSerial(); }
    public int getBlockId() { return getSerial(); }
    public int blockId() { return getSerial(); }
    public boolean isBlocked() { return isSelected(); }
    /**
     * Reads the index field directly, because getIndex returns sequence.
     */
    public int getEnableAddress() { return index; }
    /**
     * Turning the enable on lights both the symbol's input and its power through
     * setSymbolHighlight.
     */
    public void setEnabled(boolean on) { setSymbolHighlight(on); }
    public int getSourceAddress() { return getVariableIndex(); }
    public boolean isConstantInput() { return isSourceConstant(); }
    public boolean getConstantInput() { return getConstantValue(); }
    public int getInputAddress() { return getSourceIndex(); }
    public boolean isConstantLength() { return hasLengthConstant(); }
    public int getConstantLength() { return getLengthValue(); }
    public int getLengthAddress() { return getLengthIndex(); }
    public boolean hasCarryOutput() { return isInverted(); }
    public int getCarryAddress() { return getSequence(); }
    public boolean hasDoneOutput() { return isRetained(); }
    public int getDoneAddress() { return getBlockNumber(); }
    public boolean isFaulted() { return highlighted; }
    public void setFaulted(boolean faulted) { setHighlighted(faulted); }
    public boolean wasTriggered() { return isMarked(); }
    public void setTriggered(boolean triggered) { setMarked(triggered); }
    public String getFirstTag() { return getComment(); }
    public void setFirstIndex(int index) { setVariableIndex(index); }
    /**
     * The Missing setters route to the selection setters, so marking an operand missing greys the
     * block and disables the symbol.
     */
    public void setFirstMissing(boolean missing) { setInputSelected(missing); }
    public boolean isSecondConstant() { return isSourceConstant(); }
    public String getSecondTag() { return getSourceText(); }
    public void setSecondIndex(int index) { setSourceIndex(index); }
    public void setSecondMissing(boolean missing) { setSourceSelected(missing); }
    public boolean isThirdConstant() { return hasLengthConstant(); }
    public String getThirdTag() { return getLengthText(); }
    public void setThirdIndex(int index) { setLengthIndex(index); }
    public void setThirdMissing(boolean missing) { setLengthSelected(missing); }
    public boolean hasFourthTag() { return isInverted(); }
    public String getFourthTag() { return getDescription(); }
    public void setFourthIndex(int index) { setSequence(index); }
    public boolean hasFifthTag() { return isRetained(); }
    public String getFifthTag() { return getVariableName(); }
    public void setFifthIndex(int index) { setBlockNumber(index); }
    public String getResultTag() { return getTagName(); }
    public void setResultIndex(int index) { setIndex(index); }
    /**
     * Routes to setForced, which greys the block in draw but is not counted by isSelected or
     * isBlocked.
     */
    public void setResultMissing(boolean missing) { setForced(missing); }
    public int getLastIndex() { return getBlockNumber(); }
    public boolean hasTag1() { return isInverted(); }
    public String getTag1() { return getDescription(); }
    public boolean hasTag2() { return isRetained(); }
    public String getTag2() { return getVariableName(); }
    public boolean hasFirstOperand() { return isInverted(); }
    public String firstOperandName() { return getDescription(); }
    public int firstOperandIndex() { return getSequence(); }
    public boolean hasSecondOperand() { return isRetained(); }
    public String secondOperandName() { return getVariableName(); }
    public int secondOperandIndex() { return getBlockNumber(); }
    public String inputName() { return getComment(); }
    public int inputIndex() { return getVariableIndex(); }
    /**
     * These generic names map the variable, source and length operands in the same order as the
     * First/Second/Third methods, so isCoil reports a constant source bit and hasBitGroup reports
     * a constant length.
     */
    public boolean isCoil() { return isSourceConstant(); }
    public boolean isCoilSet() { return getConstantValue(); }
    public String outputName() { return getSourceText(); }
    public int outputIndex() { return getSourceIndex(); }
    public boolean hasBitGroup() { return hasLengthConstant(); }
    public int bitGroupValue() { return getLengthValue(); }
    public String wordName() { return getLengthText(); }
    public int wordIndex() { return getLengthIndex(); }
}
