package gameserver.game.KB.AI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.game.KB.KBBoard;
import gameserver.game.KB.KBBoardManager;
import gameserver.game.KB.KBTerrainType;
import gameserver.game.KB.gui.KBBoardPanel;
import gameserver.game.KB.messages.KBMessageFactory;
import gameserver.spec.client.IActiveClient;
import gameserver.spec.messages.IGameMessage;
import gameserver.spec.messages.IMessageClientToServer;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Job 16: the KB AI, fed the game messages as its client parses them, answers its turn with moves
 * and "end turn" through its client. Opens the board window, so it needs a display (xvfb-run).
 */
public class KBAiTest {

	private static final KBBoard BOARD = KBBoardManager
			.getBoard(List.of(0, 1, 2, 3).stream().map(KBBoardManager.boardManagerSingleton::getQuadrant).toList());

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
		assertTurnPlacedOn(KBTerrainType.GRAS);
	}

	@Test
	void secondTurnStartedBeforeItsTerrainCardPlaysThatCard() throws Exception {
		KBAi ai = new KBAi(client, 1, 0, 2, List.of(0, 1, 2, 3), 2000);
		feed(ai, "[GAME_MESSAGE] [WIN_CONDITION] <[LORDS;ANCHORITE;KNIGHT]>", "[GAME_MESSAGE] [YOUR_TERRAIN_CARD] <GRAS>",
				"[GAME_MESSAGE] [TURN_START] <1>");
		assertTurnPlacedOn(KBTerrainType.GRAS);
		feed(ai, "[GAME_MESSAGE] [TURN_START] <1>", "[GAME_MESSAGE] [YOUR_TERRAIN_CARD] <FLOWER>",
				"[GAME_MESSAGE] [TERRAIN_TYPE_OF_TURN] <FLOWER>");
		assertTurnPlacedOn(KBTerrainType.FLOWER);
	}

	@Test
	void endsItsTurnInTimeWithManyTokens() throws Exception {
		KBAi ai = new KBAi(client, 1, 0, 2, List.of(0, 1, 2, 3), 1000);
		feed(ai, "[GAME_MESSAGE] [WIN_CONDITION] <[LORDS;ANCHORITE;KNIGHT]>", "[GAME_MESSAGE] [YOUR_TERRAIN_CARD] <GRAS>");
		for (String token : List.of("FARM", "OASIS", "ORACLE", "TOWER", "TAVERN", "FARM", "OASIS")) {
			feed(ai, "[GAME_MESSAGE] [TOKEN_RECEIVED] <[1;" + token + ";0;0]>");
		}
		// the whole search over the 8! orders of the basic turn and the tokens takes far longer than 10 s
		Thread turn = new Thread(() -> feed(ai, "[GAME_MESSAGE] [TURN_START] <1>"));
		turn.setDaemon(true);
		turn.start();
		long end = System.currentTimeMillis() + 10000;
		String line;
		while ((line = sent.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null && !line.equals("end turn")) {
		}
		assertEquals("end turn", line);
	}

	@Test
	void boardWindowShowsTheFieldUnderTheMouse() {
		// the first panel is painted 50 pixels below its window's origin, as under a tool bar
		int[] offsets = { 50, 0 };
		int[][] pixels = new int[2][];
		for (int i = 0; i < 2; i++) {
			KBBoardPanel panel = new KBBoardPanel(BOARD);
			panel.setSize(800, 600);
			Graphics2D window = new BufferedImage(800, 650, BufferedImage.TYPE_INT_RGB).createGraphics();
			window.translate(0, offsets[i]);
			panel.paintComponent(window);
			// the panel's center shows the center of field 0 0
			panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 400, 300, 0, false));
			BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
			panel.paintComponent(image.createGraphics());
			pixels[i] = image.getRGB(0, 0, 800, 600, null, 0, 800);
		}
		assertArrayEquals(pixels[1], pixels[0], "the label names the field under the mouse");
	}

	/** Takes three placements on fields of the terrain and "end turn" from what the AI sent. */
	private void assertTurnPlacedOn(KBTerrainType terrain) throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			String place = sent.poll(10, TimeUnit.SECONDS);
			assertTrue(place != null && place.matches("place \\[\\d+;\\d+\\]"), place);
			String[] field = place.replaceAll("\\D+", " ").trim().split(" ");
			assertEquals(terrain, BOARD.getField(Integer.parseInt(field[0]), Integer.parseInt(field[1])).getTerrainType(), place);
		}
		assertEquals("end turn", sent.poll(10, TimeUnit.SECONDS));
	}

	private static void feed(KBAi ai, String... lines) {
		for (String line : lines) {
			ai.handleMessage((IGameMessage) KBMessageFactory.getInstance().getServerMessageFromString(line));
		}
	}
}
