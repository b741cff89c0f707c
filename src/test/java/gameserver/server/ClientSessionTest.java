/*
 * Checks session commands on the shared server by the reply text each must contain: ping, version,
 * identity and client listings, the notice a client gets when another says bye, and how iam treats
 * bad and repeated names.
 */
package gameserver.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;

import org.junit.jupiter.api.Test;

/**
 * Job 3: a client session in namespace std.
 */
public class ClientSessionTest extends SharedServer {

	@Test
	void sessionRequests() throws Exception {
		try (LineClient ann = server.login("Ann"); LineClient bob = server.login("Bob")) {
			ann.request("ping", "[SERVER_MESSAGE] [PONG]");
			ann.request("?version", "(?version) <v1.3.2>");
			String whoami = ann.request("?whoami", "(?whoami)");
			// The reply must end with an ID of digits, the name and -1.
			assertTrue(whoami.matches(".*<\\[\\d+;Ann;-1\\]>"), whoami);
			String bobId = bob.id();
			ann.request("?client " + bobId, "(?client) <[" + bobId + ";Bob;-1]>");
			String clients = ann.request("?clients", "(?clients)");
			assertTrue(clients.contains(";Ann;") && clients.contains(";Bob;"), clients);
			bob.send("bye");
			ann.expect("[CLIENT_LEFT] <[" + bobId + ";Bob;-1]>");
		}
	}

	@Test
	void names() throws Exception {
		// The second and third clients connect without logging in, so iam can be tried on them.
		try (LineClient first = server.login("Light"); LineClient second = new LineClient(server.port);
				LineClient third = new LineClient(server.port)) {
			second.request("iam Da[rk", "[INVALID_NAME]");
			second.request("iam   ", "[ERROR_MESSAGE]");
			// Differing from "Light" only in case still counts as taken, so a suffix is added, and
			// "the 3rd" for the next one.
			second.request("iam light", ";light the 2nd;-1]>");
			third.request("iam Light", ";Light the 3rd;-1]>");
			// A client that already has a name is refused another.
			third.request("iam Other", "[ALREADY_KNOWN]");
		}
	}
}
