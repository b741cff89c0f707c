package gameserver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.client.ClientFactory;
import gameserver.game.KB.KingdomBuilderGameModule;
import gameserver.server.Server;
import gameserver.server.ServerParameter;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A real server with the KB module on a free port, as Boot starts it, stopped by a root client.
 * The modules are singletons, so each test JVM runs one such server at a time.
 */
public class TestServer implements AutoCloseable {

	public static final String PASSWORD = "secret";

	public final Server server;
	public final int port;

	public TestServer(String... args) throws IOException {
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		List<String> all = new ArrayList<>(Arrays.asList(args));
		all.addAll(List.of("-P", String.valueOf(port)));
		ServerParameter parameter = new ServerParameter();
		assertTrue(ServerParameter.setServerParameter(all.toArray(new String[0]), parameter));
		server = new Server(parameter, PASSWORD, new ClientFactory());
		server.registerModule(new KingdomBuilderGameModule());
		assertTrue(server.boot());
	}

	/**
	 * Connects a client that says "iam NAME" and has been welcomed.
	 */
	public LineClient login(String name) throws IOException, InterruptedException {
		LineClient client = new LineClient(port);
		client.request("iam " + name, "WELCOME_TO_SERVER");
		return client;
	}

	/**
	 * Connects a client that has loaded the KB namespace.
	 */
	public LineClient loginKB(String name) throws IOException, InterruptedException {
		LineClient client = login(name);
		client.request("load kingdom_builder", "NAMESPACE_LOADED");
		return client;
	}

	@Override
	public void close() throws Exception {
		try (LineClient root = login("Root")) {
			root.request("root " + PASSWORD, "YOU_ARE_ROOT");
			root.request("shutdown server", "YOU_HAVE_BEEN_KICKED");
		}
	}
}
