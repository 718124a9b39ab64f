/*
 * Checks that ProjectSnapshot copies static counters out of the running program and writes them
 * back. The test fills a project, takes a snapshot, grows the counters again and restores. It then
 * compares every declared field of a fresh snapshot with the first one by reflection.
 */
package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;

import app.ladder.blocks.AbsBlock;
import app.plc.ladder.LadderUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectSnapshotTest {
    /**
     * Adds an input, an INT with an ABS rung on it, and a timer rung. Each call advances static
     * counters such as IoPoint.intCount and AbsBlock.instanceCount.
     */
    private static void addRungs(LadderDesign d) {
        String in = d.addElement(1, 1, false, false);
        String v = d.addElement(3, 0, false, false);
        LadderState.rungs.add(new Rung(0, 15, "ABS", v, v, "", 1, 0, 1, true));
        int preset = LadderUtils.setTimerPreset(5);
        int accum = LadderUtils.getTimerAccumIndex();
        LadderState.rungs.add(new Rung("T4:0/DN", "DN", 0f, 1, in, "start", "T4:0/TT", "TT",
                "null", "null", 0, 0, preset, accum, 0, 0));
    }

    @Test
    public void restoresEveryCounterItHolds() throws Exception {
        LadderDesignTest.newProject();
        addRungs(LadderState.project);
        ProjectSnapshot taken = new ProjectSnapshot();
        taken.loadFromStatics();
        assertEquals(2, taken.getEntryCount());
        int ints = IoPoint.intCount, abs = AbsBlock.instanceCount;

        // The second addRungs must move both counters, or the restore check below could pass
        // without restoring anything.
        addRungs(LadderState.project);
        assertNotEquals(ints, IoPoint.intCount);
        assertNotEquals(abs, AbsBlock.instanceCount);
        taken.saveToStatics();
        assertEquals(ints, IoPoint.intCount);
        assertEquals(abs, AbsBlock.instanceCount);

        ProjectSnapshot again = new ProjectSnapshot();
        again.loadFromStatics();
        for (Field f : ProjectSnapshot.class.getDeclaredFields()) {
            // entryCount is skipped, and every other declared field must equal the value taken
            // before the counters grew.
            if (!f.getName().equals("entryCount")) assertEquals(f.getName(), f.get(taken), f.get(again));
        }
    }
}
