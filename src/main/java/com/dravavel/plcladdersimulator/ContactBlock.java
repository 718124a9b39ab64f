/*
 * Draws a ladder contact as a square bitmap and tracks whether it is active, using the coil's
 * layout and colour scheme plus a diagonal stroke across the gap. Callers change state through
 * setInputOn or its alias setActive, setDisabled, setLabel and flash, then call draw or render for
 * a fresh bitmap. active is recomputed only in setInputOn, from inputOn and powered.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * Drawn ladder contact; every size is scaled from the base length scale on a 320-unit reference, so at
 * scale 320 the block is 100x100 and at 640 it is 200x200.
 */
public class ContactBlock extends LadderState implements Serializable {
    float value;
    boolean powered;
    boolean disabled;
    boolean flashPending;
    boolean inputOn;
    boolean active;
    String label;
    String tagName;

    float lineY;
    float leftX;
    float rightX;
    float endX;
    float textY;
    float textSize;
    float labelSize;
    float boxSize;
    float strokeWidth;
    float width;
    float height;
    float pinLength;
    float wireStartX;
    float diagonalEndX;

    float stubBottomY;
    float stubTopY;

    public ContactBlock(float value, String label, String tagName) {
        // layout() runs first, so every coordinate is set before the block can be drawn; it reads
        // only scale, not the fields assigned below.
        layout();

        this.value = value;
        this.label = label;
        this.tagName = tagName;

        this.powered = false;
        this.flashPending = false;
        this.disabled = false;
        this.inputOn = false;
        this.active = false;
    }

    private boolean updateActive() {
        // The contact is active only when its input is on and powered is false; with powered true
        // it stays inactive whatever the input.
        this.active = this.inputOn && !this.powered;
        return this.active;
    }

    public Bitmap draw() {
        int defaultColor = Color.WHITE;
        int powerColor = Color.RED;
        int lineColor = Color.BLACK;
        int counterColor = Color.BLACK;

        // Powered gives a light grey background and red label, and active then colours the left
        // side blue and the right side white; unpowered and active colours both sides blue with a
        // black label, while unpowered and inactive keeps black wires and a blue label.
        if (powered) {
            powerColor = Color.RED;
            if (active) {
                lineColor = Color.rgb(0,46,255);
                defaultColor = Color.LTGRAY;
                counterColor = Color.WHITE;
            }
            else {
                defaultColor = Color.LTGRAY;
            }
        }
        else {
            powerColor = Color.BLUE;
            if (active) {
                lineColor = Color.rgb(0,46,255);
                counterColor = Color.rgb(0,46,255);
                powerColor = Color.BLACK;
            }
        }

        // Disabled is applied last so it overrides every colour chosen above.
        if (disabled) {
            defaultColor = Color.DKGRAY;
            powerColor = Color.GRAY;
            lineColor = Color.LTGRAY;
            counterColor = Color.LTGRAY;
        }

        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(defaultColor);

        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(leftX, lineY, leftX + pinLength, lineY, paint);

        paint.setColor(counterColor);
        canvas.drawLine(rightX - pinLength, lineY, rightX, lineY, paint);

        // Shifting by half the stroke lines each stub up with its pin's inner end; at scale 320
        // the stubs stand at x 25.5 and 74.5 between y 32 and 89.
        float raiseColor = strokeWidth / 2f;

        paint.setColor(lineColor);
        canvas.drawLine(leftX + pinLength - raiseColor, stubTopY, leftX + pinLength - raiseColor, stubBottomY, paint);

        paint.setColor(counterColor);
        canvas.drawLine(rightX - pinLength + raiseColor, stubTopY, rightX - pinLength + raiseColor, stubBottomY, paint);

        paint.setColor(lineColor);
        canvas.drawLine(0, lineY, leftX, lineY, paint);

        // The diagonal below reuses this counterColor paint, so it matches the right-hand side; at
        // scale 320 it runs from (31, 89) to (68, 32).
        paint.setColor(counterColor);
        canvas.drawLine(rightX, lineY, endX, lineY, paint);

        // diagonal line to break contact circuit
        canvas.drawLine(wireStartX, stubTopY, diagonalEndX, stubBottomY, paint);

        paint.setTextSize(labelSize);
        paint.setColor(powerColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, width / 2f, textY, paint);

        // The cross shows for a single draw only, since the flag is cleared as soon as it is
        // painted.
        if (flashPending) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(0, 0, width, height, paint);
            canvas.drawLine(0, height, width, 0, paint);

            flashPending = false;
        }

        return bitmap;
    }

    /**
     * Call this again after scale changes; fields are not recomputed automatically.
     */
    public void layout() {
        width = ((scale * 100) / 320f);
        height = ((scale * 100) / 320f);
        labelSize = ((scale * 22) / 320f);
        // textSize is set on the paint before the wires are drawn, but the label itself is drawn
        // with labelSize.
        textSize = ((scale * 50) / 320f);
        boxSize = ((scale * 80) / 320f);
        strokeWidth = ((scale * 5) / 320f);
        lineY = ((scale * 60) / 320f);
        leftX = ((scale * 15) / 320f);
        rightX = ((scale * 85) / 320f);
        endX = ((scale * 100) / 320f);
        textY = ((scale * 20) / 320f);

        pinLength = ((scale * 13) / 320f);
        wireStartX = ((scale * 31) / 320f);
        // stubTopY holds the larger y, so stubs and diagonal run from the lower point upward
        // across a span of 57 units at scale 320.
        stubTopY = ((scale * 89) / 320f);
        diagonalEndX = ((scale * 68) / 320f);
        stubBottomY = ((scale * 32) / 320f);
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public void setInputOn(boolean on) {
        this.inputOn = on;
        updateActive();
    }

    public void flash() {
        flashPending = true;
    }

    public void setDisabled(boolean value) {
        disabled = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public Bitmap render() {
        return draw();
    }

    public void setActive(boolean on) {
        setInputOn(on);
    }
}
