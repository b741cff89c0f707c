package gameserver.core;

import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameState;
import gameserver.spec.game.IPlayer;

import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * This abstract class handles the game state on the server side for a game.
 *
 */
public abstract class AbstractGameState<T extends IPlayer> implements IGameState {

	/*
	 * ============ FIELDS =============
	 */

	/** Unique ID of this game as integer. */
	protected final int gameID;

	/** The client who created the game. */
	protected IClient creator;

	/** Name of the game as string to display to the user. */
	protected String name;

	/** Description of the game. */
	protected String description;

	/** The maximal number of players allowed in the game. */
	protected final int playerLimit;

	/** Number of turns the players already played or -1. */
	protected int turns;

	/**
	 * List of players currently in the game. For consistency, each player is added
	 * as soon as he joined the game, even if the players have not started to play
	 * the game.
	 */
	protected final Vector<T> players;

	/** The player currently playing or null. */
	protected T currentPlayer;

	/** The winner of the game or null. */
	protected T winner;

	/*
	 * ============ CONSTRUCTOR =============
	 */
	/**
	 * Creates a new {@link AbstractGameState} based on the given information.
	 *
	 * @param gameID
	 *            An integer for unique identification.
	 * @param playerLimit
	 *            The maximum of player able to play in this game.
	 */
	public AbstractGameState(int gameID, int playerLimit) {

		// This constructor leaves creator, name and description null.
		this.gameID = gameID;

		this.playerLimit = playerLimit;

		players = new Vector<T>();

		// Counting starts at 0, not -1.
		turns = 0;

	}

	/**
	 * Creates a new {@link AbstractGameState} based on the given information.
	 *
	 * @param creator
	 *            The client who created the game.
	 * @param gameID
	 *            An integer for unique identification.
	 * @param playerLimit
	 *            The maximal number of players which can play in this game.
	 * @param name
	 *            A name for this game to display to the client.
	 * @param description
	 *            A description of this game.
	 */
	public AbstractGameState(IClient creator, int gameID, int playerLimit, String name, String description) {

		this.creator = creator;

		this.gameID = gameID;

		this.name = name;

		this.description = description;

		this.playerLimit = playerLimit;

		players = new Vector<T>();

		// init turns
		turns = 0;

		// init player
		currentPlayer = null;

		// init winner
		winner = null;

	}

	/*
	 * ============= GETTER & SETTERS ==============
	 */

	/**
	 * This method should return the winner. This may have to be accessed multiple
	 * times. If there was no winner or the game did not finish yet, the method
	 * should return null.
	 *
	 * @return The player who won the game or null.
	 */
	public T getWinner() {

		return winner;

	}

	/**
	 * This method should set the winner. If the game is not finished yet, the
	 * client sends null to the method.
	 *
	 * @param winner
	 *            The player who has won or null if not finished.
	 */
	public void setWinner(T winner) {

		this.winner = winner;

	}

	/**
	 * This method should set the current player. Implementations that do not have
	 * the current player need not to call it.
	 *
	 * @param player
	 *            The player whose turn it is.
	 */
	public void setCurrentPlayer(T player) {

		currentPlayer = player;

	}

	/**
	 * Sets the number of turns played in the game this GameState represents.
	 *
	 * @param turn
	 *            The new number of turns.
	 */
	@Override
	public void setTurn(int turn) {

		turns = turn;

	}

	/**
	 * @return Turns currently played in the game or -1, if not countable.
	 */
	@Override
	public int getTurn() {

		return turns;

	}

	/**
	 * @return The unique ID of this game for identifying.
	 */
	@Override
	public int getGameID() {

		return gameID;

	}

	/**
	 * Checks if the game has a player with the given ID.
	 *
	 * @param id
	 *            The ID of the player to find.
	 * @return True, if there exists a player with the given ID, false otherwise.
	 */
	@Override
	public boolean hasPlayerWithID(int id) {

		// A miss also writes an error log entry, because the index lookup logs when nothing is
		// found.
		return getPlayerIndexByPlayerID(id) != -1;

	}

	/**
	 * @return The describing String of this game provided by the creator.
	 */
	@Override
	public String getDescription() {

		return description;

	}

	/**
	 * @return The name of this game.
	 */
	@Override
	public String getName() {

		return name;

	}

	int getIndexOfPlayer(T player) {

		// Matches by equals, unlike the ID-based lookups below.
		return players.indexOf(player);

	}

	/**
	 * Calculates the next player, using round robin.
	 *
	 * @return The player after the current player in round-robin order.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public T getNextPlayerRR() {

		// Requires a current player, since the index lookup reads the player's client.
		return getNextPlayerRR(currentPlayer);

	}

	/**
	 * Calculates the next player, using round robin.
	 *
	 * @return The player after prevPlayer in round-robin order.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public T getNextPlayerRR(IPlayer prevPlayer) {

		// get index of previous player
		int indexOfPlayer = getPlayerIndex(prevPlayer);

		// check if any player exist in list of players
		if (players == null || players.size() == 0) {

			// The index was computed before this check, so an empty roster is only reported here.
			FSStaticLog.err(3, this, "Asked for next player rr after player '" + prevPlayer + "', but game has no players.");

			// Null only for an empty roster. Otherwise, with three players, index 2 wraps to 0. An
			// unknown prevPlayer gives index -1 and so yields the first player.
			return null;

		}

		// get next player (could be start of list)
		if (indexOfPlayer < players.size() - 1)
			return players.get(indexOfPlayer + 1);
		else
			// or use start of list
			return players.get(0);

	}

	/**
	 * @return the number of players currently in the game.
	 */
	@Override
	public int getNumberOfPlayersJoined() {

		return players.size();

	}

	/**
	 * @return The maximal number of players for this game.
	 */
	@Override
	public int getPlayerLimit() {

		return playerLimit;

	}

	/**
	 * Gives you the player with the given ID.
	 *
	 * @param playerID
	 *            The ID of the player.
	 * @return The player with the given ID or null if no player with the given
	 *         ID was found.
	 */
	@Override
	public T getPlayerByID(int playerID) {

		for (T player : players) {

			// Compares client IDs and returns the first match. A miss logs an error and returns
			// null.
			if (player.getClient().getID() == playerID) {

				return player;

			}

		}

		FSStaticLog.err(3, this, "Asked for player with ID '" + playerID + "', there is no player with this ID.");

		return null;

	}

	/**
	 * Calculates next player for turn.
	 *
	 * @param index
	 *            Index of the next player.
	 * @return The player at the given index.
	 */
	@Override
	@Deprecated
	public T getPlayerByIndex(int index) {

		// An index outside 0..size-1 throws from Vector.get.
		return players.get(index);

	}

	/**
	 * Gives you the index of a player.
	 *
	 * @param playerID
	 *            The player ID of the player.
	 * @return The index of the player with the given ID.
	 */
	@Override
	public int getPlayerIndexByPlayerID(int playerID) {

		// Linear scan in join order; returns the first index with this client ID.
		for (int index = 0; index < players.size(); index++) {

			if (players.get(index).getClient().getID() == playerID) {

				return index;

			}

		}

		FSStaticLog.err(3, this, "Asked for index of player with ID '" + playerID + "', there is no player with this ID.");

		// -1 means not found; hasPlayerWithID relies on this value.
		return -1;

	}

	/**
	 * Gives you the index of a player.
	 *
	 * @param player
	 *            The player.
	 * @return The index of the player.
	 */
	public int getPlayerIndex(IPlayer player) {

		// get position of passed player via ID
		return getPlayerIndexByPlayerID(player.getClient().getID());

	}

	/**
	 * Gives you the player with the given port.
	 *
	 * @param port
	 *            The port of this player.
	 * @return The player with the given port or null if the port was not found.
	 */
	public T getPlayerByPort(int port) {

		for (T player : players) {

			// First player whose client uses this port. A miss logs an error and returns null.
			if (player.getClient().getPort() == port) {

				return player;

			}

		}

		FSStaticLog.err(3, this, "Asked for player with port '" + port + "', there is no player with this port.");

		return null;

	}

	/*
	 * ============ VOID SETTER ============
	 */

	/**
	 * Adds a player to this game.
	 *
	 * @param player
	 *            The player joining this game.
	 */
	public void addPlayer(T player) {

		// No limit or duplicate check. Callers must keep the size at or below playerLimit, because
		// playerLimitReached tests for equality.
		players.add(player);

		if ((playerLimit - players.size()) == 0) {

			FSStaticLog.log(2, this, player + " joined the game, all players joined.");

		} else {

			// For example, limit 4 with one player joined logs "waiting for 3 players".
			FSStaticLog.log(2, this, player + " joined the game, waiting for " + (playerLimit - players.size()) + " players.");

		}

	}

	@Override
	public IClient getCreator() {

		return creator;

	}

	/**
	 * @return the player currently playing or null if not set yet.
	 */
	@Override
	public T getCurrentPlayer() {

		return currentPlayer;

	}

	@Override
	public Vector<T> getPlayers() {

		// Returns the live list itself, so changes made by callers change the game state.
		return players;

	}

	@Override
	public boolean playerLimitReached() {

		if (players == null)
			return false;

		// True only for exact equality, for example 4 of 4.
		return (players.size() == playerLimit);

	}

}
