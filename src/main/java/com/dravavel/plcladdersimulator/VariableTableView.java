/*
 * Renders the project's variable list as a full-screen table: a red header row, then one black
 * text row per variable with its number, label, type, address and kindText. For the ARDUINO column
 * it looks up each variable's address among the board layout's input and output bit names and
 * prints the matching label. Text sizes and row positions scale with unitSize through layout(),
 * which the constructor runs once.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the project variable list as a table. Each column's x position is a fixed fraction of
 * screenWidth.
 */
public class VariableTableView extends AppState{

    float titleTextSize;
    float rowTextSize;
    float headerY;
    // data rows below header
    private float startY;
    /**
     * Gap between rows; the first data row is drawn one rowHeight below startY.
     */
    private float rowHeight;

    public VariableTableView(){
        layout();
    }

    /**
     * Rows are not paged: once rowY passes screenHeight, further rows fall outside the bitmap and
     * cannot be seen.
     */
    public Bitmap render(){
        Paint varPaint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(
                (int) screenWidth,
                (int) screenHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        varPaint.setTextSize(titleTextSize);
        varPaint.setTextAlign(Paint.Align.LEFT);

        varPaint.setColor(Color.RED);

        canvas.drawText("#", (screenWidth / 12), headerY, varPaint);
        canvas.drawText("VAR", (screenWidth * 2) / 12, headerY, varPaint);
        canvas.drawText("TYPE", (screenWidth * 4) / 13, headerY, varPaint);
        canvas.drawText("TAG", (screenWidth * 5) / 11, headerY, varPaint);
        canvas.drawText("ARDUINO", (screenWidth * 7) / 12, headerY, varPaint);
        canvas.drawText("COMP", (screenWidth * 5) / 6, headerY, varPaint);

        // ---------- Variable Table ----------
        varPaint.setColor(Color.BLACK);
        varPaint.setTextSize(rowTextSize);
        varPaint.setTextAlign(Paint.Align.LEFT);

        // With unitSize 320 startY equals headerY at 50, so rows land at 80, 110, 140 and so on.
        float rowY = startY;
        // The count is read once per render. inputBits and inputLabels are indexed together,
        // so the label list must be at least as long as the name list.
        int lines = AppState.boardLayout.inputBits.size();

        for (int i = 0; i < AppState.project.variables.size(); i++) {
            String tagPad = " ";
            // The stored type "virtual" is shown as "Boolean"; other values print as stored.
            String printType = AppState.project.variables.get(i).valueText;
            if (printType.equals("virtual")) printType = "Boolean";
            rowY += rowHeight;
            canvas.drawText("" + (i + 1), screenWidth / 12, rowY, varPaint);
            canvas.drawText(tagPad + AppState.project.variables.get(i).label, (screenWidth * 2) / 12, rowY, varPaint);
            canvas.drawText(tagPad + printType, (screenWidth * 4) / 13, rowY, varPaint);
            canvas.drawText(tagPad + AppState.project.variables.get(i).address, (screenWidth * 5) / 11, rowY, varPaint);
            canvas.drawText(tagPad + AppState.project.variables.get(i).kindText, (screenWidth * 5) / 6, rowY, varPaint);
            int correction = lines;
            String tagAddress = AppState.project.variables.get(i).address;

            // Every matching input entry draws at the same x, so duplicates overprint, and an
            // address found in both lists gets both labels drawn over each other.
            if (correction > 0) {
                for (int j = 0; j < correction; j++) {
                    if (tagAddress.equals(AppState.boardLayout.inputBits.get(j))) {
                        canvas.drawText(tagPad + AppState.boardLayout.inputLabels.get(j), (screenWidth * 7) / 12, rowY, varPaint);
                    }
                }
            }
            // Unlike the input count, the output count is reread for each variable; outputLabels
            // must be at least as long as outputBits.
            int totalE = AppState.boardLayout.outputBits.size();
            if (totalE > 0) {
                for (int j = 0; j < totalE; j++) {
                    if (tagAddress.equals(AppState.boardLayout.outputBits.get(j))) {
                        canvas.drawText(tagPad + AppState.boardLayout.outputLabels.get(j), (screenWidth * 7) / 12, rowY, varPaint);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * The constructor calls this; a later change of unitSize takes effect only after layout() runs
     * again.
     */
    public void layout(){

        this.headerY = (unitSize * 50) / 320f;
        this.titleTextSize = (unitSize * 34) / 320f;
        this.rowTextSize = (unitSize * 28) / 320f;
        this.startY = (unitSize * 50) / 320f;
        this.rowHeight = (unitSize * 30) / 320f;

    }
}
