package gameserver.game.KB;

import static gameserver.game.KB.KBMirror.id;
import static gameserver.game.KB.KBMirror.parts;
import static gameserver.game.KB.KBMirror.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;

import org.junit.jupiter.api.Test;

/**
 * Job 10: in a game hosted with a turn time limit the server ends the turn of a silent player, from
 * then on ends his turns at once, and shuts him down at his third timeout in a row.
 */
public class KBTurnTimeLimitTest extends SharedServer {

	@Test
	void lateTurnsAreEndedByTheServer() throws Exception {
		try (LineClient ann = server.loginKB("Ann"); LineClient bob = server.loginKB("Bob"); LineClient cid = server.loginKB("Cid")) {
			int a = id(ann), b = id(bob), c = id(cid);
			String game = parts(ann.request("host game [timed;Ann is silent;3;2000;-1;[0;1;2;3]]", "[GAME_HOSTED]"))[2];
			ann.request("join " + game, "[WELCOME_TO_GAME]");
			ann.request("?timelimit", "(?timelimit) <2000>");
			KBMirror m = new KBMirror(ann.request("?board", "(?board)"));
			bob.request("join " + game, "[WELCOME_TO_GAME]");
			cid.request("join " + game, "[WELCOME_TO_GAME]");

			bob.expect("[TURN_START] <" + a + ">");
			long start = System.currentTimeMillis();
			bob.expect("[TURN_ENDED_BY_SERVER]");
			assertTrue(System.currentTimeMillis() - start >= 1000, "ended before the time limit");
			// Bob and Cid play in time; Ann's next turn is ended as soon as it starts
			assertTrue(m.awaitTurn(bob, b));
			m.playTurn(bob, b, 0);
			assertTrue(m.awaitTurn(cid, c));
			m.playTurn(cid, c, 0);
			bob.expect("[TURN_START] <" + a + ">");
			start = System.currentTimeMillis();
			bob.expect("[TURN_ENDED_BY_SERVER]");
			assertTrue(System.currentTimeMillis() - start < 1000, "waited for Ann again");
			// Ann's clock runs on from each of her turns. This round is played in time, so her next
			// turn starts before her clock runs out, which breaks her run of timeouts
			assertTrue(m.awaitTurn(bob, b));
			m.playTurn(bob, b, 0);
			assertTrue(m.awaitTurn(cid, c));
			m.playTurn(cid, c, 0);
			// Bob and Cid each take most of the limit, so each round her clock times out once more
			for (int timeouts = 1; timeouts <= 2; timeouts++) {
				assertTrue(m.awaitTurn(bob, b));
				Thread.sleep(1300);
				m.playTurn(bob, b, 0);
				assertTrue(m.awaitTurn(cid, c));
				Thread.sleep(1300);
				m.playTurn(cid, c, 0);
				assertTrue(until(bob, "[PLAYER_LEFT]", "[TURN_START] <" + a + ">").contains("[TURN_START]"),
						"Ann shut down after " + timeouts + " timeouts in a row");
			}
			// while Cid waits, her clock times out the third time in a row
			assertTrue(m.awaitTurn(bob, b));
			Thread.sleep(1000);
			m.playTurn(bob, b, 0);
			assertTrue(m.awaitTurn(cid, c));
			assertEquals(String.valueOf(a), parts(cid.expect("[PLAYER_LEFT]"))[0]);
			ann.expect("[YOU_HAVE_BEEN_KICKED]");
			// Cid and Bob fall silent too: with no player left the game is over
			cid.expect("[TURN_ENDED_BY_SERVER]");
			bob.expect("[TURN_ENDED_BY_SERVER]");
			bob.expect("[GAME_OVER]");
			cid.expect("[GAME_OVER]");
		}
	}
}
