package gameserver.client;

import gameserver.messages.implementation.ClientMessage;
import gameserver.spec.client.IAdminClient;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.ClientMessageContent;
import gameserver.spec.server.IServer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fs.logger.FSStaticLog;

/**
 * The management client for the server (e.g. for server-based control on board
 * games).
 */
public class ServerAdminClient implements IAdminClient {

    /* associate socket */
    private Socket socket = null;

    /* queue for outgoing messages */
    private final LinkedBlockingQueue<IMessageClientToServer> queue;

    /* writer for outgoing messages */
    private BufferedWriter streamOut = null;

    /* thread for reading incoming messages */
    private ClientThread clientThread = null;

    /* the password of this client */
    private final String password;

    /*
     * helper variable for thread termination and synchronization, if
     * <code>false</code> terminates run-method on next run
     */
    private volatile boolean running;

    /**
     * Integrates a server admin client to the server.
     *
     * @param server
     *            the server that started this client (we reestablish connection
     *            here)
     * @param password
     *            the password of this client
     */
    public ServerAdminClient(IServer server, String password) {
        // running stays false until start() has opened the streams and launched both threads.
        this.running = false;
        this.password = password;
        queue = new LinkedBlockingQueue<IMessageClientToServer>();
        FSStaticLog.log(6, this, "Establishing connection. Please wait ...");
        try {
            // The admin client connects to the server's own address and port, exactly like an
            // external client.
            socket = new Socket(server.getSocket().getInetAddress(), server.getSocket().getLocalPort());
            FSStaticLog.log(6, this, "Connected: " + socket);
            start();
        }
        catch (UnknownHostException uhe) {
            FSStaticLog.err(0, this, "Host unknown: " + uhe.getMessage());
        }
        catch (IOException ioe) {
            FSStaticLog.err(0, this, "Unexpected exception: " + ioe.getMessage());
        }

        // Authentication is queued even if the connection failed. The message then stays in the
        // queue, because no sender thread is running.
        authenticate();
    }

    /**
     * Auxiliary method, authenticates at server.
     */
    private void authenticate() {
        // The I_AM message with the name "Server Admin" is the first message queued.
        final ClientMessage iAm = new ClientMessage(ClientMessageContent.I_AM);

        iAm.setAttribute(PrimitiveMessageAttribute.CLIENT_NAME, "Server Admin");

        enqueue(iAm);
    }

    /**
     * Runs message delivery to the game server.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        while (running) {
            try {
                // The timeout lets the loop re-check running every 100 ms instead of blocking
                // indefinitely on an empty queue.
                IMessageClientToServer msg = queue.poll(100, TimeUnit.MILLISECONDS);
                if (msg == null) {
                    continue;
                }
                FSStaticLog.log(7, this, "Dispatching message '" + msg.getProtocolRepresentation() + "'");
                streamOut.write(msg.getProtocolRepresentation());
                streamOut.newLine();
                streamOut.flush();
                // The 250 ms pause limits sending to about four messages per second.
                Thread.sleep(250);
            }
            catch (IOException | InterruptedException ioe) {
                FSStaticLog.err(0, this, "Sending error: " + ioe.getMessage());
                // Any write failure or interrupt shuts the client down, which ends this loop.
                shutDown();
            }
        }
    }

    /**
     * Handles incoming messages.
     *
     * @param msg
     *            the message to handle
     */
    @Override
    public synchronized void handle(String msg) {
        if (msg == null) {
            return;
        }
        FSStaticLog.log(0, this, "Incoming message: " + msg);

        // answer the welcome message with a root request
        if (msg.startsWith("[SERVER_MESSAGE] [WELCOME_TO_SERVER]")) {
            ClientMessage nMsg = new ClientMessage(ClientMessageContent.ROOT, new MessageInformationPrimitive(
                    PrimitiveMessageAttribute.PASSWORD, password));
            sendToServer(nMsg);
        }
    }

    /**
     * Enqueues a new message to be sent to the server.
     *
     * @param msg
     *            the message to be sent
     */
    @Override
    public synchronized void enqueue(IMessageClientToServer msg) {
        try {
            queue.put(msg);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts this client by establishing a connection to the game server.
     *
     * @throws IOException
     *             if connection to the server can't be established
     */
    private void start() throws IOException {
        // The buffer holds a single character. Each message is also flushed explicitly in run().
        streamOut = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()), 1); // no
                                                                                             // buffer
        if (running == false) {
            clientThread = new ClientThread(this, socket);
            running = true;
            // fire and forget
            new Thread(this).start();
        }
    }

    /**
     * Shuts down this client.
     */
    @Override
    public void shutDown() {
        // Clearing running first stops the sender loop before its stream is closed under it.
        running = false;
        try {
            if (streamOut != null) {
                streamOut.close();
            }
            if (socket != null) {
                socket.close();
            }
        }
        catch (IOException ioe) {
            FSStaticLog.err(5, this, "Error closing ...");
        }
        if (clientThread != null) {
            clientThread.close();
        }
    }

    /**
     * Enqueues the message to be received by the game server.
     *
     * @param msg
     *            the message to be received by the game server
     */
    @Override
    public void sendToServer(IMessageClientToServer msg) {
        enqueue(msg);
    }
}
