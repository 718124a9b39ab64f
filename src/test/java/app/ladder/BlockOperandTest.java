package app.ladder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dravavel.plcladdersimulator.TestLadder.at;
import static com.dravavel.plcladdersimulator.TestLadder.add;

import app.ladder.blocks.AddBlock;

import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.TestLadder;
import com.dravavel.plcladdersimulator.Rung;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockOperandTest {

    @Before
    public void setUp() throws Exception {
        TestLadder.reset();
    }

    @Test
    public void constantSourceBStaysWhileTagOperandsFollowTheTable() {
        String a = add("A", 3), b = add("B", 3), d = add("D", 4), run = add("Run", 0);
        // Passing true with 5.0 and an empty B tag builds the ADD with a constant B and a B index
        // of 0. The XOR below takes tag B as its second operand instead.
        new Rung(0, 11, "ADD", run, a, "", d, true, 5.0, at(a), 0, at(run), at(d), true);
        new Rung(0, 37, "XOR", run, a, b, d, false, 0.0, at(a), at(b), at(run), at(d), true);
        // A new tag is sorted in among the others and every block operand is relinked.
        add("Spare", 3);
        // Index 0 in each list is the first block of that kind built since the reset.
        AddBlock sum = LadderState.addBlocks.get(0);
        XorGate xor = LadderState.xorGates.get(0);
        // Every expected index comes from at after Spare was inserted. Equality therefore shows
        // that the block's stored indexes moved with the table, while the constant 5.0 stayed as
        // it was.
        assertFalse(sum.isBlocked());
        assertTrue(sum.isConstantB());
        assertEquals(5.0, sum.getConstantB(), 0.0);
        assertEquals(at(a), sum.getAddressA());
        assertEquals(at(d), sum.getTargetAddress());
        assertEquals(at(run), sum.getEnableAddress());
        assertEquals(at(b), xor.getAddressB());

        // A tag operand naming no tag keeps the scan off that block only; a missing enable tag
        // drops the enable coil.
        new Rung(0, 37, "XOR", run, a, "INT-999", d, false, 0.0, at(a), 0, at(run), at(d), true);
        // This ADD names an enable tag that was never added and passes 0 for its enable index.
        new Rung(0, 11, "ADD", "V-9/9", a, "", d, true, 1.0, at(a), 0, 0, at(d), true);
        // Adding Spare2 is the step that relinks the two blocks just built, so the checks after it
        // see their relinked state.
        add("Spare2", 3);
        assertTrue(LadderState.xorGates.get(1).isBlocked());
        assertFalse(LadderState.xorGates.get(0).isBlocked());
        assertFalse(LadderState.addBlocks.get(1).isBlocked());
        assertFalse(LadderState.addBlocks.get(1).hasEnable());
    }

    @Test
    public void constantShiftAndRotateLengthsAreClampedToTheVariableWidth() {
        String dint = add("Word", 4), word = add("Short", 3), in = add("In", 0), run = add("Run", 0);
        // BSL asks for a length of 40, and the test expects 31 back.
        new Rung(0, 29, "BSL", run, dint, in, "", false, false, true, 40, at(dint), at(in), 0, at(run),
                false, false, "", "", 0, 0);
        new Rung(0, 32, "ROR", run, word, "", "", true, 3, true, 1, at(word), 0, 0, at(run),
                false, false, "", "", 0, 0);
        // Trace of the clamp: BSL's length of 40 comes back as 31, ROR's length of 1 is raised to
        // 2, and ROR's count of 3 passes through unchanged.
        assertEquals(31, LadderState.bitShiftLeftBlocks.get(0).getConstantLength());
        assertEquals(2, LadderState.rotateRightBlocks.get(0).getConstantLength());
        assertEquals(3, LadderState.rotateRightBlocks.get(0).getConstantCount());
        // a bit tag takes the 2..8 range, as a later update of the block would give it
        new Rung(0, 31, "ROL", run, in, "", "", true, 1, true, 12, at(in), 0, 0, at(run),
                false, false, "", "", 0, 0);
        // The ROL on the bit tag asks for length 12 and gets 8, the top of the stated range.
        assertEquals(8, LadderState.rotateLeftBlocks.get(0).getConstantLength());
    }
}
