package gameserver.spec.client;

import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IProtocolRepresentable;
import gameserver.spec.modules.IModule;

import java.io.IOException;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Interface for client representatives in the Server, uniquely identifies a client.
 * A client runs in its own thread.
 */
public interface IClient extends Runnable, IProtocolRepresentable {

    /**
     * Sends a server answer.
     *
     * @param msg - The servers answer
     */
    void sendToClient(IMessage msg);

    /**
     * Gets port.
     *
     * @return the port
     */
    int getPort();

    /**
     * Opens the client.
     *
     * @throws IOException if the client cannot be opened.
     */
    void open() throws IOException;

    /**
     * Has the client shut down?
     *
     * @return the boolean
     */
    boolean hasBeenShutDown();


    /**
     * Starts the turn time daemon for the client, which uses the closer to knock the client out
     * if they don't end their turn within the given time.
     *
     * @param time   the time
     * @param closer the closer
     */
    void startTurnTimeDaemon(int time, IClientCloser closer);

    /**
     * Returns the ID of the client.
     *
     * @return The ID
     */
    int getID();

    /**
     * Gets the client name that the user provided.
     *
     * @return the client name
     */
    String getClientName();

    /**
     * Sets the client name.
     *
     * @param clientIdentifier the client name
     */
    void setClientName(String clientIdentifier);

    /**
     * Gets last interaction.
     *
     * @return the last interaction
     */
    long getLastInteractionWithClient();

    void shutDown();

    void turnStarted();

    void turnEnded();

    void suspendTimeLimit();

    /**
     * Gets protocol representation of the client
     *
     * @return the protocol representation
     */
    @Override
    String getProtocolRepresentation();

    /**
     * Is root client?
     *
     * @return true if the client inhabits a game master role, false else.
     */
    boolean isRoot();

    void setGame(IGameController game);

    IGameController getGame();

    /**
     * Counterpart of startTurnTimeDaemon.
     */
    void stopTurnTimeDaemon();

    /**
     * Gets client identifier.
     *
     * @return the client identifier
     */
    String getName();

    /**
     * An ID of -1 marks a client without an assigned ID. Such clients are left out of CLIENTS
     * replies.
     */
    void setID(int id);

    void checkIfClientIsAlive(IClientCloser closer);

    void start();

    void setIsRoot(boolean isRoot);

    boolean isZombie();

    void setZombie(boolean isZombie);

    /**
     * Answers MY_MODULES requests, where each module is reported by name and namespace.
     */
    List<IModule> getLoadedModules();

    void loadModule(IModule module);

    void unloadModule(IModule module);

    JSONObject toJson();
}
