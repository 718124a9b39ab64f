/*
 * Runs a background thread that polls a TCP socket's input stream and splits the incoming bytes
 * into ASCII lines ended by LF, in the same way as BluetoothReader. Each completed line goes to
 * LadderState.lastLine, sets lineReady and is appended to receivedLog. peakAvailable records the
 * largest available() count seen. The loop runs while connected, which is set once at
 * construction, and exits on the first IOException.
 */
package com.dravavel.plcladdersimulator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketReader extends Thread {
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    boolean connected;

    public SocketReader(Socket socket) {
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
            // If either stream getter throws, connected stays false and both streams stay null, so
            // run returns at once.
            connected = socket.isConnected();
        } catch (IOException e) {
        }
        mmInStream = tmpIn;
        mmOutStream = tmpOut;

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
                // available() does not block, so with nothing waiting the loop repeats
                // immediately.
                bytes = mmInStream.available();
                if (bytes > LadderState.peakAvailable) {
                    LadderState.peakAvailable = bytes;
                }
                if (bytes > 0) {
                    byte[] buffer = new byte[bytes];
                    mmInStream.read(buffer);
                    for (int i = 0; i < bytes; i++) {
                        // The LF itself is not stored, but a preceding CR is, so CRLF lines keep a
                        // trailing CR.
                        if (buffer[i] == 10) { // LF
                            currentLine = new byte[nBytes];
                            System.arraycopy(line, 0, currentLine, 0, nBytes);
                            String str = new String(currentLine, "US-ASCII");
                            LadderState.lastLine = str;
                            LadderState.lineReady = true;
                            // Lines are appended without separators, so successive lines run
                            // together in the log.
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
