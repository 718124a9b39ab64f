// Stand-in for a device: a Wi-Fi PLC board that takes the uploaded program lines over TCP.
package board;

import java.io.IOException;
import java.io.InputStream;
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
 * on this machine that takes the program lines the app sends, each ended by an LF, keeps them in
 * received and answers each with the line "OK n" (n = number of lines received so far).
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
                    InputStream in = client.getInputStream();
                    OutputStream out = client.getOutputStream();
                    StringBuilder line = new StringBuilder();
                    for (int b = in.read(); b >= 0; b = in.read()) {
                        if (b != '\n') {
                            line.append((char) b);
                            continue;
                        }
                        received.add(line.toString());
                        line.setLength(0);
                        out.write(("OK " + received.size() + "\n").getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // closed
        }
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
