/*
 * Holds the settings of a ladder comparison block labelled GRT and paints it as a bitmap. Operand
 * A always comes from a project element, while operand B comes from another project element or
 * from a fixed constant, and the block's output drives a coil icon. The constructor stores the
 * settings and calls layout, which turns the shared scale into pixel coordinates. render reads
 * those coordinates plus the live values of the referenced project elements. The output state
 * reaches the icon and the result element only through propagate, which refresh and the hide
 * setters also call.
 */
package ladder.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilSymbol;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.LadderView;

import java.io.Serializable;

public class GreaterThanElement extends LadderState implements Serializable {

    /**
     * Counts constructions of this class only. Each new block takes the current count as its
     * serial before the count rises, so the first block built gets serial 0.
     */
    public static int instanceCount = 0;
    static String symbol = "GRT";
    static String description = "Greater Than (A>B)";
    /**
     * Pixel geometry that layout recomputes from the shared scale; render reads these values but
     * never changes them.
     */
    float width, height;
    float strokeWidth;
    float wireX, wireY;
    float boxLeft, boxTop, boxRight, boxBottom;
    float symbolTextSize, labelTextSize;
    float textPadding;
    float symbolHalfWidth, symbolCenterX, symbolLabelY;
    float unitSize;
    float valueInset;
    float offsetX, labelOffset;
    float textBaseY, row2Offset, rowGap, row3Offset, row4Offset;
    float boxWidth, boxHeight;
    float iconX, bitmapTop, spacerY;
    float idTextY;

    /**
     * serial is this class's construction order, index points at the result element in the project
     * element list, and elementId is the number printed beside the left wire.
     */
    int serial;
    int index;
    int elementId;

    /**
     * When usesConstant is true, constantValue is operand B and sourceBIndex and sourceBText keep
     * whatever they held before; when it is false, constantValue is left untouched instead.
     */
    boolean usesConstant;
    double constantValue;
    CoilSymbol icon;
    String tag;
    String comment;
    String sourceBText;

    /**
     * Positions in the project element list that render looks up on every call, so each must be
     * valid whenever its operand is not hidden.
     */
    int sourceAIndex;
    int sourceBIndex;

    /**
     * A hidden operand switches render to the gray palette and skips that operand's name and
     * value; while skipUpdate is true, propagate ignores every call.
     */
    boolean pending;
    boolean hideSourceA;
    boolean hideSourceB;
    boolean skipUpdate;


public GreaterThanElement(String label, String tag, String comment, String sourceBText, boolean usesConstant, double constantValue, int sourceAIndex, int sourceBIndex, int index) {
    // Pre-incrementing the shared view counter gives the block a number one above the counter's
    // previous value, shared with every other element that uses the counter.
    elementId=++LadderView.idCounter;;
    // The icon must exist before layout runs, because layout reads icon.width to place it against
    // the right edge.
    icon = new CoilSymbol(1,label, tag);
    this.tag = tag;
    this.index = index;
    this.sourceAIndex = sourceAIndex;
    this.comment = comment;
    this.usesConstant=usesConstant;
    // Only the fields for the chosen operand B mode are written, so a block built with a constant
    // keeps sourceBIndex at 0 and sourceBText null.
    if(usesConstant){
        this.constantValue=constantValue;

    }
    else{
        this.sourceBIndex = sourceBIndex;
        this.sourceBText=sourceBText;

    }
    serial = instanceCount;
    GreaterThanElement.instanceCount += 1;
    this.layout();
    pending = false;
    hideSourceA = false;
    hideSourceB = false;
    skipUpdate = false;
}


/**
 * Paints the block into a fresh bitmap of width by height pixels, so layout must already have run
 * for the current scale. With scale 320 as an example, the box spans x 95 to 430 and y 30 to 218,
 * and the text baselines sit at 76, 106, 136, 166 and 196.
 */
public Bitmap render() {


    Paint RXpaint = new Paint();
    Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bitmap);
    int color, bgcolor, txtcolor;
    // Either operand being hidden dims the whole block: light gray wires, a dark gray fill and
    // gray text.
    if((hideSourceA==true)||(hideSourceB==true)){
        color = Color.LTGRAY;
        bgcolor = Color.DKGRAY;
        txtcolor = Color.GRAY;
    }
    else {
            // colorMode 1 draws the wires blue; any other mode draws them black.
            if(LadderState.colorMode==1)
            {
                color = Color.argb(255,0,46,255);
            }
            else {
                color = Color.BLACK;
            }
        txtcolor =Color.BLACK;
        bgcolor = Color.WHITE;
    }

    c.drawColor(bgcolor);
    RXpaint.setStyle(Paint.Style.FILL);
    RXpaint.setColor(color);
    RXpaint.setStrokeWidth(strokeWidth);
    // Draws the vertical rail at wireX over the full height, then the horizontal wire from the
    // rail to the box's right edge at wireY.
    c.drawLine(wireX, 0, wireX, height, RXpaint);
    c.drawLine(wireX, wireY, boxRight, wireY, RXpaint);

    RXpaint.setColor(color);
    // The wire from the box to the right edge, and the icon, take the wire color only while the
    // icon is on; otherwise they use the text color.
    if (!icon.isOn()) {
        RXpaint.setColor(txtcolor);
    }
    c.drawLine(boxRight, wireY, width, wireY, RXpaint);
    c.drawBitmap(icon.draw(), iconX, bitmapTop, RXpaint);

    RXpaint.setColor(color);
    RXpaint.setTextSize(symbolTextSize);
    RXpaint.setColor(txtcolor);
    String value="";
    RXpaint.setTextAlign(Paint.Align.CENTER);
    // Centers the block number halfway between the left edge and the rail, at x 20 and y 100 for
    // scale 320.
    c.drawText(elementId + "",  wireX/2, idTextY, RXpaint);

    RXpaint.setColor(color);
    // The box is filled before it is stroked, so its interior covers the wire that passes through
    // it.
    RectF rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom);
    RXpaint.setColor(bgcolor);
    RXpaint.setStyle(Paint.Style.FILL);
    c.drawRect(rectF, RXpaint);
    RXpaint.setColor(color);
    RXpaint.setStyle(Paint.Style.STROKE);
    c.drawRect(rectF, RXpaint);
    // A background-colored line erases the top border from symbolCenterX minus symbolHalfWidth to
    // symbolCenterX plus symbolHalfWidth. For scale 320 that is x 150 to 240, leaving a gap in the
    // frame for the symbol label.
    RXpaint.setColor(bgcolor);
    c.drawLine(symbolCenterX - symbolHalfWidth, boxTop, symbolCenterX + symbolHalfWidth, boxTop, RXpaint);
    RXpaint.setColor(txtcolor);
    RXpaint.setStyle(Paint.Style.FILL);
    RXpaint.setTextSize(symbolTextSize);
    RXpaint.setTextAlign(Paint.Align.CENTER);
    c.drawText(symbol, symbolCenterX, symbolLabelY, RXpaint);
    RXpaint.setTextSize(labelTextSize);
    RXpaint.setTextAlign(Paint.Align.LEFT);
    c.drawText(description, boxLeft + textPadding, textBaseY, RXpaint);
    c.drawText("Source A", boxLeft + textPadding, textBaseY + rowGap, RXpaint);
    RXpaint.setTextAlign(Paint.Align.RIGHT);
    String v = new String();
    // Operand A shows its element name on the row below the description and its value on the next
    // row. Both are right-aligned at boxRight minus rowGap, which is x 400 for scale 320.
    if(!hideSourceA)
    {
            v = LadderState.project.elements.get(sourceAIndex).getName();
            c.drawText(v, boxRight - rowGap, textBaseY + rowGap, RXpaint);
            // The data type code picks the getter: 3 reads getIntValue, 4 reads getWordValue, and
            // 5 reads getDouble formatted to four decimals, so 3.14159 prints as 3.1416.
            switch (LadderState.project.elements.get(sourceAIndex).getDataType()) {
                case 3:
                    int iv = LadderState.project.elements.get(sourceAIndex).getIntValue();
                    v = String.valueOf(iv);
                    break;
                case 5:
                    double dv = LadderState.project.elements.get(sourceAIndex).getDouble();
                    v = String.format("%.4f", dv);
                    break;
                case 4:
                    int wv = LadderState.project.elements.get(sourceAIndex).getWordValue();
                    v = String.valueOf(wv);
                    break;
                default:
                    // unknown data types show no value
                    v = "";
                    break;
            }

            c.drawText(v, boxRight - rowGap, textBaseY + row2Offset, RXpaint);
    }

    RXpaint.setTextAlign(Paint.Align.LEFT);
    c.drawText("Source B", boxLeft + textPadding, textBaseY + row3Offset, RXpaint);
    RXpaint.setTextAlign(Paint.Align.RIGHT);
  // Operand B puts its name or constant on the Source B row itself and its live value on the row
  // below.
  if(!hideSourceB){
      if (usesConstant) {
          // The constant uses the default double-to-string conversion, so 10 appears as 10.0 and
          // 2.5 as 2.5.
          v = constantValue + "";
      }
      else {
          v = LadderState.project.elements.get(sourceBIndex).getName();
      }
        c.drawText(v, boxRight - rowGap, textBaseY + row3Offset, RXpaint);

        // A constant has no element to read, so value stays empty and the last row is drawn blank;
        // an unknown data type code leaves it empty the same way.
        if (!usesConstant) {
            switch (LadderState.project.elements.get(sourceBIndex).getDataType()) {
                case 3:
                    int iv = LadderState.project.elements.get(sourceBIndex).getIntValue();
                    value = String.valueOf(iv);
                    break;
                case 5:
                    double dv = LadderState.project.elements.get(sourceBIndex).getDouble();
                    value = String.format("%.4f", dv);
                    break;
                case 4:
                    int wv = LadderState.project.elements.get(sourceBIndex).getWordValue();
                    value = String.valueOf(wv);
                    break;
                default:
                    break;
            }
        }

        c.drawText(value, boxRight - rowGap, textBaseY + row4Offset, RXpaint);
    }

    return (bitmap);
}

/**
 * Each dimension is a reference value times scale over 320, so scale 320 reproduces the reference
 * values and scale 640 doubles them. Width follows screenWidth directly, and the icon sits flush
 * with the right edge at screenWidth minus the icon width.
 */
public void layout() {

    // all dimensions are scaled relative to a 320 unit reference
    width = screenWidth;
    height = 258 * scale / 320;
    strokeWidth = 5 * scale / 320;
    iconX = screenWidth - icon.width;
    wireX = 40 * scale / 320;
    wireY = 90 * scale / 320;
    textBaseY = 76 * scale / 320;
    idTextY = 100 * scale / 320;
    bitmapTop = 30 * scale / 320;
    spacerY = 43 * scale / 320;

    symbolTextSize = 30 * scale / 320;
    labelTextSize = 22 * scale / 320;

    boxWidth = 335 * scale / 320;
    boxHeight = 188 * scale / 320;

    unitSize = 30 * scale / 320;
    boxLeft = 95 * scale / 320;
    // boxRight and boxBottom are built from boxLeft and boxTop, so these lines must follow them;
    // for scale 320 they give 430 and 218.
    boxRight = boxLeft + boxWidth;
    boxTop = unitSize;
    boxBottom = boxTop + boxHeight;
    offsetX = 100 * scale / 320;
    textPadding = 15 * scale / 320;
    symbolCenterX = boxLeft + offsetX;
    labelOffset = 10 * scale / 320;
    symbolLabelY = boxTop + labelOffset;
    symbolHalfWidth = 45 * scale / 320;

    valueInset = boxRight - offsetX;

    rowGap = 30 * scale / 320;
    // Rows are whole multiples of rowGap below textBaseY: 30, 60, 90 and 120 for scale 320.
    row2Offset = rowGap*2;
    row3Offset = rowGap*3;
    row4Offset = rowGap*4;
}

public boolean isUsesConstant() {
    return usesConstant;
}

public String getTag() {
    return tag;
}

public int getIndex() {
    return index;
}

public boolean isHideSourceA() {
    return hideSourceA;
}

public boolean isHideSourceB() {
    return hideSourceB;
}

public boolean isSkipUpdate() {
    return skipUpdate;
}

/**
 * True when either operand is hidden, which is the same test render uses to choose the gray
 * palette.
 */
public boolean isHidden() {
    return hideSourceA|hideSourceB;
}

public double getConstantValue() {
    return constantValue;
}

public int getSerial() {
    return serial;
}

public String getComment() {
    return comment;
}

public int getSourceAIndex() {
    return sourceAIndex;
}

public String getSourceBText() {
    return sourceBText;
}

public int getSourceBIndex() {
    return sourceBIndex;
}

public float getHeight() {
    return height;
}

/**
 * Dims the icon, clears its output and resets skipUpdate, whether the flag is being set or
 * cleared.
 */
public void setHideSourceA(boolean hideSourceA) {
    this.hideSourceA = hideSourceA;
    refresh(true,false);
}

public void setHideSourceB(boolean hideSourceB) {
    this.hideSourceB = hideSourceB;
    refresh(true,false);
}


/**
 * Unless skipUpdate is set, switches the icon on or off and writes the same state as the dirty
 * flag of the project element at index, which must be a valid position.
 */
public void propagate(boolean propagate){
    if(!this.skipUpdate) {
        icon.setOn(propagate);
        project.elements.get(index).setDirty(propagate);
    }

}


public void setIndex(int index) {
    this.index = index;
}

/**
 * propagate runs before skipUpdate is assigned, so the output is cleared even when this call sets
 * skipUpdate to true. b dims the icon and b2 becomes the new skipUpdate.
 */
public void refresh(boolean b,boolean b2) {
    propagate(false);
    icon.setDimmed(b);
    this.skipUpdate=b2;
}



public void setElementId(int elementId) {
    this.elementId = elementId;
}



public void setSourceAIndex(int sourceAIndex) {
    this.sourceAIndex = sourceAIndex;
}

public void setSourceBIndex(int sourceBIndex) {
    this.sourceBIndex = sourceBIndex;
}

/**
 * Reapplies the settings as the constructor does, then clears both hide flags and skipUpdate and
 * calls refresh so the icon is undimmed and its output cleared. elementId, serial and the layout
 * stay as they were.
 */
public void configure(String name, String address, String elementComment, String sourceBText, boolean constantInput, double constant, int sourceAIndex, int sourceBIndex, int selected) {
    icon.setLabel(name);
    icon.setAddress(address);
    tag=address;
    index=selected;
    this.sourceAIndex=sourceAIndex;
    comment=elementComment;
    usesConstant=constantInput;
    if(constantInput==true){
        constantValue=constant;
    }
    else{
        this.sourceBIndex=sourceBIndex;
        this.sourceBText=sourceBText;
    }
    pending = false;
    skipUpdate=false;
    hideSourceA = false;
    hideSourceB = false;
    refresh(false,false);
}

// Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $e encoder.
public int getId() { return getSerial(); }
/**
 * getId, getBlockId and getRungId all return the serial, so one construction-order number serves
 * all three.
 */
public int getBlockId() { return getSerial(); }
public int getRungId() { return getSerial(); }
public boolean isBlocked() { return isHidden(); }
public int getAddressA() { return getSourceAIndex(); }
public int getAddressB() { return getSourceBIndex(); }
public boolean isConstantB() { return isUsesConstant(); }
public double getConstantB() { return getConstantValue(); }
/**
 * setOutput goes through propagate, so it too is ignored while skipUpdate is set.
 */
public void setOutput(boolean on) { propagate(on); }
/**
 * getFirstTag returns the comment, while getResultTag returns the tag.
 */
public String getFirstTag() { return getComment(); }
public void setFirstIndex(int index) { setSourceAIndex(index); }
public void setFirstMissing(boolean missing) { setHideSourceA(missing); }
public boolean isSecondConstant() { return isUsesConstant(); }
public String getSecondTag() { return getSourceBText(); }
public void setSecondIndex(int index) { setSourceBIndex(index); }
public void setSecondMissing(boolean missing) { setHideSourceB(missing); }
public String getResultTag() { return getTag(); }
public void setResultIndex(int index) { setIndex(index); }
/**
 * Passes both flags straight to refresh, so a lock of true still clears the output before freezing
 * it.
 */
public void setResultMissing(boolean dim, boolean lock) { refresh(dim, lock); }
/**
 * In this numbering the first tag index is the result index, the second is operand A and the third
 * is operand B.
 */
public int getFirstTagIndex() { return getIndex(); }
public int getSecondTagIndex() { return getSourceAIndex(); }
public boolean isConstant() { return isUsesConstant(); }
public double getConstant() { return getConstantValue(); }
public int getThirdTagIndex() { return getSourceBIndex(); }
}
