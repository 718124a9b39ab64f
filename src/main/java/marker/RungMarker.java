package marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Close mark beside the pending toggle of the I/O panel: a square of the panel's row height
 * (100/320 of the base length) with a red cross; touching it drops the pending toggle. posX/posY
 * (hit test) and x/y (drawing) hold the same place.
 */
public class RungMarker extends LadderState implements Serializable {
    public float posX;
    public float posY;
    public float x;
    public float y;

    /**
     * x is an int and y a float, and each is stored in both the hit-test pair and the drawing
     * pair.
     */
    public RungMarker(int x, float y) {
        this.posX = x;
        this.posY = y;
        this.x = x;
        this.y = y;
    }

    public Bitmap drawToBitmap() {
        // With scale 320 the square is 100 px and the inset 25 px, so the cross runs from 25 to 75
        // on both axes.
        float side = scale * 100.0f / 320.0f;
        float inset = scale * 25.0f / 320.0f;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(side), Math.round(side), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes the square opaque, so whatever lies under it is hidden.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(scale * 8.0f / 320.0f);
        canvas.drawLine(inset, inset, side - inset, side - inset, paint);
        canvas.drawLine(side - inset, inset, inset, side - inset, paint);
        return bitmap;
    }
}
