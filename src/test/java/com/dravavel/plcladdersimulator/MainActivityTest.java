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
        AppState.initialized = false;
        AppState.ladderElements.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frame = Bitmap.createBitmap(activity.vista.getWidth(), activity.vista.getHeight(), Bitmap.Config.ARGB_8888);
        draw();
    }

    @After
    public void stopScan() {
        AppState.runState = 0;
    }

    void draw() {
        activity.vista.draw(new Canvas(frame));
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.vista.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void simulateDrawsPanelWithTagFromTable() {
        AppState.project.addNamedElement("Auto", 1, 2, false, false);
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        draw();
        assertEquals(1, AppState.runState);
        IndicatorLamp lamp = AppState.currentPanel.coils.get(0);
        assertEquals("Auto", lamp.label);
        // the lamp tile is drawn on the panel with its red frame
        int px = frame.getPixel((int) (lamp.posX + lamp.left - lamp.halfSize + 1), (int) (lamp.posY + lamp.top));
        assertEquals(Color.RED, px);
    }

    @Test
    public void tapTogglesSwitchAndButtonIsReleasedOnUp() {
        AppState.project.addNamedElement("Auto", 1, 2, false, false);
        AppState.project.addNamedElement("Start", 1, 1, false, false);
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        draw();
        IoPoint sw = AppState.project.elements.get(0);
        IoPoint button = AppState.project.elements.get(1);
        IndicatorLamp lamp = AppState.currentPanel.coils.get(0);
        touch(MotionEvent.ACTION_DOWN, lamp.posX + 5, lamp.posY + 5);
        touch(MotionEvent.ACTION_UP, lamp.posX + 5, lamp.posY + 5);
        assertTrue(sw.state);
        CircleElement push = AppState.currentPanel.contacts.get(0);
        touch(MotionEvent.ACTION_DOWN, push.x + 5, push.y + 5);
        assertTrue(button.state);
        touch(MotionEvent.ACTION_UP, push.x + 5, push.y + 5);
        assertFalse(button.state);
        assertTrue(sw.state);
    }
}
