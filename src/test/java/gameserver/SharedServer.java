package gameserver;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * The base of test classes whose tests share one TestServer, started before the first test and
 * shut down after the last.
 */
public abstract class SharedServer {

	protected static TestServer server;

	@BeforeAll
	protected static void startServer() throws Exception {
		server = new TestServer();
	}

	@AfterAll
	protected static void stopServer() throws Exception {
		server.close();
	}
}
