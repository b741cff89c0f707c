package gameserver.game.KB.AI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.game.KB.KBBoard;
import gameserver.game.KB.KBBoardManager;
import gameserver.game.KB.KBTerrainType;
import gameserver.game.KB.messages.KBMessageFactory;
import gameserver.spec.client.IActiveClient;
import gameserver.spec.messages.IGameMessage;
import gameserver.spec.messages.IMessageClientToServer;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Job 16: the KB AI, fed the game messages as its client parses them, answers its turn with moves
 * and "end turn" through its client. Opens the board window, so it needs a display (xvfb-run).
 */
public class KBAiTest {

	private final LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<>();

	private final IActiveClient client = new IActiveClient() {
		@Override
		public void sendToServer(IMessageClientToServer msg) {
			sent.add(msg.getProtocolRepresentation());
		}

		@Override
		public void handle(String line) {
		}

		@Override
		public void shutDown() {
		}
	};

	@Test
	void playsItsTurnAfterManyTurnStarts() throws Exception {
		List<Integer> quadrants = List.of(0, 1, 2, 3);
		KBAi ai = new KBAi(client, 1, 0, 2, quadrants, 2000);
		assertTrue(ai.readyToHandleMessages());
		feed(ai, "[GAME_MESSAGE] [WIN_CONDITION] <[LORDS;ANCHORITE;KNIGHT]>",
				"[GAME_MESSAGE] [YOUR_TERRAIN_CARD] <GRAS>");
		// seven turn starts of the other player use up the player colors, the eighth is the AI's own
		for (int turn = 0; turn < 7; turn++) {
			feed(ai, "[GAME_MESSAGE] [TURN_START] <2>");
		}
		feed(ai, "[GAME_MESSAGE] [TURN_START] <1>", "[GAME_MESSAGE] [TERRAIN_TYPE_OF_TURN] <GRAS>");

		KBBoard board = KBBoardManager.getBoard(quadrants.stream().map(KBBoardManager.boardManagerSingleton::getQuadrant).toList());
		for (int i = 0; i < 3; i++) {
			String place = sent.poll(10, TimeUnit.SECONDS);
			assertTrue(place != null && place.matches("place \\[\\d+;\\d+\\]"), place);
			String[] field = place.replaceAll("\\D+", " ").trim().split(" ");
			assertEquals(KBTerrainType.GRAS, board.getField(Integer.parseInt(field[0]), Integer.parseInt(field[1])).getTerrainType(), place);
		}
		assertEquals("end turn", sent.poll(10, TimeUnit.SECONDS));
	}

	private static void feed(KBAi ai, String... lines) {
		for (String line : lines) {
			ai.handleMessage((IGameMessage) KBMessageFactory.getInstance().getServerMessageFromString(line));
		}
	}
}
