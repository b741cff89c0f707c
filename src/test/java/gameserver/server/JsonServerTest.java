/*
 * Starts its own named TestServer, hosts a game and sends a chat holding quotes and slashes, then
 * reads /status, /clients, /games and /log over HTTP on JsonServer.PORT. It checks that these hold
 * the live data, that the log parses back to the chat text, that one log index gives one entry,
 * and that an unknown path gives 404.
 */
package gameserver.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.TestServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/**
 * Job 13: the JSON status of a running server over HTTP.
 */
public class JsonServerTest {

	/**
	 * The status code is not checked here, so callers that care read statusCode themselves.
	 */
	private static HttpResponse<String> get(String path) throws Exception {
		return HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create("http://localhost:" + JsonServer.PORT + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void answersWithLiveData() throws Exception {
		try (TestServer server = new TestServer("-n", "Json Test"); LineClient ann = server.loginKB("Ann")) {
			ann.request("host game [Ann's game;for the test/json;2;-1;-1;[0;1;2;3]]", "GAME_HOSTED");
			ann.request("chat [{" + ann.id() + "};say \"hi\" a/b]", "a/b");

			String status = get("/status").body();
			// Status text is matched with a space after each colon, the client list without, so
			// these checks depend on each endpoint's exact formatting.
			assertTrue(status.contains("\"name\": \"Json Test\"") && status.contains("\"port\": \"" + server.port + "\""), status);
			assertTrue(get("/clients").body().contains("\"name\":\"Ann\""));
			assertTrue(get("/games").body().contains("Ann's game"));
			assertEquals("for the test/json", ((JSONObject) ((JSONArray) new JSONParser().parse(get("/games").body())).get(0)).get("description"));

			String log = get("/log").body();
			assertTrue(log.startsWith("[{") && log.contains("Ann"), log);
			// the history decodes to the logged text, quotes and slashes included
			assertTrue(((JSONArray) new JSONParser().parse(log)).stream()
					.anyMatch(e -> String.valueOf(((JSONObject) e).get("content")).contains("say \"hi\" a/b")), log);
			// Splitting on the timestamp key gives one more piece than there are entries, e.g.
			// five entries give six pieces.
			int entries = log.split("\"timestamp\"").length - 1;
			// With five entries this asks for /log/4, and the reply must hold exactly one entry.
			String tail = get("/log/" + (entries - 1)).body();
			assertEquals(1, tail.split("\"timestamp\"").length - 1, tail);
			assertEquals(404, get("/unknown").statusCode());
		}
	}
}
