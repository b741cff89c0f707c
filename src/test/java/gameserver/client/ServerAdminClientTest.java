package gameserver.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;
import gameserver.TestServer;
import gameserver.messages.implementation.RootMessage;
import gameserver.spec.client.IAdminClient;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.RootMessageContent;

import org.junit.jupiter.api.Test;

/**
 * Job 18: the admin client connects to a running server with a password, becomes root when
 * welcomed and sends the root commands queued to it.
 */
public class ServerAdminClientTest extends SharedServer {

	@Test
	void becomesRootAndKicks() throws Exception {
		try (LineClient victim = server.login("Victim")) {
			String id = victim.id();
			IAdminClient admin = new ClientFactory().createAdminClient(server.server, TestServer.PASSWORD);
			long end = System.currentTimeMillis() + 10000;
			while (server.server.getClients().stream().noneMatch(c -> c.getClientName().equals("Server Admin") && c.isRoot())) {
				assertTrue(System.currentTimeMillis() < end, "the admin client did not become root");
				Thread.sleep(50);
			}
			admin.enqueue(new RootMessage(RootMessageContent.KICK_CLIENT,
					new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID, Integer.parseInt(id))));
			victim.expect("[YOU_HAVE_BEEN_KICKED]");
			// kicked in turn, the admin client's reader reaches the end of the stream and stops
			int adminId = server.server.getClients().stream().filter(c -> c.getClientName().equals("Server Admin")).findFirst().get().getID();
			admin.enqueue(new RootMessage(RootMessageContent.KICK_CLIENT,
					new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID, adminId)));
			end = System.currentTimeMillis() + 10000;
			while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ClientThread)) {
				assertTrue(System.currentTimeMillis() < end, "the admin client still reads a closed connection");
				Thread.sleep(50);
			}
			admin.shutDown();
		}
	}
}
