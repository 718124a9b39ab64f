/*
 * Lays out the project's elements as two horizontally scrollable rows of tappable widgets and
 * draws the scroll track below them. rebuildRungs rebuilds the widget lists from project.elements.
 * It puts type-2 elements in a top row at originY and type-1 elements panelBottom lower, each row
 * shifted by its own scroll offset, so changed offsets take effect only on the next rebuild.
 * hitTest, onTap, onTouchDown, onDrag and onScroll test touch points against those lists. They
 * change element states, the pending selection shared through LadderState, or the offsets. The
 * static scrollPosX and scrollPosY are shared by every instance and hold each row's right edge
 * after a rebuild.
 */
package com.dravavel.plcladdersimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import marker.RungMarker;

import java.io.Serializable;
import java.util.ArrayList;

public class LadderPanel
        extends LadderState
        implements Serializable {

    // ----------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------

    float originX;

    /**
     * The top of the top row in screen coordinates. initLayout sets it to originX, and
     * rebuildRungs sets it to its top argument. The drag bands in onTouchDown and onTap are
     * measured from it.
     */
    float originY;

    /**
     * The side of every square widget and the step between columns, 100 at scale 320. Hit tests
     * use it as both width and height.
     */
    float rowHeight;

    float canvasWidth;

    float canvasHeight;

    /**
     * panelBottom is topMargin + sliderSpan/2 and canvasHeight is topMargin + sliderSpan. At scale
     * 320 these are 150 and 250.
     */
    float sliderSpan;

    float topMargin;

    /**
     * The offset from originY to the bottom row. It is also the lower edge of the scroll track,
     * which starts at rowHeight.
     */
    float panelBottom;

    private float sliderLeft;

    private float sliderRight;

    float sliderOffset;

    /**
     * Used as a divisor in updateSlider. With 500, the slider edges move by one fifth of the
     * hidden content width.
     */
    float textSize = 500.0F;

    float handleRadius;

    /**
     * onTap sets this when a contact is pressed. clearSelection then sets that element's state
     * back to false, so a contact's state stays true only until clearSelection runs.
     */
    boolean dragCoil = false;

    /**
     * Chooses which row onScroll moves. onTouchDown and onTap set it from the touch y.
     */
    boolean dragRungX = false;

    boolean dragRungY = false;

    /**
     * True until the first rebuild with a pending selection places scanHandle. A rebuild that
     * finds no pending selection sets it back to true, so the handle is placed again the next
     * time.
     */
    boolean firstScan;

    /**
     * While this is true, onDrag ignores the scan handle. onTap and the first pending rebuild set
     * it, and clearPending clears it.
     */
    boolean pendingSelect;

    int selectedIndex;

    /**
     * The x of the last touch or scroll step. onScroll adds the movement since this point to the
     * active offset.
     */
    int touchX;

    /**
     * The horizontal shift of the bottom row. onScroll keeps it at zero or below, so the row
     * cannot move right of its start.
     */
    int scrollOffsetX;

    int scrollOffsetY;

    /**
     * The number of bottom-row slots from the last rebuild. This includes blank slots and the five
     * slots added after a pending toggle.
     */
    int columnCount;

    int rowCount;

    /**
     * These widget lists are refilled by rebuildRungs. Each widget keeps its element's label or
     * its index into project.elements, and taps use that to reach the element.
     */
    ArrayList<CircleElement> contacts;

    ArrayList<IndicatorLamp> coils;

    ArrayList<LabelBlock> labels;

    ArrayList<IoBitmapRenderer> toggles;

    AnalogMeterBlock scanHandle;

    ArrayList<RungMarker> markers;

    // ----------------------------------------------------------------
    // Static state fields
    // ----------------------------------------------------------------

    // Shared state across all LadderPanel instances
    private static int scrollPosX;
    /**
     * Both are static, so the constructor's reset and each rebuild act on one pair of values
     * shared by all panels.
     */
    private static int scrollPosY;


    /**
     * initLayout reads scale and the screen size, so LadderState.setBaseLength and the screen
     * fields must be set first. scanHandle is sized from the rowHeight computed there.
     */
    public LadderPanel() {
        initLayout();
        scrollPosX = 0;
        scrollPosY = 0;
        firstScan = true;
        pendingSelect = false;
        contacts = new ArrayList<>();
        coils = new ArrayList<>();
        labels = new ArrayList<>();
        toggles = new ArrayList<>();
        scanHandle = new AnalogMeterBlock(rowHeight);
        markers = new ArrayList<>();
    }


    // Computes the scroll slider's edges from the content width and scroll offset.
    private void updateSlider() {
        // The slider edges reduce to hiddenWidth*100/textSize. For example, canvasWidth 1000 and
        // scrollPosX 1500 give sliderLeft 100, and scrollOffsetX -200 gives sliderRight 1000 - 40
        // = 960.
        if (scrollPosX > canvasWidth) {
            sliderOffset = (scrollPosX - canvasWidth) * 100.0f / canvasWidth * 100.0f / textSize * canvasWidth / 100.0f;
            sliderLeft = sliderOffset;
            if (scrollOffsetX < 0) {
                sliderRight = canvasWidth - (-scrollOffsetX * 100) / canvasWidth * 100.0f / textSize * canvasWidth / 100.0f;
            } else {
                sliderRight = canvasWidth;
            }
        } else {
            // The content fits on screen, so the slider starts at the left edge and sliderRight
            // keeps the value it already had.
            sliderLeft = 0;
        }
    }


    public Bitmap toBitmap() {
        Paint paint = new Paint();
        // The bitmap is canvasWidth by canvasHeight. At scale 320 the grey track fills y 100 to
        // 150.
        Bitmap image = Bitmap.createBitmap(Math.round(canvasWidth), Math.round(canvasHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.BLACK);
        paint.setARGB(255, 163, 163, 163);
        canvas.drawRect(0, rowHeight, canvasWidth, panelBottom, paint);
        // The slider edges are recalculated on every draw from the current scrollPosX and
        // scrollOffsetX.
        updateSlider();
        paint.setARGB(255, 90, 90, 90);
        RectF rec = new RectF(sliderLeft, rowHeight, sliderRight, panelBottom);

        canvas.drawRoundRect(rec, handleRadius, handleRadius, paint);

        // The handle circle is drawn at the centre of the slider rectangle.
        float centerX = sliderLeft + ((sliderRight - sliderLeft) / 2);
        float centerY = rowHeight + ((panelBottom - rowHeight) / 2);

        paint.setARGB(255, 40, 40, 40);
        canvas.drawCircle(centerX, centerY, handleRadius, paint);
        return image;
    }


    public void initLayout() {
        rowHeight = 100.0f * scale / 320.0f;
        sliderSpan = 200.0f * scale / 320.0f;
        topMargin = 50.0f * scale / 320.0f;
        panelBottom = topMargin + sliderSpan / 2.0f;
        canvasWidth = screenWidth;
        canvasHeight = topMargin + sliderSpan;
        // Places the panel canvasHeight above the screen bottom. For example, screenHeight 1280 at
        // scale 320 gives 1030.
        originX = screenHeight - canvasHeight;
        originY = originX;
        sliderLeft = 0.0f;
        sliderRight = screenWidth;
        sliderOffset = screenWidth;
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        columnCount = 0;
        rowCount = 0;
        handleRadius = 10.0f * scale / 320.0f;

    }


    /**
     * Hit-tests a tap point against all interactive UI elements and returns
     * the matched element's index, or -1 if no element was hit.
     */
    public int hitTest(int x, int y) {
        // Scans coils, then contacts, then labels, then toggles. Each hit overwrites found, so
        // where widgets overlap, the last list wins. Within a list, the last element in
        // project.elements with the same label is chosen. Toggles return their stored index
        // directly. A widget covers a rowHeight square that includes its top and left edges and
        // excludes its bottom and right edges. With rowHeight 100, a coil at (200, 50) is hit for
        // x 200..299 and y 50..149.
        int found = -1;

        int coilCount = coils.size();
        for (int n = 0; n < coilCount; n++) {
            float top = coils.get(n).posY;
            if (y < rowHeight + top && y >= top) {
                float left = coils.get(n).posX;
                if (x < rowHeight + left && x >= left) {
                    String label = coils.get(n).label;
                    int count = project.elements.size();
                    for (int e = 0; e < count; e++) {
                        if (label.equals(project.elements.get(e).label)) {
                            found = e;
                        }
                    }
                }
            }
        }

        int contactCount = contacts.size();
        for (int n = 0; n < contactCount; n++) {
            float top = contacts.get(n).y;
            if (y < rowHeight + top && y >= top) {
                float left = contacts.get(n).x;
                if (x < rowHeight + left && x >= left) {
                    String text = contacts.get(n).text;
                    int count = project.elements.size();
                    for (int e = 0; e < count; e++) {
                        if (text.equals(project.elements.get(e).label)) {
                            found = e;
                        }
                    }
                }
            }
        }

        int labelCount = labels.size();
        for (int n = 0; n < labelCount; n++) {
            float top = labels.get(n).posY;
            if (y < rowHeight + top && y >= top) {
                float left = labels.get(n).posX;
                if (x < rowHeight + left && x >= left) {
                    String text = labels.get(n).text;
                    int count = project.elements.size();
                    for (int e = 0; e < count; e++) {
                        if (text.equals(project.elements.get(e).label)) {
                            found = e;
                        }
                    }
                }
            }
        }

        int toggleCount = toggles.size();
        for (int n = 0; n < toggleCount; n++) {
            float top = toggles.get(n).positionY;
            if (y < rowHeight + top && y >= top) {
                float left = toggles.get(n).positionX;
                if (x < rowHeight + left && x >= left) {
                    found = toggles.get(n).getColorIndex();
                }
            }
        }

        return found;
    }


    public float getCanvasHeight() {
        return canvasHeight;
    }

    public void onTouchDown(int x, int y) {

        // scrollPosX minus the offset is the bottom row's content width, for example 12 columns ×
        // 100 = 1200. A drag can start only when this exceeds the screen width.
        float span = scrollPosX - scrollOffsetX;
        if (span > canvasWidth) {
            float pointerY = y;
            // The bottom-row band lies between originY+rowHeight and originY+panelBottom, which is
            // the track area. The top-row band below lies between originY and originY+rowHeight.
            // Both bounds are exclusive, so one touch sets at most one of the two flags.
            if (pointerY > rowHeight + originY && pointerY < originY + panelBottom) {
                touchX = x;
                dragRungX = true;
            }
        }

        if (scrollPosY - scrollOffsetY > canvasWidth) {
            float pointerY = y;
            if (pointerY > originY && pointerY < originY + rowHeight) {
                touchX = x;
                dragRungY = true;
            }
        }


    }

    public void clearSelection() {
        // Undoes only the contact press recorded by onTap. Coil states that onTap toggled are left
        // as they are.
        if (dragCoil) {
            this.project.elements.get(this.selectedIndex).state = false;
            this.dragCoil = false;
        }
    }


    public void clearPending() {
        this.pendingSelect = false;
    }

    public void resetScrollOffsets() {
        // The next rebuildRungs lays out both rows from x 0.
        this.scrollOffsetX = 0;
        this.scrollOffsetY = 0;
    }


    /**
     * Each row starts at its scroll offset and advances by rowHeight per element, truncated to
     * int. For example, offset -50 with rowHeight 100 puts three bottom-row elements at x -50, 50
     * and 150 and leaves scrollPosX at 250, the row's right edge.
     */
    public void rebuildRungs(float top) {
        this.originY = top;
        this.contacts.clear();
        this.coils.clear();
        this.labels.clear();
        this.toggles.clear();
        this.markers.clear();
        scrollPosX = this.scrollOffsetX;
        scrollPosY = this.scrollOffsetY;
        this.columnCount = 0;
        this.rowCount = 0;
        // With no elements, both right edges are 0. That is below canvasWidth, so onTouchDown
        // starts no drag.
        if (this.project.elements.isEmpty()) {
            scrollPosX = 0;
            scrollPosY = 0;
        } else {
            int size = this.project.elements.size();

            for (int n = 0; n < size; ++n) {
                int kind = this.project.elements.get(n).type;
                boolean forced = this.project.elements.get(n).state;
                // Only types 1 and 2 are placed. Other values add no widget and no slot.
                if (kind >= 0) {
                    if (kind == 1) {
                        // While a toggle is pending, bottom-row elements are not laid out here.
                        // Only the pending one is added after the loop.
                        if (!hasPending) {
                            int category = this.project.elements.get(n).inputKind;
                            if (this.project.elements.get(n).isBlockType()) {
                                int shape;
                                // Shape 3 maps to variant 2, and any other shape maps to 0.
                                if (this.project.elements.get(n).getShape() == 3) {
                                    shape = 2;
                                } else {
                                    shape = 0;
                                }

                                this.toggles.add(new IoBitmapRenderer(scrollPosX, top + this.panelBottom, shape, this.project.elements.get(n).label, this.project.elements.get(n), false, n));
                            } else if (category == 1) {
                                this.contacts.add(new CircleElement(
                                        this.project.elements.get(n).label,
                                        scrollPosX,
                                        top + this.panelBottom,
                                        forced, n));
                            } else if (category == 2) {
                                this.coils.add(new IndicatorLamp(
                                        this.project.elements.get(n).label,
                                        scrollPosX,
                                        top + this.panelBottom,
                                        forced, n));
                            }

                            // The column advances even when inputKind is neither 1 nor 2 and no
                            // widget was added, which leaves a blank slot.
                            scrollPosX = (int) (scrollPosX + this.rowHeight);
                            ++this.columnCount;
                        }
                    } else if (kind == 2) {
                        if (this.project.elements.get(n).isBlockType()) {
                            int shape;
                            if (this.project.elements.get(n).getShape() == 3) {
                                shape = 2;
                            } else {
                                shape = 0;
                            }

                            this.toggles.add(new IoBitmapRenderer(scrollPosY, top, shape, this.project.elements.get(n).label, this.project.elements.get(n), true, n));
                        } else {
                            this.labels.add(new LabelBlock(this.project.elements.get(n).label, scrollPosY, top, forced, n));
                        }

                        scrollPosY = (int) (scrollPosY + this.rowHeight);
                        ++this.rowCount;
                    }
                }
            }

            // The pending toggle goes at x 0 whatever the scroll offset. It is followed five empty
            // slots later by a RungMarker at 6*rowHeight (600 at scale 320), and columnCount grows
            // by 6. Tapping that marker in onTap clears hasPending.
            if (hasPending) {
                float start = 0.0F;
                this.toggles.add(new IoBitmapRenderer(start, top + this.panelBottom, symbolShape, this.project.elements.get(pendingIndex).label, this.project.elements.get(pendingIndex), false, pendingIndex));
                int next = (int) (start + this.rowHeight);
                ++this.columnCount;
                // The handle is placed only on the first pending rebuild. Setting pendingSelect
                // keeps onDrag from moving it until clearPending runs.
                if (this.firstScan) {
                    this.scanHandle.setSignal(top + this.panelBottom, this.project.elements.get(pendingIndex), pendingIndex);
                    this.firstScan = false;
                    this.pendingSelect = true;
                }

                start = next + this.rowHeight * 5.0F;
                this.columnCount += 5;
                this.markers.add(new RungMarker((int) start, top + this.panelBottom));
            } else {
                this.firstScan = true;
            }
        }

        // Clears the shared flag so other code can tell the widget lists are current.
        needsRefresh = false;
    }


    /**
     * Coils toggle their element's state. Contacts set theirs to true and record it for
     * clearSelection. A toggle whose element has getState() 1 becomes the shared pending
     * selection, and a marker cancels it. Labels get no tap handling here. The drag-start test is
     * the same as in onTouchDown, and the method returns false in every case.
     */
    public boolean onTap(int x, int y) {
        int coilCount = coils.size();
        for (int n = 0; n < coilCount; n++) {
            float top = coils.get(n).posY;
            if (y < rowHeight + top && y >= top) {
                float left = coils.get(n).posX;
                if (x < rowHeight + left && x >= left) {
                    String label = coils.get(n).label;
                    int count = this.project.elements.size();
                    int match = 0;
                    for (int e = 0; e < count; e++) {
                        if (label.equals(project.elements.get(e).label)) {
                            match = e;
                        }
                    }

                    if (this.project.elements.get(match).state) {
                        this.project.elements.get(match).state = false;
                    } else {
                        this.project.elements.get(match).state = true;
                    }
                }
            }
        }

        int contactCount = contacts.size();
        for (int n = 0; n < contactCount; n++) {
            float top = contacts.get(n).y;
            if (y < rowHeight + top && y >= top) {
                float left = contacts.get(n).x;
                if (x < rowHeight + left && x >= left) {
                    String text = contacts.get(n).text;
                    int count = project.elements.size();
                    int match = 0;
                    for (int e = 0; e < count; e++) {
                        if (text.equals(project.elements.get(e).label)) {
                            // Remembers the last element with the matching label, so
                            // clearSelection resets the same element that was set to true below.
                            selectedIndex = e;
                            dragCoil = true;
                            match = e;
                        }
                    }

                    this.project.elements.get(match).state = true;
                }
            }
        }

        int toggleCount = toggles.size();
        for (int n = 0; n < toggleCount; n++) {
            float top = toggles.get(n).positionY;
            if (y < rowHeight + top && y >= top) {
                float left = toggles.get(n).positionX;
                if (x < rowHeight + left && x >= left
                        && this.project.elements.get(toggles.get(n).getColorIndex()).getState() == 1) {
                    // hasPending, pendingIndex and symbolShape are static, so the next
                    // rebuildRungs of any panel shows the pending layout.
                    hasPending = true;
                    this.pendingSelect = true;
                    pendingIndex = toggles.get(n).colorIndex;
                    symbolShape = toggles.get(n).colorCode;
                }
            }
        }

        int markerCount = markers.size();
        for (int n = 0; n < markerCount; n++) {
            float top = markers.get(n).posY;
            if (y < rowHeight + top && y >= top) {
                float left = markers.get(n).posX;
                if (x < rowHeight + left && x >= left) {
                    // Tapping the marker placed after the pending toggle cancels the pending
                    // state. The next rebuild then lays out the bottom row normally again.
                    hasPending = false;
                }
            }
        }

        float span = scrollPosX - scrollOffsetX;
        if (span > canvasWidth) {
            float pointerY = y;

            if (pointerY > rowHeight + originY && pointerY < originY + panelBottom) {
                touchX = x;
                dragRungX = true;
            }
        }

        if (scrollPosY - scrollOffsetY > canvasWidth) {
            float pointerY = y;

            if (pointerY > originY && pointerY < originY + rowHeight) {
                touchX = x;
                dragRungY = true;
            }
        }


        return false;
    }

    public void onDrag(int x, int y) {
        // The handle moves only after clearPending has cleared pendingSelect, so the tap that
        // started a pending selection does not also drag it. Its band is rowHeight tall from
        // signalValue and width wide from size.
        if (hasPending && !pendingSelect) {
            AnalogMeterBlock handle = scanHandle;
            float top = handle.signalValue;
            if (y < rowHeight + top && y >= top) {
                float left = handle.size;
                if (x < handle.width + left && x >= left) {
                    handle.setHighlighted(true);
                    scanHandle.setPosition(x);
                }
            }
        }
    }

    public void onScroll(int x) {
        if (dragRungX) {
            // Adds the finger movement since the last step: moving from 400 to 350 shifts the row
            // left by 50. Clamping at 0 stops the first column from leaving the left edge.
            scrollOffsetX += -(touchX - x);
            touchX = x;
            if (scrollOffsetX > 0) {
                scrollOffsetX = 0;
            }

            // scrollPosX is the right edge from the last rebuild. Once it falls left of the screen
            // edge, the row is pinned so its last column ends at canvasWidth. For example, 15
            // columns of 100 on a 1000-wide screen give an offset of -500.
            if (scrollPosX < canvasWidth) {
                scrollPosX = (int) canvasWidth;
                scrollOffsetX = (int) (canvasWidth - columnCount * rowHeight);
            }
        } else if (dragRungY) {
            scrollOffsetY += -(touchX - x);
            touchX = x;
            if (scrollOffsetY > 0) {
                scrollOffsetY = 0;
            }

            // The top row is pinned the same way, using rowCount.
            if (scrollPosY < canvasWidth) {
                scrollPosY = (int) canvasWidth;
                scrollOffsetY = (int) (canvasWidth - rowCount * rowHeight);
            }
        }

    }

}
