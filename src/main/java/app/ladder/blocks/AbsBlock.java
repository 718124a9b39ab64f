/*
 * Draws an ABS instruction block of a ladder diagram into a bitmap and keeps its operands as
 * positions in the inherited project tag list, along with names and state flags. The constructor
 * and reconfigure store the operands and clear the disabled, locked and forcing flags.
 * computeLayout scales fixed reference measurements by the inherited unitSize and screenWidth.
 * render then uses those measurements, plus live tag names and values, to paint the rung, the
 * embedded CoilBlock image and the box. The short alias methods at the end expose the same fields
 * under the names other code calls.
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

import app.ladder.TagRef;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Ladder block for the ABS (absolute value) instruction.
 */
public class AbsBlock extends LadderState implements Serializable {

    /**
     * Shared by every AbsBlock; each constructor copies it into previousInstanceCount before
     * adding one, so the first block gets 0 and the second gets 1.
     */
    static public int instanceCount = 0;
    static String title = "Absolute Value |x|";
    static String opcode = "ABS";
    /**
     * Taken from the counter shared through LadderElement and drawn as the number left of the box;
     * setInstanceId can replace it afterwards.
     */
    int instanceId = ++LadderElement.idCounter;
    /**
     * Drawn at (bitmapLeft, bitmapTop) only while visible; its active state also decides the rung
     * colour in render.
     */
    public CoilBlock image;
    /**
     * When set, render switches to the grey palette and skips the Source A name and value;
     * destLocked does the same for the Dest rows.
     */
    boolean disabled;
    boolean destLocked;
    boolean visible;
    boolean forcing;
    int previousInstanceCount;
    String sourceName;
    /**
     * Used by render as a direct index into project.tags whenever disabled is false, so it must
     * then be in range.
     */
    int sourceIndex;
    String tag;
    int level;
    String comment;
    /**
     * Used by render as a direct index into project.tags whenever destLocked is false.
     */
    int destinationIndex;
    /**
     * Layout measurements, scaled from a 320-unit reference
     */
    float viewWidth;
    float viewHeight;
    float rightMargin;
    float strokeWidth;
    float centerX;
    float lineY;
    float bitmapLeft;
    float bitmapTop;
    float rightEdgeX;
    float textBaseY;
    float labelTextSize;
    float smallTextSize;
    /**
     * * Border and rectangle * *
     */
    float bodyWidth;
    float boxHeight;
    float rowHeight;
    float sideMargin;
    float boxTop;
    float boxLeft;
    float boxRight;
    float boxBottom;
    float symbolWidth;
    float labelGap;
    float symbolCenterX;
    float symbolTextY;
    float symbolHalfWidth;
    float textInset;
    float labelX;
    float lineSpacing;
    float secondRowOffset;
    float thirdRowOffset;
    float fourthRowOffset;
    float idTextY;

    public AbsBlock(String imageLabel, String tag, String source, String comment,
                    int sourceIndex, int level, int destinationIndex, boolean visible) {
        this.image = new CoilBlock(0, imageLabel, tag);
        this.tag = tag;
        // target is initialised at its declaration further down, and Java runs field initialisers
        // before the constructor body, so it is not null here.
        target.set(this.tag);
        this.level = level;
        this.sourceIndex = sourceIndex;
        this.sourceName = source;
        this.comment = comment;
        this.destinationIndex = destinationIndex;
        previousInstanceCount = instanceCount;
        instanceCount = instanceCount + 1;

        // Every drawing coordinate is 0 until this runs, and it reads unitSize and screenWidth, so
        // those must be set before a block is built.
        computeLayout();
        this.visible = visible;
        disabled = false;
        forcing = false;
        destLocked = false;
    }

    /**
     * Allocates a new bitmap on every call, viewWidth by viewHeight rounded to whole pixels, and
     * returns it without caching.
     */
    public Bitmap render() {
        Paint p = new Paint();
        Bitmap canvas = Bitmap.createBitmap(Math.round(viewWidth), Math.round(viewHeight), Config.ARGB_8888);

        Canvas c = new Canvas(canvas);

        int fgColor;
        int bgColor;
        int blockFgColor;
        // The non-short-circuit | checks both flags; either one greys the whole block.
        if (disabled | destLocked) {
            bgColor = Color.DKGRAY;
            fgColor = Color.LTGRAY;
            blockFgColor = Color.GRAY;
        } else {
            // Only colorMode 1 gives the blue foreground; any other value keeps black.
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
        c.drawLine(centerX, 0, centerX, viewHeight, p);    // Feed line
        // Overwriting fgColor as well as the paint means the right leg and the box outline drawn
        // later also take blockFgColor, not just the left leg.
        if (!image.isActive() && visible ) {
            p.setColor(blockFgColor);
            fgColor = blockFgColor;
        }
        // The leg at lineY runs from the feed line to the box's right edge; the box fill painted
        // afterwards covers the part inside the box.
        c.drawLine(centerX, lineY, boxRight, lineY, p);    // Left leg
        p.setColor(fgColor);
        c.drawLine(boxRight, lineY, viewWidth, lineY, p);    // Right leg

        // Draw box image
        if (visible) {
            c.drawBitmap(image.draw(), bitmapLeft, bitmapTop, p);
        }
        p.setTextSize(labelTextSize);
        p.setColor(blockFgColor);
        p.setTextAlign(Align.CENTER);
        // The instance number is centred halfway between the left edge and the feed line.
        c.drawText("" + instanceId, centerX / 2, idTextY, p);

        p.setColor(fgColor);

        RectF mainRectangle = new RectF(boxLeft, boxTop, boxRight, boxBottom);

        // Fill inside of rectangle with background color
        p.setColor(bgColor);
        p.setStyle(Style.FILL);
        c.drawRect(mainRectangle, p);
        p.setColor(fgColor);
        p.setStyle(Style.STROKE);
        c.drawRect(mainRectangle, p);

        // Erase part of the top border behind the opcode
        p.setColor(bgColor);

        // The paint is still STROKE with strokeWidth, so this background-coloured line cuts a gap
        // of twice symbolHalfWidth into the top border where the opcode is written.
        c.drawLine(symbolCenterX - symbolHalfWidth, boxTop, symbolCenterX + symbolHalfWidth, boxTop, p);

        p.setColor(blockFgColor);
        p.setStyle(Style.FILL);

        // Draw block title and opcode
        p.setTextSize(labelTextSize);
        p.setTextAlign(Align.CENTER);
        c.drawText(opcode, symbolCenterX, symbolTextY, p);

        p.setTextSize(smallTextSize);
        p.setTextAlign(Align.LEFT);
        c.drawText(title, boxLeft + textInset, textBaseY, p);

        // Text rows step down by lineSpacing from textBaseY; at unitSize 320 the title sits at y
        // 76, Source A name at 106, its value at 136, Dest name at 166 and its value at 196, all
        // above boxBottom 218.
        c.drawText("Source A:", boxLeft + textInset, textBaseY + lineSpacing, p);


        String value = new String();
        String name = new String();

        if (!disabled) {
            name = project.tags.get(sourceIndex).getName();

            p.setTextAlign(Align.RIGHT);
            c.drawText(name, boxRight - lineSpacing, textBaseY + lineSpacing, p);
            // Type codes 3, 4 and 5 print getIntValue, getWordValue and a two-decimal float; any
            // other type leaves value empty, so only the name shows.
            switch (project.tags.get(sourceIndex).getType()) {
                case 3: {
                    value = String.valueOf(project.tags.get(sourceIndex).getIntValue());
                    break;
                }
                case 4: {
                    value = String.valueOf(project.tags.get(sourceIndex).getWordValue());
                    break;
                }
                case 5: {
                    value = String.format("%.2f", project.tags.get(sourceIndex).getFloatValue());
                    break;
                }
                default:
                    break;
            }
            c.drawText(value, boxRight - lineSpacing, textBaseY + secondRowOffset, p);
        }

        p.setTextAlign(Align.LEFT);
        c.drawText("Dest:", boxLeft + textInset, textBaseY + thirdRowOffset, p);

        p.setTextAlign(Align.RIGHT);
        if (!destLocked) {
            c.drawText(project.tags.get(destinationIndex).getName(), boxRight - lineSpacing, textBaseY + thirdRowOffset, p);
            // Cleared so that the source value is not reprinted when the destination type matches
            // no case.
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
                    // The destination float is printed with four decimals, while the source above
                    // uses two.
                    value = String.format("%.4f", project.tags.get(destinationIndex).getFloatValue());
                    break;
                }
                default:
                    break;
            }
            c.drawText(value, boxRight - lineSpacing, textBaseY + fourthRowOffset, p);
        }
        return canvas;
    }

    /**
     * Each measurement is reference units times unitSize divided by 320, so unitSize 320 yields
     * the reference numbers and 640 doubles them; only viewWidth follows screenWidth.
     */
    public void computeLayout() {
        float scale = unitSize;
        viewWidth = screenWidth;
        viewHeight = (scale * 258) / 320;
        strokeWidth = (scale * 5) / 320;

        rightMargin = (50 * scale) / 320;

        // With unitSize 320 and screenWidth 1080, rightEdgeX is 1030, boxLeft 695 and boxRight
        // 1030, so the box is wider than the 320-unit reference.
        rightEdgeX = viewWidth - rightMargin;
        centerX = (scale * 40) / 320;

        lineY = (scale * 90) / 320;
        textBaseY = (scale * 76) / 320;
        idTextY = (scale * 100) / 320;
        bitmapTop = (scale * 30) / 320;
        bitmapLeft= (scale * 43) / 320;
        
        labelTextSize = (scale * 30) / 320;

        smallTextSize = (scale * 22) / 320;

        bodyWidth = (scale * 335) / 320;
        boxHeight = (scale * 188) / 320;
        rowHeight = (scale * 30) / 320;

        boxTop = rowHeight;

        // sideMargin is never assigned, so it stays 0
        boxLeft = rightEdgeX - sideMargin - bodyWidth;
        boxRight = rightEdgeX - sideMargin;

        // With the same numbers the box spans y 30 to 218, leaving 40 units of the 258-high view
        // below it.
        boxBottom = boxTop + boxHeight;

        symbolWidth = (scale * 100) / 320;

        labelGap = (scale * 10) / 320;
        // At unitSize 320 the opcode is centred at x 795, and the gap erased in the top border
        // runs from 750 to 840.
        symbolCenterX = boxLeft + symbolWidth;

        symbolTextY = boxTop + labelGap;
        symbolHalfWidth = (scale * 45) / 320;
        textInset = (scale * 15) / 320;
        labelX = boxRight - symbolWidth;

        lineSpacing = (scale * 30) / 320;
        secondRowOffset = 2 * lineSpacing;
        thirdRowOffset = 3 * lineSpacing;
        fourthRowOffset = 4 * lineSpacing;
    }

    public String getComment() {
        return comment;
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
        return disabled | destLocked;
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

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    public int getPreviousInstanceCount() {
        return previousInstanceCount;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceIndex() {
        return sourceIndex;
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

    public void setDestIndex(int destinationIndex) {
        this.destinationIndex = destinationIndex;
    }

    /**
     * Same steps as setDisabled, but for a missing destination.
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

    /**
     * Once forcing has cleared visible, a later call with false does not restore it; only the
     * constructor or reconfigure set visible again.
     */
    public void setForcing(boolean forcing) {
        refreshImage(false);
        this.forcing = forcing;
        visible = visible && !forcing;
    }

    /**
     * Sets the coil's input and powered state to the same value.
     */
    public void refreshImage(boolean mLineIsEnergized) {
        image.setInputOn(mLineIsEnergized);
        image.setPowered(mLineIsEnergized);
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * The second argument becomes the enable tag and the image's tag name, and the third becomes
     * sourceName. All flags are cleared and the image is re-enabled, but the layout and instance
     * counters stay as they were.
     */
    public void reconfigure(String imageLabel, String sourceName, String name1, String comment, int sourceIndex,
                            int level, int destinationIndex, boolean visible) {
        image.setLabel(imageLabel);
        image.setTagName(sourceName);
        this.tag = sourceName;
        target.set(this.tag);
        this.level = level;
        this.comment = comment;
        this.destinationIndex = destinationIndex;
        this.sourceIndex = sourceIndex;
        this.sourceName = name1;
        this.visible = visible;
        disabled = false;
        forcing = false;
        destLocked = false;
        image.setDisabled(false);
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $D encoder.
    // Operands: source (sourceName/sourceIndex), result = destination (comment/destinationIndex),
    // enable = tag/level, drawn while visible.
    public TagRef target = new TagRef();
    /**
     * getId, getBlockId and getElementIndex all return the zero-based creation order, not
     * instanceId.
     */
    public int getId() { return getPreviousInstanceCount(); }
    public int getBlockId() { return getPreviousInstanceCount(); }
    public int getElementIndex() { return getPreviousInstanceCount(); }
    public float getHeight() { return getViewHeight(); }
    public boolean isBlocked() { return isInactive(); }
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getLevel(); }
    /**
     * Drives the coil through refreshImage without changing any stored flag.
     */
    public void setEnabled(boolean on) { refreshImage(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public String getFirstTag() { return getSourceName(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * The missing-operand setters map to setDisabled, setDestLocked and setForcing, so a missing
     * extra tag hides the coil instead of greying the block.
     */
    public void setFirstMissing(boolean missing) { setDisabled(missing); }
    public String getResultTag() { return getComment(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestLocked(missing); }
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getTag(); }
    public void setExtraIndex(int index) { setLevel(index); }
    public void setExtraMissing(boolean missing) { setForcing(missing); }
    /**
     * hasEnable, hasExtraTag and hasTarget all report the visible flag.
     */
    public boolean hasTarget() { return isVisible(); }
    public String getSourceAAddress() { return getSourceName(); }
    public int getSourceAProgramIndex() { return getSourceIndex(); }
    /**
     * The Source B names return the comment and the destination index.
     */
    public String getSourceBAddress() { return getComment(); }
    public int getSourceBProgramIndex() { return getDestIndex(); }
}
