package gameserver.game.KB.messages;

import gameserver.game.KB.KBBoard;
import gameserver.game.KB.KBGameController;
import gameserver.game.KB.KBGameState;
import gameserver.game.KB.KBPlayer;
import gameserver.game.KB.KBQuadrant;
import gameserver.game.KB.KBTokenType;
import gameserver.game.KB.messages.attributes.KBListMessageAttribute;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.messages.AbstractMessageFactory;
import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

import java.util.Vector;

/**
 * This class is the message factory for the KBGame, from which all messages
 * (either receiving from the clients or to be send to them) can be extracted.
 */
public class KBMessageFactory extends AbstractMessageFactory {

	/**
	 * the singleton itself is kept in this field.
	 */
	private static final KBMessageFactory factory						= new KBMessageFactory();

	/**
	 * the setup of the factory is only done once.
	 */
	private KBMessageFactory() {
		// These no-argument instances only serve as templates. Real messages are built through
		// their getInstance methods, for example KBPlayerMessage.getInstance.
		this.messagesFromServer.add(new KBErrorMessage());
		this.messagesFromServer.add(new KBGameMessage());
		this.messagesFromServer.add(new KBServerMessage());
		this.messagesFromServer.add(new KBReplyMessage());

		this.messagesFromClient.add(new KBQuadrantRequestMessage());
		this.messagesFromClient.add(new KBClientMessage());
		this.messagesFromClient.add(new KBGameRequestMessage());
		this.messagesFromClient.add(new KBPlayerMessage());
	}

	/**
	 * returns the instance of this singleton.
	 * 
	 * @return the singleton
	 */
	public static KBMessageFactory getInstance() {
		// The field is initialised when the class loads, so every caller gets the same instance
		// without any lazy-creation race.
		return KBMessageFactory.factory;
	}

	// ############################################################
	// ################use-specific-methods########################
	// ############################################################

	/**
	 * constructs a new {@link KBServerMessage} WITHOUT an attribute.
	 * 
	 * <pre>
	 * pre    : The content-type must be correct (no errors).
	 * post   : An instance of KBServerMessage has been returned for the given content.
	 * 
	 * throws NullPointerException     : if the argument is null
	 * throws IllegalArgumentException : if the content is to add parameters, use the other method.
	 * </pre>
	 * 
	 * @param content
	 *            the content of the message
	 * @return the new message
	 */
	public static KBServerMessage getNewServerMessage(KBServerMessageContent content) {
		// The static helpers below only forward to constructors. They never touch the lists filled
		// in the private constructor.
		return new KBServerMessage(content);
	}

	/**
	 * constructs a new {@link KBServerMessage} WITH an attribute.
	 * 
	 * <pre>
	 * pre    : The content-type must be correct (no errors).
	 * post   : An instance of KBServerMessage has been returned for the given content.
	 * 
	 * throws NullPointerException     : if the arguments is null
	 * throws IllegalArgumentException : if the content is NOT to add parameters, use the other method.
	 * </pre>
	 * 
	 * @param content
	 *            the content of the message
	 * @param attribute
	 *            the attribute of the message
	 * @return the new message
	 */
	public static KBServerMessage getNewServerMessage(KBServerMessageContent content,
			IMessageInformation attribute) {
		return new KBServerMessage(content, attribute);
	}

	/**
	 * constructs a new {@link KBErrorMessage} WITHOUT an attribute.
	 * 
	 * <pre>
	 * pre    : The content-type must be correct (no errors).
	 * post   : An instance of KBErrorMessage has been returned for the given content.
	 * 
	 * throws NullPointerException     : if the argument is null
	 * throws IllegalArgumentException : if the content is to add parameters, use the other method.
	 * </pre>
	 * 
	 * @param errorCode
	 *            the content of the message
	 * @return the new message
	 */
	public static AbstractMessageServerToClient getNewErrorMessage(KBErrorMessageContent errorCode) {
		// The return type is the server-to-client base class, so callers cannot rely on getting a
		// KBErrorMessage back.
		return new KBErrorMessage(errorCode);
	}

	/**
	 * constructs a new {@link KBErrorMessage} WITH an attribute.
	 * 
	 * <pre>
	 * pre    : The content-type must be correct (no errors).
	 * post   : An instance of KBErrorMessage has been returned for the given content.
	 * 
	 * throws NullPointerException     : if the arguments is null
	 * throws IllegalArgumentException : if the content is NOT to add parameters, use the other method.
	 * </pre>
	 * 
	 * @param errorCode
	 *            the content of the message
	 * @param errorString
	 *            the text to hint the content
	 * @return the new message
	 */
	public static AbstractMessageServerToClient getNewErrorMessage(KBErrorMessageContent errorCode, String errorString) {
		return new KBErrorMessage(errorCode, errorString);
	}

	/**
	 * constructs a new {@link KBGameMessage} WITHOUT an attribute.
	 * 
	 * <pre>
	 * pre    : The content-type must be correct (no errors).
	 * post   : An instance of KBGameMessage has been returned for the given content.
	 * 
	 * throws NullPointerException     : if the argument is null
	 * throws IllegalArgumentException : if the content is to add parameters, use the other method.
	 * </pre>
	 * 
	 * @param game
	 *            the game the message belongs to
	 * @param content
	 *            the content of the message
	 * @return the new message
	 */
	public static AbstractMessageServerToClient getGameMessage(IGameController game, KBMessageContent content) {
		return new KBGameMessage(game, content);
	}

	/**
	 * constructs a new {@link KBGameMessage} WITH an attribute.
	 * 
	 * <pre>
	 * pre    : The content-type must be correct (no errors).
	 * post   : An instance of KBGameMessage has been returned for the given content.
	 * 
	 * throws NullPointerException     : if the arguments is null
	 * throws IllegalArgumentException : if the content is NOT to add parameters, use the other method.
	 * </pre>
	 * 
	 * @param game
	 *            the game the message belongs to
	 * @param content
	 *            the content of the message
	 * @param attribute
	 *            the attribute of the message
	 * @return the new message
	 */
	public static AbstractMessageServerToClient getGameMessage(IGameController game, KBMessageContent content,
			IMessageInformation attribute) {
		return new KBGameMessage(game, content, attribute);
	}

	// ############################################################
	// ################attribute-specific-methods##################
	// ############################################################

	/**
	 * Converts a {@link KBGameState} into an attribute for an
	 * {@link AbstractMessageServerToClient}.
	 * 
	 * <pre>
	 * pre    : arguments must not be null
	 * post   : the return value is a tuple representing the KBGameState, and the time and turn limit of the KBGameController
	 * </pre>
	 * 
	 * @param gameState
	 *            the state to query
	 * @param controller
	 *            the controller for the timeLimit and turnLimit of the {@link IGameController}
	 * @return the attribute
	 */
	public static IMessageInformation getGameAttribute(KBGameState gameState, KBGameController controller) {
		// Components 0 to 9 fix the layout of KBGAME_TUPLE. Moving or renumbering one puts its
		// value into a different slot for whoever reads the tuple.
		MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.KBGAME_TUPLE);

		// getCreator() must not return null here, or getID() throws a NullPointerException while
		// the tuple is being built.
		result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID,
				gameState.getCreator().getID()));

		// The game type is a fixed string, not taken from the game state.
		result.setComponent(1, new MessageInformationPrimitive<String>(PrimitiveMessageAttribute.GAME_TYPE,
				"kingdom_builder:KB"));

		result.setComponent(2, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.GAME_ID,
				gameState.getGameID()));

		result.setComponent(3, new MessageInformationPrimitive<String>(PrimitiveMessageAttribute.GAME_NAME,
				gameState.getName()));

		result.setComponent(4, new MessageInformationPrimitive<String>(PrimitiveMessageAttribute.GAME_DESCRIPTION,
				gameState.getDescription()));

		result.setComponent(5, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.PLAYER_LIMIT,
				gameState.getPlayerLimit()));

		result.setComponent(6, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.NUMBER_PLAYERS_JOINED,
				gameState.getNumberOfPlayersJoined()));

		// Time and turn limit come from the controller, not from gameState. That is why both
		// arguments are required.
		result.setComponent(7, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TIME_LIMIT,
				controller.getTimeLimit()));

		result.setComponent(8, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TURN_LIMIT,
				controller.getTurnLimit()));

		// The board is nested as a tuple of its own in the last slot.
		result.setComponent(9, getBoardAttribute(gameState.getBoard()));

		return result;
	}

	/**
	 * queries the quadrants of a board (and adds them to an attribute).
	 * 
	 * <pre>
	 * pre    : argument must not be null
	 * post   : the quadrants are added an a result for the server/client
	 * </pre>
	 * 
	 * @param board
	 *            the board to be queried
	 * @return a list of quadrants as attribute
	 */
	public static IMessageInformation getBoardAttribute(KBBoard board) {
		MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.BOARD_TUPLE);

		// Slots are filled consecutively from 0 in the order getQuadrants() yields the quadrants.
		// The slot number is the position, not the quadrant index. For example, quadrants with
		// indices 3, 0 and 5 in that order land in slots 0, 1 and 2 holding 3, 0 and 5.
		int counter = 0;
		for (KBQuadrant q : board.getQuadrants()) {
			result.setComponent(counter++, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID,
					q.getIndex()));
		}

		return result;
	}

	/**
	 * returns a tuple, that can be used for listing tokens for various
	 * messages.
	 * 
	 * @param id
	 *            the client that will be informed via this message
	 * @param type
	 *            the token that is mentioned in this message
	 * @return the attribute (tuple)
	 */
	public static IMessageInformation getTokenUsageAttribute(int id, KBTokenType type) {
		// This tuple has no position. It matches KBMessageContent.TOKEN_USED.
		MessageInformationTuple tokenAttribute = new MessageInformationTuple(KBTupleMessageAttribute.TOKEN_USE_TUPLE);

		tokenAttribute.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID,
				id));

		tokenAttribute.setComponent(1, new MessageInformationPrimitive<KBTokenType>(KBMessageAttribute.TOKEN_TYPE, type));

		return tokenAttribute;
	}

	/**
	 * returns a tuple, that can be used for listing tokens for various
	 * messages.
	 * 
	 * @param id
	 *            the client that will be informed via this message
	 * @param type
	 *            the token that is mentioned in this message
	 * @param row
	 *            the row of the target
	 * @param column
	 *            the column of the target
	 * @return the attribute (tuple)
	 */
	public static IMessageInformation getTokenAttribute(int id, KBTokenType type, int row, int column) {

		// Slot order is client ID, token type, row, column. This matches TOKEN_RECEIVED and
		// TOKEN_LOST.
		MessageInformationTuple tokenAttribute = new MessageInformationTuple(KBTupleMessageAttribute.TOKEN_TUPLE);

		tokenAttribute.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID,
				id));

		tokenAttribute.setComponent(1, new MessageInformationPrimitive<KBTokenType>(KBMessageAttribute.TOKEN_TYPE, type));

		tokenAttribute.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW, row));

		tokenAttribute.setComponent(3, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN, column));

		return tokenAttribute;
	}

	/**
	 * converts a list of winners into a list of their client IDs
	 * 
	 * @param winner
	 *            the winners
	 * @return return the list
	 */
	public static IMessageInformation getClientIDListAttribute(Vector<KBPlayer> winner) {
		// IDs keep the iteration order of the vector. An empty vector yields an empty list; a null
		// vector throws a NullPointerException in the loop.
		MessageInformationList clientList = new MessageInformationList(ListMessageAttribute.CLIENT_ID_LIST);

		for (KBPlayer player : winner) {
			clientList.add(new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID, player.getID()));
		}

		return clientList;
	}

	/**
	 * merges an array of players with an array of scores into a list (
	 * {@link KBListMessageAttribute#CLIENT_SCORE_TUPLE_LIST}) of tuples (
	 * {@link KBTupleMessageAttribute#CLIENT_SCORE_TUPLE}) that contain ID and
	 * score.
	 * 
	 * @param players
	 *            the players for the IDs
	 * @param score
	 *            the score of the player
	 * @return the attribute (list)
	 */
	public static IMessageInformation getScoresAttribute(KBPlayer[] players, int[] score) {
		MessageInformationList resultScores = new MessageInformationList(
				KBListMessageAttribute.CLIENT_SCORE_TUPLE_LIST);

		// Entries are paired by index and the loop runs over score.length. players must have at
		// least that many entries or an ArrayIndexOutOfBoundsException is thrown. Extra players
		// are silently left out. For example, players with IDs 4 and 7 and scores {12, 9} give
		// [(4, 12), (7, 9)].
		for (int s = 0; s < score.length; s++) {
			MessageInformationTuple scoreCurrent = new MessageInformationTuple(
					KBTupleMessageAttribute.CLIENT_SCORE_TUPLE);

			scoreCurrent.setComponent(0, new MessageInformationPrimitive<Integer>(
					PrimitiveMessageAttribute.CLIENT_ID, players[s].getID()));

			scoreCurrent.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.SCORE, score[s]));

			resultScores.add(scoreCurrent);
		}

		return resultScores;
	}

	/**
	 * get a tuple of {@link PrimitiveMessageAttribute#CLIENT_ID},
	 * {@link KBMessageAttribute#ROW} and {@link KBMessageAttribute#COLUMN}
	 * 
	 * @param id
	 *            the id of the player
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 * @return the tuple
	 */
	public static IMessageInformation getPlacementAttribute(int id, int row, int column) {
		// Slot order is client ID, row, column. This matches SETTLEMENT_PLACED and
		// SETTLEMENT_REMOVED.
		MessageInformationTuple placementAttribute = new MessageInformationTuple(KBTupleMessageAttribute.PLACEMENT_TUPLE);

		placementAttribute.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID,
				id));

		placementAttribute.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW, row));

		placementAttribute.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN, column));

		return placementAttribute;
	}

}
