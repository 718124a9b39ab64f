/*
 * Holds the display state of an XOR instruction in a ladder diagram and draws it as a bitmap. The
 * constructor or reconfigure stores operand A's element index, operand B as either an element
 * index or a constant, and a destination index. computeLayout turns the inherited screenWidth and
 * unitSize into pixel geometry. render then reads live labels and values for those indices from
 * project.elements on every draw. Three hidden flags gray the block and blank the matching
 * operand, and each of their setters also powers off and disables the lamp view.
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
 * colorMode, screenWidth, unitSize and project are not declared here, so they come from
 * LadderState.
 */
public class XorGate extends LadderState implements Serializable{

    /**
     * Shared across all instances. Each constructor call takes the current value as its serial and
     * then increments it, so serials run 0, 1, 2… in creation order.
     */
    public static int instanceCount;
    static String symbol="XOR";
    static String formula="XOR (A ^ B)";
    /**
     * The lamp drawn at lampX and lampY when showLamp is set. updateView drives its input and
     * powered states.
     */
    CoilBlock view;
    /**
     * computeLayout fills these in pixels. portOffset is not assigned in this class, so it keeps
     * its default of 0, which makes boxRight equal bodyX.
     */
    float width, height, strokeWidth, wireX, wireY, bodyX
            , textBaseY, idTextY,lampY,lampX,textSize,smallTextSize,blockWidth,blockHeight,rowHeight,portOffset,boxBottom, boxTop, boxRight, boxLeft,labelInset,symbolX, symbolY,sourceX,gapY,symbolHalfWidth,labelOffset,textPad,row2Offset,row3Offset,row4Offset,row5Offset,row6Offset,rightOffset;
    /**
     * If any of these is true, render switches to the gray palette and skips the text for that
     * operand's name and value.
     */
    boolean destHidden,sourceAHidden,sourceBHidden;
    boolean highlighted;
    /**
     * When true, operand B is constantB, and sourceBIndex and bTag keep whatever they held before.
     */
    boolean bIsConstant;
    String label,comment,bTag,aTag;
    int kind,serial,constantB,sourceAIndex,sourceBIndex,destIndex;
    boolean showLamp;
    /**
     * The field initializer runs before the constructor body, so every new block advances the
     * shared LadderElement.idCounter. render shows this number, and setNumber can replace it.
     */
    int number = ++LadderElement.idCounter;

    public XorGate(String name, String label, String aTag, String bTag, String comment, boolean isStatic,
         int staticValue, int sAIndex, int sBIndex, int kind, int destIndex, boolean v){
        // The CoilBlock is built with 0 and the name as label, and is given the block's label as
        // its tag.
        this.view = new CoilBlock(0,name,label);
        this.label = label;
        this.kind=kind;
        this.sourceAIndex=sAIndex;
        this.aTag = aTag;
        this.comment=comment;
        this.destIndex=destIndex;

        this.bIsConstant = isStatic;
        // In the constant case sourceBIndex stays 0 and bTag stays null, because the constructor
        // never sets them.
        if(bIsConstant) {
            this.constantB = staticValue;
        }
        else {
            this.sourceBIndex = sBIndex;
            this.bTag = bTag;
        }
        this.serial=instanceCount++;
        // Reads the inherited screenWidth and unitSize, so those must be set before any block is
        // built.
        computeLayout();
        this.showLamp=v;
        sourceAHidden=false;
        sourceBHidden=false;
        highlighted=false;
        destHidden=false;
    }

    /**
     * The lamp is powered off and hidden whatever v is, so turning the highlight back off does not
     * bring the lamp back.
     */
    public void setHighlighted(boolean v){
        updateView(false);
        this.highlighted=v;
        showLamp=false;
    }

    public void updateView(boolean status){
        view.setInputOn(status);
        view.setPowered(status);
    }

    public void setSourceAIndex(int val){
        this.sourceAIndex=val;
    }

    public void setSourceBIndex(int val){
        this.sourceBIndex=val;
    }

    /**
     * Updates the block in place. The serial, the display number and the layout stay as they were.
     * The view's label gets name and its tag name gets label, matching how the constructor uses
     * them. All hidden flags are cleared and the view is enabled again.
     */
    public void reconfigure(String name, String label, String aTag, String bTag, String comment, boolean used, int staticValue, int sAIndex, int sBIndex, int kind, int destIndex, boolean v){
        this.view.setLabel(name);
        this.view.setTagName(label);
        this.label=label;
        this.kind=kind;
        this.comment=comment;
        this.destIndex=destIndex;
        this.sourceAIndex=sAIndex;
        this.aTag = aTag;
        this.bIsConstant = used;
        // In the constant case the old sourceBIndex and bTag are left as they were.
        if(bIsConstant) {
            this.constantB = staticValue;
        }
        else {
            this.sourceBIndex = sBIndex;
            this.bTag = bTag;
        }
        showLamp=v;
        sourceAHidden=false;
        sourceBHidden=false;
        highlighted=false;
        destHidden=false;
        view.setDisabled(false);
    }

    /**
     * Creates a new ARGB bitmap of width by height, rounded to whole pixels, on every call.
     */
    public Bitmap render() {

        Paint p = new Paint();

        Bitmap b1 = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b1);
        int color;
        final int bgColor;
        int txtColor;
        // Normal palette: blue wires in colorMode 1, black wires otherwise, white background and
        // black text. If any operand is hidden, every element is drawn in grays.
        if(!sourceAHidden && !sourceBHidden && !destHidden) {
            if (colorMode == 1) {
                color = Color.argb(255, 0, 46, 255);
            } else
                color = Color.BLACK;
            bgColor = Color.WHITE;
            txtColor = Color.BLACK;
        }
        else { color = Color.LTGRAY; bgColor = Color.DKGRAY; txtColor = Color.GRAY;}
        c.drawColor(bgColor);

        //Vertical line connecting rungs
        p.setStyle(Paint.Style.FILL);
        // The vertical rung rail runs the full height at wireX.
        p.setColor(color);
        p.setStrokeWidth(strokeWidth);
        c.drawLine(wireX, 0, wireX, height, p);

        //Horizontal line to inputs
        if(!view.isActive() && showLamp) {
            // When the lamp is shown but its view is not active, color itself is replaced. The
            // wire to the box, the wire after it and the box outline are all drawn in the text
            // color, which in colorMode 1 means black rather than blue.
            p.setColor(txtColor);
            color = txtColor;
        }
        c.drawLine(wireX, wireY, boxRight, wireY, p);
        p.setColor(color);
        c.drawLine(boxRight, wireY, width, wireY, p);

        // lampX and lampY put the lamp just right of the rail, above the wire.
        if(showLamp)
        c.drawBitmap( view.draw() , lampX  , lampY , p);
       //Instruction number
        p.setTextSize(textSize);
        p.setColor(txtColor);
        p.setTextAlign(Paint.Align.CENTER);
        String display = number + "";
        // The number is centred horizontally halfway between the left edge and the rail.
        c.drawText(display, wireX /2, idTextY, p);

        p.setColor(color);
        // Draw the instruction box outline.
        RectF boxRectF = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        // Erase a region first.
        p.setColor(bgColor);
        // The horizontal wire at wireY runs through the box area. Filling the box with the
        // background color hides that wire inside the box before the outline is stroked.
        p.setStyle(Paint.Style.FILL);
        c.drawRect(boxRectF, p);
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        c.drawRect(boxRectF, p);
        // Erase the top edge of the box behind the symbol.
        p.setColor(bgColor);
        // Clears a gap 2 × symbolHalfWidth wide in the top edge, centred on symbolX, so the symbol
        // sits on the border without a line through it. At unitSize 320 that gap is 90 px.
        c.drawLine(symbolX - symbolHalfWidth, boxTop, symbolX + symbolHalfWidth, boxTop, p);

        //Draw symbol
        p.setColor(txtColor);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.CENTER);
        // The baseline is boxTop + gapY, so the text rises above the top edge and sits in the gap.
        c.drawText(symbol, symbolX, symbolY, p);

//Formula
        p.setTextSize(smallTextSize);
        // Rows step down by textPad from textBaseY. The formula sits on the first row, the A name
        // on the second, A's value on the third, and so on, with Dest on the sixth and its value
        // on the seventh.
        p.setTextAlign(Paint.Align.LEFT);
        c.drawText(formula, boxLeft + labelInset, textBaseY, p);
        c.drawText("Source A:", boxLeft + labelInset, textBaseY + textPad, p);

        int intValA, intValB;
        double dValA,dValB;
        // The value line below each operand depends on the element kind
        String str = new String();
        // Element kinds 3 and 4 show an int value and kind 5 a double to four decimals, so 3.14159
        // shows as 3.1416. String.format uses the default locale, so the separator may be a comma.
        // Any other kind leaves str empty, and the value row draws blank.
        if(!sourceAHidden) {
            p.setTextAlign(Paint.Align.RIGHT);
            c.drawText(project.elements.get(sourceAIndex).getLabel(), boxRight - textPad, textBaseY + textPad, p);
            switch (project.elements.get(sourceAIndex).getKind()) {
                case 3:
                    intValA = project.elements.get(sourceAIndex).getIntValue();
                    str = String.valueOf(intValA);
                    break;
                case 4:
                    intValA = project.elements.get(sourceAIndex).getWordValue();
                    str = String.valueOf(intValA);
                    break;
                case 5:
                    dValA = project.elements.get(sourceAIndex).getDoubleValue();
                    str = String.format("%.4f",dValA);
                    break;
            }
            c.drawText(str, boxRight - textPad, textBaseY + row2Offset, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        c.drawText("Source B:", boxLeft + labelInset, textBaseY + row3Offset, p);
        str = new String();
        p.setTextAlign(Paint.Align.RIGHT);
        if(!sourceBHidden) {
        // A constant B appears in the name position, and str stays empty, so the value row below
        // it is blank.
        c.drawText(bIsConstant?""+constantB:project.elements.get(sourceBIndex).getLabel(), boxRight - textPad, textBaseY + row3Offset, p);
            if (!bIsConstant) {
                switch (project.elements.get(sourceBIndex).getKind()) {
                    case 3:
                        intValB = project.elements.get(sourceBIndex).getIntValue();
                        str = String.valueOf(intValB);
                        break;
                    case 4:
                        intValB = project.elements.get(sourceBIndex).getWordValue();
                        str = String.valueOf(intValB);
                        break;
                    case 5:
                        dValB = project.elements.get(sourceBIndex).getDoubleValue();
                        str = String.format("%.4f",dValB);
                        break;
                }
            }
            c.drawText(str, boxRight - textPad, textBaseY + row4Offset, p);
        }

        p.setTextAlign(Paint.Align.LEFT);
        c.drawText("Dest:", boxLeft + labelInset, textBaseY + row5Offset, p);

        p.setTextAlign(Paint.Align.RIGHT);
        // The value lookup repeats for the destination, reusing the B value variables.
        if(!destHidden) {
        c.drawText(project.elements.get(destIndex).getLabel(), boxRight - textPad, textBaseY + row5Offset, p);
            str = new String();
            switch (project.elements.get(destIndex).getKind()) {
                case 3:
                    intValB = project.elements.get(destIndex).getIntValue();
                    str = String.valueOf(intValB);
                    break;
                case 4:
                    intValB = project.elements.get(destIndex).getWordValue();
                    str = String.valueOf(intValB);
                    break;
                case 5:
                    dValB = project.elements.get(destIndex).getDoubleValue();
                    str = String.format("%.4f",dValB);
                    break;
            }
            c.drawText(str, boxRight - textPad, textBaseY + row6Offset, p);
        }

        return b1;
    }

    /**
     * Every size is defined on a 320-unit grid and scaled by unitSize / 320, so height equals
     * unitSize. With screenWidth 1080 and unitSize 320: bodyX = 1030, boxRight = 1030, boxLeft =
     * 695, symbolX = 795, and the box spans y 30 to 280. Call this again after those inherited
     * values change. reconfigure does not call it.
     */
    public void computeLayout(){
        width = screenWidth;
        float scale = unitSize;
        height = 320 * scale / 320;
        strokeWidth = 5 * scale / 320;
        rightOffset = 50 * scale / 320;
        bodyX = width - rightOffset;

        wireX = 40 * scale / 320;
        wireY = 90 * scale / 320;
        textBaseY = 76 * scale / 320;

        idTextY = 100 * scale / 320;
        lampY = 30 * scale / 320;
        lampX = 43 * scale / 320;
        textSize = 30 * scale / 320;
        smallTextSize = 22 * scale / 320;
        blockWidth = 335 * scale / 320;
        blockHeight = 250 * scale / 320;
        rowHeight = 30 * scale / 320;
        boxLeft = bodyX - portOffset - blockWidth;
        boxRight = bodyX - portOffset;
        boxTop = rowHeight;
        boxBottom = rowHeight + blockHeight;
        labelOffset = 100 * scale / 320;
        labelInset = 15 * scale / 320;
        symbolX = boxLeft + labelOffset;
        gapY = 10 * scale / 320;
        symbolY = boxTop + gapY;
        symbolHalfWidth = 45 * scale / 320;
        sourceX = boxRight - labelOffset;
        textPad = 30 * scale / 320;
        // Each value row sits one textPad below its label row, with textPad being 30 at unitSize
        // 320.
        row2Offset = 2 * textPad;
        row3Offset = 3 * textPad;
        row4Offset = 4 * textPad;
        row5Offset = 5 * textPad;
        row6Offset = 6 * textPad;
    }

    public boolean isBConstant() { return bIsConstant; }

    public String getComment(){return comment;}

    public int getDestIndex() {
        return destIndex;
    }

    public boolean isSourceAHidden(){ return sourceAHidden; }

    /**
     * The non-short-circuit OR gives the same result as ||. It is true when any of the three flags
     * is set.
     */
    public boolean isHidden(){ return sourceAHidden | sourceBHidden | destHidden; }

    public boolean isSourceBHidden(){ return sourceBHidden; }

    public boolean isDestHidden() {return  destHidden;}

    public boolean isShowLamp() { return showLamp; }

    public boolean isHighlighted() { return highlighted; }

    public int getConstantB() {return constantB;}

    public String getLabel(){
        return this.label;
    }

    public int getKind(){return kind;}

    public int getSerial(){return serial; }

    public String getATag() {return aTag; }

    public int getSourceAIndex() {
        return sourceAIndex;
    }

    public String getBTag() { return bTag;}

    public int getSourceBIndex() {
        return sourceBIndex;
    }

    public float getHeight() { return height; }

    /**
     * Like the other two hidden setters, this disables the view from its own flag alone. Clearing
     * one flag re-enables the view even if another flag is still set.
     */
    public void setSourceAHidden(boolean sourceAHidden) {
        this.sourceAHidden=sourceAHidden;
        updateView(false);
        view.setDisabled(sourceAHidden);
    }

    public void setSourceBHidden(boolean sourceBHidden) {
        this.sourceBHidden=sourceBHidden;
        updateView(false);
        view.setDisabled(sourceBHidden);
    }

    public void setDestIndex(int i){
        this.destIndex=i;
    }

    public void setDestHidden(boolean val){
        this.destHidden = val;
        updateView(false);
        view.setDisabled(val);
    }

    /**
     * Replaces the number taken from LadderElement.idCounter. serial is unaffected.
     */
    public void setNumber(int number){
        this.number=number;
    }

    public void setKind(int val){
        this.kind=val;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $n encoder.
    // Operands: A (aTag/sourceAIndex), B (bTag/sourceBIndex or constantB), result = destination
    // (comment/destIndex), enable = label/kind, drawn while showLamp.
    public int getId() { return getSerial(); }
    /**
     * getId, getBlockId and getRungIndex all return the per-instance serial, not the display
     * number.
     */
    public int getBlockId() { return getSerial(); }
    public int getRungIndex() { return getSerial(); }
    /**
     * True if any operand is hidden.
     */
    public boolean isBlocked() { return isHidden(); }
    public boolean hasEnable() { return isShowLamp(); }
    public int getEnableAddress() { return getKind(); }
    /**
     * Sets only the lamp view's input and powered state. No field changes.
     */
    public void setEnabled(boolean on) { updateView(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceAIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    public boolean isConstantB() { return isBConstant(); }
    public String getFirstTag() { return getATag(); }
    /**
     * The first, second and result setters route to the A, B and destination index and hidden
     * setters. The missing variants therefore also power off and disable the view.
     */
    public void setFirstIndex(int index) { setSourceAIndex(index); }
    public void setFirstMissing(boolean missing) { setSourceAHidden(missing); }
    public boolean isSecondConstant() { return isBConstant(); }
    public String getSecondTag() { return getBTag(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    public void setSecondMissing(boolean missing) { setSourceBHidden(missing); }
    public String getResultTag() { return getComment(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestHidden(missing); }
    public boolean hasExtraTag() { return isShowLamp(); }
    public String getExtraTag() { return getLabel(); }
    /**
     * The extra slot is the kind field.
     */
    public void setExtraIndex(int index) { setKind(index); }
    /**
     * Goes through setHighlighted, so it also turns the lamp off and hides it.
     */
    public void setExtraMissing(boolean missing) { setHighlighted(missing); }
    public boolean isNamed() { return isShowLamp(); }
    public String getSymbol() { return getLabel(); }
    /**
     * The I/O indices are ordered kind, then A, B and destination, not A, B and destination.
     */
    public int getFirstIoIndex() { return getKind(); }
    public int getSecondIoIndex() { return getSourceAIndex(); }
    /**
     * Bit mode is the constant-B case, and the bit value is constantB.
     */
    public boolean isBitMode() { return isBConstant(); }
    public int getBitValue() { return getConstantB(); }
    public String getOtherTag() { return getBTag(); }
    public int getOtherIoIndex() { return getSourceBIndex(); }
    public int getThirdIoIndex() { return getDestIndex(); }
}
