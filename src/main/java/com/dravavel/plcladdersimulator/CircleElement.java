/*
 * Draws a round element with a text label into its own square bitmap. computeLayout turns the
 * shared AppState scale into pixel sizes, using 320 as the reference, and drawToBitmap paints with
 * those sizes. x and y are stored for callers that place the bitmap.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

public class CircleElement extends AppState implements Serializable {
    String text;
    float x = 0;
    float y = 0;
    float width = 0;
    float height = 0;
    float centerX = 0;
    float centerY = 0;
    float outerRadius = 0;
    float innerRadius = 0;
    float ringRadius = 0;
    float dotRadius = 0;
    float strokeWidth = 0;
    float textSize = 0;
    float textMargin = 0; //Offset of the text from the bottom of the image
    /**
     * When true, the ring is painted in translucent red instead of black.
     */
    boolean highlighted = false;
    int pin = 0;
    float labelOffset = 0;

    public CircleElement (String t, float x, float y, boolean active, int pin){
        // Layout runs first, so fields set afterwards do not depend on it. scale must already
        // be set, or every size is 0 and creating the bitmap fails.
        computeLayout();
        this.text = t;
        this.x = x;
        this.y = y;
        this.highlighted = active;
        this.pin = pin;
    }

    public Bitmap drawToBitmap(){
        Paint paint = new Paint();
        // A scale that rounds to 0 here makes createBitmap throw, so computeLayout must run with a
        // nonzero scale first.
        Bitmap b = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(strokeWidth);
        c.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        // The paint style is still FILL from here on, so the ring below is painted as a solid disc
        // that covers this inner circle.
        c.drawCircle(centerX, centerY, innerRadius, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        if (highlighted){
            // Alpha 137 blends the ring with the red circle and black background beneath it.
            paint.setARGB(137, 255, 0, 0);
        }
        c.drawCircle(centerX, centerY, ringRadius, paint);
        paint.setColor(Color.BLACK);
        c.drawCircle(centerX, centerY, dotRadius, paint);
        paint.setColor(Color.RED);
        // The inner circle is drawn again because the ring disc covered it.
        c.drawCircle(centerX, centerY, innerRadius, paint);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred horizontally, and its baseline sits textMargin above the bottom
        // edge.
        c.drawText(text, width / 2, height - textMargin, paint);
        return b;
    }

    public void computeLayout(){
        // Example: scale 640 gives width and height 200, stroke 12, radii 56, 10, 44 and 16, text
        // size 36, margin 12 and label offset 16. The radii are rounded to whole pixels; the other
        // values are not.
        width = scale * 100.0f / 320.0f;
        height = scale * 100.0f / 320.0f;
        this.centerX = width / 2;
        this.centerY = height / 2;

        strokeWidth = 6.0f * scale / 320.0f;
        outerRadius = Math.round(28.0f * scale / 320.0f);
        innerRadius = Math.round(5.0f * scale / 320.0f);
        ringRadius = Math.round(22.0f * scale / 320.0f);
        dotRadius = Math.round(8.0f * scale / 320.0f);

        textSize = 18.0f * scale / 320.0f;
        textMargin = 6.0f * scale / 320.0f;
        labelOffset = 8.0f * scale / 320.0f;
        // The circle moves up by labelOffset to leave room for the label below it; with scale 640,
        // centerY goes from 100 to 84.
        centerY -= labelOffset;
    }
}
