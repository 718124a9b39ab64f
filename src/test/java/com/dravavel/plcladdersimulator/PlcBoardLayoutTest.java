package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlcBoardLayoutTest {
    @Test
    public void appNameResolves() {
        assertEquals("Ladder Simulator",
                org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
