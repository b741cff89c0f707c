package gameserver.client;

import gameserver.spec.client.IActiveClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import net.fs.logger.FSStaticLog;

/**
 * This is the receiving side of an admin client. Every line read is handed to the backlinked
 * client.
 */
class ClientThread extends Thread {

    /* backlink to client */
    private final IActiveClient client;

    /* the client socket */
    private final Socket socket;

    /* a buffered reader for input */
    private BufferedReader streamIn = null;

    /*
     * a flag if this socket thread is still running, if <code>false</code>
     * the run-method terminates on its next loop
     */
    private volatile boolean running = false;

    /**
     * Instantiates a new client's receiving thread.
     *
     * @param _client
     *            backlink to the client
     * @param _socket
     *            the client's socket to receive message from
     */
    ClientThread(IActiveClient _client, Socket _socket) {
        client = _client;
        socket = _socket;
        // The thread starts even if open() failed. In that case running is already false, so run()
        // ends at once.
        open();
        start();
    }

    /**
     * Starts connection to client.
     */
    private void open() {
        running = true;
        try {
            streamIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        }
        catch (IOException ioe) {
            FSStaticLog.err(0, this, "Error getting input stream: " + ioe);
            running = false;
            // A missing input stream shuts down the whole admin client, not just this reader.
            client.shutDown(); // we are done
        }
    }

    /**
     * Closes connection to client.
     */
    void close() {
        running = false;
        try {
            if (streamIn != null) {
                streamIn.close();
            }
        }
        catch (IOException ioe) {
            FSStaticLog.err(0, this, "Error closing input stream: " + ioe);
        }
    }

    /**
     * Listens to the client and initializes message processing in backlinked
     * client thread.
     */
    @Override
    public void run() {
        while (running) {
            try {
                String msg = streamIn.readLine();
                if (msg == null) {
                    // end of stream: the server closed the connection
                    running = false;
                    client.shutDown(); // we are done
                    return;
                }
                client.handle(msg);
            }
            catch (IOException ioe) {
                // When close() has already cleared running, the exception caused by the closed
                // stream is expected and is not reported.
                if (running) {
                    FSStaticLog.err(0, this, "Listening error: " + ioe.getMessage());
                    running = false;
                    client.shutDown(); // we are done
                }
            }
        }
    }
}
