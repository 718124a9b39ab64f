/*
 * Draws a square ladder-diagram symbol into a new bitmap: leads from both edges, two vertical
 * rails, a caret of two slanted strokes with a vertical stroke dropping from its apex, and a text
 * label above. Geometry comes from LadderState.scale through updateLayout, which the constructor
 * runs and which must run again before render once the scale changes. The powered, energized and
 * disabled flags pick the colors, and requestHighlight marks exactly one later render with a red
 * cross.
 */
package ladder.symbol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

public class CoilSymbol extends LadderState implements Serializable {
    float width;
    float height;
    float smallTextSize;
    float largeTextSize;
    float mediumTextSize;
    float strokeWidth;
    float leadLength;
    float lineY;
    float leftX;
    float rightX;
    float rightEndX;
    float labelY;
    float railBottom;
    float railTop;

    float slashX1;
    float slashY1;
    float slashX2;
    float slashY2;
    float slashX3;
    float slashY3;
    float slashX4;
    float slashY4;
    float slashX5;
    float slashY5;

    float value;
    String label;
    String description;
    boolean energized;
    boolean highlightPending;
    boolean disabled;
    boolean powered;

    /**
     * Caches powered && energized; it is recomputed only in setPowered, so it can lag behind a
     * later setEnergized call.
     */
    boolean conducting;

    public CoilSymbol(float startingValue, String name, String description){
        updateLayout();
        this.value = startingValue;
        this.label = name;
        this.description = description;
        this.energized = false;
        this.highlightPending = false;
        this.disabled = false;
        this.powered = false;
        this.conducting = false;
    }

    // conducting only while both powered and energized
    private boolean updateConducting(){
        boolean b;
        if (powered && energized) {
            b = true;
        } else {
            b = false;
        }
        conducting = b;
        return(b);
    }

    public Bitmap render() {
        // Each call allocates a fresh bitmap sized from the layout fields; Math.round of width and
        // height must be at least 1, since createBitmap rejects zero sizes, and scale 640 gives a
        // 200 by 200 bitmap.
        Paint clear = new Paint();

        // create a mutable bitmap with necessary dimensions
        Bitmap mybitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);

        Canvas mycanvas = new Canvas(mybitmap);

        int outerLeadColorLeft = Color.BLACK;
        int outerLeadColorRight = Color.BLACK;
        int rungColor = Color.WHITE;
        int textColor = Color.BLUE;

        // Energized and conducting gives blue leads on light gray with red text; energized alone
        // keeps black leads; not energized yet still conducting, reachable because conducting is
        // stale until setPowered runs, colors only the left lead blue.
        if (energized){
            if(conducting){
                outerLeadColorLeft = Color.argb(255,0,46,255);
                outerLeadColorRight = Color.argb(255,0,46,255);
                rungColor = Color.LTGRAY;
            } else {
                outerLeadColorLeft = Color.BLACK;
                outerLeadColorRight = Color.BLACK;
                rungColor = Color.LTGRAY;
            }
            textColor = Color.RED;
        } else {
            if(conducting) {
                outerLeadColorLeft = Color.argb(255, 0, 46, 255);
                outerLeadColorRight = Color.BLACK;
            }
        }

        // Disabled overrides every color chosen above, whatever the other flags are.
        if (disabled){
            outerLeadColorLeft = Color.LTGRAY;
            outerLeadColorRight = Color.LTGRAY;
            rungColor = Color.DKGRAY;
            textColor = Color.GRAY;
        }

        // paint the entire canvas with rungColor.
        mycanvas.drawColor(rungColor);

        clear.setStyle(Paint.Style.FILL);
        clear.setTextSize(largeTextSize);

        clear.setTextAlign(Paint.Align.CENTER);

        clear.setColor(outerLeadColorLeft);
        clear.setStrokeWidth(strokeWidth);
        mycanvas.drawLine(leftX, lineY, leftX + leadLength, lineY, clear);

        clear.setColor(outerLeadColorRight);
        mycanvas.drawLine(rightX - leadLength, lineY, rightX, lineY, clear);

        // Half the stroke width shifts each rail outward so its inner edge meets the end of its
        // lead: at scale 320 the left lead ends at x=28 and the 5-wide rail, centred at 25.5,
        // spans 23 to 28.
        float railcorr = strokeWidth/2;
        clear.setColor(outerLeadColorLeft);
        mycanvas.drawLine(leftX + leadLength - railcorr, railBottom, leftX + leadLength - railcorr, railTop, clear);
        clear.setColor(outerLeadColorRight);
        mycanvas.drawLine(rightX - leadLength + railcorr, railBottom, rightX - leadLength + railcorr, railTop, clear);

        // leads out to the left and right edges:
        clear.setColor(outerLeadColorLeft);
        // These edge leads join the short leads drawn earlier, giving an unbroken line from x=0 to
        // the left rail and from the right rail to rightEndX.
        mycanvas.drawLine(0, lineY, leftX, lineY, clear);
        clear.setColor(outerLeadColorRight);
        mycanvas.drawLine(rightX, lineY, rightEndX, lineY, clear);

        //contact line:
        mycanvas.drawLine(slashX1, slashY1, slashX2, slashY2, clear);
        // The slanted strokes and the vertical stroke reuse the paint as last set, so they take
        // outerLeadColorRight at strokeWidth.
        mycanvas.drawLine(slashX2, slashY2, slashX3, slashY3, clear);

        mycanvas.drawLine(slashX4, slashY4, slashX5, slashY5, clear);

        clear.setTextSize(smallTextSize);
        clear.setColor(textColor);
        clear.setTextAlign(Paint.Align.CENTER);

        mycanvas.drawText(label, width / 2, labelY, clear);

        // The cross runs corner to corner; clearing the flag here limits it to this one bitmap
        // until requestHighlight is called again.
        if (highlightPending){
            clear.setColor(Color.RED);
            clear.setStrokeWidth(strokeWidth);
            mycanvas.drawLine(0,0, width, height, clear);
            mycanvas.drawLine(0,height, width, 0, clear);
            highlightPending=false;
        }

        return mybitmap;

    }

    /**
     * Every coordinate is its value on a 100 by 100 grid times scale/320; with scale 640,
     * strokeWidth is 10, lineY 120 and the rails run from y 64 to 178.
     */
    public void updateLayout(){
        float scale = LadderState.scale;
        width = 100 * scale / 320;
        height = 100 * scale / 320;
        smallTextSize = 22 * scale / 320;
        largeTextSize = 50 * scale / 320;
        mediumTextSize = 80 * scale / 320;
        strokeWidth = 5 * scale / 320;
        leadLength = 13 * scale / 320;
        lineY = 60 * scale / 320;
        leftX = 15 * scale / 320;
        rightX = 85 * scale / 320;
        rightEndX = 100 * scale / 320;
        labelY = 20 * scale / 320;
        railBottom = 89 * scale / 320;
        railTop = 32 * scale / 320;

        // The slanted strokes start and end on lineY and peak at (49, 32), level with railTop; the
        // vertical stroke then runs from that peak down to railBottom.
        slashX1 = 31 * scale / 320;
        slashY1 = 60 * scale / 320;
        slashX2 = 49 * scale / 320;
        slashY2 = 32 * scale / 320;
        slashX3 = 68 * scale / 320;
        slashY3 = 60 * scale / 320;

        slashX4 = 49 * scale / 320;
        slashY4 = 32 * scale / 320;
        slashX5 = 49 * scale / 320;
        slashY5 = 89 * scale / 320;
    }

    public String getDescription () {
        return description;
    }

    public boolean isPowered () {
        return powered;
    }

    public String getLabel () {
        return label;
    }

    public float getValue () {
        return value;
    }

    public boolean isDisabled () {
        return disabled;
    }

    public void setDescription (String labelDescription) {
        description = labelDescription;
    }

    /**
     * Recomputes conducting at once, so the next render sees the new state.
     */
    public void setPowered (boolean answer) {
        powered = answer;
        updateConducting();
    }

    public void requestHighlight () {
        highlightPending = true;
    }

    public void setDisabled (boolean answer) {
        disabled = answer;
    }

    public void setEnergized (boolean answer) {
        energized = answer;
    }

    public void setLabel (String labelName) {
        label = labelName;
    }

    public void setValue (float valNum) {
        value = valNum;
    }

    // ConnectionWorker's name for setPowered.
    public void setActive (boolean answer) {
        setPowered(answer);
    }
}
