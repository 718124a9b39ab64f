/*
 * Holds the configuration and drawing of a ladder block titled log10(x), with one source operand
 * and a destination, and renders it as a bitmap. The constructor and configure store indices and
 * flags and pass the rung into the public operand TagRef. The constructor also runs layout, so
 * render can combine the derived coordinates with live values from project.elements. The forced
 * flags for the source and the destination gray the block and suppress the matching row. parameter
 * is only stored and exposed, and the trailing wrappers rename accessors for other callers.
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

/** Função LOG10(x) */
public class LogBlock extends LadderState implements Serializable {
    /**
     * Texts drawn by render; this class computes no logarithm.
     */
    static String title = "log10(x)";
    static String symbol = "LOG";
    /**
     * Shared by all instances and copied into instanceId before incrementing, so the first block
     * gets id 0. As a static field, it is not serialized.
     */
    public static int instanceCount;
    int instanceId;
    /**
     * Public, so callers can reach the enable coil directly as well as through refreshGlyph and
     * the setters.
     */
    public CoilBlock glyph;
    String description;
    String label;
    // EntradaA
    int sourceIndex;
    // Parametro
    int parameter;
    // Dest
    int destIndex;

    // layout variables
    float rightMargin;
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
    float valueRowAOffset;
    float destRowOffset;
    float destValueOffset;
    /**
     * Pre-increments the shared LadderElement counter: if idCounter is 12, this block shows 13.
     */
    int displayNumber = ++LadderElement.idCounter;
    String rung;
    float width;
    float height;
    float strokeWidth;

    // Variáveis adicionais
    boolean forcedA;
    boolean forcedDest;
    boolean selected;
    boolean visible;

    /**
     * Follows the same order as the division block: glyph, operands, id, layout, then flags.
     * parameter is stored but never drawn.
     */
    public LogBlock(String coilLabel, String rung, String unitName, String label, int sourceAIndex, int parameter, int destIndex, boolean blockVisible)
    {
        this.glyph = new CoilBlock(0.0F,coilLabel,rung);

        this.rung = rung;
        // Field initializers, including operand declared later in the class, run before this
        // constructor body, so operand already holds a TagRef here.
        operand.set(rung);
        this.parameter = parameter;
        this.sourceIndex = sourceAIndex;
        this.description = unitName;
        this.label = label;
        this.destIndex = destIndex;

        instanceId = instanceCount;
        instanceCount++;

        // Inicializa o layout (calcula todas as variáveis de layout)
        layout();

        this.visible = blockVisible;

        this.forcedA = false;
        this.selected = false;
        this.forcedDest = false;

    }

    // Método para definir o estado de seleção
    public void setSelected(boolean sel) {
        // Depowers the glyph. Selecting hides the enable icon, and deselecting does not restore
        // it.
        refreshGlyph(false);
        this.selected = sel;
        if (sel) visible = false;
    }

    public void refreshGlyph(boolean power) {
        // The forced setters and setSelected pass false here; setEnabled forwards its argument.
        glyph.setInputOn(power);
        glyph.setPowered(power);
    }

    public void setSourceIndex(int idx) {
        this.sourceIndex = idx;
    }


    /**
     * Updates the glyph texts and operand in place, and keeps instanceId and the existing layout.
     * It clears both forced flags and the glyph's disabled state.
     */
    public void configure(String coilLabel, String rung, String unitName,String label,int sourceAIndex,int parameter,int destIndex,boolean blockVisible)
    {
        glyph.setLabel(coilLabel);
        glyph.setRung(rung);

        this.rung = rung;
        operand.set(rung);
        this.parameter = parameter;

        this.label = label;
        this.destIndex = destIndex;

        this.sourceIndex = sourceAIndex;
        this.description = unitName;

        this.visible = blockVisible;

        this.forcedA = false;
        this.selected = false;
        this.forcedDest = false;
        glyph.setDisabled(false);

    }

    /**
     * Follows the division block's drawing sequence without the B rows: source name and value at
     * one and two pads below labelY, destination at three and four. An unforced row needs a valid
     * index into project.elements.
     */
    public Bitmap render() {

            /*
            ===Blocks canvas===
            Width: ScreenWidth
            Height: Scale*258/320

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
        // Either forced flag grays the whole block.
        if(forcedA || forcedDest)
        {
            lineColor = Color.LTGRAY;
            backColor = Color.DKGRAY;
            textColor = Color.GRAY;
        }else{
            // colorMode 1 selects a fixed ARGB line color; otherwise black.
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
            // lineColor is overwritten too, so the right wire and the box outline drawn later
            // match this inactive color.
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
        String number = displayNumber+"";
        canvas.drawText(number, lineX/2, numberY, paint);

        // Corpo do bloco

        paint.setColor(lineColor);
        rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom); // retângulo principal
        // Fills the box with the background so the wire beneath it is covered before the outline
        // is stroked.
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, paint);
        paint.setColor(backColor);
        // Opens a gap of width 2 × symbolHalfWidth in the top border, centered where the symbol
        // text is drawn.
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
        String tagName = new String();
        if(!forcedA) //NÃO? <=> NÂO TA FORÇADO
        {
            tagName = project.elements.get(sourceIndex).getTagName();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(tagName, boxRight - textPadding, labelY + textPadding, paint);
            // Local shadowing: the referenced element's type picks the getter (3 int, 4 word, 5
            // real with four decimals). Any other code leaves the value blank.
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
                    // Uses the default locale, so the separator may be a comma.
                    valueStr = String.format("%.4f", valReal);
                    break;
            }
            canvas.drawText(valueStr, boxRight - textPadding, labelY + valueRowAOffset, paint);
        }


        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Dest:", boxLeft + labelIndent, labelY + destRowOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if(!forcedDest) //NÂO? <=> NÃO TA FORÇADO
        {
            // Destination name and value use the third and fourth row offsets, reusing tagName.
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
     * Example with scale 640 and screenWidth 1080: height 516, box spanning y 60 to 436 and x 310
     * to 980. The rows fall at 212, 272, 332 and 392, inside the box; horizontal values match the
     * division block.
     */
    public void layout() {
        width = screenWidth;
        // Header 30 plus body 188 is 218/320 of scale, leaving 40/320 of canvas below the box.
        height = 258 * scale / 320;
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
        bodyHeight = 188 * scale / 320;
        headerHeight = 30 * scale / 320;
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
        // With B absent, the destination moves up to three and four pads below labelY.
        valueRowAOffset = textPadding * 2;
        destRowOffset = textPadding * 3;
        destValueOffset = textPadding * 4;
    }
    //==================================================================================================================================================
    //Getters
    //==================================================================================================================================================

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
        // Non-short-circuit OR; true when either operand is forced.
        return forcedA | forcedDest;
    }

    public boolean isForcedDest() {
        return forcedDest;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getRung() {
        return rung;
    }

    public int getParameter() {
        return parameter;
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
    public float getHeight() {
        return height;
    }

    //==================================================================================================================================================
    //Setters
    //==================================================================================================================================================



    public void setForcedA(boolean forced)
    {
        // Depowers the glyph, then mirrors only this flag into its disabled state; the later of
        // the two forced setters decides it.
        forcedA = forced;
        refreshGlyph(false);
        glyph.setDisabled(forcedA);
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
        // Replaces the number drawn left of the rail.
        this.displayNumber = displayNumber;
    }

    public void setParameter(int parameter) {
        // Stored only; render does not read parameter.
        this.parameter = parameter;
    }


    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $F encoder.
    // Operands: source (description/sourceIndex), result = destination (label/destIndex), enable =
    // rung/parameter, drawn while visible.
    public TagRef operand = new TagRef();
    /**
     * getId, getBlockId and getOwnerId all return instanceId.
     */
    public int getId() { return getInstanceId(); }
    public int getBlockId() { return getInstanceId(); }
    public int getOwnerId() { return getInstanceId(); }
    public boolean isBlocked() { return isAnyForced(); }
    public boolean hasEnable() { return isVisible(); }
    /**
     * The enable address and the extra index both map to parameter.
     */
    public int getEnableAddress() { return getParameter(); }
    public void setEnabled(boolean on) { refreshGlyph(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public String getFirstTag() { return getDescription(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * The Missing setters route to the forced setters, graying the block and depowering the glyph.
     */
    public void setFirstMissing(boolean missing) { setForcedA(missing); }
    public String getResultTag() { return getLabel(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setForcedDest(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getRung(); }
    public void setExtraIndex(int index) { setParameter(index); }
    /**
     * Calls setSelected, so true also hides the enable icon.
     */
    public void setExtraMissing(boolean missing) { setSelected(missing); }
    /**
     * isIndirect, hasEnable and hasExtraTag all report visible.
     */
    public boolean isIndirect() { return isVisible(); }
    /**
     * Return the description, source index, label and destination index under other names.
     */
    public String getSymbol() { return getDescription(); }
    public int getSymbolType() { return getSourceIndex(); }
    public String getSecondSymbol() { return getLabel(); }
    public int getSecondIndex() { return getDestIndex(); }
}
