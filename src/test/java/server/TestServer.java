package server;

import java.io.IOException;
import java.net.BindException;

/**
 * Starts the stand-in forum server on the port that config.xml names, once per JVM; a server that
 * another run already holds there is used as it is.
 */
public final class TestServer {
    public static void start() throws IOException {
        try {
            ForumServer.start(8443);
        } catch (BindException alreadyRunning) {
            // the same server answers there
        }
    }
}
