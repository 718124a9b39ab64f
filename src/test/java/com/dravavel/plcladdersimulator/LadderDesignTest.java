/*
 * Tests LadderDesign's tag table: adding tags of each kind and the order and numbers they get,
 * renaming and presets, deletion, reuse of freed numbers, and refusal to delete a tag that a timer
 * rung uses. newProject resets the shared ladder and points design at LadderState.project, so each
 * test calls it first. idx turns a tag back into the 1-based position that setLabel, setDintValue
 * and deleteElement take.
 */
package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.plc.ladder.LadderUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LadderDesignTest {
    /**
     * Static and set by newProject, which ProjectSnapshotTest also calls.
     */
    static LadderDesign design;

    static void newProject() throws Exception {
        TestLadder.reset();
        design = LadderState.project;
    }

    /** 1-based position of a tag, as the table's methods take it; 0 when absent. */
    static int idx(String tag) {
        // Linear scan by tag, in which the first match wins.
        for (int k = 0; k < design.elements.size(); k++) {
            if (design.elements.get(k).getTag().equals(tag)) return k + 1;
        }
        return 0;
    }

    @Test
    public void addRenamePresetAndDeleteTags() throws Exception {
        newProject();
        // INT-1 to INT-7 are the SYS_ tags of the new table
        String count = design.addElement(3, 0, false, false);
        design.addElement(0, 0, false, false);
        design.addElement(1, 1, false, false);
        design.addElement(1, 2, false, false);
        design.addElement(1, 2, true, false);
        design.addElement(2, 0, false, false);
        design.addElement(2, 0, true, false);
        design.addElement(2, 0, true, true);
        design.addElement(4, 0, false, false);
        design.addRealTag("speed", 1.5);
        StringBuilder tags = new StringBuilder();
        for (IoPoint p : design.elements) tags.append(p.getTag()).append(' ');
        assertEquals("I-0/0 I-0/1 I-0/2 O-0/0 O-0/1 O-0/2 V-0/0 INT-1 INT-2 INT-3 INT-4 INT-5 INT-6 INT-7 INT-8 DINT-1 REAL-1 ", tags.toString());
        assertEquals("Switch", design.elements.get(1).kindText);
        assertEquals("servo output", design.elements.get(5).valueText);
        assertEquals("", design.elements.get(4).kindText);
        // addRealTag's 1.5 is expected back from getScale, and idx minus one turns the 1-based
        // position into a list index.
        assertEquals(1.5, design.elements.get(idx("REAL-1") - 1).getScale(), 0);

        // setLabel takes the 1-based idx, while elements.get needs idx minus one.
        design.setLabel(idx(count), "count");
        assertEquals("count", design.elements.get(idx(count) - 1).getName());
        design.setDintValue(idx("DINT-1"), "total", 42);
        assertEquals(42, design.elements.get(idx("DINT-1") - 1).getPreset());

        // No rung uses the INT, so the delete succeeds and 16 of the 17 listed tags remain.
        assertTrue(design.deleteElement(idx(count), false, false, false, false, false, false));
        assertEquals(0, idx(count));
        assertEquals(16, design.elements.size());
        // the freed number is handed out again
        assertEquals(count, design.addElement(3, 0, false, false));
    }

    @Test
    public void aNewTableHandsOutNoNumberFreedInTheOldOne() throws Exception {
        newProject();
        String freed = design.addElement(3, 0, false, false);
        design.addElement(3, 0, false, false);
        assertTrue(design.deleteElement(idx(freed), false, false, false, false, false, false));
        // The freed INT-8 is not handed out by a new LadderDesign, whose first INT is expected to
        // be INT-1.
        assertEquals("INT-1", new LadderDesign().addElement(3, 0, false, false));
    }

    @Test
    public void deleteIsRefusedWhileATimerUsesTheTagAndGreysCoilsOfADeletedTag() throws Exception {
        newProject();
        // setTimerPreset returns a zero-based list index, so preset + 1 is the position that
        // deleteElement and idx use.
        int preset = LadderUtils.setTimerPreset(5);
        int accum = LadderUtils.getTimerAccumIndex();
        String presetTag = design.elements.get(preset).getTag();
        LadderState.rungs.add(new Rung("T4:0/DN", "DN", 0f, 1, "I-0/0", "start", "T4:0/TT", "TT",
                "null", "null", 0, 0, preset, accum, 0, 0));
        // The delete is refused because the timer rung holds the preset index, and the tag keeps
        // its position.
        assertFalse(design.deleteElement(preset + 1, false, false, false, false, false, false));
        assertEquals(preset + 1, idx(presetTag));

        String lamp = design.addElement(2, 0, false, false);
        LadderState.rungs.add(new Rung("lamp", lamp, 0f, 0, 0));
        assertTrue(design.deleteElement(idx(lamp), false, false, false, false, false, false));
        // rungs.get(1) is the lamp rung. Deleting its coil's tag dims the rung's selected item and
        // leaves the rung in place.
        assertTrue(LadderState.rungs.get(1).selectedItem.dimmed);
    }
}
