/*
 * Holds the configuration and on-screen drawing of a ladder block that divides operand A by
 * operand B into a destination, and renders it as a bitmap. The constructor and configure store
 * tag indices and flags. The constructor also calls layout, which derives every drawing coordinate
 * from screenWidth and scale. render uses those coordinates together with live values read from
 * project.elements. Operand B is either a tag index or a constant, chosen by constantB. The class
 * performs no arithmetic itself, and the wrapper methods at the end expose its accessors under
 * other names.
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

/** Divisor A/B */
public class DivisionBlock extends LadderState implements Serializable
{
    /**
     * Static texts drawn by render: title on the first row inside the box, symbol centered on the
     * box's top edge.
     */
    static String title = "Division (A/B)";
    static String symbol = "DIV";
    /**
     * Shared by all instances; each constructor copies it into instanceId and then increments it.
     * Being static, it is not part of the serialized state.
     */
    public static int instanceCount;
    int instanceId;
    /**
     * Enable coil drawn at iconX, iconY. Its active state picks the left wire color, and its
     * disabled state follows the forced setters.
     */
    CoilBlock glyph;
    String rung;
    String description;
    String label;
    // A
    int sourceIndex;
    // B
    String sourceBName;
    /**
     * Index into project.elements for B. render reads it only while constantB is false.
     */
    int sourceBIndex;
    /**
     * Shown in place of the B tag name when constantB is true.
     */
    double constantValue;
    boolean constantB;
    // Dest
    int destIndex;

    // Variáveis para layout
    float rightMargin;
    /**
     * Every layout value below is recomputed by layout(), so a change to screenWidth or scale
     * shows only after layout runs again.
     */
    float bodyRight;
    float lineX;
    float lineY;
    float labelY;
    float numberY;
    float boxTop;
    float boxBottom;
    float titleY;
    float centerX;
    float symbolHalfWidth;
    float rightLabelX;
    float headerHeight;
    float bodyHeight;
    float boxLeft;
    float boxRight;
    /**
     * Never assigned in this class, so layout subtracts its default of zero.
     */
    float insetX;
    float bodyWidth;
    float textSize;
    float smallTextSize;
    float iconX;
    float iconY;
    float titleOffset;
    float sideOffset;
    float labelIndent;
    float textPadding;
    float sourceBRowOffset;
    float valueRowAOffset;
    float valueRowBOffset;
    float destRowOffset;
    float destValueOffset;
    /**
     * Pre-increments the shared LadderElement counter at construction: if idCounter is 7, this
     * block gets 8, drawn left of the rail. setDisplayNumber can replace it.
     */
    int displayNumber = ++LadderElement.idCounter;
    /**
     * Stored and exposed through getDataType and several wrappers. render ignores it and reads
     * each referenced element's own data type instead.
     */
    int dataType;
    float width;
    float height;
    float strokeWidth;

    // Variáveis adicionais
    boolean forcedA;
    boolean forcedB;
    boolean selected;
    boolean forcedDest;
    /**
     * visible controls whether the enable icon is drawn and whether an inactive glyph recolors the
     * left wire; setSelected(true) clears it.
     */
    boolean visible;
    /**
     * Builds the glyph first, then stores operands, assigns the id and runs layout before any
     * render. When constantB is true, sourceBIndex and sourceBName keep their defaults 0 and null;
     * otherwise constantValue stays 0.0.
     */
    public DivisionBlock(String coilLabel, String rung, String unitName,String sourceBName,String label,boolean constantB,double constantValue,int sourceAIndex,int sourceBIndex,int dataType,int destIndex,boolean blockVisible)
    {
        this.glyph = new CoilBlock(0.0F,coilLabel,rung);

        this.rung = rung;
        this.dataType = dataType;
        this.sourceIndex = sourceAIndex;
        this.description = unitName;
        this.label = label;
        this.destIndex = destIndex;
        this.constantB = constantB;
        if(constantB) this.constantValue = constantValue;
        else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;
        }

        // The id is taken before the increment, so ids run 0, 1, 2 in creation order.
        instanceId = instanceCount;
        instanceCount++;

        // Inicializa o layout (calcula todas as variáveis de layout)
        layout();

        // Flags are set after layout, which does not read them.
        this.visible = blockVisible;

        this.forcedA = false;
        this.forcedB = false;
        this.selected = false;
        this.forcedDest = false;

    }

    // Método para definir o estado de seleção
    public void setSelected(boolean sel) {
        // Depowers the glyph before marking selection. Selecting also hides the enable icon, while
        // deselecting leaves visible unchanged.
        refreshGlyph(false);
        this.selected = sel;
        if (sel) visible = false;
    }

    /**
     * Sets the glyph input and its powered state from one flag. The forced setters and setSelected
     * pass false, and setEnabled forwards its argument.
     */
    public void refreshGlyph(boolean power) {
        glyph.setInputOn(power);
        glyph.setPowered(power);
    }

    public void setSourceIndex(int idx) {
        this.sourceIndex = idx;
    }

    public void setSourceBIndex(int idx) {
        this.sourceBIndex = idx;
    }


    /**
     * Reuses the existing glyph and instance id and does not call layout, so coordinates stay as
     * before. When constantB is true, the earlier sourceBIndex and sourceBName are kept rather
     * than reset.
     */
    public void configure(String coilLabel, String rung, String unitName,String sourceBName,String label,boolean constantB,double constantValue,int sourceAIndex,int sourceBIndex,int dataType,int destIndex,boolean blockVisible)
    {
        glyph.setLabel(coilLabel);
        glyph.setRung(rung);

        this.rung = rung;
        this.dataType = dataType;

        this.label = label;
        this.destIndex = destIndex;

        this.sourceIndex = sourceAIndex;
        this.description = unitName;
        this.constantB = constantB;
        if(constantB) this.constantValue = constantValue;
        else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;
        }


        this.visible = blockVisible;

        this.forcedA = false;
        this.forcedB = false;
        this.selected = false;
        this.forcedDest = false;
        // Clears the glyph disabled state that a forced setter may have left, matching the flags
        // reset just above.
        glyph.setDisabled(false);

    }

    /**
     * Allocates a new ARGB_8888 bitmap of width by height on every call. It draws the rail, wires,
     * icon, number, box and operand rows in that order. Any operand row whose flag is off
     * dereferences project.elements at its index, so that index must be valid.
     */
    public Bitmap render() {

            /*
            ===Blocks canvas===
            Width: ScreenWidth
            Height: Scale*320/320

            ===Blocks coordinates===
            LineStroke: 5/320
            BlockRight:   50/320 screenWidth - blockRight
            LineX:  40/320
            LineY:  90/320
             */
        Paint paint = new Paint();
        RectF rectF;
        int lineColor;
        int backColor;
        int textColor = Color.BLACK;
        //cria o bitmap
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Any single forced flag switches the whole block to the gray scheme, not only the
        // affected row.
        if(forcedA || forcedB || forcedDest)
        {
            lineColor = Color.LTGRAY;
            backColor = Color.DKGRAY;
            textColor = Color.GRAY;
        }else{
            // colorMode 1 selects a fixed ARGB line color; any other value gives black.
            if(colorMode == 1) lineColor = Color.argb (255, 0, 46, 255);
            else lineColor = Color.BLACK;
            backColor = Color.WHITE;
        }
        canvas.drawColor(backColor);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);



        paint.setStrokeWidth(strokeWidth);


        // Vertical Line
        canvas.drawLine(lineX, 0, lineX, height, paint);
        // Primeira linha horizontal
        if(!glyph.isActive() && visible){ //Block line when is off
            // Reassigning lineColor here means the right wire and the box outline drawn later also
            // use textColor. The vertical rail has already been drawn in the original color.
            paint.setColor(textColor);
            lineColor = textColor;
        }
        canvas.drawLine(lineX, lineY, boxRight, lineY, paint);

        // Segunda linha horizontal
        paint.setColor(lineColor);
        canvas.drawLine(boxRight, lineY, width, lineY, paint);

        // Icone do enable line
        if(visible)canvas.drawBitmap(glyph.draw(), iconX, iconY, paint);

        // Ladder element number Auto generated
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centered halfway between the left edge and the rail.
        String number = displayNumber+"";
        canvas.drawText(number, lineX/2, numberY, paint);

        // Corpo do bloco

        paint.setColor(lineColor);
        rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom); // retângulo principal
        // Fills the box with the background before stroking it, so the wire drawn earlier across
        // its span is covered.
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, paint);
        paint.setColor(backColor);
        // Paints a background-colored stretch of centerX ± symbolHalfWidth over the top border, so
        // the symbol text sits in a gap. With scale 640, the gap runs from x 420 to 600.
        canvas.drawLine(centerX - symbolHalfWidth, boxTop, centerX + symbolHalfWidth, boxTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(symbol, centerX, titleY, paint);
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, boxLeft + labelIndent, labelY, paint);
        canvas.drawText("Source A:", boxLeft + labelIndent, labelY + textPadding, paint);
        // Reused for the tag text of each row. A row whose forced flag is set draws only its left
        // label.
        String tagName = new String();
        if(!forcedA) //NÃO? <=> NÂO TA FORÇADO
        {
            tagName = project.elements.get(sourceIndex).getTagName();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(tagName, boxRight - textPadding, labelY + textPadding, paint);
            // This local shadows the field and comes from the referenced element. Code 3 reads
            // getIntValue, 4 reads getWordValue and 5 reads getRealValue; any other code leaves
            // the value row blank.
            int dataType = project.elements.get(sourceIndex).getDataType();
            String valueStr = "";
            switch (dataType) {
                case 3:
                    int valInt = project.elements.get(sourceIndex).getIntValue();
                    valueStr = String.valueOf(valInt);
                    break;
                case 4:
                    int valWord = project.elements.get(sourceIndex).getWordValue();
                    valueStr = String.valueOf(valWord);
                    break;
                case 5:
                    double valReal = project.elements.get(sourceIndex).getRealValue();
                    // Uses the default locale, so 2.5 prints as 2.5000 or, in comma locales,
                    // 2,5000.
                    valueStr = String.format("%.4f", valReal);
                    break;
            }
            canvas.drawText(valueStr, boxRight - textPadding, labelY + valueRowAOffset, paint);
        }


        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Source B:", boxLeft + labelIndent, labelY + sourceBRowOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if(!forcedB) //NÂO? <=> NÃO TA FORÇADO
        {
            // The constant is shown by string concatenation of the double, so 2 appears as 2.0.
            // Its value row stays empty because the switch runs only for a tag.
            tagName = constantB? ""+constantValue: project.elements.get(sourceBIndex).getTagName();
            canvas.drawText(tagName, boxRight - textPadding, labelY + sourceBRowOffset, paint);
            String valueStr = "";
            if(!constantB) {
                int dt2 = project.elements.get(sourceBIndex).getDataType();
                switch (dt2) {
                    case 3:
                        int intVal2 = project.elements.get(sourceBIndex).getIntValue();
                        valueStr = String.valueOf(intVal2);
                        break;
                    case 4:
                        int wordVal2 = project.elements.get(sourceBIndex).getWordValue();
                        valueStr = String.valueOf(wordVal2);
                        break;
                    case 5:
                        double realVal2 = project.elements.get(sourceBIndex).getRealValue();
                        valueStr = String.format("%.4f", realVal2);
                        break;
                }
            }
            canvas.drawText(valueStr, boxRight - textPadding, labelY + valueRowBOffset, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Dest:", boxLeft + labelIndent, labelY + destRowOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if(!forcedDest) //NÂO? <=> NÃO TA FORÇADO
        {
            // The destination row repeats operand A's type switch at the two lowest row offsets.
            tagName = project.elements.get(destIndex).getTagName();
            canvas.drawText(tagName, boxRight - textPadding, labelY + destRowOffset, paint);
            int dataType = project.elements.get(destIndex).getDataType();
            String valueStr = "";
            switch (dataType) {
                case 3:
                    int destValInt = project.elements.get(destIndex).getIntValue();
                    valueStr = String.valueOf(destValInt);
                    break;
                case 4:
                    int destValWord = project.elements.get(destIndex).getWordValue();
                    valueStr = String.valueOf(destValWord);
                    break;
                case 5:
                    double destValReal = project.elements.get(destIndex).getRealValue();
                    valueStr = String.format("%.4f", destValReal);
                    break;
            }

            canvas.drawText(valueStr, boxRight - textPadding, labelY + destValueOffset, paint);
        }
        return bitmap;
    }

    /**
     * Every length is a fraction of scale over 320, and width is the full screenWidth. Example
     * with scale 640 and screenWidth 1080: height 640, stroke 10, box spanning x 310 to 980 and y
     * 60 to 560, labelY 152 and textPadding 60. The rows then fall at 212, 272, 332, 392, 452 and
     * 512, all inside the box.
     */
    public void layout() {
        width = screenWidth;
        height = 320 * scale / 320;
        strokeWidth = 5 * scale / 320;

        rightMargin = 50 * scale / 320;
        bodyRight = width - rightMargin;

        lineX = 40 * scale / 320;
        lineY = 90 * scale / 320;
        labelY = 76* scale / 320;
        numberY = 100* scale / 320;
        iconX = 43 * scale / 320;
        iconY = 30 * scale / 320;
        textSize = 30 * scale / 320;
        smallTextSize = 22 * scale / 320;

        bodyWidth = 335 * scale / 320;
        bodyHeight = 250 * scale / 320;
        headerHeight = 30 * scale / 320;
        // With insetX at zero, the box's right edge equals bodyRight and the box extends bodyWidth
        // to its left.
        boxLeft = bodyRight - insetX - bodyWidth;
        boxRight = bodyRight - insetX;
        boxTop = headerHeight;

        boxBottom = headerHeight + bodyHeight;

        sideOffset = 100 * scale / 320;
        labelIndent = 15 * scale / 320;
        centerX = boxLeft + sideOffset;
        titleOffset = 10 * scale / 320;
        titleY = headerHeight + titleOffset;
        symbolHalfWidth = 45 * scale / 320;
        rightLabelX = boxRight - sideOffset;
        textPadding = 30 * scale / 320;
        // Offsets from labelY in multiples of textPadding: the A label sits at one, its value at
        // two, B at three and four, Dest at five and six.
        valueRowAOffset = textPadding * 2;
        sourceBRowOffset = textPadding * 3;
        valueRowBOffset = textPadding * 4;
        destRowOffset = textPadding * 5;
        destValueOffset = textPadding * 6;
    }
    //==================================================================================================================================================
    //Getters
    //==================================================================================================================================================

    public boolean isConstantB()
    {
        return constantB;
    }

    public String getLabel() {
        return label;
    }
    public int getDestIndex() {
        return destIndex;
    }

    public boolean isForcedA() {
        return forcedA;
    }

    public boolean isAnyForced(){
        // Non-short-circuit OR gives the same result for booleans; true when any of the three
        // operands is forced.
        return forcedA | forcedB | forcedDest;
    }
    public boolean isForcedB(){return forcedB;}

    public boolean isForcedDest() {
        return forcedDest;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getConstantValue() {
        return constantValue;
    }

    public String getRung() {
        return rung;
    }

    public int getDataType() {
        return dataType;
    }

    public int getInstanceId() {
        return instanceId;
    }
    public String getDescription() {
        return description;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }
    public String getSourceBName() {
        return sourceBName;
    }

    public int getSourceBIndex() {
        return sourceBIndex;
    }
    public float getHeight() {
        return height;
    }

    //==================================================================================================================================================
    //Setters
    //==================================================================================================================================================



    public void setForcedA(boolean forced)
    {
        // Depowers the glyph, then sets its disabled state from this flag alone. Whichever of the
        // three forced setters runs last decides that state.
        forcedA = forced;
        refreshGlyph(false);
        glyph.setDisabled(forcedA);
    }

    public void setForcedB(boolean forced)
    {
        // Same sequence as setForcedA, for B.
        forcedB = forced;
        this.refreshGlyph(false);
        glyph.setDisabled(forcedB);
    }

    public void setDestIndex(int destIndex) {
        this.destIndex = destIndex;
    }

    public void setForcedDest(boolean forced)
    {
        // Same sequence as setForcedA, for the destination.
        forcedDest = forced;
        refreshGlyph(false);
        glyph.setDisabled(forcedDest);
    }

    public void setDisplayNumber(int displayNumber)
    {
        // Replaces the number drawn left of the rail; it affects no counter.
        this.displayNumber = displayNumber;
    }

    public void setDataType(int dataType)
    {
        // Only the field changes; render does not read it.
        this.dataType = dataType;
    }


    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $x encoder.
    // Operands: A (description/sourceIndex), B (sourceBName/sourceBIndex or constantValue), result =
    // destination (label/destIndex), enable = rung/dataType, drawn while visible.
    public int getId() { return getInstanceId(); }
    /**
     * getId, getBlockId and getRungId all return the same instanceId.
     */
    public int getBlockId() { return getInstanceId(); }
    public int getRungId() { return getInstanceId(); }
    /**
     * Blocked means any forced flag is set.
     */
    public boolean isBlocked() { return isAnyForced(); }
    /**
     * hasEnable, hasExtraTag and hasInputRef all report visible.
     */
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getDataType(); }
    /**
     * Forwards the state to both the glyph input and its power.
     */
    public void setEnabled(boolean on) { refreshGlyph(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    public double getConstantB() { return getConstantValue(); }
    public String getFirstTag() { return getDescription(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * The Missing setters route to the forced setters, so marking any operand missing grays the
     * whole block and depowers the glyph.
     */
    public void setFirstMissing(boolean missing) { setForcedA(missing); }
    public boolean isSecondConstant() { return isConstantB(); }
    public String getSecondTag() { return getSourceBName(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    public void setSecondMissing(boolean missing) { setForcedB(missing); }
    public String getResultTag() { return getLabel(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setForcedDest(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getRung(); }
    /**
     * The extra index is stored in dataType. setExtraMissing calls setSelected, which hides the
     * enable icon when passed true.
     */
    public void setExtraIndex(int index) { setDataType(index); }
    public void setExtraMissing(boolean missing) { setSelected(missing); }
    public boolean hasInputRef() { return isVisible(); }
    public String getInputName() { return getRung(); }
    public int getInputIndex() { return getDataType(); }
    public String getFirstOperandName() { return getDescription(); }
    public int getFirstOperandIndex() { return getSourceIndex(); }
    public boolean isConstant() { return isConstantB(); }
    public String getSecondOperandName() { return getSourceBName(); }
    public int getSecondOperandIndex() { return getSourceBIndex(); }
    public String getResultName() { return getLabel(); }
    public int getResultIndex() { return getDestIndex(); }
}
