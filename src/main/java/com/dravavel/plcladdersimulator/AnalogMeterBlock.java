/*
 * Renders a horizontal analog meter for one I/O point and lets a touch position set that point's
 * level. computeLayout derives every coordinate from scale on a 320-unit reference. setSignal
 * picks the range labels and fill colour from the point's width code and turns its level into the
 * knob position knobX, and draw paints the track, the filled part, the knob and both labels.
 * setPosition runs the mapping backwards and writes the level to LadderState.project.ioPoints at
 * the index setSignal stored, so setSignal must run before draw or setPosition.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class AnalogMeterBlock extends LadderState implements Serializable {
    boolean highlighted;

    float signalValue;
    float size;
    float width;
    float height;

    float trackLeft;
    float trackTop;
    float trackRight;
    float trackBottom;
    float trackLength;
    float pinOffset;
    float halfWidth;
    float knobY;
    float knobX;
    float outerRadius;
    float innerRadius;
    float strokeWidth;
    float cornerX;
    float cornerY;
    float gapSize;
    float textSize;
    float labelY;
    float labelOffsetX;

    float centerX;

    String lowLabel;
    String highLabel;

    int maxValue;
    int fillColor;
    int channelIndex;

    public AnalogMeterBlock(float v) {
        size = v;
        highlighted = false;

        computeLayout();
    }

    public Bitmap draw() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

        RectF rectF = null;

        // At scale 320 the bitmap is 500x100 on a transparent background, so only the painted
        // track, knob and labels show.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int defaultColor = Color.argb(0, 0, 0, 0);
        canvas.drawColor(defaultColor);

        paint.setStrokeWidth(strokeWidth);
        rectF = new RectF(trackLeft, trackTop, trackRight, trackBottom);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, cornerX, cornerY, paint);


        // The filled part runs from trackLeft to knobX with the same corner radii, so it grows
        // with the level set in setSignal or setPosition.
        rectF = new RectF(trackLeft, trackTop, knobX, trackBottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRoundRect(rectF, cornerX, cornerY, paint);

        paint.setTextSize(textSize);
        paint.setColor(Color.RED);
        canvas.drawCircle(knobX, knobY, outerRadius, paint);

        paint.setColor(Color.BLACK);
        canvas.drawCircle(knobX, knobY, innerRadius, paint);

        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(lowLabel, centerX, labelY, paint);


        // The low label is centred at half of trackLeft and the high label the same distance past
        // trackRight; at scale 320 they sit at x 40 and 460 on baseline y 22.
        canvas.drawText(highLabel, trackRight + centerX, labelY, paint);

        return bitmap;
    }

    public void computeLayout() {
        width = 500 * scale / 320f;
        height = 100 * scale / 320f;

        trackLeft = 80 * scale / 320f;
        trackTop = 30 * scale / 320f;
        trackRight = 420 * scale / 320f;
        trackBottom = 70 * scale / 320f;
        trackLength = trackRight - trackLeft;
        knobY = trackTop + (0.5f * (trackBottom - trackTop));
        centerX = 0.5f * trackLeft;
        halfWidth = width / 2f;
        strokeWidth = 4 * scale / 320f;
        outerRadius = 30 * scale / 320f;
        innerRadius = 15 * scale / 320f;
        textSize = 22 * scale / 320f;
        gapSize = 6 * scale / 320f;
        labelY = 22 * scale / 320f;
        cornerX = 16 * scale / 320f;
        cornerY = 16 * scale / 320f;
        pinOffset = 8 * scale / 320f;
        labelOffsetX = (height / 2f) - pinOffset;
    }

    public void setHighlighted(boolean newHighlighted) {
        highlighted = newHighlighted;
    }

    public void setSignal(float newSignal, IoPoint io, int index) {
        channelIndex = index;

        // fillColor is reset to white first, so a width code outside 0 to 3 leaves a white fill
        // and keeps the labels from the previous call.
        fillColor = Color.WHITE;

        switch (io.getWidth()) {
            case 0:
                lowLabel = "0V";
                highLabel = "3.3V";
                fillColor = Color.argb(255, 164, 252,77);
                break;
            case 1:
                lowLabel = "0V";
                highLabel = "5V";
                fillColor = Color.argb(255, 164, 252, 77);
                break;
            case 2:
                lowLabel = "0V";
                highLabel = "10V";
                fillColor = Color.argb(255, 164, 252, 77);
                break;
            case 3:
                lowLabel = "4mA";
                highLabel = "20mA";
                fillColor = Color.argb(255, 77, 163, 252);
                break;
        }

        float maxLevel = io.getMaxValue();
        maxValue = (int) maxLevel;

        short level = io.getLevel();

        // The level maps linearly onto the track and is clamped to its ends: at scale 320 with a
        // maximum of 1000, level 500 gives knobX 340/1000*500+80 = 250, level 1200 gives 420 and
        // level -5 gives 80.
        if (level <= maxLevel && level >= 0) {
            knobX = trackLength / maxLevel * level + trackLeft;
        }
        else if (level > maxLevel) {
            knobX = trackRight;
        }
        else if (level < 0) {
            knobX = trackLeft;
        }

        signalValue = newSignal;
    }

    public void setPosition(int position) {
        // The touch position is shifted left by height and truncated to whole pixels before it is
        // compared with the track ends.
        float currentLeft = (int)(position - height);

        if (currentLeft <= trackRight && currentLeft >= trackLeft) {
            // Inverse of the mapping in setSignal, truncated to an int: at scale 320 with maxValue
            // 1000, position 300 gives (1000/340)*(300-100-80) ≈ 352.9, stored as 352, with knobX
            // 200.
            int level = (int)((maxValue / trackLength) * (position - height - trackLeft));
            knobX = position - height;

            LadderState.project.ioPoints.get(channelIndex).setLevel((short)level);
        }
        else {
            // Outside the track the knob is pinned to the nearer end and the level is set to
            // maxValue or 0; the short casts wrap any value above 32767.
            if (currentLeft > trackRight) {
                knobX = trackRight;
                LadderState.project.ioPoints.get(channelIndex).setLevel((short)maxValue);
            }
            else if (currentLeft < trackLeft) {
                knobX = trackLeft;
                LadderState.project.ioPoints.get(channelIndex).setLevel((short)0);
            }
        }
    }
}
