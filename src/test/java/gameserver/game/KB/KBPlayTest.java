package gameserver.game.KB;

import static gameserver.game.KB.KBMirror.id;
import static gameserver.game.KB.KBMirror.parts;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.LineClient;
import gameserver.SharedServer;
import gameserver.core.CardDeck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 9: two TCP clients play a KB game with a turn limit on a real server from its start to GAME_OVER: the game
 * requests, refused and legal placements, token actions, end turn, and the scores KBScoring gives
 * for the board the clients kept.
 */
public class KBPlayTest extends SharedServer {

	@Test
	void shuffleGivesEachCardTheFirstPlaceEqually() {
		// 30000 shuffles of three cards: about 10000 each (sd 82); a shuffle favouring the middle gives 7500, 15000, 7500
		int[] first = new int[3];
		for (int n = 0; n < 30000; n++) {
			CardDeck<KBTerrainCard> deck = new CardDeck<>();
			for (int i = 0; i < 3; i++) {
				deck.addCard(new KBTerrainCard(i, KBTerrainType.GRAS));
			}
			deck.shuffle();
			first[deck.iterator().next().getID()]++;
		}
		for (int count : first) {
			assertTrue(Math.abs(count - 10000) < 1000, Arrays.toString(first));
		}
	}

	@Test
	void playGameToGameOver() throws Exception {
		try (LineClient ann = server.loginKB("Ann"); LineClient bob = server.loginKB("Bob")) {
			int a = id(ann), b = id(bob);
			// quadrant Q: a harbor in a ring of the five card terrains and a mountain, water all around
			String[] fields = new String[100];
			Arrays.fill(fields, "WATER");
			String[] ring = { "HARBOR", "GRAS", "FLOWER", "FORREST", "CANYON", "DESERT", "MOUNTAIN" };
			int[] at = { 44, 54, 34, 43, 33, 45, 35 }; // column * 10 + row: (4,4), (4,5), (4,3), (3,4), (3,3), (5,4), (5,3)
			for (int i = 0; i < at.length; i++) {
				fields[at[i]] = ring[i];
			}
			String[] uploaded = parts(ann.request("upload quadrant [" + String.join(";", fields) + "]", "[QUADRANT_UPLOADED]"));
			String board = "[" + uploaded[1] + ";4;1;0]";
			String game = parts(ann.request("host game [play;two players;2;-1;10;" + board + "]", "[GAME_HOSTED]"))[2];
			ann.request("join " + game, "[WELCOME_TO_GAME] <" + game + ">");
			ann.request("?whoseturn", "[GAME_NOT_STARTED]");
			KBMirror m = new KBMirror(ann.request("?board", "(?board) <" + board + ">"));
			bob.request("join " + game, "[WELCOME_TO_GAME]");
			String conditions = ann.expect("[WIN_CONDITION]").replaceAll(".*<", "<");
			assertTrue(m.awaitTurn(ann, a));

			ann.request("?whoseturn", "(?whoseturn) <" + a + ">");
			ann.request("?turns", "(?turns) <1>");
			ann.request("?settlementsleft", "(?settlementsleft) <{[" + a + ";40],[" + b + ";40]}>");
			ann.request("?winconditions", "(?winconditions) " + conditions);
			ann.request("?players", "(?players) <{[" + a + ";RED],[" + b + ";BLUE]}>");
			ann.request("?timelimit", "(?timelimit) <-1>");
			ann.request("?playerlimit", "(?playerlimit) <2>");
			ann.request("?turnlimit", "(?turnlimit) <10>");
			ann.request("?mygame", "(?mygame) <[" + a + ";kingdom_builder:KB;" + game + ";play;two players;2;2;-1;10;" + board + "]>");

			// Ann's first turn: refused moves, then a first settlement at the harbor gives her its token
			ann.request("end turn", "[CAN_NOT_END_TURN]");
			bob.request("place [0;0]", "[NOT_YOUR_TURN]");
			KBIField wrong = m.free(m.terrain == KBTerrainType.GRAS ? KBTerrainType.FLOWER : KBTerrainType.GRAS).iterator().next();
			ann.request("place [" + wrong.getRow() + ";" + wrong.getColumn() + "]", "[WRONG_TERRAIN_TYPE]");
			ann.expect("[ILLEGAL_ACTION]");
			KBIField atHarbor = m.act(ann, a, "place [", List.copyOf(KBBoard.intersect(m.free(m.terrain), m.board.getFieldsAdjacentToPosition(4, 4))));
			assertEquals(List.of(KBTokenType.HARBOR), m.tokens.get(a));
			m.playTurn(ann, a, 1);

			// Bob's first turn: a settlement next to a free field of his terrain, then one not next to it
			assertTrue(m.awaitTurn(bob, b));
			List<KBIField> first = new ArrayList<>(m.free(m.terrain));
			first.removeIf(f -> KBBoard.getFreeFields(m.board.getFieldsAdjacentToPosition(f.getRow(), f.getColumn())).stream()
					.noneMatch(n -> n.getTerrainType() == m.terrain));
			m.act(bob, b, "place [", first);
			List<KBIField> far = new ArrayList<>(m.free(m.terrain));
			far.removeAll(m.legal(b, m.free(m.terrain)));
			bob.request("place [" + far.get(0).getRow() + ";" + far.get(0).getColumn() + "]", "[NOT_ADJACENT]");
			bob.expect("[ILLEGAL_ACTION]");
			m.playTurn(bob, b, 1);

			// Ann's second turn: the harbor moves her first settlement onto water next to it, not far away
			assertTrue(m.awaitTurn(ann, a));
			String harbor = "harbor [" + atHarbor.getRow() + ";" + atHarbor.getColumn() + ";";
			ann.send(harbor + "0;0]");
			assertTrue(KBMirror.until(ann, "[TOKEN_USED]", "[NOT_ADJACENT]").contains("[NOT_ADJACENT]"),
					"a refused harbor move leaves its token unused");
			ann.expect("[ILLEGAL_ACTION]");
			List<KBIField> water = new ArrayList<>(m.board.getFieldsAdjacentToPosition(atHarbor.getRow(), atHarbor.getColumn()));
			water.removeIf(f -> f.getTerrainType() != KBTerrainType.WATER);
			m.act(ann, a, harbor, water);
			assertNull(atHarbor.getOccupant());
			m.playTurn(ann, a, 0);

			LineClient[] clients = { ann, bob };
			int[] ids = { a, b };
			int k = 1, turns = 3;
			for (; m.awaitTurn(clients[k], ids[k]); k = 1 - k, turns++) {
				m.playTurn(clients[k], ids[k], 0);
			}
			assertTrue(m.tokenActions > 0, "no token action was played");
			assertEquals(10, turns, "the game ends at its turn limit");

			// the scores as KBScoring gives them for the mirror board, and the winners
			KBPlayer[] players = { m.p(a), m.p(b) };
			int[] expected = KBScoring.getAtLeastOneSettlementIsAdjacentScore(players, m.board, KBTerrainType.CASTLE, 3);
			for (String condition : parts(conditions)) {
				int[] score = switch (KBWinningCondition.valueOf(condition)) {
				case ANCHORITE -> KBScoring.getAnchoriteScore(players, m.board, 1);
				case CITIZEN -> KBScoring.getCitizenScore(players, m.board, 0.5);
				case EXPLORER -> KBScoring.getExplorerScore(players, m.board, 1);
				case FARMER -> KBScoring.getFarmerScore(players, m.board, 3);
				case FISHER -> KBScoring.getAdjacencyScorePerSettlement(players, m.board, KBTerrainType.WATER, 1);
				case KNIGHT -> KBScoring.getKnightScore(players, m.board, 2);
				case LORDS -> KBScoring.getLordsScore(players, m.board, 12, 6);
				case MERCHANT -> KBScoring.getMerchantScore(players, m.board, 4);
				case MINER -> KBScoring.getAdjacencyScorePerSettlement(players, m.board, KBTerrainType.MOUNTAIN, 1);
				case WORKER -> KBScoring.getWorkerScore(players, m.board, 1);
				};
				Arrays.setAll(expected, i -> expected[i] + score[i]);
			}
			assertEquals("<{[" + a + ";" + expected[0] + "],[" + b + ";" + expected[1] + "]}>", m.scores.replaceAll(".*<", "<"),
					conditions);
			int best = Math.max(expected[0], expected[1]);
			String winners = (expected[0] == best ? "," + a : "") + (expected[1] == best ? "," + b : "");
			assertArrayEquals(winners.substring(1).split(","), parts(clients[k].expect("[GAME_OVER]")));
			clients[1 - k].expect("[GAME_OVER]");
		}
	}
}
