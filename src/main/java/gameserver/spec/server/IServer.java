package gameserver.spec.server;

import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IClientMessageHandler;
import gameserver.spec.messages.IGameRequestMessageHandler;
import gameserver.spec.messages.IMessageListener;
import gameserver.spec.messages.IMessageReceiver;
import gameserver.spec.messages.IRequestMessageHandler;
import gameserver.spec.modules.IModule;

import java.net.ServerSocket;

/**
 * This interface is responsible for holding all modules (every module represents a distinct game),
 * containing mechanisms to connect clients with each other and hosting games.
 */
public interface IServer {
    /***
     * Registers a new listener for game-events.
     * @param controller the controller of the game.
     * @param listener listener that is to listen.
     */
    public void addGameObserver(IGameController controller, IMessageListener listener);

    /***
     * Registers a listener that listens for server-events.
     * @param listener the listener that is to listen.
     */
    public void addServerListener(IServerListener listener);

    /***
     * Returns the message handler of this server.
     * @return the message handler of this server.
     */
    public IMessageReceiver getMessageHandler();

    /***
     * Returns the name of this server.
     * @return the name of this server.
     */
    public String getName();

    /**
     * Returns the network socket used by this server.
     */
    public ServerSocket getSocket();

    /***
     * Returns a collection of statistics about this server.
     * @return a collection of statistics about this server.
     */
    public IServerStatistics getStatistics();

    /***
     * Removes a game-event listener.
     *
     * @param controller the controller of the game.
     * @param listener   the game-event listener to remove.
     */
    public void removeGameObserver(IGameController controller, IMessageListener listener);

    /***
     * Removes a server listener.
     * @param listener the listener that is to be removed.
     */
    public void removeServerListener(IServerListener listener);

    /**
     * Determines if developer mode is enabled or not.
     * @return true if developer mode is enabled false otherwise.
     */
    public boolean isDeveloperMode();

    /**
     * Shuts down a client.
     * @param aClient the client that is to be shut down.
     */
    public void shutDownClient(IClient aClient);

    /**
     * Registers a new Game-Instance.
     * @param controller the controller of the game.
     */
    public void registerGame(IGameController controller);

    /**
     * Adds a message handler for request messages.
     * @param handler the handler to register.
     */
    public void addRequestMessageHandler(IRequestMessageHandler handler);

    /**
     * Removes a request message handler.
     * @param handler the handler to remove.
     */
    public void removeRequestMessageHandler(IRequestMessageHandler handler);

    /**
     * Adds a custom handler for game-request-messages of a specific module.
     * @param handler the handler to add.
     */
    public void addGameRequestMessageHandler(IGameRequestMessageHandler handler);

    /**
     * Removes a game-request message handler.
     * @param handler the handler to remove.
     */
    public void removeGameRequestMessageHandler(IGameRequestMessageHandler handler);

    /**
     * Adds a client-message-handler that listens for messages that are supposed to be delivered to clients.
     * @param handler the handler to add.
     */
    public void addClientMessageHandler(IClientMessageHandler handler);

    /**
     * Removes a client-message-handler.
     * @param handler the handler that is to be removed.
     */
    public void removeClientMessageHandler(IClientMessageHandler handler);

    /**
     * Registers a game module.
     * @param module the module to register.
     */
    public void registerModule(IModule module);

    /**
     * Get a snapshot of status of the server as Json string.
     * @return a snapshot of status of the server as Json string.
     */
    public String getStatusJsonString();

}
