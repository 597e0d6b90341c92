/*
 * The host's part shared by the stand-in socket servers (ConferenceServer, MeetingServer): a
 * listening socket on 127.0.0.1 that serves each connection on a thread of its own.
 */
package launcher;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

public final class Loopback {

    private Loopback() {
    }

    /** Listens on 127.0.0.1:port; each connection goes to serve on a daemon thread named NAME-connection. */
    public static ServerSocket listen(int port, String name, Consumer<Socket> serve) {
        ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve.accept(socket), name + "-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + "-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }
}
