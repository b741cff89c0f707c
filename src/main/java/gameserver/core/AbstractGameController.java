package gameserver.core;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.messages.implementation.ServerMessage;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameController;
import gameserver.spec.game.IGameListener;
import gameserver.spec.game.IPlayer;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.ServerMessageContent;
import gameserver.spec.modules.IModule;

import java.util.Vector;

/**
 * This class handles a game on the server side.
 *
 */
public abstract class AbstractGameController implements IGameController {

	/*
	 * ============ FIELDS =============
	 */

	/** The type of the game in string representation. */
	protected final String gameTypeString;

	/** Number of turns before the game ends. -1 for indefinite turns. */
	protected int turnLimit;

	/** Time in milliseconds that each player gets every turn.*/
	protected int timeLimit;

	/** The module to which the game belongs */
	private final IModule module;

	/**
	 * The message sender. All messages to clients are sent using this object.
	 */
	protected final IMessageSender sender;

	/** List of game listeners. */
	protected final Vector<IGameListener> gameListeners;

	/** List of spectators to the game. */
	protected final Vector<IClient> gameSpectators;

	/*
	 * =========== CONSTRUCTOR ===========
	 */

	/**
	 * Creates a new {@link AbstractGameController} with the given parameters.
	 *
	 * @param gameTypeString
	 *            The type of this game. Will be displayed to the user.
	 * @param module
	 *            The module this game belongs to.
	 * @param messageSender
	 *            The {@link IMessageSender} used by the server core.
	 */
	public AbstractGameController(String gameTypeString, IModule module, IMessageSender messageSender) {

		// Display-only part; getGameType prefixes it with the module namespace.
		this.gameTypeString = gameTypeString;
		this.module = module;

		this.sender = messageSender;

		// Both limits start at -1; hasTimeLimit and hasTurnLimit treat any value of 0 or below as
		// "no limit".
		timeLimit = -1;
		turnLimit = -1;

		gameListeners = new Vector<IGameListener>();
		gameSpectators = new Vector<IClient>();

	}

	/*
	 * ========= IMPLEMENTATIONS ==========
	 */

	@Override
	public void addGameListener(IGameListener listener) {

		// Vector allows duplicates, so a listener added twice is notified twice per event.
		gameListeners.add(listener);

	}

	@Override
	public void removeGameListener(IGameListener listener) {

		// Removes only the first matching entry.
		gameListeners.remove(listener);

	}

	@Override
	public void addGameSpectator(IClient spectator) {

		// add client as spectator to game
		gameSpectators.add(spectator);

		// store game in client's game list
		spectator.setGame(this);

		// send notice about the game to the client
		ServerMessage answer = ServerMessageFactory
				.getNewServerMessage(ServerMessageContent.YOU_SPECTATE_GAME, new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID, this.getGameState().getGameID()));
		// Sent after the client is linked to this game, so the notice matches the client's state.
		sendMessage(spectator, answer);

	}

	/**
	 * Acts only if the client's game reference is this controller; a client pointing at another
	 * game is left untouched.
	 */
	@Override
	public void removeGameSpectator(IClient spectator) {

		// only proceed, if this client spectates the game
		if (spectator.getGame() != this)
			return;

		// remove reference to game from client
		spectator.setGame(null);

		// remove spectator from list of spectators to the game
		gameSpectators.remove(spectator);

		// notify clients
		ServerMessage answer = ServerMessageFactory.getNewServerMessage(ServerMessageContent.YOU_LEFT_GAME,
				new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID, this.getGameState().getGameID()));
		// The notice still reaches the client after its game reference is cleared.
		sendMessage(spectator, answer);

	}

	/**
	 * Sends messages to every client involved in the game.
	 *
	 * @param msg
	 *            The message that should be sent.
	 */
	protected void sendMessageToEveryone(AbstractMessageServerToClient msg) {

		// send message to players
		getGameState().getPlayers().forEach(p -> sender.sendMessage(p.getClient(), msg));

		// send message to spectators
		gameSpectators.forEach(c -> sender.sendMessage(c, msg));

	}

	/**
	 * Sends a message to a client from the game.
	 *
	 * @param client
	 *            The receiver of the message.
	 * @param message
	 *            The message that should be sent.
	 */
	protected void sendMessage(IClient client, AbstractMessageServerToClient message) {

		// Every outgoing game message goes through the shared sender passed to the constructor.
		sender.sendMessage(client, message);

	}

	/**
	 * This does not add the player to the game state. The player must already be in it, because
	 * the start check compares the joined count for equality with the limit.
	 */
	@Override
	public void addPlayerToGame(IPlayer player) {

		// tell GameListeners
		tellAllGameListenersThatPlayerJoined(player);

		// start game once all players have joined
		if (getGameState().playerLimitReached()) {

			// start game
			startGame();

		}

	}

	/**
	 * This methods should start the game, shuffle the cards, send cards to the
	 * players and provide an overview for them. The game should also choose a player
	 * to start and tell this player his options. The method should be called when
	 * every player joined the game.
	 */
	protected abstract void startGame();

	@Override
	public String getGameType() {

		// For example, namespace "ns" and type "chess" give "ns:chess".
		return module.getNameSpace() + ":" + gameTypeString;

	}

	// GAME LISTENER HANDLING FOR SUBCLASSES

	/**
	 * This method should be called whenever the game should be started. It is not
	 * always necessary. When a player joins a game he wants to join and currently
	 * is empty, this method can be called to tell every GameListener, that the game
	 * has started.
	 */
	protected void tellAllGameListenersThatGameStarted() {

		// A listener that adds or removes listeners during this callback triggers a
		// ConcurrentModificationException from the Vector iterator.
		for (IGameListener listener : gameListeners) {

			listener.gameStarted(this);

		}

	}

	/**
	 * This method should be called whenever a player enters the game. It should be
	 * called right after a player joined the game.
	 *
	 * @param player
	 *            The player who joined the game.
	 */
	protected void tellAllGameListenersThatPlayerJoined(IPlayer player) {

		for (IGameListener listener : gameListeners) {

			listener.playerJoined(this, player);

		}

	}

	/**
	 * This method should be called whenever the turn of a player ended. If a
	 * subclass does not have to tell the GameListener when the turn of a player
	 * ended, it does not have to call this method.
	 *
	 * @param player
	 *            The player who finished his turn.
	 */
	protected void tellAllGameListenersThatTurnEndedForPlayer(IPlayer player) {

		for (IGameListener listener : gameListeners) {

			listener.turnOfPlayerEnded(this, player);

		}

	}

	/**
	 * This method should be called whenever the game ended. It should be called
	 * after handling the information of the player who won the game.
	 */
	protected void tellAllGameListenersThatGameEnded() {

		for (IGameListener listener : gameListeners) {

			listener.gameEnded(this);

		}
	}

	/**
	 * This method should be called whenever the game changes. This way every
	 * subscribed listener gets the event and can process it.
	 */
	protected void tellAllGameListenersThatGameChanged() {
		for (IGameListener listener : gameListeners) {
			listener.gameChanged(this);
		}
	}

	/**
	 * Iterates over all players joined the game and counts them. A player is active
	 * if his client on the server side exists and is not zombied.
	 *
	 * @return The number of players who have not exercised a fatal action (closed
	 *         connection, logout).
	 */
	protected int numberOfActivePlayers() {

		int result = 0;

		for (IPlayer p : getGameState().getPlayers()) {

			// Needs every player to have a client. Counts only clients that are neither shut down
			// nor zombied.
			if (!p.getClient().hasBeenShutDown() && !p.getClient().isZombie())
				result++;

		}

		return result;

	}

	@Override
	public void setTurnLimit(int turnLimit) {

		// Not validated; 0 or a negative value means no turn limit.
		this.turnLimit = turnLimit;

	}

	@Override
	public void setTurnTimeLimit(int turnTimeLimit) {

		// Not validated; 0 or a negative value means no time limit.
		this.timeLimit = turnTimeLimit;

	}

	@Override
	public int getTimeLimit() {

		return timeLimit;

	}

	@Override
	public boolean hasTimeLimit() {

		// Zero counts as "no limit", same as the default -1.
		return timeLimit > 0;

	}

	@Override
	public int getTurnLimit() {

		return turnLimit;

	}

	@Override
	public boolean hasTurnLimit() {

		return turnLimit > 0;

	}

	@Override
	public String getStringRepresentation() {

		String value = "";

		value += "game type:         " + this.getGameType() + "\n";
		// A missing creator is shown as "?" here. The protocol form below requires a creator.
		value += "creator ID:        " + (this.getGameState().getCreator() == null ? "?" : this.getGameState().getCreator().getID()) + "\n";
		value += "game ID:           " + this.getGameState().getGameID() + "\n";
		value += "game name:         " + this.getGameState().getName() + "\n";
		value += "game description:  " + this.getGameState().getDescription() + "\n";
		value += "number of players: " + this.getGameState().getPlayerLimit() + "\n";
		// For example, 30000 prints "30000 ms"; 0 or -1 prints "none".
		value += "time limit:        " + ((this.getTimeLimit() <= 0) ? "none" : this.getTimeLimit() + " ms") + "\n";
		value += "turn limit:        " + ((this.getTurnLimit() <= 0) ? "none" : this.getTurnLimit() + " turns");

		return value;

	}

	/**
	 * Comma-separated fields, with name and description written verbatim. Raw limits are emitted,
	 * so -1 means unset. Requires a non-null creator.
	 */
	@Override
	public String getProtocolRepresentation() {

		// See {@link IGameController#getProtocolRepresentation()}

		// game type
		// creator ID
		// game ID, (game name
		// game description
		// max number of players)
		// number of players joined
		// time limit
		// turn limit

		return String.format("%s,%d,%d,%s,%s,%d,%d,%d,%d", getGameType(), getGameState().getCreator().getID(), getGameState().getGameID(), getGameState().getName(), getGameState().getDescription(), getGameState().getPlayerLimit(), getGameState().getNumberOfPlayersJoined(), timeLimit, turnLimit);

	}

}
