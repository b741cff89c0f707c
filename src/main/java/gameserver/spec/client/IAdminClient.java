/*
 * An active client that also runs as a Runnable and accepts messages queued for the server.
 */
package gameserver.spec.client;

import gameserver.spec.messages.IMessageClientToServer;

public interface IAdminClient extends Runnable, IActiveClient {
    void enqueue(IMessageClientToServer msg);
}
