/*
 * Runs ladder rungs end to end through the background scan thread. Each test resets the tag table
 * with TestLadder, adds tags and rungs to LadderState, sets input states and then calls scan()
 * before checking outputs. The runState flag gates the scan thread: setUp and stop set it to 0,
 * and scan() sets it to 1. scanDone is the handshake: scan() clears it and then waits for it to
 * turn true again.
 */
package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dravavel.plcladdersimulator.TestLadder.at;
import static com.dravavel.plcladdersimulator.TestLadder.add;

import app.plc.ladder.LadderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rungs built on the tag table, run by the scan thread as the simulate mode starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Static because JUnit makes a new ScanTest for each test, so one scan thread carries over
     * between tests.
     */
    static Thread worker;

    @Before
    public void setUp() throws Exception {
        // Stops scanning and pauses briefly before reset replaces the lists and tag table that the
        // scan thread reads.
        LadderState.runState = 0;
        Thread.sleep(20);
        TestLadder.reset();
        // A thread is started only when there is none or the previous one has died. It is a
        // daemon, so it never keeps the JVM alive after the tests.
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new ConnectionWorker());
            worker.setDaemon(true);
            worker.start();
        }
    }

    @After
    public void stop() {
        // Leaves the thread idle between tests, so it doesn't scan tags while the next setUp
        // rebuilds them.
        LadderState.runState = 0;
    }

    /**
     * at() gives -1 for an unknown tag, so get() throws instead of returning a wrong point.
     */
    private IoPoint p(String tag) {
        return LadderState.project.elements.get(at(tag));
    }

    /** Waits until a whole scan has run after the call (the worker may be mid-scan). */
    private static void scan() throws InterruptedException {
        LadderState.runState = 1;
        // Two rounds: the first may only see the end of a scan that was already running when the
        // inputs changed, and the second is a whole scan started after that. Each round polls
        // every 2 ms and fails with "scan thread stopped" after 3000 ms.
        for (int k = 0; k < 2; k++) {
            LadderState.scanDone = false;
            long end = System.currentTimeMillis() + 3000;
            while (!LadderState.scanDone) {
                assertTrue("scan thread stopped", System.currentTimeMillis() < end);
                Thread.sleep(2);
            }
        }
    }

    /**
     * Appends a rung that drives the coil tag with the given kind and returns it so the test can
     * add nodes.
     */
    private Rung coilRung(String coil, int kind) {
        Rung rung = new Rung(coil, coil, 0, at(coil), kind);
        LadderState.rungs.add(rung);
        return rung;
    }

    @Test
    public void sealInRungWithBranchAndStopContact() throws Exception {
        String start = add("Start", 1), stop = add("Stop", 1), motor = add("Motor", 2);
        // Start OR (branch: Motor) AND NOT Stop -> Motor
        Rung rung = coilRung(motor, 0);
        // scrollX picks where the next node goes: minX for the first contact, then 200 and 400 for
        // the branch row and the Stop node.
        rung.scrollX = rung.minX;
        rung.addContactNode("Start", start, at(start));
        rung.addRow();
        rung.scrollX = 200;
        rung.addJumpMarker();
        rung.addContactAInRow(1, "Motor", motor, at(motor));
        rung.scrollX = 400;
        rung.addBranchNode("Stop", stop, at(stop));
        // Expected trace: nothing pressed leaves Motor off, Start turns it on, releasing Start
        // keeps it on through the Motor branch, Stop drops it, and releasing Stop leaves it off
        // because the branch is now open.
        scan();
        assertFalse(p(motor).state);
        p(start).state = true;
        scan();
        assertTrue(p(motor).state);
        p(start).state = false;
        scan();
        assertTrue(p(motor).state);
        p(stop).state = true;
        scan();
        assertFalse(p(motor).state);
        p(stop).state = false;
        scan();
        assertFalse(p(motor).state);
    }

    @Test
    public void edgeContactsFireOnceAndCoilsLatchUnlatchAndNegate() throws Exception {
        String up = add("Up", 1), down = add("Down", 1), reset = add("Reset", 1);
        String rise = add("Rise", 0), fall = add("Fall", 0), off = add("NoRise", 0);
        Rung r1 = coilRung(rise, 1);
        r1.addCoilNode("Up", up, at(up));
        r1.addElement("NoRise", off, at(off), 3);
        coilRung(fall, 1).addOutputNode("Down", down, at(down));
        coilRung(rise, 2).addContactNode("Reset", reset, at(reset));
        coilRung(fall, 2).addContactNode("Reset", reset, at(reset));
        // Down is held before the first scan, so there is no rising edge for it. NoRise reads true
        // while Up is off.
        p(down).state = true;
        scan();
        assertTrue(p(off).state);
        p(up).state = true;
        scan();
        assertTrue(p(rise).state);
        assertFalse(p(fall).state);
        // A one-scan Reset pulse drives the two Reset rungs on Rise and Fall and clears both.
        p(reset).state = true;
        scan();
        p(reset).state = false;
        scan();
        // the held inputs give no new edge: the latched coils stay off
        assertFalse(p(rise).state);
        // Releasing Down gives the falling edge, so Fall latches again while Rise stays off.
        // NoRise reads true here too.
        p(down).state = false;
        scan();
        assertTrue(p(fall).state);
        assertFalse(p(rise).state);
        assertTrue(p(off).state);
    }

    private int value(int index) {
        return LadderUtils.getElementIndexValue(index);
    }

    @Test
    public void tonReachesDoneAfterPresetAndRtoKeepsItsTime() throws Exception {
        String in = add("In", 1), rst = add("Rst", 1);
        String tonDn = add("TonDN", 0), tonTt = add("TonTT", 0), rtoDn = add("RtoDN", 0), rtoTt = add("RtoTT", 0);
        // presets of 5 x 0.1 s
        int tonPreset = LadderUtils.setTimerPreset(5), tonAcc = LadderUtils.getTimerAccumIndex();
        // Both timers have a preset of 5 ticks and In as the enable. TON writes DN/TT to
        // TonDN/TonTT. RTO writes to RtoDN/RtoTT and is reset by Rst.
        LadderState.rungs.add(new Rung(tonDn, "DN", 0f, 1, "In", in, tonTt, "TT", "null", "null", 0, 1, tonPreset, tonAcc, at(in), 0));
        int rtoPreset = LadderUtils.setTimerPreset(5), rtoAcc = LadderUtils.getTimerAccumIndex();
        LadderState.rungs.add(new Rung(rtoDn, "DN", 0f, 1, "In", in, rtoTt, "TT", "Rst", rst, 2, 1, rtoPreset, rtoAcc, at(in), at(rst)));
        p(in).state = true;
        scan();
        assertTrue(p(tonTt).state);
        assertFalse(p(tonDn).state);
        // Waits until the RTO has some time, so that dropping In shows the held value.
        while (value(rtoAcc) < 1) {
            scan();
        }
        // With In off, TON drops back to 0 while RTO keeps a value between 1 and 4 and is not
        // done.
        p(in).state = false;
        scan();
        int held = value(rtoAcc);
        assertTrue(held >= 1 && held < 5);
        assertEquals(0, value(tonAcc));
        assertFalse(p(rtoDn).state);
        p(in).state = true;
        scan();
        assertTrue(value(rtoAcc) >= held);
        // Up to 100 scans for TON to finish. It then stops at exactly 5 with TT off. The RTO
        // resumed from its held time, so it is done too.
        for (int n = 0; n < 100 && !p(tonDn).state; n++) {
            scan();
        }
        assertTrue(p(tonDn).state);
        assertFalse(p(tonTt).state);
        assertEquals(5, value(tonAcc));
        assertTrue(p(rtoDn).state);
        // Rst with In off clears RTO to 0. TON is 0 again only because In is off.
        p(rst).state = true;
        p(in).state = false;
        scan();
        assertFalse(p(rtoDn).state);
        assertEquals(0, value(rtoAcc));
        assertFalse(p(tonDn).state);
        assertEquals(0, value(tonAcc));
    }

    @Test
    public void ctuCountsRisingEdgesAndResets() throws Exception {
        String in = add("Count", 1), rst = add("Clear", 1), dn = add("CtuDN", 0), cu = add("CtuCU", 0);
        int preset = LadderUtils.setCounterPreset(2), acc = LadderUtils.getCounterAccumIndex();
        LadderState.rungs.add(new Rung("DN", dn, "CU", cu, 0f, 2, "Count", in, "Clear", rst, 0, preset, acc, at(in), at(rst)));
        // Each pass gives one rising edge, so the accumulator goes 1, 2, 3 and DN is on from 2,
        // the preset. The false scan is needed so that the next true counts as a new edge.
        for (int n = 1; n <= 3; n++) {
            p(in).state = true;
            scan();
            assertEquals(n, value(acc));
            assertEquals(n >= 2, p(dn).state);
            p(in).state = false;
            scan();
        }
        p(rst).state = true;
        scan();
        assertEquals(0, value(acc));
        assertFalse(p(dn).state);
    }

    @Test
    public void compareMathRotateAndGateBlocks() throws Exception {
        String a = add("A", 3), b = add("B", 5), gt = add("Gt", 0), en = add("En", 0), carry = add("Carry", 0), done = add("Done", 0);
        String i16 = add("Int", 3), i32 = add("Dint", 4), real = add("Real", 5), one = add("One", 3), word = add("Word", 3), x = add("Xor", 4);
        // A = 7 and B = 6.5, so GRT is true. 7 / 2 gives 3 in INT and DINT and 3.5 in REAL. 7 ^ 0
        // = 1, and 7 XOR 12 = 11.
        p(a).setLevel((short) 7);
        p(b).setScale(6.5);
        p(word).setLevel((short) 0b10001001);
        LadderState.rungs.add(new Rung(0, 8, "GRT", gt, "A", "B", false, 0, at(a), at(b), at(gt)));
        // A / 2 into INT, DINT and REAL targets, A ^ 0
        for (String target : new String[] {i16, i32, real}) {
            LadderState.rungs.add(new Rung(0, 14, "DIV", "null", "A", "", target, true, 2.0, at(a), 0, 0, at(target), false));
        }
        LadderState.rungs.add(new Rung(0, 17, "XPY", "null", "A", "", one, true, 0.0, at(a), 0, 0, at(one), false));
        // low 4 bits of Word rotated left once: 1001 -> 0011, the top bit wraps to bit 0 and the carry
        LadderState.rungs.add(new Rung(0, 31, "ROL", en, word, "", "", true, 1, true, 4, at(word), 0, 0, at(en),
                true, true, carry, done, at(carry), at(done)));
        LadderState.rungs.add(new Rung(0, 37, "XOR", "null", "A", "", x, true, 0b1100, at(a), 0, 0, at(x), false));
        scan();
        assertTrue(p(gt).state);
        assertEquals(3, p(i16).getLevel());
        assertEquals(3, p(i32).getPreset());
        assertEquals(3.5, p(real).getScale(), 0);
        assertEquals(1, p(one).getLevel());
        assertEquals(0b0111 ^ 0b1100, p(x).getPreset());
        // With En still off, the rotate has not touched Word.
        assertEquals(0b10001001, p(word).getLevel());
        p(en).state = true;
        scan();
        scan();
        // After En turns on, only the low nibble changes, 1001 to 0011. The top bit 1 also sets
        // Carry, and Done turns on.
        assertEquals(0b10000011, p(word).getLevel());
        assertTrue(p(carry).state);
        assertTrue(p(done).state);
        // B = 7.5 now exceeds A = 7, so the next scan clears Gt.
        p(b).setScale(7.5);
        scan();
        assertFalse(p(gt).state);
    }
}
