package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * Drawable coil: the appearance flags and the type codes decide colours and the small letters
 * printed inside the "( )". Sizes scale from the inherited baseSize.
 */
public class CoilSymbol extends LadderState implements Serializable {
    String label;                    // Inscription de la bobine
    public String address;           // Adresse de la bobine
    boolean on;                      // Bobine alimentée ?
    boolean dimmed;                  // Bobine affichée en gris ?
    /**
     * Only read when coilType is 0. Any other value prints no letters.
     */
    int timerType;                   // 1=DN, 2=TT, 3=CU, 4=CD
    /**
     * Non-zero values take priority over timerType when drawing.
     */
    int coilType;                    // 0=Normale, 1=L, 2=U, 3=/


    // Dimensions de la bobine
    public float width;               // Largeur
    public float height;              // Hauteur
    public float strokeWidth;         // Epaisseur des traits
    public float labelTextSize;       // Taille de la désignation
    float labelY;                     // Ordonnée de la désignation
    public float symbolTextSize;      // Taille du texte de la bobine "( )"
    public float symbolY;             // Ordonnée du texte de la bobine
    public float typeTextSize;        // Taille du texte des bobines spéciales
    float typeOffsetY;                // Décallage vertical du texte des bobines spéciales
    float railY;                      // Ordonnée des branches droite et gauche
    float leftRailLength;             // Longueur de la branche gauche
    float rightRailStart;             // Abscisse de départ de la branche droite
    float rightRailEnd;               // Abscisse d'arrivée de la branche droite

    /**
     * Timer-style coil: the letters come from timer, and coilType is forced to 0 so that timer is
     * what gets drawn.
     */
    public CoilSymbol(int timer, String label, String adr) {
        // Sizes are computed first, from the baseSize in force at construction. Call computeSizes
        // again if baseSize changes later.
        computeSizes();
        this.label = label;
        address = adr;
        on = false;
        dimmed = false;
        timerType = timer;
        coilType = 0;
    }

    /**
     * Plain or special coil: timerType is 0, so only the type letters (L, U, /) can appear.
     */
    public CoilSymbol(String label, String adr, int type) {
        computeSizes();
        this.label = label;
        address = adr;
        on = false;
        dimmed = false;
        timerType = 0;
        coilType = type;
    }

    public void clearDimmed() {
        dimmed = false;
    }

    /**
     * Builds a new bitmap on every call. The caller composites it and gets a fresh copy each time.
     */
    public Bitmap draw() {
        Paint paint = new Paint();
        // Rounded to whole pixels. With baseSize 320 the bitmap is 100 by 100.
        Bitmap symbol = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(symbol);

        int symbolColor, labelColor, backGroundColor;
        // Pigments en fonction de l'état de la bobine
        if (on) {
            backGroundColor = Color.LTGRAY;
            symbolColor = Color.argb(255, 0, 46, 255);
            labelColor = Color.RED;
        } else {
            backGroundColor = Color.WHITE;
            symbolColor = Color.BLACK;
            labelColor = Color.BLUE;
        }
        // Pigments si grisée
        if (dimmed) {
            backGroundColor = Color.DKGRAY;
            symbolColor = Color.LTGRAY;
            labelColor = Color.GRAY;
        }

        //Dessin du fond
        canvas.drawColor(backGroundColor);

        // Texte de la bobine
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(symbolTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(symbolColor);
        canvas.drawText("(    )", width / 2, symbolY, paint);

        // Ajout éventuel des lettres du type de bobine
        if (coilType == 0) {
            if (timerType == 1) {
                paint.setTextSize(typeTextSize);
                // The letters sit typeOffsetY above the "( )" baseline. With baseSize 320 that is
                // 75 - 5 = 70.
                canvas.drawText("DN", width / 2, symbolY - typeOffsetY, paint);
            } else if (timerType == 2) {
                paint.setTextSize(typeTextSize);
                canvas.drawText("TT", width / 2, symbolY - typeOffsetY, paint);
            } else if (timerType == 3) {
                paint.setTextSize(typeTextSize);
                canvas.drawText("CU", width / 2, symbolY - typeOffsetY, paint);
            } else if (timerType == 4) {
                paint.setTextSize(typeTextSize);
                canvas.drawText("CD", width / 2, symbolY - typeOffsetY, paint);
            }
        } else if (coilType == 1) {
            paint.setTextSize(typeTextSize);
            canvas.drawText("L", width / 2, symbolY - typeOffsetY, paint);
        } else if (coilType == 2) {
            paint.setTextSize(typeTextSize);
            canvas.drawText("U", width / 2, symbolY - typeOffsetY, paint);
        } else if (coilType == 3) {
            paint.setTextSize(typeTextSize);
            canvas.drawText("/", width / 2, symbolY - typeOffsetY, paint);
        }
        // Traçage des branches droite et gauche
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(0, railY, leftRailLength, railY, paint);
        // The rails leave a gap between the two stubs for the parentheses. With baseSize 320 they
        // run 0 to 15 and 85 to 100 at y 60.
        canvas.drawLine(rightRailStart, railY, rightRailEnd, railY, paint);

        // Texte des bobines
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label is drawn near the top and centred. A null label would make drawText fail.
        canvas.drawText(label, width / 2, labelY, paint);
        return symbol;
    }

    /**
     * Every measure is a fraction of baseSize on a 320-unit grid. For example, baseSize 640 gives
     * width 200 and a text size of 100.
     */
    public void computeSizes() {
        width = (baseSize * 100.0F) / 320;
        height = (baseSize * 100.0F) / 320;
        labelTextSize = (baseSize * 22.0F) / 320;
        typeTextSize = (baseSize * 30.0F) / 320;
        symbolTextSize = (baseSize * 50.0F) / 320;
        typeOffsetY = (baseSize * 5.0F) / 320;
        symbolY = (baseSize * 75.0F) / 320;
        strokeWidth = (baseSize * 5.0F) / 320;
        railY = (baseSize * 60.0F) / 320;
        leftRailLength = (baseSize * 15.0F) / 320;
        rightRailStart = (baseSize * 85.0F) / 320;
        rightRailEnd = (baseSize * 100.0F) / 320;
        labelY = (baseSize * 20.0F) / 320;
    }

    public String getAddress() {
        return address;
    }

    public boolean isOn() {
        return on;
    }

    public int getCoilType() {
        return coilType;
    }

    public void setAddress(String string) {
        address = string;
    }

    public void setDimmed(boolean b) {
        dimmed = b;
    }

    public void setOn(boolean b) {
        on = b;
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setTimerType(int i) {
        timerType = i;
    }

    public void setCoilType(int i) {
        coilType = i;
    }

}
