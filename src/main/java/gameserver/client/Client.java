package gameserver.client;

import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientCloser;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageReceiver;
import gameserver.spec.modules.IModule;
import gameserver.spec.server.ServerConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

import org.json.simple.JSONObject;

/**
 * Auxiliary class for the game server: handles communication and tracks turn
 * durations for each client.
 */
public class Client extends Thread implements IClient {

    /* the numerical identifier for this client */
    private int iD;

    /* the readable name for this client */
    private String clientName;

    /* the port for this client */
    private final int port;

    /* the current game this client is associated with */
    private IGameController currentGame;

    /* associated socket */
    private final Socket socket;

    /* handler */
    private final IMessageReceiver handler;

    /* a client-connection can be shut down: only one thread can do this */
    private boolean shutDown;

    /* the daemon tracking the turn-time of this client */
    private TurnTimeDaemon turnTimeDaemon;

    /* true if this client is a zombie, i.e., no answers for time 'xyz' */
    private boolean isZombie;

    /*
     * indicator to the client-checker that this client has answered in time
     */
    private long lastInteractionWithClient;

    /* the client that shuts clients down who are not in time */
    private ClientAliveCheckerRunnable currentAliveChecker;

    /* buffered reader for client input stream */
    private BufferedReader streamIn;

    /* buffered writer for client output stream */
    private BufferedWriter streamOut;

    /*
     * helper variable for thread termination and synchronization, if
     * <code>false</code> terminates run-method on next run
     */
    private volatile boolean running;

    /* true if this client has root privileges */
    private boolean isRoot;

    /**
     * Instantiates this client.
     *
     * @param handler
     *            the receiver of incoming messages
     * @param socket
     *            the net.socket from which to initialize the streams
     */
    public Client(IMessageReceiver handler, Socket socket) {
        // open() must be called before run() or sendToClient(), because both streams stay null
        // until then.
        this.socket = socket;
        port = socket.getPort();
        this.handler = handler;

        streamIn = null;
        streamOut = null;

        running = true;
        shutDown = false;
        turnTimeDaemon = null;
        currentAliveChecker = null;
        currentGame = null;
        // The id stays -1 and the name "???" until setID and setClientName are called. The thread
        // name follows the client name.
        iD = -1;
        clientName = "???";
        setName(clientName);
        isRoot = false;
        // A value of -1 means no line has been read yet. Any alive check therefore treats a silent
        // client as unresponsive.
        lastInteractionWithClient = -1;
        loadedModules = new Vector<>();
    }

    /**
     * Sends a message to the client.
     *
     * @param msg
     *            the message
     */
    @Override
    public void sendToClient(IMessage msg) {
        // Once shutDown is set, messages are dropped silently. For this reason shutDown() sends
        // the kick message before it sets the flag.
        if (shutDown) {
            return;
        }
        try {
            streamOut.write(msg.getProtocolRepresentation());
            streamOut.newLine();
            streamOut.flush();
        }
        catch (IOException ioe) {
            // A write failure only stops the read loop. The closer is then called at the end of
            // run().
            FSStaticLog.err(0, this, "Failed to send message to port " + port + ": " + ioe.getMessage());
            running = false;
        }
    }

    @Override
    public int getPort() {
        return port;
    }

    /**
     * Listens to the client and passes incoming messages to the handler.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        FSStaticLog.log(7, this, "Started to listen to client on port " + port + ".");

        boolean lastMessageWasNull = false;

        String msg;
        while (running) {
            try {
                msg = streamIn.readLine();
                if (msg != null) {
                    // Only non-null lines count as interaction. This timestamp is what
                    // ClientAliveCheckerRunnable compares against.
                    lastInteractionWithClient = System.currentTimeMillis();
                    lastMessageWasNull = false;
                }
                else {
                    if (lastMessageWasNull) {
                        // only the first of consecutive null reads is passed on
                        continue;
                    }
                    lastMessageWasNull = true;
                }
                // The handler receives the first null once, so it can react to the closed stream.
                handler.handle(this, msg);
            }
            catch (IOException ioe) {
                FSStaticLog.err(0, this, "Failed to read from stream: " + ioe.getMessage());
                running = false;
            }
        }

        // This is reached whenever the loop stops, whether from a read error, a write error or
        // close(). Repeated shut-down calls are absorbed by the shutDown flag.
        handler.getCloser().shutDownClient(this);

        FSStaticLog.log(2, this, "Stopped listening to client on port " + port + ".");
    }

    /**
     * Creates the streams.
     *
     * @throws IOException
     *             if the streams can't be created
     */
    @Override
    public void open() throws IOException {
        streamIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        streamOut = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
    }

    /**
     * Closes the streams and the sockets.
     *
     * @throws IOException
     *             if the streams and the sockets couldn't be closed correctly
     */
    private void close() throws IOException {
        // The loop flag is cleared before the socket is closed. A readLine blocked by the close
        // then ends the loop instead of being retried.
        this.running = false;

        if (turnTimeDaemon != null) {
            // This moves the daemon into its terminal state so that its thread returns.
            turnTimeDaemon.close();
        }

        if (socket != null) {
            socket.close();
        }
        if (streamIn != null) {
            streamIn.close();
        }
        if (streamOut != null) {
            streamOut.close();
        }
    }

    /**
     * If the socket doesn't talk within 5 seconds, it gets closed.
     *
     * @param closer
     *            the closer to close the socket
     */
    @Override
    public void checkIfClientIsAlive(IClientCloser closer) {
        if (shutDown) {
            return;
        }
        // At most one checker runs per client. A new one starts only after the previous one has
        // finished its 5000 ms wait.
        if (currentAliveChecker == null || currentAliveChecker.checkingCompleted()) {
            currentAliveChecker = new ClientAliveCheckerRunnable(ServerConstants.WAIT_TIME_FOR_PONG, this, closer);
            // fire and forget
            new Thread(currentAliveChecker).start();
        }
        else {
            FSStaticLog.log(5, this, "Intended to start a client checker, but client " + this
                    + " still has an active checker -> won't start a new one.");
        }
    }

    @Override
    public boolean hasBeenShutDown() {
        return shutDown;
    }

    /*
     * Starts the turn-time-daemon.
     */
    @Override
    public void startTurnTimeDaemon(int timeLimit, IClientCloser closer) {
        if (shutDown) {
            return;
        }
        // Only one daemon may run at a time. stopTurnTimeDaemon clears the field so that a later
        // start works again.
        if (turnTimeDaemon != null) {
            FSStaticLog.err(4, this, "Turn-time-daemon already started, won't restart.");
            return;
        }
        turnTimeDaemon = new TurnTimeDaemon(timeLimit, this, closer);
        // fire and forget
        new Thread(turnTimeDaemon).start();
    }

    @Override
    public int getID() {
        return iD;
    }

    /**
     * Sets this client's id.
     *
     * @param iD
     *            a numerical id.
     */
    @Override
    public void setID(int iD) {
        this.iD = iD;
    }

    @Override
    public String getClientName() {
        return clientName;
    }

    @Override
    public void setClientName(String name) {
        this.clientName = name;
        setName(name);
    }

    @Override
    public long getLastInteractionWithClient() {
        return lastInteractionWithClient;
    }

    @Override
    public synchronized void shutDown() {

        // Being synchronized and checking this flag means only the first call sends the kick and
        // closes the streams.
        if (shutDown) {
            return;
        }

        // The kick must go out before shutDown is set, because sendToClient drops everything
        // afterwards.
        sendToClient(ServerMessageFactory.KICK_CLIENT_MESSAGE);

        this.shutDown = true;
        try {
            close();
        }
        catch (IOException e) {
            // The flag is already set, so a failed close still counts as shut down.
            FSStaticLog.err(6, this, "I/O Exception while shutting down client (this is OK).");
        }
    }

    @Override
    public void turnStarted() {
        // check if we're a zombie and free the game if necessary
        if ((this.isZombie || this.shutDown) && currentGame != null) {
            // A zombie or shut-down client has its turn ended at once, so the game does not wait
            // on it.
            currentGame.endTurnOfClient(this);
        }

        if (shutDown) {
            return;
        }

        // kick client if turn time exceeds
        if (turnTimeDaemon != null) {
            turnTimeDaemon.turnStarted();
        }
    }

    @Override
    public void turnEnded() {
        if (shutDown) {
            return;
        }

        if (turnTimeDaemon != null) {
            turnTimeDaemon.turnEnded();
        }
    }

    @Override
    public void suspendTimeLimit() {
        if (shutDown) {
            return;
        }

        if (turnTimeDaemon != null) {
            turnTimeDaemon.suspendTimeLimit();
        }
    }

    @Override
    public String getProtocolRepresentation() {
        // For example, id 3, name "bot" and no game give "(3,bot,-1)".
        return String.format("(%d,%s,%d)", getID(), getClientName(),
                currentGame == null ? -1 : currentGame.getGameState().getGameID());
    }

    @Override
    public void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    @Override
    public boolean isZombie() {
        return isZombie;
    }

    @Override
    public void setZombie(boolean isZombie) {
        this.isZombie = isZombie;
        // a zombie's turn gets ended
        if (isZombie && currentGame != null) {
            currentGame.endTurnOfClient(this);
        }
    }

    @Override
    public boolean isRoot() {
        return isRoot;
    }

    @Override
    public String toString() {
        return "(" + iD + ", " + clientName + ", " + port + ")";
    }

    @Override
    public void setGame(IGameController game) {
        // Re-setting the same game keeps the zombie flag. Any different game, including null,
        // clears it.
        if (currentGame == game) {
            // trivial
            return;
        }
        currentGame = game;

        // game changed, no longer a zombie
        isZombie = false;
    }

    @Override
    public IGameController getGame() {
        return currentGame;
    }

    @Override
    public void stopTurnTimeDaemon() {
        if (turnTimeDaemon == null) {
            return;
        }
        turnTimeDaemon.close();
        // The field is cleared so that startTurnTimeDaemon can create a fresh daemon.
        turnTimeDaemon = null;
    }

    /* The client keeps a list of modules that are loaded for connection */
    private final List<IModule> loadedModules;

    @Override
    public List<IModule> getLoadedModules() {
        // A copy is returned, so callers cannot change the registered modules.
        return new ArrayList<IModule>(loadedModules);
    }

    @Override
    public void loadModule(IModule module) {
        // Duplicates are allowed, and unloadModule removes only the first matching entry.
        loadedModules.add(module);
        FSStaticLog.log.log(10, this, "registered module " + module.getName() + "(" + module.getNameSpace() + ")"
                + " for client " + this);

    }

    @Override
    public void unloadModule(IModule module) {
        loadedModules.remove(module);
        FSStaticLog.log.log(10, this, "unregistered module " + module.getName() + "(" + module.getNameSpace() + ")"
                + " for client " + this);
    }

    @Override
    public JSONObject toJson() {
        JSONObject returnValue = new JSONObject();
        returnValue.put("id", iD);
        // The name is stored as it is; the JSON object escapes it on output.
        returnValue.put("name", clientName);
        return returnValue;
    }
}
