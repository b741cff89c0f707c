/*
 * Connects to a game server as a Kingdom Builder AI player over a plain socket, after opening a
 * log window and starting a broadcast listener thread. The main loop parses each server line
 * through a combined factory and answers each login step in turn: on welcome it loads the
 * kingdom_builder namespace, on namespace loaded it joins the game, and on game welcome it asks
 * for the board. The board reply creates the KBAi. Game messages that arrive earlier are held in a
 * list and handed to the AI once it reports ready.
 */
import gameserver.game.KB.AI.KBAi;
import gameserver.game.KB.messages.KBMessageFactory;
import gameserver.game.KB.messages.KBReplyContent;
import gameserver.messages.implementation.MessageFactory;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.network.MulticastClient;
import gameserver.spec.client.IActiveClient;
import gameserver.spec.messages.IGameMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.ServerMessageContent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import net.fs.logger.FSStaticLog;
import net.fs.logger.gui.FSLogPanel;

/**
 * A KB AI player with a log window and a broadcast listener. Joins the 2-player game GAME on HOST PORT:
 * java -Dgameserver.broadcast.address=127.0.0.1 -cp gameserver-v1.3.2-complete.jar AiClient.java HOST PORT GAME
 */
public class AiClient {

	public static void main(String[] args) throws Exception {
		FSStaticLog.setVerbosityLevel(10); // the MulticastClient logs what it hears at level 10
		FSLogPanel logPanel = new FSLogPanel(FSStaticLog.log);
		FSStaticLog.addLogListener(logPanel);
		JFrame logFrame = new JFrame("Log");
		logFrame.add(logPanel);
		logFrame.setSize(800, 600);
		logFrame.setVisible(true);
		// The listener reads the broadcast address from a system property, defaulting to a
		// multicast group on port 6667. It runs on its own thread so it never blocks the socket
		// loop below.
		new Thread(new MulticastClient(System.getProperty("gameserver.broadcast.address", "224.0.10.0"), 6667)).start();

		Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		// The client only writes outgoing messages to the socket as protocol text. Incoming lines
		// are read by the loop below, not through handle, so handle and shutDown do nothing.
		IActiveClient client = new IActiveClient() {
			public void sendToServer(IMessageClientToServer msg) {
				out.println(msg.getProtocolRepresentation());
			}
			public void handle(String line) {}
			public void shutDown() {}
		};
		// Registration order sets parse priority, so server messages are tried before KB messages.
		MessageFactory factories = new MessageFactory();
		factories.registerFactory(ServerMessageFactory.getSingleton());
		factories.registerFactory(KBMessageFactory.getInstance());
		out.println("iam KBAi"); // each next line waits for the answer to the last: the server reads a line in the namespaces loaded by then

		int myID = -1;
		KBAi ai = null;
		List<IGameMessage> gameMessages = new ArrayList<>(); // the game may start before ?board is answered
		for (String line; (line = in.readLine()) != null;) {
			// A line that no registered factory recognizes parses to null and is skipped.
			IMessage msg = factories.getServerMessageFromString(line);
			if (msg == null) {
				continue;
			}
			if (msg.getContent() == ServerMessageContent.WELCOME_TO_SERVER) {
				// The ID from the welcome message is kept so the AI knows which player it is.
				myID = (Integer) ((MessageInformationPrimitive<?>) msg.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID).get()).getValue();
				out.println("load kingdom_builder");
			} else if (msg.getContent() == ServerMessageContent.NAMESPACE_LOADED) {
				// args[2] goes out as-is here, but the board reply parses it with
				// Integer.parseInt, so it must be a whole number.
				out.println("join " + args[2]);
			} else if (msg.getContent() == ServerMessageContent.WELCOME_TO_GAME) {
				out.println("?board");
			} else if (msg.getContent() == KBReplyContent.BOARD_REPLY) {
				List<Integer> quadrants = new ArrayList<>();
				// The board reply carries a tuple of quadrant numbers, which are copied in order
				// into a list.
				for (IMessageInformation quadrant : ((MessageInformationTuple) msg.getAttribute()).getTuple()) {
					quadrants.add((Integer) ((MessageInformationPrimitive<?>) quadrant).getValue());
				}
				// The AI gets the client for sending its moves, its own ID, the game ID, two
				// players and the quadrants.
				ai = new KBAi(client, myID, Integer.parseInt(args[2]), 2, quadrants, -1);
			} else if (msg instanceof IGameMessage) {
				gameMessages.add((IGameMessage) msg);
			}
			// This runs after every line, so the buffer is drained in arrival order once the AI is
			// ready. Each later game message is passed on as soon as it is added.
			if (ai != null && ai.readyToHandleMessages()) {
				gameMessages.forEach(ai::handleMessage);
				gameMessages.clear();
			}
		}
		// readLine returns null when the server closes the connection. Exiting then also ends the
		// log window and the broadcast thread.
		System.exit(0);
	}
}
