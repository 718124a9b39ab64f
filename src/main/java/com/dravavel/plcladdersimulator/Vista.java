/*
 * Custom View that draws the whole simulator screen from the static fields of AppState. The
 * constructor loads the label font and registers the view as AppState.view. The first onDraw fills
 * AppState from the canvas and display metrics and creates an empty project, panel, element lists
 * and tag table. Each later draw shows either the variable table or the ladder rungs, with the
 * editor panel on top in modes 1 and 11. Only those modes schedule their own next frame.
 */
package com.dravavel.plcladdersimulator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.plc.ladder.LadderUtils;

import java.util.ArrayList;

public class Vista extends View {
    /**
     * Canvas size, recorded only during the first draw.
     */
    int vw = 0;
    int vh = 0;
    Paint p;

    public Vista(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every Vista that is built loads the asset again and replaces the shared label font. The
        // font Pixel.ttf must be in assets.
        AppState.labelFont = Typeface.createFromAsset(context.getAssets(),"Pixel.ttf");
        p = new Paint();
        // The most recently constructed Vista becomes the shared view that other code calls
        // refresh on.
        AppState.view = this;
    }

    /** Redraws the view after the tag table was relinked (LadderUtils). */
    public void refresh() {
        // postInvalidate can be called from any thread; onDraw then runs later on the UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // This block needs the real canvas size, so it runs on the first draw, not in the
        // constructor. It runs only while AppState.initialized is false, and the block itself sets
        // it to true.
        if (!AppState.initialized){
            vw = canvas.getWidth();
            vh = canvas.getHeight();
            AppState.screenWidth = vw;
            AppState.screenHeight = vh;
            AppState.density = this.getResources().getDisplayMetrics().density;
            AppState.densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            AppState.screenWidthPx = this.getResources().getDisplayMetrics().widthPixels;
            // navBarHeight must already be set. For example, 1920 pixels high with a 144-pixel bar
            // gives a usable height of 1776.
            AppState.usableHeight = this.getResources().getDisplayMetrics().heightPixels - AppState.navBarHeight;
            AppState.screenHeightPx = this.getResources().getDisplayMetrics().heightPixels;
            AppState.scaledDensity = this.getResources().getDisplayMetrics().scaledDensity;
            AppState.xdpi = this.getResources().getDisplayMetrics().xdpi;
            AppState.ydpi = this.getResources().getDisplayMetrics().ydpi;
            AppState.initialized = true;
            AppState.mode = 0;
            // Each of these assignments replaces whatever the shared fields held before with a new
            // empty object.
            AppState.project = new LadderDesign();
            AppState.currentPanel = new LadderPanel();

            AppState.timers = new ArrayList<>();
            AppState.counters = new ArrayList<>();
            AppState.equalElements = new ArrayList<>();
            AppState.notEqualElements = new ArrayList<>();
            AppState.lessThanElements = new ArrayList<>();
            AppState.lessEqualElements = new ArrayList<>();
            AppState.greaterThanElements = new ArrayList<>();
            AppState.greaterEqualElements = new ArrayList<>();
            AppState.thresholdElements = new ArrayList<>();
            AppState.addBlocks = new ArrayList<>();
            AppState.subtractBlocks = new ArrayList<>();
            AppState.mulBlocks = new ArrayList<>();
            AppState.divisionBlocks = new ArrayList<>();
            AppState.absBlocks = new ArrayList<>();
            AppState.squareRootBlocks = new ArrayList<>();
            AppState.arcSineBlocks = new ArrayList<>();
            AppState.arcCosineBlocks = new ArrayList<>();
            AppState.atnBlocks = new ArrayList<>();
            AppState.cosBlocks = new ArrayList<>();
            AppState.lnBlocks = new ArrayList<>();
            AppState.logBlocks = new ArrayList<>();
            AppState.sineBlocks = new ArrayList<>();
            AppState.tangentBlocks = new ArrayList<>();
            AppState.operationBlocks = new ArrayList<>();
            AppState.scaleMeterBlocks = new ArrayList<>();
            AppState.scaleBlocks = new ArrayList<>();
            AppState.moveBlocks = new ArrayList<>();
            AppState.bitShiftLeftBlocks = new ArrayList<>();
            AppState.bitShiftRightBlocks = new ArrayList<>();
            AppState.rotateLeftBlocks = new ArrayList<>();
            AppState.rotateRightBlocks = new ArrayList<>();
            AppState.maskedEqualElements = new ArrayList<>();
            AppState.andGates = new ArrayList<>();
            AppState.orGates = new ArrayList<>();
            AppState.notGates = new ArrayList<>();
            AppState.xorGates = new ArrayList<>();
            // Alias linking and the system tags come after the lists are created. The variable
            // table view is built only after this tag setup.
            LadderState.linkAliases();
            // Each new tag table holds the seven SYS_ clock tags that the scan fills.
            LadderUtils.initSystemVarsIfMissing();

            AppState.variableView = new VariableTableView();

            // The panel sits at the bottom of the canvas: a 1776-pixel canvas and a 600-pixel
            // panel give a top of 1176.
            AppState.panelTopY = canvas.getHeight() - AppState.currentPanel.getCanvasHeight();
        }

        // In view mode 7 the variable table bitmap fills the screen from the origin. No rungs or
        // panel are drawn, and no further frame is scheduled.
        if (AppState.viewMode == 7){
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(AppState.variableView.render(), 0, 0, p);

        } else{
            canvas.drawColor(Color.GRAY);

            //Draw simulation
            if (AppState.signals.size() > 0) {

                // originX receives each block's top y, starting at startOffset plus gapOffset.
                // Example: start -300, gap 20 and two blocks 200 high give tops of -280 and -80,
                // and a ladderHeight of 400.
                float y = AppState.startOffset + AppState.gapOffset;
                AppState.ladderHeight = 0;
                //Do an initial pass to lay out all the y-coords and get the total height
                for (int j = 0; j < AppState.signals.size(); j++) {
                    AppState.signals.get(j).originX = y;
                    y += AppState.signals.get(j).totalHeight;
                    AppState.ladderHeight += AppState.signals.get(j).totalHeight;
                }
                int sz = AppState.signals.size();
                if (sz > 1) {
                    for (int i = 0; i < sz; i++) {
                        float currentY;
                        if (i < AppState.signals.size()) {
                            currentY = AppState.signals.get(i).originX;
                        } else {
                            currentY = 0;
                        }
                        // A block whose top is above the screen is drawn only if the next block's
                        // top is below 0, which means part of this block is still in view. In the
                        // example, the block at -280 ends at -80 and is skipped.
                        if ((currentY < 0) && (i < sz - 1)) { //Some part of the current block is on screen
                            if (i < AppState.signals.size()) {
                                if ((AppState.signals.get(i + 1).originX > 0) && (i < AppState.signals.size())) {
                                    // scrollOffset gives the x position, so each block scrolls
                                    // sideways on its own.
                                    canvas.drawBitmap(AppState.signals.get(i).render(), AppState.signals.get(i).scrollOffset, currentY, p);
                                }
                            }
                        }
                        // The last block has no next top to compare with, so a negative top is
                        // always drawn for it; the block at -80 reaches down to 120 and is drawn.
                        if ((currentY < 0) && (i == sz - 1)) {
                            if (i < AppState.signals.size()) {
                                canvas.drawBitmap(AppState.signals.get(i).render(), AppState.signals.get(i).scrollOffset, currentY, p);
                            }
                        }
                        // Blocks whose top lies within the screen are drawn; blocks starting at or
                        // below screenHeight are skipped.
                        if ((currentY < AppState.screenHeight) && (currentY >= 0)) {
                            if (i < AppState.signals.size()) {
                                canvas.drawBitmap(AppState.signals.get(i).render(), AppState.signals.get(i).scrollOffset, currentY, p);
                            }
                        }
                    }
                } else {
                    // A single block is drawn wherever its top falls, with no visibility check.
                    if (sz == 1){
                        float currentY = AppState.signals.get(0).originX;
                        canvas.drawBitmap(AppState.signals.get(0).render(), AppState.signals.get(0).scrollOffset, currentY, p);
                    }
                }
            }

            //Draw editor canvas
            if ((AppState.mode == 1) || (AppState.mode == 11)) {
                float panelY = 0;
                // In mode 11 with a board chosen, that board's pin picture is drawn at the top,
                // centred horizontally. Board type 5, and any type not listed, has no picture. The
                // picture is decoded from resources on every frame.
                if ((AppState.mode == 11) && (AppState.boardType != 0)) {
                    Resources r = getResources();
                    Bitmap icon = null;
                    if (AppState.boardType == 1) {
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_uno_pin);
                    } else if (AppState.boardType == 2){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_mega_pin);
                    } else if (AppState.boardType == 3){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_nano_pin);
                    } else if (AppState.boardType == 4){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_due_pin);
                    } else if (AppState.boardType == 6){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_pro_mini_pin);
                    } else if (AppState.boardType == 7){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_mhet_esp32_pin);
                    } else if (AppState.boardType == 8){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_esp8266_pin);
                    } else if (AppState.boardType == 9){
                        icon = BitmapFactory.decodeResource(r, R.mipmap.ic_m5_pin);
                    }
                    if (icon != null) {
                        canvas.drawBitmap(icon, AppState.screenWidth * 0.5f - (icon.getWidth() * 0.5f), 0, p);
                    }
                    // Both branches put the panel against the bottom edge of the canvas, in the
                    // same way as panelTopY.
                    panelY = canvas.getHeight() - (AppState.currentPanel.getCanvasHeight());
                } else {
                    panelY = canvas.getHeight() - AppState.currentPanel.getCanvasHeight();
                }
                // The panel receives its y position before its bitmap is rendered.
                AppState.currentPanel.rebuildRungs(panelY);
                canvas.drawBitmap(AppState.currentPanel.toBitmap(), 0, panelY, p);

                int sz = AppState.currentPanel.labels.size();
                if (sz > 0) {
                    for (int i = 0; i < sz; i++) {
                        // Labels use their own posX and the panel's top, so they line up with the
                        // panel vertically.
                        canvas.drawBitmap(AppState.currentPanel.labels.get(i).drawToBitmap(), AppState.currentPanel.labels.get(i).posX, panelY, p);
                    }
                }
                // Toggles, contacts, coils, the scan handle and markers follow in this order, each
                // at its own stored position; later items are painted over earlier ones.
                sz = AppState.currentPanel.toggles.size();
                if (sz > 0) {
                    for (int i = 0; i < sz; i++) {
                        canvas.drawBitmap(AppState.currentPanel.toggles.get(i).drawToBitmap(), AppState.currentPanel.toggles.get(i).positionX, AppState.currentPanel.toggles.get(i).positionY, p);
                    }
                }
                sz = AppState.currentPanel.contacts.size();
                if (sz > 0) {
                    for (int i = 0; i < sz; i++) {
                        canvas.drawBitmap(AppState.currentPanel.contacts.get(i).drawToBitmap(), AppState.currentPanel.contacts.get(i).x, AppState.currentPanel.contacts.get(i).y, p);
                    }
                }
                sz = AppState.currentPanel.coils.size();
                if (sz > 0) {
                    for (int i = 0; i < sz; i++) {
                        canvas.drawBitmap(AppState.currentPanel.coils.get(i).drawToBitmap(), AppState.currentPanel.coils.get(i).posX, AppState.currentPanel.coils.get(i).posY, p);
                    }
                }
                //Scan Handle:
                if (AppState.hasPending){
                    Bitmap bitmap = AppState.currentPanel.scanHandle.draw();
                    // The handle's size field supplies the x position and signalValue the y
                    // position.
                    canvas.drawBitmap(bitmap, AppState.currentPanel.scanHandle.size, AppState.currentPanel.scanHandle.signalValue, p);
                }

                sz = AppState.currentPanel.markers.size();
                if (sz > 0){
                    for (int i = 0; i < sz; i++){
                        canvas.drawBitmap(AppState.currentPanel.markers.get(i).drawToBitmap(), AppState.currentPanel.markers.get(i).x, AppState.currentPanel.markers.get(i).y, p);
                    }
                }
                // Schedules the next frame 20 ms later, about 50 frames per second, only while the
                // editor is shown. Other modes redraw only when refresh or another invalidate call
                // is made.
                this.postInvalidateDelayed(20);
            }
        }

    }
}
