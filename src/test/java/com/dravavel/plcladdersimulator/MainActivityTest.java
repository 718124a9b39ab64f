/*
 * Drives MainActivity through its simulate menu item and the Vista view's touch handling, checking
 * the panel, the scan and rung scrolling. AppState is static and outlives each test, so start
 * clears the ladder and the initialized flag before building the activity, and stopScanAndSlider
 * resets the run state and slider flag afterwards. draw renders Vista into a bitmap of the view's
 * size. touch sends one MotionEvent at a point in view coordinates.
 */
package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MainActivityTest {
    MainActivity activity;
    Bitmap frame;

    @Before
    public void start() {
        // Cleared before setup so the new activity does not start from an earlier test's
        // initialized state.
        AppState.initialized = false;
        AppState.ladderElements.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frame = Bitmap.createBitmap(activity.vista.getWidth(), activity.vista.getHeight(), Bitmap.Config.ARGB_8888);
        draw();
    }

    /** Stops the scan and leaves the slider's pending state, both kept by the process. */
    @After
    public void stopScanAndSlider() {
        AppState.runState = 0;
        AppState.hasPending = false;
    }

    void draw() {
        activity.vista.draw(new Canvas(frame));
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same uptime and the meta state is 0. Each call sends
        // one event, so tests pair DOWN with UP or MOVE themselves.
        activity.vista.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void simulateDrawsPanelWithTagFromTable() throws Exception {
        AppState.project.addNamedElement("Auto", 1, 2, false, false);
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        draw();
        // Clicking Simulate is expected to set runState to 1 and to build currentPanel with a lamp
        // labelled after the tag.
        assertEquals(1, AppState.runState);
        IndicatorLamp lamp = AppState.currentPanel.coils.get(0);
        assertEquals("Auto", lamp.label);
        // the lamp tile is drawn on the panel with its red frame
        int px = frame.getPixel((int) (lamp.posX + lamp.left - lamp.halfSize + 1), (int) (lamp.posY + lamp.top));
        assertEquals(Color.RED, px);
        // the scan fills the SYS_ clock tags that each new tag table holds
        for (int k = 0; k < 3; k++) {
            long end = System.currentTimeMillis() + 3000;
            for (AppState.scanDone = false; !AppState.scanDone; Thread.sleep(2)) {
                assertTrue("no scan", System.currentTimeMillis() < end);
            }
        }
        Calendar now = Calendar.getInstance();
        // TestLadder.at gives the list index. INT-1 is expected to hold the current year, and
        // INT-5 to be named SYS_HOUR and hold the hour of day.
        assertEquals(now.get(Calendar.YEAR), AppState.project.elements.get(TestLadder.at("INT-1")).getLevel());
        assertEquals("SYS_HOUR", AppState.project.elements.get(TestLadder.at("INT-5")).getName());
        assertEquals(now.get(Calendar.HOUR_OF_DAY), AppState.project.elements.get(TestLadder.at("INT-5")).getLevel());
    }

    @Test
    public void analogInputLevelFollowsTheSliderHandle() {
        String tag = AppState.project.addNamedElement("Level", 1, 2, true, false);
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        draw();
        IoBitmapRenderer tile = AppState.currentPanel.toggles.get(0);
        // The tile is tapped before scanHandle is read, and the drag below uses that handle.
        touch(MotionEvent.ACTION_DOWN, tile.positionX + 5, tile.positionY + 5);
        draw();
        touch(MotionEvent.ACTION_UP, tile.positionX + 5, tile.positionY + 5);
        AnalogMeterBlock handle = AppState.currentPanel.scanHandle;
        // The touch point is the handle's horizontal centre (size plus half its width) and 5 px
        // below signalValue.
        float x = handle.size + handle.width / 2, y = handle.signalValue + 5;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        IoPoint level = AppState.project.elements.get(TestLadder.at(tag));
        // The level must land strictly between 0 and its maximum, which shows the drag moved it
        // off both ends.
        assertTrue(level.getLevel() > 0 && level.getLevel() < level.getMaxValue());
    }

    @Test
    public void dragAboveThePanelScrollsTheRungs() {
        for (int n = 0; n < 8; n++) {
            // Eight rungs make the ladder taller than the space above the panel, which the next
            // check confirms by putting the last rung's origin below panelTopY.
            String out = TestLadder.add("Out" + n, 2);
            AppState.rungs.add(new Rung("Out" + n, out, 0, TestLadder.at(out), 0));
        }
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        draw();
        Rung last = AppState.rungs.get(7);
        assertTrue(last.originX > AppState.panelTopY);
        // The drag starts at y 10, above the panel, and moves to -5000. Scrolling is expected to
        // stop once the last rung's bottom meets panelTopY, within 1 px.
        touch(MotionEvent.ACTION_DOWN, 100, 10);
        touch(MotionEvent.ACTION_MOVE, 100, -5000);
        draw();
        assertTrue(last.originX < AppState.panelTopY);
        assertEquals(AppState.panelTopY, last.originX + last.totalHeight, 1);
        // Dragging down by 5000 scrolls back until the first rung's top sits at 0.
        touch(MotionEvent.ACTION_DOWN, 100, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 5000);
        draw();
        assertEquals(0, AppState.rungs.get(0).originX, 0);
    }

    @Test
    public void tapTogglesSwitchAndButtonIsReleasedOnUp() {
        AppState.project.addNamedElement("Auto", 1, 2, false, false);
        AppState.project.addNamedElement("Start", 1, 1, false, false);
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        draw();
        // The test takes element 0 as the switch and element 1 as the button, and the panel's
        // first coil and first contact as their tiles.
        IoPoint sw = AppState.project.elements.get(0);
        IoPoint button = AppState.project.elements.get(1);
        IndicatorLamp lamp = AppState.currentPanel.coils.get(0);
        touch(MotionEvent.ACTION_DOWN, lamp.posX + 5, lamp.posY + 5);
        // A full tap leaves the switch on after UP.
        touch(MotionEvent.ACTION_UP, lamp.posX + 5, lamp.posY + 5);
        assertTrue(sw.state);
        CircleElement push = AppState.currentPanel.contacts.get(0);
        // The button is on only while held: true after DOWN and false after UP, with the switch
        // unchanged.
        touch(MotionEvent.ACTION_DOWN, push.x + 5, push.y + 5);
        assertTrue(button.state);
        touch(MotionEvent.ACTION_UP, push.x + 5, push.y + 5);
        assertFalse(button.state);
        assertTrue(sw.state);
    }
}
