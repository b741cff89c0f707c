package gameserver.game.KB;

import gameserver.core.AbstractGameState;
import gameserver.core.CardDeck;
import gameserver.spec.client.IClient;

import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * Per-game state: board, terrain and condition decks, discard pile, active winning conditions,
 * status and winners.
 */
public class KBGameState extends AbstractGameState<KBPlayer> {

	/** The terrain cards, indexed by card ID */
	private KBTerrainCard[] tCards;
	/** The winning condition cards, indexed by card ID */
	private KBWinningConditionCard[] cCards;

	/**
	 * Deck of terrain cards
	 */
	private CardDeck<KBTerrainCard> terrainCards;

	/**
	 * Pile of already played terrain cards
	 */
	private CardDeck<KBTerrainCard> playedTerrainCards;

	/**
	 * Deck of winning condition cards
	 */
	private CardDeck<KBWinningConditionCard> winningConditionsCards;

	/**
	 * The current winning conditions
	 */
	private final Vector<KBWinningCondition> winningConditions;

	/** The board */
	private final KBBoard board;

	/** The state of this game */
	private KBGameStatus state = KBGameStatus.GAME_NOT_STARTED;
	
	/** the player that first ran out of settlements */
	private KBPlayer firstPlayerThatRanOutOfSettlements;

	/** The players that won the game (may be more than 1 in case of a draw) */
	private Vector<KBPlayer> winner;

	/**
	 * Constructor without creator and card decks
	 * @param gameID
	 * @param numberOfPlayers
	 * @param board
	 */
	public KBGameState(int gameID, int numberOfPlayers, KBBoard board) {
		// Only the board, winningConditions and empty card lookups are set here. Decks, discard
		// pile and winner stay null, so getStatusString and setWinner need the full constructor.
		super(gameID, numberOfPlayers);
		this.board = board;
		winningConditions = new Vector<>();
		tCards = new KBTerrainCard[0];
		cCards = new KBWinningConditionCard[0];
	}

	public KBGameState(IClient creator, int gameID, int numberOfPlayers, String name, String description, KBBoard board,
			CardDeck<KBTerrainCard> terrainCards,CardDeck<KBWinningConditionCard> conditionCards) {
		super(creator, gameID, numberOfPlayers, name, description);
		this.board = board;
		this.terrainCards = terrainCards;
		this.tCards = new KBTerrainCard[terrainCards.size()];
		for (KBTerrainCard card : terrainCards) {
			tCards[card.getID()] = card;
		}
		// The discard pile always starts empty and is kept apart from terrainCards.
		this.playedTerrainCards = new CardDeck<>();
		this.winningConditionsCards = conditionCards;
		this.cCards = new KBWinningConditionCard[conditionCards.size()];
		for (KBWinningConditionCard card : conditionCards) {
			cCards[card.getID()] = card;
		}
		this.winner = new Vector<>();
		this.winningConditions = new Vector<>();
	}

	/**
	 * @return the first player that ran out of settlements or <code>null</code> if none has been set
	 */
	public KBPlayer getFirstPlayerThatRanOutOfSettlements() {
		return firstPlayerThatRanOutOfSettlements;
	}
	
	public void setFirstPlayerThatRanOutOfSettlements(KBPlayer firstPlayerThatRanOutOfSettlements) {
		this.firstPlayerThatRanOutOfSettlements = firstPlayerThatRanOutOfSettlements;
	}
	
	public KBBoard getBoard() {
		return board;
	}

	/**
	 * Get all terrain cards that have already been played
	 */
	public CardDeck<KBTerrainCard> getDiscardPile() {
		return playedTerrainCards;
	}

	/**
	 * Returns the card object with the given ID, or null if no such card exists
	 * 
	 * @param cardID
	 */
	public KBTerrainCard getTerrainCardByID(int cardID) {
		// Valid IDs run 0..tCards.length-1. Anything else is logged and answered with null, so
		// callers must check.
		if (cardID < 0 || cardID >= tCards.length) {
			FSStaticLog.err(1, this, "Asked for card with unknown iD '" + cardID + "'.");
			return null;
		}
		return tCards[cardID];
	}

	public KBTerrainType getTerrainTypeOfCard(int cardID) {
		if (cardID < 0 || cardID >= tCards.length) {
			FSStaticLog.err(1, this, "Asked for card-type with unknown iD '" + cardID + "'.");
			return null;
		}
		// Returns null for an unknown ID, like getTerrainCardByID.
		return tCards[cardID].getTerrainType();
	}

	/**
	 * returns the card object with the given ID, or null if no such card exists
	 * 
	 */
	public KBWinningConditionCard getConditionCardByID(int cardID) {
		if (cardID < 0 || cardID >= cCards.length) {
			FSStaticLog.err(1, this, "Asked for card with unknown iD '" + cardID + "'.");
			return null;
		}
		return cCards[cardID];
	}

	/**
	 * Get the card-stack.
	 */
	public CardDeck<KBTerrainCard> getTerrainCardDeck() {
		return terrainCards;
	}

	public String getPlayerList() {
		StringBuilder list = new StringBuilder();
		for (KBPlayer player : players) {
			list.append(player.toString());
		}
		return list.toString();
	}

	public Vector<KBWinningCondition> getWinningConditions() {
		// The live vector is returned, so changes by callers alter the game's conditions.
		return winningConditions;
	}

	public String getStatusString() {
		StringBuilder returnValue = new StringBuilder("KBGame: status of game after " + turns + " turns\n");
		returnValue.append("\t#cards in terrain deck: ").append(terrainCards.size()).append("\n");
		returnValue.append("\t#cards in discard pile: ").append(playedTerrainCards.size()).append("\n");
		// print the current winning conditions
		if (winningConditions.size() == 0) {
			returnValue.append("\tno winning conditions defined so far");
		} else {
			// Conditions are numbered from 1 in the output.
			for (int i = 0; i < winningConditions.size(); i++) {
				returnValue.append("\tcondition ").append(i + 1).append(": ").append(winningConditions.get(i));
			}
		}
		returnValue.append("\n");
		// print the players
		for (KBPlayer player : players) {
			returnValue.append("\t").append(player.getStatusString());
			if (player == currentPlayer) {
				returnValue.append(" <= current turn");
			}
			returnValue.append("\n");
		}
		return returnValue.toString();
	}

	/**
	 * return the state
	 */
	public KBGameStatus getState() {
		return state;
	}

	/**
	 * Sets the state
	 * 
	 * @param newState
	 */
	public void setState(KBGameStatus newState) {
		// Logged before the assignment so both the old and new names appear.
		FSStaticLog.log(8, this, "Setting state from >" + stateToName(state) + "< to >"
				+ stateToName(newState) + "<");
		state = newState;
	}

	/**
	 * To be used only for logging: Returns a readable name for the
	 * given state (which may also be the internal member 'state').
	 * 
	 * @param state The internal representation of the state which is to
	 * be 'translated' to a string
	 * @return The 'readable' name or '???' for unknown
	 */
	private String stateToName(KBGameStatus state) {

		String answer = "";
		// A null state makes this switch throw NullPointerException.
		switch (state) {
			case GAME_NOT_STARTED:
				answer = "game not started";
				break;
			case GAME_OVER:
				answer = "game over";
				break;
			case BASIC_TURN_1_SETTLEMENT_SET:
				answer = "basic turn-first settlement set";
				break;
			case BASIC_TURN_2_SETTLEMENTS_SET:
				answer = "basic turn-second settlement set";
				break;
			case BASIC_TURN_MADE:
				answer = "basic turn made";
				break;
			case BASIC_TURN_NOT_MADE:
				answer = "basic turn not made";
				break;
			case GAME_DURING_INITIALIZATION:
				answer = "during initialization";
				break;
			// Only reached by a KBGameStatus constant that has no case here.
			default:
				FSStaticLog.err(1, this, "Unknown state (" + state + ")");
				answer = "???";
		}

		return answer;
	}

	/**
	 * @return the winningConditionsCards
	 */
	public CardDeck<KBWinningConditionCard> getWinningConditionCardDeck() {
		return winningConditionsCards;
	}

	/**
	 * Adds the given condition
	 * 
	 * @param condition
	 */
	public void addWinningCondition(KBWinningCondition condition) {
		winningConditions.add(condition);
	}

	/**
	 * Update the current player. If there is no current player yet, the first player
	 * becomes the current player.
	 */
	public KBPlayer updateCurrentPlayer() {
		if (currentPlayer == null) {
			// firstElement throws NoSuchElementException while no player has joined.
			currentPlayer = players.firstElement();
		} else {
			// Advances cyclically modulo playerLimit; e.g. with limit 3, index 2 wraps to 0. A
			// current player no longer in the list gives indexOf -1, so the first player follows.
			currentPlayer = players.get((players.indexOf(currentPlayer) + 1) % playerLimit);
		}
		return currentPlayer;
	}

	public void setWinner(Vector<KBPlayer> player) {
		// The stored vector is cleared and refilled, not replaced; a draw puts several players in
		// it.
		this.winner.clear();
		winner.addAll(player);
	}
}
