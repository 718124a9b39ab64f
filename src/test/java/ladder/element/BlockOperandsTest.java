/*
 * Tests block operands held as tag-table positions. LIM and SCP addresses must follow a tag after
 * new tags shift the table, and a tag name that no longer exists must mark its block as blocked. A
 * second test runs one scan on its own thread and checks the results of LIM, MEQ, SCP and SCL.
 */
package ladder.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dravavel.plcladdersimulator.TestLadder.at;
import static com.dravavel.plcladdersimulator.TestLadder.add;

import com.dravavel.plcladdersimulator.ConnectionWorker;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.TestLadder;
import com.dravavel.plcladdersimulator.Rung;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plc.scale.ScaleBlock;

@RunWith(RobolectricTestRunner.class)
public class BlockOperandsTest {

    @Before
    public void setUp() throws Exception {
        TestLadder.reset();
        // Cleared so that the wait loop in the scan test waits for a scan that this test started.
        LadderState.scanDone = false;
    }

    @Test
    public void tagOperandsFollowTheTableAndConstantsAreLeftAlone() {
        String level = add("Level", 3), max = add("Max", 3), scaled = add("Scaled", 5), out = add("InRange", 2);
        // LIM with a constant low limit; SCP with fixed input range and output minimum.
        new Rung(0, 10, "InRange", out, "", max, level, true, 5.0, false, 0.0, 0, at(max), at(out), at(level));
        new Rung(0, 27, "SCP", "null", level, "", "", "", max, scaled, true, 0.0, true, 100.0, true, 0.0, false, 0.0,
                at(level), 0, 0, 0, at(max), 0, at(scaled), false);
        // A new tag is sorted in front of the others and every reference is relinked.
        add("Spare", 0);
        LimitElement lim = LadderState.limitElements.get(0);
        ScaleBlock scp = LadderState.scaleBlocks.get(0);
        assertFalse(lim.isBlocked());
        assertFalse(scp.isBlocked());
        assertEquals(at(max), lim.getHighAddress());
        assertEquals(at(level), lim.getValueAddress());
        assertEquals(at(out), lim.getTypeA());
        assertEquals(at(level), scp.getInputAddress());
        assertEquals(at(max), scp.getOutMaxAddress());
        assertEquals(at(scaled), scp.getTargetAddress());

        // A tag operand that no longer names a tag greys the block and keeps the scan off it.
        new Rung(0, 10, "InRange", out, "", "INT-999", level, true, 5.0, false, 0.0, 0, 0, at(out), at(level));
        add("Spare2", 0);
        // Only the new LIM with the missing INT-999 is blocked. The first one still resolves every
        // operand.
        assertTrue(LadderState.limitElements.get(1).isBlocked());
        assertFalse(LadderState.limitElements.get(0).isBlocked());
    }

    @Test
    public void oneScanComparesAndScalesThroughTheBlockOperands() throws Exception {
        String value = add("Value", 3), high = add("High", 3), gain = add("Gain", 3);
        String mapped = add("Mapped", 5), scaled = add("Scaled", 5), limOk = add("LimOk", 2), meqOk = add("MeqOk", 2);
        LadderState.project.elements.get(at(value)).setLevel((short) 5);
        LadderState.project.elements.get(at(high)).setLevel((short) 10);
        LadderState.project.elements.get(at(gain)).setLevel((short) 20000);
        // 4 <= 5 <= High; (5 & 12) == 4; 5 mapped from 0..200 onto 10..20; 5 * 20000 / 10000 + 3.
        LadderState.rungs.add(new Rung(0, 10, "LIM", limOk, "", high, value, true, 4.0, false, 0.0, 0, at(high), at(limOk), at(value)));
        LadderState.rungs.add(new Rung(0, 33, "MEQ", meqOk, "", "", value, true, 12, true, 4, 0, 0, at(meqOk), at(value), false));
        LadderState.rungs.add(new Rung(0, 27, "SCP", "null", value, "", "", "", "", mapped, true, 0.0, true, 200.0, true, 10.0, true, 20.0,
                at(value), 0, 0, 0, 0, 0, at(mapped), false));
        LadderState.rungs.add(new Rung(0, 26, "SCL", "null", value, gain, "", scaled, false, 0.0, true, 3.0,
                at(value), at(gain), 0, 0, at(scaled), false));
        // runState goes to 1 before the thread starts, so its first pass scans. The wait loop has
        // no timeout.
        LadderState.runState = 1;
        Thread worker = new Thread(new ConnectionWorker());
        worker.setDaemon(true);
        worker.start();
        while (!LadderState.scanDone) {
            Thread.sleep(5);
        }
        // Stopped after the first finished scan so the thread doesn't keep working on the tags
        // while the asserts read them.
        LadderState.runState = 0;
        assertTrue(LadderState.project.elements.get(at(limOk)).isActive());
        assertTrue(LadderState.project.elements.get(at(meqOk)).isActive());
        assertEquals(10.25, LadderState.project.elements.get(at(mapped)).getScale(), 1e-9);
        assertEquals(13.0, LadderState.project.elements.get(at(scaled)).getScale(), 1e-9);
    }
}
