/*
 * Draws one I/O point as a small square tile: the raw level on top, a value derived from it below,
 * and a title at the bottom. The constructor converts the level with the point's range fields and
 * picks the value colour from colorCode. It then calls computeLayout, which sizes everything from
 * the inherited scale. render draws onto a transparent ARGB_8888 bitmap using the inherited
 * labelFont, and drawToBitmap simply calls render.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class IoBitmapRenderer extends LadderState {
    String addressText, valueString, title;
    float positionX, positionY, width, height, addressY, valueY, centerX, centerY,
            valueX, valueTextSize, halfWidth, margin, spacing, smallTextSize, bottomPad;
    boolean forced;
    int colorValue, colorIndex;
    int colorCode;

    /**
     * colorCode picks the colour of the value text; index is stored separately and returned by
     * getColorIndex.
     */
    public IoBitmapRenderer(float x, float y, int colorCode, String name, IoPoint io, boolean forced, int index) {
        this.forced = forced;
        this.colorIndex = index;
        // getMaxValue is 2^bits − 1, for example 1023 for 10 bits, and it is −1 on a point that
        // was never configured.
        float maxRange = (float) io.getMaxValue();
        addressText = "" + io.getLevel();
        double value;
        float level = (float) io.getLevel();
        // This maps the level linearly from timerValue at 0 to counterValue at maxRange. With
        // timer 0, counter 5, max 1023 and level 512 the result is 5/1023·512 ≈ 2.50.
        if (level <= maxRange && io.getLevel() >= 0) {
            float end = (float) io.getTimerValue();
            // A top value of 3 is shown as 3.3.
            float counter = io.getCounterValue() == 3 ? 3.3f : (float) io.getCounterValue();
            value = (counter - end) / maxRange * level + end;
        } else {
            // A level above the range takes the top value; on an unconfigured point (maxRange −1)
            // that includes a level of 0. Negative levels take timerValue.
            if (level > maxRange) {
                value = io.getCounterValue() == 3 ? 3.3f : (float) io.getCounterValue();
            } else if (io.getLevel() >= 0) {
                value = 0;
            } else {
                value = (float) io.getTimerValue();
            }
        }
        // String.format uses the default locale, so the decimal separator can be a comma.
        valueString = String.format("%.2f", value);
        this.positionX = x;
        this.positionY = y;
        this.title = name;
        // Codes outside 0–7 leave colorValue at 0, which is fully transparent, so the value text
        // does not show.
        setColorIndex(colorCode);
        this.colorCode = colorCode;
        // compute layout
        computeLayout();
    }

    private void setColorIndex(int index) {
        switch (index) {
            case 0:
                colorValue = Color.GREEN;
                break;
            case 1:
                colorValue = Color.RED;
                break;
            case 2:
                colorValue = Color.argb(255, 0, 137, 255);
                break;
            case 3:
                colorValue = Color.YELLOW;
                break;
            case 4:
                colorValue = Color.argb(255, 255, 127, 0);
                break;
            case 5:
                colorValue = Color.argb(255, 255, 0, 255);
                break;
            case 6:
                colorValue = Color.argb(255, 51, 255, 255);
                break;
            case 7:
                colorValue = Color.WHITE;
                break;
        }
    }

    public Bitmap render() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.argb(0, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(labelFont);
        paint.setTextSize(valueTextSize);
        // The address text is yellow when forced and orange otherwise; the value text then
        // switches to colorValue.
        if (forced) {
            paint.setColor(Color.YELLOW);
        } else {
            paint.setColor(Color.argb(255, 255, 127, 0));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(addressText, centerX, addressY, paint);
        paint.setColor(colorValue);
        canvas.drawText(valueString, valueX, valueY, paint);
        textPaint.setTextSize(smallTextSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The title baseline sits bottomPad above the bottom edge, drawn in white at
        // smallTextSize.
        canvas.drawText(title, width / 2f, height - bottomPad, textPaint);
        return bitmap;
    }

    /**
     * All sizes scale with scale against a 320-unit reference, e.g. scale 640 gives a
     * 200-pixel tile.
     */
    public void computeLayout() {
        width = scale * 100f / 320f;
        height = scale * 100f / 320f;
        halfWidth = width / 2f;
        smallTextSize = scale * 18f / 320f;
        bottomPad = scale * 6f / 320f;
        valueTextSize = scale * 18f / 320f;
        centerX = width / 2f;
        // Address and value baselines sit at one third and two thirds of the tile height, both
        // centred horizontally.
        addressY = height / 3f;
        spacing = scale * 20f / 320f;
        valueX = width / 2f;
        valueY = (height * 2f) / 3f;
        margin = scale * 8f / 320f;
        centerY = height / 2f - margin;
    }

    /**
     * Returns the index constructor argument, not colorCode.
     */
    public int getColorIndex() {
        return colorIndex;
    }

    public Bitmap drawToBitmap() {
        return render();
    }
}
