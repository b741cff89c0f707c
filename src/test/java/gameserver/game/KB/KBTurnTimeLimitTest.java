package gameserver.game.KB;

import static gameserver.game.KB.KBMirror.id;
import static gameserver.game.KB.KBMirror.parts;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;

import org.junit.jupiter.api.Test;

/**
 * Job 10: in a game hosted with a turn time limit the server ends the turn of a silent player, and
 * from then on ends his turns at once (gameserver.client.TurnTimeDaemonTest has the shut-down).
 */
public class KBTurnTimeLimitTest extends SharedServer {

	@Test
	void lateTurnsAreEndedByTheServer() throws Exception {
		try (LineClient ann = server.loginKB("Ann"); LineClient bob = server.loginKB("Bob")) {
			int a = id(ann), b = id(bob);
			String game = parts(ann.request("host game [timed;Ann is silent;2;2000;-1;[0;1;2;3]]", "[GAME_HOSTED]"))[2];
			ann.request("join " + game, "[WELCOME_TO_GAME]");
			ann.request("?timelimit", "(?timelimit) <2000>");
			KBMirror m = new KBMirror(ann.request("?board", "(?board)"));
			bob.request("join " + game, "[WELCOME_TO_GAME]");

			bob.expect("[TURN_START] <" + a + ">");
			long start = System.currentTimeMillis();
			bob.expect("[TURN_ENDED_BY_SERVER]");
			assertTrue(System.currentTimeMillis() - start >= 1000, "ended before the time limit");
			// Bob plays in time; Ann's next turn is ended as soon as it starts
			assertTrue(m.awaitTurn(bob, b));
			m.playTurn(bob, b, 0);
			bob.expect("[TURN_START] <" + a + ">");
			start = System.currentTimeMillis();
			bob.expect("[TURN_ENDED_BY_SERVER]");
			assertTrue(System.currentTimeMillis() - start < 1000, "waited for Ann again");
			bob.expect("[TURN_START] <" + b + ">");
			// Bob falls silent too: with no player left the game is over
			bob.expect("[TURN_ENDED_BY_SERVER]");
			bob.expect("[GAME_OVER]");
			ann.expect("[GAME_OVER]");
		}
	}
}
