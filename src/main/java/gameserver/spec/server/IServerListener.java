package gameserver.spec.server;

import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameController;

/**
 * Represents a listener for server-events.
 */
public interface IServerListener {
    /***
     * Notifies the listener about the fact, that the server was started.
     * @param server the server that was started.
     */
    public void serverStarted(IServer server);

    /***
     * Notifies the listener about the fact, that the server was shut down.
     * @param server the server that was shut down.
     */
    public void serverShutDown(IServer server);

    /***
     * Notifies the listener about the fact, that a client has joined this server.
     * @param client the client that joined.
     */
    public void clientJoined(IClient client);

    /***
     * Notifies the listener about the fact, that the information of a given client changed.
     * @param client the client with the changed information.
     */
    public void clientInformationChanged(IClient client);

    /***
     * Notifies the listener about the fact, that a client has left.
     * @param client the client that left.
     */
    public void clientLeft(IClient client);

    /**
     * Notifies the listener about the fact, that a new game was hosted.
     * @param controller the controller of the game that was hosted.
     */
    public void gameHosted(IGameController controller);
}
