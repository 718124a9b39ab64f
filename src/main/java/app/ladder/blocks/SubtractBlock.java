/*
 * Renders a ladder-rung subtraction box to a bitmap and holds its operand setup: a tag for source
 * A, either a tag or a stored constant for source B, and a destination tag. The constructor and
 * reconfigure fill the fields, layout derives every drawing coordinate from screenWidth and
 * scaleBase, and drawBlock reads those coordinates plus the current tag names and values from
 * project.tags on each call. Three override flags share state with the inline CoilBlock icon. Each
 * override setter clears the icon and updates its disabled state, and any set override greys the
 * drawing and hides that operand's tag lookup. The constructor runs layout, so coordinates exist
 * before the first drawBlock.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class SubtractBlock extends LadderState implements Serializable {
    /**
     * shortName is drawn centred in a gap cut into the box's top edge; fullName is the first text
     * row inside the box.
     */
    static String shortName = "SUB";
    static String fullName = "Subtraction (A-B)";
    float width;
    float height;
    CoilBlock icon;
    /**
     * Number drawn left of the rail, taken from the counter in LadderElement.idCounter, so it
     * differs from instanceOrdinal, which counts only blocks of this class.
     */
    int serial;
    String sourceAName;
    String sourceBName, destName;
    int sourceAIndex;
    int sourceBIndex, valueType, destIndex;
    int instanceOrdinal;
    /**
     * energized decides whether the icon is drawn and how the rung is coloured; each override flag
     * greys the block and stops drawBlock from looking up that operand's tag; constantSource makes
     * source B come from constantB instead of sourceBIndex.
     */
    boolean energized, sourceAOverride, sourceBOverride, pending, destOverride, constantSource;
    /**
     * Assigned only when constantSource is true; otherwise it keeps whatever value it last held.
     */
    double constantB;
    float strokeWidth;
    float contentRight;
    float lineX, lineY, labelY, indexY, iconX, iconY;
    float inset, boxLeft, boxRight, boxTop, boxBottom, boxWidth, boxHeight, valueWidth,
            labelInset, textGap, symbolX, symbolTextY, symbolHalfWidth, destValueX, rowStep,
            sourceAValueY, sourceBLabelY, sourceBValueY, destLabelY, destValueY, indexTextSize, labelTextSize, rightPadding, rightMargin;


    /**
     * Per-class count of built blocks: each constructor takes the current value as instanceOrdinal
     * and then increments it, so the first block gets 0.
     */
    public static int instanceCount = 0;
    String tag;


    /**
     * Clears both icon flags and sets energized to false whether pending is being set or cleared;
     * in this class energized becomes true again only through the constructor or reconfigure.
     */
    public void setPending(boolean pending) {
        refreshIcon(false);
        this.pending = pending;
        this.energized = false;
    }


    /**
     * Sets both state flags of the inline icon to the given value.
     */
    public void refreshIcon(boolean flash) {
        icon.setInputOn(flash);
        icon.setPowered(flash);
    }

    public void setSourceAIndex(int sourceAIndex) {
        this.sourceAIndex = sourceAIndex;
    }

    public void setSourceBIndex(int sourceBIndex) {
        this.sourceBIndex = sourceBIndex;
    }

    /**
     * Re-initializes this block with new operands and a new destination.
     */
    public void reconfigure(String tag, String sourceAName, String comment, String sourceBName,
                            String destName, boolean constantSource, double constantB,
                            int sourceAIndex, int sourceBIndex, int valueType, int destIndex,
                            boolean energized) {
        // The existing icon is relabelled rather than replaced, so the icon reference built in the
        // constructor stays in use.
        this.icon.setLabel(tag);
        this.icon.setTagName(sourceAName);
        this.sourceAName = sourceAName;
        this.valueType = valueType;
        this.destName = destName;
        this.destIndex = destIndex;
        this.sourceAIndex = sourceAIndex;
        // The comment argument is what gets stored in tag; the tag argument only labels the icon.
        this.tag = comment;
        this.constantSource = constantSource;
        // Only the chosen form of source B is overwritten: with a constant, sourceBIndex and
        // sourceBName keep their earlier values, and with a tag, constantB keeps its earlier
        // value.
        if (constantSource) {
            this.constantB = constantB;
        } else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;
        }
        this.energized = energized;
        // Overrides and pending are cleared and the icon re-enabled, so a reconfigured block draws
        // in the normal palette; layout is not rerun, so size stays as last computed.
        this.sourceAOverride = false;
        this.sourceBOverride = false;
        this.pending = false;
        this.destOverride = false;
        this.icon.setDisabled(false);
    }

    public SubtractBlock(String label, String sourceAName, String comment, String sourceBName,
                         String destName, boolean constantSource, double constantB, int sourceAIndex,
                         int sourceBIndex, int valueType, int destIndex, boolean energized) {

        // serial is the shared counter's value after incrementing it.
        serial = ++LadderElement.idCounter;
        // The icon is created before anything else touches it, since refreshIcon, reconfigure and
        // the override setters all dereference it.
        this.icon = new CoilBlock(0.0F, label, sourceAName);
        this.sourceAName = sourceAName;
        this.valueType = valueType;
        this.sourceAIndex = sourceAIndex;
        this.tag = comment;
        this.destName = destName;
        this.destIndex = destIndex;
        this.constantSource = constantSource;
        if (constantSource) {
            this.constantB = constantB;
        } else {
            this.sourceBIndex = sourceBIndex;
            this.sourceBName = sourceBName;
        }
        instanceOrdinal = instanceCount++;
        // layout reads the inherited screenWidth and scaleBase as they are at this moment; a later
        // change to either takes effect only after another layout call.
        layout();
        this.energized = energized;
        this.sourceAOverride = false;
        this.sourceBOverride = false;
        this.pending = false;
        this.destOverride = false;
    }

    /**
     * Allocates a new ARGB bitmap of width by height on each call; every index for an operand
     * whose override is not set must name an existing entry in project.tags.
     */
    public Bitmap drawBlock() {
        Paint paint = new Paint();
        Bitmap op = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(op);

        int lineColor;
        int backColor;
        int textColor;
        // Any override switches the whole block to the grey palette; otherwise colorMode 1 gives a
        // blue line colour and any other value black.
        if (this.sourceAOverride || this.sourceBOverride || this.destOverride) {
            lineColor  = Color.LTGRAY;
            backColor = Color.DKGRAY;
            textColor = Color.GRAY;
        } else {
            if (colorMode == 1) lineColor  = Color.argb(255, 0, 46 , 255); else lineColor  = Color.BLACK;
            backColor = Color.WHITE;
            textColor = Color.BLACK;
        }

        c.drawColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        // The vertical rail is drawn before the energized check below, so it keeps the palette's
        // line colour in every case.
        c.drawLine(lineX, 0, lineX, this.height, paint);
        // An energized block whose icon is not active draws both rung segments and the box outline
        // in textColor; for example, in colorMode 1 the rung turns black instead of blue.
        if (!icon.isActive() && energized) {
            paint.setColor(textColor);
            lineColor = textColor;
        }


        c.drawLine(lineX, lineY, boxRight, lineY, paint);
        paint.setColor(lineColor);
        c.drawLine(boxRight, lineY, this.width, lineY, paint);
        // The icon is drawn only while energized, placed just right of the rail at lineX.
        if (energized) c.drawBitmap(this.icon.draw(), iconX, iconY, paint);
        paint.setTextSize(indexTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The serial is centred halfway between the bitmap's left edge and the rail.
        c.drawText("" + serial, lineX / 2, indexY, paint);
        paint.setColor(lineColor);
        // Fill then stroke: the fill covers the part of the rung line that runs under the box, and
        // the outline goes on top.
        RectF r = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        c.drawRect(r, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        c.drawRect(r, paint);
        paint.setColor(backColor);
        // A background-coloured line across the top edge opens a gap centred on symbolX, where
        // shortName is written.
        c.drawLine(symbolX - symbolHalfWidth, boxTop, symbolX + symbolHalfWidth, boxTop, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(indexTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(shortName, symbolX, symbolTextY, paint);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText(fullName, boxLeft + labelInset, labelY, paint);
        c.drawText("Source A:", boxLeft + labelInset, labelY + rowStep, paint);
        String str = new String();
        // With source A overridden, only its label is drawn and both its name and value rows stay
        // empty.
        if (!sourceAOverride) {
            paint.setTextAlign(Paint.Align.RIGHT);
            // The name is right-aligned rowStep in from the box's right edge; str is then reused
            // for the value.
            c.drawText((str = project.tags.get(sourceAIndex).getName()), boxRight - rowStep, labelY + rowStep, paint);
            // Type 5 is printed from getFloatValue with four decimals (2.5 prints as 2.5000), 4
            // from getByteValue, 3 from getIntValue, and any other type prints an empty string.
            switch (project.tags.get(sourceAIndex).getType()) {
                case 5:
                    str = String.format("%.4f", project.tags.get(sourceAIndex).getFloatValue());
                    break;
                case 4:
                    str = String.valueOf(project.tags.get(sourceAIndex).getByteValue());
                    break;
                case 3:
                    str = String.valueOf(project.tags.get(sourceAIndex).getIntValue());
                    break;
                default:
                    str = "";
                    break;
            }
            c.drawText(str, boxRight - rowStep, labelY + sourceAValueY, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText("Source B:", boxLeft + labelInset, labelY + sourceBLabelY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!sourceBOverride) {
            // A constant is printed through Java's double-to-string form in the name slot, so 3
            // prints as 3.0, and its value row stays empty because str is reset and no tag lookup
            // happens.
            str = (constantSource) ? "" + constantB : project.tags.get(sourceBIndex).getName();
            c.drawText(str, boxRight - rowStep, labelY + sourceBLabelY, paint);
            str = new String();
            if (!constantSource) {
                // There is no default branch here: a type other than 5, 4 or 3 leaves str empty
                // from the reset above.
                switch (project.tags.get(sourceBIndex).getType()) {
                    case 5:
                        str = String.format("%.4f", project.tags.get(sourceBIndex).getFloatValue());
                        break;
                    case 4:
                        str = String.valueOf(project.tags.get(sourceBIndex).getByteValue());
                        break;
                    case 3:
                        str = String.valueOf(project.tags.get(sourceBIndex).getIntValue());
                        break;
                }
            }
            c.drawText(str, boxRight - rowStep, labelY + sourceBValueY, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText("Dest:", boxLeft + labelInset, labelY + destLabelY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The destination is drawn like source A, on the two rows below source B's.
        if (!destOverride) {
            c.drawText(project.tags.get(destIndex).getName(), boxRight - rowStep, labelY + destLabelY, paint);
            str = new String();
            switch (project.tags.get(destIndex).getType()) {
                case 5:
                    str = String.format("%.4f", project.tags.get(destIndex).getFloatValue());
                    break;
                case 4:
                    str = String.valueOf(project.tags.get(destIndex).getByteValue());
                    break;
                case 3:
                    str = String.valueOf(project.tags.get(destIndex).getIntValue());

                    break;
            }
            c.drawText(str, boxRight - rowStep, labelY + destValueY, paint);
        }

        return op;
    }

    // All sizes are scaled against a 320-unit reference; rightMargin is never assigned and stays 0.
    public void layout() {
        this.width = screenWidth;
        this.height = 320 * scaleBase / 320;
        this.strokeWidth = 5 * scaleBase / 320;
        this.rightPadding = 50 * scaleBase / 320;
        this.contentRight = this.width - this.rightPadding;
        this.lineX = 40 * scaleBase / 320;
        // lineY lies below boxTop, so the rung crosses the box interior, where drawBlock's fill
        // hides it.
        this.lineY = 90 * scaleBase / 320;
        this.labelY = 76 * scaleBase / 320;
        this.indexY = 100 * scaleBase / 320;
        this.iconX = 43 * scaleBase / 320;
        this.iconY = 30 * scaleBase / 320;
        this.indexTextSize = 30 * scaleBase / 320;
        this.labelTextSize = 22 * scaleBase / 320;
        this.boxWidth = 335 * scaleBase / 320;
        this.boxHeight = 250 * scaleBase / 320;
        this.inset = 30 * scaleBase / 320;
        this.boxLeft = this.contentRight - this.rightMargin - this.boxWidth;
        this.boxRight = this.contentRight - this.rightMargin;
        this.boxTop = this.inset;
        this.boxBottom = this.inset + this.boxHeight;
        this.valueWidth = 100 * scaleBase / 320;
        this.labelInset = 15 * scaleBase / 320;
        this.symbolX = this.boxLeft + this.valueWidth;
        this.textGap = 10 * scaleBase / 320;
        this.symbolTextY = this.inset + textGap;
        this.symbolHalfWidth = 45 * scaleBase / 320;
        this.destValueX = this.boxRight - this.valueWidth;
        this.rowStep = 30 * scaleBase / 320;
        this.sourceAValueY = this.rowStep * 2;
        this.sourceBLabelY = this.rowStep * 3;
        this.sourceBValueY = this.rowStep * 4;
        this.destLabelY = this.rowStep * 5;
        this.destValueY = this.rowStep * 6;
    }

    public boolean isConstantSource() {
        return constantSource;
    }

    public String getDestName() {
        return destName;
    }

    public int getDestIndex() {
        return destIndex;
    }

    public boolean isSourceAOverride() {
        return sourceAOverride;
    }

    /**
     * Uses the non-short-circuit OR, so all three flags are read; true when any one is set.
     */
    public boolean isAnyOverride() {
        return sourceAOverride | sourceBOverride | destOverride;
    }

    public boolean isSourceBOverride() {
        return sourceBOverride;
    }

    public boolean isDestOverride() {
        return destOverride;
    }

    public boolean isEnergized() {
        return energized;
    }

    public boolean isPending() {
        return pending;
    }

    public double getConstantB() {
        return constantB;
    }

    public String getSourceAName() {
        return sourceAName;
    }

    public int getValueType() {
        return valueType;
    }

    public int getInstanceOrdinal() {
        return instanceOrdinal;
    }

    public String getTag() {
        return tag;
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

    public float getHeight() {
        return height;
    }

    public void setSourceAOverride(boolean sourceAOverride) {
        // Each override setter clears the icon and disables it while any override is set;
        // clearing one override leaves the icon disabled if another is still set.
        this.sourceAOverride = sourceAOverride;
        this.refreshIcon(false);
        icon.setDisabled(isAnyOverride());
    }

    public void setSourceBOverride(boolean sourceBOverride) {
        this.sourceBOverride = sourceBOverride;
        this.refreshIcon(false);
        icon.setDisabled(isAnyOverride());
    }

    /**
     * Only stores the index; drawBlock reads it on its next call, so it must be valid unless
     * destOverride is set.
     */
    public void setDestIndex(int destIndex) {
        this.destIndex = destIndex;
    }

    public void setDestOverride(boolean destOverride) {
        this.destOverride = destOverride;
        this.refreshIcon(false);
        icon.setDisabled(isAnyOverride());
    }

    /**
     * Replaces the value taken from the shared counter at construction.
     */
    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $t encoder.
    // Operands: A (tag/sourceAIndex), B (sourceBName/sourceBIndex or constantB), result =
    // destination (destName/destIndex), enable = sourceAName/valueType, drawn while energized.
    public Bitmap render() { return drawBlock(); }
    /**
     * All three id aliases return instanceOrdinal, the per-class count, not serial.
     */
    public int getId() { return getInstanceOrdinal(); }
    public int getBlockId() { return getInstanceOrdinal(); }
    public int getRungId() { return getInstanceOrdinal(); }
    public boolean isBlocked() { return isAnyOverride(); }
    public boolean hasEnable() { return isEnergized(); }
    public int getEnableAddress() { return getValueType(); }
    /**
     * Drives only the icon's two flags; energized and pending keep their values.
     */
    public void setEnabled(boolean on) { refreshIcon(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getAddressA() { return getSourceAIndex(); }
    public int getAddressB() { return getSourceBIndex(); }
    public boolean isConstantB() { return isConstantSource(); }
    /**
     * Returns the stored comment argument, the same value getSecondOperandTag returns.
     */
    public String getFirstTag() { return getTag(); }
    public void setFirstIndex(int index) { setSourceAIndex(index); }
    /**
     * The missing setters go through the override setters, so marking an operand missing greys the
     * block and disables the icon.
     */
    public void setFirstMissing(boolean missing) { setSourceAOverride(missing); }
    public boolean isSecondConstant() { return isConstantSource(); }
    public String getSecondTag() { return getSourceBName(); }
    public void setSecondIndex(int index) { setSourceBIndex(index); }
    public void setSecondMissing(boolean missing) { setSourceBOverride(missing); }
    public String getResultTag() { return getDestName(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestOverride(missing); }
    public boolean hasExtraTag() { return isEnergized(); }
    public String getExtraTag() { return getSourceAName(); }
    /**
     * Writes valueType, the value getEnableAddress and getFirstOperandIndex also return.
     */
    public void setExtraIndex(int index) { setValueType(index); }
    /**
     * Goes through setPending, which clears energized for true and false alike, so the icon stops
     * being drawn.
     */
    public void setExtraMissing(boolean missing) { setPending(missing); }
    /**
     * Operand aliases map first to sourceAName and valueType, second to tag and sourceAIndex,
     * third to sourceBName and sourceBIndex, fourth to destName and destIndex;
     * getThirdOperandIndex returns sourceBIndex even when constantSource is set.
     */
    public boolean hasFirstOperand() { return isEnergized(); }
    public String getFirstOperandTag() { return getSourceAName(); }
    public int getFirstOperandIndex() { return getValueType(); }
    public String getSecondOperandTag() { return getTag(); }
    public int getSecondOperandIndex() { return getSourceAIndex(); }
    public boolean isConstant() { return isConstantSource(); }
    public double getConstantValue() { return getConstantB(); }
    public String getThirdOperandTag() { return getSourceBName(); }
    public int getThirdOperandIndex() { return getSourceBIndex(); }
    public String getFourthOperandTag() { return getDestName(); }
    public int getFourthOperandIndex() { return getDestIndex(); }
}
