/*
 * Renders the main screen to a PNG and asserts nothing. It draws an empty frame first, then builds
 * a small table and rung, starts simulation, redraws while the scan runs, and saves the last
 * frame.
 */
package com.dravavel.plcladdersimulator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on a landscape phone screen (1920 x 1080, 480 dpi): `mvn -B test -Dtest=AppLauncher`.
 * Adds four tags and a rung Auto -> Motor, switches Auto on, picks Simulate from the menu and
 * writes Vista's frame to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Vista vista = activity.vista;
        // The bitmap takes the view's size after setup, and the first draw renders the screen
        // before any tags exist.
        Bitmap frame = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(frame));
        AppState.project.addNamedElement("Start", 1, 1, false, false);
        String auto = AppState.project.addNamedElement("Auto", 1, 2, false, false);
        AppState.project.addNamedElement("Level", 1, 2, true, false);
        String motor = AppState.project.addNamedElement("Motor", 2, 0, false, false);
        // The literal indexes 3 for Motor and 1 for Auto assume the table order Start, Auto,
        // Level, Motor. Element 1, switched on below, is Auto for the same reason, so changing the
        // adds above shifts all three.
        Rung rung = new Rung("Motor", motor, 0, 3, 0);
        rung.addContactNode("Auto", auto, 1);
        AppState.ladderElements.add(rung);
        AppState.project.elements.get(1).state = true;
        shadowOf(activity).clickMenuItem(R.id.menu_simulate);
        // Three redraws 300 ms apart give the scan time to run before the final frame is captured.
        for (int i = 0; i < 3; i++) {
            vista.draw(new Canvas(frame));
            Thread.sleep(300);
        }
        vista.draw(new Canvas(frame));
        // mkdirs creates target if it is absent, and try-with-resources closes the stream after
        // compress writes the PNG.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
