/*
 * Builds either an admin client from a server and start script, or a regular client from a
 * receiver and an accepted socket.
 */
package gameserver.spec.client;

import gameserver.spec.messages.IMessageReceiver;
import gameserver.spec.server.IServer;

import java.net.Socket;

public interface IClientFactory {
    IAdminClient createAdminClient(IServer server, String startScript);

    IClient createClient(IMessageReceiver receiver, Socket client);
}
