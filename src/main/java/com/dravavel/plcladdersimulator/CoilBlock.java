/*
 * Draws a ladder coil as a square bitmap and keeps the on/off state that picks its colours. layout
 * computes every coordinate from scale on a 320-unit reference; the setters record state, and draw
 * reads it to choose background, wire and label colours, with disabled overriding the rest. active
 * is derived from inputOn and powered but only recomputed in setInputOn, so setPowered must come
 * before setInputOn for a power change to affect active. render and several setters just forward
 * to draw, setInputOn or setTagName.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

public class CoilBlock extends LadderState implements Serializable {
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

    float stubBottomY;
    float stubTopY;

    public CoilBlock(float value, String label, String tagName) {
        // layout reads only scale, so it can run before the fields below are assigned.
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
        // The coil is active only when both its input and its power are on.
        this.active = this.inputOn && this.powered;
        return this.active;
    }

    public void setTagName(String value) {
        tagName = value;
    }

    public void setInputOn(boolean value) {
        inputOn = value;
        updateActive();
    }

    public void flash() {
        flashPending = true;
    }

    public void setDisabled(boolean value) {
        disabled = value;
    }
    public void setPowered(boolean value) {
        // Does not refresh active; the new value only counts toward active at the next setInputOn
        // or setActive call.
        powered = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public Bitmap render() {
        return draw();
    }

    public void setActive(boolean value) {
        setInputOn(value);
    }

    public void setName(String value) {
        setTagName(value);
    }

    public void setRung(String value) {
        setTagName(value);
    }

    public void setVariableName(String value) {
        setTagName(value);
    }

    public Bitmap draw() {
        int defaultColor = Color.WHITE;
        int powerColor = Color.RED;
        int lineColor = Color.BLACK;
        int counterColor = Color.BLACK;

        // Powered coils get a light grey background and a red label, unpowered ones a blue label;
        // when active, powered coils colour both sides blue while unpowered ones colour only the
        // left side.
        if (powered) {
            powerColor = Color.RED;
            if (active) {
                lineColor = Color.rgb(0,46,255);
                counterColor = lineColor;
                defaultColor = Color.LTGRAY;
            }
            else {
                defaultColor = Color.LTGRAY;
            }
        }
        else {
            powerColor = Color.BLUE;
            if (active) {
                lineColor = Color.rgb(0,46,255);
                counterColor = Color.BLACK;
            }
        }

        // Disabled is checked last, so it overrides every colour chosen above and greys out the
        // whole block.
        if (disabled) {
            powerColor = Color.GRAY;
            defaultColor = Color.DKGRAY;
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

        // Half the stroke width moves each vertical stub onto the inner end of its pin: at scale
        // 320 the stubs sit at x 25.5 and 74.5 and span y 32 to 89.
        float raiseColor = strokeWidth / 2f;

        paint.setColor(lineColor);
        canvas.drawLine(leftX + pinLength - raiseColor, stubTopY, leftX + pinLength - raiseColor, stubBottomY, paint);

        paint.setColor(counterColor);
        canvas.drawLine(rightX - pinLength + raiseColor, stubTopY, rightX - pinLength + raiseColor, stubBottomY, paint);

        paint.setColor(lineColor);
        // These two segments extend the wire from the left edge to x 15 and from x 85 to the right
        // edge at scale 320, so the wire reaches both sides of the bitmap.
        canvas.drawLine(0, lineY, leftX, lineY, paint);

        paint.setColor(counterColor);
        canvas.drawLine(rightX, lineY, endX, lineY, paint);

        paint.setTextSize(labelSize);
        paint.setColor(powerColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, width / 2f, textY, paint);

        // The red cross is drawn once; clearing flashPending here means the next draw shows the
        // block without it.
        if (flashPending) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(0, 0, width, height, paint);
            canvas.drawLine(0, height, width, 0, paint);

            flashPending = false;
        }

        return bitmap;
    }

    public void layout() {
        // At scale 320 every value equals its coefficient, giving a 100x100 block; at 640 each one
        // doubles.
        width = ((scale * 100) / 320f);
        height = ((scale * 100) / 320f);
        labelSize = ((scale * 22) / 320f);
        textSize = ((scale * 50) / 320f);
        boxSize = ((scale * 80) / 320f);
        strokeWidth = ((scale * 5) / 320f);
        pinLength = ((scale * 13) / 320f);
        lineY = ((scale * 60) / 320f);
        leftX = ((scale * 15) / 320f);
        rightX = ((scale * 85) / 320f);
        endX = ((scale * 100) / 320f);
        textY = ((scale * 20) / 320f);
        stubTopY = ((scale * 89) / 320f);
        stubBottomY = ((scale * 32) / 320f);
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
