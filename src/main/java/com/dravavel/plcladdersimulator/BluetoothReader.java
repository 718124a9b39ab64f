/*
 * Runs a background thread that polls a Bluetooth socket's input stream and splits the incoming
 * bytes into ASCII lines ended by LF. Each completed line is published through static fields of
 * LadderState: lastLine, lineReady and receivedLog. The loop also records the largest available()
 * count seen in LadderState.peakAvailable. It runs while connected, which is set once in the
 * constructor, and it stops at the first IOException.
 */
package com.dravavel.plcladdersimulator;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;

public class BluetoothReader extends Thread {
    private final InputStream mmInStream;
    boolean connected;

    public BluetoothReader(BluetoothSocket socket) {
        InputStream tmpIn = null;
        try {
            tmpIn = socket.getInputStream();
            // If getInputStream throws, connected keeps its default false and mmInStream stays
            // null, so run returns without reading.
            connected = socket.isConnected();
        } catch (IOException e) {
        }
        mmInStream = tmpIn;
    }

    @Override
    public void run() {
        int bytes; // bytes available to read
        int nBytes = 0;
        byte[] line = new byte[1024];
        byte[] currentLine;
        // Keep listening to the InputStream until an exception occurs.
        while (connected) {
            try {
                // available() does not block, so while no bytes are waiting the loop repeats at
                // once.
                bytes = mmInStream.available();
                if (bytes > LadderState.peakAvailable) {
                    LadderState.peakAvailable = bytes;
                }
                if (bytes > 0) {
                    byte[] buffer = new byte[bytes];
                    mmInStream.read(buffer);
                    for (int i = 0; i < bytes; i++) {
                        // Byte 10 ends a line and is not stored, but a CR before it is stored, so
                        // CRLF input leaves a trailing CR in the string.
                        if (buffer[i] == 10) { // LF
                            currentLine = new byte[nBytes];
                            System.arraycopy(line, 0, currentLine, 0, nBytes);
                            String str = new String(currentLine,"US-ASCII");
                            LadderState.lastLine = str;
                            LadderState.lineReady = true;
                            // The line is appended without its LF, so successive lines run
                            // together in receivedLog.
                            LadderState.receivedLog.append(str);
                            nBytes = 0;
                        } else if (nBytes < line.length) {
                            line[nBytes] = buffer[i];
                            nBytes++;
                        }
                    }
                }
            } catch (IOException e) {
                break;
            }
        }
    }
}
