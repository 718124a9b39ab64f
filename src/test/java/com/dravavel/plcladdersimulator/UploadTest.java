package com.dravavel.plcladdersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dravavel.plcladdersimulator.TestLadder.at;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import app.plc.ladder.LadderUtils;

import board.BoardServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestLadder.reset();
        LadderState.setBoard(1);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void programOfEachPartIsEncodedLineByLine() {
        LadderDesign p = LadderState.project;
        String in = p.addNamedElement("Start", 1, 0, false, false);
        String out = p.addNamedElement("Motor", 2, 0, false, false);
        String flag = p.addNamedElement("Flag", 0, 0, false, false);
        p.addIntTag("Level", (short) 300);
        p.addDintTag("Preset", 3000000);
        p.addDintTag("Accum", -2);
        p.addRealTag("Temp", 1.5);
        Rung contactCoil = new Rung("Motor", out, 0, at(out), 0);
        contactCoil.scrollX = contactCoil.minX;
        contactCoil.addContactNode("Start", in, at(in));
        AppState.rungs.add(contactCoil);
        // TON enabled by Start, DN on Flag, TT on Motor, time base 1, preset DINT-1, accumulator DINT-2.
        AppState.rungs.add(new Rung(flag, "DN", 0, 1, "Start", in, out, "TT", "null", "null", 0, 1, at("DINT-1"), at("DINT-2"), 0, 0));
        // RTO: no DN/TT bits ("s0" each), reset by Flag.
        AppState.rungs.add(new Rung("null", "DN", 0, 1, "Start", in, "null", "TT", "Flag", flag, 2, 1, at("DINT-1"), at("DINT-2"), 0, 0));
        // EQU: Flag = (Level == 200); Level is INT-8 after the seven SYS_ tags.
        AppState.rungs.add(new Rung(0, 3, "Flag", flag, "INT-8", "null", true, 200, at("INT-8"), 0, at(flag)));

        new UploadTask().run();

        List<String> lines = new ArrayList<>(Collections.nCopies(7, "N\u0000\u0000\u0000"));  // SYS_ tags
        lines.addAll(Arrays.asList(
                "N\u002c\u0002\u0000",                          // 300 = 2*128 + 44
                "L\u0040\r\u0037\u0001\u0000",                  // 3000000 = 1*2^21 + 55*2^14 + 13*2^7 + 64
                "L\u007e\u007f\u007f\u007f\u000f",              // -2: the top four bits are 1111
                "F\u0000\u0000\u0000\u007e\u0003",              // 1.5f = 0x3fc00000
                "w\u0008\u0002\u0001",                          // 8 INT, 2 DINT, 1 REAL
                "RI0CO0",
                "tI0V0O01\u0000\u0001~~",
                "SI0s0s01\u0000\u0001V0",
                "$aV0D7\u0000\u0001H\u0000\u0000"));            // 200 = 1*128 + 72 ('H')
        assertEquals(lines, AppState.devices.lines);
        assertEquals(12, AppState.lineCount);
        assertTrue(AppState.uploadDone);
    }

    @Test
    public void linesHoldingAnLfByteReachAWifiBoardWholeOverTcp() throws Exception {
        BoardServer board = new BoardServer(0);
        board.start();
        app.getSharedPreferences("board", 0).edit().putInt("port", board.getPort()).commit();
        LadderState.setBoard(7);
        String in = TestLadder.add("Count", 1), rst = TestLadder.add("Clear", 1), dn = TestLadder.add("CtuDN", 0), cu = TestLadder.add("CtuCU", 0);
        // CTU with a preset of 10, the byte of an LF
        int preset = LadderUtils.setCounterPreset(10), acc = LadderUtils.getCounterAccumIndex();
        AppState.rungs.add(new Rung("DN", dn, "CU", cu, 0f, 2, "Count", in, "Clear", rst, 0, preset, acc, at(in), at(rst)));

        BoardLink.upload(app).join();
        board.close();
        assertTrue(String.join("", board.received).contains("\n"));
        assertEquals(AppState.devices.lines, board.received);
        int n = board.received.size();
        assertEquals("OK " + n, LadderState.lastLine);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n + " lines sent to the board", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadToAClosedPortSaysTheBoardCantBeReached() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        app.getSharedPreferences("board", 0).edit().putInt("port", closed.getLocalPort()).commit();
        LadderState.setBoard(7);

        BoardLink.upload(app).join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The board can't be reached", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linesGoToOtherBoardsOverBluetooth() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BoardLink.SERIAL_PORT);
        final ShadowBluetoothSocket shadow = shadowOf(socket);
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        Thread board = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream lines = new DataInputStream(shadow.getOutputStreamSink());
                    OutputStream replies = shadow.getInputStreamFeeder();
                    while (true) {
                        received.add(BoardServer.readLine(lines));
                        replies.write(("OK " + received.size() + "\n").getBytes("US-ASCII"));
                        replies.flush();
                    }
                } catch (Exception e) {
                    // the upload closed the link
                }
            }
        });
        board.setDaemon(true);
        board.start();
        AppState.devices.lines.clear();
        AppState.devices.lines.add("RI0CO0");

        assertTrue(BoardLink.sendLines(app));
        assertEquals(AppState.devices.lines, received);
        assertEquals("OK 1", LadderState.lastLine);
    }
}
