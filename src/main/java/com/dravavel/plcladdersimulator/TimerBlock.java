/*
 * Simulates one ladder timer of type TON, TOF or RTO and draws it as a bitmap. The constructor or
 * reconfigure sets up two output contacts, an enable coil, an RTO reset coil, the preset and
 * accumulator registers and the time base. evaluate() then runs scan(), which reacts to input
 * edges, and compares elapsed wall-clock time with presetMillis, writing the accumulator register
 * and the contact states. updateTagValues() copies those contact states into the project
 * variables, and render() rereads the preset register first, resetting the timer if its value
 * changed. Timer numbers come from a static counter shared by all instances.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.plc.ladder.LadderUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Geometry fields below are filled by layout() and read by render(); the runtime fields are driven
 * by scan() and evaluate().
 */
public class TimerBlock extends AppState implements Serializable {
    // TON / TOF / RTO

    int mode;
    String timeBaseText; // "1" or "0.1"
    String addressLabel; // "Tn" or "T4:n"
    int timerNumber;
    String typeLabel;            // "TON" | "TOF" | "RTO"
    /**
     * Static and shared by every TimerBlock: each constructor takes the current value as its timer
     * number and then increments it, so the first timer is 0. reconfigure does not renumber.
     */
    public static int nextTimerNumber = 0;

    /**
     * Runs before the constructor body and increments the shared LadderElement counter, so each
     * instance gets the next id; render prints it left of the rail.
     */
    int elementId = ++LadderElement.idCounter;
    int timerType;               // 0 = TON, 1 = TOF, 2 = RTO

    /**
     * Index 0 is the contact evaluate() turns on as done (DN) and index 1 the one turned on while
     * timing (TT); render, scan and updateTagValues rely on this order.
     */
    ArrayList<CoilSymbol> contacts;
    CoilBlock inputElement;     // timer enable input
    CoilBlock resetElement;     // only for RTO
    boolean resetLatched;
    String resetTag;           // assigned reset variable
    /**
     * Holds the reset input's element index (see getInputB); the constructor sets it only for RTO,
     * and setOutputIndex can set it later.
     */
    int presetIndex;

    String typeDescription;

    int presetRegister;      // PT selection
    int accumRegister;       // AC register
    boolean enabled;
    String rungTag;


    // ===== Timing control =====
    boolean timing;              // currently counting
    /**
     * Set true only by the RTO constructor branch or by setRetentive; scan() and evaluate() branch
     * on timerType, not on this flag.
     */
    boolean retentive;          // RTO flag
    long timerStartMillis;  // when timing started
    /**
     * Used by TOF: true once the input has been seen on, so the next unpowered scan is taken as
     * the falling edge that starts the off-delay. reset() clears it.
     */
    boolean runningFlag;

    // ===== Register labels =====
    String presetName, accumName;

    // ===== Cached preset =====
    int cachedPreset;


    /**
     * 0 selects a 1 s base and 1 a 0.1 s base; setTimeBase and the accumulator divisor in
     * evaluate() both read it.
     */
    int timeBaseMode; // selected time base
    /**
     * Preset converted to milliseconds by setTimeBase; evaluate() clamps elapsed time to it.
     */
    long presetMillis;
    /**
     * Time an RTO counted before its input last went off; evaluate() adds it to the current run.
     * TON and the reset paths set it back to zero.
     */
    long accumulatedMillis = 0;


    // ===== Layout =====
    float strokeWidth;
    float leftRailX2;
    float topContactY;
    float mainRowY;
    float bottomLineY;
    float contactRowY;
    float contactX;

    // ===== Timer box geometry =====
    float topGap;
    float rightMargin;
    float bodyWidth;
    float bodyHeight;

    float boxLeftX, boxTopY;
    float boxRightX, boxBottomY;
    float labelWidth;

    /**
     * Half the length of the white line render draws over the box's top edge around centerX.
     */
    float tichHalfWidth;
    /**
     * x of the value column, labelWidth left of the box's right edge; values are drawn one
     * lineSpacing further right.
     */
    float valueColumnX;

    float lineSpacing;
    float textIndent;

    float presetRowOffset; // 3 x lineSpacing


    /**
     * Builds the contacts and enable coil before layout(), which reads the first contact's size.
     * The fifth int, mode, is stored as the enable input's index; presetIndex is kept only for an
     * RTO.
     */
    public TimerBlock(
            String contact0Address,
            String contact0Label,
            String inputTag,
            String rungTag,
            String contact1Address,
            String contact1Label,
            String resetLabel,
            String resetTag,
            int timerType,
            int timeBase,
            int presetRegister,
            int accumulatedRegister,
            int mode,
            int presetIndex
    ) {

        contacts = new ArrayList<>();
        contacts.add(
                new CoilSymbol(
                        1,
                        contact0Label,
                        contact0Address
                )
        );
        contacts.add(
                new CoilSymbol(
                        2,
                        contact1Label,
                        contact1Address
                )
        );

        // Input coil
        inputElement = new CoilBlock(
                0f,
                inputTag,
                rungTag
        );

        // Basic config
        this.rungTag = rungTag;
        this.enabled = true;
        this.mode = mode;




        // Only the RTO case creates the reset coil and stores resetTag, presetIndex and the
        // retentive flag; for TON and TOF resetElement stays null, which hasInputB and
        // hasOutputTag report as no reset input.
        switch (timerType) {
            case 0:
                this.typeLabel = "TON";
                this.typeDescription = "Timer On-Delay";
                break;

            case 1:
                this.typeLabel = "TOF";
                this.typeDescription = "Timer Off-Delay";
                break;

            case 2:
                this.typeLabel = "RTO";
                this.typeDescription = "Retentive On-Delay";
                resetElement = new CoilBlock(
                        0f,
                        resetLabel,
                        resetTag
                );
                accumulatedMillis = 0;
                this.resetLatched = false;
                this.resetTag = resetTag;
                this.presetIndex = presetIndex;
                this.retentive = true;
                break;

        }

        this.timerType = timerType;
        this.presetRegister = presetRegister;
        // Both register names are stored once here; later setPresetRegister or setAccumRegister
        // calls change the index but not these names.
        this.presetName = LadderUtils.getElementLabel(presetRegister);

        this.accumRegister = accumulatedRegister;
        this.accumName = LadderUtils.getElementLabel(accumulatedRegister);

        // Cached so refreshPreset can notice a later change of the register's value.
        this.cachedPreset = LadderUtils.getElementIndexValue(presetRegister);
        this.timeBaseMode = timeBase;
        // setTimeBase reads presetRegister, so it must come after that field is assigned above.
        setTimeBase(timeBase);
        this.timerNumber = nextTimerNumber;
        // With tagFormat 1 timer 3 is labelled "T3", otherwise "T4:3"; the find...BitIndex methods
        // build variable names from the same number.
        this.addressLabel = (AppState.tagFormat == 1) ? "T" + timerNumber : "T4:" + timerNumber;
        nextTimerNumber++;
        this.runningFlag = false;
        this.timing = false;
        // Needs the contacts built above, since contact 0's width and height place the box.
        layout();

    }



    /**
     * Compares the register's current value with the cached one; on a change it recomputes
     * presetMillis for the current base, stores the new value and calls reset(), so a timer
     * mid-count restarts from zero with DN and TT off. render() calls this first on every draw.
     */
    private void refreshPreset() {
        if (cachedPreset != LadderUtils.getElementIndexValue(presetRegister)) {
            // preset changed
            setTimeBase(timeBaseMode);   // re-apply current timebase
            cachedPreset = LadderUtils.getElementIndexValue(presetRegister);
            reset();
        }
    }

    /**
     * Converts the preset register's value to milliseconds: base 0 multiplies by 1000, base 1 by
     * 100, so a preset of 25 gives 25000 or 2500 ms. Any other mode returns early and leaves
     * timeBaseText and presetMillis as they were; this method never stores mode in timeBaseMode.
     */
    public void setTimeBase(int mode) {

        switch (mode) {

            case 0: // 1 sec
                timeBaseText = "1";
                presetMillis = LadderUtils.getElementIndexValue(presetRegister) * 1000;
                break;

            case 1: // 0.1 sec
                timeBaseText = "0.1";

                // Goes through a double and truncates back to long, so the value is in effect
                // multiplied by 100.
                presetMillis = (long) (LadderUtils.getElementIndexValue(presetRegister) * 0.1 * 1000);
                break;

            default:
                return;
        }

    }


    /**
     * Applies edited settings to an existing block without renumbering it or moving its registers;
     * presetIndex and the retentive flag are not touched. It ends in a full reset, so any count in
     * progress is lost and both contacts go off.
     */
    public void reconfigure(
            String contact0Address,
            String contact0Label,
            String inputTag,
            String rungTag,
            String contact1Address,
            String contact1Label,
            String resetLabel,
            String resetTag,
            int timerType,
            int timeBase,
            int mode
    ) {

        // --- Contacts (clock + status) ---
        contacts.get(0).address = contact0Address;
        contacts.get(0).label = contact0Label;

        contacts.get(1).address = contact1Address;
        contacts.get(1).label = contact1Label;

        // --- Input coil ---
        inputElement.label = inputTag;
        // The coil gets inputTag as its label and rungTag as its tag, in the same order the
        // constructor uses.
        inputElement.tagName = rungTag;

        // --- Basic config ---
        this.rungTag = rungTag;
        this.enabled = true;
        this.mode = mode;

        // --- Timer type ---
        this.timerType = timerType;

        switch (timerType) {

            case 0: // TON
                typeLabel = "TON";
                typeDescription = "Timer On-Delay";
                break;

            case 1: // TOF
                typeLabel = "TOF";
                typeDescription = "Timer Off-Delay";
                break;

            case 2: // RTO
                typeLabel = "RTO";
                typeDescription = "Retentive On-Delay";

                // An existing reset coil is kept as is, so its label and tag are not updated to
                // resetLabel; switching from RTO to another type leaves the coil in place, and
                // hasOutputTag stays true.
                if (resetElement == null) {
                    resetElement = new CoilBlock(
                            0f,
                            resetLabel,
                            resetTag
                    );
                }

                // reset timer state
                accumulatedMillis = 0;
                resetLatched = false;

                this.resetTag = resetTag;
                break;
        }

        // Clear the accumulator on reconfigure
        LadderUtils.releaseElement(accumRegister);

        // --- Time base setup ---
        this.cachedPreset = LadderUtils.getElementIndexValue(presetRegister);
        // The cache is refreshed before setTimeBase so the next refreshPreset sees no change and
        // does not reset again.
        this.timeBaseMode = timeBase;
        setTimeBase(timeBase);

        // --- Reset runtime state ---
        timing = false;
        runningFlag = false;

        reset();



    }

    /**
     * Draws the whole rung at width x height; the preset and accumulator shown are read from their
     * registers at draw time. Bitmap.createBitmap throws if layout produced a width or height that
     * rounds to zero.
     */
    public Bitmap render() {
        refreshPreset();
        int color;
        int boxColor = 0;
        Paint timerPaint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(
                Math.round(width),
                Math.round(height),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);

        // ---- Theme color ----
        if (AppState.colorMode == 1) {
            color = Color.argb(255, 0, 46, 255);
        } else {
            color = Color.BLACK;
        }

        // ---- Background ----
        canvas.drawColor(Color.WHITE);

        // ---- Left rail ----
        timerPaint.setStyle(Paint.Style.FILL);
        timerPaint.setColor(color);
        timerPaint.setStrokeWidth(strokeWidth);

        canvas.drawLine(
                leftRailX2,
                0,
                leftRailX2,
                height,
                timerPaint
        );

        // ---- Main row : input ----
        if (!inputElement.active) {
            // Box border and input line are black while the enable coil is inactive and take the
            // theme colour while it is active.
            timerPaint.setColor(Color.BLACK);
            boxColor = Color.BLACK;
        } else {
            timerPaint.setColor(color);
            boxColor = color;
        }

        canvas.drawLine(
                leftRailX2,
                mainRowY,
                boxRightX,
                mainRowY,
                timerPaint
        );

        timerPaint.setColor(color);

        // ---- Output row ----

        if (!contacts.get(0).on) {
            timerPaint.setColor(Color.BLACK);
        } else {
            // When contact 0 (DN) is on, the box border turns the fixed blue whatever colorMode
            // is; the output line keeps the theme colour set just above.
            boxColor = Color.argb(255, 0, 46, 255);
        }

        canvas.drawLine(
                boxRightX,
                mainRowY,
                width,
                mainRowY,
                timerPaint
        );

        canvas.drawBitmap(
                contacts.get(0).draw(),
                contactX,
                topContactY,
                timerPaint
        );

        // Contact 1 sits at the bottom of the box, placed by contact 0's height as layout's
        // contactRowY is.
        canvas.drawBitmap(
                contacts.get(1).draw(),
                contactX,
                boxBottomY - contacts.get(0).height,
                timerPaint
        );

        // ---- Input coil ----
        canvas.drawBitmap(
                inputElement.draw(),
                inputX,
                topContactY,
                timerPaint
        );

        // The line from the box to the bottom contact follows contact 1's state.
        if (contacts.get(1).on) {
            timerPaint.setColor(color);
        } else {
            timerPaint.setColor(Color.BLACK);
        }

        canvas.drawLine(
                boxRightX,
                bottomLineY,
                contactX,
                bottomLineY,
                timerPaint
        );

        // ---- Element ID ----
        timerPaint.setTextSize(textSize);
        timerPaint.setColor(Color.BLACK);
        timerPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(
                "" + elementId,
                leftRailX2 / 2,
                textBaselineY,
                timerPaint
        );

        // ---- Main timer box ----
        timerPaint.setColor(boxColor);

        // Filled white first to cover the lines drawn across it, then outlined in boxColor.
        RectF box = new RectF(boxLeftX, boxTopY, boxRightX, boxBottomY);
        timerPaint.setColor(Color.WHITE);
        timerPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(box, timerPaint);

        timerPaint.setColor(boxColor);
        timerPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(box, timerPaint);

        // ---- Top tick (bracket) ----
        timerPaint.setColor(Color.WHITE);

        // Drawn in white over the top border, opening a gap where the type label sits at centerY.
        canvas.drawLine(
                centerX - tichHalfWidth,
                boxTopY,
                centerX + tichHalfWidth,
                boxTopY,
                timerPaint
        );

        // ---- Type label (center) ----
        timerPaint.setColor(Color.BLACK);
        timerPaint.setStyle(Paint.Style.FILL);
        timerPaint.setTextSize(textSize);
        timerPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(typeLabel, centerX, centerY, timerPaint);

        // ---- Info text ----
        timerPaint.setTextSize(smallTextSize);
        timerPaint.setTextAlign(Paint.Align.LEFT);


        canvas.drawText(typeDescription,
                boxLeftX + textIndent,
                textBaselineY,
                timerPaint);

        canvas.drawText("Timer",
                boxLeftX + textIndent,
                textBaselineY + lineSpacing,
                timerPaint);

        canvas.drawText(addressLabel,
                valueColumnX + lineSpacing,
                textBaselineY + lineSpacing,
                timerPaint);

        // leftRailX holds 2 x lineSpacing (set in layout), so this is the third text row.
        canvas.drawText("Timer Base",
                boxLeftX + textIndent,
                textBaselineY + leftRailX,
                timerPaint);

        canvas.drawText(timeBaseText,
                valueColumnX + lineSpacing,
                textBaselineY + leftRailX,
                timerPaint);

        canvas.drawText("Preset",
                boxLeftX + textIndent,
                textBaselineY + presetRowOffset,
                timerPaint);

        // Values come straight from the registers, so an accumulator written by evaluate() shows
        // on the next render.
        canvas.drawText("" + LadderUtils.getElementIndexValue(presetRegister),
                valueColumnX + lineSpacing,
                textBaselineY + presetRowOffset,
                timerPaint);

        canvas.drawText("Accum",
                boxLeftX + textIndent,
                textBaselineY + accumRowOffset,
                timerPaint);

        canvas.drawText("" + LadderUtils.getElementIndexValue(accumRegister),
                valueColumnX + lineSpacing,
                textBaselineY + accumRowOffset,
                timerPaint);

        return bitmap;
    }





    float inputX, centerX, centerY;
    float textBaselineY;
    float textSize;
    float width, height;

    /**
     * Every size is unitSize x n / 320, so n reads as pixels when unitSize is 320; only width
     * comes from screenWidth. With unitSize 640, screenWidth 1080 and a 100-wide contact: contactX
     * 980, rightMargin 60, box 600 wide from x 320 to 920, centerX 520, valueColumnX 720.
     */
    public void layout(){

        this.width = screenWidth;
        this.height = ((unitSize * 310) / 320f);
        float middleGap = (unitSize * 30) / 320f;
        this.strokeWidth = ((unitSize * 5) / 320f);
        // Places the contacts flush with the right edge; the box ends rightMargin to their left.
        this.contactX = (width - contacts.get(0).width);
        this.inputX = ((unitSize * 43) / 320f);
        this.leftRailX2 = ((unitSize * 40) /320f);
        this.mainRowY = ((unitSize * 90) /320f);
        this.topGap = middleGap;
        this.rightMargin = middleGap;
        this.topContactY = ((unitSize * 30) /320f);
        this.textSize = ((unitSize * 30) / 320f);
        this.smallTextSize = ((unitSize * 22) / 320f);
        this.bodyWidth = ((unitSize * 300) / 320f);
        this.bodyHeight = ((unitSize * 240) / 320f);
        // box
        this.boxLeftX = (contactX - rightMargin - bodyWidth);
        this.boxTopY = topGap;
        this.boxRightX = (contactX - rightMargin);
        this.boxBottomY = (topGap + bodyHeight);
        // Top edge of the bottom contact; bottomLineY adds contact 0's railY to reach its rail.
        this.contactRowY = (boxBottomY - contacts.get(0).height);
        this.bottomLineY = (this.contactRowY + contacts.get(0).railY);
        this.labelWidth = ((unitSize * 100) /320f);
        this.textIndent = ((unitSize * 15) / 320f);
        this.centerX = (boxLeftX + labelWidth);
        this.tichHalfWidth =  ((unitSize * 45) / 320f);
        this.presetTextOffset = ((unitSize * 10) / 320f);
        // The type label's baseline sits presetTextOffset below the box top, inside the gap the
        // white tick opens.
        this.centerY = (boxTopY + presetTextOffset);
        this.textBaselineY = ((unitSize * 100) / 320f);
        this.valueColumnX = (boxRightX - labelWidth);
        this.lineSpacing = (unitSize * 30) / 320f;
        this.leftRailX = (2 * lineSpacing);
        this.presetRowOffset = (3 * lineSpacing);
        this.accumRowOffset = (4 * lineSpacing);


    }

    float presetTextOffset;

    float smallTextSize;

    float leftRailX;      // 2 x lineSpacing
    float accumRowOffset; // 4 x lineSpacing

    public String getAccumName() {
        return accumName;
    }

    public int getAccumRegister() {
        return accumRegister;
    }

    public String getTagName() {
        return this.rungTag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMode() {
        return mode;
    }

    public String getPresetName() {
        return presetName;
    }

    public int getPresetRegister() {
        return presetRegister;
    }

    public String getResetTag() {
        return resetTag;
    }

    public boolean isRetentive() {
        return retentive;
    }

    public int getPresetIndex() {
        return presetIndex;
    }

    /**
     * Handles edges only and computes no elapsed time; evaluate() calls it first each cycle. Each
     * case mirrors the powered flag into the coil's display state. Early returns skip the final
     * updateTagValues().
     */
    public void scan() {
        switch (timerType) {
            case 0: // TON
                inputElement.setInputOn(inputElement.powered);

                // Every scan with the input off clears the count and both contacts, so a TON keeps
                // nothing between on-periods.
                if (!inputElement.powered) {
                    // Input OFF → reset timer
                    accumulatedMillis = 0;
                    timing = false;
                    contacts.get(0).setOn(false);
                    contacts.get(1).setOn(false);
                    LadderUtils.releaseElement(accumRegister);
                } else {
                    // timing stays true after DN is reached, so this start branch runs once per
                    // on-period.
                    if (!timing) {
                        // Input rising edge → start timer
                        timing = true;

                        contacts.get(1).setOn(true);

                        timerStartMillis = System.currentTimeMillis();
                    } else {
                        // already timing: nothing to publish
                        return;
                    }
                }

                break;

            // While powered, the first scan sets runningFlag, contact 0 on and contact 1 off;
            // later powered scans stop timing and clear the accumulator, which ends an off-delay
            // that was in progress.
            case 1: // TOF
                inputElement.setInputOn(inputElement.powered);

                if (inputElement.powered) {

                    if (runningFlag) {
                        accumulatedMillis = 0;
                        timing = false;
                        LadderUtils.releaseElement(accumRegister);
                        return;
                    }
                    // ON phase
                    runningFlag = true;
                    contacts.get(0).setOn(true);
                    contacts.get(1).setOn(false);
                } else {

                    // OFF phase
                    if (runningFlag) {
                        // input dropped → start off-delay
                        runningFlag = false;
                        // Falling edge after an on-period: contact 1 goes on and the off-delay
                        // starts; contact 0 stays on until evaluate() reaches the preset.
                        contacts.get(1).setOn(true);
                        timing = true;
                        timerStartMillis = System.currentTimeMillis();
                    } else {
                        return;
                    }

                }
                break;


            case 2: // RTO (Retentive Timer)
                this.inputElement.setInputOn(this.inputElement.powered);

                // ---- Input ON → count ----
                if (this.inputElement.powered) {
                    // Starts only from a stopped, unlatched state; time already in
                    // accumulatedMillis is kept.
                    if (!timing && !this.resetLatched) {
                        // Rising edge → start counting
                        timing = true;
                        contacts.get(1).setOn(true);
                        timerStartMillis = System.currentTimeMillis();
                        updateTagValues();
                    }
                } else {
                    if (timing) {
                        // Input OFF → freeze timer
                        timing = false;
                        contacts.get(1).setOn(false);
                        long now = System.currentTimeMillis();
                        // Banks this run's time so the next run continues from it: 1500 ms banked
                        // plus a 2000 ms run gives evaluate() 3500 ms.
                        accumulatedMillis += (now - timerStartMillis);
                        updateTagValues();
                    }
                }

                // ---- Reset input ----
                // RTO is retentive → accumulatedMillis is only cleared on reset
                if (!this.resetElement.powered) {
                    // Without reset power the count is kept; updateTagValues already ran above on
                    // any edge.
                    return;
                }
                // Held reset power repeats this clear on each scan, which also cancels a start
                // made earlier in the same scan.
                timing = false;
                runningFlag = false;
                contacts.get(0).setOn(false);
                contacts.get(1).setOn(false);
                LadderUtils.releaseElement(accumRegister);
                accumulatedMillis = 0;
                this.resetLatched = false;


                break;

            default:
                return;
        }
        updateTagValues();
    }

    /**
     * Copies each contact's on state into every project variable whose tag equals the contact
     * address. All matches are updated, not only the first. An empty variable list changes nothing.
     */
    public void updateTagValues() {

        String contactName;
        contactName = this.contacts.get(0).address;

        int variables = AppState.project.variables.size();
        if (variables > 0) {
            for (int i = 0; i < variables; i++) {
                if (contactName.equals(AppState.project.variables.get(i).tag)) {
                    AppState.project.variables.get(i).state = this.contacts.get(0).isOn();
                }
            }
        }

        contactName = this.contacts.get(1).address;

        variables = AppState.project.variables.size();
        if (variables > 0) {
            for (int i = 0; i < variables; i++) {
                if (contactName.equals(AppState.project.variables.get(i).tag)) {
                    AppState.project.variables.get(i).state = this.contacts.get(1).isOn();
                }
            }
        }

    }

    /**
     * Returns the index of the last variable whose name matches, or -1 if none matches. The
     * reset and TT lookups below follow the same rule.
     */
    public int findDoneBitIndex() {
        String doneTag;
        if (AppState.tagFormat == 1) {
            doneTag = "T" + this.timerNumber + ":DN";   // Example: "T12:DN"
        } else {
            doneTag = "T4:" + this.timerNumber + "/DN";   // Example: "T4:12/DN"
        }

        int bitIndex = -1;

        // Loop through all variables to find the matching DN tag
        for (int i = 0; i < AppState.project.variables.size(); i++) {
            // Compares getName(), whereas updateTagValues matches contacts on the tag field.
            if (AppState.project.variables.get(i).getName().equals(doneTag)) {
                bitIndex = i; // Found the DN bit
            }
        }

        return bitIndex;
    }

    public int findResetBitIndex() {
        String tag;
        if (AppState.tagFormat == 1) {
            tag = "T" + this.timerNumber + ":RST";   // Example: "T12:RST"
        } else {
            tag = "T4:" + this.timerNumber + "/RST";   // Example: "T4:12/RST"
        }

        int index = -1;
        for (int i = 0; i < AppState.project.variables.size(); i++) {
            if (AppState.project.variables.get(i).getName().equals(tag)) {
                index = i;
            }
        }
        return index;
    }

    public int findTimerTermBitIndex() {
        String tag;
        if (AppState.tagFormat == 1) {
            tag = "T" + this.timerNumber + ":TT";   // Example: "T12:TT"
        } else {
            tag = "T4:" + this.timerNumber + "/TT";   // Example: "T4:12/TT"
        }

        int index = -1;
        for (int i = 0; i < AppState.project.variables.size(); i++) {
            if (AppState.project.variables.get(i).getName().equals(tag)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Called by refreshPreset and reconfigure; clears the same state as the RTO reset input and
     * then publishes both contacts as off.
     */
    public void reset() {
        timing = false;
        runningFlag = false;
        contacts.get(0).setOn(false);
        contacts.get(1).setOn(false);
        LadderUtils.releaseElement(accumRegister);
        accumulatedMillis = 0;
        this.resetLatched = false;
        updateTagValues();
    }


    public void setAccumRegister(int accumulatedRegister) {
        this.accumRegister = accumulatedRegister;
    }

    /**
     * Passes inputOn straight to the coil's setDisabled; setEnableLinked passes the negated link
     * state.
     */
    public void setInput(boolean inputOn) {
        inputElement.setDisabled(inputOn);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {

        this.mode = mode;
    }

    public void setPresetRegister(int presetRegister) {
        this.presetRegister = presetRegister;
    }

    public void setRetentive(boolean retentive) {
        this.retentive = retentive;
    }

    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }

    /**
     * One scan as the scan thread runs it: scan() takes the input edges, then the time since the
     * start is written to the accumulator in time-base units and, once it reaches the preset, DN
     * turns on (TON, RTO; TOF drops it) and TT off. TOF times while its input is off.
     */
    public void evaluate() {
        scan();
        // Skips when not timing or when the input is in the state that pauses this type: TON and
        // RTO need it powered, TOF needs it unpowered.
        if (!timing || inputElement.powered == (timerType == 1)) {
            return;
        }
        long elapsed = System.currentTimeMillis() - timerStartMillis;
        // Only RTO adds earlier runs; TON and TOF measure from timerStartMillis alone.
        if (timerType == 2) {
            elapsed += accumulatedMillis;
        }
        // Clamping holds the accumulator at the preset. TON and RTO keep timing true, so each
        // later cycle repeats this and rewrites DN on; TOF stops timing here, so it runs once.
        if (elapsed >= presetMillis) {
            elapsed = presetMillis;
            contacts.get(0).setOn(timerType != 1);
            contacts.get(1).setOn(false);
            if (timerType == 1) {
                timing = false;
            }
            updateTagValues();
        }
        // Converts milliseconds to base units: 3250 ms shows 32 with base 1 (0.1 s) and 3 with
        // base 0, as the integer division truncates.
        LadderUtils.setElementValue(accumRegister, (int) (elapsed / (timeBaseMode == 1 ? 100 : 1000)));
    }

    // ===== Inputs as the scan reads them: A = enable, B = reset (RTO only) =====
    // mode holds the enable input's element index (the fifth int of the constructor, as i of
    // CounterBlock); presetIndex holds the reset input's index, set with resetTag for an RTO.

    public boolean hasInputA() {
        // False only for the literal text "null"; a null reference gives true.
        return !"null".equals(rungTag);
    }

    public int getInputA() {
        return mode;
    }

    public boolean hasInputB() {
        // Requires the reset coil, which only the RTO paths create, and a resetTag other than the
        // text "null".
        return resetElement != null && !"null".equals(resetTag);
    }

    public int getInputB() {
        return presetIndex;
    }

    // ===== Relink by tag (LadderUtils): Enable = input, Output = RTO reset, Base/Flag = preset/accum registers =====

    public String getEnableTag() {
        return rungTag;
    }

    /**
     * Same field as mode and getInputA, so a relink also changes what getMode returns.
     */
    public void setEnableIndex(int p) {
        mode = p;
    }

    /**
     * One enabled flag serves both links, so setOutputLinked overwrites what this sets.
     */
    public void setEnableLinked(boolean b) {
        setEnabled(b);
        setInput(!b);
    }

    public boolean hasOutputTag() {
        return resetElement != null;
    }

    public String getOutputTag() {
        return resetTag;
    }

    public void setOutputIndex(int p) {
        presetIndex = p;
    }

    public void setOutputLinked(boolean b) {
        setEnabled(b);
    }

    /**
     * Needs hasOutputTag() to be true first, since resetElement is null for a timer never set up
     * as RTO.
     */
    public void setOutputMissing(boolean b) {
        resetElement.setDisabled(b);
    }

    public String getBaseTag() {
        return presetName;
    }

    /**
     * Changes only the index; presetName, cachedPreset and presetMillis keep their old values
     * until refreshPreset sees a different register value.
     */
    public void setBaseIndex(int p) {
        setPresetRegister(p);
    }

    public String getFlagTag() {
        return accumName;
    }

    public void setFlagIndex(int p) {
        setAccumRegister(p);
    }

    /** First and last of the two registers the timer owns (preset made before accum). */
    public int getIndex() {
        return presetRegister;
    }

    public int getLastIndex() {
        return accumRegister;
    }
}
