/*
 * Checks root-only kicking and the cleanup after a client leaves, on a shared server. In both
 * tests an observer confirms the departure through a broadcast and the client list.
 */
package gameserver.server;

import static org.junit.jupiter.api.Assertions.assertFalse;

import gameserver.LineClient;
import gameserver.SharedServer;
import gameserver.TestServer;

import org.junit.jupiter.api.Test;

/**
 * Job 6 (root, kick) and job 11 (a client that disconnects is shut down).
 */
public class RootTest extends SharedServer {

	@Test
	void rootAndKick() throws Exception {
		try (LineClient admin = server.login("Admin"); LineClient vic = server.login("Vic");
				LineClient obs = server.login("Obs")) {
			String v = vic.id();
			// Kick is refused until the client has become root with the server password.
			admin.request("kick client " + v, "[NEED_TO_BE_ROOT]");
			admin.request("root wrong", "[WRONG_PASSWORD]");
			admin.request("root " + TestServer.PASSWORD, "[YOU_ARE_ROOT]");
			admin.request("kick client 999", "[CLIENT_UNKNOWN]");
			admin.send("kick client " + v);
			vic.expect("[YOU_HAVE_BEEN_KICKED]");
			obs.expect("[CLIENT_LEFT] <[" + v + ";Vic;-1]>");
			assertFalse(obs.request("?clients", "(?clients)").contains(";Vic;"));
		}
	}

	@Test
	void deadClientIsShutDown() throws Exception {
		try (LineClient obs = server.login("Watcher")) {
			LineClient gone = server.login("Gone");
			String g = gone.id();
			// Closing the connection without any logout command is enough for the other clients to
			// be told that this one left.
			gone.close();
			obs.expect("[CLIENT_LEFT] <[" + g + ";Gone;-1]>");
			assertFalse(obs.request("?clients", "(?clients)").contains(";Gone;"));
		}
	}
}
