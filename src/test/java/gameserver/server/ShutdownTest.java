/*
 * Uses its own server rather than the shared one, since the shutdown command stops it. Shutdown
 * needs root, then kicks every connected client, the requester included.
 */
package gameserver.server;

import static org.junit.jupiter.api.Assertions.assertThrows;

import gameserver.LineClient;
import gameserver.TestServer;

import java.net.ConnectException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 6: "shutdown server" kicks every client and stops welcoming new ones. The test stops the server.
 */
public class ShutdownTest {

	private static TestServer server;

	@BeforeAll
	static void start() throws Exception {
		server = new TestServer();
	}

	@Test
	void shutdownServer() throws Exception {
		try (LineClient root = server.login("Root"); LineClient other = server.login("Other")) {
			root.request("shutdown server", "[NEED_TO_BE_ROOT]");
			root.request("root " + TestServer.PASSWORD, "[YOU_ARE_ROOT]");
			root.request("shutdown server", "[YOU_HAVE_BEEN_KICKED]");
			other.expect("[YOU_HAVE_BEEN_KICKED]");
		}
		// After shutdown, a new connection is either refused outright or accepted but never
		// welcomed. The test expects expect to report the missing welcome with an AssertionError.
		try (LineClient late = new LineClient(server.port)) {
			late.send("iam Late");
			assertThrows(AssertionError.class, () -> late.expect("WELCOME_TO_SERVER"));
		} catch (ConnectException refused) {
			// not welcomed either
		}
	}
}
