/*
 * Drives one logged-in KB client through the quadrant commands and four clients through hosting,
 * joining and spectating a game, checking each reply by text it must contain. Uploads are built by
 * layout, which pads with cycling plain terrains and ends with the fields under test, so each
 * upload differs only in its tail. The game test follows one two-player game from listing to
 * start, then hosts a second one for zero players.
 */
package gameserver.game.KB;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs 7 and 8: KB quadrants and hosting, joining and spectating KB games.
 */
public class KBQuadrantGameTest extends SharedServer {

	/**
	 * These seven contain no special fields, so any special field in a layout comes only from its
	 * tail.
	 */
	private static final String[] TYPES = { "GRAS", "FLOWER", "FORREST", "CANYON", "DESERT", "WATER", "MOUNTAIN" };

	/** 100 fields of mixed terrain, ending with the given ones. */
	private static String layout(String... tail) {
		List<String> fields = new ArrayList<>();
		// The index i cycles through TYPES: fields 0 to 6 are GRAS to MOUNTAIN and field 7 is GRAS
		// again; with a six-field tail, 94 are filled here, so the result has 100 entries for any
		// tail of up to 100.
		for (int i = 0; i < 100 - tail.length; i++) {
			fields.add(TYPES[i % TYPES.length]);
		}
		fields.addAll(List.of(tail));
		return String.join(";", fields);
	}

	@Test
	void quadrants() throws Exception {
		try (LineClient ann = server.loginKB("Ann")) {
			ann.request("?quadrants", "(?quadrants) <{0,1,2,3,4");
			ann.request("?quadrant 2", "(?quadrant) <[2;FLOWER;FLOWER;FLOWER;WATER;FLOWER;FLOWER;DESERT;");
			ann.request("?quadrant 99", "[UNKNOWN_ID]");
			String fields = layout("CASTLE", "CASTLE", "CASTLE", "TOWER", "OASIS", "FARM");
			String uploaded = ann.request("upload quadrant [" + fields + "]", "[QUADRANT_UPLOADED]");
			// The greedy regex keeps only the digits between the last semicolon and the closing
			// "]>", e.g. "...;7]>" gives 7.
			String index = uploaded.replaceAll(".*;(\\d+)\\]>", "$1");
			String all = ann.request("?quadrants", "(?quadrants)");
			// The list begins with 0, so an uploaded index shows up after a comma.
			assertTrue(all.contains("," + index), all);
			ann.request("?quadrant " + index, "<[" + index + ";" + fields + "]>");
			// These three uploads are refused and differ from the accepted one only in their
			// tails.
			ann.request("upload quadrant [" + layout("CASTLE", "CASTLE", "CASTLE", "CASTLE") + "]",
					"[INVALID_QUADRANT_DESCRIPTION]");
			ann.request("upload quadrant [" + layout("TOWER", "OASIS", "FARM", "BARN") + "]",
					"[INVALID_QUADRANT_DESCRIPTION]");
			ann.request("upload quadrant [" + layout("gras") + "]", "[INVALID_QUADRANT_DESCRIPTION]");
		}
	}

	@Test
	void games() throws Exception {
		try (LineClient host = server.loginKB("Host"); LineClient p1 = server.loginKB("P1");
				LineClient p2 = server.loginKB("P2"); LineClient fan = server.loginKB("Fan")) {
			// The third semicolon-separated part of the hosted reply is taken as the game ID.
			String game = host.request("host game [duel;for two;2;0;0;[3;2;1;0]]", ";duel;for two;2;0]>").split(";")[2];
			String games = host.request("?games", "(?games)");
			assertTrue(games.contains(";" + game + ";duel;for two;2;0]"), games);
			host.request("?detailsofgame " + game, "<[" + game + ";[3;2;1;0]]>");
			host.request("?playersofgame " + game, "<[" + game + ";{}]>");
			host.request("?playersofgame 999", "[UNKNOWN_GAME]");
			fan.request("spectate " + game, "[YOU_SPECTATE_GAME] <" + game + ">");
			p1.request("join " + game, "[WELCOME_TO_GAME] <" + game + ">");
			host.request("?playersofgame " + game, "<[" + game + ";{" + p1.id() + "}]>");
			p2.request("join " + game, "[WELCOME_TO_GAME] <" + game + ">");
			// The second join fills the two-player game, so the spectator gets the game start.
			fan.expect("[GAME_START]");
			fan.request("unspectate", "[STOPPED_SPECTATING] <" + game + ">");
			// With no game left to spectate, a second unspectate gives UNKNOWN_GAME.
			fan.request("unspectate", "[UNKNOWN_GAME]");
			fan.request("join " + game, "[GAME_STARTED]");
			// a game for no players is full from the start and never starts
			String empty = host.request("host game [none;empty;0;0;0;[0;1;2;3]]", ";none;empty;0;0]>").split(";")[2];
			fan.request("join " + empty, "[GAME_FULL]");
		}
	}
}
