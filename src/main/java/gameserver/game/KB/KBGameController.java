package gameserver.game.KB;

import gameserver.core.AbstractGameController;
import gameserver.core.CardDeck;
import gameserver.game.KB.messages.KBErrorMessageContent;
import gameserver.game.KB.messages.KBGameRequestContent;
import gameserver.game.KB.messages.KBGameRequestMessage;
import gameserver.game.KB.messages.KBMessageContent;
import gameserver.game.KB.messages.KBMessageFactory;
import gameserver.game.KB.messages.KBPlayerContent;
import gameserver.game.KB.messages.KBPlayerMessage;
import gameserver.game.KB.messages.KBReplyContent;
import gameserver.game.KB.messages.KBReplyMessage;
import gameserver.game.KB.messages.attributes.KBListMessageAttribute;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.messages.implementation.ErrorMessage;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameState;
import gameserver.spec.game.IPlayer;
import gameserver.spec.game.PlayerColor;
import gameserver.spec.messages.IGameRequestMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.IPlayerMessage;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.attributes.TupleMessageAttribute;
import gameserver.spec.messages.content.ErrorMessageContent;
import gameserver.spec.modules.IModule;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

import org.json.simple.JSONObject;

/**
 * This class handles messages from the players that are currently in an open
 * game and is responsible for creating the proper game messages to the
 * reception of which the client reacts.<br>
 * Each such {@link KBGameController} has its own {@link KBGameState} instance,
 * which stores most of the required game information such as the players, the
 * {@link KBBoard} or the currently active player.
 *
 */
public class KBGameController extends AbstractGameController {

	/**
	 * The game-type of this controller.
	 */
	public static final String GAME_TYPE_STRING = "kingdom_builder";

	/**
	 * This {@link KBGameController}'s game-state containing players, win
	 * conditions, the board, cards, etc.
	 */
	private final KBGameState gameState;

	/**
	 * Each action token whose providing field is no longer adjacent to a
	 * settlement of the current player after a settlement was moved away is added
	 * to this vector. If a settlement is placed next to that field again during
	 * the same turn, the token is kept; all tokens still in this vector at the end
	 * of the turn are lost.
	 */
	private final Vector<KBActionToken> lostTokensInThisRound;

	/**
	 * The KB game controller requires a KB board, which is passed to it by its
	 * module, the creator of the corresponding game request message that initiated
	 * the creation of the game controller, a game ID, the name and description
	 * given by this client, the number of players that the client said have to play
	 * this game, and of course, the most central attribute, the message sender,
	 * which enables the sending of messages to all currently participating players
	 * that are characterized by their {@link IClient} instance.<br>
	 * All this information is required for the {@link KBGameState}
	 *
	 * @param module        a reference to the KB module host
	 * @param creator       the creator of this game instance
	 * @param id            this game's ID
	 * @param name          this game's name
	 * @param description   this game's description
	 * @param playerLimit   the number of players of this game
	 * @param messageSender the sender of messages that {@link KBGameController}
	 *                      sends so that they are sent to the proper
	 *                      {@link IClient} instances.
	 * @param board         the game board that will be used in this game.
	 */
	public KBGameController(IModule module, IClient creator, int id, String name, String description, int playerLimit,
			IMessageSender messageSender, KBBoard board) {
		super(GAME_TYPE_STRING, module, messageSender);

		// Each game gets its own standard terrain and winning condition decks; startGame shuffles
		// them.
		this.gameState = new KBGameState(creator, id, playerLimit, name, description, board,
				KBTerrainCard.getStandardDeck(), KBWinningConditionCard.getStandardDeck());

		this.lostTokensInThisRound = new Vector<>();
	}

	/**
	 * Creates a new {@link KBPlayer} for the client, whose color depends on the
	 * number of players that have joined so far, and adds it to the game.
	 *
	 * @see AbstractGameController#addClientToGame(IClient)
	 */
	@Override
	public IPlayer addClientToGame(IClient client) {
		client.setGame(this);

		// Colors follow join order; the seventh and every later player all get ORANGE.
		PlayerColor playerColor = switch (gameState.getNumberOfPlayersJoined()) {
		case 0 -> PlayerColor.RED;
		case 1 -> PlayerColor.BLUE;
		case 2 -> PlayerColor.BLACK;
		case 3 -> PlayerColor.WHITE;
		case 4 -> PlayerColor.YELLOW;
		case 5 -> PlayerColor.GREEN;
		default -> PlayerColor.ORANGE;
		};

		// create the KBPlayer instance corresponding to the KBClient
		KBPlayer newPlayer = new KBPlayer(client, playerColor);
		// Clears any zombie mark the client may carry; otherwise startNextTurn would skip his
		// turns at once.
		client.setZombie(false);
		gameState.addPlayer(newPlayer);

		return newPlayer;
	}

	/**
	 * Shuffles the decks, draws three winning conditions and announces them, hands
	 * every player a first terrain card and starts the first turn.
	 */
	@Override
	protected void startGame() {
		// Player messages are discarded in this state, so nobody can act until startNextTurn sets
		// BASIC_TURN_NOT_MADE.
		gameState.setState(KBGameStatus.GAME_DURING_INITIALIZATION);

		// send announcement of game start to all clients
		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.INIT_START));

		gameState.getTerrainCardDeck().shuffle();
		gameState.getWinningConditionCardDeck().shuffle();

		// Exactly three are drawn, which getWinningConditionsAttribute requires; any other count
		// makes it throw.
		for (int i = 0; i < 3; i++) {
			KBWinningConditionCard condition = gameState.getWinningConditionCardDeck()
					.getTopCard();
			gameState.addWinningCondition(condition.getCondition());
		}

		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.WIN_CONDITION,
				getWinningConditionsAttribute(gameState.getWinningConditions())));

		for (KBPlayer player : gameState.getPlayers()) {
			// every player draws the terrain card for his first turn
			KBTerrainCard firstTerrainCard = drawNewTerrainCard();
			assert firstTerrainCard != null;

			player.setTerrainTypeOfTurn(firstTerrainCard.getTerrainType());
			// inform that client of what terrain type he has to occupy for his turn
			sendMessage(player.getClient(),
					KBMessageFactory.getGameMessage(this, KBMessageContent.YOUR_TERRAIN_CARD,
							new MessageInformationPrimitive<>(KBMessageAttribute.TERRAIN_TYPE,
									firstTerrainCard.getTerrainType())));
		}

		gameState.setTurn(0);

		tellAllGameListenersThatGameStarted();

		// start first turn
		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.GAME_START));

		startNextTurn();
	}

	/**
	 * Gives a tuple containing three {@link MessageInformationPrimitive
	 * PrimitiveMessageAttributes} of type {@link KBMessageAttribute#WIN_CONDITION},
	 * each containing a {@link String} representation of the winning conditions of
	 * this {@link KBGameController}.<br>
	 *
	 * @param winningConditions the {@link Vector} of exactly three winning
	 *                          conditions that will be included in the message
	 * @return the {@link MessageInformationTuple} object.
	 */
	private IMessageInformation getWinningConditionsAttribute(Vector<KBWinningCondition> winningConditions) {
		// Exactly three conditions are required, matching the three drawn in startGame.
		if (winningConditions.size() != 3) {
			FSStaticLog.log(5, this, "Invalid number of win conditions.");
			throw new IllegalArgumentException("Invalid number of win conditions.");
		}

		MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.WIN_CONDITION_TUPLE);
		for (int i = 0; i < 3; i++) {
			result.setComponent(i, new MessageInformationPrimitive<>(KBMessageAttribute.WIN_CONDITION,
					winningConditions.get(i).toString()));
		}

		return result;
	}

	/**
	 * Draws a new terrain card. If the deck is empty, the discard pile is put back
	 * into the deck and reshuffled. The drawn card is always added to the discard
	 * pile.
	 *
	 * @return the new terrain card
	 */
	private KBTerrainCard drawNewTerrainCard() {
		CardDeck<KBTerrainCard> cardDeck = gameState.getTerrainCardDeck();
		CardDeck<KBTerrainCard> discardPile = gameState.getDiscardPile();

		KBTerrainCard newCard;

		// The drawn card goes straight onto the discard pile. A card that is still a player's
		// terrain of turn can therefore be reshuffled into the deck.
		if (!cardDeck.isEmpty()) {
			newCard = cardDeck.getTopCard();
			discardPile.addCard(newCard);
		} else {
			// The deck is rebuilt from the whole discard pile only once it is empty. Afterwards
			// the pile holds just the card drawn next.
			while (!discardPile.isEmpty()) {
				cardDeck.addCard(discardPile.getTopCard());
			}
			FSStaticLog.log(5, this, "Reshuffling deck.");
			cardDeck.shuffle();

			newCard = cardDeck.getTopCard();
			discardPile.addCard(newCard);
		}

		return newCard;
	}

	/**
	 * Moves on to the next player and tells everyone that his turn started, as
	 * well as the {@link KBTerrainType} of this turn. If no field of that terrain
	 * type is free, a new terrain card is drawn.<br>
	 * If the turn would go to the first player that ran out of settlements, the
	 * turn limit has been played, or no active players remain, the
	 * {@link #gameOver() game is over} instead.
	 */
	private void startNextTurn() {
		// The previous player's lost tokens were already settled in endTurn. The list must be
		// empty before the new player moves a settlement.
		this.lostTokensInThisRound.clear();

		// The next player is chosen before the end check, and the check compares this next player
		// with the first player who ran out of settlements.
		gameState.updateCurrentPlayer();
		KBPlayer currentPlayer = gameState.getCurrentPlayer();

		// As player ventures on on a new turn, he (re-)gains access to all his token
		// types
		gameState.getCurrentPlayer().resetActionToken();

		// the game ends once the turn comes back to the first player that ran out of
		// settlements, the turn limit has been played or nobody is left to play
		if (currentPlayer != gameState.getFirstPlayerThatRanOutOfSettlements() && numberOfActivePlayers() != 0
				&& !(hasTurnLimit() && gameState.getTurn() >= getTurnLimit())) {

			FSStaticLog.log(5, this, gameState.getStatusString());
			FSStaticLog.log(7, this, gameState.getBoard().toString());

			// The counter only advances for turns that are actually played. Because startGame sets
			// it to 0, the first turn is number 1.
			gameState.setTurn(gameState.getTurn() + 1);
			gameState.setState(KBGameStatus.BASIC_TURN_NOT_MADE);

			// send announcement of turn start and which player begins to all clients
			sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.TURN_START,
					new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID, currentPlayer.getID())));

			// Returns with BASIC_TURN_NOT_MADE already set and TURN_START already sent. The
			// terrain check below reads this type.
			if (currentPlayer.getTerrainTypeOfTurn() == null) {
				FSStaticLog.err(1, this,
						"The turn of " + currentPlayer + " started but he doesn't have a terrain card!");
				return;
			}
			// Runs before the zombie check, so the terrain type is announced, and a blocked card
			// replaced, even when the turn is skipped at once.
			checkAvailableFieldsOfTerrainType(currentPlayer, true);

			// Ending the turn calls startNextTurn again, so a run of zombie players is skipped
			// through nested calls. Each skipped player still draws a new terrain card in endTurn.
			// A zombie's client ends his turn itself in turnStarted and restarts his turn clock, so
			// further timeouts get him shut down.
			if (currentPlayer.getClient().hasBeenShutDown()) {
				// user does not react to messages anymore; early end his turn
				endTurnOfPlayer(currentPlayer);
				return;
			}
			gameState.getCurrentPlayer().getClient().turnStarted();
		} else {
			gameOver();
		}
	}

	/**
	 * Checks whether a free field of the current terrain type exists on the board.
	 * As long as there is none, new {@link KBTerrainCard terrain cards} are drawn
	 * until one of a different terrain type is found, and the player is told about
	 * it. The terrain type of the turn is announced to everyone if it changed or
	 * if the turn just started.
	 *
	 * @param currentPlayer the player whose turn it currently is, given as an
	 *                      input, as an optimization for only using the
	 *                      {@link KBGameState#getCurrentPlayer()} method once.
	 * @param startOfTurn   true if this method serves as part of initializing a new
	 *                      player's turn, false if this method is called during an
	 *                      ongoing turn.
	 */
	private void checkAvailableFieldsOfTerrainType(KBPlayer currentPlayer, boolean startOfTurn) {
		boolean newCardDrawn = false;

		// check if there are occupiable fields with respect to the turn's terrain type;
		// if that is zero, continue to draw new terrain cards until that is positive
		// again
		while (KBBoard.getFreeFields(gameState.getBoard().getFieldsOfType(currentPlayer.getTerrainTypeOfTurn()))
				.size() == 0) {

			newCardDrawn = true;
			KBTerrainCard card = drawNewTerrainCard();
			assert card != null;

			// A card of the blocked type is redrawn at once, and each rejected card still lands on
			// the discard pile. The new type may also have no free field, in which case the outer
			// loop draws again.
			while (card.getTerrainType() == currentPlayer.getTerrainTypeOfTurn()) {
				card = drawNewTerrainCard();
			}
			currentPlayer.setTerrainTypeOfTurn(card.getTerrainType());

			sendMessage(gameState.getCurrentPlayer().getClient(),
					KBMessageFactory.getGameMessage(this, KBMessageContent.YOUR_TERRAIN_CARD,
							new MessageInformationPrimitive<>(KBMessageAttribute.TERRAIN_TYPE, card.getTerrainType())));
		}
		// During a turn, the type is announced only when it changed. At turn start it is always
		// announced, because the card itself was sent only to its player.
		if (newCardDrawn || startOfTurn) {
			sendCurrentTerrainTypeMessage(currentPlayer.getTerrainTypeOfTurn());
		}
	}

	private void sendCurrentTerrainTypeMessage(KBTerrainType newTerrainTypeOfTurn) {
		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.TERRAIN_TYPE_OF_TURN,
				new MessageInformationPrimitive<>(KBMessageAttribute.TERRAIN_TYPE, newTerrainTypeOfTurn)));
	}

	@Override
	public void endTurnOfClient(IClient client) {
		// Clients that are not players of this game are ignored.
		if (gameState.hasPlayerWithID(client.getID())) {
			endTurnOfPlayer(gameState.getPlayerByID(client.getID()));
		}
	}

	/**
	 * Forcibly ends the turn of the given player, if it is his turn and the game is
	 * in one of the basic turn states; {@link #endTurn(boolean) end turn} is then
	 * called.
	 *
	 * @param currentPlayer the player whose turn is currently active.
	 */
	private void endTurnOfPlayer(KBPlayer currentPlayer) {
		// Only the player whose turn it is can have his turn ended; calls for anyone else do
		// nothing.
		if (gameState.getCurrentPlayer() != currentPlayer) {
			return;
		}
		// Outside the four basic turn states, the call is ignored.
		switch (gameState.getState()) {
		case BASIC_TURN_MADE:
		case BASIC_TURN_NOT_MADE:
		case BASIC_TURN_1_SETTLEMENT_SET:
		case BASIC_TURN_2_SETTLEMENTS_SET:
			endTurn(true);
			break;
		case GAME_DURING_INITIALIZATION:
		case GAME_NOT_STARTED:
		case GAME_OVER:
			return;
		}
	}

	/**
	 * Ends the game: the scores for the castles and for each winning condition are
	 * calculated, the winner(s) with the highest score are determined, and scores
	 * and winners are sent to all clients.
	 */
	public void gameOver() {
		// Set first, so player messages arriving during scoring are discarded.
		gameState.setState(KBGameStatus.GAME_OVER);

		// debug prints to see whether groups of settlements are valid.
		for (KBPlayer player : gameState.getPlayers()) {
			Vector<Vector<KBIField>> groups = gameState.getBoard().getConnectedSettlementsOfPlayer(player);
			FSStaticLog.log(9, this,
					"Groups of player :" + player + " (" + groups.size() + " in total)");
			for (Vector<KBIField> group : groups) {
				FSStaticLog.log(9, this, "\tsize " + group.size() + ": " + group);
			}
		}

		Vector<KBPlayer> winner = new Vector<>();

		// scores[i] always belongs to players[i]. Both the score message and the winner search
		// rely on this order.
		KBPlayer[] players = new KBPlayer[gameState.getPlayers().size()];
		for (int i = 0; i < players.length; i++) {
			players[i] = gameState.getPlayers().get(i);
		}

		// add the score for at least one settlement adjacent to a castle.
		int[] scores = KBScoring.getAtLeastOneSettlementIsAdjacentScore(players, gameState.getBoard(),
				KBTerrainType.CASTLE, KBScoring.POINTS_FOR_CASTLE_ADJACENCY);

		// Starting at -1 lets a total of 0 become the maximum. It is only updated while condition
		// scores are added, by which time the castle scores are already in the totals.
		int maxScore = -1;

		for (KBWinningCondition condition : gameState.getWinningConditions()) {
			int[] scores_temp;

			// call the proper method to add the points for this winning condition.
			switch (condition) {
			case ANCHORITE -> scores_temp = KBScoring.getAnchoriteScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_ANCHORITE);
			case CITIZEN -> scores_temp = KBScoring.getCitizenScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_CITIZEN);
			case EXPLORER -> scores_temp = KBScoring.getExplorerScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_EXPLORER);
			case FARMER -> scores_temp = KBScoring.getFarmerScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_FARMER);
			case FISHER ->
				scores_temp = KBScoring.getAdjacencyScorePerSettlement(players, gameState.getBoard(),
						KBTerrainType.WATER, KBScoring.POINTS_FOR_FISHER);
			case KNIGHT -> scores_temp = KBScoring.getKnightScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_KNIGHT);
			case LORDS -> scores_temp = KBScoring.getLordsScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_LORDS_LARGEST,
					KBScoring.POINTS_FOR_LORDS_NEXT_TO_LARGEST);
			case MERCHANT -> scores_temp = KBScoring.getMerchantScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_MERCHANT);
			case MINER ->
				scores_temp = KBScoring.getAdjacencyScorePerSettlement(players, gameState.getBoard(),
						KBTerrainType.MOUNTAIN, KBScoring.POINTS_FOR_MINER);
			case WORKER -> scores_temp = KBScoring.getWorkerScore(players, gameState.getBoard(), KBScoring.POINTS_FOR_WORKER);
			default -> {
				FSStaticLog.err(1, this,
						"unknown winning condition during final scoring :" + condition);
				continue;
			}
			}

			// Each scoring method has to return one entry per player, in the order of players.
			for (int i = 0; i < scores.length; i++) {
				scores[i] += scores_temp[i];

				if (scores[i] > maxScore) {
					maxScore = scores[i];
				}
			}
		}

		// look for those whose score equals the maximum
		for (int i = 0; i < scores.length; i++) {
			// Every player with the maximum score wins, so a tie gives several winners.
			if (scores[i] == maxScore) {
				winner.add(players[i]);
			}
		}

		gameState.setWinner(winner);

		// send the scores of all players to everyone
		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.SCORES,
				KBMessageFactory.getScoresAttribute(players, scores)));

		FSStaticLog.log(1, this, "Game over! Winner: " + winner);
		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.GAME_OVER,
				KBMessageFactory.getClientIDListAttribute(winner)));

		tellAllGameListenersThatGameEnded();
	}

	/**
	 * Tells whether the {@link KBGameState} instance of this
	 * {@link KBGameController} has left the not-started state.
	 *
	 * @see IGameState#getState()
	 *
	 * @return false if game is still not started, true otherwise.
	 */
	@Override
	public boolean gameStarted() {
		// Also true during initialization and after the game is over.
		return gameState.getState() != KBGameStatus.GAME_NOT_STARTED;
	}

	/**
	 * several possibilities of game messages are mapped on their respective
	 * handling methods.
	 */
	@Override
	public synchronized void handlePlayerMessage(IPlayerMessage msg) {
		switch (gameState.getState()) {
		case GAME_DURING_INITIALIZATION:
		case GAME_NOT_STARTED:
		case GAME_OVER:
			// messages sent outside of a running game are discarded
			return;
		default:
			break;
		}

		if (msg instanceof KBPlayerMessage message) {

			FSStaticLog.log(8, this, "Handling message (" + message + ").");

			// A sender who is not a player of this game is logged and the message is dropped.
			KBPlayer senderOfMessage = gameState.getPlayerByID(message.getSender().getID());
			KBPlayer currentPlayer = gameState.getCurrentPlayer();
			if (senderOfMessage == null) {
				FSStaticLog.err(0, this,
						"Game has to handle a message whose sender is not a known player, message: '" + message + "'.");
				return;
			}
			// Messages sent out of turn are refused without counting as an illegal move.
			if (senderOfMessage != currentPlayer) {
				sendMessage(message.getSender(), ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.NOT_YOUR_TURN));
				return;
			}

			// either place settlement or use token
			KBPlayerContent playerAction = (KBPlayerContent) message.getContent();

			switch (playerAction) {
			case PLACE_BASIC_SETTLEMENT -> {
				Optional<IMessageInformation> rowMWrapper = message.getFirstAttribute(KBMessageAttribute.ROW);
				Optional<IMessageInformation> columnMWrapper = message.getFirstAttribute(KBMessageAttribute.COLUMN);
				assert rowMWrapper.isPresent() && columnMWrapper.isPresent();

				// Assertions only run when enabled. Without them, a missing coordinate makes get()
				// throw NoSuchElementException, and a non-Integer value makes the cast throw
				// ClassCastException.
				int row = (int) ((MessageInformationPrimitive<?>) rowMWrapper.get()).getValue();
				int column = (int) ((MessageInformationPrimitive<?>) columnMWrapper.get()).getValue();

				FSStaticLog.log(10, this, String.format("Player with ID %d places settlement on (%d,%d)",
						senderOfMessage.getID(), row, column));
				// Basic placements go from NOT_MADE through 1_SETTLEMENT_SET and 2_SETTLEMENTS_SET
				// to MADE, three settlements per turn. Running out of settlements jumps straight
				// to BASIC_TURN_MADE.
				switch (gameState.getState()) {
				case BASIC_TURN_NOT_MADE -> {
					if (failedToPlaceSettlement(currentPlayer, row, column, currentPlayer.getTerrainTypeOfTurn(), true,
							false, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
					if (currentPlayer.getRemainingNumberOfSettlements() == 0) {
						gameState.setState(KBGameStatus.BASIC_TURN_MADE);
					} else {
						gameState.setState(KBGameStatus.BASIC_TURN_1_SETTLEMENT_SET);
					}
				}
				case BASIC_TURN_1_SETTLEMENT_SET -> {
					if (failedToPlaceSettlement(currentPlayer, row, column, currentPlayer.getTerrainTypeOfTurn(), true,
							false, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
					if (currentPlayer.getRemainingNumberOfSettlements() == 0) {
						gameState.setState(KBGameStatus.BASIC_TURN_MADE);
					} else {
						gameState.setState(KBGameStatus.BASIC_TURN_2_SETTLEMENTS_SET);
					}
				}
				case BASIC_TURN_2_SETTLEMENTS_SET -> {
					if (failedToPlaceSettlement(currentPlayer, row, column, currentPlayer.getTerrainTypeOfTurn(), true,
							false, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
					gameState.setState(KBGameStatus.BASIC_TURN_MADE);
				}
				// A fourth basic placement is refused with an error. Unlike a failed placement, it
				// does not count as an illegal move.
				case BASIC_TURN_MADE -> {
					FSStaticLog.err(10, this,
							String.format("Player with ID %d can not place another settlement", senderOfMessage.getID()));
					sendMessage(message.getSender(),
							KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.BASIC_SETTLEMENTS_ALREADY_SET));
					return;
				}
				default -> {
				}
				}
			}
			case END_TURN -> {
				// Ending a turn needs a complete basic turn, unless the player has no settlements
				// left.
				if (currentPlayer.hasSettlementsLeft() && gameState.getState() != KBGameStatus.BASIC_TURN_MADE) {
					sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.CAN_NOT_END_TURN));
					return;
				}
				endTurn(false);
				return;
			}
			// Special actions are allowed before the basic turn starts or after it is complete,
			// but not between its settlements. Trying one there counts as an illegal move.
			case FARM, OASIS, ORACLE, TOWER, TAVERN, BARN, HARBOR, PADDOCK -> {
				switch (gameState.getState()) {
				case BASIC_TURN_MADE, BASIC_TURN_NOT_MADE -> {
				}
				default -> {
					sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.SPECIAL_ACTIONS_NOT_ALLOWED));
					illegalMovePerformed(currentPlayer);
					return;
				}
				}

				FSStaticLog.log(10, this, String.format("Player with ID %d wants to play action %s in state %s",
						senderOfMessage.getID(), playerAction, gameState.getState()));

				KBActionToken token;
				// Looked up before the coordinates are read. If no unused token of this type
				// exists, the action counts as illegal.
				if ((token = currentPlayer.getUnusedTokenOfType(playerAction.getTokenType())) == null) {
					FSStaticLog.err(8, this, String.format(
							"Player with ID %d wanted to play action %s but player has no such action left", senderOfMessage.getID(), playerAction));
					sendMessage(message.getSender(),
							KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NO_SPECIAL_ACTION_OF_THIS_TYPE_LEFT));
					illegalMovePerformed(currentPlayer);
					return;
				}

				Optional<IMessageInformation> rowMWrapper = message.getFirstAttribute(KBMessageAttribute.ROW);
				Optional<IMessageInformation> columnMWrapper = message.getFirstAttribute(KBMessageAttribute.COLUMN);
				assert rowMWrapper.isPresent() && columnMWrapper.isPresent();

				int row = (int) ((MessageInformationPrimitive<?>) rowMWrapper.get()).getValue();
				int column = (int) ((MessageInformationPrimitive<?>) columnMWrapper.get()).getValue();

				int row_from, column_from;

				FSStaticLog.log(10, this,
						String.format("Player with ID %d will play action %s ", senderOfMessage.getID(), playerAction));

				switch (playerAction) {
				case FARM -> {
					// FARM and OASIS fix the terrain type regardless of the turn's card, while
					// ORACLE uses the card. All three place a new settlement from the supply.
					if (failedToPlaceSettlement(currentPlayer, row, column, KBTerrainType.GRAS, true, false, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
				}
				case OASIS -> {
					if (failedToPlaceSettlement(currentPlayer, row, column, KBTerrainType.DESERT, true, false, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
				}
				case ORACLE -> {
					if (failedToPlaceSettlement(currentPlayer, row, column, currentPlayer.getTerrainTypeOfTurn(), true, false,
							null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
				}
				case TOWER -> {
					// Besides this check, passing TOWER further down limits the adjacency rule to
					// boundary fields.
					if (!gameState.getBoard().isBoundaryPosition(row, column)) {
						sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NOT_AT_BOUNDARY));
						illegalMovePerformed(currentPlayer);
						return;
					}
					if (failedToPlaceSettlement(currentPlayer, row, column, null, true, false, KBTokenType.TOWER)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
				}
				case TAVERN -> {
					// The player's settlements and 3 are passed to isAtEndOfARow. Failing it is an
					// illegal move.
					if (!gameState.getBoard().isAtEndOfARow(row, column, currentPlayer, 3)) {
						sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.CONDITION_NOT_SATISFIED));
						illegalMovePerformed(currentPlayer);
						return;
					}
					if (failedToPlaceSettlement(currentPlayer, row, column, null, true, false, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					decreaseNumberOfSettlementsForPlayer(currentPlayer);
				}
				case BARN, HARBOR -> {
					Optional<IMessageInformation> rowFromMWrapper = message.getFirstAttribute(KBMessageAttribute.ROW_FROM);
					Optional<IMessageInformation> columnFromMWrapper = message.getFirstAttribute(KBMessageAttribute.COLUMN_FROM);
					assert rowFromMWrapper.isPresent() && columnFromMWrapper.isPresent();

					row_from = (int) ((MessageInformationPrimitive<?>) rowFromMWrapper.get()).getValue();
					column_from = (int) ((MessageInformationPrimitive<?>) columnFromMWrapper.get()).getValue();

					if (!gameState.getBoard().playerHasASettlementHere(row_from, column_from, currentPlayer)) {
						sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NO_SETTLEMENTS_THERE));
						illegalMovePerformed(currentPlayer);
						return;
					}
					// The settlement being moved still stands during this check, so its old
					// position counts for the adjacency rule. BARN requires the terrain type of
					// the turn and HARBOR requires WATER. Moving takes no settlement from the
					// supply, so the count is not decreased.
					if (failedToPlaceSettlement(currentPlayer, row, column,
							(playerAction == KBPlayerContent.BARN ? currentPlayer.getTerrainTypeOfTurn() : KBTerrainType.WATER),
							true, true, playerAction.getTokenType())) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					// The new settlement is placed before the old one is removed. When the removal
					// looks for lost tokens, the settlement just placed already counts as a
					// neighbour of the special fields, so moving next to the same special field
					// keeps its token.
					playerMovedAwayFromPosition(row_from, column_from, currentPlayer);
				}
				case PADDOCK -> {
					Optional<IMessageInformation> rowFromMWrapper = message.getFirstAttribute(KBMessageAttribute.ROW_FROM);
					Optional<IMessageInformation> columnFromMWrapper = message.getFirstAttribute(KBMessageAttribute.COLUMN_FROM);
					assert rowFromMWrapper.isPresent() && columnFromMWrapper.isPresent();

					row_from = (int) ((MessageInformationPrimitive<?>) rowFromMWrapper.get()).getValue();
					column_from = (int) ((MessageInformationPrimitive<?>) columnFromMWrapper.get()).getValue();

					if (!gameState.getBoard().playerHasASettlementHere(row_from, column_from, currentPlayer)) {
						sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NO_SETTLEMENTS_THERE));
						illegalMovePerformed(currentPlayer);
						return;
					}
					// The from and to positions are passed together with 2. PADDOCK has no terrain
					// requirement and no adjacency rule, so this is its only placement constraint
					// besides bounds and occupation.
					if (!gameState.getBoard().properRelativePositionForPaddockAction(row_from, column_from, row, column, 2)) {
						sendMessage(message.getSender(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.CONDITION_NOT_SATISFIED));
						illegalMovePerformed(currentPlayer);
						return;
					}
					if (failedToPlaceSettlement(currentPlayer, row, column, null, false, true, null)) {
						illegalMovePerformed(currentPlayer);
						return;
					}
					playerMovedAwayFromPosition(row_from, column_from, currentPlayer);
				}
				default -> {
				}
				}

				// Reached only when the action succeeded; every failing branch above returns and
				// leaves the token unused, and nobody is told of its use.
				sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.TOKEN_USED,
						KBMessageFactory.getTokenUsageAttribute(gameState.getCurrentPlayer().getID(), token.getType())));
				token.setUsed(true);
			}
			default -> {
			}
			}

			// Any successful action may have taken the last free field of the turn's type. In that
			// case a replacement card is drawn in the middle of the turn.
			checkAvailableFieldsOfTerrainType(currentPlayer, false);
			tellAllGameListenersThatGameChanged();
			return;
		} else {
			FSStaticLog.err(0, this,
					"Game which is not of the proper game-type, message: '" + msg + "'.");
		}
	}

	/**
	 * If player performed an illegal action, he is informed about it for information
	 * purposes and he might even receive a "strike" (keyword "zombie" client). With
	 * several strikes, we should declare the user unwilling.
	 *
	 * @param player player who is currently playing
	 */
	private void illegalMovePerformed(KBPlayer player) {
		ErrorMessage errorMessage = new ErrorMessage(ErrorMessageContent.ILLEGAL_ACTION);

		sendMessage(player.getClient(), errorMessage);
		// Once marked a zombie, the player has his later turns ended at once when they start.
		if (player.illegalMovePerformed()) {
			// too many illegal moves: treat the client as unresponsive
			player.getClient().setZombie(true);
		}
	}

	/**
	 * Decreases the number of settlements left of <code>player</code>. If player
	 * is the first to run out of settlements, an info-message containing his ID is
	 * sent to all clients.
	 *
	 * @param player the player that performed positioning a settlement
	 */
	private void decreaseNumberOfSettlementsForPlayer(KBPlayer player) {
		player.decreaseNumberOfSettlements();
		// Only the first player to run out is recorded. startNextTurn ends the game when the turn
		// comes back to him.
		if (!player.hasSettlementsLeft() && gameState.getFirstPlayerThatRanOutOfSettlements() == null) {
			gameState.setFirstPlayerThatRanOutOfSettlements(player);

			// announce to all clients that this player has used all his settlements
			sendMessageToEveryone(
					KBMessageFactory.getGameMessage(this, KBMessageContent.PLAYER_USED_LAST_SETTLEMENT,
							new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID, player.getID())));
		}
	}

	/**
	 * Tells other player that a certain field was unoccupied by a specific player
	 * So this method removes a player's settlement from the board
	 *
	 * @param row    the row of the field that needs to be unoccupied
	 * @param column the column of the field that needs to be unoccupied
	 * @param player the player unoccupying the field
	 */
	private void playerMovedAwayFromPosition(int row, int column, KBPlayer player) {
		// If the field could not be unoccupied, nothing is announced and no token is checked.
		if (gameState.getBoard().unoccupyField(row, column)) {
			sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.SETTLEMENT_REMOVED,
					KBMessageFactory.getPlacementAttribute(player.getID(), row, column)));
		} else {
			return;
		}
		for (KBIField adjacentField : gameState.getBoard().getFieldsAdjacentToPosition(row, column)) {
			// important: if the locations to/from which a settlement is moved, are adjacent
			// to special fields, and the player has a second settlement aside, he does not
			// lose the respective action token

			if (!adjacentField.providesActionToken()) {
				continue;
			}
			KBActionToken token = player.getTokenFromThisField(adjacentField);
			if (token == null) {
				// the player holds no token from this field
				continue;
			}

			for (KBIField adjacentToSpecialField : gameState.getBoard().getFieldsAdjacentToPosition(adjacentField.getRow(),
					adjacentField.getColumn())) {
				// This also finds a settlement placed earlier in the same action, since moving
				// actions place before they remove.
				if (adjacentToSpecialField.isOccupiedByPlayer(player)) {
					// player has another settlement at an adjacent position
					token = null;
					break;
				}
			}
			if (token != null) {
				// The token is only marked here. endTurn takes it away, unless a new settlement
				// next to this field in the same turn takes it back off the list.
				lostTokensInThisRound.add(token);
			}
		}
	}

	/**
	 * Tries to place a settlement of <code>player</code> at
	 * <code>(row,column)</code>. The field has to be within bounds, of the given
	 * terrain type (if any), occupiable and free. If required, it also has to be
	 * one of the free fields adjacent to the player's settlements, as long as such
	 * fields exist; for the tower, it has to be one of those at the boundary.<br>
	 * On success, everyone is informed and the player receives the action tokens of
	 * adjacent special fields, or regains tokens lost earlier in this turn.
	 *
	 * @param player               the player that wants to place this settlement
	 * @param row                  the row at which the settlement will be placed
	 * @param column               the column at which the settlement will be placed
	 * @param terrainType          if this is <code>not null</code>, the field has to
	 *                             be of this terrain type.
	 * @param adjacentToSettlement if true, the field has to be adjacent to a
	 *                             settlement of the player where possible.
	 * @param movingAction         true if an existing settlement is moved, so no
	 *                             settlements left are required.
	 * @param specialAction        the token type of the special action being played,
	 *                             if it affects placement.
	 * @return true if an error occurred, false if settlement was successfully built.
	 */
	private boolean failedToPlaceSettlement(KBPlayer player, final int row, final int column, KBTerrainType terrainType,
			boolean adjacentToSettlement, boolean movingAction, final KBTokenType specialAction) {

		// Moving actions reuse an existing settlement, so they work even with an empty supply.
		if (!movingAction && !player.hasSettlementsLeft()) {
			sendMessage(player.getClient(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NO_SETTLEMENTS_LEFT));
			return true;
		}

		KBBoard board = gameState.getBoard();
		if (!board.positionIsWithinBounds(row, column)) {
			sendMessage(player.getClient(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.INVALID_INDEX,
					"There is no field in row " + row + " and column" + column));
			return true;
		}

		KBIField field = board.getField(row, column);

		if (terrainType != null) {
			if (field.getTerrainType() != terrainType) {
				sendMessage(player.getClient(),
						KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.WRONG_TERRAIN_TYPE,
								"Field in row " + row + " and column " + column + " is of type " + field.getTerrainType()
										+ " and not of required type " + terrainType));
				return true;
			}
		}

		// unless it is explicitly of the required terrain type, the field has to be
		// occupiable
		if (field.getTerrainType() != terrainType && !field.isOccupiable()) {
			sendMessage(player.getClient(),
					KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NOT_OCCUPIABLE,
							"Can bot build settlement in row " + row + " and column " + column + " as it is of type "
									+ field.getTerrainType()));
			return true;
		}

		if (field.isOccupied()) {
			sendMessage(player.getClient(),
					KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.ALREADY_OCCUPIED,
							"Field at row " + row + " and column " + column + " as already occupied by player "
									+ field.getOccupant()));
			return true;
		}

		if (adjacentToSettlement) {

			Collection<KBIField> emptyPlacesAdjacentToPlayer;

			if (specialAction == KBTokenType.TOWER) {
				// only boundary fields are possible placements here
				emptyPlacesAdjacentToPlayer = KBBoard
						.intersect(board.getFieldsAdjacentToPlayer(player, terrainType), board.getBoundaryFields(true, true));
			} else {
				emptyPlacesAdjacentToPlayer = KBBoard
						.getFreeFields(board.getFieldsAdjacentToPlayer(player, terrainType), specialAction);
			}

			// If no free field of the required type touches the player's settlements, the
			// adjacency rule is dropped and any field that passed the checks above is accepted.
			if (emptyPlacesAdjacentToPlayer.size() != 0) {

				if (!emptyPlacesAdjacentToPlayer.contains(field)) {
					// if emptyPlacesAdjacentToPlayer is empty, there are no free places of this
					// type to
					// be built at, hence a settlement of a player is not conditional at this
					// point.
					sendMessage(player.getClient(), KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.NOT_ADJACENT,
							"There are " + emptyPlacesAdjacentToPlayer.size()
									+ " empty fields of the required type adjacent to a settlement of the player. Field at row "
									+ row + " and column " + column + " is not one of them."));
					return true;
				}
			}
		}

		// all conditions are satisfied; place the settlement
		board.occupyField(row, column, player);

		sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.SETTLEMENT_PLACED,
				KBMessageFactory.getPlacementAttribute(player.getID(), row, column)));

		for (KBIField adjField : board.getFieldsAdjacentToPosition(row, column)) {
			// a token lost earlier in this turn from this field is regained instead of
			// receiving a new one

			if (!adjField.providesActionToken()) {
				continue;
			}

			boolean regainedAToken = false;
			// A token lost earlier in this turn from this very field is taken off the list instead
			// of a new one being handed out, so endTurn no longer removes it. Only the first
			// matching token is taken back for each adjacent field.
			for (int i = 0; i < lostTokensInThisRound.size(); i++) {
				if (lostTokensInThisRound.get(i).getFromField() == adjField) {
					lostTokensInThisRound.remove(i);
					regainedAToken = true;
					break;
				}
			}

			if (!regainedAToken) {
				// A field that provides action tokens is cast to KBActionField. A null token means
				// this field has none left for the player, and he gets nothing.
				KBActionToken token = ((KBActionField) adjField).getUnusedActionTokenForPlayer(player);
				if (token == null) {
					continue;
				}
				token.setOwner(player);
				player.addToken(token);
				// TOKEN_RECEIVED carries the position of the new settlement, whereas TOKEN_LOST in
				// endTurn carries the position of the special field.
				sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.TOKEN_RECEIVED,
						KBMessageFactory.getTokenAttribute(player.getID(), token.getType(), row, column)));
			}
		}
		return false;
	}

	private void endTurn(boolean forcedQuit) {
		gameState.getCurrentPlayer().getClient().turnEnded();

		// Tokens still listed at the end of the turn are taken from the player, marked used and
		// left without an owner.
		for (KBActionToken token : lostTokensInThisRound) {

			gameState.getCurrentPlayer().removeActionToken(token);
			token.setUsed(true);
			token.setOwner(null);
			sendMessageToEveryone(KBMessageFactory.getGameMessage(this, KBMessageContent.TOKEN_LOST,
					KBMessageFactory.getTokenAttribute(gameState.getCurrentPlayer().getID(), token.getType(),
							token.getFromField().getRow(), token.getFromField().getColumn())));
		}

		// new terrain card for next turn
		KBTerrainCard terrainCard = drawNewTerrainCard();
		gameState.getCurrentPlayer().setTerrainTypeOfTurn(terrainCard.getTerrainType());

		sendMessage(gameState.getCurrentPlayer().getClient(),
				KBMessageFactory.getGameMessage(this, KBMessageContent.YOUR_TERRAIN_CARD,
						new MessageInformationPrimitive<>(KBMessageAttribute.TERRAIN_TYPE, terrainCard.getTerrainType())));

		tellAllGameListenersThatTurnEndedForPlayer(gameState.getCurrentPlayer());

		if (forcedQuit) {
			sendMessageToEveryone(ServerMessageFactory.FORCED_END_OF_TURN);
		}
		// startNextTurn clears lostTokensInThisRound, so the tokens above are never processed
		// twice.
		startNextTurn();
		// increment of the turn counter is handled in startNextTurn
	}

	/**
	 * Answers the different request messages about this game with the
	 * corresponding reply message.
	 */
	@Override
	public void handleRequestMessage(IGameRequestMessage msg, IClient client) {
		if (msg instanceof KBGameRequestMessage message) {
			if (message.gameHasToHaveStarted() && !gameStarted()) {
				sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.GAME_NOT_STARTED));
				return;
			}

			// Requests without a matching reply content get no answer at all.
			KBReplyContent content = KBReplyContent.getCorrespondingContent(message.getContent());
			if (content == null) {
				return;
			}
			KBReplyMessage sMsg = new KBReplyMessage(content);

			switch ((KBGameRequestContent) message.getContent()) {
			case TIME_LIMIT -> sMsg.setAttribute(PrimitiveMessageAttribute.TIME_LIMIT, getTimeLimit());
			case PLAYER_LIMIT -> sMsg.setAttribute(PrimitiveMessageAttribute.PLAYER_LIMIT, getGameState().getPlayerLimit());
			case PLAYERS -> {
				MessageInformationList playersAttribute = new MessageInformationList(KBListMessageAttribute.KBPLAYER_LIST);

				for (KBPlayer player : gameState.getPlayers()) {
					MessageInformationTuple playerTuple = new MessageInformationTuple(KBTupleMessageAttribute.KBPLAYER_TUPLE);
					playerTuple.setComponent(0,
							new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID, Integer.valueOf(player.getID())));
					playerTuple.setComponent(1,
							new MessageInformationPrimitive<>(PrimitiveMessageAttribute.COLOR, player.getPlayerColor()));
					playersAttribute.add(playerTuple);
				}

				sMsg.setAttribute(playersAttribute);
			}
			case TURNS -> sMsg.setAttribute(PrimitiveMessageAttribute.TURNS, getGameState().getTurn());
			case TURN_LIMIT -> sMsg.setAttribute(PrimitiveMessageAttribute.TURN_LIMIT, getTurnLimit());
			case WHOSE_TURN -> sMsg.setAttribute(PrimitiveMessageAttribute.CLIENT_ID, getGameState().getCurrentPlayer().getID());
			case SETTLEMENTS_LEFT -> {
				MessageInformationList settlementsAttribute = new MessageInformationList(KBListMessageAttribute.SETTLEMENTS_LIST);

				for (KBPlayer player : gameState.getPlayers()) {
					MessageInformationTuple playerSettlementTuple = new MessageInformationTuple(
							KBTupleMessageAttribute.CLIENT_SETTLEMENTS_TUPLE);
					playerSettlementTuple.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID,
							Integer.valueOf(player.getID())));
					playerSettlementTuple.setComponent(1, new MessageInformationPrimitive<>(KBMessageAttribute.SETTLEMENTS,
							Integer.valueOf(player.getRemainingNumberOfSettlements())));
					settlementsAttribute.add(playerSettlementTuple);
				}
				sMsg.setAttribute(settlementsAttribute);
			}
			case WIN_CONDITION -> sMsg.setAttribute(getWinningConditionsAttribute(gameState.getWinningConditions()));
			case MY_GAME -> {
				// The game details are attached only if the client is in a game, but the reply is
				// sent either way.
				if (client.getGame() != null) {
					sMsg.setAttribute(KBMessageFactory.getGameAttribute(gameState, this));
				}
			}
			case BOARD -> sMsg.setAttribute(KBMessageFactory.getBoardAttribute(gameState.getBoard()));
			default -> {
			}
			}
			sendMessage(msg.getSender(), sMsg);
		} else {
			FSStaticLog.err(2, this,
					"Game received a request message that is not of a proper type!");
		}
	}

	@Override
	public IGameState getGameState() {
		return gameState;
	}

	/**
	 * The game-specific messages that clients can send to this particular
	 * {@link KBGameController}.
	 *
	 * @see AbstractGameController#getGameSpecificMessagesFromClient()
	 */
	@Override
	public List<IMessageClientToServer> getGameSpecificMessagesFromClient() {
		Vector<IMessageClientToServer> messages = new Vector<>();
		messages.add(new KBPlayerMessage());
		messages.add(new KBGameRequestMessage());
		return messages;
	}

	@Override
	public boolean canHandleThisMessage(IGameRequestMessage gameMessage) {
		return gameMessage instanceof KBGameRequestMessage;
	}

	@Override
	public String getProtocolRepresentation() {
		String abstractDescription = super.getProtocolRepresentation();

		StringBuilder quadrantIndices = new StringBuilder();
		for (KBQuadrant quadrant : gameState.getBoard().getQuadrants()) {
			quadrantIndices.append(quadrant.getIndex()).append(" ");
		}

		// For example, quadrant indices 2, 0 and 5 are appended after the base description as
		// ",2,0,5" inside the outer parentheses.
		return String.format("(%s,%s)", abstractDescription, quadrantIndices.toString().trim().replace(" ", ","));
	}

	@Override
	public List<IPlayer> getPlayers() {
		// Returns a new Vector, so callers can change the list without changing the game state's
		// own list.
		return new Vector<>(gameState.getPlayers());
	}

	@Override
	public void addGameDetailsToMessage(IMessage sMsg) {
		// Component 0 is the game ID and component 1 is the board.
		MessageInformationTuple result = new MessageInformationTuple(TupleMessageAttribute.GENERIC_2_TUPLE);
		result.setComponent(0,
				new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID, Integer.valueOf(gameState.getGameID())));
		result.setComponent(1, KBMessageFactory.getBoardAttribute(gameState.getBoard()));
		sMsg.setAttribute(result);
	}

	@Override
	public JSONObject toJson() {
		JSONObject returnValue = new JSONObject();

		returnValue.put("id", gameState.getGameID());
		returnValue.put("name", gameState.getName());
		returnValue.put("type", getGameType());
		returnValue.put("description", gameState.getDescription());
		returnValue.put("joined", gameState.getNumberOfPlayersJoined());
		returnValue.put("maxPlayers", gameState.getPlayerLimit());
		returnValue.put("creator", gameState.getCreator().toJson());

		return returnValue;
	}
}
