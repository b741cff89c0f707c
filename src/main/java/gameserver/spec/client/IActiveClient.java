/*
 * Contract for a client-side actor: it handles input lines, sends messages to the server, and
 * shuts down.
 */
package gameserver.spec.client;

import gameserver.spec.messages.IMessageClientToServer;

public interface IActiveClient {

    /**
     * Closes the client.
     */
    void shutDown();

    void handle(String line);


    void sendToServer(IMessageClientToServer msg);
}
