package icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Preview of a branch end while a parallel branch is being placed: one rung cell, transparent,
 * with a red riser from the main wire down to the cell bottom and a dot on the wire. The rung
 * draws it with its left edge at the cursor. Sizes follow the 320-unit grid of the rung.
 */
public class CounterIcon extends LadderState implements Serializable {

    public CounterIcon() {
    }

    public Bitmap render() {
        // With scale 320 the cell is 100 px square, the wire sits 60 px down and the stroke is 5
        // px wide.
        float cell = scale * 100.0f / 320.0f;
        float wireY = scale * 60.0f / 320.0f;
        float stroke = scale * 5.0f / 320.0f;
        // The bitmap is never filled, so everything except the riser and the dot stays transparent
        // over the rung.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(cell), Math.round(cell), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(stroke);
        // The riser sits half a stroke in from the left edge so its full width stays inside the
        // bitmap.
        canvas.drawLine(stroke / 2.0f, wireY, stroke / 2.0f, cell, paint);
        canvas.drawCircle(stroke / 2.0f, wireY, stroke * 1.5f, paint);
        return bitmap;
    }
}
