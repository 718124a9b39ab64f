/*
 * Models a two-input OR block. Operand A and the destination are variable indexes, while operand B
 * is either a variable index or an integer constant, chosen by useConstant. The constructor and
 * reconfigure store the operands and reset the flags. layout() turns design sizes into pixels from
 * the inherited scale and screenWidth, and render() paints a new bitmap from the current entries
 * of project.variables. Three flags (disabled, sourceBHidden, destHidden) each grey the block and
 * hide their own rows, and the alias methods at the end expose the same fields under other names.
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

public class OrGate extends LadderState implements Serializable{
    static String gateLabel = "OR";
    static String gateFormula = "OR (A | B)";
    /**
     * A per-class counter kept apart from NotGate's; the post-increment gives the first OrGate
     * serial 0.
     */
    public static int instanceCount =0;
    CoilBlock symbol;
    /**
     * When true, operand B is constantValue, and render neither names nor looks up sourceBIndex.
     */
    boolean useConstant;
    String sourceBName;            // source B's name
    int destIndex;                 // destination index
    int serial;
    int rank;
    String tag;
    /**
     * Pre-increments the same LadderElement counter that NotGate uses, so an OrGate built right
     * after a NotGate numbered 8 gets 9.
     */
    int number = ++LadderElement.idCounter;
    int sourceIndex;
    int constantValue;
    int sourceBIndex;
    float width;
    float height;

    float strokeWidth;
    float margin;
    float rightEdge;

    float wireX;
    float inputGap;
    float wireY;
    float labelY;
    float counterY;

    float imageY;
    float imageX;

    float titleTextSize;
    float textSize;

    float boxWidth;
    float boxHeight;
    float boxLeft;
    float boxRight;
    float boxBottom;
    float boxTop ;
    float boxMidY;
    float symbolWidth;
    float padding;
    float labelX;
    float labelBottomY;
    float halfLine;
    float labelOffset;
    float leftLabelX;

    float gapUnit;
    float gapTwice;
    float gapThrice;
    float gapFourfold;
    float gapFivefold;
    float gapSixfold;

    String name;
    String description;
    boolean hasSymbol;
    boolean disabled;
    boolean sourceBHidden;
    boolean faulted;
    boolean destHidden;

    /**
     * The parameter order differs from NotGate. desc goes into description (paired with
     * sourceIndex by getFirstTag), source into sourceBName, and name into name (paired with
     * destIndex by getResultTag). With useconst, a new gate keeps sourceBIndex 0 and sourceBName
     * null.
     */
    public OrGate(String label, String user, String  desc, String source,
                  String name, boolean useconst,  int constval, int idxS, int idxB, int rank, int idxDest, boolean show) {
        symbol = new CoilBlock(0, label, user);
        this.tag = user;
        this.rank = rank;
        this.sourceIndex = idxS;
        this.description = desc;
        this.name = name;
        this.destIndex = idxDest;

        this.useConstant = useconst;
        if(useconst) this.constantValue = constval;
        else {
            this.sourceBIndex = idxB;
            this.sourceBName = source;
        }
        this.serial=OrGate.instanceCount++;

        layout();

        this.hasSymbol = show;
        this.disabled = false;
        this.sourceBHidden = false;
        this.faulted = false;
        this.destHidden = false;

    }



    /**
     * hasSymbol is cleared only when n is true. Passing false leaves it unchanged, so a symbol
     * switched off by an earlier setFaulted(true) stays off until reconfigure.
     */
    public void setFaulted(boolean n ) {
        this.refreshSymbol(false);
        this.faulted = n;
        if (n) this.hasSymbol = false;

    }
    public void refreshSymbol(boolean n ) {

        this.symbol.setInputOn(n);
        this.symbol.setPowered(n);

    }
    public void setSourceIndex(int n ) {
        this.sourceIndex = n;
    }
    public void setSourceBIndex(int n ) {
        this.sourceBIndex = n;
    }


    /**
     * When useconst is true, the previous sourceBIndex and sourceBName are left untouched. As in
     * NotGate, layout(), serial, number and the symbol's input and power are not changed here.
     */
    public void reconfigure(String label, String user, String  desc, String source, String  name, boolean useconst,  int constval, int idxS, int idxB, int rank, int idxDest, boolean show) {

        this.symbol.setLabel(label);
        this.symbol.setTagName(user);
        this.tag = user;
        this.rank = rank;
        this.name = name;
        this.destIndex = idxDest;
        this.sourceIndex = idxS;
        this.description = desc;

        this.useConstant = useconst;
        if(useconst) this.constantValue = constval;
        else {
            this.sourceBIndex = idxB;
            this.sourceBName = source;
        }
        this.hasSymbol = show;
        this.disabled = false;
        this.sourceBHidden = false;
        this.faulted = false;
        this.destHidden = false;
        this.symbol.setDisabled(false);

    }



    /**
     * Follows the same drawing steps as NotGate with one more operand section, so the box is
     * taller and the destination rows move down by two gaps.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        int lineColor;
        int bgColor;
        int textColor;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Any of the three operand flags selects the grey scheme; faulted alone does not.
        if (disabled|| sourceBHidden|| destHidden){
            lineColor = Color.LTGRAY;
            bgColor = Color.DKGRAY;
            textColor = Color.GRAY;
        }
        else{
            if(colorMode == 1) {
                lineColor = Color.argb(255, 0, 46, 255); // Blue color
            }
            else lineColor = Color.BLACK;
            bgColor = Color.WHITE;
            textColor = Color.BLACK;
        }

        canvas.drawColor(bgColor);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);

        canvas.drawLine(wireX, 0, wireX, height, paint);
        // When the symbol is shown but inactive, the input wire, the output wire and the outline
        // all take the text color, as in NotGate.
        if(!this.symbol.isActive()&&this.hasSymbol) {paint.setColor(textColor);lineColor =textColor;}
        canvas.drawLine(wireX, wireY, boxRight, wireY, paint);
        paint.setColor(lineColor);
        canvas.drawLine(boxRight, wireY, width, wireY, paint);
        if(this.hasSymbol) canvas.drawBitmap(this.symbol.draw(), imageX, imageY, paint);
        paint.setTextSize(titleTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText( number+  "", wireX/2, counterY, paint);
        paint.setColor(lineColor);
        // boxMidY equals boxTop, so the rectangle spans from the top of the box down to boxBottom.
        RectF rect = new RectF(boxLeft, boxMidY, boxRight, boxBottom);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
        paint.setColor(bgColor);
        // Erases the top border for halfLine on each side of labelX so the OR title sits in a gap.
        canvas.drawLine(labelX - halfLine, boxMidY, labelX + halfLine, boxMidY, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(gateLabel, labelX, labelBottomY, paint);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(gateFormula, boxLeft + padding, labelY , paint);
        canvas.drawText("Source A:", boxLeft + padding, labelY  + gapUnit, paint);
        String text = new String();
        // While disabled, sourceIndex is not used to read project.variables; otherwise it must
        // index an existing entry.
        if(!this.disabled){
            paint.setTextAlign(Paint.Align.RIGHT);
            text = project.variables.get(sourceIndex).getName();
            canvas.drawText(text, boxRight - gapUnit, labelY  + gapUnit, paint);
            text ="";

            // the shown value depends on the variable's type code
            if(project.variables.get(sourceIndex).getType() ==  3){
                text = String.valueOf(project.variables.get(sourceIndex).getIntValue());}
            else if(project.variables.get(sourceIndex).getType() ==  4){
                text = String.valueOf(project.variables.get(sourceIndex).getWordValue());}
            else if(project.variables.get(sourceIndex).getType() ==   5){
                text = String.format("%.4f", project.variables.get(sourceIndex).getRealValue());}
            // Types other than 3, 4 and 5 leave this value row blank; reals show four decimals, so
            // 0.25 appears as 0.2500.
            canvas.drawText(text, boxRight - gapUnit, labelY  + gapTwice, paint);}

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Source B:", boxLeft + padding, labelY  + gapThrice, paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        text ="";
        if(!this.sourceBHidden){
            // With a constant, B's name slot shows the number itself, so 5 is drawn as 5. The
            // value row below stays blank because text is reset and the type lookup is skipped.
            text = useConstant?  constantValue +"": project.variables.get(sourceBIndex).getName() ;
            // The second plus is unary, so the baseline is labelY + gapThrice, the same as the
            // Source B label.
            canvas.drawText(text, boxRight - gapUnit, labelY + + gapThrice, paint);
            text ="";
            if(!this.useConstant){
                if(project.variables.get(sourceBIndex).getType() ==  3){
                    text = String.valueOf(project.variables.get(sourceBIndex).getIntValue());}
                else if(project.variables.get(sourceBIndex).getType() ==  4){
                    text = String.valueOf(project.variables.get(sourceBIndex).getWordValue());}
                else if(project.variables.get(sourceBIndex).getType() ==   5){
                    text = String.format("%.4f", project.variables.get(sourceBIndex).getRealValue());}}
            canvas.drawText(text, boxRight - gapUnit, labelY  + gapFourfold, paint);}

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Dest:", boxLeft + padding, labelY  + gapFivefold, paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        text ="";
        // While destHidden is set, destIndex is not read; the Dest label is drawn either way.
        if(!this.destHidden){
            canvas.drawText(project.variables.get(destIndex).getName(), boxRight - gapUnit, labelY  + gapFivefold, paint);
            text ="";

            if(project.variables.get(destIndex).getType() ==  3){
                text = String.valueOf(project.variables.get(destIndex).getIntValue());}
            else if(project.variables.get(destIndex).getType() ==  4){
                text = String.valueOf(project.variables.get(destIndex).getWordValue());}
            else if(project.variables.get(destIndex).getType() ==   5){
                text = String.format("%.4f", project.variables.get(destIndex).getRealValue());}
            canvas.drawText(text, boxRight - gapUnit, labelY  + gapSixfold, paint);}

        return bitmap;
    }

    public boolean isUseConstant() {

        return this.useConstant;
    }
    /**
     * Each of the three flag setters turns the symbol's input and power off and passes its own
     * argument to symbol.setDisabled. The symbol's disabled state therefore follows the most
     * recent of these calls.
     */
    public void setDisabled(boolean n ) {
        this.disabled = n;
        this.refreshSymbol(false);
        this.symbol.setDisabled(n);
    }
    public void setSourceBHidden(boolean n ) {
        this.sourceBHidden = n;
        this.refreshSymbol(false);
        this.symbol.setDisabled(n);
    }
    public void setDestIndex(int n ) {
        this.destIndex = n;
    }
    public void setDestHidden(boolean n ) {
        this.destHidden = n;
        this.refreshSymbol(false);
        this.symbol.setDisabled(n);
    }
    public void setNumber(int n ) {
        this.number = n;
    }
    public void setRank(int n ) {
        this.rank = n;
    }
    public boolean isDisabled(  ) {

        return this.disabled;
    }

    /**
     * faulted is not part of this result; the three flags are combined with non-short-circuit OR.
     */
    public boolean isInactive(  ) {

        return (this.disabled | this.sourceBHidden | this.destHidden);
    }
    public boolean isSourceBHidden(  ) {

        return this.sourceBHidden;
    }
    public boolean isDestHidden(  ) {

        return this.destHidden;
    }
    public boolean hasSymbol(  ) {

        return this.hasSymbol;
    }
    public boolean isFaulted(  ) {

        return this.faulted;
    }
    public int getConstantValue(  ) {

        return this.constantValue;
    }
    public String getTag(  ) {

        return this.tag;
    }
    public int getRank(  ) {

        return this.rank;
    }
    public int getSerial(  ) {

        return this.serial;
    }
    public String getName(  ) {

        return this.name;
    }
    public String getDescription(  ) {

        return this.description;
    }
    public int getSourceIndex() {

        return this.sourceIndex;
    }
    public int getDestIndex() {

        return this.destIndex;
    }
    public String getSourceBName() {

        return this.sourceBName;
    }
    public int getSourceBIndex() {

        return this.sourceBIndex;
    }

    public float getHeight(  ) {

        return this.height;
    }

    /**
     * Uses the same scaling rule as NotGate. At scale 320 the rows fall at 76 (formula), 106/136
     * (A), 166/196 (B) and 226/256 (destination). The box spans 30 to 280, the bitmap is 320 high,
     * and boxLeft is rightEdge minus 335 because inputGap is never assigned.
     */
    public void layout(){
        width = screenWidth;
        height = 320f*scale/320;
        strokeWidth = 5f*scale/320;
        margin = 50f*scale/320;
        rightEdge = width - margin;
        wireX= 40f*scale/320;
        wireY = 90f*scale/320;
        labelY = 76f*scale/320;
        counterY = 100f*scale/320;
        imageY = 30f*scale/320;
        imageX = 43f*scale/320;
        titleTextSize = 30f*scale/320;
        textSize = 22f*scale/320;
        boxWidth = 335f*scale/320;
        boxHeight = 250f*scale/320;
        boxTop = 30f*scale/320;
        boxMidY = boxTop;
        boxLeft = rightEdge - inputGap - boxWidth;
        boxRight = rightEdge - inputGap;
        boxBottom = boxTop + boxHeight;
        symbolWidth = 100f*scale/320;
        padding = 15f*scale/320;
        // labelX sits symbolWidth to the right of the box's left edge, and the title gap spans
        // halfLine on each side of it.
        labelX = boxLeft + symbolWidth;
        labelOffset = 10f*scale/320;
        labelBottomY = boxTop + labelOffset;
        halfLine = 45f*scale/320;
        leftLabelX = boxRight - symbolWidth;
        gapUnit = 30f*scale/320;
        gapTwice = gapUnit*2;
        gapThrice = gapUnit*3;
        gapFourfold = gapUnit*4;
        gapFivefold = gapUnit*5;
        gapSixfold = gapUnit*6;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $q encoder.
    // Operands: A (description/sourceIndex), B (sourceBName/sourceBIndex or constantValue), result =
    // destination (name/destIndex), enable = tag/rank, drawn while hasSymbol.
    public int getId() { return getSerial(); }
    /**
     * getId, getBlockId and getOwnerId all return serial, not number.
     */
    public int getBlockId() { return getSerial(); }
    public int getOwnerId() { return getSerial(); }
    public boolean isBlocked() { return isInactive(); }
    public boolean hasEnable() { return hasSymbol(); }
    public int getEnableAddress() { return getRank(); }
    /**
     * Only the symbol's input and power change; no flag on the gate is touched.
     */
    public void setEnabled(boolean on) { refreshSymbol(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    /**
     * isConstantB, isSecondConstant and isLiteral all report useConstant. When it is true,
     * getConstantB and getLiteralValue give operand B, and a gate built that way keeps B index 0
     * and a null B name.
     */
    public boolean isConstantB() { return isUseConstant(); }
    public int getConstantB() { return getConstantValue(); }
    public String getFirstTag() { return getDescription(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * These setters map A to disabled, B to sourceBHidden, the result to destHidden, and the extra
     * operand to setFaulted, which clears hasSymbol only when passed true.
     */
    public void setFirstMissing(boolean missing) { setDisabled(missing); }
    public boolean isSecondConstant() { return isUseConstant(); }
    public String getSecondTag() { return getSourceBName(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    public void setSecondMissing(boolean missing) { setSourceBHidden(missing); }
    public String getResultTag() { return getName(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestHidden(missing); }
    public boolean hasExtraTag() { return hasSymbol(); }
    public String getExtraTag() { return getTag(); }
    public void setExtraIndex(int index) { setRank(index); }
    public void setExtraMissing(boolean missing) { setFaulted(missing); }
    /**
     * isIndirect, getSymbol and getSymbolType return the enable fields hasSymbol, tag and rank.
     */
    public boolean isIndirect() { return hasSymbol(); }
    public String getSymbol() { return getTag(); }
    public int getSymbolType() { return getRank(); }
    public String getSecondSymbol() { return getDescription(); }
    public int getSecondIndex() { return getSourceIndex(); }
    public boolean isLiteral() { return isUseConstant(); }
    public int getLiteralValue() { return getConstantValue(); }
    public String getThirdSymbol() { return getSourceBName(); }
    public int getThirdIndex() { return getSourceBIndex(); }
    /**
     * getFourthSymbol and getFourthIndex return the name field and destIndex.
     */
    public String getFourthSymbol() { return getName(); }
    public int getFourthIndex() { return getDestIndex(); }
}
