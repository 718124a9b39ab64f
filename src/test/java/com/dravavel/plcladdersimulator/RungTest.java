/*
 * Exercises Rung editing, drawing and cell lookup, and the timer and counter blocks that rungs
 * build. setUp resets the shared ladder and adds six bit tags, and at gives each tag's current
 * index. Nodes are placed by setting scrollX before an add, or by x positions passed to find and
 * delete calls. A rendered bitmap is expected to be 1080 wide and as tall as the rung's rounded
 * totalHeight.
 */
package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dravavel.plcladdersimulator.TestLadder.at;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.plc.ladder.LadderUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RungTest {
    String inTag, outTag, lampTag, dnTag, ttTag, downTag;

    @Before
    public void setUp() throws Exception {
        TestLadder.reset();
        inTag = bit("Start");
        outTag = bit("Motor");
        lampTag = bit("Lamp");
        dnTag = bit("Done");
        ttTag = bit("Timing");
        downTag = bit("Down");
    }

    private String bit(String name) {
        return LadderState.project.addNamedElement(name, 0, 0, false, false);
    }

    @Test
    public void contactCoilRungWithBranchIsEditedAndDrawn() {
        Rung rung = new Rung("Motor", outTag, 0, at(outTag), 0);
        // scrollX set before each add decides where that node goes, so the order of these
        // assignments matters.
        rung.scrollX = rung.minX;
        rung.addContactNode("Start", inTag, at(inTag));
        rung.scrollX = 200;
        rung.addCoilNode("Lamp", lampTag, at(lampTag));
        rung.addRow();
        rung.scrollX = 400;
        rung.render();
        rung.addJumpMarker();
        rung.setHasLayerO(false);
        rung.addBranchInRow(1, "Lamp", lampTag, at(lampTag));
        rung.addElement("Lamp", lampTag, at(lampTag), 0);
        // Switching Start on lets the final render show power reaching the first coil block.
        LadderState.project.elements.get(at(inTag)).state = true;

        Bitmap bitmap = rung.render();
        assertEquals(1080, bitmap.getWidth());
        assertEquals(Math.round(rung.totalHeight), bitmap.getHeight());
        // Row 0 is expected to hold kinds a, c and z, and selectedIndexes to list Motor then Lamp.
        assertEquals(Arrays.asList('a', 'c', 'z'), rung.rows.get(0).kinds);
        assertTrue(rung.rows.get(0).coilBlocks.get(0).powered);
        assertEquals(Arrays.asList(at(outTag), at(lampTag)), rung.selectedIndexes);

        // findNodeIndex at x 60 and x 210 finds the two nodes before each replace, so row 0 ends
        // as Lamp, Start and z0.
        assertEquals(0, rung.findNodeIndex(60, 0, false, 1));
        rung.replaceContactNode("Lamp", lampTag, at(lampTag));
        assertEquals(0, rung.findNodeIndex(210, 0, false, 3));
        rung.replaceCoilNode("Start", inTag, at(inTag));
        assertEquals(Arrays.asList(lampTag, inTag, "z0"), rung.rows.get(0).tags);
        assertEquals(lampTag, rung.rows.get(0).coilBlocks.get(0).tagName);

        // Deleting at 60 and 210, then removing past rightLimit, strips row 0 back to its z entry
        // and leaves only Motor in selectedIndexes.
        rung.deleteAtPosition(60);
        rung.deleteAtPosition(210);
        rung.removeItemAt((int) rung.rightLimit + 1, 150);
        assertEquals(Arrays.asList('z'), rung.rows.get(0).kinds);
        assertTrue(rung.items.isEmpty());
        assertEquals(Arrays.asList(at(outTag)), rung.selectedIndexes);
    }

    @Test
    public void everyBlockFamilyRendersAtTheRungSize() {
        // Only the timer and counter rungs use these preset and accumulator indexes. The other
        // rungs take letter tags and zero indexes.
        int preset = LadderUtils.setTimerPreset(5);
        int accum = LadderUtils.getTimerAccumIndex();
        List<Rung> rungs = Arrays.asList(
                new Rung(dnTag, "DN", 0f, 1, "Start", inTag, ttTag, "TT", "null", "null", 0, 0, preset, accum, at(inTag), 0),
                new Rung("DN", dnTag, "CU", ttTag, 0f, 2, "Start", inTag, "Reset", downTag, 0, preset, accum, at(inTag), at(downTag)),
                new Rung(0, 3, "EQU", "A", "B", "Out", true, 1.0, 0, 0, 0),
                new Rung(0, 10, "LIM", "A", "B", "C", "D", true, 1.0, true, 2.0, 0, 0, 0, 0),
                new Rung(0, 11, "ADD", "A", "B", "C", "D", true, 1.0, 0, 0, 0, 0, true),
                new Rung(0, 15, "ABS", "A", "B", "C", 0, 0, 0, true),
                new Rung(0, 26, "SCL", "A", "B", "C", "D", "E", true, 1.0, true, 0.0, 0, 0, 0, 0, 0, true),
                new Rung(0, 27, "SCP", "A", "B", "C", "D", "E", "F", "G", true, 0.0, true, 10.0, true, 0.0, true, 100.0, 0, 0, 0, 0, 0, 0, 0, true),
                new Rung(0, 28, "MOV", "A", "B", "C", true, 1.0, 0, 0, 0, true),
                new Rung(0, 29, "BSL", "A", "B", "C", "D", true, true, true, 8, 0, 0, 0, 0, false, false, "E", "F", 0, 0),
                new Rung(0, 31, "ROL", "A", "B", "C", "D", true, 1, true, 8, 0, 0, 0, 0, false, false, "E", "F", 0, 0),
                new Rung(0, 33, "MEQ", "A", "B", "C", "D", true, 1, true, 1, 0, 0, 0, 0, true),
                new Rung(0, 34, "AND", "A", "B", "C", "D", true, 1.0, 0, 0, 0, 0, true));
        // The message names the rung type, so a size mismatch points at its block family.
        for (Rung rung : rungs) {
            Bitmap bitmap = rung.render();
            assertEquals("type " + rung.type, 1080, bitmap.getWidth());
            assertEquals("type " + rung.type, Math.round(rung.totalHeight), bitmap.getHeight());
        }
    }

    /**
     * Walks the row's entries by position. typeIndexes maps each entry to its slot in coilBlocks
     * for kind a or contactBlocks for kind b, and that block's tag and x must match the entry.
     * Other kinds are not checked.
     */
    private static void assertSymbolsMatchEntries(RungRow row) {
        for (int k = 0; k < row.kinds.size(); k++) {
            int i = row.typeIndexes.get(k);
            char kind = row.kinds.get(k);
            if (kind == 'a') {
                assertEquals(row.tags.get(k), row.coilBlocks.get(i).tagName);
                assertEquals((float) row.positions.get(k), row.coilBlocks.get(i).value, 0f);
            } else if (kind == 'b') {
                assertEquals(row.tags.get(k), row.contactBlocks.get(i).tagName);
                assertEquals((float) row.positions.get(k), row.contactBlocks.get(i).value, 0f);
            }
        }
    }

    @Test
    public void deletingKeepsEachEntryOnItsOwnSymbol() {
        // One tag used as NC and NO contact in a row, and twice as NO contact (main row and branch).
        Rung rung = new Rung("Motor", outTag, 0, at(outTag), 0);
        rung.addRow();
        rung.rows.get(1).endX = 900;
        String[] tags = {lampTag, inTag, outTag, inTag, lampTag, inTag};
        for (int n = 0; n < tags.length; n++) {
            // Six columns 100 apart start at x 43. The first two tags go in as branch nodes and
            // the last four as contacts, in both rows.
            rung.scrollX = 43 + 100 * n;
            if (n < 2) {
                rung.addBranchNode("", tags[n], 0);
                rung.addBranchInRow(1, "", tags[n], 0);
            } else {
                rung.addContactNode("", tags[n], 0);
                rung.addContactAInRow(1, "", tags[n], 0);
            }
        }
        // The surviving tags lamp, in, lamp, in show that the second and third of the six entries
        // are the ones removed.
        rung.deleteAtPosition(150);
        rung.deleteAtPosition(250);
        rung.deleteAtHit(1, 150);
        rung.deleteAtHit(1, 250);
        // Each kept entry must still point at the block that carries its own tag and x. Repeating
        // a tag makes a wrong slot easy to miss otherwise.
        assertSymbolsMatchEntries(rung.rows.get(0));
        assertSymbolsMatchEntries(rung.rows.get(1));
        assertEquals(Arrays.asList(lampTag, inTag, lampTag, inTag), rung.rows.get(0).tags);
    }

    @Test
    public void removedFirstOutputAndBranchLabelsSurviveARestore() {
        Rung rung = new Rung("Motor", outTag, 0, at(outTag), 0);
        rung.addElement("Lamp", lampTag, at(lampTag), 1);
        rung.addRow();
        rung.addJumpMarker();
        // Removing past rightLimit drops Motor, so Lamp becomes the selected item.
        rung.removeItemAt((int) rung.rightLimit + 1, 10);
        // Rebuilding from model alone must keep Lamp's coil type 1, an empty items list and a
        // label counter of 1.
        Rung restored = new Rung(rung.model);
        assertEquals(lampTag, restored.selectedItem.getAddress());
        assertEquals(1, restored.selectedItem.getCoilType());
        assertTrue(restored.items.isEmpty());
        assertEquals(Arrays.asList(at(lampTag)), restored.selectedIndexes);
        assertEquals(1, restored.labelCounter);
    }

    @Test
    public void contactPreviewOnOccupiedCellIsCrossedOut() {
        Rung rung = new Rung("Motor", outTag, 0, at(outTag), 0);
        rung.scrollX = 43;
        rung.addContactNode("Start", inTag, at(inTag));
        rung.scrollX = 193;
        rung.addContactNode("Lamp", lampTag, at(lampTag));
        rung.setHasLayerK(true);
        rung.scrollX = 93;
        // The preview at x 93 is expected to stay at 93 after render and to be drawn red at pixel
        // (143, 50).
        Bitmap bitmap = rung.render();
        assertEquals(93f, rung.scrollX, 0f);
        assertEquals(Color.RED, bitmap.getPixel(143, 50));
    }

    @Test
    public void counterMirrorsDoneAndIgnoresHeldDownAcrossReset() {
        // With preset 1, a single up count is enough to set Done.
        int preset = LadderUtils.setCounterPreset(1);
        int accum = LadderUtils.getCounterAccumIndex();
        new Rung("DN", dnTag, "CU", ttTag, "CD", "null", 0f, 2, "Up", inTag, "Down", downTag, "Reset", lampTag,
                1, preset, accum, at(inTag), at(lampTag), at(downTag));
        CounterBlock counter = LadderState.counterBlocks.get(0);
        counter.evaluateThreeInputs(true, false, false);
        assertTrue(LadderState.project.elements.get(at(dnTag)).state);
        counter.evaluateThreeInputs(false, false, false);
        // A down count then returns the accumulator to 0.
        counter.evaluateThreeInputs(false, true, false);
        assertEquals(0, LadderUtils.getElementIndexValue(accum));
        counter.evaluateThreeInputs(false, true, true);
        // Down stays held from before the reset through the two evaluations after it. The
        // accumulator is expected to stay 0 rather than count down again, and Done ends false.
        counter.evaluateThreeInputs(false, true, false);
        counter.evaluateThreeInputs(false, true, false);
        assertEquals(0, LadderUtils.getElementIndexValue(accum));
        assertEquals(false, LadderState.project.elements.get(at(dnTag)).state);
    }

    @Test
    public void timerDrivesItsDoneTagAfterReconfigure() {
        // With preset 0, one evaluate with the input powered is expected to set Done.
        int preset = LadderUtils.setTimerPreset(0);
        int accum = LadderUtils.getTimerAccumIndex();
        new Rung(dnTag, "DN", 0f, 1, "Start", inTag, ttTag, "TT", "null", "null", 0, 0, preset, accum, at(inTag), 0);
        TimerBlock timer = LadderState.timerBlocks.get(0);
        assertEquals("DN", timer.contacts.get(0).label);
        // reconfigure gets the same tags the rung gave, and the check is that Done is still driven
        // afterwards.
        timer.reconfigure(dnTag, "DN", "Start", inTag, ttTag, "TT", "null", "null", 0, 0, at(inTag));
        timer.inputElement.setPowered(true);
        timer.evaluate();
        assertTrue(LadderState.project.elements.get(at(dnTag)).state);
    }
}
