/*
 * Draws an ADD instruction block of a ladder diagram into a bitmap and keeps its operands: Source
 * A as a tag-list position, Source B either as a tag position and name or as a double constant, a
 * destination position, and an enable tag with level. The constructor and reconfigure store these
 * values, choose the Source B form with sourceBIsConstant and clear the disabled, locked and
 * forcing flags. computeLayout scales fixed reference measurements by the inherited unitSize and
 * screenWidth. render uses those measurements, plus live values read from the inherited project
 * tags, to paint the rung, the CoilBlock image and a six-row box. Each of the three lock flags
 * greys the whole block and hides its own operand's rows.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class AddBlock extends LadderState implements Serializable {

    /**
     * Shared by every AddBlock; each constructor copies it into previousInstanceCount before
     * adding one, so blocks are numbered 0, 1, 2 in creation order.
     */
    public static int instanceCount = 0;
    static String title = "Add (A+B)";
    static String opcode = "ADD";
    CoilBlock image;
    /**
     * Taken from the counter shared through LadderElement and drawn as the number left of the box.
     */
    int instanceId = ++LadderElement.idCounter;
    boolean disabled;
    /**
     * Hides both Source B rows in render and, like disabled and destLocked, switches the block to
     * the grey palette.
     */
    boolean sourceBLocked;
    boolean destLocked;
    boolean visible;
    boolean forcing;
    int previousInstanceCount;
    String comment;
    /**
     * Used by render as a direct index into project.tags whenever disabled is false.
     */
    int sourceAIndex;
    int sourceBIndex;
    int level;
    int destinationIndex;
    String tag;
    String label;
    /**
     * Read only while sourceBIsConstant is true; otherwise sourceBIndex and sourceBName describe
     * Source B.
     */
    double constantB;
    boolean sourceBIsConstant;
    String sourceBName;

    /**
     * Layout measurements, scaled from a 320-unit reference
     */
    float viewWidth;
    float viewHeight;

    float rightMargin;
    float strokeWidth;
    float centerX;
    float bitmapTop;
    float bitmapX;
    float bitmapY;
    float rightEdgeX;
    /**
     * Title baseline; the later text rows are placed at multiples of lineSpacing below it.
     */
    float textBaseY;
    float labelTextSize;
    float smallTextSize;

    /**
     * * Border and rectangle * *
     */
    float bodyWidth;
    float boxHeight;

    // one row height
    float boxTop;
    float sideMargin;

    float boxLeft;
    float boxRight;
    float boxTopEdge;
    float boxBottom;
    float symbolWidth;
    float labelGap;
    float symbolCenterX;
    float symbolTextY;
    float symbolHalfWidth;
    float textInset;
    float labelX;

    //one row
    float lineSpacing;
    float secondRowOffset;
    float thirdRowOffset;
    float fourthRowOffset;
    float fifthRowOffset;
    float sixthRowOffset;

    float idTextY;

    public AddBlock(String imageLabel, String tag, String comment,
                     String sourceBName, String label, boolean sourceBIsConstant, double constantB,
                     int sourceAIndex, int sourceBIndex, int level,
                     int destinationIndex, boolean visible) {

        this.image = new CoilBlock(0, imageLabel, tag);
        this.tag = tag;
        this.level = level;
        this.sourceAIndex = sourceAIndex;
        this.comment = comment;
        this.label = label;
        this.destinationIndex = destinationIndex;
        this.sourceBIsConstant = sourceBIsConstant;
        // When B is a constant, the tag index and name keep their defaults, 0 and null. When B is
        // a tag, the constant stays 0.0.
        if (sourceBIsConstant) {
            this.constantB = constantB;
        } else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;
        }

        previousInstanceCount = instanceCount;
        instanceCount = instanceCount + 1;

        // Every drawing coordinate stays 0 until this runs, so unitSize and screenWidth must be
        // set before construction.
        computeLayout();
        this.visible = visible;
        disabled = false;
        sourceBLocked = false;
        forcing = false;
        destLocked = false;
    }

    /**
     * Refreshes the image before storing the flag, and also hides the image when forcing is set.
     */
    public void setForcing(boolean forcing) {
        refreshImage(false);
        this.forcing = forcing;
        // A later call with false leaves visible false until reconfigure assigns it again.
        if (forcing) {
            visible = false;
        }
    }

    /**
     * Sets the coil's input and powered state to the same value.
     */
    public void refreshImage(boolean mLineIsEnergized) {
        image.setInputOn(mLineIsEnergized);
        image.setPowered(mLineIsEnergized);
    }

    public void setSourceAIndex(int sourceAIndex) {
        this.sourceAIndex = sourceAIndex;
    }

    public void setSourceBIndex(int sourceBIndex) {
        this.sourceBIndex = sourceBIndex;
    }

    public void reconfigure(String imageLabel, String sourceName, String comment,
                            String sourceBName, String label, boolean sourceBIsConstant, double constantB,
                            int sourceAIndex, int sourceBIndex, int level,
                            int destinationIndex, boolean visible) {
        image.setLabel(imageLabel);
        // The second argument becomes both the enable tag and the image's tag name.
        image.setTagName(sourceName);
        this.tag = sourceName;
        this.level = level;
        this.label = label;
        this.destinationIndex = destinationIndex;
        this.sourceAIndex = sourceAIndex;
        this.comment = comment;
        this.sourceBIsConstant = sourceBIsConstant;
        // The branch not taken keeps what the earlier configuration stored, so switching to a
        // constant leaves the old tag index and name in place.
        if (sourceBIsConstant) {
            this.constantB = constantB;
        } else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;
        }

        this.visible = visible;
        disabled = false;
        sourceBLocked = false;
        forcing = false;
        destLocked = false;
        // Clears the image's disabled state to match the flags reset above; the layout and
        // counters are left as they were.
        image.setDisabled(false);
    }

    /**
     * Allocates and returns a new bitmap of viewWidth by viewHeight on every call, so
     * computeLayout must already have run.
     */
    public Bitmap render() {
        Paint p = new Paint();
        Bitmap canvas = Bitmap.createBitmap(Math.round(viewWidth), Math.round(viewHeight), Config.ARGB_8888);

        Canvas c = new Canvas(canvas);

        int fgColor;
        int bgColor;
        int blockFgColor;
        // The non-short-circuit | checks all three flags; any one of them greys the whole block.
        if (disabled | sourceBLocked | destLocked) {
            bgColor = Color.DKGRAY;
            fgColor = Color.LTGRAY;
            blockFgColor = Color.GRAY;
        } else {
            // Only colorMode 1 gives the blue foreground.
            if (colorMode == 1) {
                fgColor = Color.argb(255, 0, 46, 255);
            } else
                fgColor = Color.BLACK;
            bgColor = Color.WHITE;
            blockFgColor = Color.BLACK;
        }
        c.drawColor(bgColor);

        // Draw feed line
        p.setStyle(Style.FILL);

        p.setColor(fgColor);
        p.setStrokeWidth(strokeWidth);
        c.drawLine(centerX, 0, centerX, viewHeight, p); // Feed line

        // fgColor is overwritten too, so an inactive coil on a visible block also recolours the
        // right leg and the box outline.
        if (!image.isActive() && visible) {
            p.setColor(blockFgColor);
            fgColor = blockFgColor;
        }
        // The rung runs at y bitmapTop (90 reference units); the image itself is placed at
        // bitmapX, bitmapY.
        c.drawLine(centerX, bitmapTop, boxRight, bitmapTop, p);

        p.setColor(fgColor);
        c.drawLine(boxRight, bitmapTop, viewWidth, bitmapTop, p); // Right leg

        // Draw box image
        if (visible) {
            c.drawBitmap(image.draw(), bitmapX, bitmapY, p);
        }

        p.setTextSize(labelTextSize);
        p.setColor(blockFgColor);
        p.setTextAlign(Align.CENTER);
        c.drawText("" + instanceId, centerX / 2, idTextY, p);

        p.setColor(fgColor);

        RectF mainRectangle = new RectF(boxLeft, boxTopEdge, boxRight, boxBottom);

        // Fill inside of rectangle with background color
        p.setColor(bgColor);
        p.setStyle(Style.FILL);
        c.drawRect(mainRectangle, p);

        p.setColor(fgColor);
        p.setStyle(Style.STROKE);
        c.drawRect(mainRectangle, p);

        // Erase part of the top border behind the opcode
        p.setColor(bgColor);

        // The paint is still STROKE at strokeWidth, so this background-coloured line opens a gap
        // in the top border for the opcode.
        c.drawLine(symbolCenterX - symbolHalfWidth, boxTopEdge, symbolCenterX + symbolHalfWidth, boxTopEdge, p);

        p.setColor(blockFgColor);
        p.setStyle(Style.FILL);

        // Draw block title and opcode
        p.setTextSize(labelTextSize);
        p.setTextAlign(Align.CENTER);
        c.drawText(opcode, symbolCenterX, symbolTextY, p);

        p.setTextSize(smallTextSize);
        p.setTextAlign(Align.LEFT);
        c.drawText(title, boxLeft + textInset, textBaseY, p);

        // At unitSize 320 the rows fall at y 76 (title), 106 and 136 (Source A), 166 and 196
        // (Source B), and 226 and 256 (Dest), all above boxBottom 280.
        c.drawText("Source A:", boxLeft + textInset, textBaseY + lineSpacing, p);


        String value = new String();
        String name = new String();

        if (!disabled) {
            name = project.tags.get(sourceAIndex).getName();

            p.setTextAlign(Align.RIGHT);
            c.drawText(name, boxRight - lineSpacing, textBaseY + lineSpacing, p);
            // Types 3, 4 and 5 print an int, a word or a four-decimal float; any other type leaves
            // value empty.
            switch (project.tags.get(sourceAIndex).getType()) {
                case 3: {
                    value = String.valueOf(project.tags.get(sourceAIndex).getIntValue());
                    break;
                }
                case 4: {
                    value = String.valueOf(project.tags.get(sourceAIndex).getWordValue());
                    break;
                }
                case 5: {
                    value = String.format("%.4f", project.tags.get(sourceAIndex).getFloatValue());
                    break;
                }
                default:
                    break;
            }
            c.drawText(value, boxRight - lineSpacing, textBaseY + secondRowOffset, p);
        }

        p.setTextAlign(Align.LEFT);
        c.drawText("Source B:", boxLeft + textInset, textBaseY + thirdRowOffset, p);

        p.setTextAlign(Align.RIGHT);
        // Cleared so that a constant B, or a B tag whose type matches no case, prints an empty
        // value row instead of repeating Source A's value.
        value = "";

        if (!sourceBLocked) {

            if (sourceBIsConstant) {
                // The constant goes on the name row as a concatenated double, so 2 prints as 2.0,
                // and the value row below stays empty.
                c.drawText("" + constantB, boxRight - lineSpacing, textBaseY + thirdRowOffset, p);

            } else {
                // sourceBIndex must be a valid index into project.tags here, because the list is
                // read without a check.
                c.drawText(project.tags.get(sourceBIndex).getName(), boxRight - lineSpacing, textBaseY + thirdRowOffset, p);
                switch (project.tags.get(sourceBIndex).getType()) {
                    case 3: {
                        value = String.valueOf(project.tags.get(sourceBIndex).getIntValue());
                        break;
                    }
                    case 4: {
                        value = String.valueOf(project.tags.get(sourceBIndex).getWordValue());
                        break;
                    }
                    case 5: {
                        value = String.format("%.4f", project.tags.get(sourceBIndex).getFloatValue());
                        break;
                    }
                    default:
                        break;
                }
            }
            c.drawText(value, boxRight - lineSpacing, textBaseY + fourthRowOffset, p);
        }

        p.setTextAlign(Align.LEFT);
        c.drawText("Dest:", boxLeft + textInset, textBaseY + fifthRowOffset, p);

        p.setTextAlign(Align.RIGHT);
        if (!destLocked) {
            c.drawText(project.tags.get(destinationIndex).getName(), boxRight - lineSpacing, textBaseY + fifthRowOffset, p);
            // Cleared again so that Source B's value does not carry over to Dest.
            value = "";
            switch (project.tags.get(destinationIndex).getType()) {
                case 3: {
                    value = String.valueOf(project.tags.get(destinationIndex).getIntValue());
                    break;
                }
                case 4: {
                    value = String.valueOf(project.tags.get(destinationIndex).getWordValue());
                    break;
                }
                case 5: {
                    value = String.format("%.4f", project.tags.get(destinationIndex).getFloatValue());
                    break;
                }
                default:
                    break;
            }
            c.drawText(value, boxRight - lineSpacing, textBaseY + sixthRowOffset, p);
        }
        return canvas;
    }

    /**
     * With unitSize 320 and screenWidth 1080, rightEdgeX is 1030, boxLeft 695 and boxRight 1030,
     * and the box spans y 30 to 280 inside a 320-high view.
     */
    public void computeLayout() {
        float scale = unitSize;
        viewWidth = screenWidth;
        // viewHeight always equals unitSize, because the reference height is the full 320 units.
        viewHeight = (scale * 320) / 320;
        strokeWidth = (scale * 5) / 320;

        rightMargin = (50 * scale) / 320;

        rightEdgeX = viewWidth - rightMargin;
        centerX = (scale * 40) / 320;

        bitmapTop = (scale * 90) / 320;
        textBaseY = (scale * 76) / 320;
        idTextY = (scale * 100) / 320;
        bitmapY = (scale * 30) / 320;
        bitmapX = (scale * 43) / 320;

        labelTextSize = (scale * 30) / 320;

        smallTextSize = (scale * 22) / 320;

        bodyWidth = (scale * 335) / 320;
        boxHeight = (scale * 250) / 320;
        boxTop = (scale * 30) / 320;

        // sideMargin is never assigned, so it stays 0
        boxLeft = rightEdgeX - sideMargin - bodyWidth;
        boxRight = rightEdgeX - sideMargin;

        // render uses boxTopEdge for the rectangle and the border gap; it always equals boxTop.
        boxTopEdge = boxTop;
        boxBottom = boxTop + boxHeight;

        symbolWidth = (scale * 100) / 320;
        textInset = (scale * 15) / 320;
        labelGap = (scale * 10) / 320;
        // At unitSize 320 the opcode is centred at x 795, so the border gap runs from 750 to 840.
        symbolCenterX = boxLeft + symbolWidth;
        symbolTextY = boxTop + labelGap;
        symbolHalfWidth = (scale * 45) / 320;
        labelX = boxRight - symbolWidth;

        lineSpacing = (scale * 30) / 320;
        secondRowOffset = 2 * lineSpacing;
        thirdRowOffset = 3 * lineSpacing;
        fourthRowOffset = 4 * lineSpacing;
        fifthRowOffset = 5 * lineSpacing;
        sixthRowOffset = 6 * lineSpacing;

    }

    public boolean isSourceBConstant() {
        return sourceBIsConstant;
    }

    public String getLabel() {
        return label;
    }

    public int getDestIndex() {
        return destinationIndex;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Matches the condition that makes render use the grey palette.
     */
    public boolean isInactive() {
        return disabled | sourceBLocked | destLocked;
    }

    public boolean isSourceBLocked() {
        return sourceBLocked;
    }

    public boolean isDestLocked() {
        return destLocked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isForcing() {
        return forcing;
    }

    public double getConstantB() {
        return constantB;
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    public int getPreviousInstanceCount() {
        return previousInstanceCount;
    }

    public String getComment() {
        return comment;
    }

    public int getSourceAIndex() {
        return sourceAIndex;
    }

    public String getSourceBName() {
        return sourceBName;
    }

    public int getSourceBIndex() {
        return sourceBIndex;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    /**
     * Switches off the coil's input and power before marking the image disabled.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        refreshImage(false);
        image.setDisabled(disabled);
    }

    /**
     * Same steps for a missing Source B; the flag also hides a constant B.
     */
    public void setSourceBLocked(boolean sourceBLocked) {
        this.sourceBLocked = sourceBLocked;
        refreshImage(false);
        image.setDisabled(sourceBLocked);
    }

    public void setDestIndex(int destinationIndex) {
        this.destinationIndex = destinationIndex;
    }

    /**
     * Same steps for a missing destination.
     */
    public void setDestLocked(boolean destLocked) {
        this.destLocked = destLocked;
        refreshImage(false);
        image.setDisabled(destLocked);
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $u encoder.
    // Operands: A (comment/sourceAIndex), B (sourceBName/sourceBIndex or constantB), result =
    // destination (label/destinationIndex), enable = tag/level, drawn while visible.
    public int getId() { return getPreviousInstanceCount(); }
    public int getBlockId() { return getPreviousInstanceCount(); }
    public int getRungId() { return getPreviousInstanceCount(); }
    public float getHeight() { return getViewHeight(); }
    public boolean isBlocked() { return isInactive(); }
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getLevel(); }
    /**
     * Drives the coil through refreshImage without changing any stored flag.
     */
    public void setEnabled(boolean on) { refreshImage(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceAIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    /**
     * isConstantB, isSecondConstant and isConstant all report the same flag.
     */
    public boolean isConstantB() { return isSourceBConstant(); }
    public String getFirstTag() { return getComment(); }
    public void setFirstIndex(int index) { setSourceAIndex(index); }
    /**
     * The missing-operand setters map first to disabled, second to sourceBLocked, result to
     * destLocked and extra to setForcing, so a missing extra tag hides the coil instead of greying
     * the block.
     */
    public void setFirstMissing(boolean missing) { setDisabled(missing); }
    public boolean isSecondConstant() { return isSourceBConstant(); }
    public String getSecondTag() { return getSourceBName(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    public void setSecondMissing(boolean missing) { setSourceBLocked(missing); }
    public String getResultTag() { return getLabel(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestLocked(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getTag(); }
    public void setExtraIndex(int index) { setLevel(index); }
    public void setExtraMissing(boolean missing) { setForcing(missing); }
    /**
     * hasFirstTag reports visible, and the numbered tag indexes run enable level, Source A, Source
     * B, then destination.
     */
    public boolean hasFirstTag() { return isVisible(); }
    public int getFirstTagIndex() { return getLevel(); }
    public int getSecondTagIndex() { return getSourceAIndex(); }
    public boolean isConstant() { return isSourceBConstant(); }
    public double getConstant() { return getConstantB(); }
    public int getThirdTagIndex() { return getSourceBIndex(); }
    public int getFourthTagIndex() { return getDestIndex(); }
}
