/*
 * Models a single-input NOT block on a ladder rung. It holds the indexes of a source variable and
 * a destination variable, an optional enable symbol drawn as a CoilBlock, and flags that grey the
 * block out. The constructor calls layout(), which turns fixed design sizes into pixels from the
 * inherited scale and screenWidth, so render() has its sizes. render() paints a fresh bitmap on
 * each call from the current names and values in project.variables. The setters and the alias
 * methods at the end let callers relink indexes and mark operands absent, which also switches the
 * symbol's input and power off.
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

public class NotGate extends LadderState implements Serializable {
    /**
     * The title and formula strings are static, so every NotGate draws the same two strings.
     */
    static String gateLabel = "NOT";
    static String gateFormula = "NOT (~A)";
    /**
     * Shared by all NotGate instances; the constructor post-increments it, so the first gate gets
     * serial 0, the next gets 1, and so on.
     */
    public static int instanceCount =0;
    public CoilBlock symbol;
    String  name;                // source name
    String  description;
    int destIndex;               // destination index
    int serial;
    int rank;
    String tag;
    /**
     * Pre-increments the counter shared with LadderElement: if idCounter is 7 when this gate is
     * built, number becomes 8. render() prints it beside the rail, and setNumber can overwrite it.
     */
    int number = ++LadderElement.idCounter;
    int sourceIndex;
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
    float boxY;
    float symbolWidth;
    float padding;
    float labelX;
    float labelBottomY;
    float halfLine;
    float labelOffset;
    float halfSymbolX;

    float gapUnit;
    float gapTwice;
    float gapThrice;
    float gapFourfold;
    float gapFivefold;
    float gapSixfold;

    boolean hasSymbol;
    boolean disabled;
    boolean faulted;
    boolean hidden;

    /**
     * tagRef is declared further down, but field initializers run before the constructor body, so
     * it already exists when set(user) is called here. The flags are assigned after layout(),
     * which does not read them.
     */
    public NotGate(String label, String user, String source, String  desc,
                   int idxS, int rank, int idxDest, boolean show) {
        symbol = new CoilBlock(0, label, user);

        this.tag = user;
        tagRef.set(user);
        this.rank = rank;
        this.description = desc;
        this.destIndex = idxDest;
        this.sourceIndex = idxS;
        this.name = source;
        this.serial=NotGate.instanceCount++;

        layout();

        this.hasSymbol = show;
        this.disabled = false;
        this.faulted = false;
        this.hidden = false;
    }



    /**
     * A new ARGB bitmap of the laid-out size is built on every call and nothing is cached, so the
     * names and values shown are those in project.variables at the moment of the call.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        int lineColor;
        int bgColor;
        int textColor;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Either operand flag switches the whole block to the grey scheme; faulted does not change
        // the colors.
        if (disabled || hidden){
            lineColor = Color.LTGRAY;
            bgColor = Color.DKGRAY;
            textColor = Color.GRAY;
        }
        else{
            // colorMode 1 changes only the wire and outline color; the background and text stay
            // white and black.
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
        // When the enable symbol is shown but not active, lineColor is replaced by textColor, so
        // the input wire, the output wire and the box outline drawn below all take the text color.
        if(!this.symbol.isActive()&&this.hasSymbol) {paint.setColor(textColor);lineColor =textColor;}
        canvas.drawLine(wireX, wireY, boxRight, wireY, paint);
        paint.setColor(lineColor);
        canvas.drawLine(boxRight, wireY, width, wireY, paint);
        if(this.hasSymbol) canvas.drawBitmap(this.symbol.draw(), imageX, imageY, paint);
        paint.setTextSize(titleTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The element number is centered at half of wireX, to the left of the vertical rail.
        canvas.drawText( number+  "", wireX/2, counterY, paint);
        paint.setColor(lineColor);
        RectF rect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        // The box is filled with the background first so it covers the input wire running under
        // it, and only then outlined.
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
        // A background-colored stroke erases the top border for halfLine on each side of labelX.
        // The NOT title is written in that gap, and since labelBottomY is only labelOffset below
        // boxTop, the title straddles the border line.
        paint.setColor(bgColor);
        canvas.drawLine(labelX - halfLine, boxTop, labelX + halfLine, boxTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(gateLabel, labelX, labelBottomY, paint);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(gateFormula, boxLeft + padding, labelY, paint);

        canvas.drawText("Source A:", boxLeft + padding, labelY + gapUnit, paint);
        String text = new String();
        // While disabled, the source name and value rows are skipped and sourceIndex is not used
        // to read project.variables; otherwise it has to be a valid index into that list.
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
                // The real value is printed with four decimals in the default locale, so 2.5
                // appears as 2.5000.
                text = String.format("%.4f", project.variables.get(sourceIndex).getRealValue());}
            // For any type other than 3, 4 or 5, text is still empty at this point, so the value
            // row is drawn blank.
            canvas.drawText(text, boxRight - gapUnit, labelY  + gapTwice, paint);}

        paint.setTextAlign(Paint.Align.LEFT);
        // The Dest label is drawn even while hidden; only the name and value to its right depend
        // on the flag.
        canvas.drawText("Dest:", boxLeft + padding, labelY  + gapThrice, paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        text ="";
        // The same rule applies to the destination: while hidden, destIndex is not looked up.
        if(!this.hidden){
            canvas.drawText(project.variables.get(destIndex).getName(), boxRight - gapUnit, labelY  + gapThrice, paint);
            text ="";

            if(project.variables.get(destIndex).getType() ==  3){
                text = String.valueOf(project.variables.get(destIndex).getIntValue());}
            else if(project.variables.get(destIndex).getType() ==  4){
                text = String.valueOf(project.variables.get(destIndex).getWordValue());}
            else if(project.variables.get(destIndex).getType() ==   5){
                text = String.format("%.4f", project.variables.get(destIndex).getRealValue());}
            canvas.drawText(text, boxRight - gapUnit, labelY  + gapFourfold, paint);}

        return bitmap;
    }
    public void setSourceIndex(int n ) {
        this.sourceIndex = n;
    }

    public void setDestIndex(int n ) {
        this.destIndex = n;
    }
    public void setNumber(int n ) {
        this.number = n;
    }
    public void setRank(int n ) {
        this.rank = n;
    }
    /**
     * Greys the block and skips the source rows. The symbol's input and power are switched off
     * before the symbol is given its disabled state.
     */
    public void setDisabled(boolean n ) {
        this.disabled = n;
        this.refreshSymbol(false);
        this.symbol.setDisabled(n);
    }
    /**
     * Uses the same sequence for the destination. Both setters pass their own argument to
     * symbol.setDisabled, so the symbol follows whichever of the two was called last.
     */
    public void setHidden(boolean n ) {
        this.hidden = n;
        this.refreshSymbol(false);
        this.symbol.setDisabled(n);
    }
    /**
     * Drives both the symbol's input and its powered state from one value; setEnabled is the alias
     * that forwards here.
     */
    public void refreshSymbol(boolean n ) {

        this.symbol.setInputOn(n);
        this.symbol.setPowered(n);

    }
    /**
     * The symbol's input and power are turned off and hasSymbol is cleared for either argument.
     * After any call the symbol is no longer drawn, and only reconfigure sets hasSymbol again.
     */
    public void setFaulted(boolean n ) {
        this.refreshSymbol(false);
        this.faulted = n;
        this.hasSymbol = false;

    }
    public boolean isDisabled(  ) {

        return this.disabled;
    }
    /**
     * Non-short-circuit OR over the two operand flags; faulted is not part of the result.
     */
    public boolean isInactive(  ) {

        return (this.disabled | this.hidden);
    }
    public boolean isHidden(  ) {

        return this.hidden;
    }
    public boolean hasSymbol(  ) {

        return this.hasSymbol;
    }
    public boolean isFaulted(  ) {

        return this.faulted;
    }
    public String getTag(  ) {

        return this.tag;
    }
    public int getRank(  ) {

        return this.rank;
    }
    public int getSerial(  ) { return this.serial;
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


    public float getHeight(  ) {

        return this.height;
    }

    /**
     * Reassigns the operands and resets all flags as the constructor does. It does not rerun
     * layout() or change serial or number, and it does not call refreshSymbol, so the symbol's
     * input and power keep their last values.
     */
    public void reconfigure(String label, String user, String source, String  desc, int idxS, int rank, int idxDest, boolean show) {


        this.symbol.setLabel(label);
        this.symbol.setTagName(user);
        this.tag = user;
        tagRef.set(user);
        this.rank = rank;
        this.description = desc;
        this.destIndex = idxDest;
        this.sourceIndex = idxS;
        this.name = source;


        this.hasSymbol = show;
        this.disabled = false;
        this.faulted = false;
        this.hidden = false;
        this.symbol.setDisabled(false);
    }
    /**
     * Every size is its design value times scale/320, so scale 640 doubles them all, and width
     * follows the inherited screenWidth. At scale 320 the rows sit at 76 (formula), 106 and 136
     * (source name and value), and 166 and 196 (dest name and value), inside a box from 30 to 218
     * in a bitmap 258 high.
     */
    public void layout(){
        width = screenWidth;
        height = 258f*scale/320;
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
        boxHeight = 188f*scale/320;
        boxTop = 30f*scale/320;
        boxY = boxTop;
        // inputGap is never assigned here, so it stays 0 and the box's right edge sits at
        // rightEdge. With scale 320 and viewWidth 1000: rightEdge is 950 and boxLeft is 615.
        boxLeft = rightEdge - inputGap - boxWidth;
        boxRight = rightEdge - inputGap;
        boxBottom = boxTop + boxHeight;
        symbolWidth = 100f*scale/320;
        padding = 15f*scale/320;
        // With the example above, labelX is 615 + 100 = 715, so the title gap in the top border
        // runs from 670 to 760.
        labelX = boxLeft + symbolWidth;
        labelOffset = 10f*scale/320;
        labelBottomY = boxTop + labelOffset;
        halfLine = 45f*scale/320;
        halfSymbolX = boxRight - symbolWidth;
        gapUnit = 30f*scale/320;
        gapTwice = gapUnit*2;
        gapThrice = gapUnit*3;
        gapFourfold = gapUnit*4;
        gapFivefold = gapUnit*5;
        gapSixfold = gapUnit*6;
    }


    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $B encoder.
    // Operands: source (name/sourceIndex), result = destination (description/destIndex), enable =
    // tag/rank, drawn while hasSymbol.
    public TagRef tagRef = new TagRef();
    /**
     * getId, getBlockId and blockId all return the per-class serial, not the shared number shown
     * in the drawing.
     */
    public int getId() { return getSerial(); }
    public int getBlockId() { return getSerial(); }
    public int blockId() { return getSerial(); }
    public boolean isBlocked() { return isInactive(); }
    public boolean hasEnable() { return hasSymbol(); }
    public int getEnableAddress() { return getRank(); }
    /**
     * Switching the enable on or off sets only the symbol's input and power; no flag on the gate
     * changes.
     */
    public void setEnabled(boolean on) { refreshSymbol(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public String getFirstTag() { return getName(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * The setters map the source to disabled, the result to hidden and the extra operand to
     * faulted. As a result, setExtraMissing(false) still stops the symbol from being drawn.
     */
    public void setFirstMissing(boolean missing) { setDisabled(missing); }
    public String getResultTag() { return getDescription(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setHidden(missing); }
    public boolean hasExtraTag() { return hasSymbol(); }
    public String getExtraTag() { return getTag(); }
    public void setExtraIndex(int index) { setRank(index); }
    public void setExtraMissing(boolean missing) { setFaulted(missing); }
    public boolean hasTag() { return hasSymbol(); }
    /**
     * dataName/dataIndex and timerName/timerIndex are further read-only names for the source
     * fields and for the description and destination index.
     */
    public String dataName() { return getName(); }
    public int dataIndex() { return getSourceIndex(); }
    public String timerName() { return getDescription(); }
    public int timerIndex() { return getDestIndex(); }
}
