/*
 * Renders a one-operand ladder box, titled with fullName, to a bitmap and holds its setup: one
 * source tag, one destination tag, a configValue, and a TagRef in details that mirrors
 * sourceAName. The constructor and reconfigure fill the fields, layout derives drawing coordinates
 * from screenWidth and scaleBase, and drawBlock reads current tag names and values from
 * project.tags on each call. Two override flags grey the drawing and skip their tag lookups. Each
 * override setter also clears the icon and sets its disabled state from that one flag.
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

public class TangentBlock extends LadderState implements Serializable {
    static String shortName = "TAN";
    static String fullName = "Tangent tan(x)";
    float width;
    float height;
    /**
     * Assigned once in the constructor; reconfigure relabels it instead of replacing it.
     */
    public CoilBlock icon;
    int serial;
    String sourceAName;
    String destName;
    int sourceAIndex;
    int destIndex;
    int instanceOrdinal;
    /**
     * energized controls icon drawing and rung colour; each override flag greys the block and
     * stops drawBlock from looking up that operand's tag.
     */
    boolean energized, sourceAOverride, pending, destOverride;
    float strokeWidth;
    float contentRight;
    float lineX, lineY, labelY, indexY, iconX, iconY;
    float inset, boxLeft, boxRight, boxTop, boxBottom, boxWidth, boxHeight, operandWidth,
            labelInset, textGap, symbolX, symbolTextY, symbolHalfWidth, destValueX, rowStep,
            sourceValueY, destLabelY, destValueY, indexTextSize, labelTextSize, rightPadding, rightMargin;


    /**
     * Per-class count of built blocks; each constructor takes the current value as instanceOrdinal
     * and then increments it.
     */
    public static int instanceCount = 0;
    String comment;
    /**
     * configValue is only stored and returned in this class; drawBlock does not read it.
     */
    int configValue;


    public void setPending(boolean pending) {
        // The icon is cleared along with setting pending; setting pending also de-energizes the
        // block, so nothing is drawn in the icon slot until energized is set again.
        refreshIcon(false);
        this.pending = pending;
        if (pending) this.energized = false;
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

    /**
     * Re-initializes this block with a new operand and a new destination.
     */
    public void reconfigure(String tag, String sourceAName, String comment, String destName,
                            int sourceAIndex, int configValue, int destIndex, boolean energized) {
        this.icon.setLabel(tag);
        this.icon.setTagName(sourceAName);
        this.sourceAName = sourceAName;
        // details is set to sourceAName here and in the constructor, so the two match after either
        // runs.
        details.set(sourceAName);
        this.configValue = configValue;
        this.destName = destName;
        this.destIndex = destIndex;
        this.sourceAIndex = sourceAIndex;
        // The comment argument is stored in comment; the tag argument only labels the icon.
        this.comment = comment;
        this.energized = energized;
        // Overrides and pending are cleared and the icon re-enabled; layout is not rerun, so size
        // stays as last computed.
        this.sourceAOverride = false;
        this.pending = false;
        this.destOverride = false;
        this.icon.setDisabled(false);
    }

    public TangentBlock(String label, String sourceAName, String comment,
                 String destName, int sourceAIndex, int configValue, int destIndex, boolean energized) {

        // serial is the shared counter's value after incrementing it, separate from
        // instanceOrdinal.
        serial = ++LadderElement.idCounter;
        this.icon = new CoilBlock(0.0F, label, sourceAName);
        this.sourceAName = sourceAName;
        // details is already non-null here, because its field initializer runs before the
        // constructor body even though the field is declared further down.
        details.set(sourceAName);
        this.configValue = configValue;
        this.sourceAIndex = sourceAIndex;
        this.comment = comment;
        this.destName = destName;
        this.destIndex = destIndex;
        instanceOrdinal = instanceCount++;
        // layout reads screenWidth and scaleBase as they are now; a later change to either needs
        // another layout call.
        layout();
        this.energized = energized;
        this.sourceAOverride = false;
        this.pending = false;
        this.destOverride = false;
    }

    /**
     * Allocates a new bitmap on each call; sourceAIndex and destIndex must each name an existing
     * entry in project.tags unless that operand's override is set.
     */
    public Bitmap drawBlock() {
        Paint paint = new Paint();
        Bitmap op = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(op);

        int lineColor;
        int backColor;
        int textColor;
        // Either override greys the whole block; otherwise colorMode 1 gives a blue line colour
        // and any other value black.
        if (this.sourceAOverride || this.destOverride) {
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
        // The rail is drawn before the energized check, so it always keeps the palette's line
        // colour.
        c.drawLine(lineX, 0, lineX, this.height, paint);
        // Energized with an inactive icon: both rung segments and the box outline switch to
        // textColor.
        if (!icon.isActive() && energized) {
            paint.setColor(textColor);
            lineColor = textColor;
        }


        c.drawLine(lineX, lineY, boxRight, lineY, paint);
        paint.setColor(lineColor);
        c.drawLine(boxRight, lineY, this.width, lineY, paint);
        // The icon is drawn only while energized, just right of the rail.
        if (energized) c.drawBitmap(this.icon.draw(), iconX, iconY, paint);
        paint.setTextSize(indexTextSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText("" + serial, lineX / 2, indexY, paint);
        paint.setColor(lineColor);
        // Fill first hides the rung line running under the box, then the outline is stroked on
        // top.
        RectF r = new RectF(boxLeft, boxTop, boxRight, boxBottom);
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        c.drawRect(r, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        c.drawRect(r, paint);
        paint.setColor(backColor);
        // A background-coloured line cuts a gap in the top edge around symbolX for the shortName
        // text.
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
        // With source A overridden, only its label is drawn, not its name or value.
        if (!sourceAOverride) {
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText((str = project.tags.get(sourceAIndex).getName()), boxRight - rowStep, labelY + rowStep, paint);
            // Type 5 prints getFloatValue with four decimals, 4 getByteValue, 3 getIntValue, and
            // any other type an empty string.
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
            c.drawText(str, boxRight - rowStep, labelY + sourceValueY, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText("Dest:", boxLeft + labelInset, labelY + destLabelY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        if (!destOverride) {
            c.drawText(project.tags.get(destIndex).getName(), boxRight - rowStep, labelY + destLabelY, paint);
            str = new String();
            // No default branch: a type other than 5, 4 or 3 leaves str empty from the reset
            // above.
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
        this.height = 258 * scaleBase / 320;
        this.strokeWidth = 5 * scaleBase / 320;
        this.rightPadding = 50 * scaleBase / 320;
        this.contentRight = this.width - this.rightPadding;
        this.lineX = 40 * scaleBase / 320;
        this.lineY = 90 * scaleBase / 320;
        this.labelY = 76 * scaleBase / 320;
        this.indexY = 100 * scaleBase / 320;
        this.iconX = 43 * scaleBase / 320;
        this.iconY = 30 * scaleBase / 320;
        this.indexTextSize = 30 * scaleBase / 320;
        this.labelTextSize = 22 * scaleBase / 320;
        this.boxWidth = 335 * scaleBase / 320;
        this.boxHeight = 188 * scaleBase / 320;
        this.inset = 30 * scaleBase / 320;
        this.boxLeft = this.contentRight - this.rightMargin - this.boxWidth;
        this.boxRight = this.contentRight - this.rightMargin;
        this.boxTop = this.inset;
        this.boxBottom = this.inset + this.boxHeight;
        this.operandWidth = 100 * scaleBase / 320;
        this.labelInset = 15 * scaleBase / 320;
        this.symbolX = this.boxLeft + this.operandWidth;
        this.textGap = 10 * scaleBase / 320;
        this.symbolTextY = this.inset + textGap;
        this.symbolHalfWidth = 45 * scaleBase / 320;
        this.destValueX = this.boxRight - this.operandWidth;
        this.rowStep = 30 * scaleBase / 320;
        this.sourceValueY = this.rowStep * 2;
        // The Dest rows follow the two source rows directly, so only four rows sit below the
        // title.
        this.destLabelY = this.rowStep * 3;
        this.destValueY = this.rowStep * 4;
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

    public boolean isAnyOverride() {
        // Non-short-circuit OR over both flags; true when either is set.
        return sourceAOverride | destOverride;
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

    public String getSourceAName() {
        return sourceAName;
    }

    public int getConfigValue() {
        return configValue;
    }

    public int getInstanceOrdinal() {
        return instanceOrdinal;
    }

    public String getComment() {
        return comment;
    }

    public int getSourceAIndex() {
        return sourceAIndex;
    }

    public float getHeight() {
        return height;
    }

    /**
     * The icon's disabled state follows this flag alone, so clearing it re-enables the icon even
     * while destOverride stays set.
     */
    public void setSourceAOverride(boolean sourceAOverride) {
        this.sourceAOverride = sourceAOverride;
        this.refreshIcon(false);
        icon.setDisabled(sourceAOverride);
    }

    public void setDestIndex(int destIndex) {
        this.destIndex = destIndex;
    }

    /**
     * Likewise follows destOverride alone, not isAnyOverride.
     */
    public void setDestOverride(boolean destOverride) {
        this.destOverride = destOverride;
        this.refreshIcon(false);
        icon.setDisabled(destOverride);
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    /**
     * Only stores the value; nothing drawn depends on it.
     */
    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }



    // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $A encoder.
    // Operands: source (comment/sourceAIndex), result = destination (destName/destIndex), enable =
    // sourceAName/configValue, drawn while energized.
    public TagRef details = new TagRef();
    /**
     * Each call builds a new bitmap through drawBlock.
     */
    public Bitmap render() { return drawBlock(); }
    /**
     * All three id aliases return instanceOrdinal, not serial.
     */
    public int getId() { return getInstanceOrdinal(); }
    public int getBlockId() { return getInstanceOrdinal(); }
    public int getRungIndex() { return getInstanceOrdinal(); }
    public boolean isBlocked() { return isAnyOverride(); }
    public boolean hasEnable() { return isEnergized(); }
    public int getEnableAddress() { return getConfigValue(); }
    /**
     * Sets only the icon's two flags; energized and pending are untouched.
     */
    public void setEnabled(boolean on) { refreshIcon(on); }
    public int getTargetAddress() { return getDestIndex(); }
    public int getSourceAddress() { return getSourceAIndex(); }
    /**
     * getFirstTag and getSymbol both return the stored comment argument.
     */
    public String getFirstTag() { return getComment(); }
    public void setFirstIndex(int index) { setSourceAIndex(index); }
    public void setFirstMissing(boolean missing) { setSourceAOverride(missing); }
    public String getResultTag() { return getDestName(); }
    public void setResultIndex(int index) { setDestIndex(index); }
    public void setResultMissing(boolean missing) { setDestOverride(missing); }
    public boolean hasExtraTag() { return isEnergized(); }
    public String getExtraTag() { return getSourceAName(); }
    public void setExtraIndex(int index) { setConfigValue(index); }
    /**
     * Goes through setPending, which clears the icon and de-energizes the block only when missing
     * is true.
     */
    public void setExtraMissing(boolean missing) { setPending(missing); }
    /**
     * Reports energized; it does not inspect details.
     */
    public boolean hasDetails() { return isEnergized(); }
    public String getSymbol() { return getComment(); }
    /**
     * getIoIndex returns the source index and getSecondIoIndex the destination index.
     */
    public int getIoIndex() { return getSourceAIndex(); }
    public int getSecondIoIndex() { return getDestIndex(); }
}
