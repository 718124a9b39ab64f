// Stand-in for a device: a Wi-Fi PLC board that takes the uploaded program lines over TCP.
package board;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a Wi-Fi PLC board (the app's TCP link, BoardLink/SocketReader): a small TCP server
 * on this machine that takes the program lines the app sends, each after its length (readLine),
 * keeps them in received and answers each with the line "OK n" (n = number of lines received so
 * far).
 * Start: see README ("Stand-ins"); tests start it with new BoardServer(0).start().
 */
public class BoardServer extends Thread {
    private final ServerSocket server;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public BoardServer(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                try (Socket client = server.accept()) {
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    OutputStream out = client.getOutputStream();
                    while (true) {
                        received.add(readLine(in));
                        out.write(("OK " + received.size() + "\n").getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                } catch (EOFException e) {
                    // the app closed the link
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** Reads one line as the app frames it: its length in two bytes, high byte first, then its bytes. */
    public static String readLine(DataInputStream in) throws IOException {
        byte[] line = new byte[in.readUnsignedShort()];
        in.readFully(line);
        return new String(line, StandardCharsets.ISO_8859_1);
    }

    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws IOException {
        BoardServer board = new BoardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8266);
        System.out.println("board stand-in on 127.0.0.1:" + board.getPort());
        board.run();
    }
}
