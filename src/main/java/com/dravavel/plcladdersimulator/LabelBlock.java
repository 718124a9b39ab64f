/*
 * Draws one element's label as a square bitmap. The bitmap holds a faint yellow rounded bar, a
 * brighter and larger bar when the block is selected, and the label text centred near the bottom
 * edge. The constructor calls initLayout, which sizes everything from the shared LadderState
 * scale. It then stores the text, the position, the selection flag and the element index.
 * LadderPanel creates these blocks in its top row and hit-tests them by posX and posY.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class LabelBlock
        extends LadderState
        implements Serializable {

    // ----------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------

    float blockWidth;

    float blockHeight;

    float cornerInset;

    float halfWidth;

    /**
     * The vertical centre of the bar. initLayout lowers it by padding, which lifts the bar clear
     * of the text baseline near the bottom edge.
     */
    float halfHeight;

    float strokeWidth;

    float innerWidth;

    float labelTextSize;

    float textBaseline;

    float padding;

    String text;

    float posX;

    float posY;

    boolean selected;

    int index;

    /**
     * initLayout runs first and reads the static scale as it is now. A block built before a scale
     * change keeps its old size.
     */
    public LabelBlock(String text, float posX, float posY, boolean selected, int index) {
        this.initLayout();
        this.text = text;
        this.posX = posX;
        this.posY = posY;
        this.selected = selected;
        this.index = index;
    }


    public Bitmap toBitmap() {
        // The outer bar is 2·strokeWidth wide and strokeWidth tall, centred on (halfWidth,
        // halfHeight). At scale 320 it spans x 22..78 and y 28..56, and the inner one spans x
        // 16..84 and y 25..59.
        RectF outerRect = new RectF(halfWidth - strokeWidth, halfHeight - strokeWidth / 2.0F,
                halfWidth + strokeWidth, halfHeight + strokeWidth / 2.0F);
        RectF innerRect = new RectF(halfWidth - innerWidth, halfHeight - innerWidth / 2.0F,
                halfWidth + innerWidth, halfHeight + innerWidth / 2.0F);
        Paint paint = new Paint(1);
        Bitmap big = Bitmap.createBitmap(Math.round(blockWidth), Math.round(blockHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(big);
        canvas.drawColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(80, 255, 255, 0);
        // When the block is selected, the larger inner bar with alpha 180 is drawn over the outer
        // one. When it is not selected, only the alpha-80 outer bar shows.
        if (selected) {
            paint.setColor(-256);
            canvas.drawRoundRect(outerRect, 4.0F, 4.0F, paint);
            paint.setARGB(180, 255, 255, 0);
            canvas.drawRoundRect(innerRect, 12.0F, 12.0F, paint);
        } else {
            canvas.drawRoundRect(outerRect, 4.0F, 4.0F, paint);
        }

        paint.setTextSize(this.labelTextSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred on blockWidth/2, with its baseline textBaseline above the bottom
        // edge: y 94 at scale 320.
        canvas.drawText(this.text, this.blockWidth / 2.0F, this.blockHeight - this.textBaseline, paint);
        return big;
    }

    public void initLayout() {
        // Every size is k*scale/320, so scale 320 gives a 100 by 100 block and scale 640 doubles
        // everything. strokeWidth and innerWidth are rounded to whole pixels.
        blockWidth = 100.0F * scale / 320.0F;
        blockHeight = 100.0F * scale / 320.0F;
        halfWidth = blockWidth / 2.0F;
        halfHeight = blockHeight / 2.0F;
        cornerInset = 6.0F * scale / 320.0F;
        strokeWidth = Math.round(28.0F * scale / 320.0F);
        innerWidth = Math.round(34.0F * scale / 320.0F);
        labelTextSize = 18.0F * scale / 320.0F;
        textBaseline = 6.0F * scale / 320.0F;
        padding = 8.0F * scale / 320.0F;
        halfHeight -= this.padding;
    }

    public Bitmap drawToBitmap() {
        return toBitmap();
    }
}
