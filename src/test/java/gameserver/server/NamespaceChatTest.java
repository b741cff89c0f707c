/*
 * Drives a shared server over line clients to check module handling and chat. Each request sends a
 * command and checks the reply against the expected text. The namespace test walks one client
 * through listing, loading and unloading modules. The chat test has one client address two others
 * and checks what each receives.
 */
package gameserver.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;

import org.junit.jupiter.api.Test;

/**
 * Jobs 4 and 5: namespaces and chat.
 */
public class NamespaceChatTest extends SharedServer {

	@Test
	void namespaces() throws Exception {
		try (LineClient ann = server.login("Ann")) {
			String modules = ann.request("?modules", "(?modules)");
			assertTrue(modules.contains("[Server;std]") && modules.contains("[Kingdom Builder;kingdom_builder]"), modules);
			ann.request("?mymodules", "(?mymodules) <{[Server;std]}>");
			// Before kingdom_builder is loaded, its command is rejected; once the module is
			// loaded, the same command is answered.
			ann.request("?quadrants", "[INVALID_STRING_RECEIVED]");
			ann.request("load kingdom_builder", "[NAMESPACE_LOADED] <kingdom_builder>");
			String mine = ann.request("?mymodules", "(?mymodules)");
			assertTrue(mine.contains("[Server;std]") && mine.contains("[Kingdom Builder;kingdom_builder]"), mine);
			ann.request("?quadrants", "(?quadrants)");
			ann.request("unload kingdom_builder", "[NAMESPACE_UNLOADED] <kingdom_builder>");
			ann.request("?mymodules", "(?mymodules) <{[Server;std]}>");
			ann.request("load chess", "[NAMESPACE_UNKNOWN] <chess>");
			ann.request("unload chess", "[NAMESPACE_UNKNOWN]");
			ann.request("unload std", "[MODULE_CAN_NOT_BE_UNLOADED]");
			ann.request("?mymodules", "(?mymodules) <{[Server;std]}>");
		}
	}

	@Test
	void chat() throws Exception {
		try (LineClient cid = server.login("Cid"); LineClient dan = server.login("Dan"); LineClient eve = server.login("Eve")) {
			String c = cid.id(), d = dan.id(), e = eve.id();
			cid.send("chat [{" + d + "," + e + "};hello you]");
			String heard = "[MESSAGE] <[" + c + ";{" + d + "," + e + "};hello you]>";
			dan.expect(heard);
			eve.expect(heard);
			// One recipient id is unknown, so the sender gets an error, yet the known recipient
			// still receives the message with the full recipient list.
			cid.request("chat [{" + d + ",999};again]", "[UNKNOWN_ID]");
			dan.expect(";{" + d + ",999};again]>");
		}
	}
}
