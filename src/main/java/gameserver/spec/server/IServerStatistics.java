package gameserver.spec.server;

import java.util.Date;

/**
 * Represents the statistics of a given server. A server can only be associated with one statistics-object.
 * However, the latter contains information from all modules.
 */
public interface IServerStatistics {
    /***
     * Returns the time at which the server was started.
     * @return the time at which the server was started.
     */
    public Date getStartTime();

    /***
     * Returns the amount of messages sent to this server.
     * @return the amount of messages sent to this server.
     */
    public int getInMessages();

    /***
     * Returns the amount of messages sent from this server.
     * @return the amount of messages sent from this server.
     */
    public int getOutMessages();

    /**
     * Returns the number of clients that have connected to this server.
     * @return the number of clients that have connected to this server.
     */
    public int getTotalClients();

    /***
     * Returns the number of games created by the clients connected to this server.
     * @return the number of games created by the clients connected to this server.
     */
    public int getTotalGames();
}
