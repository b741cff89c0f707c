package gameserver.game.KB;

import static gameserver.game.KB.KBMirror.id;
import static gameserver.game.KB.KBMirror.parts;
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
			// Ann's clock runs on from that turn: while Cid waits, it times out twice more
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
