package server;

import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.BindException;

/**
 * Starts the stand-in forum server on the port that config.xml names, for the test classes that
 * talk to it, and stops it after them, so that the update offer shows in no other class; a server
 * that another run already holds there is used as it is.
 */
public final class TestServer {
    static HttpsServer server;

    public static void start() throws IOException {
        try {
            server = ForumServer.start(8443);
        } catch (BindException alreadyRunning) {
            // the same server answers there
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
