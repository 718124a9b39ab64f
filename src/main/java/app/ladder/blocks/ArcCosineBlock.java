/*
 * Draws one ACS function block of a ladder rung into a bitmap and keeps the indexes of its source
 * and destination variables plus an enable tag. The constructor stores the operands, numbers the
 * instance from two counters and calls layout(), which derives every drawing size from the
 * inherited displaySize and screenWidth. render() then uses those sizes and reads each operand's
 * current name and value from project.variables. The selected, hidden and disabled flags are set
 * through the alias methods at the end, which map source, result and extra operands onto them. No
 * arithmetic on the operand values happens here; the block only shows them.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ladder.TagRef;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Extends LadderState for the colorMode, displaySize, screenWidth and project fields it reads
 * without declaring them.
 */
public class ArcCosineBlock extends LadderState implements Serializable {

    // Layout dimensions, scaled from a 320-unit reference size
    float
            strokeWidth,
            textSize,
            smallTextSize,
            indexY,
            textPadding,
            textY,
            textIndent,
            imageY,
            imageX,
            wireY,
            usableWidth,
            rectLeft,
            rectRight,
            rectTop,
            rectBottom,
            wideOffset,
            canvasWidth,
            innerRight,
            portX,
            labelX,
            labelGap,
            halfSlot,
            canvasHeight,
            labelY,
            portOffset,
            widthOffset,
            rightMargin,
            row2Offset,
            row3Offset,
            row4Offset,
            boxHeight,
            cellHeight;
    /**
     * Fixed text shared by every instance: shortLabel is centered in the gap cut into the top
     * border, and title is the first text row inside the box.
     */
    static String shortLabel = "ACS", title = "Arc Cosine acos(x)";
    /**
     * Counts constructions of this class; each constructor copies the count into previousCount
     * before incrementing, so the first block gets 0 and the next 1, and reset() leaves it alone.
     */
    public static int instanceCount;
    /**
     * Small contact symbol drawn at (imageX, imageY) while visible; its active state picks the
     * wire color, and its disabled flag follows selected and hidden.
     */
    public CoilBlock symbol;
    /**
     * selected grays the block and hides the source rows, hidden grays it and hides the
     * destination rows, and disabled goes with visible being cleared; reset() sets all three back
     * to false.
     */
    boolean visible, selected, disabled, hidden;
    /**
     * Pre-increments the shared LadderElement counter, so each new element drawing from it gets a
     * distinct number; render prints it left of the rail, and setInstanceId can renumber it.
     */
    int instanceId = ++LadderElement.idCounter;
    /**
     * sourceIndex and destIndex index project.variables during rendering, value holds the enable
     * operand's index set through setExtraIndex, and previousCount is the creation ordinal.
     */
    int value, sourceIndex, previousCount, destIndex;
    /**
     * sourceName and description are the source and destination tag names; key is the enable tag
     * also stored in inputRef.
     */
    String sourceName, description, key;

    /**
     * Field initializers, including inputRef declared near the end of the class, run before this
     * body, so inputRef.set is never called on null here.
     */
    public ArcCosineBlock(String label, String tag, String srcName, String desc, int srcIdx, int v, int dstIdx, boolean vis) {
        symbol = new CoilBlock(0.0F, label, tag);
        key = tag;
        inputRef.set(key);
        value = v;
        sourceIndex = srcIdx;
        sourceName = srcName;
        description = desc;
        destIndex = dstIdx;
        // Copy before incrementing: with two blocks already built, this one gets previousCount 2
        // and leaves instanceCount at 3.
        previousCount = instanceCount;
        instanceCount++;

        // layout() has to run before render(), which sizes the bitmap from canvasWidth and
        // canvasHeight.
        layout();
        visible = vis;
        selected = false;
        disabled = false;
        hidden = false;
    }

    /**
     * Builds a new ARGB bitmap on every call, so the caller owns each result; operand names and
     * values are read from project.variables at draw time.
     */
    public Bitmap render() {
        Paint paint = new Paint();
        Bitmap rungBitmap = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rungBitmap);

        int borderColor, bgColor, textColor, linkColor;
        // Set background and border colors based on selection or hidden state
        if (selected || hidden) {
            bgColor = Color.DKGRAY;
            borderColor = Color.LTGRAY;
            linkColor = Color.LTGRAY;
            textColor = Color.GRAY;
        } else {
            bgColor = Color.WHITE;
            // colorMode 1 draws border and wires blue and any other value black; either flagged
            // operand above overrides this with the gray palette.
            if (colorMode == 1) {
                borderColor = Color.argb(255, 0, 46, 255);
                linkColor = Color.argb(255, 0, 46, 255);
            } else {
                borderColor = Color.BLACK;
                linkColor = Color.BLACK;
            }
            textColor = Color.BLACK;
        }

        // Fill the canvas with the background color
        canvas.drawColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        // Draw the left rail line
        canvas.drawLine(portX, 0, portX, canvasHeight, paint);
        // If symbol is not active and visible, use appropriate color for contact link
        if (!symbol.isActive() && visible) {
            // When the contact is not active and is drawn, both wire segments fall back to
            // textColor; an active contact keeps the palette's border color on them.
            paint.setColor(textColor);
            linkColor = textColor;
        }
        // Draw the horizontal line from the left rail to the right edge of the box
        canvas.drawLine(portX, wireY, rectRight, wireY, paint);
        paint.setColor(linkColor);
        // Draw the horizontal line from the right edge of the box to the right edge of the canvas
        canvas.drawLine(rectRight, wireY, canvasWidth, wireY, paint);
        // Draw the symbol if element is visible
        if (visible) {
            canvas.drawBitmap(symbol.draw(), imageX, imageY, paint);
        }
        // Draw the element number beside the left rail
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centered halfway between the canvas edge and the rail, at indexY just below the wire.
        canvas.drawText("" + instanceId, portX / 2, indexY, paint);
        paint.setColor(linkColor);
        RectF timerRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        // Draw the background rectangle for the function block
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // Filled first with the background so the wire drawn across the box is covered, then
        // outlined with the link color.
        canvas.drawRect(timerRect, paint);
        paint.setColor(linkColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(timerRect, paint);
        // Overdraws the middle of the top border in the background color, opening a 2*halfSlot gap
        // for shortLabel; with displaySize 640, rectLeft 310 gives labelX 510 and a gap from 420
        // to 600.
        paint.setColor(bgColor);
        canvas.drawLine(labelX - halfSlot, rectTop, labelX + halfSlot, rectTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(shortLabel, labelX, labelY, paint);
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // Rows sit textPadding apart from textY: with displaySize 640, title at 152, source name
        // 212, source value 272, destination name 332, destination value 392, all above rectBottom
        // 436.
        canvas.drawText(title, rectLeft + textIndent, textY, paint);
        canvas.drawText("Source A:", rectLeft + textIndent, textY + textPadding, paint);
        int dataDataType;
        String str = new String();
        // The source lookup is skipped while selected, so sourceIndex is not read from
        // project.variables when the source is flagged missing.
        if (!selected) {
            str = project.variables.get(sourceIndex).getName();
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(str, rectRight - textPadding, textY + textPadding, paint);
            dataDataType = project.variables.get(sourceIndex).getType();
            // Type codes 3, 4 and 5 are shown through getIntValue, getDintValue and getRealValue,
            // the last rounded to four decimals; any other type leaves the value row blank.
            switch (dataDataType) {
                case 3:
                    str = String.valueOf(project.variables.get(sourceIndex).getIntValue());
                    break;

                case 4:
                    str = String.valueOf(project.variables.get(sourceIndex).getDintValue());
                    break;

                case 5:
                    str = String.format("%.4f", project.variables.get(sourceIndex).getRealValue());
                    break;

                default:
                    str = "";
            }

            canvas.drawText(str, rectRight - textPadding, textY + row2Offset, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Dest:", rectLeft + textIndent, textY + row3Offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!hidden) {
            // Same guard for the destination: while hidden, destIndex is not looked up and only
            // the Dest: caption is drawn.
            canvas.drawText(project.variables.get(destIndex).getName(), rectRight - textPadding, textY + row3Offset, paint);
            dataDataType = project.variables.get(destIndex).getType();
            switch (dataDataType) {
                case 3:
                    str = String.valueOf(project.variables.get(destIndex).getIntValue());
                    break;

                case 4:
                    str = String.valueOf(project.variables.get(destIndex).getDintValue());
                    break;

                case 5:
                    str = String.format("%.4f", project.variables.get(destIndex).getRealValue());
                    break;

                default:
                    str = "";
            }

            canvas.drawText(str, rectRight - textPadding, textY + row4Offset, paint);
        }

        return rungBitmap;
    }

    /**
     * Every size is its reference value times displaySize over 320, so displaySize 320 gives the
     * reference numbers and 640 doubles them; call again after displaySize or screenWidth change.
     */
    public void layout() {
        canvasWidth = screenWidth;
        canvasHeight = 258 * displaySize / 320;
        strokeWidth = 5 * displaySize / 320;
        rightMargin = 50 * displaySize / 320;
        // The box is right-aligned: its right edge sits rightMargin in from the canvas edge, less
        // portOffset.
        usableWidth = canvasWidth - rightMargin;
        portX = 40 * displaySize / 320;
        wireY = 90 * displaySize / 320;
        textY = 76 * displaySize / 320;
        indexY = 100 * displaySize / 320;
        imageY = 30 * displaySize / 320;
        imageX = 43 * displaySize / 320;
        textSize = 30 * displaySize / 320;
        smallTextSize = 22 * displaySize / 320;
        widthOffset = 335 * displaySize / 320;
        boxHeight = 188 * displaySize / 320;
        cellHeight = 30 * displaySize / 320;
        // Worked through with screenWidth 1080, displaySize 640 and portOffset 0: usableWidth 980,
        // rectRight 980, rectLeft 310, rectTop 60, rectBottom 436.
        rectLeft = usableWidth - portOffset - widthOffset;
        rectRight = usableWidth - portOffset;
        rectTop = cellHeight;
        rectBottom = rectTop + boxHeight;
        wideOffset = 100 * displaySize / 320;
        textIndent = 15 * displaySize / 320;
        labelX = rectLeft + wideOffset;
        labelGap = 10 * displaySize / 320;
        labelY = rectTop + labelGap;
        halfSlot = 45 * displaySize / 320;
        innerRight = rectRight - wideOffset;
        textPadding = 30 * displaySize / 320;
        // Row offsets are multiples of textPadding so the five text rows stay evenly spaced at any
        // scale.
        row2Offset = 2 * textPadding;
        row3Offset = 3 * textPadding;
        row4Offset = 4 * textPadding;
    }

    public String getDescription() {
        return description;
    }

    public int getDestIndex() {
        return destIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when either the source or the destination is flagged missing, the same condition that
     * grays the block in render().
     */
    public boolean isBlocked() {
        return selected | hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public int getPreviousCount() {
        return previousCount;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public float getCanvasHeight() { return canvasHeight; }

    /**
     * Flags the source missing: powers the symbol off and disables it, graying the block on the
     * next render().
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateSymbol(false);
        symbol.setDisabled(selected);
    }

    public void setDestIndex(int destindex) {
        destIndex = destindex;
    }

    /**
     * Flags the destination missing, with the same symbol power-off and disable as setSelected.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        updateSymbol(false);
        symbol.setDisabled(hidden);
    }

    public void setInstanceId(int index) {
        instanceId = index;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Powers the symbol off and sets visible to false for either argument, so the symbol
     * disappears and hasEnable() returns false until reset() restores visible.
     */
    public void setDisabled(boolean disabled) {
        updateSymbol(false);
        this.disabled = disabled;
        visible = false;
    }

    /**
     * Drives both the symbol's input and its power from one flag; setEnabled forwards here.
     */
    public void updateSymbol(boolean state) {
        symbol.setInputOn(state);
        symbol.setPowered(state);
    }

    public void setSourceIndex(int ix) {
        sourceIndex = ix;
    }

    /**
     * Reuses the existing symbol and keeps previousCount, instanceId and the layout; clears all
     * three flags and re-enables the symbol but leaves its input and power state untouched.
     */
    public void reset(String label, String tag, String srcName, String desc, int srcIdx, int value, int destIdx, boolean vis) {
        symbol.setLabel(label);
        symbol.setTagName(tag);
        key = tag;
        inputRef.set(key);
        this.value = value;
        description = desc;
        destIndex = destIdx;
        sourceIndex = srcIdx;
        sourceName = srcName;
        visible = vis;
        selected = false;
        disabled = false;
        hidden = false;
        symbol.setDisabled(false);
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the encoders.
    // Operands: source (sourceName/sourceIndex), result = destination (description/destIndex),
    // enable = key/value, drawn while visible.
    public TagRef inputRef = new TagRef();
    /**
     * All three ids return the creation ordinal previousCount, not instanceId, so they stay the
     * same after setInstanceId.
     */
    public int getId() { return getPreviousCount(); }
    public int getBlockId() { return getPreviousCount(); }
    public int getRungId() { return getPreviousCount(); }
    public float getHeight() { return getCanvasHeight(); }
    public boolean hasEnable() { return isVisible(); }
    public int getEnableAddress() { return getValue(); }
    /**
     * Turns the symbol's input and power on or off together.
     */
    public void setEnabled(boolean on) { updateSymbol(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceIndex(); }
    public String getFirstTag() { return getSourceName(); }
    public void setFirstIndex(int index) { setSourceIndex(index); }
    /**
     * Missing-operand setters map onto the three flags: source to selected, result to hidden,
     * extra to disabled.
     */
    public void setFirstMissing(boolean missing) { setSelected(missing); }
    public String getResultTag() { return getDescription(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setHidden(missing); }
    /**
     * hasExtraTag, hasEnable and hasInputRef all report visible, so setExtraMissing makes all
     * three false.
     */
    public boolean hasExtraTag() { return isVisible(); }
    public String getExtraTag() { return getKey(); }
    public void setExtraIndex(int index) { setValue(index); }
    public void setExtraMissing(boolean missing) { setDisabled(missing); }
    public boolean hasInputRef() { return isVisible(); }
    public String getFirstOperandName() { return getSourceName(); }
    public int getFirstOperandIndex() { return getSourceIndex(); }
    public String getSecondOperandName() { return getDescription(); }
    public int getSecondOperandIndex() { return getDestIndex(); }
}
