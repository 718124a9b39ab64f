/*
 * Exercises LadderUtils in three areas: relinking cached element indexes in rungs and block
 * operands after tags are added or deleted, formatting indexes into short codes, and shifting or
 * rotating bits across lists of IoPoint outputs. Each test starts from TestLadder.reset. The at
 * helper asks findElementIndex for a tag's current index each time it is called, so expected
 * values are taken after the table has changed. The bit helper adds a named element with 0, 0 and
 * both flags false.
 */
package app.plc.ladder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravavel.plcladdersimulator.IoPoint;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.TestLadder;
import com.dravavel.plcladdersimulator.Rung;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ladder.element.EqualElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LadderUtilsTest {

    @Before
    public void setUp() throws Exception {
        TestLadder.reset();
    }

    private static int at(String tag) {
        return LadderUtils.findElementIndex(tag);
    }

    private static String bit(String name) {
        return LadderState.project.addNamedElement(name, 0, 0, false, false);
    }

    @Test
    public void addingAndDeletingTagsRelinksRungsAndMarksBlockOperands() {
        String start = bit("Start");
        String motor = bit("Motor");
        LadderState.project.addIntTag("A", (short) 0);
        LadderState.project.addIntTag("B", (short) 0);
        // The coil and contact cache their indexes from at now, before Level is inserted.
        Rung rung = new Rung("Motor", motor, 0, at(motor), 0);
        rung.addContactNode("Start", start, at(start));
        LadderState.ladderElements.add(rung);
        // INT-1 and INT-2 exist right after the reset, so the EQU gets two valid register operands
        // without adding any tags.
        LadderState.ladderElements.add(new Rung(0, 3, "EQU", motor, "INT-1", "INT-2", false, 0, at("INT-1"), at("INT-2"), 0));
        EqualElement equal = LadderState.equalElements.get(0);

        // An input sorts ahead of every bit and register, so every cached index moves up by one.
        LadderState.project.addNamedElement("Level", 1, 1, false, false);
        assertEquals(Arrays.asList(at(start)), rung.rows.get(0).sourceIndexes);
        assertEquals(Arrays.asList(at(motor)), rung.selectedIndexes);
        assertEquals(at("INT-1"), equal.getAddressA());
        assertEquals(at("INT-2"), equal.getAddressB());
        assertFalse(equal.isBlocked());

        // at returns a zero-based list index while deleteElement takes a 1-based position, hence
        // the + 1. relinkAllReferences is then called explicitly before the operand checks.
        LadderState.project.deleteElement(at("INT-1") + 1, true, true, true, true, true, true);
        LadderUtils.relinkAllReferences();
        // With INT-1 gone, operand A names no tag and the block is blocked. B still follows INT-2
        // to its new index.
        assertTrue(equal.isBlocked());
        assertEquals(at("INT-2"), equal.getAddressB());
    }

    @Test
    public void branchRowsLongerThanRowZeroAreRelinkedByTheirOwnKinds() {
        String start = bit("Start");
        String motor = bit("Motor");
        String lamp = bit("Lamp");
        Rung rung = new Rung("Motor", motor, 0, at(motor), 0);
        rung.addContactNode("Start", start, at(start));
        rung.addRow();
        rung.addJumpMarker();
        // Widening row 1 to x 900 gives the branch room to place its three contacts, even though
        // row 0 is shorter.
        rung.rows.get(1).endX = 900;
        for (String tag : Arrays.asList(start, motor, lamp)) {
            rung.addContactAInRow(1, "", tag, at(tag));
        }
        LadderState.ladderElements.add(rung);

        // Row 0 is [a, z]: the branch's second contact sits under the 'z', its third past row 0's end.
        LadderState.project.addNamedElement("Level", 1, 1, false, false);
        // Each branch contact is expected to follow its own tag's new index, including the
        // contacts that have no matching entry in row 0.
        assertEquals(Arrays.asList(at(start), at(motor), at(lamp)), rung.rows.get(1).sourceIndexes);
    }

    @Test
    public void tagFormattersMapIndexesToBoardCodes() {
        // Index 3 gives "I3" while 12 gives "i2", so the same formatter changes its letter as the
        // index grows. The other lines each fix one input and its expected code.
        assertEquals("I3", LadderUtils.formatIndexI(3));
        assertEquals("i2", LadderUtils.formatIndexI(12));
        assertEquals("k2", LadderUtils.formatIndexO(12));
        assertEquals("Q2", LadderUtils.formatIndexP(12));
        assertEquals("o3", LadderUtils.formatIndexOAlt(3));
        assertEquals("X2", LadderUtils.formatCounterRef(12));
        List<String> registers = new ArrayList<>();
        // b takes the seven values 5, 15 and so on up to 65. Each expected code ends in 5 but has
        // a different prefix.
        for (int b = 5; b < 70; b += 10) {
            registers.add(LadderUtils.formatRegisterRef(b));
        }
        assertEquals(Arrays.asList("V5", "v5", "U5", "u5", "A5", "a5", "c5"), registers);
        assertEquals("h3", LadderUtils.formatBitAddress(23));
        assertEquals("K9", LadderUtils.formatBitAddress(59));
        assertEquals("E5", LadderUtils.formatTimerRef(15));
        assertEquals("N9", LadderUtils.buildElementAddress(39, "INT-40"));
        // The SYS_HOUR case passes index 0 and still expects a code of its own, so the tag name
        // matters as well as the index.
        assertEquals("y4", LadderUtils.buildElementAddress(0, "SYS_HOUR"));
    }

    /**
     * Builds one output IoPoint per argument, tagged O-0/0, O-0/1 and so on. The bit is set where
     * the argument is 1, and any other value leaves it false.
     */
    private static ArrayList<IoPoint> points(int... bits) {
        ArrayList<IoPoint> list = new ArrayList<>();
        for (int b : bits) {
            IoPoint point = new IoPoint("O-0/" + list.size(), "", list.size(), 101 + list.size(), 2, 0, false, false);
            point.setBit(b == 1);
            list.add(point);
        }
        return list;
    }

    /**
     * Reads the bits back as 1 and 0 so the result can be compared with Arrays.asList.
     */
    private static List<Integer> bits(List<IoPoint> list) {
        List<Integer> out = new ArrayList<>();
        for (IoPoint point : list) {
            out.add(point.getBit() ? 1 : 0);
        }
        return out;
    }

    @Test
    public void shiftAndRotateMoveBitsAlongThePoints() {
        // Trace: shiftLeft on 1,0,1,1 with true gives 1,1,0,1, so bits move toward the end and the
        // flag enters at index 0. shiftRight on the same list with false gives 0,1,1,0, so bits
        // move toward index 0 and the flag enters at the end.
        assertEquals(Arrays.asList(1, 1, 0, 1), bits(LadderUtils.shiftLeft(points(1, 0, 1, 1), true)));
        assertEquals(Arrays.asList(0, 1, 1, 0), bits(LadderUtils.shiftRight(points(1, 0, 1, 1), false)));
        // rotateLeft moves each bit that many places toward the end and wraps around. rotateRight
        // by 3 on four points moves the set bit from index 0 to index 1.
        assertEquals(Arrays.asList(0, 1, 1, 0), bits(LadderUtils.rotateLeft(points(1, 1, 0, 0), 1)));
        assertEquals(Arrays.asList(0, 0, 1, 1), bits(LadderUtils.rotateLeft(points(1, 1, 0, 0), 2)));
        assertEquals(Arrays.asList(0, 1, 0, 0), bits(LadderUtils.rotateRight(points(1, 0, 0, 0), 3)));

        // The outputs end where the memory bits begin.
        LadderState.project.addNamedElement("Start", 1, 1, false, false);
        LadderState.project.addNamedElement("Motor", 2, 0, false, false);
        LadderState.project.addNamedElement("Lamp", 2, 0, false, false);
        // With one input and two outputs in the table the result is 3, and adding a bit leaves it
        // at 3.
        assertEquals(3, LadderUtils.getArrayEnd(2));
        bit("Flag");
        assertEquals(3, LadderUtils.getArrayEnd(2));
    }
}
