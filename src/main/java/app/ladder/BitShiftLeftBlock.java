/*
 * Models a bit-shift-left instruction block in a ladder diagram and draws it as a bitmap. It holds
 * three operands: the shifted variable, a source bit that is either a constant or an element, and
 * a length that is either a clamped constant or an element. It also holds output and enable
 * references, which it resolves by index through the inherited project element list. The
 * constructor and update store operands, and the constructor calls layout, which turns fixed sizes
 * into pixel geometry scaled by scale/320. render then reads that geometry, so layout must run
 * before render. The missing-operand and forced flags disable the embedded CoilBlock and grey out
 * the drawing, and the trailing alias methods give several names to the same fields.
 */
package app.ladder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.LadderView;

import java.io.Serializable;

public class BitShiftLeftBlock extends LadderState implements Serializable {
    /**
     * Drawn centred in a gap cut into the top border of the box.
     */
    static String shortLabel="BSL";
    static String fullLabel="Bit Shift Left";
    /**
     * Drawn by render at bitmapX/bitmapY; its isActive state picks the colour of the rung line and
     * the frame, and the flag setters disable it.
     */
    public CoilBlock symbol;
    /**
     * Incremented once per construction and never decremented here, so ordinals are 0-based
     * creation order within the process.
     */
    static public int instanceCount;
    int ordinal;
    /**
     * The field initializer bumps the shared LadderView counter before the constructor body runs,
     * so each new block gets the next number; render prints it left of the rail.
     */
    int serial=LadderView.idCounter+=1;
    boolean negated,locked;
    String comment,description;
    int level,order;
    /**
     * Geometry filled by layout and read by render; insetRight is never assigned in this class, so
     * it keeps its default of 0.
     */
    float margin,columnOffset,smallOffset,indent,fullWidth,titleTextSize,labelTextSize,
          bodyHeight,boxLeft,boxRight,boxTop,boxBottom,insetRight,rightEdge,midY,strokeWidth,
          bitmapX,bitmapY,canvasWidth,canvasHeight,leftInset,lineX,labelY,valueY,centerX,
          centerLabelY,tickHalfWidth,rightLimit,rowSpacing,rowOffset2,rowOffset3,rowOffset4,
          rowOffset5,rowOffset6,rowOffset7;
    /**
     * When a constant flag is set, the matching index and name fields are not written and keep
     * their prior values.
     */
    boolean sourceIsConstant,constantValue,lengthIsConstant;
    int sourceIndex,lengthIndex,lengthValue;
    boolean hidden,hideSource,hideLength,forced,spareFlagA,spareFlagB,selected,highlighted;
    int address;
    String variableName;
    String sourceName;
    String lengthName;
    int variableIndex;
    String unitName;


    public boolean isLocked(){ return locked; }
    public boolean isNegated(){ return negated; }

    public void setLevel(int level){ this.level=level; }

    public void setHighlighted(boolean highlighted){ this.highlighted=highlighted; }

    public void setSerial(int serial){ this.serial=serial; }

    public void setAddress(int address){ this.address=address; }

    /**
     * Turns the symbol off before disabling it, so a disabled symbol never keeps a powered look;
     * render then greys the whole block.
     */
    public void setForced(boolean value){
        updateShape(false);
        symbol.setDisabled(value);
        forced=value;
    }
    /**
     * Drives both the input and the powered state of the symbol from one flag; render reads the
     * result through symbol.isActive.
     */
    public void updateShape(boolean isOn){
        symbol.setInputOn(isOn);
        symbol.setPowered(isOn);
    }

    public void setSelected(boolean selected){ this.selected=selected; }

    public void setSourceIndex(int index){ this.sourceIndex=index; }

    /**
     * Same order as setForced: the shape is turned off, then the symbol is disabled.
     */
    public void setHideSource(boolean flag){
        hideSource=flag;
        updateShape(false);
        symbol.setDisabled(flag);
    }

    public void setVariableIndex(int index){ this.variableIndex=index; }

    /**
     * Also hides the variable name row in render.
     */
    public void setHidden(boolean flag){
        hidden=flag;
        updateShape(false);
        symbol.setDisabled(flag);
    }

    public void setOrder(int order){ this.order=order; }

    public void setLengthIndex(int index){ this.lengthIndex=index; }

    /**
     * Also hides both length rows in render.
     */
    public void setHideLength(boolean flag){
        hideLength=flag;
        updateShape(false);
        symbol.setDisabled(flag);
    }

    public BitShiftLeftBlock(String symbolLabel,String variableName,String unitName,
                             String sourceName,String lengthName,boolean isSourceConstant,
                             boolean constantValue, boolean isLengthConstant,
                             int lengthValue, int variableIndex,int sourceIndex,
                             int lengthIndex, int address,boolean isNegated,
                             boolean isLocked,String comment, String description,
                             int order, int level){
        // The symbol starts at 0.0f; tags is already set up here because field initializers run
        // before the constructor body, whatever their textual position.
        symbol=new CoilBlock(0.0f,symbolLabel,variableName);
        this.variableName=variableName;
        tags.set(variableName);
        this.address=address;
        this.negated=isNegated;
        this.variableIndex=variableIndex;
        this.unitName=unitName;
        this.locked=isLocked;
        this.comment=comment;
        this.description=description;
        this.order=order;
        this.level=level;
        this.sourceIsConstant=isSourceConstant;
        // Only one of constantValue or sourceIndex/sourceName is written; the other keeps its
        // default 0, false or null.
        if(isSourceConstant){
            this.constantValue=constantValue;
        }
        else{
            this.sourceIndex=sourceIndex;
            this.sourceName=sourceName;
        }
        this.lengthIsConstant=isLengthConstant;
        if(isLengthConstant){
            this.lengthValue=lengthValue;
            // clamp the constant length to the width of the shifted variable
            switch(project.elements.get(variableIndex).getKind()){
                case 0: case 1: case 2:
                    if(lengthValue >=2){
                        if(lengthValue>8){
                            this.lengthValue=8;
                        }
                    }
                    else{
                        this.lengthValue=2;
                    }
                    break;
                case 3:
                    if(lengthValue>=2){
                        if(lengthValue>15){
                            this.lengthValue=15;
                        }
                    }
                    else{
                        this.lengthValue=2;
                    }
                    break;
                case 4:
                    if(lengthValue>=2){
                        if(lengthValue>31){
                            this.lengthValue=31;
                        }
                    }
                    else{
                        this.lengthValue=2;
                    }
                    break;
            }
        }
        else{
            this.lengthIndex=lengthIndex;
            this.lengthName=lengthName;
        }
        // ordinal is fixed once here; update never changes it.
        ordinal=instanceCount++;
        // Geometry must exist before the first render; the flags below are reset afterwards, but
        // layout does not read them.
        this.layout();
        hidden=false;
        hideSource=false;
        hideLength=false;
        forced=false;
        spareFlagA=false;
        spareFlagB=false;
        selected=false;
        highlighted=false;
    }

    /**
     * Re-targets the block without touching negated, locked, comment, description, order, level,
     * ordinal or serial, and without calling layout. The clamp here mirrors the constructor.
     */
    public void update(String symbolLabel,String variableName,String unitName,
                       String sourceName,String lengthName,boolean isSourceConstant,
                       boolean constantValue, boolean isLengthConstant,
                       int lengthValue, int variableIndex,int sourceIndex,
                       int lengthIndex, int address){
        symbol.setLabel(symbolLabel);
        symbol.setVariableName(variableName);
        this.variableName=variableName;
        tags.set(variableName);
        this.address=address;
        this.variableIndex=variableIndex;
        this.unitName=unitName;
        this.sourceIsConstant=isSourceConstant;
        if(isSourceConstant){
            this.constantValue=constantValue;
        }
        else{
            this.sourceIndex=sourceIndex;
            this.sourceName=sourceName;
        }
        this.lengthIsConstant=isLengthConstant;
        if(isLengthConstant){
            this.lengthValue=lengthValue;
            // clamp the constant length to the width of the shifted variable
            switch(project.elements.get(variableIndex).getKind()){
                case 0: case 1: case 2:
                    if(lengthValue>=2){
                        if(lengthValue>8){
                            this.lengthValue=8;
                        }
                    }
                    else{
                        this.lengthValue=2;
                    }
                    break;
                case 3:
                    if(lengthValue>=2){
                        if(lengthValue>15){
                            this.lengthValue=15;
                        }
                    }
                    else{
                        this.lengthValue=2;
                    }
                    break;
                case 4:
                    if(lengthValue>=2){
                        if(lengthValue>31){
                            this.lengthValue=31;
                        }
                    }
                    else{
                        this.lengthValue=2;
                    }
                    break;
            }
        }
        else{
            this.lengthIndex=lengthIndex;
            this.lengthName=lengthName;
        }
        hidden=false;
        hideSource=false;
        hideLength=false;
        forced=false;
        spareFlagA=false;
        spareFlagB=false;
        // Unlike the constructor, this re-enables the symbol, since a setter may have disabled it
        // earlier.
        symbol.setDisabled(false);
        selected=false;
        highlighted=false;
    }

    /**
     * Allocates a new canvasWidth×canvasHeight bitmap on every call, so Math.round of the layout
     * sizes must be at least 1 or createBitmap throws.
     */
    public Bitmap render(){
        Paint paint=new Paint();
        Bitmap wig=Bitmap.createBitmap(Math.round(canvasWidth),
                Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas can=new Canvas(wig);
        // color1: lines, color2: background, color3: text
        int color1,color2,color3;
        // forced counts here, although isAnyHidden ignores it; any of the four flags switches to
        // the grey palette.
        if(this.hidden||this.hideSource||this.forced||this.hideLength){
            color1=Color.LTGRAY;
            color2=Color.DKGRAY;
            color3=Color.GRAY;
        }
        else{
            color2=Color.WHITE;
            color3=Color.BLACK;
            // Only in colour mode 1 does highlighting show, as red on an otherwise blue frame;
            // other modes use black lines.
            if(colorMode==1){
                if(this.highlighted){
                    color1=Color.RED;
                }
                else{
                    color1=Color.argb(255,0,46,255);
                }
            }
            else{
                color1=Color.BLACK;
            }
        }
        can.drawColor(color2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color1);
        paint.setStrokeWidth(strokeWidth);
        // The vertical rail spans the full canvas height at lineX.
        can.drawLine(lineX, 0, lineX, canvasHeight, paint);
        // An inactive symbol reassigns color1 as well as the paint, so the rung, the box outline
        // and the later lines all use the text colour.
        if(!symbol.isActive()){
            paint.setColor(color3);
            color1=color3;
        }
        can.drawLine(lineX, midY, boxRight, midY, paint);
        paint.setColor(color1);
        can.drawLine(boxRight,midY,canvasWidth, midY, paint);
        can.drawBitmap(symbol.draw(), bitmapX, bitmapY, paint);
        paint.setTextSize(labelTextSize);
        paint.setColor(color3);
        paint.setTextAlign(Paint.Align.CENTER);
        // The serial is centred halfway between the left edge and the rail.
        can.drawText(""+serial, lineX / 2.0f, valueY, paint);
        paint.setColor(color1);
        RectF box=new RectF(boxLeft,boxTop,boxRight,boxBottom);
        paint.setColor(color2);
        paint.setStyle(Paint.Style.FILL);
        // Fills the box with the background first so the rung line under it is covered before the
        // outline is stroked.
        can.drawRect(box,paint);
        paint.setColor(color1);
        paint.setStyle(Paint.Style.STROKE);
        can.drawRect(box, paint);
        paint.setColor(color2);
        // Overdraws the top border with the background colour, tickHalfWidth either side of
        // centerX, leaving a gap where shortLabel sits.
        can.drawLine(centerX-tickHalfWidth,boxTop,centerX+tickHalfWidth,boxTop,paint);
        paint.setColor(color3);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        can.drawText(shortLabel,centerX,centerLabelY,paint);
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        can.drawText(fullLabel,boxLeft+indent,labelY,paint);
        // Rows sit at labelY plus multiples of rowSpacing; with scale 320 that gives 76, 106, 136,
        // 166 and 196, with the length value at 226.
        can.drawText("Variable:",boxLeft+indent,labelY+rowSpacing,paint);
        // Holds an empty string until a row sets it.
        String value=new String();
        if(!hidden){
            value=project.elements.get(variableIndex).
                    getName();
            paint.setTextAlign(Paint.Align.RIGHT);
            can.drawText(value,boxRight-rowSpacing,labelY+rowSpacing,paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        can.drawText("Source Bit:",boxLeft+indent,labelY+rowOffset2,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if(!hideSource){
            // A constant source prints "1" or "0"; an element source prints its name on this row
            // and its live isOn state one row lower.
            value=(this.sourceIsConstant)?
                    ((this.constantValue)?"1":"0"):
                    project.elements.get(sourceIndex).getName();
            can.drawText(value,boxRight-rowSpacing,labelY+rowOffset2,paint);
            // For a constant source, the lower row gets an empty string.
            value=(!this.sourceIsConstant)?
                    ((project.elements.get(sourceIndex).isOn())?"1":"0"):"";
            can.drawText(value,boxRight-rowSpacing,labelY+rowOffset3,paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        can.drawText("Variable Length:",boxLeft+indent,labelY+rowOffset4,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if(!hideLength){
            value=(this.lengthIsConstant)?""+lengthValue:
                    project.elements.get(lengthIndex).getName();
            can.drawText(value,boxRight-rowSpacing,labelY+rowOffset4,paint);
            value="";
            if(!this.lengthIsConstant){
                // The live length value is formatted by the element's kind: an int for 3, a word
                // for 4 and a double with four decimals for 5. Any other kind leaves the row
                // blank.
                switch(project.elements.get(lengthIndex).getKind()){
                    case 3:
                        value=String.valueOf(project.elements.get(lengthIndex).
                                getIntValue());
                        break;
                    case 4:
                        value=String.valueOf(project.elements.get(lengthIndex).
                                getWordValue());
                        break;
                    case 5:
                        value=String.format("%.4f",project.elements.get(lengthIndex).
                                getDoubleValue());
                        break;
                }
            }
            can.drawText(value,boxRight-rowSpacing,labelY+rowOffset5,paint);
        }
        return wig;
    }

    /**
     * With scale 320, each constant equals its pixel value, for example a canvas height of 280 and
     * a stroke of 5. The width comes from screenWidth instead, so a screen width of 1080 gives
     * rightEdge 1030 and, with insetRight 0, a box from 695 to 1030.
     */
    public void layout(){
        canvasWidth=screenWidth;
        canvasHeight=280.0f*scale/320.0f;
        strokeWidth=5.0f*scale/320.0f;
        leftInset=50.0f*scale/320.0f;
        rightEdge=canvasWidth-leftInset;
        lineX=40.0f*scale/320.0f;
        midY=90.0f*scale/320.0f;
        labelY=76.0f*scale/320.0f;
        valueY=100.0f*scale/320.0f;
        bitmapY=30.0f*scale/320.0f;
        bitmapX=43.0f*scale/320.0f;
        labelTextSize=30.0f*scale/320.0f;
        titleTextSize=22.0f*scale/320.0f;
        fullWidth=335.0f*scale/320.0f;
        bodyHeight=210.0f*scale/320.0f;
        margin=30.0f*scale/320.0f;
        // boxLeft and boxRight differ by exactly fullWidth, so the box hugs the right edge at
        // leftInset from the canvas edge.
        boxLeft=rightEdge-insetRight-fullWidth;
        boxRight=rightEdge-insetRight;
        boxTop=margin;
        boxBottom=margin+bodyHeight;
        columnOffset=100.0f*scale/320.0f;
        indent=15.0f*scale/320.0f;
        // The short label and its border gap are centred columnOffset in from the left side of the
        // box.
        centerX=boxLeft+columnOffset;
        smallOffset=10.0f*scale/320.0f;
        centerLabelY=margin+smallOffset;
        tickHalfWidth=45.0f*scale/320.0f;
        rightLimit=boxRight-columnOffset;
        rowSpacing=30.0f*scale/320.0f;
        rowOffset2=rowSpacing*2;
        rowOffset3=rowSpacing*3;
        rowOffset4=rowSpacing*4;
        rowOffset5=rowSpacing*5;
        rowOffset6=rowSpacing*6;
        rowOffset7=rowSpacing*7;
    }

    public String getDescription(){ return this.description; }

    public int getLevel(){ return this.level; }

    /**
     * Uses non-short-circuit OR; forced is not included, so a forced block reports false here
     * while still drawn grey.
     */
    public boolean isAnyHidden(){ return hidden|hideSource|hideLength; }

    public boolean isForced(){ return this.forced; }

    public boolean isHideSource(){ return this.hideSource; }

    public boolean isHidden(){ return this.hidden; }

    public boolean isHideLength(){ return this.hideLength; }

    public String getVariableName(){ return this.variableName; }

    public int getAddress(){ return this.address; }

    public int getOrdinal(){ return ordinal; }

    public boolean isSelected(){ return this.selected; }

    public String getUnitName(){ return this.unitName; }

    public String getSourceName(){ return this.sourceName; }

    public int getSourceIndex(){ return this.sourceIndex; }

    public boolean isSourceConstant(){ return this.sourceIsConstant; }

    public boolean isConstantValue(){ return constantValue; }

    public int getVariableIndex(){ return this.variableIndex; }

    public String getComment(){ return this.comment; }

    public int getOrder(){ return this.order; }

    public String getLengthName(){ return this.lengthName; }

    public int getLengthIndex(){ return this.lengthIndex; }

    public boolean isLengthConstant(){ return this.lengthIsConstant; }

    public int getLengthValue(){ return this.lengthValue; }

    public float getCanvasHeight(){ return this.canvasHeight; }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $j encoder.
    // Operands: variable (unitName/variableIndex), source bit (sourceName/sourceIndex or
    // constantValue), length (lengthName/lengthIndex or lengthValue), carry output (negated:
    // comment/order), done output (locked: description/level), enable = variableName/address.
    // The fault shows as highlighted; selected holds the enable's last rising edge.
    // Tag1/Tag2 and getIndex/getLastIndex name the carry and done points.
    public TagRef tags = new TagRef();
    /**
     * Each method below delegates to exactly one accessor, so several names read or write the same
     * field. For example, hasCarryOutput, hasTag1, hasFourthTag and hasFirstOperand all return
     * negated, while getCarryAddress, getIndex and firstOperandIndex all return order.
     */
    public int getId() { return getOrdinal(); }
    public int getBlockId() { return getOrdinal(); }
    public int blockId() { return getOrdinal(); }
    public float getHeight() { return getCanvasHeight(); }
    public boolean isBlocked() { return isAnyHidden(); }
    public int getEnableAddress() { return getAddress(); }
    /**
     * Only changes the symbol's shape; no field of this block is written.
     */
    public void setEnabled(boolean on) { updateShape(on); }
    /**
     * Returns the shifted variable's index, not sourceIndex; the input index is in
     * getInputAddress.
     */
    public int getSourceAddress() { return getVariableIndex(); }
    public boolean isConstantInput() { return isSourceConstant(); }
    public boolean getConstantInput() { return isConstantValue(); }
    public int getInputAddress() { return getSourceIndex(); }
    public boolean isConstantLength() { return isLengthConstant(); }
    public int getConstantLength() { return getLengthValue(); }
    public int getLengthAddress() { return getLengthIndex(); }
    public boolean hasCarryOutput() { return isNegated(); }
    public int getCarryAddress() { return getOrder(); }
    public boolean hasDoneOutput() { return isLocked(); }
    public int getDoneAddress() { return getLevel(); }
    public boolean isFaulted() { return highlighted; }
    public void setFaulted(boolean faulted) { setHighlighted(faulted); }
    public boolean wasTriggered() { return isSelected(); }
    public void setTriggered(boolean triggered) { setSelected(triggered); }
    public String getFirstTag() { return getUnitName(); }
    public void setFirstIndex(int index) { setVariableIndex(index); }
    /**
     * The "missing" setters go through the flag setters, so each one also turns the symbol off and
     * disables it.
     */
    public void setFirstMissing(boolean missing) { setHidden(missing); }
    public boolean isSecondConstant() { return isSourceConstant(); }
    public String getSecondTag() { return getSourceName(); }
    public void setSecondIndex(int index) { setSourceIndex(index); }
    public void setSecondMissing(boolean missing) { setHideSource(missing); }
    public boolean isThirdConstant() { return isLengthConstant(); }
    public String getThirdTag() { return getLengthName(); }
    public void setThirdIndex(int index) { setLengthIndex(index); }
    public void setThirdMissing(boolean missing) { setHideLength(missing); }
    public boolean hasFourthTag() { return isNegated(); }
    public String getFourthTag() { return getComment(); }
    public void setFourthIndex(int index) { setOrder(index); }
    public boolean hasFifthTag() { return isLocked(); }
    public String getFifthTag() { return getDescription(); }
    public void setFifthIndex(int index) { setLevel(index); }
    public String getResultTag() { return getVariableName(); }
    public void setResultIndex(int index) { setAddress(index); }
    /**
     * Marks the enable reference as missing by setting forced, which greys the block but leaves
     * isBlocked false.
     */
    public void setResultMissing(boolean missing) { setForced(missing); }
    public int getIndex() { return getOrder(); }
    public int getLastIndex() { return getLevel(); }
    public boolean hasTag1() { return isNegated(); }
    public String getTag1() { return getComment(); }
    public boolean hasTag2() { return isLocked(); }
    public String getTag2() { return getDescription(); }
    public boolean hasFirstOperand() { return isNegated(); }
    public String firstOperandName() { return getComment(); }
    public int firstOperandIndex() { return getOrder(); }
    public boolean hasSecondOperand() { return isLocked(); }
    public String secondOperandName() { return getDescription(); }
    public int secondOperandIndex() { return getLevel(); }
    public String inputName() { return getUnitName(); }
    public int inputIndex() { return getVariableIndex(); }
    /**
     * The coil-named aliases map to the source-bit operand: isCoil is sourceIsConstant and
     * isCoilSet is constantValue.
     */
    public boolean isCoil() { return isSourceConstant(); }
    public boolean isCoilSet() { return isConstantValue(); }
    public String outputName() { return getSourceName(); }
    public int outputIndex() { return getSourceIndex(); }
    /**
     * hasBitGroup reports a constant length, and bitGroupValue gives the clamped lengthValue.
     */
    public boolean hasBitGroup() { return isLengthConstant(); }
    public int bitGroupValue() { return getLengthValue(); }
    public String wordName() { return getLengthName(); }
    public int wordIndex() { return getLengthIndex(); }
}
