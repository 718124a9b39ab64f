package com.dravavel.plcladdersimulator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.plc.ladder.LadderUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Uploads the program to the board: UploadTask builds the lines in AppState.devices.lines, then each
 * line goes out after its length and the board's reply line is awaited before the next one; a Toast
 * tells the outcome. Wi-Fi boards (the ESP ones of LadderUtils.getBoardName) are reached over TCP
 * and read by SocketReader, the others over Bluetooth RFCOMM (serial port profile) and read by
 * BluetoothReader. Host and port come from the "board" preferences, by default R.string.board_host
 * and R.integer.board_port; the Bluetooth board is the paired device of preference "bt_address",
 * else the first paired one.
 */
public class BoardLink {
    /**
     * Standard serial port profile UUID; the board's RFCOMM service must be registered under it.
     */
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Longest wait for the reply to one line. */
    static final long REPLY_MILLIS = 3000;

    /** Builds and sends the program on a new thread. */
    public static Thread upload(final Context context) {
        // Sockets and the reply wait block, so the whole upload runs off the main thread; the
        // Toast is posted back to the main looper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The encoders set encodingError on a rung that names an undefined tag.
                AppState.encodingError = false;
                new UploadTask().run();
                // An undefined tag skips sendLines entirely, so nothing reaches the board. An
                // exception thrown by UploadTask ends the thread before any Toast.
                final int outcome = AppState.encodingError ? R.string.upload_undefined_tag
                        : sendLines(context) ? R.string.upload_sent : R.string.board_unreachable;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The line count is passed to every message; a string without a
                        // placeholder ignores it.
                        Toast.makeText(context, context.getString(outcome, AppState.devices.lines.size()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        thread.start();
        return thread;
    }

    /** Sends AppState.devices.lines over the board's link; false when the link cannot be opened. */
    static boolean sendLines(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("board", Context.MODE_PRIVATE);
        // Empties the reply log of the previous upload before the new reader starts.
        LadderState.receivedLog.setLength(0);
        try {
            if (LadderUtils.getBoardName().contains("ESP")) {
                Socket socket = new Socket(prefs.getString("host", context.getString(R.string.board_host)),
                        prefs.getInt("port", context.getResources().getInteger(R.integer.board_port)));
                SocketReader reader = new SocketReader(socket);
                // The reader starts before the first write, so the reply to the first line is not
                // missed.
                reader.start();
                write(socket.getOutputStream());
                reader.connected = false;
                socket.close();
            } else {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                String address = prefs.getString("bt_address", null);
                BluetoothDevice device = address != null ? adapter.getRemoteDevice(address)
                        : adapter.getBondedDevices().iterator().next();
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                socket.connect();
                BluetoothReader reader = new BluetoothReader(socket);
                reader.start();
                write(socket.getOutputStream());
                reader.connected = false;
                socket.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Writes each line after its length in two bytes, high byte first (a line holds any byte value),
     * then waits until the reader has taken the reply line.
     */
    private static void write(OutputStream out) throws IOException {
        for (String line : AppState.devices.lines) {
            // Cleared before each send, so only a reply that comes after it ends the wait.
            LadderState.lineReady = false;
            // ISO-8859-1 gives one byte per char for chars 0 to 255, which keeps the chunk values;
            // any char above 255 is written as '?'.
            byte[] bytes = line.getBytes(StandardCharsets.ISO_8859_1);
            // Example: a 300-byte line is preceded by 0x01 0x2C. Only the low 16 bits of the
            // length are sent.
            out.write(new byte[] {(byte) (bytes.length >> 8), (byte) bytes.length});
            out.write(bytes);
            out.flush();
            long end = System.currentTimeMillis() + REPLY_MILLIS;
            // A missing reply only costs the wait; after REPLY_MILLIS the next line goes out
            // anyway and no error is reported.
            while (!LadderState.lineReady && System.currentTimeMillis() < end) {
                Thread.yield();
            }
        }
    }
}
