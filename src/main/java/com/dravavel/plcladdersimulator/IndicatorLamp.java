/*
 * Draws an on/off lamp as a square bitmap: a red outlined square on black, filled red when lit,
 * with its label in white underneath. computeLayout sizes everything from scale on a 320-unit
 * reference, and draw and drawToBitmap both render the current label and lit flag.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class IndicatorLamp extends LadderState implements Serializable {
    float width;
    float height;
    float halfSize;
    float strokeWidth;
    float innerHalfSize;
    float inset;
    float left;
    float top;
    float textSize;
    float textOffsetY;

    float posX, posY;

    int index;

    String label;

    boolean lit;

    public IndicatorLamp(String label, float px, float py, boolean l, int index) {
        this.label = label;

        // computeLayout depends only on scale, so the position values assigned after it are
        // unaffected.
        computeLayout();

        this.posX = px;
        this.posY = py;
        this.lit = l;
        this.index = index;
    }

    public Bitmap draw() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(strokeWidth);

        // At scale 320 both squares centre on (50, 42): the outline spans x 22 to 78 and y 14 to
        // 70, the inner square x 33 to 67 and y 25 to 59.
        RectF rectFouter = new RectF(left - halfSize, top - halfSize, left + halfSize, top + halfSize);
        RectF rectFinner = new RectF(left - innerHalfSize, top - innerHalfSize, left + innerHalfSize, top + innerHalfSize);

        // The 3-pixel corner radius is fixed and does not change with scale.
        canvas.drawRoundRect(rectFouter, 3, 3, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        if (lit) paint.setColor(Color.RED);
        canvas.drawRect(rectFinner, paint);

        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, width / 2f, height - textOffsetY, paint);

        return bitmap;
    }

    public void computeLayout() {
        width = 100 * scale / 320f;
        height = 100 * scale / 320f;
        left = (width / 2f);
        top = (height / 2f);
        strokeWidth = 6 * scale / 320f;
        // The half-sizes are rounded to whole pixels so the square edges stay crisp; at
        // scale 320 they are 28 and 17.
        halfSize = Math.round(28 * scale / 320f);
        innerHalfSize = Math.round(17 * scale / 320f);
        textSize = 18 * scale / 320f;
        textOffsetY = 6 * scale / 320f;
        inset = 8 * scale / 320f;

        // Raising the centre by inset after halving keeps the square above the label; at scale 320
        // the outline ends at y 70 while the label baseline is at 94.
        top -= inset;
    }

    public Bitmap drawToBitmap() {
        return draw();
    }
}
