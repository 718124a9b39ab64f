/*
 * Builds one rung of a ladder diagram as a bitmap. The rung holds a boxed AND block that shows two
 * operands and a result, each by tag name and, for some data types, by its current value read from
 * the shared project element list. The constructor and reset store the operand links and flags,
 * layout turns the inherited scale and screenWidth into the sizes and positions render uses, and
 * render paints from them. The suppressed flags, forced and enabled change what render draws and
 * also drive the CoilBlock graphic through updateGraphic. One-line aliases at the end map other
 * call names onto the same fields.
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
 * Ladder element drawing a two-input AND block with source A, source B and a destination. Each is
 * shown by tag name, plus the current value for data types 3, 4 and 5. Index fields point into
 * project.elements.
 */
public class LogicGateElement extends LadderState implements Serializable{

    /**
     * These canvas sizes and positions, down to rowSixY, are mostly filled in by layout; render
     * only reads them.
     */
    float width;
    float height;
    float strokeWidth;
    float inputX;
    float leftMargin;
    float contentWidth;
    float inputARowY;
    float labelBaseY;
    float numberY;
    float iconX;
    float iconY;
    float largeTextSize;
    float smallTextSize;
    float blockWidth;
    float bodyHeight;
    float margin;
    float cellHeight;
    float boxTop;
    float boxBottom;
    float gateWidth;
    float textIndent;
    float rowGap;
    float rowTwoY;
    float rowThreeY;
    float rowFourY;
    float rowFiveY;

    float rowSixY;
    CoilBlock graphic;

    float boxLeft;
    float boxRight;

    float titleBaseY;
    float titleOffset;
    float centerX;
    float symbolHalfWidth;

    float secondaryX;

    /**
     * number is the figure drawn in the left gutter and can be changed with setNumber. serial is
     * fixed at construction.
     */
    int number;
    int sourceAIndex;


    int sourceBIndex;
    int serial;
    int destIndex;
    /**
     * A suppressed flag marks an operand whose link is not drawn; render then skips that operand's
     * name and value.
     */
    boolean suppressedDest;

    boolean suppressedA;
    boolean suppressedB;

    boolean forced;

    String sourceBName;



    int dataType;
    boolean sourceBIsLiteral;
    int literalValue;
    String comment;
    String destName;
    String tagName;
    boolean enabled;

    public static int instanceCount;
    static String label="AND";
    static String description="AND (A & B)";

    /**
     * literal selects whether operand B is a fixed number or a linked element; en sets whether the
     * coil graphic is drawn.
     */
    public LogicGateElement(String title,String tagName,String comment, String sourceBName, String destName, boolean literal, int literalValue, int sourceAIndex, int sourceBIndex, int dataType, int destIndex,boolean en){


        // Pre-increment on the static counter shared with LadderElement, so each new element is
        // numbered one above the last number handed out.
        number = ++LadderElement.idCounter;

        graphic =new CoilBlock(0f,title, tagName);
        this.tagName=tagName;

        this.dataType=dataType;
        this.sourceAIndex=sourceAIndex;
        this.comment=comment;
        this.destName = destName;
        this.destIndex=destIndex;
        sourceBIsLiteral=literal;

        // When literal is true, sourceBIndex and sourceBName are not assigned here, so they stay 0
        // and null.
        if(literal){
            this.literalValue=literalValue;

        }else{
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;


        }

        // The count is read before it is increased, so the first element built gets serial 0, the
        // next 1, and so on.
        this.serial=instanceCount;

        instanceCount++;


        // layout must run before render, because createBitmap needs a width and height above zero
        // and both fields start at zero.
        layout();
        enabled=en;
        suppressedA=false;
        suppressedB=false;
        forced=false;
        suppressedDest=false;


    }

    /**
     * Powers the graphic down and clears enabled, so render stops drawing the graphic and draws
     * both rung segments in the line colour. The forced value is only stored and read back by
     * isForced.
     */
    public void setForced(boolean forced){

        updateGraphic(false);
        this.forced=forced;
        enabled=false;


    }

    /**
     * Drives both the input and the powered state of the graphic with one value; the setters below
     * pass false to switch it off.
     */
    public void updateGraphic(boolean powered){


        graphic.setInputOn(powered);
        graphic.setPowered(powered);

    }

    public void setSourceAIndex(int index){

        sourceAIndex=index;
    }

    public void setSourceBIndex(int index){

        sourceBIndex=index;
    }

    /**
     * Reuses the element for new settings without touching number or serial and without rerunning
     * layout. It clears all four flags and the graphic's disabled state. When literal is true, the
     * earlier sourceBIndex and sourceBName are kept.
     */
    public void reset( String title,String tagName,String comment, String sourceBName, String destName,boolean literal, int literalValue, int sourceAIndex,
                       int sourceBIndex, int dataType, int destIndex,boolean en) {



        graphic.setLabel(title);

        graphic.setTagName(tagName);
        this.tagName=tagName;



        this.dataType=dataType;
        this.destName = destName;
        this.destIndex=destIndex;
        this.sourceAIndex=sourceAIndex;

        this.comment=comment;

        sourceBIsLiteral=literal;

        if(literal){
            this.literalValue=literalValue;

        }else{
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;


        }


        enabled=en;


        suppressedA=false;
        suppressedB=false;
        forced=false;
        suppressedDest=false;

        graphic.setDisabled(false);

    }



    /**
     * Creates a new bitmap on each call. It reads project.elements at sourceAIndex, at
     * sourceBIndex when B is not a literal, and at destIndex, so each index must name an existing
     * element while its suppressed flag is false.
     */
    public Bitmap render(){

        Bitmap bitmap;

        Paint paint=new Paint();


        bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);

        Canvas cv=new Canvas(bitmap);

        int color, bgColor;

        int fgColor=Color.BLACK;

        // Any suppressed operand greys the whole element: dark grey background, light grey lines
        // and grey text.
        if(!isSuppressed()){
            bgColor=Color.WHITE;

            // colorMode 1 draws lines in blue and any other value draws them in black, while text
            // stays black.
            if(colorMode==1){
                color=Color.argb(255,0,46,255);
            }else{
                color=Color.BLACK;
            }
        }else{
            bgColor=Color.DKGRAY;
            color=Color.LTGRAY;
            fgColor=Color.GRAY;
        }


        cv.drawColor(bgColor);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        cv.drawLine(inputX,0,inputX,height,paint);


        // The rung line at inputARowY uses the line colour when the graphic is active or the
        // element is disabled, and fgColor otherwise. Because color is reassigned in that branch,
        // the box outline drawn later also uses fgColor.
        if(graphic.isActive() || !enabled){
            cv.drawLine(inputX,inputARowY,boxRight,inputARowY,paint);
            paint.setColor(color);
            cv.drawLine(boxRight,inputARowY,width,inputARowY,paint);
        }else {
            paint.setColor(fgColor);
            color=fgColor;

            cv.drawLine(inputX, inputARowY, boxRight,inputARowY,paint);

            paint.setColor(color);

            cv.drawLine(boxRight,inputARowY,width, inputARowY,paint);
        }

        // Draw the coil graphic
        if (enabled){
            cv.drawBitmap(graphic.draw(), iconX, iconY, paint);
        }

        paint.setTextSize(largeTextSize);

        paint.setColor(fgColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The element number is centred in the gutter to the left of the rail at inputX.
        cv.drawText("" + number, inputX/2, numberY, paint);

        paint.setColor(color);

        RectF rectAr = new RectF();

        rectAr.set(boxLeft,boxTop,boxRight,boxBottom);
        // Filling the box with the background first hides the rung line drawn earlier behind it;
        // the outline is then drawn in the line colour.
        paint.setColor(bgColor);

        paint.setStyle(Paint.Style.FILL);

        cv.drawRect(rectAr,paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);


        cv.drawRect(rectAr,paint);

        paint.setColor(bgColor);
        // Paints a background-coloured stretch over the top edge, 90*scale/320 wide and centred on
        // centerX, leaving a gap where the AND title sits at titleBaseY.
        cv.drawLine(centerX-symbolHalfWidth, boxTop, centerX+ symbolHalfWidth, boxTop,paint);

        paint.setColor(fgColor);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(largeTextSize);
        paint.setTextAlign(Paint.Align.CENTER);

        cv.drawText(label, centerX,titleBaseY,paint);
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.LEFT);

        // With scale 320 the text rows fall at 76 for the description, then at 106, 136, 166, 196,
        // 226 and 256 for the A name, A value, B name, B value, Dest name and Dest value, inside a
        // box spanning 30 to 280.
        cv.drawText(description, boxLeft+textIndent, labelBaseY, paint);

        cv.drawText("Source A:", boxLeft+textIndent, labelBaseY+rowGap, paint);

        String aName=new String();


        if(!suppressedA){
            aName=project.elements.get(sourceAIndex).getTagName();
            paint.setTextAlign(Paint.Align.RIGHT);
            cv.drawText(aName, boxRight-rowGap, labelBaseY+rowGap, paint);

            // Only data types 3, 4 and 5 show a value, read with getIntValue, getWordValue and
            // getRawValue (the last to four decimals); any other type shows the name alone.
            switch(project.elements.get(sourceAIndex).getDataType()){
                case 3: cv.drawText(String.valueOf(project.elements.get(sourceAIndex).getIntValue()),boxRight-rowGap,labelBaseY+rowTwoY,paint);
                    break;
                case 4: cv.drawText(String.valueOf(project.elements.get(sourceAIndex).getWordValue()),boxRight-rowGap,labelBaseY+rowTwoY,paint);
                    break;
                case 5: cv.drawText(String.format("%.4f",project.elements.get(sourceAIndex).getRawValue()), boxRight-rowGap,labelBaseY+rowTwoY,paint);


            }



        }



        paint.setTextAlign(Paint.Align.LEFT);
        cv.drawText("Source B:", boxLeft+textIndent, labelBaseY+rowThreeY, paint);


        paint.setTextAlign(Paint.Align.RIGHT);

        if(!suppressedB){

            // A literal B shows its number in the name slot.
            cv.drawText((sourceBIsLiteral?""+literalValue:project.elements.get(sourceBIndex).getTagName()),boxRight-rowGap,labelBaseY+rowThreeY,paint);
            // A literal B switches on 2, which matches no case, so no value row is drawn under it.
            switch(sourceBIsLiteral?2:project.elements.get(sourceBIndex).getDataType()){
                case 3: cv.drawText(String.valueOf(project.elements.get(sourceBIndex).getIntValue()),boxRight-rowGap,labelBaseY+rowFourY,paint);
                    break;
                case 4: cv.drawText(String.valueOf(project.elements.get(sourceBIndex).getWordValue()),boxRight-rowGap,labelBaseY+rowFourY,paint);
                    break;
                case 5: cv.drawText(String.format("%.4f",project.elements.get(sourceBIndex).getRawValue()),boxRight-rowGap,labelBaseY+rowFourY,paint);

            }
            // Input 2 is either a numeric literal or linked device



        }

        paint.setTextAlign(Paint.Align.LEFT);
        cv.drawText("Dest:", boxLeft+textIndent, labelBaseY+rowFiveY, paint);



        paint.setTextAlign(Paint.Align.RIGHT);

        // Dest follows the same rules as source A, drawn one row pair lower.
        if(!suppressedDest){

            cv.drawText(project.elements.get(destIndex).getTagName(),boxRight-rowGap,labelBaseY+rowFiveY,paint);
            switch(project.elements.get(destIndex).getDataType()){
                case 3: cv.drawText(String.valueOf(project.elements.get(destIndex).getIntValue()),boxRight-rowGap,labelBaseY+rowSixY,paint);
                    break;
                case 4: cv.drawText(String.valueOf(project.elements.get(destIndex).getWordValue()),boxRight-rowGap,labelBaseY+rowSixY,paint);
                    break;
                case 5: cv.drawText(String.format("%.4f",project.elements.get(destIndex).getRawValue()),boxRight-rowGap,labelBaseY+rowSixY,paint);

            }



        }




        return bitmap;

    }

    /**
     * Each size is a base value for a scale of 320 times scale/320, and width follows screenWidth.
     * With scale 640, strokeWidth is 10, rowGap is 60 and height is 640.
     */
    public void layout(){

        width = screenWidth;
        height = 320*scale/320;
        strokeWidth=5*scale/320;
        leftMargin= 50*scale/320;
        contentWidth =width-leftMargin;
        inputX= 40*scale/320;
        inputARowY=90*scale/320;
        labelBaseY=76*scale/320;



        numberY=100*scale/320;
        iconY=30*scale/320;
        iconX=43*scale/320;
        largeTextSize=30*scale/320;
        smallTextSize=22*scale/320;


        blockWidth=335*scale/320;
        bodyHeight=250*scale/320;
        cellHeight=30*scale/320;
        // boxRight sits margin short of contentWidth (screenWidth less leftMargin), and boxLeft
        // lies a further blockWidth to the left, so the block stays right-aligned on any screen
        // width.
        boxLeft=contentWidth-margin-blockWidth;
        boxRight=contentWidth-margin;
        boxTop=cellHeight;
        boxBottom=cellHeight+bodyHeight;

        gateWidth=100*scale/320;




        textIndent=15*scale/320;



        // The title is centred gateWidth in from the box's left edge, not at the middle of the
        // box.
        centerX=boxLeft+gateWidth;

        titleOffset=10*scale/320;

        titleBaseY= titleOffset+ cellHeight;
        symbolHalfWidth=45*scale/320;




        secondaryX=boxRight-gateWidth;


        rowGap=30*scale/320;
        rowTwoY=rowGap*2;
        rowThreeY=rowGap*3;
        rowFourY=rowGap*4;

        rowFiveY=rowGap*5;

        rowSixY=rowGap*6;

    }


    public boolean isSourceBLiteral(){

        return sourceBIsLiteral;
    }


    public String getDestName(){

        return destName;
    }


    public int getDestIndex(){

        return destIndex;

    }


    public boolean isSuppressedA(){

        return suppressedA;
    }

    /**
     * Uses the non-short-circuit OR, which gives the same result as || here.
     */
    public boolean isSuppressed(){


        return (suppressedA|suppressedB|suppressedDest);
    }

    public boolean isSuppressedB(){

        return suppressedB;
    }

    public boolean isSuppressedDest(){

        return suppressedDest;
    }


    public boolean isEnabled(){

        return enabled;
    }

    public boolean isForced(){

        return forced;
    }

    public int getLiteralValue(){

        return literalValue;
    }

    public String getTagName(){


        return tagName;
    }


    public int getDataType(){

        return dataType;

    }


    public int getSerial(){

        return serial;

    }

    public String getComment(){

        return comment;

    }

    public int getSourceAIndex(){

        return sourceAIndex;
    }

    public String getSourceBName(){

        return sourceBName;
    }
    public int getSourceBIndex(){

        return sourceBIndex;
    }


    public float getHeight(){

        return height;

    }






    /**
     * Each suppress setter powers the graphic down and sets its disabled state to the new flag.
     * The graphic's disabled state therefore follows whichever of A, B or Dest was set last.
     */
    public void setSuppressedA(boolean suppressedA){

        this.suppressedA=suppressedA;
        updateGraphic(false);
        graphic.setDisabled(suppressedA);

    }

    public void setSuppressedB(boolean suppressedB){

        this.suppressedB=suppressedB;
        updateGraphic(false);
        graphic.setDisabled(suppressedB);

    }

    public void setDestIndex(int destIndex){

        this.destIndex=destIndex;
    }

    public void setSuppressedDest(boolean suppressedDest){

        this.suppressedDest=suppressedDest;
        updateGraphic(false);
        graphic.setDisabled(suppressedDest);

    }

    public void setNumber(int number){

        this.number=number;
    }



    public void setDataType(int dataType){

        this.dataType=dataType;
    }


    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $s encoder.
    // Operands: A (comment/sourceAIndex), B (sourceBName/sourceBIndex or literalValue), result =
    // destination (destName/destIndex), enable = tagName/dataType, drawn while enabled.
    public int getId() { return getSerial(); }
    public int getBlockId() { return getSerial(); }
    public int getOwnerId() { return getSerial(); }
    public boolean isBlocked() { return isSuppressed(); }
    public boolean hasEnable() { return isEnabled(); }
    public int getEnableAddress() { return getDataType(); }
    /**
     * Only powers the graphic on or off; the enabled field is left as it is.
     */
    public void setEnabled(boolean on) { updateGraphic(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceAIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    public boolean isConstantB() { return isSourceBLiteral(); }
    public int getConstantB() { return getLiteralValue(); }
    public String getFirstTag() { return getComment(); }
    public void setFirstIndex(int index) { setSourceAIndex(index); }
    public void setFirstMissing(boolean missing) { setSuppressedA(missing); }
    public boolean isSecondConstant() { return isSourceBLiteral(); }
    public String getSecondTag() { return getSourceBName(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    public void setSecondMissing(boolean missing) { setSuppressedB(missing); }
    public String getResultTag() { return getDestName(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setSuppressedDest(missing); }
    public boolean hasExtraTag() { return isEnabled(); }
    public String getExtraTag() { return getTagName(); }
    /**
     * The value is written into dataType.
     */
    public void setExtraIndex(int index) { setDataType(index); }
    /**
     * Goes through setForced, so passing either value also clears enabled and powers the graphic
     * off.
     */
    public void setExtraMissing(boolean missing) { setForced(missing); }
    public boolean isIndirect() { return isEnabled(); }
    public String getSymbol() { return getTagName(); }
    public int getSymbolType() { return getDataType(); }
    public String getSecondSymbol() { return getComment(); }
    public int getSecondIndex() { return getSourceAIndex(); }
    public boolean isLiteral() { return isSourceBLiteral(); }
    public String getThirdSymbol() { return getSourceBName(); }
    public int getThirdIndex() { return getSourceBIndex(); }
    public String getFourthSymbol() { return getDestName(); }
    public int getFourthIndex() { return getDestIndex(); }
}
