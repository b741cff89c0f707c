import gameserver.client.ClientFactory;
import gameserver.messages.implementation.RootMessage;
import gameserver.server.Server;
import gameserver.server.ServerParameter;
import gameserver.spec.client.IAdminClient;
import gameserver.spec.messages.content.RootMessageContent;

/**
 * Starts a server with a password on PORT and shuts it down through its admin client:
 * java -cp gameserver-v1.3.2-complete.jar AdminClient.java PORT PASSWORD
 */
public class AdminClient {

	public static void main(String[] args) throws Exception {
		ServerParameter parameter = new ServerParameter();
		ServerParameter.setServerParameter(new String[] {"-P", args[0]}, parameter);
		Server server = new Server(parameter, args[1], new ClientFactory());
		if (!server.boot()) {
			System.exit(1);
		}
		IAdminClient admin = new ClientFactory().createAdminClient(server, args[1]);
		Thread.sleep(1000); // the admin client becomes root when the server welcomes it
		admin.enqueue(new RootMessage(RootMessageContent.SHUTDOWN_SERVER));
		Thread.sleep(3000); // the server shuts down and kicks its clients
		admin.shutDown();
	}
}
