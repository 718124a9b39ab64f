/*
 * Holds and draws a limit-test block with three operands: a low limit, a tested value and a high
 * limit. Each limit is either a stored constant or an index into project.variables; the tested
 * value is always a variable index. The constructor and reconfigEle store these choices, setSizes
 * turns the shared LadderState scale into fixed drawing coordinates, and render paints a new
 * bitmap on each call from the current variable names and values. The block does not compare
 * anything itself: propagate takes the result from its caller and, unless locked, writes it to the
 * coil symbol and to the variable at row. Each force flag grays the block and hides one operand,
 * and every change to a flag goes through updateState, which clears the output before storing the
 * new lock.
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

/**
 * The layout fields below are set in setSizes from LadderState.scale and screenWidth and are only
 * read by render; the fields from serial on decide what render reads from project.variables and
 * where propagate writes.
 */
public class LimitElement extends LadderState implements Serializable{
    public static  int instanceCount=0;
    static String LABEL="LIM";
    static String TITLE="Limit Test";
    float wireY;
    float TitleY;
    float thr;
    float circleX;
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
    float inc5;
    float inc6;
    float canvasWidth;
    float canvasHeight;
    float canvasLineWidth;
    float railX;
    /**
     * Each construction takes the next value of the shared LadderElement.idCounter before the
     * constructor body runs; setSerial can replace it, and render prints it beside the rail.
     */
    int serial=++LadderElement.idCounter;
    CoilSymbol symbol;
    String name;
    int row;
    String comment;
    /**
     * Index into project.variables of the value shown in the Test rows; unlike the two limits it
     * has no constant form.
     */
    int testIndex;
    /**
     * When useConstantA is true, only constantA is stored and sourceIndex and tagA keep their
     * earlier values; useConstantB pairs with constantB, sourceIndexB and tagB by the same rule.
     */
    boolean useConstantA;
    double constantA;
    int sourceIndex;
    String tagA;
    boolean useConstantB;
    double constantB;
    int sourceIndexB;
    String tagB;
    int index;
    boolean marked;
    /**
     * Any of the three force flags grays the whole block in render, and each hides one operand:
     * forceDisable the low limit, forceLow the Test rows, forceHigh the high limit.
     */
    boolean forceDisable;
    boolean forceHigh;
    boolean forceLow;
    /**
     * While lock is true, propagate ignores every call, so neither the symbol nor the row variable
     * changes.
     */
    boolean lock;

    /**
     * For each limit only the chosen form is stored. With constantA true, indexDA and tagA are
     * ignored; with it false, constantNA is ignored.
     */
    public LimitElement(String logic, String coilName, String tagA, String tagB, String comment, boolean constantA, double constantNA, boolean consntantB, double constantNB, int indexDA, int indexDB, int row, int testIndex) {
        this.symbol= new CoilSymbol(1,logic,coilName);
        this.name=coilName;
        this.row=row;
        this.comment=comment;
        this.testIndex=testIndex;
        this.useConstantA=constantA;
        if(useConstantA) {
            this.constantA=constantNA;
        } else {
            this.sourceIndex = indexDA;
            this.tagA=tagA;
        }
        this.useConstantB=consntantB;
        if(useConstantB){
            this.constantB=constantNB;
        } else {
            this.sourceIndexB = indexDB;
            this.tagB=tagB;
        }
        // index records how many LimitElements existed before this one. instanceCount is static, so it is
        // shared by every instance and is never decreased here.
        index=instanceCount;
        instanceCount=index+1;
        // The layout is fixed here, once per construction; reconfigEle does not recompute it.
        setSizes();
        marked=false;
        forceDisable=false;
        forceHigh=false;
        forceLow=false;
        lock=false;
    }

    public void setSerial(int serialNumber){
        this.serial=serialNumber;
    }

    public void setTestIndex(int index){
        this.testIndex=index;
    }

    public void setSourceIndex(int indexA){
        this.sourceIndex=indexA;
    }

    public void setSourceIndexB(int indexB){
        this.sourceIndexB=indexB;
    }

    /**
     * The existing symbol is changed in place, and name takes address rather than name. lock is
     * not cleared before updateState(false, false), so if it was set, the propagate(false) inside
     * updateState is skipped and only afterwards is lock set to false.
     */
    public void reconfigEle(String name, String address, String tagA, String tagB, String comment, boolean useConstantA, double constantA, boolean useConstantB, double constantB, int indexDA, int indexDB, int row, int testIndex) {
        this.symbol.setLabel(name);
        this.symbol.setAddress(address);
        this.name=address;
        this.row=row;
        this.comment=comment;
        this.testIndex=testIndex;
        this.useConstantA=useConstantA;
        if(useConstantA){
            this.constantA=constantA;
        }else{
            this.sourceIndex=indexDA;
            this.tagA=tagA;
        }
        this.useConstantB=useConstantB;
        if(useConstantB){
            this.constantB=constantB;
        }else{
            this.sourceIndexB=indexDB;
            this.tagB=tagB;
        }
        this.marked=false;
        this.forceDisable=false;
        this.forceHigh=false;
        this.forceLow=false;
        updateState(false,false);
    }

    /**
     * Paints in layers, each covering the ones before: background, rail and wires, symbol, serial,
     * panel, the gap for LABEL, then the text rows. Captions are left-aligned at xLPanel+xc1 and
     * values right-aligned at xRPanel-inc1; row k sits at TitleY+k*inc1.
     */
    public Bitmap render() {
        int lineColor;
        int fillColor;
        int textColor;
        Paint paint = new Paint();
        Bitmap image = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // If any force flag is set the gray palette is used; otherwise colorMode 1 gives a blue
        // line color and every other mode gives black.
        if (!forceDisable && !forceHigh && !forceLow) {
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
        // The wire to the right of the panel shows the output: it uses lineColor when the symbol
        // is on and textColor when it is off.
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
        // The serial is centered halfway between the left edge and the rail, at height thr.
        canvas.drawText(String.valueOf(this.serial),railX/2,thr,paint);
        //draw the frame for the text
        paint.setColor(lineColor);
        RectF symRect = new RectF(xLPanel, UPPanel, xRPanel, DOWNPanel);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // Filling before stroking hides the first wire where it runs under the panel, then the
        // stroke draws the border on top.
        canvas.drawRect(symRect, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(symRect, paint);
        //overwrite the upper line
        paint.setColor(fillColor);
        // Painting the fill color over the top edge from xCenter-halfGap to xCenter+halfGap opens
        // a gap for LABEL; at scale 320 that gap runs from x 150 to 240, with the label baseline
        // at 40.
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
        canvas.drawText("Low Limit:", xLPanel+xc1, TitleY + inc1,paint);
        // Each name row shows either the constant or the variable name, and the row below shows
        // the variable's current value; for a constant that row is drawn with an empty string.
        String srcVal=new String();
        if(!forceDisable) {
            if (useConstantA) {
                srcVal = String.valueOf(constantA);
            } else {
                srcVal = project.variables.get(sourceIndex).getName();
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(srcVal, xRPanel - inc1, TitleY + inc1, paint);
            srcVal = new String();
            if (!useConstantA) {
                // Type 3 is read with getIntValue, 4 with getDintValue and 5 with getRealValue at
                // four decimals, so 2.5 draws as 2.5000; any other type leaves the value row
                // empty.
                switch (project.variables.get(sourceIndex).getType()) {
                    case 3:
                        int valueST = project.variables.get(sourceIndex).getIntValue();
                        srcVal = String.valueOf(valueST);
                        break;
                    case 4:
                        int value = project.variables.get(sourceIndex).getDintValue();
                        srcVal = String.valueOf(value);
                        break;
                    case 5:
                        double valueR = project.variables.get(sourceIndex).getRealValue();
                        srcVal = String.format("%.4f", valueR);
                        break;
                }
            }

            canvas.drawText(srcVal, xRPanel - inc1, TitleY + inc2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Test:", xLPanel+xc1, TitleY + inc3,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // When forceLow is set, only the Test caption is drawn. Otherwise testIndex is looked up
        // every time, since it has no constant form.
        if(!forceLow) {
            srcVal = project.variables.get(testIndex).getName();
            canvas.drawText(srcVal, xRPanel - inc1, TitleY + inc3, paint);
            srcVal = new String();
            switch (project.variables.get(testIndex).getType()) {
                case 3:
                    int valueST = project.variables.get(testIndex).getIntValue();
                    srcVal = String.valueOf(valueST);
                    break;
                case 4:
                    int value = project.variables.get(testIndex).getDintValue();
                    srcVal = String.valueOf(value);
                    break;
                case 5:
                    double valueR = project.variables.get(testIndex).getRealValue();
                    srcVal = String.format("%.4f", valueR);
                    break;
            }
            canvas.drawText(srcVal, xRPanel - inc1, TitleY + inc4, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("High Limit:", xLPanel+xc1, TitleY + inc5,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // forceHigh hides the high-limit name and value the same way forceDisable hides the
        // low-limit rows, leaving only the caption.
        if(!forceHigh) {
            if (useConstantB) {
                srcVal = String.valueOf(constantB);
            } else {
                srcVal = project.variables.get(sourceIndexB).getName();
            }
            canvas.drawText(srcVal, xRPanel - inc1, TitleY + inc5, paint);
            srcVal = new String();
            if (!useConstantB) {
                switch (project.variables.get(sourceIndexB).getType()) {
                    case 3:
                        int valueST = project.variables.get(sourceIndexB).getIntValue();
                        srcVal = String.valueOf(valueST);
                        break;
                    case 4:
                        int value = project.variables.get(sourceIndexB).getDintValue();
                        srcVal = String.valueOf(value);
                        break;
                    case 5:
                        double valueR = project.variables.get(sourceIndexB).getRealValue();
                        srcVal = String.format("%.4f", valueR);
                        break;
                }
            }
            canvas.drawText(srcVal, xRPanel - inc1, TitleY + inc6, paint);
        }
        return image;
    }

    public void setRow(int row){
        this.row=row;
    }

    /**
     * propagate(false) runs before the new lock is stored, so it obeys the old lock. For example,
     * updateState(true, true) on an unlocked block first clears the output and dims the symbol,
     * then blocks any later propagate calls.
     */
    public void updateState(boolean forceLock, boolean newLock) {
        propagate(false);
        symbol.setDimmed(forceLock);
        lock=newLock;
    }

    /**
     * This setter and the two after it run updateState(true, false) whatever the new value is, so
     * both setting and clearing a flag clear the output, dim the symbol and unlock the block.
     */
    public void setHighLogic(boolean newLogic) {
        forceHigh= newLogic;
        updateState(true,false);
    }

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

    public boolean isConstantB() {
        return useConstantB;
    }

    public String getName() {
        return name;
    }

    public int getRowIndex() {
        return row;
    }

    public boolean isLocked() {
        return lock;
    }

    public boolean isHighOverride() {
        return forceHigh;
    }

    public boolean isDisabled() {
        return forceDisable;
    }

    public boolean isForced() {
        return forceDisable | forceHigh | forceLow;
    }

    public boolean isLowOverride() {
        return forceLow;
    }

    public double getConstantA() {
        return constantA;
    }

    public double getConstantB() {
        return constantB;
    }

    public int getIndex() {
        return index;
    }

    public String getComment() {
        return comment;
    }

    public int getTestIndex() {
        return testIndex;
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
        // canvasHeight equals scale, since 320/320 is 1. With scale 640, that gives a
        // height of 640, a panel from y=60 to y=560, text rows every 60 and an inc6 of 360.
        canvasWidth =screenWidth;
        float scale=LadderState.scale;
        canvasHeight =scale*320.0F/320.0F;
        canvasLineWidth =scale*5.0F/320.0F;
        // circleX places the symbol against the right edge, so symbol must already exist when this
        // runs.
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
        hPanel =250.0F*scale/320.0F;
        yPanel =scale*30.0F/320.0F;
        xLPanel =95.0F*scale/320.0F;
        // xRPanel is the panel's right edge: at scale 320 it is 95+335=430, where the first wire
        // ends and the output wire begins.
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
        // inc1 serves both as the row pitch and as the right margin for the value text in render.
        inc1 =scale*30.0F/320.0F;
        inc2 =2.0F*inc1;
        inc3 =3.0F*inc1;
        inc4 =4.0F*inc1;
        inc5 =5.0F*inc1;
        inc6 =inc1*6.0F;
    }

    public float getCanvasHeight(){
        return canvasHeight;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $g encoder.
    // "A" is the low limit, "B" the high limit and the comment row the tested value.
    public int getId() { return getIndex(); }
    public int getBlockId() { return getIndex(); }
    public int getRungId() { return getIndex(); }
    public float getHeight() { return getCanvasHeight(); }
    public boolean isBlocked() { return isForced(); }
    public boolean isConstantLow() { return isConstantA(); }
    public double getConstantLow() { return getConstantA(); }
    public int getLowAddress() { return getSourceIndex(); }
    public boolean isConstantHigh() { return isConstantB(); }
    public double getConstantHigh() { return getConstantB(); }
    public int getHighAddress() { return getSourceIndexB(); }
    public int getValueAddress() { return getTestIndex(); }
    public void setOutput(boolean on) { propagate(on); }
    public boolean isFirstConstant() { return isConstantA(); }
    public String getFirstTag() { return getTagA(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * The missing setters map onto the force flags: first to forceDisable (low limit), second to
     * forceHigh (high limit), third to forceLow (Test rows).
     */
    public void setFirstMissing(boolean missing) { setForceDisable(missing); }
    public boolean isSecondConstant() { return isConstantB(); }
    public String getSecondTag() { return getTagB(); }
    public void setSecondIndex(int index) { setSourceIndexB(index); }
    public void setSecondMissing(boolean missing) { setHighLogic(missing); }
    public String getThirdTag() { return getComment(); }
    public void setThirdIndex(int index) { setTestIndex(index); }
    public void setThirdMissing(boolean missing) { setLowLogic(missing); }
    public String getResultTag() { return getName(); }
    public void setResultIndex(int index) { setRow(index); }
    public void setResultMissing(boolean dim, boolean lock) { updateState(dim, lock); }
    public String getNameA() { return getName(); }
    /**
     * The getType members return variable indices, not types: A returns the output row, B the test
     * index, C the low source index and D the high source index.
     */
    public int getTypeA() { return getRowIndex(); }
    public String getNameB() { return getComment(); }
    public int getTypeB() { return getTestIndex(); }
    public boolean isPackedA() { return isConstantA(); }
    public double getValueA() { return getConstantA(); }
    public String getNameC() { return getTagA(); }
    public int getTypeC() { return getSourceIndex(); }
    public boolean isPackedB() { return isConstantB(); }
    public double getValueB() { return getConstantB(); }
    public String getNameD() { return getTagB(); }
    public int getTypeD() { return getSourceIndexB(); }
}
