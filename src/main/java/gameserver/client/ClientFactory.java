/*
 * Creates the two client kinds the server uses: a Client for an accepted player socket, and a
 * ServerAdminClient that connects back to the server and authenticates with the password.
 */
package gameserver.client;

import gameserver.spec.client.IAdminClient;
import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientFactory;
import gameserver.spec.messages.IMessageReceiver;
import gameserver.spec.server.IServer;

import java.net.Socket;

public class ClientFactory implements IClientFactory {

    @Override
    public IAdminClient createAdminClient(IServer server, String password) {
        return new ServerAdminClient(server, password);
    }

    @Override
    public IClient createClient(IMessageReceiver handler, Socket socket) {
        return new Client(handler, socket);
    }

}
