package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import ladder.LadderOps;

import java.io.Serializable;

/**
 * Counter block (CTU or CTUD). It tracks rising edges on its inputs, pulses the accumulator, and
 * mirrors its coil states onto project elements that share their addresses.
 */
public class CounterBlock extends LadderState implements Serializable {

    /**
     * Taken from a shared counter each time one is built, so the displayed numbers keep increasing
     * across all blocks.
     */
    int blockNumber = ++LadderElement.idCounter;   // Numéro unique du block
    String titleText;                // Titre : Count Up, Count Up-Down
    String presetName;               // Nom du préréglage
    int presetIndex;                 // Index du préréglage
    String accumName;                // Nom de l'accumulateur
    int accumIndex;                  // Index de l'accumulateur

    boolean enabled;                 // Block actif
    boolean visible;                 // Block visible
    String counterLabel;             // Désignation du compteur (C5:10 ou C10)
    int counterType;                 // 0=CTU, 1=CTUD
    String typeLabel;                // CTU ou CTUD
    String inputAddress;             // Adresse du contact de comptage
    String resetAddress;             // Adresse du contact de remise à zéro
    String downAddress;              // Adresse du contact de décomptage (CTUD)
    int resetIndex;                  // Index du contact de reset
    int outputIndex;                 // Index du contact de comptage
    int presetValue;                 // Valeur du préréglage (CTUD)
    boolean upEnabled;
    boolean downEnabled;
    int blockIndex;                  // Numéro du compteur dans sa désignation
    /**
     * Shared by all counter blocks. Every call to the full constructor consumes one number.
     */
    public static int nextBlockIndex;       // Prochain numéro de compteur disponible

    CoilSymbol upCoil;               // Bobine CU
    CoilSymbol downCoil;             // Bobine CD (CTUD)
    CoilSymbol coil;                 // Bobine DN du compteur
    boolean upDown;                  // Compteur CTUD
    CoilBlock downContact;
    CoilBlock inputContact;
    CoilBlock resetContact;


    /**
     * Set only when the accumulator reaching the preset turned DN on. The DN drop-off test depends
     * on it.
     */
    boolean outputOn;                 // Mémorise si le DN a été activé par le comptage
    boolean inputLatched;             // Contact de comptage déjà pris en compte
    boolean downLatched;              // Contact de décomptage déjà pris en compte
    boolean resetLatched;             // Contact de reset déjà pris en compte

    float width;
    float height;
    float margin;
    float typeY;
    float coilY;
    float centerX;
    float upperRailY;
    float lowerRailY;
    float midRailY;
    float lowerLineY;
    float strokeWidth;
    float boxHeight;
    float contactY;
    float blockHeight;
    float rowGap;
    float rightX;
    float upCoilY;
    float contactX;
    float topY;
    float boxBottom;
    float titleY;
    float valueX;
    float rowHeight;
    float presetOffset;
    float accumOffset;
    float resetRowOffset;
    float resetTextOffset;
    float coilX;
    float resetBlockY;
    float leftEdgeX;
    float textInset;
    float typeX;
    float valueGap;
    float boxWidth;
    float topLineHalfWidth;
    float titleTextSize;
    float labelTextSize;

    /**
     * Default block with placeholder labels and addresses. No type-specific coils are created, so
     * upCoil is null until configured otherwise. draw and propagateOutputs expect it.
     */
    public CounterBlock() {
        // Bobine de la boîte
        coil = new CoilSymbol(1, "DN", "direccion");
        // Contact du block
        inputContact = new CoilBlock(0, "N.O.", "direccion");
        // Contact de reset 
        resetContact = new CoilBlock(0, "RESET", "direccion");

        computeLayout();
    }

    /**
     * ct 0 is CTU and 1 is CTUD. Any other value leaves upCoil, typeLabel and titleText unset. p
     * and a are element indexes for the preset and the accumulator.
     */
    public CounterBlock(String l1, String a1, String l2, String a2, String l3, String a3,
                        String l4, String a4, String l5, String a5, String l6, String a6, int ct, int p, int a,
                        int i, int r, int v) {
        // Bobine de la boîte
        coil = new CoilSymbol(1, l1, a1);
        // Contact du block
        inputContact = new CoilBlock(0, l4, a4);
        // Contact de reset
        resetContact = new CoilBlock(0, l6, a6);

        // Sauvegarde des adresses du contact normal et du contact de reset
        inputAddress = a4;
        resetAddress = a6;

        // Index du contact de comptage
        outputIndex = i;
        // Index du contact de reset
        resetIndex = r;
        // Le block est actif
        enabled = true;
        // Le block est visible
        visible = true;

        counterType = ct;
        if (counterType == 0) {
            typeLabel = "CTU";
            titleText = "Count Up";
            downEnabled = false;

            // Bobine du contact CU 
            upCoil = new CoilSymbol(3, l2, a2);
        } else if (counterType == 1) {
            // Only CTUD creates downCoil and downContact. Code that touches them must check
            // counterType == 1 first.
            typeLabel = "CTUD";
            titleText = "Count Up-Down";
            upEnabled = false;
            // UpDown uniquement pour le block CTUD
            upDown = true;
            // Bobine du contact CU 
            upCoil = new CoilSymbol(3, l2, a2);
            // Bobine du contact CD
            downCoil = new CoilSymbol(4, l3, a3);
            // Contact de décomptage
            downContact = new CoilBlock(0, l5, a5);
            // Mémorisation de son adresse
            downAddress = a5;
            // Sauvegarde de la valeur du préréglage
            presetValue = v;
        }

        // Index du preset
        presetIndex = p;
        presetName = LadderOps.getElementName(p);

        // Index de l'accumulateur
        accumIndex = a;
        accumName = LadderOps.getElementNameAt(a);

        // Désignation du compteur
        blockIndex = nextBlockIndex;
        if (tagFormat == 1) {
            counterLabel = "C" + blockIndex;
        } else {
            counterLabel = "C5:" + blockIndex;
        }
        nextBlockIndex++;

        // Calcul des dimensions des différentes parties du block
        computeLayout();

        // Initialisation des états précédents
        inputLatched = false;
        downLatched = false;
        resetLatched = false;
        outputOn = false;
    }

    // Met à jour la bobine DN et recopie l'état des bobines sur les éléments de même adresse
    private void propagateOutputs() {
        if (!coil.on) {
            // Activation du DN quand l'accumulateur atteint le préréglage
            if (LadderOps.getElementIndexValue(accumIndex) >= LadderOps.getElementIndexValue(presetIndex)) {

                String doneTag = coil.address;
                outputOn = true;
                coil.setOn(true);
                int toLoad = project.elements.size();
                int i;
                if (toLoad > 0) {
                    for (i = 0; i < toLoad; i++) {
                        if (doneTag.equals(project.elements.get(i).address)) {
                            project.elements.get(i).state = true;
                        }
                    }
                }
            }
        } else {
            // Retombée du DN quand l'accumulateur repasse sous le préréglage
            if ((outputOn == true) && (LadderOps.getElementIndexValue(accumIndex) < LadderOps.getElementIndexValue(presetIndex))) {
                String doneTag = coil.address;
                outputOn = false;
                coil.setOn(false);
                int toLoad = project.elements.size();
                int i;
                if (toLoad > 0) {
                    for (i = 0; i < toLoad; i++) {
                        if (doneTag.equals(project.elements.get(i).address)) {
                            project.elements.get(i).state = false;
                        }
                    }
                }
            }
            // Remise à zéro du DN
            if (resetLatched) {
                String doneTag = coil.address;
                coil.setOn(false);
                int toLoad = project.elements.size();
                int i;
                if (toLoad > 0) {
                    for (i = 0; i < toLoad; i++) {
                        if (doneTag.equals(project.elements.get(i).address)) {
                            project.elements.get(i).state = false;
                        }
                    }
                }
            }
        }

        // Recopie de l'état des bobines CU et CD
        int toLoad = project.elements.size();
        int i;
        if (toLoad > 0) {
            String bouncingTag = upCoil.address;
            boolean bVal = upCoil.on;
            for (i = 0; i < toLoad; i++) {
                if (bouncingTag.equals(project.elements.get(i).address)) {
                    project.elements.get(i).state = bVal;
                }
            }
            if (counterType == 1) {
                bouncingTag = downCoil.address;
                bVal = downCoil.on;
                for (i = 0; i < toLoad; i++) {
                    if (bouncingTag.equals(project.elements.get(i).address)) {
                        project.elements.get(i).state = bVal;
                    }
                }
            }
        }
    }

    public void setOutputIndex(int i) {
        outputIndex = i;
    }

    public void setPresetIndex(int p) {
        presetIndex = p;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public void setResetIndex(int r) {
        resetIndex = r;
    }

    /**
     * Counts one step per rising edge of up. A held input counts once. While reset is high,
     * counting is blocked.
     */
    public void updateCountUp(boolean up, boolean reset) {

        // Front montant du contact de comptage
        if (up && !reset) {
            if (!resetLatched && up && !inputLatched) {
                // Pulse au niveau de l'accu !
                LadderOps.pulseElement(accumIndex);
                // Mémorisation de la remontée
                inputLatched = true;
                upCoil.setOn(true);
                propagateOutputs();
            }

        } else if (!up && inputLatched) {
            // Retombée du contact de comptage
            inputLatched = false;
            upCoil.setOn(false);
            propagateOutputs();
        }

        // Contact de reset
        if (reset && !resetLatched) {
            resetLatched = true;
            // DN is refreshed while resetLatched is true, so it drops before the accumulator is
            // reset.
            propagateOutputs();
            // Initialisation du compteur
            LadderOps.releaseElement(accumIndex);

        } else if (!reset && resetLatched) {
            resetLatched = false;
        }
    }

    /**
     * Same edge logic as counting up, with a down input. The if-else chain handles at most one of
     * up or down per call, and up takes priority.
     */
    public void updateCountUpDown(boolean up, boolean down, boolean reset) {

        // Front montant du contact de comptage
        if (up && !reset) {
            if (!resetLatched && up && !inputLatched) {
                // Pulse au niveau de l'accu !
                LadderOps.pulseElement(accumIndex);
                // Mémorisation de la remontée
                inputLatched = true;
                upCoil.setOn(true);
                propagateOutputs();
            }

        } else if (!up && inputLatched) {
            // Retombée du contact de comptage
            inputLatched = false;
            upCoil.setOn(false);
            propagateOutputs();

        } else if (down && !reset) {
            // Front montant du contact de décomptage
            if (!resetLatched && down && !downLatched) {
                // A down edge acts on the accumulator through clearElementFlag instead of
                // pulseElement.
                LadderOps.clearElementFlag(accumIndex);
                downLatched = true;
                downCoil.setOn(true);
                propagateOutputs();
            }
        } else if (!down && downLatched) {
            // Retombée du contact de décomptage
            downLatched = false;
            downCoil.setOn(false);
            propagateOutputs();
        }

        // Contact de reset
        if (reset && !resetLatched) {
            resetLatched = true;
            propagateOutputs();
            // Initialisation du compteur
            LadderOps.releaseElement(accumIndex);

        } else if (!reset && resetLatched) {
            resetLatched = false;
        }

    }

    // Fonction utilisée dans la boîte de dialogue de configuration du block de comptage
    public void configure(String l1, String a1, String l2, String a2, String l3, String a3,
                          String l4, String a4, String l5, String a5, String l6, String a6,
                          int ct, int i, int r, int v) {
        // Bobine DN
        if (coil.on) {
            coil.setOn(false);
            for (int k = 0; k < project.elements.size(); k++) {
                if (coil.address.equals(project.elements.get(k).address)) {
                    project.elements.get(k).state = false;
                }
            }
        }
        coil.label = l1;
        coil.address = a1;

        // Propriétés du contact de comptage et du contact de reset
        inputContact.label = l4;
        inputContact.tagName = a4;
        resetContact.label = l6;
        resetContact.tagName = a6;

        // Sauvegarde des adresses du contact normal et du contact de reset
        inputAddress = a4;
        resetAddress = a6;

        // Index du contact de comptage
        outputIndex = i;
        // Index du contact de reset
        resetIndex = r;
        // Le block est actif
        enabled = true;
        // Le block est visible
        visible = true;
        inputContact.setDisabled(false);
        resetContact.setDisabled(false);

        counterType = ct;

        // A ct value other than 0 or 1 changes no coils and keeps the old labels.
        if (ct == 0) {

            // CTU
            typeLabel = "CTU";
            titleText = "Count Up";
            // Remise à zéro de l'accumulateur
            LadderOps.releaseElement(accumIndex);
            downEnabled = false;
            upDown = false;
            downAddress = null;

            // Bobine du contact CU, adresse et Label
            upCoil.setTimerType(3);
            upCoil.setLabel(l2);
            upCoil.setAddress(a2);

        } else if (ct == 1) {
            // CTUD
            typeLabel = "CTUD";
            titleText = "Count Up-Down";
            // Remise à zéro de l'accumulateur
            LadderOps.releaseElement(accumIndex);
            upEnabled = false;
            // Bobine du contact CU 
            upCoil.setTimerType(3);
            upCoil.setLabel(l2);
            upCoil.setAddress(a2);

            // Bobine du contact CD
            if (downCoil == null) {
                downCoil = new CoilSymbol(4, l3, a3);
            }
            if (downContact == null) {
                downContact = new CoilBlock(0, l5, a5);
            }
            downCoil.setTimerType(4);
            downCoil.setLabel(l3);
            downCoil.setAddress(a3);

            // Contact de décomptage
            downContact.setLabel(l5);
            downContact.setTagName(a5);

            // Mémorisation de son adresse
            downAddress = a5;
            // Sauvegarde de la valeur du préréglage
            presetValue = v;
            upDown = true;
            downContact.setDisabled(false);
        }

        // Calcul des dimensions des différentes parties du block
        computeLayout();

        // Initialisation des états précédents
        inputLatched = false;
        downLatched = false;
        resetLatched = false;
        outputOn = false;
    }

    /**
     * Rebuilds the whole block image, including new bitmaps for each coil and contact, on every
     * call.
     */
    public Bitmap draw() {

        final Paint paint = new Paint();
        final Bitmap block = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(block);

        int railColor;
        int whiteColor = Color.WHITE;
        int blackColor = Color.BLACK;
        if (colorMode == 1) {
            // Blue
            railColor = Color.argb(255, 0, 46, 255);
        } else {
            // Black
            railColor = blackColor;
        }

        canvas.drawColor(whiteColor);

        // Tracé de la branche verticale
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(railColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(centerX, 0, centerX, height, paint);

        // Tracé de la branche supérieure
        if (inputContact.active) {
            paint.setColor(railColor);
        } else {
            paint.setColor(blackColor);
        }
        canvas.drawLine(centerX, upperRailY, rightX, upperRailY, paint);

        paint.setColor(railColor);
        if (coil.on) {
            paint.setColor(railColor);
        } else {
            paint.setColor(blackColor);
        }
        canvas.drawLine(rightX, upperRailY, width, upperRailY, paint);

        // Dessiner la bobine
        canvas.drawBitmap(coil.draw(), coilX, contactY, paint);
        // Dessiner le contact N.O.
        canvas.drawBitmap(inputContact.draw(), contactX, contactY, paint);

        //Tracé du circuit pour le comptage CTU
        if (counterType == 0) {
            // Dessiner le contact count up
            canvas.drawBitmap(upCoil.draw(), coilX, boxBottom - coil.height, paint);

            // Tracé du segment gauche du block de reset
            paint.setColor(railColor);
            if (resetContact.active) {
                paint.setColor(railColor);
            } else {
                paint.setColor(blackColor);
            }
            canvas.drawLine(contactX, lowerRailY, leftEdgeX, lowerRailY, paint);

            // Dessiner le contact du block de reset
            canvas.drawBitmap(resetContact.draw(), contactX, boxBottom - resetContact.height, paint);

            // Segment inférieur droit
            paint.setColor(railColor);
            if (upCoil.on) {
                paint.setColor(railColor);
            } else {
                paint.setColor(blackColor);
            }
            canvas.drawLine(rightX, lowerRailY, coilX, lowerRailY, paint);

            // Dans le cas du CTUD
        } else {

            // Dessiner les contacts count up et count down
            canvas.drawBitmap(upCoil.draw(), coilX, upCoilY, paint);
            canvas.drawBitmap(downCoil.draw(), coilX, coilY, paint);


            // Tracé du segment gauche du block de reset
            paint.setColor(railColor);
            if (resetContact.active) {
                paint.setColor(railColor);
            } else {
                paint.setColor(blackColor);
            }
            canvas.drawLine(contactX, lowerRailY, leftEdgeX, lowerRailY, paint);

            // Dessiner le contact du block de reset
            canvas.drawBitmap(resetContact.draw(), contactX, coilY, paint);

            // Segment droit de la bobine Count Up
            paint.setColor(railColor);
            if (upCoil.on) {
                paint.setColor(railColor);
            } else {
                paint.setColor(blackColor);
            }
            canvas.drawLine(rightX, midRailY, coilX, midRailY, paint);

            // Segment droit de la bobine Count Down
            paint.setColor(railColor);
            if (downCoil.on) {
                paint.setColor(railColor);
            } else {
                paint.setColor(blackColor);
            }
            canvas.drawLine(rightX, lowerRailY, coilX, lowerRailY, paint);

            // Tracé du segment gauche du contact de décomptage
            paint.setColor(railColor);
            if (downContact.active) {
                paint.setColor(railColor);
            } else {
                paint.setColor(blackColor);
            }
            canvas.drawLine(contactX, lowerLineY, leftEdgeX, lowerLineY, paint);

            // Dessiner le contact de décomptage
            canvas.drawBitmap(downContact.draw(), contactX, resetBlockY, paint);
        }

        // Tracé du numéro du block en haut à gauche
        paint.setTextSize(titleTextSize);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(blockNumber + "", centerX / 2, titleY, paint);

        // Fond de la boîte des renseignements
        RectF core = new RectF((float) leftEdgeX, (float) topY, (float) rightX, (float) boxBottom);
        paint.setColor(whiteColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(core, paint);

        // Cadre de la boîte des renseignements
        if (!inputContact.active) {
            paint.setColor(blackColor);
            railColor = blackColor;
        }
        paint.setColor(railColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(core, paint);

        // Type du compteur en haut de la boîte, en noir sur blanc
        paint.setColor(whiteColor);
        // A white stroke clears a gap in the top border where the type label is drawn.
        canvas.drawLine(typeX - topLineHalfWidth, topY, typeX + topLineHalfWidth, topY, paint);
        paint.setColor(blackColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(typeLabel + "", typeX, typeY, paint);

        // Ecriture des informations du compteur
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(titleText + "", leftEdgeX + textInset, titleY, paint);
        canvas.drawText("Counter", leftEdgeX + textInset, (titleY + rowHeight), paint);
        canvas.drawText(counterLabel, valueX + rowHeight, (titleY + rowHeight), paint);
        canvas.drawText("Preset", leftEdgeX + textInset, (titleY + presetOffset), paint);
        // Preset and accumulator values are read fresh on every draw.
        canvas.drawText(LadderOps.getElementIndexValue(presetIndex) + "", valueX + rowHeight, (titleY + presetOffset), paint);
        canvas.drawText("Accum", leftEdgeX + textInset, (titleY + accumOffset), paint);
        canvas.drawText(LadderOps.getElementIndexValue(accumIndex) + "", valueX + rowHeight, (titleY + accumOffset), paint);

        paint.setColor(Color.BLUE);
        canvas.drawText("RESET", leftEdgeX + textInset, (lowerRailY + resetTextOffset), paint);

        return block;
    }

    // Calcul les dimensions des différentes parties du block
    public void computeLayout() {
        width = screenWidth;
        height = (baseSize * 310.0F) / 320;
        // Pour le CTUD
        if (counterType == 1) {
            // CTUD needs one extra contact height for the down contact row. Call this after
            // counterType and resetContact are set.
            height = height + resetContact.height;
        }
        strokeWidth = (baseSize * 5.0F) / 320;

        // Bobine calée sur le côté droit
        coilX = width - coil.width;

        // Branche verticale et branche supérieure du block
        centerX = (baseSize * 40.0F) / 320;
        upperRailY = (baseSize * 90.0F) / 320;
        titleY = (baseSize * 100.0F) / 320;
        contactY = (baseSize * 30.0F) / 320;
        contactX = (baseSize * 43.0F) / 320;
        titleTextSize = (baseSize * 30.0F) / 320;
        labelTextSize = (baseSize * 22.0F) / 320;

        // Boîte des renseignements
        blockHeight = (baseSize * 300.0F) / 320;
        boxHeight = (baseSize * 240.0F) / 320;
        // Boîte plus haute pour le CTUD
        if (counterType == 1) {
            // With baseSize 320 this gives boxBottom 370 for CTUD, which leaves room for two
            // coils.
            boxHeight = (baseSize * 340.0F) / 320;
        }
        rowGap = (baseSize * 30.0F) / 320;
        margin = (baseSize * 30.0F) / 320;

        rightX = coilX - margin;
        leftEdgeX = rightX - blockHeight;
        topY = rowGap;
        boxBottom = boxHeight + rowGap;

        // Ordonnée de la bobine du bas
        coilY = boxBottom - coil.height;
        // Ordonnée de la branche inférieure
        lowerRailY = coilY + coil.railY;
        // Ordonnée de la bobine Count Up du CTUD
        upCoilY = coilY - resetContact.height;
        // Ordonnée de la branche de la bobine Count Up du CTUD
        midRailY = upCoilY + coil.railY;
        // Contact de décomptage et sa branche
        resetBlockY = contactY + resetContact.height;
        lowerLineY = resetBlockY + coil.railY;

        // Texte de la boîte
        boxWidth = (baseSize * 100.0F) / 320;
        textInset = (baseSize * 15.0F) / 320;
        typeX = leftEdgeX + boxWidth;
        valueGap = (baseSize * 10.0F) / 320;
        typeY = rowGap + valueGap;
        topLineHalfWidth = (baseSize * 45.0F) / 320;
        valueX = rightX - boxWidth;
        rowHeight = (baseSize * 30.0F) / 320;
        presetOffset = 2 * rowHeight;
        accumOffset = 3 * rowHeight;
        resetRowOffset = 4 * rowHeight;
        resetTextOffset = (baseSize * 6.0F) / 320;

    }

    // Accesseurs //

    public String getAccumName() {
        return accumName;
    }

    public int getAccumIndex() {
        return accumIndex;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public boolean isUpDown() {
        return upDown;
    }

    public int getPresetValue() {
        return presetValue;
    }

    public String getInputAddress() {
        return inputAddress;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getOutputIndex() {
        return outputIndex;
    }

    public String getPresetName() {
        return presetName;
    }

    public int getPresetIndex() {
        return presetIndex;
    }

    public String getResetAddress() {
        return resetAddress;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getResetIndex() {
        return resetIndex;
    }

    /**
     * Finds the element named like "C3:CD" (tagFormat 1) or "C5:3/CD". Returns the last match,
     * or -1 if there is none.
     */
    public int getCountDownIndex() {
        // Recherche de l'élément CD du compteur
        int i;
        String cdw;
        if (tagFormat == 1) {
            cdw = "C" + blockIndex + ":CD";
        } else {
            cdw = "C5:" + blockIndex + "/CD";
        }
        int p = -1;
        for (i = 0; i < project.elements.size(); i++) {
            if (project.elements.get(i).getName().equals(cdw)) {
                p = i;
            }
        }
        return p;
    }

    /**
     * Same search for the CU element. Returns -1 when nothing matches.
     */
    public int getCountUpIndex() {
        // Recherche de l'élément CU du compteur
        int i;
        String cup;
        if (tagFormat == 1) {
            cup = "C" + blockIndex + ":CU";
        } else {
            cup = "C5:" + blockIndex + "/CU";
        }
        int p = -1;
        for (i = 0; i < project.elements.size(); i++) {
            if (project.elements.get(i).getName().equals(cup)) {
                p = i;
            }
        }
        return p;
    }

    /**
     * Same search for the DN element. Returns -1 when nothing matches.
     */
    public int getDoneIndex() {

        // Recherche de l'élément DN du compteur
        int i;
        String done;
        if (tagFormat == 1) {
            done = "C" + blockIndex + ":DN";
        } else {
            done = "C5:" + blockIndex + "/DN";
        }
        int p = -1;
        for (i = 0; i < project.elements.size(); i++) {
            if (project.elements.get(i).getName().equals(done)) {
                p = i;
            }
        }
        return p;
    }

    // Mutateurs //

    public void setAccumIndex(int a) {
        accumIndex = a;
    }

    /**
     * Only valid for CTUD, because downContact is null otherwise.
     */
    public void setDownInput(boolean b) {
        downContact.setDisabled(b);
    }

    public void setCountInput(boolean b) {
        inputContact.setDisabled(b);
    }

    public void setResetInput(boolean b) {
        resetContact.setDisabled(b);
    }

    public void setUpDown(boolean b) {
        upDown = b;
    }

    public void setPresetValue(int v) {
        presetValue = v;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    // Noms utilisés par le rung, le scan (ConnectionWorker) et le relink (LadderUtils)

    public Bitmap render() {
        return draw();
    }

    public void evaluateTwoInputs(boolean up, boolean reset) {
        updateCountUp(up, reset);
    }

    public void evaluateThreeInputs(boolean up, boolean down, boolean reset) {
        updateCountUpDown(up, down, reset);
    }

    // Entrées : A = comptage (outputIndex), B = décomptage, C = reset (resetIndex). presetValue (v
    // du constructeur) tient l'index du contact de décomptage : seul le CTUD le reçoit, le rung
    // CTU passe 0.

    public boolean hasInputA() {
        return !"null".equals(inputAddress);
    }

    public int getInputA() {
        return outputIndex;
    }

    public boolean hasInputB() {
        return downAddress != null && !"null".equals(downAddress);
    }

    public int getInputB() {
        return presetValue;
    }

    public boolean hasInputC() {
        return !"null".equals(resetAddress);
    }

    public int getInputC() {
        return resetIndex;
    }

    // Relink par tag : Output = comptage, Count = reset, PresetValue = décomptage, Preset et
    // Accum = registres

    public boolean hasOutputTag() {
        return hasInputA();
    }

    public String getOutputTag() {
        return inputAddress;
    }

    public void setOutputLinked(boolean b) {
        setEnabled(b);
    }

    public void setOutputMissing(boolean b) {
        setCountInput(b);
    }

    public boolean hasCountTag() {
        return hasInputC();
    }

    public String getCountTag() {
        return resetAddress;
    }

    public void setCountIndex(int p) {
        setResetIndex(p);
    }

    public void setCountLinked(boolean b) {
        setEnabled(b);
    }

    public void setCountMissing(boolean b) {
        setResetInput(b);
    }

    public boolean hasPresetTag() {
        return presetName != null;
    }

    public String getPresetTag() {
        return presetName;
    }

    public void setPresetLinked(boolean b) {
        setEnabled(b);
    }

    public void setPresetMissing(boolean b) {
        setEnabled(!b);
    }

    public String getAccumTag() {
        return accumName;
    }

    public String getPresetValueTag() {
        return downAddress;
    }

    public void setPresetValueIndex(int p) {
        setPresetValue(p);
    }

    // Premier et dernier des deux registres du compteur (préréglage créé avant l'accumulateur)

    public int getIndex() {
        return presetIndex;
    }

    public int getLastIndex() {
        return accumIndex;
    }
}
