/*
 * Turns a host request into a running Kingdom Builder game controller. hostGame reads the name,
 * description and player limit from the message and builds a board from the four quadrant indices
 * in the board tuple, or a random board if it can't. It rejects the request when the board cannot
 * hold every player's starting settlements. Only an accepted board reaches createKBGame, and
 * optional time and turn limits are set on the finished controller afterwards.
 */
package gameserver.game.KB;

import gameserver.core.AbstractGameFactory;
import gameserver.game.KB.messages.KBErrorMessageContent;
import gameserver.game.KB.messages.KBMessageFactory;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IClientMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.MessageInformationUtils;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.modules.IModule;

import java.util.Optional;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

public class KBGameFactory extends AbstractGameFactory {

	/**
	 * Host a new Kingdom Builder game
	 */
	public static IGameController hostGame(IModule module, IClient client, IClientMessage msg, IMessageSender outChannel) {
		String name = MessageInformationUtils.extractPrimitiveField(msg, PrimitiveMessageAttribute.GAME_NAME);
		String description = MessageInformationUtils.extractPrimitiveField(msg, PrimitiveMessageAttribute.GAME_DESCRIPTION);
		int playerLimit = MessageInformationUtils.extractPrimitiveField(msg, PrimitiveMessageAttribute.PLAYER_LIMIT);
		// A value of -1 marks an absent limit; only values above zero are applied later, so a zero
		// or negative limit from the client is ignored too.
		int timeLimit = -1;
		int turnLimit = -1;
		int gameIndex = getIndexForNextGame();
		FSStaticLog.log(3, "KBGameFactory", "Trying to host a 'Kingdom Builder' game with ID " + gameIndex + " for "
				+ playerLimit + " players.");
		KBBoard board;
		Vector<KBQuadrant> quadrants = new Vector<>();
		Optional<IMessageInformation> quadrantsWrapper = msg.getFirstAttribute(KBTupleMessageAttribute.BOARD_TUPLE);
		if (quadrantsWrapper.isPresent()) {
			MessageInformationTuple quadrantsUnwrapped = (MessageInformationTuple) quadrantsWrapper.get();
			// Only the first four tuple components are read, and each must hold an Integer or the
			// casts throw. An index outside 0 to getNumberOfQuadrants()-1 is logged and skipped,
			// so with five quadrants loaded an index of 5 leaves three entries.
			for(int i = 0; i < 4; i++){
				int indexOfQuadrant = (Integer) ((MessageInformationPrimitive)quadrantsUnwrapped.getComponent(i)).getValue();
				if (indexOfQuadrant < 0 || indexOfQuadrant >= KBBoardManager.boardManagerSingleton.getNumberOfQuadrants()) {
					FSStaticLog.err(2, "KBGameFactory", "Invalid quadrant index " + indexOfQuadrant + "!");
					continue;
				}
				quadrants.add(KBBoardManager.boardManagerSingleton.getQuadrant(indexOfQuadrant));
			}
		}
		// The requested board is used only when all four indices were valid. A missing tuple or
		// any skipped index leaves fewer than four, and the game falls back to a random board
		// drawn from all loaded quadrants.
		if(quadrants.size() == 4) {
			board = KBBoardManager.getBoard(quadrants);
		} else {
			if(quadrants.size() > 4) {
				FSStaticLog.err(2, "KBGameFactory", "Invalid number of quadrants given, game will be created with a random board.");
			}
			board = KBBoardManager.getRandomBoard(KBBoardManager.boardManagerSingleton.getQuadrants());
		}
		// check if enough settlements can be placed on the board
		int requiredNumberOfSettlements = playerLimit*KBPlayer.DEFAULT_INITIAL_NUMBER_OF_SETTLEMENTS;
		// Each player starts with DEFAULT_INITIAL_NUMBER_OF_SETTLEMENTS (40), so three players
		// need 3 * 40 = 120 regular fields.
		if(!board.hasEnoughRegularFields(requiredNumberOfSettlements)) {
			FSStaticLog.err(2, 
							"KBGameFactory",
							String.format("Rejecting board: Not enough regular fields to place enough settlements for %d players.",
										  playerLimit));
			client.sendToClient(KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.BOARD_REJECTED,String.format("Rejecting board: Not enough regular fields to place enough settlements for %d players.", playerLimit)));
			// The client has already received a BOARD_REJECTED error; null tells the caller that
			// no game was created.
			return null;
		}
		// The limits are read after creation, so they are set on the controller rather than passed
		// to it.
		IGameController game = createKBGame(module, client, gameIndex, playerLimit, name, description, outChannel, board);
		// fetch time and turn limit (if it was given)
		if(msg.hasAttribute(PrimitiveMessageAttribute.TIME_LIMIT)){
			timeLimit = MessageInformationUtils.extractPrimitiveField(msg, PrimitiveMessageAttribute.TIME_LIMIT);
		}
		if(msg.hasAttribute(PrimitiveMessageAttribute.TURN_LIMIT)){
			turnLimit = MessageInformationUtils.extractPrimitiveField(msg, PrimitiveMessageAttribute.TURN_LIMIT);
		}
		// set time and turn limit (if given)
		if(timeLimit > 0){
			game.setTurnTimeLimit(timeLimit);
		}
		if(turnLimit > 0){
			game.setTurnLimit(turnLimit);
		}
		FSStaticLog.log(3, "KBGameFactory", "game hosted\n" + game.getStringRepresentation());
		return game;
	}

	/**
	 * Sets up a new KBGame.
	 */
	public static IGameController createKBGame(IModule module, IClient creator, int gameID, int playerLimit, String name,
	                                            String description, IMessageSender outChannel, KBBoard board) {
		// The controller constructor takes name and description before playerLimit, unlike this
		// method's parameter order.
		return new KBGameController(module, creator, gameID, name, description, playerLimit, outChannel, board);
	}
}
