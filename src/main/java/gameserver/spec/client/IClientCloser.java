package gameserver.spec.client;

/**
 * Interface for client closer.
 */
public interface IClientCloser {
    /**
     * Shut down client.
     *
     * @param client the client
     */
    void shutDownClient(IClient client);

}
