/*
 * Builds a PlcBoardLayout for each listed board type. For inputs and outputs, it checks that the
 * label, tag and pin lists are non-empty, equal in length, and agree entry by entry.
 */
package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlcBoardLayoutTest {
    /** Every board's labels, tags and pins line up: "O.2 (Arduino pin 5)" / "O.2" / "pin 5". */
    @Test
    public void labelsTagsAndPinsLineUp() {
        for (int type : new int[] {1, 2, 3, 4, 6, 7, 8, 9}) {
            PlcBoardLayout b = new PlcBoardLayout(type);
            check(type, b.inputLabels, b.inputTags, b.inputPins);
            check(type, b.outputLabels, b.outputTags, b.outputPins);
        }
    }

    private static void check(int type, ArrayList<String> labels, ArrayList<String> tags,
                              ArrayList<String> pins) {
        // An empty list would pass the loop without checking anything, so a non-empty list is
        // required first.
        assertTrue(labels.size() > 0);
        assertEquals(labels.size(), tags.size());
        assertEquals(labels.size(), pins.size());
        for (int i = 0; i < labels.size(); i++) {
            String l = labels.get(i);
            // Each label must start with its tag plus " (" and end with its pin plus ")". The
            // message names the type and the label that failed.
            assertTrue(type + ": " + l, l.startsWith(tags.get(i) + " (") && l.endsWith(pins.get(i) + ")"));
        }
    }
}
