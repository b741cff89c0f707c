package gameserver.game.KB;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import gameserver.LineClient;
import gameserver.spec.client.IClient;
import gameserver.spec.game.PlayerColor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The test clients' copy of a KB game: the board built with KBBoardManager from the quadrant indices
 * ?board reports, kept up to date from the lines each client reads in its own turn. It finds legal
 * fields with KBBoard's rules and plays turns over a LineClient.
 */
class KBMirror {

	final KBBoard board;
	final Map<Integer, KBPlayer> players = new HashMap<>();
	final Map<Integer, List<KBTokenType>> tokens = new HashMap<>();
	KBTerrainType terrain;
	String scores;
	int tokenActions;

	/**
	 * @param boardReply the reply to ?board, e.g. "... <[4;1;0;1]>"
	 */
	KBMirror(String boardReply) {
		List<KBQuadrant> quadrants = new ArrayList<>();
		for (String index : parts(boardReply)) {
			quadrants.add(KBBoardManager.boardManagerSingleton.getQuadrant(Integer.parseInt(index)));
		}
		board = KBBoardManager.getBoard(quadrants);
	}

	/** A player whose client knows only its ID, as KBScoring needs one. */
	static KBPlayer player(int id) {
		IClient client = (IClient) Proxy.newProxyInstance(IClient.class.getClassLoader(), new Class<?>[] { IClient.class },
				(proxy, method, args) -> method.getName().equals("getID") ? id : null);
		return new KBPlayer(client, PlayerColor.RED);
	}

	/** The values in the attribute of a line: "[X] <[1;2],[3;4]>" gives 1, 2, 3, 4. */
	static String[] parts(String line) {
		return line.substring(line.indexOf('<') + 1, line.lastIndexOf('>')).replaceAll("[\\[\\]{}]", "").split("[;,]");
	}

	/** The client ID of a client, from ?whoami. */
	static int id(LineClient client) throws InterruptedException {
		return Integer.parseInt(client.id());
	}

	/** Reads lines until one contains one of the texts and returns it. */
	static String until(LineClient client, String... texts) throws InterruptedException {
		for (;;) {
			String line = client.expect("");
			for (String text : texts) {
				if (line.contains(text)) {
					return line;
				}
			}
		}
	}

	KBPlayer p(int id) {
		return players.computeIfAbsent(id, KBMirror::player);
	}

	int settlementsLeft(int id) {
		return KBPlayer.DEFAULT_INITIAL_NUMBER_OF_SETTLEMENTS - board.getFieldsOccupiedByPlayer(p(id)).size();
	}

	/** Takes the news of a line into the mirror. */
	String apply(String line) {
		if (line.contains("[SETTLEMENT_PLACED]") || line.contains("[TOKEN_RECEIVED]")) {
			String[] a = parts(line);
			int id = Integer.parseInt(a[0]);
			if (a.length == 4) {
				tokens.computeIfAbsent(id, k -> new ArrayList<>()).add(KBTokenType.valueOf(a[1]));
			} else {
				board.occupyField(Integer.parseInt(a[1]), Integer.parseInt(a[2]), p(id));
			}
		} else if (line.contains("[SETTLEMENT_REMOVED]")) {
			board.unoccupyField(Integer.parseInt(parts(line)[1]), Integer.parseInt(parts(line)[2]));
		} else if (line.contains("[TERRAIN_TYPE_OF_TURN]")) {
			terrain = KBTerrainType.valueOf(parts(line)[0]);
		}
		return line;
	}

	Collection<KBIField> free(KBTerrainType type) {
		return KBBoard.getFreeFields(board.getFieldsOfType(type));
	}

	/** The candidates next to a settlement of the player, or all of them if none is. */
	List<KBIField> legal(int id, Collection<KBIField> candidates) {
		Collection<KBIField> near = KBBoard.intersect(candidates, board.getFieldsAdjacentToPlayer(p(id), null));
		return new ArrayList<>(near.isEmpty() ? candidates : near);
	}

	/** Waits for the client's turn and reads its terrain; false with the scores kept once the game is over. */
	boolean awaitTurn(LineClient client, int id) throws InterruptedException {
		String line = until(client, "[TURN_START] <" + id + ">", "[SCORES]");
		if (line.contains("[SCORES]")) {
			scores = line;
			return false;
		}
		apply(until(client, "[TERRAIN_TYPE_OF_TURN]"));
		return true;
	}

	/** Places the rest of the basic settlements, uses each token the mirror knows of, ends the turn. */
	void playTurn(LineClient client, int id, int placed) throws InterruptedException {
		for (int i = placed; i < 3 && settlementsLeft(id) > 0; i++) {
			act(client, id, "place [", legal(id, free(terrain)));
		}
		for (KBTokenType token : List.copyOf(tokens.getOrDefault(id, List.of()))) {
			List<KBIField> targets = legal(id, switch (token) {
			case ORACLE -> free(terrain);
			case FARM -> free(KBTerrainType.GRAS);
			case OASIS -> free(KBTerrainType.DESERT);
			case TOWER -> board.getBoundaryFields(true, true);
			default -> List.of();
			});
			if (!targets.isEmpty() && settlementsLeft(id) > 0) {
				act(client, id, token.name().toLowerCase() + " [", targets);
				tokenActions++;
			}
		}
		client.send("end turn");
	}

	/**
	 * Sends the action (e.g. "place [") completed with one of the fields, preferring one next to a
	 * special place the player has no settlement at yet, and takes in what follows up to the reply
	 * to a ?turns sent after it.
	 */
	KBIField act(LineClient client, int id, String action, List<KBIField> fields) throws InterruptedException {
		KBIField target = fields.get(0);
		search: for (KBIField field : fields) {
			for (KBIField place : board.getFieldsAdjacentToPosition(field.getRow(), field.getColumn())) {
				if (place.providesActionToken() && !KBBoard.playerHasSettlementOnAnyOfThisFields(p(id),
						board.getFieldsAdjacentToPosition(place.getRow(), place.getColumn()))) {
					target = field;
					break search;
				}
			}
		}
		client.send(action + target.getRow() + ";" + target.getColumn() + "]");
		client.send("?turns");
		for (String line; !(line = apply(client.expect(""))).contains("(?turns)");) {
			assertFalse(line.contains("[ERROR_MESSAGE]"), action + " on " + target + ": " + line);
		}
		assertSame(p(id), target.getOccupant(), action + " on " + target);
		return target;
	}
}
