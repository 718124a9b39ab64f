/*
 * Holds and draws a two-operand block titled Not Equal. Source A always comes from a project
 * variable, while Source B is either a stored constant or a second variable. The constructor and
 * reconfigEle store the operands, setSizes turns the shared scale into fixed coordinates, and
 * render paints a new bitmap on each call from the current variable names and values. The result
 * is not computed here: propagate takes it from the caller and, unless locked, writes it to the
 * coil symbol and to the variable at row. Two force flags each gray the block and hide one
 * operand, and changes to them go through updateState.
 */
package ladder.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilSymbol;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class NotEqualElement extends LadderState implements Serializable{
    public static  int instanceCount=0;
    static String LABEL="NEQ";
    static String TITLE="Not Equal (A!=B)";
    float circleY;
    float circleSize;
    float yPanel;
    float wPanel;
    float hPanel;
    float xLPanel;
    float UPPanel;
    float xRPanel;
    float DOWNPanel;
    float circleTextSize;
    float intFont;
    float centerOffset;
    float labelOffset;
    float xCenter;
    float yCenter;
    float halfGap;
    float xc1;
    float xc2;
    float inc1;
    float inc2;
    float inc3;
    float inc4;
    float canvasWidth;
    float canvasHeight;
    float canvasLineWidth;
    float railX;
    float wireY;
    float TitleY;
    float thr;
    float circleX;
    /**
     * Each construction takes the next value of the shared LadderElement.idCounter; setSerial can
     * replace it, and render prints it beside the rail.
     */
    int serial=++LadderElement.idCounter;
    CoilSymbol symbol;
    String name;
    int row;
    int sourceIndex;
    String tagA;
    boolean useConstantA;
    double constantA;
    /**
     * When useConstantA is true, neither the constructor nor reconfigEle sets sourceIndexB or
     * tagB, so they keep their earlier values.
     */
    int sourceIndexB;
    String tagB;
    int index;
    boolean marked;
    /**
     * Either flag grays the whole block; forceDisable hides Source A's rows and forceLow hides
     * Source B's.
     */
    boolean forceDisable;
    boolean forceLow;
    boolean lock;

    /**
     * sourceIndex and tagA are stored whatever constantA says, because Source A has no constant
     * form.
     */
    public NotEqualElement(String logic, String coilName, String tagA, String tagB, boolean constantA, double constantNA, int indexDA, int indexDB, int row) {
        this.symbol= new CoilSymbol(1,logic,coilName);
        this.name=coilName;
        this.row=row;
        this.sourceIndex=indexDA;
        this.tagA=tagA;
        this.useConstantA=constantA;
        if(constantA) {
            this.constantA=constantNA;
        } else {
            this.sourceIndexB = indexDB;
            this.tagB=tagB;
        }
        // index records how many NotEqualElements existed before this one. instanceCount is static, so it
        // is shared by every instance and is never decreased here.
        index=instanceCount;
        instanceCount=index+1;
        // setSizes runs after symbol is assigned because circleX reads symbol.width; reconfigEle
        // does not call it again.
        setSizes();
        marked=false;
        forceDisable=false;
        forceLow=false;
        lock=false;
    }

    public void setSerial(int serialNumber){
        this.serial=serialNumber;
    }

    public void setSourceIndex(int indexA){
        this.sourceIndex=indexA;
    }

    public void setSourceIndexB(int indexB){
        this.sourceIndexB=indexB;
    }

    /**
     * name takes address, and the existing symbol is changed in place. lock is cleared before
     * updateState so that its propagate(false) reaches the symbol and the row variable; if lock
     * were still set, that call would be skipped.
     */
    public void reconfigEle(String name, String address, String tagA, String tagB, boolean useConstantA, double constantA, int indexDA, int indexDB, int row) {
        this.symbol.setLabel(name);
        this.symbol.setAddress(address);
        this.name=address;
        this.row=row;
        this.sourceIndex=indexDA;
        this.tagA=tagA;
        this.useConstantA=useConstantA;
        if(useConstantA){
            this.constantA=constantA;
        }else{
            this.sourceIndexB=indexDB;
            this.tagB=tagB;
        }
        this.marked=false;
        this.lock=false;
        this.forceDisable=false;
        this.forceLow=false;
        updateState(false,false);
    }

    /**
     * Paints in layers, each covering the ones before: background, rail and wires, symbol, serial,
     * panel, the gap for LABEL, then four text rows at TitleY+inc1 through TitleY+inc4. Captions
     * are left-aligned and values right-aligned at xRPanel-inc1.
     */
    public Bitmap render() {
        int lineColor;
        int fillColor;
        int textColor;
        Paint paint = new Paint();
        Bitmap image = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // If either force flag is set the gray palette is used; otherwise colorMode 1 gives a blue
        // line color and any other mode gives black.
        if (!forceDisable && !forceLow) {
            fillColor=Color.WHITE;
            textColor=Color.BLACK;
            switch (colorMode) {
                case 1:
                    lineColor= Color.argb(255, 0, 46, 255);
                    break;
                default:
                    lineColor=Color.BLACK;
            }
        } else {
            fillColor=Color.DKGRAY;
            textColor=Color.GRAY;
            lineColor=Color.LTGRAY;
        }

        canvas.drawColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        //draw the vertical line
        paint.setColor(lineColor);
        paint.setStrokeWidth(canvasLineWidth);
        canvas.drawLine(railX, 0, railX, canvasHeight, paint);

        //draw the first horizontal line
        canvas.drawLine(railX, wireY, xRPanel, wireY, paint);

        //draw the second horizontal line
        paint.setColor(lineColor);
        // The output wire uses lineColor when the symbol is on and textColor when it is off.
        if(!symbol.isOn()){
            paint.setColor(textColor);
        }
        canvas.drawLine(xRPanel, wireY, canvasWidth, wireY, paint);
        //draw the logic symbol
        canvas.drawBitmap(symbol.draw(),circleX,circleY, paint);
        //draw the counter number
        paint.setColor(lineColor);
        paint.setTextSize(circleTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(this.serial),railX/2,thr,paint);
        //draw the frame for the text
        paint.setColor(lineColor);
        RectF symRect = new RectF(xLPanel, UPPanel, xRPanel, DOWNPanel);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(symRect, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(symRect, paint);
        //overwrite the upper line
        paint.setColor(fillColor);
        // Covering the middle of the top edge with the fill color opens a gap for LABEL; at scale
        // 320 it runs from x 150 to 240.
        canvas.drawLine(xCenter-halfGap,UPPanel,xCenter+halfGap,UPPanel,paint);
        // draw the logic text
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(circleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(LABEL, xCenter, yCenter, paint);
        //draw the title
        paint.setTextSize(intFont);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(TITLE,xLPanel+xc1, TitleY,paint);
        canvas.drawText("Source A", xLPanel+xc1, TitleY + inc1,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        String valueST;
        int value;
        double valueR;
        valueST=new String();
        // With forceDisable set, Source A's name row and value row are skipped and only the
        // caption is drawn.
        if(!forceDisable) {
            valueST = project.variables.get(sourceIndex).getName();
            canvas.drawText(valueST, xRPanel - inc1, TitleY + inc1, paint);
            valueST = new String();
            // Type 3 is read with getIntValue, 4 with getDintValue and 5 with getRealValue at four
            // decimals; any other type leaves the value row empty.
            switch (project.variables.get(sourceIndex).getType()) {
                case 3:
                    value = project.variables.get(sourceIndex).getIntValue();
                    valueST = String.valueOf(value);
                    break;
                case 4:
                    value = project.variables.get(sourceIndex).getDintValue();
                    valueST = String.valueOf(value);
                    break;
                case 5:
                    valueR = project.variables.get(sourceIndex).getRealValue();
                    valueST = String.format("%.4f", valueR);
                    break;
            }

            canvas.drawText(valueST, xRPanel - inc1, TitleY + inc2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Source B", xLPanel+xc1, TitleY + inc3,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // A constant Source B shows constantA in the name row and an empty value row; otherwise it
        // is read from sourceIndexB the same way as Source A.
        if(!forceLow) {
            if (useConstantA) {
                valueST = String.valueOf(constantA);
            } else {
                valueST = project.variables.get(sourceIndexB).getName();
            }
            canvas.drawText(valueST, xRPanel - inc1, TitleY + inc3, paint);
            valueST = new String();
            if (!useConstantA) {
                switch (project.variables.get(sourceIndexB).getType()) {
                    case 3:
                        value = project.variables.get(sourceIndexB).getIntValue();
                        valueST = String.valueOf(value);
                        break;
                    case 4:
                        value = project.variables.get(sourceIndexB).getDintValue();
                        valueST = String.valueOf(value);
                        break;
                    case 5:
                        valueR = project.variables.get(sourceIndexB).getRealValue();
                        valueST = String.format("%.4f", valueR);
                        break;
                }

            }
            canvas.drawText(valueST, xRPanel - inc1, TitleY + inc4, paint);
        }
        return image;
    }

    public void setRow(int row){
        this.row=row;
    }

    /**
     * propagate(false) runs under the old lock before the new one is stored, so updateState(true,
     * true) on an unlocked block clears the output first and then blocks later propagate calls.
     */
    public void updateState(boolean forceLock, boolean newLock) {
        propagate(false);
        symbol.setDimmed(forceLock);
        lock=newLock;
    }

    /**
     * Both setters run updateState(true, false) whatever the new value is, so setting or clearing
     * a flag clears the output, dims the symbol and unlocks the block.
     */
    public void setForceDisable(boolean newLogic) {
        forceDisable= newLogic;
        updateState(true,false);
    }

    public void setLowLogic(boolean newLogic) {
        forceLow= newLogic;
        updateState(true,false);
    }

    public boolean isConstantA() {
        return useConstantA;
    }

    public String getName() {
        return name;
    }

    public int getRowIndex() {
        return row;
    }

    public boolean isDisabled() {
        return forceDisable;
    }

    public boolean isForced() {
        return forceDisable | forceLow;
    }

    public boolean isLowOverride() {
        return forceLow;
    }

    public boolean isLocked() {
        return lock;
    }

    public double getConstantA() {
        return constantA;
    }

    public int getIndex() {
        return index;
    }

    public String getTagA() {
        return tagA;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public String getTagB() {
        return tagB;
    }

    public int getSourceIndexB() {
        return sourceIndexB;
    }

    /**
     * The symbol's on state sets the output wire color in render, and the variable at index row
     * receives the same value; both writes are skipped while locked.
     */
    public void propagate(boolean energized) {
        if(!lock) {
            symbol.setOn(energized);
            project.variables.get(row).setState(energized);
        }
    }

    // all sizes are scaled against a 320 unit reference
    public void setSizes(){
        canvasWidth =screenWidth;
        float scale=LadderState.scale;
        // At scale 320 the canvas is 258 high and the panel spans y 30 to 218, holding text rows
        // at 76, 106, 136, 166 and 196.
        canvasHeight =258.0F*scale/320.0F;
        canvasLineWidth =5.0F*scale/320.0F;
        circleX =canvasWidth-symbol.width;
        railX =40.0F*scale/320.0F;
        wireY =90.0F*scale/320.0F;
        TitleY =76.0F*scale/320.0F;
        thr =scale*100.0F/320.0F;
        circleY =scale*30.0F/320.0F;
        circleSize =43.0F*scale/320.0F;
        circleTextSize =scale*30.0F/320.0F;
        intFont =22.0F*scale/320.0F;
        wPanel =335.0F*scale/320.0F;
        hPanel =188.0F*scale/320.0F;
        yPanel =scale*30.0F/320.0F;
        xLPanel =95.0F*scale/320.0F;
        xRPanel = wPanel+xLPanel;
        UPPanel =yPanel;
        DOWNPanel = hPanel+yPanel;
        centerOffset =100.0F*scale/320.0F;
        xc1 =15.0F*scale/320.0F;
        xCenter = xLPanel+centerOffset;
        labelOffset =10.0F*scale/320.0F;
        yCenter = yPanel+labelOffset;
        halfGap =45.0F*scale/320.0F;
        xc2 = xRPanel-centerOffset;
        // inc1 serves both as the row pitch and as the right margin for the value text.
        inc1 =scale*30.0F/320.0F;
        inc2 =2.0F*inc1;
        inc3 =3.0F*inc1;
        inc4 =inc1*4.0F;
    }

    public float getCanvasHeight(){
        return canvasHeight;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $b encoder.
    // The "A" members above hold Source B's constant.
    public int getId() { return getIndex(); }
    public int getBlockId() { return getIndex(); }
    public int getRungId() { return getIndex(); }
    public float getHeight() { return getCanvasHeight(); }
    public boolean isBlocked() { return isForced(); }
    public int getAddressA() { return getSourceIndex(); }
    public int getAddressB() { return getSourceIndexB(); }
    public boolean isConstantB() { return isConstantA(); }
    public double getConstantB() { return getConstantA(); }
    public boolean isConstant() { return isConstantA(); }
    public double getConstantValue() { return getConstantA(); }
    public void setOutput(boolean on) { propagate(on); }
    public String getFirstTag() { return getTagA(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * The first missing flag maps to forceDisable (Source A) and the second to forceLow (Source
     * B).
     */
    public void setFirstMissing(boolean missing) { setForceDisable(missing); }
    public boolean isSecondConstant() { return isConstantA(); }
    public String getSecondTag() { return getTagB(); }
    public void setSecondIndex(int index) { setSourceIndexB(index); }
    public void setSecondMissing(boolean missing) { setLowLogic(missing); }
    public String getResultTag() { return getName(); }
    public void setResultIndex(int index) { setRow(index); }
    public void setResultMissing(boolean dim, boolean lock) { updateState(dim, lock); }
    /**
     * The operand getters are shifted by one: first returns the output name and row, second
     * returns Source A, and third returns Source B.
     */
    public String getFirstOperandTag() { return getName(); }
    public int getFirstOperandIndex() { return getRowIndex(); }
    public String getSecondOperandTag() { return getTagA(); }
    public int getSecondOperandIndex() { return getSourceIndex(); }
    public String getThirdOperandTag() { return getTagB(); }
    public int getThirdOperandIndex() { return getSourceIndexB(); }
}
