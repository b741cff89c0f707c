package gameserver.server;

import gameserver.core.ServerStatistics;
import gameserver.messages.AbstractMessageServerToClient;
import gameserver.messages.implementation.ClientMessage;
import gameserver.messages.implementation.ErrorMessage;
import gameserver.messages.implementation.MessageDispatcher;
import gameserver.messages.implementation.MessageFactory;
import gameserver.messages.implementation.RootMessage;
import gameserver.messages.implementation.ServerMessage;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.modules.ModuleCenter;
import gameserver.network.BroadcastModule;
import gameserver.network.MessageReceiver;
import gameserver.spec.client.IAdminClient;
import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientCloser;
import gameserver.spec.client.IClientFactory;
import gameserver.spec.client.IClientInformationCenter;
import gameserver.spec.game.IGameController;
import gameserver.spec.game.IGameInformationCenter;
import gameserver.spec.game.IGameListener;
import gameserver.spec.game.IPlayer;
import gameserver.spec.messages.IChatMessage;
import gameserver.spec.messages.IClientMessage;
import gameserver.spec.messages.IClientMessageHandler;
import gameserver.spec.messages.IGameMessage;
import gameserver.spec.messages.IGameRequestMessage;
import gameserver.spec.messages.IGameRequestMessageHandler;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageHandler;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IMessageListener;
import gameserver.spec.messages.IMessageReceiver;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.IPlayerMessage;
import gameserver.spec.messages.IRequestMessage;
import gameserver.spec.messages.IRequestMessageHandler;
import gameserver.spec.messages.IRootMessage;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationUtils;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.ClientMessageContent;
import gameserver.spec.messages.content.ErrorMessageContent;
import gameserver.spec.messages.content.RootMessageContent;
import gameserver.spec.messages.content.ServerMessageContent;
import gameserver.spec.modules.IModule;
import gameserver.spec.server.IServer;
import gameserver.spec.server.IServerListener;
import gameserver.spec.server.ServerConstants;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

import org.json.simple.JSONArray;

/**
 * Server component of a distributed client-server based game server.<br/>
 * <br/>
 * Creates a new server that runs independent of the main thread. Offers
 * functionalities to deal with clients and their game messages.
 *
 * @see IClient
 *
 */
public class Server extends MessageFactory implements Runnable, IMessageSender,
		IGameListener, IMessageHandler, IClientInformationCenter, IServer, IClientCloser, IGameInformationCenter {

	// module identifier
	private static final IModule SERVER_MODULE = new ServerModule();

	// Set to true for developer mode
	@Override
	public boolean isDeveloperMode() {
		return DEV_MODE;
	}

	static private final boolean DEV_MODE = false;

	// network socket to receive and send messages to clients.
	private ServerSocket serverSocket;
	// group of clients currently connected to the server.
	private final HashSet<IClient> clients;
	// group of all currently active games.
	private final HashMap<Integer, IGameController> games_by_ID;

	// pointer to ID that will be assigned to the next client who asks for a
	// name.
	private int idForNextClient;

	// true if the server is running, false if it has been shut down.
	private volatile boolean running;

	// group of functions to send/receive/convert messages.
	private final HashMap<MessageType, Vector<IMessageListener>> messageListener;
	private final HashMap<IGameController, Vector<IMessageListener>> gameObserver;
	private final Vector<IServerListener> serverListeners;
	private MessageDispatcher messageDispatcher;

	// immutable setting settings for this server instance.
	private final ServerParameter settings;
	private MessageReceiver messageHandler;
	private final IAdminClient adminClient;
    private final ServerStatistics statistics;
    private BroadcastModule multicastModule;

	// password to protect the super user privileges of this server.
	private final String password;

	// functions that can deliver server specific messages.
	private final Vector<IGameRequestMessageHandler> gameRequestHandlers;
	private final Vector<IRequestMessageHandler> requestHandlers;

	// functions that can deliver client specific messages.
	private final List<IClientMessageHandler> clientMessageHandlers;
    private final IClientFactory clientFactory;

	/**
	 * Creates a new gameserver instance.<br/>
	 *
	 * @param serverSettings
	 *            the settings of the host.
	 * @param password
	 *            String with password to gain super-user / root access.
	 */
	public Server(ServerParameter serverSettings, String password, IClientFactory clientFactory) {
		FSStaticLog.setOutputToConsole(true);
		FSStaticLog.setOutputToFile(true);
		FSStaticLog.setVerbosityLevel(serverSettings.getVerbosityLevel());

		FSStaticLog.log(0, this, "Starting game server (v" + ServerConstants.getServerVersion() + ")");

		settings = serverSettings;
		// A missing or empty password only causes a warning. The value is stored as given.
		if (password == null || password.length() == 0) {
			FSStaticLog
					.warn(0,
							this,
							"server stated without password protection!");
		}

		this.password = password;
        this.clientFactory = clientFactory;
		running = false;
		idForNextClient = 0;
		clients = new HashSet<IClient>();
		games_by_ID = new HashMap<Integer, IGameController>();
		serverSocket = null;
		messageListener = new HashMap<MessageType, Vector<IMessageListener>>();
		for (MessageType type : MessageType.values()) {
			messageListener.put(type, new Vector<IMessageListener>());
		}
		gameObserver = new HashMap<IGameController, Vector<IMessageListener>>();
		serverListeners = new Vector<IServerListener>();
		adminClient = null;
		statistics = new ServerStatistics();
		requestHandlers = new Vector<IRequestMessageHandler>();
		gameRequestHandlers = new Vector<IGameRequestMessageHandler>();
		clientMessageHandlers = new Vector<IClientMessageHandler>();

		// The server's own factory and module are registered before the message handler starts, so
		// incoming messages can be converted from the first one on.
		initModules();

		// Statistics is registered for every message type before the handler and dispatcher start,
		// so it sees every message.
		addMessageListener(statistics);
		addServerListener(statistics);
		startMessageHandler();
		startMessageDispatcher();

		if (serverSettings.isBroadcast()) {
			startMulticastModule();
		}
		JsonServer js = new JsonServer(this, this, this);
		// A failure to start the JSON server is only printed. The constructor still finishes.
		try {
            js.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
		FSStaticLog.log(3, this,
				"Server settings:\n" + serverSettings.getStringRepresentation());
	}

	/**
	 * Adds a client message handle to this server instance.<br/>
	 * <br/>
	 * The handler is able to handle messages that were send to the server by a
	 * specific client; the client will not handle these messages itself.
	 *
	 * @param handler
	 */
	@Override
	public void addClientMessageHandler(IClientMessageHandler handler) {
		clientMessageHandlers.add(handler);
	}

	/**
	 * Deletes a client message handle from this server instance.<br/>
	 *
	 * @param handler
	 */
	@Override
	public void removeClientMessageHandler(IClientMessageHandler handler) {
		clientMessageHandlers.remove(handler);
	}

	/**
	 * Adds a server message handle to this server instance.<br/>
	 * <br/>
	 * The handler is able to handle messages that were send to the server as a
	 * whole; they are not able to deal with messages that came from a specific
	 * client connection.<br/>
	 *
	 * @param handler
	 */
	@Override
	public void addRequestMessageHandler(IRequestMessageHandler handler) {
		requestHandlers.add(handler);
	}
	

	/**
	 * Deletes a server message handle from this server instance.<br/>
	 *
	 * @param handler
	 */
	@Override
	public void removeRequestMessageHandler(IRequestMessageHandler handler) {
		requestHandlers.remove(handler);
	}

	/**
	 * Adds a game request message handle to this server instance.<br/>
	 * <br/>
	 * The handler is able to handle game request messages.<br/>
	 *
	 * @param handler
	 */
	@Override
	public void addGameRequestMessageHandler(IGameRequestMessageHandler handler) {
		gameRequestHandlers.add(handler);
	}

	/**
	 * Deletes a game request message handle from this server instance.<br/>
	 *
	 * @param handler
	 */
	@Override
	public void removeGameRequestMessageHandler(
			IGameRequestMessageHandler handler) {
		gameRequestHandlers.remove(handler);
	}

	/**
	 * Initiate all modules and factories that can be used by the server.
	 */
	private void initModules() {
		registerFactory(ServerMessageFactory.getSingleton());
		ModuleCenter.getInstance().registerModule(SERVER_MODULE);
		FSStaticLog.log(9, this, "MessageFactory initiated, "
				+ getNumberOfFactories() + " message factories known.");
	}

	/**
	 * Initiate a new client with a given socket.<br/>
	 *
	 * @param socket
	 */
	synchronized private void createClient(Socket socket) {
		FSStaticLog.log(5, this, "Client accepted with socket " + socket);
		// The client is built with this server's message receiver, so its incoming messages end up
		// in handle.
		IClient newClient = clientFactory.createClient(messageHandler, socket);

		// add the server module to the client
		newClient.loadModule(SERVER_MODULE);

		// The client is added to the set only once open and start succeeded. On failure it is
		// neither listed nor announced to the listeners.
		try {
			newClient.open();
			newClient.start();
			clients.add(newClient);
		} catch (IOException ioe) {
			FSStaticLog.err(0, this, "Error opening thread: " + ioe);
			try {
				socket.close();
			} catch (IOException e) {
				FSStaticLog.err(6, this, "Error closing socket: " + e);
			}
			return;
		}
		for (IServerListener listener : serverListeners) {
			listener.clientJoined(newClient);
		}
	}

	/**
	 * Adds a game listener to this server instance. This is used to observe a
	 * game and receive its individual messages.<br/>
	 * <br/>
	 * This can be used to allow a user to view ongoing games.
	 *
	 * @param game
	 * @param listener
	 */
	@Override
	public void addGameObserver(IGameController game, IMessageListener listener) {
		Vector<IMessageListener> observer;
		// The observer list is created on first use. Adding the same listener twice makes it
		// receive each message twice.
		if (!gameObserver.containsKey(game)) {
			observer = new Vector<IMessageListener>();
			gameObserver.put(game, observer);
		} else {
			observer = gameObserver.get(game);
		}
		observer.add(listener);

		FSStaticLog.log(9, this, "added game listener to game "
				+ game.getGameState().getGameID());
	}

	/**
	 * Adds a message listener to the server.<br/>
	 * <br/>
	 * The listener is told every message that the server receives (server
	 * management messages, messages from client, messages send to clients)
	 *
	 * @param listener
	 */
	private void addMessageListener(IMessageListener listener) {
		for (MessageType type : MessageType.values()) {
			addMessageListener(listener, type);
		}
	}

	/**
	 * Adds a message listener to the server.<br/>
	 * <br/>
	 * The listener is told that type of messages the server receives
	 *
	 * @param listener
	 * @param messageType
	 *            type of messages the listener should be told.
	 */
	private void addMessageListener(IMessageListener listener,
			MessageType messageType) {
		// Every type has an entry from the constructor, so this early return does not trigger for
		// a known type.
		if (!messageListener.containsKey(messageType)) {
			return;
		}
		messageListener.get(messageType).add(listener);
	}

	/**
	 * Adds a listener that reacts to events that relates to the server activity
	 * (like bootup, client joins/leaves)
	 *
	 * @param serverListener
	 */
	@Override
	public void addServerListener(IServerListener serverListener) {
		serverListeners.add(serverListener);
	}

	/**
	 * Authenticate a client with his name so that e.g. messages can be send to
	 * him by using a user defined name.<br/>
	 * <br/>
	 * By clients name the client name is meant (e.g. Player-one, Player-two
	 * etc)
	 *
	 * @param client
	 * @param clientName
	 */
	private void authenticateClient(IClient client, String clientName) {
		// -1 marks a client that has not told its name yet. A client that already has an ID cannot
		// rename itself this way.
		if (client.getID() != -1) {
			AbstractMessageServerToClient msg = ServerMessageFactory
					.getNewErrorMessage(ErrorMessageContent.ALREADY_KNOWN);
			msg.setAttribute(
					PrimitiveMessageAttribute.ERROR_DETAILS,
					"You are already known as "
							+ client.getProtocolRepresentation() + ".");
			sendMessage(client, msg);
			FSStaticLog.err(
					3,
					this,
					"Client " + client + " is already known as "
							+ client.getProtocolRepresentation() + ".");
			return;
		}

		if (!checkClientName(clientName)) {
			AbstractMessageServerToClient msg = ServerMessageFactory
					.getNewErrorMessage(ErrorMessageContent.INVALID_NAME);
			msg.setAttribute(PrimitiveMessageAttribute.ERROR_DETAILS,
					"Name '" + clientName + "' is not valid.");
			sendMessage(client, msg);
			FSStaticLog.err(3, this, "Client " + client
					+ " tried to authenticate with invalid name '" + clientName
					+ "'.");
			return;
		}

		// The ID is taken only after both checks passed, so rejected attempts use up no ID. IDs
		// only ever grow and are never handed out twice while this server instance runs.
		client.setID(idForNextClient);
		// The name is trimmed before the uniqueness check, so " Paul " and "Paul" clash.
		client.setClientName(getNameForClient(clientName.trim(), 0));
		idForNextClient++;
		tellThatClientHasJoined(client);
	}

	/**
	 * Boot the server.<br/>
	 * <br/>
	 * <b>Booting it means, setting up the network connection and stating all
	 * the defined message listeners.</b><br/>
	 *
	 * @return false if booting the server failed
	 */
	public boolean boot() {
		FSStaticLog.log(0, this, "booting...");
		// If binding fails, the request handler is not added and no listener hears serverStarted.
		if (!setupNetwork(settings.getPort()))
			return false;
		// This handler is added only at boot, so it ranks behind request handlers registered
		// earlier, such as those of modules registered before boot.
		addRequestMessageHandler(new ServerRequestMessageHandler(this, this, this, this));
		for (IServerListener listener : serverListeners) {
			listener.serverStarted(this);
		}
		FSStaticLog.log(0, this, "...booted");
		return true;
	}

	/**
	 * Check if a given names are valid name for clients.<br/>
	 * <br/>
	 * e.g. "Player One" or "Paul" would be valid names to use.
	 *
	 * @param askedName
	 * @return true if the given name is valid, false otherwise.
	 */
	private boolean checkClientName(String askedName) {
		if (askedName == null)
			return false;
		// Names made of whitespace only are refused. Leading and trailing spaces are accepted here
		// and trimmed during authentication.
		if (askedName.trim().length() == 0)
			return false;
		// Any round or square bracket anywhere in the name makes it invalid.
		if (askedName.contains("(") || askedName.contains(")")
				|| askedName.contains("[") || askedName.contains("]")) {
			return false;
		}

		return true;
	}

	/**
	 * Check a given password with the set server password for root rights.<br/>
	 *
	 * @param givenPassword
	 * @return true if the given string matches the server password, false otherwise.
	 */
	private boolean checkPassword(String givenPassword) {
		return givenPassword.equals(password);
	}

	/**
	 * Notify all registered game observers of the given message.<br/>
	 * <br/>
	 * This can be viewing users of the given game or clients that are currently
	 * spectating the game which is defined by the message.
	 *
	 * @param game
	 *            The game the messages belongs to
	 * @param msg
	 *            The message to deliver to all game observers.
	 */
	private void deliverMessageToObservers(IGameController game, IMessage msg) {
		if (!gameObserver.containsKey(game)) {
			return;
		}
		Vector<IMessageListener> observer = gameObserver.get(game);
		for (IMessageListener listener : observer) {
			listener.receiveMessage(msg);
		}
	}

	@Override
	public void gameChanged(IGameController game) {

	}

	/**
	 * Hook that is called when a game had ended. The server will release all
	 * clients from their game and stop their turn time daemons.
	 *
	 * See {@link gameserver.spec.game.IGameListener#gameEnded(IGameController)
	 * gameEnded}
	 *
	 * @param game
	 */
	@Override
	synchronized public void gameEnded(IGameController game) {
		for (IPlayer player : game.getGameState().getPlayers()) {
			// The daemon is stopped and the game cleared before the removal check, for every
			// player whether shut down or not.
			player.getClient().stopTurnTimeDaemon();
			player.getClient().setGame(null);
			// Players who left mid-game were kept in the client set by shutDownClient. They are
			// dropped here.
			if (player.getClient().hasBeenShutDown()) {
				clients.remove(player.getClient());
				// TODO tell that client has been removed to the server
				// listeners?
			}
		}
	}

	/**
	 * Hook that is called when a game has started.<br/>
	 * If the game uses turn time limits, a turn time daemon will be started.<br/>
	 * <br/>
	 * See
	 * {@link gameserver.spec.game.IGameListener#gameStarted(IGameController)
	 * gameStarted}
	 *
	 * @param game
	 */
	@Override
	public void gameStarted(IGameController game) {
		// Turn time daemons are only started for games with a time limit. Otherwise players get
		// none.
		if (!game.hasTimeLimit())
			return;
		for (IPlayer player : game.getGameState().getPlayers()) {
			player.getClient().startTurnTimeDaemon(game.getTimeLimit(), this);
		}
	}

	/**
	 * Get a client instance from an authenticated clients ID.
	 *
	 * @param clientID
	 * @return the client that has the given ID, null if no such client exists.
	 */
	@Override
	public IClient getClientByID(int clientID) {
		for (IClient client : clients) {
			if (clientID == client.getID())
				return client;
		}
		FSStaticLog.warn(2, this,
				String.format(
						"Request for client with ID=%d, there is no such client",
						clientID));
		return null;
	}

	/**
	 * Get all currently connected clients. Including authentication clients,
	 * the admin client and clients that are currently playing.
	 *
	 * See
	 * {@link gameserver.spec.client.IClientInformationCenter#getClients()
	 * getClients}
	 *
	 * @return all currently connected clients.
	 */
	@Override
	synchronized public Collection<IClient> getClients() {
		// Callers get a copy, so they can iterate it while clients join or leave.
		return new ArrayList<>(clients);
	}

	/**
	 * Find a game with the given game ID.
	 *
	 * @param gameID
	 * @return the game that has the given ID, or null if no such game is noted
	 *         within the server.
	 */
	private IGameController getGameByID(int gameID) {
		if (!games_by_ID.containsKey(gameID)) {
			FSStaticLog.err(3, this, "Asked for game with ID +'" + gameID
					+ "', no such game known.");
			return null;
		}
		return games_by_ID.get(gameID);
	}

	/**
	 * Get the message handler instance.<br/>
	 * <br/>
	 * <b>The message handler is used to deliver incoming messages that this
	 * server receives.</b><br/>
	 * See
	 * {@link gameserver.spec.messages.IMessageHandler IMessageHandler} for more details on messages.
	 *
	 * @see IMessageHandler
	 * @return the message handler instance.
	 */
	@Override
	public IMessageReceiver getMessageHandler() {
		return messageHandler;
	}

	/**
	 * Get the name of the current server.<br/>
	 * <br/>
	 * This will return the name as defined by the server host, it is not used
	 * internally and can be choosed freely.<br/>
	 *
	 * @return the name of the server.
	 */
	@Override
	public String getName() {
		return settings.getName();
	}

	/**
	 * Get a final name for a client that appends a given attempt parameter to
	 * the given name.<br/>
	 * <br/>
	 * The attempt parameter is used to differ between one or more client that
	 * are all trying to use such as "Light", "Dark" or similar. If "Light"
	 * exists already, for the second client (name="Light") the name + attempt
	 * counter will actually be returned: "Light the 2nd".<br/>
	 * <br/>
	 * If a name should be found for a second client, attempt=1 is used, if it
	 * is for the fourth client, attempt=it must be a counter for previous
	 * attempts +1 of the name.<br/>
	 *
	 * @param askedName
	 * @param attempt
	 *            Counter used to differ between several clients which want to
	 *            use a same name.
	 * @return
	 */
	private String getNameForClient(String askedName, int attempt) {
		// The suffix is always added to the original name, not to the previous candidate, so
		// suffixes never pile up. If "Light" and "Light the 2nd" are both taken, attempt 2 yields
		// "Light the 3rd". Attempt 4 yields "Light the 5th".
		String testName = askedName.trim();
		switch (attempt) {
		case 0:
			break;
		case 1:
			testName += " the 2nd";
			break;
		case 2:
			testName += " the 3rd";
			break;
		default:
			testName += " the " + (attempt + 1) + "th";
			break;
		}
		for (IClient client : clients) {
			// Names clash case-insensitively: "light" is treated as taken when "Light" exists. The
			// recursion depth grows by one for each taken variant.
			if (client.getName().equalsIgnoreCase(testName)) {
				return getNameForClient(askedName, attempt + 1);
			}
		}
		return testName;
	}

	/**
	 * Get the socket that is currently used to receive and send messages from
	 * and to clients.
	 *
	 * @return the socket
	 */
	@Override
	public ServerSocket getSocket() {
		return serverSocket;
	}

	/**
	 * Get the statistics, which holds several information about the server.<br/>
	 * <br/>
	 * For more details, see
	 * {@link ServerStatistics ServerStatistics}
	 *
	 * @return
	 */
	@Override
    public ServerStatistics getStatistics() {
		return statistics;
	}

	/**
	 * Handles incoming messages.<br/>
	 * <br/>
	 * The messages will be delivered to the subroutine functions and the
	 * listeners will be notified of the messages.
	 *
	 * See
	 * {@link gameserver.spec.messages.IMessageHandler#handle(gameserver.spec.messages.IMessage)
	 * handle(gameserver.spec.messages.IMessage)}
	 *
	 * @param message
	 */
	@Override
	synchronized public void handle(IMessage message) {
		// This method and every handleMessage overload hold the server lock, so messages are
		// handled one at a time.
		switch (message.getType()) {
		case PLAYER_MESSAGE:
			handleMessage((IPlayerMessage) message);
			break;
		case GAME_REQUEST_MESSAGE:
			handleMessage((IGameRequestMessage) message);
			break;
		case CHAT_MESSAGE:
			handleMessage((IChatMessage) message);
			break;
		case REQUEST_MESSAGE:
			handleMessage((IRequestMessage) message);
			break;
		case ROOT_MESSAGE:
			handleMessage((IRootMessage) message);
			break;
		case CLIENT_MESSAGE:
			handleMessage((IClientMessage) message);
			break;
		case ERROR_MESSAGE:
		case SERVER_MESSAGE:
		case GAME_MESSAGE:
			FSStaticLog
					.warn(2,
							this,
							String.format(
									"Server was asked to handle a message of type '%s', which a server should not handle.",
									message.getType()));
			break;
		default:
			break;
		}
		// Listeners hear about the incoming message only after it has been handled. Any replies
		// sent during handling therefore reach the listeners before the request that caused them.
		// This also happens for the refused types above.
		tellAllListeners(message);
	}

	/**
	 * Handles a game request message, that will be handled by the clients game
	 * handle.<br/>
	 * <br/>
	 * See
	 * {@link gameserver.spec.game.IGameController#handleRequestMessage(IGameRequestMessage, IClient)
	 * handleRequestMessage} for details
	 *
	 * @param msg
	 */
	synchronized private void handleMessage(IGameRequestMessage msg) {
		IClient client = msg.getSender();

		// The first registered handler that accepts the message wins, so registration order
		// decides precedence. The game only sees requests that no handler claimed.
		for (IGameRequestMessageHandler handler : gameRequestHandlers) {
			if (handler.canHandleThisMessage(msg)) {
				handler.handleRequestMessage(msg, client);
				return;
			}
		}

		if (client.getGame() == null) {
			FSStaticLog
					.err(7,
							this,
							"Client with ID " + client.getID()
									+ " asked a game request message but has not joined a game.");
			sendMessage(
					client,
					ServerMessageFactory
							.getNewErrorMessage(ErrorMessageContent.NEED_TO_JOIN_FIRST));
			return;
		}

		client.getGame().handleRequestMessage(msg, client);
	}

	/**
	 * Handles a chat message, that will be delivered to all listed receivers.
	 *
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	synchronized private void handleMessage(IChatMessage msg) {
		IClient client = msg.getSender();
		// Chat requires an authenticated sender, since the sender's ID is embedded in the message
		// given to the receivers.
		if (client.getID() == -1) {
			sendMessage(
					client,
					ServerMessageFactory.getNewErrorMessage(
							ErrorMessageContent.CLIENT_UNKNOWN,
							"Client had no ID!"));
			FSStaticLog.err(2, this,
					"Sender of a chat message is not authenticated, message: '"
							+ msg + "'.");
			return;
		}

		Optional<IMessageInformation> fieldWrapper = msg
				.getFirstAttribute(ListMessageAttribute.CLIENT_ID_LIST);
		// The assert only runs when assertions are enabled. Without it, a missing list fails at
		// the get call instead.
		assert fieldWrapper.isPresent();
		List<Integer> receiverList = ((MessageInformationList) fieldWrapper.get())
				.toPrimitiveList();
		String textToSend = MessageInformationUtils
				.extractPrimitiveField(msg, PrimitiveMessageAttribute.MESSAGE);

		// Empty text or an empty receiver list is dropped without any reply to the sender.
		if (textToSend.isEmpty() || receiverList.isEmpty()) {
			return;
		}

		ServerMessage chatMessage = ServerMessageFactory
				.getNewServerMessage(
						ServerMessageContent.MESSAGE,
						MessageInformationUtils.getChatMessageTuple(
								client.getID(), receiverList, textToSend));

		// Every receiver gets the same message instance. Each unknown receiver ID costs the sender
		// a separate error message, and a repeated ID is delivered twice.
		for (Integer receiverID : receiverList) {
			IClient receiver = getClientByID(receiverID);

			if (receiver != null) {
				sendMessage(receiver, chatMessage);
			} else {
				sendMessage(
						client,
						ServerMessageFactory
								.getNewErrorMessage(
										ErrorMessageContent.UNKNOWN_ID,
										"Chat message could not be delivered to client with ID '"
												+ receiverID
												+ "', client unknown."));
			}
		}

		FSStaticLog.log(
				5,
				this,
				String.format(
						"%s (id=%d) said '%s' ",
						client.getName(),
						client.getID(),
						msg.getFirstAttribute(PrimitiveMessageAttribute.MESSAGE)));
	}

	/**
	 * Handles a client message, that will deliver a message answer to it.<br/>
	 * <br/>
	 * See {@link ClientMessage ClientMessage} for details.
	 *
	 * @param message
	 */
	synchronized private void handleMessage(IClientMessage message) {
		IClient client = message.getSender();

		// Registered client message handlers take precedence over every built-in content type
		// below, including I_AM, ROOT and BYE.
		for (IClientMessageHandler handler : clientMessageHandlers) {
			if (handler.canHandleThisMessage(message)) {
				handler.handle(message, client);
				return;
			}
		}

		// A client message of another class that no handler claimed is dropped without a reply.
		if (message instanceof ClientMessage) {
			ClientMessage msg = (ClientMessage) message;
			switch ((ClientMessageContent) msg.getContent()) {
			case I_AM:
				String clientName = MessageInformationUtils
						.extractPrimitiveField(msg,
								PrimitiveMessageAttribute.CLIENT_NAME);
				authenticateClient(client, clientName);
				break;

			case LOAD_NAMESPACE:
				String nameSpace = MessageInformationUtils
						.extractPrimitiveField(msg,
								PrimitiveMessageAttribute.NAMESPACE);
				loadNamespaceForClient(client, nameSpace);
				break;

			case UNLOAD_NAMESPACE:
				nameSpace = MessageInformationUtils
						.extractPrimitiveField(msg,
								PrimitiveMessageAttribute.NAMESPACE);
				unloadNamespaceForClient(client, nameSpace);
				break;
			case JOIN:
			case SPECTATE:
				Integer gameID = MessageInformationUtils
						.extractPrimitiveField(msg,
								PrimitiveMessageAttribute.GAME_ID);

				IGameController game = getGameByID(gameID);
				if (game == null) {
					sendMessage(
							client,
							ServerMessageFactory.getNewErrorMessage(
									ErrorMessageContent.UNKNOWN_GAME,
									"Game with ID " + gameID
											+ " is not known."));
					FSStaticLog.err(3, this, "Client " + client
							+ " wants to join/spectate an unknown game "
							+ "(game id : '" + gameID + "').");
					return;
				}

				// JOIN and SPECTATE share the ID lookup and unknown-game error. Only here do they
				// branch.
				if (msg.getContent() == ClientMessageContent.JOIN) {
					letClientJoinGame(client, game);
				} else if (msg.getContent() == ClientMessageContent.SPECTATE) {
					letClientSpectateGame(client, game);
				}
				break;

			case UNSPECTATE:
				game = client.getGame();
				if (game == null) {
					sendMessage(
							client,
							ServerMessageFactory
									.getNewErrorMessage(
											ErrorMessageContent.UNKNOWN_GAME,
											"You are not spectating anything."));
					FSStaticLog
							.err(3,
									this,
									"Client "
											+ client
											+ " wanted to stop spectating a game but he wasn't spectating anything.");
					return;
				}

				game.removeGameSpectator(client);

				ServerMessage reply = ServerMessageFactory
						.getNewServerMessage(
								ServerMessageContent.STOPPED_SPECTATING,
								new MessageInformationPrimitive(
										PrimitiveMessageAttribute.GAME_ID, game
												.getGameState().getGameID()));
				sendMessage(client, reply);
				break;
			case PING:
				sendMessage(client, ServerMessageFactory.PONG);
				break;
			case PONG:
				break;
			case BYE:
				shutDownClient(client);
				break;

			case ROOT:
				String rootPassword = MessageInformationUtils
						.extractPrimitiveField(msg,
								PrimitiveMessageAttribute.PASSWORD);
				// The comparison is exact and case-sensitive. A wrong password only produces an
				// error and a log line, so a client may try again.
				if (!checkPassword(rootPassword)) {
					sendMessage(client, ServerMessageFactory
							.getNewErrorMessage(ErrorMessageContent.WRONG_PASSWORD));
					FSStaticLog
							.err(0,
									this,
									"Client "
											+ client
											+ " tried  to become root but used wrong password!");
					return;
				}

				promoteToRoot(client);
				break;
			default:
				FSStaticLog.err(
						2,
						this,
						"Received client message from client " + client
								+ " with unknown content type ("
								+ msg.getContent() + ").");
				break;
			}
			return;
		}
	}

	/**
	 * Let a client load a new namespace if the given namespace is known by the
	 * server, otherwise an error message will be send to the client.
	 *
	 * @param client
	 * @param nameSpace
	 */
	private void loadNamespaceForClient(IClient client, String nameSpace) {
		// The unknown-namespace error carries the requested name back to the client.
		if (!ModuleCenter.getInstance().nameSpaceIsKnown(nameSpace)) {
			sendMessage(
					client,
					ServerMessageFactory.getNewErrorMessage(
							ErrorMessageContent.NAMESPACE_UNKNOWN, nameSpace));
			return;
		}

		IModule module = ModuleCenter.getInstance().getGameModuleByNamespace(
				nameSpace);
		client.loadModule(module);
		ServerMessage msg = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.NAMESPACE_LOADED,
				new MessageInformationPrimitive(
						PrimitiveMessageAttribute.NAMESPACE, nameSpace));
		sendMessage(client, msg);
	}

	/**
	 * Unload the given namespace for the client.<br/>
	 * If the namespace is unknown or cannot be unloaded, an error message will
	 * be send.
	 *
	 * @param client
	 * @param nameSpace
	 */
	private void unloadNamespaceForClient(IClient client, String nameSpace) {
		if (!ModuleCenter.getInstance().nameSpaceIsKnown(nameSpace)) {
			sendMessage(client, ServerMessageFactory.getNewErrorMessage(
					ErrorMessageContent.NAMESPACE_UNKNOWN));
			return;
		}

		IModule module = ModuleCenter.getInstance().getGameModuleByNamespace(
				nameSpace);

		// The module decides whether it may be unloaded. A refusal leaves the client's modules
		// unchanged.
		if (!module.isUnloadable()) {
			ErrorMessage msg = ServerMessageFactory
					.getNewErrorMessage(
							ErrorMessageContent.MODULE_CAN_NOT_BE_UNLOADED,
							String.format(
									"module '%s' could not be unloaded",
									nameSpace));
			sendMessage(client, msg);
			return;
		}

		client.unloadModule(module);
		ServerMessage msg = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.NAMESPACE_UNLOADED,
				new MessageInformationPrimitive(
						PrimitiveMessageAttribute.NAMESPACE, nameSpace));
		sendMessage(client, msg);
	}

	/**
	 * Handle a player message, that is delivered to the games client handle
	 * instance.<br/>
	 * <br/>
	 * It is within the responsibility of the given games implementation to
	 * define how the server should react to a player message.
	 *
	 * See
	 * {@link gameserver.spec.game.IGameController#handlePlayerMessage(gameserver.spec.messages.IPlayerMessage)
	 * handlePlayerMessage} for details
	 *
	 * @param msg
	 */
	synchronized private void handleMessage(IPlayerMessage msg) {
		IClient client = msg.getSender();
		if (client == null) {
			FSStaticLog.err(7, this, "Received msg " + msg
					+ " but the sending client is not known.");
			return;
		}
		if (client.getGame() == null) {
			FSStaticLog.err(7, this, "Received game msg " + msg
					+ " from client " + client
					+ " but client has no running game.");
			return;
		}

		client.getGame().handlePlayerMessage(msg);
	}

	/**
	 * Handle a request message.<br/>
	 * <br/>
	 * If the messages client needs to have an ID but hasn't one, an error
	 * message will be send to him.<br/>
	 * Otherwise the message is passed to the first registered request handler
	 * that can handle it.
	 *
	 * @param message
	 */

	synchronized private void handleMessage(IRequestMessage message) {
		IClient client = message.getSender();

		if (message.clientNeedsToHaveID()
				&& client.getID() == -1) {
			FSStaticLog
					.err(2, this,
							"Request message received for which the client needs to have an ID, but the client has none.");
			sendMessage(
					client,
					ServerMessageFactory.getNewErrorMessage(
							ErrorMessageContent.CLIENT_UNKNOWN,
							"Client had no ID!"));
			return;
		}

		// With no matching handler the request is dropped without a reply.
		for (IRequestMessageHandler handler : requestHandlers) {
			if (handler.canHandleThisMessage(message)) {
				handler.handleRequestMessage(message, client);
				return;
			}
		}
	}

	/**
	 * Handle a root message that will delmit a possible root client for a
	 * specific and root dependent action.<br/>
	 * <br/>
	 * For example, this can be a shutdown command or some other operation that
	 * need high privileges.<br/>
	 * <br/>
	 * The possible messages that could be send to the handler are defined by
	 * {@link RootMessageContent RootMessageContent}.<br/>
	 * See {@link  RootMessage RootMessage} for details on root message
	 * content.
	 *
	 * @param message
	 */
	synchronized private void handleMessage(IRootMessage message) {
		if (!(message instanceof RootMessage)) {
			return;
		}
		RootMessage msg = (RootMessage) message;

		IClient client = msg.getSender();
		// Non-root clients are refused before the content type is even read.
		if (!client.isRoot()) {
			sendMessage(
					client,
					ServerMessageFactory
							.getNewErrorMessage(ErrorMessageContent.NEED_TO_BE_ROOT));
			FSStaticLog
					.err(0, this, "Client " + client
							+ " wanted to perform a super user command without being super user!");
			return;
		}

		RootMessageContent contentType = (RootMessageContent) msg.getContent();
		switch (contentType) {
		case SHUTDOWN_SERVER:
			shutDownServer();
			break;
		case KICK_CLIENT:
			int clientID = MessageInformationUtils.extractPrimitiveField(
					msg, PrimitiveMessageAttribute.CLIENT_ID);

			// The lookup logs a warning on a miss. The error reply names the unknown ID.
			if (getClientByID(clientID) == null) {
				sendMessage(
						client,
						ServerMessageFactory.getNewErrorMessage(
								ErrorMessageContent.CLIENT_UNKNOWN,
								String.format(
										"There is no client with id '%d'!",
										clientID)));
				break;
			}

			shutDownClient(getClientByID(clientID));
			break;
		default:
			FSStaticLog
					.err(2,
							this,
							"Root "
									+ client
									+ " send an unknown super user message content type ("
									+ msg.getContent() + ").");
			break;
		}
	}

	/**
	 * Let a client join a game. If the client already is in a game, has no ID
	 * yet, or the game has started or is full, an error will be send to the
	 * client.<br/>
	 * <br/>
	 * Otherwise the client receives the confirmation that he has joined, the
	 * server listeners are notified and the player is added to the game.
	 *
	 * @param client
	 * @param game
	 */
	private void letClientJoinGame(IClient client, IGameController game) {
		// The checks run in this order and stop at the first failure: already in a game, no ID
		// yet, game started, game full.
		if (client.getGame() != null) {
			sendMessage(client, ServerMessageFactory
					.getNewErrorMessage(ErrorMessageContent.ALREADY_JOINED));
			FSStaticLog
					.err(3,
							this,
							"Client "
									+ client
									+ " tried to spectate a game but currently already joined/spectates a game.");
			return;
		}

		if (client.getID() == -1) {
			sendMessage(
					client,
					ServerMessageFactory.getNewErrorMessage(
							ErrorMessageContent.CLIENT_UNKNOWN,
							"Client had no ID!"));
			FSStaticLog.err(3, this, "Client " + client
					+ " want's to join but has not told his name so far.");
			return;
		}

		if (game.gameStarted()) {
			sendMessage(
					client,
					ServerMessageFactory
							.getNewErrorMessage(ErrorMessageContent.GAME_STARTED));
			FSStaticLog
					.err(3, this,
							"Client "
									+ client
									+ " tried to join a running game or a game that is already over.");
			return;
		}

		if (game.getGameState().playerLimitReached()) {
			ErrorMessage answer = ServerMessageFactory
					.getNewErrorMessage(ErrorMessageContent.GAME_FULL);
			sendMessage(client, answer);
			FSStaticLog.err(3, this, "Client " + client
					+ " tried to join a full game.");
			return;
		}

		// The client is welcomed before addPlayerToGame runs, so from this method the welcome
		// reaches the client before whatever the game sends on adding the player.
		IPlayer player = game.addClientToGame(client);
		ServerMessage answer = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.WELCOME_TO_GAME,
				new MessageInformationPrimitive(
						PrimitiveMessageAttribute.GAME_ID, game.getGameState()
								.getGameID()));
		sendMessage(client, answer);

		for (IServerListener listener : serverListeners) {
			listener.clientInformationChanged(client);
		}

		game.addPlayerToGame(player);
	}

	private void letClientSpectateGame(IClient client, IGameController game) {
		if (client.getGame() != null) {
			sendMessage(client, ServerMessageFactory
					.getNewErrorMessage(ErrorMessageContent.ALREADY_JOINED));
			FSStaticLog
					.err(3,
							this,
							"Client "
									+ client
									+ " tried to spectate a game but currently already joined/spectates a game.");
			return;
		}

		if (client.getID() == -1) {
			sendMessage(
					client,
					ServerMessageFactory.getNewErrorMessage(
							ErrorMessageContent.CLIENT_UNKNOWN,
							"Client had no ID!"));
			FSStaticLog
					.err(3, this, "Client " + client
							+ " want's to spectate a game but has not told his name so far.");
			return;
		}

		game.addGameSpectator(client);
	}

	/**
	 * Notify a game that a player has joined (e.g. when a games turn has not
	 * started yet). Default behaviour is to broadcast to all clients which
	 * player of which game has been joined by someone.
	 *
	 * @param game
	 * @param player
	 */
	@Override
	public void playerJoined(IGameController game, IPlayer player) {
		final ServerMessage message = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.PLAYER_JOINED, MessageInformationUtils
						.getClientGameTuple(player.getClient().getID(), game
								.getGameState().getGameID()));
		// The joining player's own client is left out of the broadcast.
		sendMessageToAllClients(message, player.getClient().getID());
	}

	/**
	 * Promote a client to be a super user using the root privileges.<br/>
	 *
	 * @param client
	 */
	private void promoteToRoot(IClient client) {
		client.setIsRoot(true);
		FSStaticLog.log(0, this, "Client " + client
				+ " has been promoted to root.");
		sendMessage(client, ServerMessageFactory
				.getNewServerMessage(ServerMessageContent.YOU_ARE_ROOT));
	}

	/**
	 * Removes a game listener from the servers internal pool of game observers.
	 *
	 * @param game
	 * @param listener
	 */
	@Override
	public void removeGameObserver(IGameController game,
			IMessageListener listener) {
		if (!gameObserver.containsKey(game)) {
			FSStaticLog
					.err(9, this,
							"tried to remove game listener form game that is not in the observer pool.");
			return;
		}
		// An emptied list stays in the map, so the game keeps an entry after its last observer is
		// removed.
		Vector<IMessageListener> observer = gameObserver.get(game);
		observer.remove(listener);
		FSStaticLog.log(9, this, "removed game listener from game "
				+ game.getGameState().getGameID() + ".");
	}

	/**
	 * Removes a listener from the server listener pool.<br/>
	 * <br/>
	 * The listener will not be considered to be notified of further events.
	 *
	 * @param serverListener
	 */
	@Override
	public void removeServerListener(IServerListener serverListener) {
		serverListeners.remove(serverListener);
	}

	/**
	 * Client search daemon of the server.<br/>
	 * Wait for clients and create a new client for each connecting clients.
	 * <br/>
	 * The accept call times out regularly so that a shutdown is noticed.
	 *
	 * See
	 * {@link Runnable#run()
	 * run} Runnable#run()
	 *
	 *
	 */
	@Override
	public void run() {
		FSStaticLog.log(6, this, "Started to wait for clients.");
		try {
			// The 500 ms timeout lets accept return regularly, so the loop notices that running
			// turned false within about half a second.
			serverSocket.setSoTimeout(500);
		} catch (SocketException e) {
			FSStaticLog.err(0, this,
					"Unable to set a timeout for the server socket!");
			shutDownServer();
			return;
		}
		while (running) {
			try {
				createClient(serverSocket.accept());
			} catch (SocketTimeoutException e) {
				// nothing to do, just try again
			} catch (IOException ioe) {
				// Any other accept failure shuts the whole server down. shutDownServer clears
				// running, which ends this loop.
				FSStaticLog.err(0, this, "Can not accept new client, error: "
						+ ioe);
				shutDownServer();
			}
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
			FSStaticLog.err(6, this, "Error closing server socket: " + e);
		}
		FSStaticLog.log(6, this, "Stopped to wait for clients.");
	}

	/**
	 * Sends a message to the given recipient.
	 *
	 * See
	 * {@link gameserver.spec.messages.IMessageSender IMessageSender}
	 *
	 * @param recipient
	 * @param message
	 */
	@Override
	public void sendMessage(IClient recipient, IMessage message) {
		// A null recipient is logged and dropped. Unlike a shut-down recipient, the listeners are
		// not told in this case.
		if (recipient == null) {
			FSStaticLog.err(0, this, "Tried to send message to 'null' client."
					+ "\nMessage to be send: "
					+ message.getProtocolRepresentation());
			return;
		}

		// A shut-down recipient gets nothing sent, but the listeners below still see the message.
		if (!recipient.hasBeenShutDown()) {
			FSStaticLog.log(10, this, String.format(
					"Sending message '%s' (in the form '%s') to client '%s'",
					message, message.getProtocolRepresentation(),
					recipient.getProtocolRepresentation()));
			recipient.sendToClient(message);
		}

		tellAllListeners(message);
	}

	/**
	 * Sends a message to all currently connected clients (not only playing
	 * ones).
	 *
	 * @param message
	 */
	@Override
	public void sendMessageToAllClients(IMessage message) {
		// Client IDs are either -1 (no name told yet) or counted up from 0. So -2 matches no
		// client, and every connected client gets the message, authenticated or not.
		sendMessageToAllClients(message, -2);
	}

	/**
	 * Send a message to all currently connected clients, except to the one
	 * client as defined by the given client ID.<br/>
	 * <br/>
	 * <b>This is primarily used to send a message to all clients, but the
	 * message creator should be excluded</b>
	 *
	 * @param message
	 * @param skipClientWithThisID
	 */
	private void sendMessageToAllClients(IMessage message,
			int skipClientWithThisID) {
		// The excluded ID only ever drops one authenticated client. Clients still at -1 always
		// receive the broadcast, unless -1 itself is passed.
		for (IClient client : getClients()) {
			if (!client.hasBeenShutDown()
					&& client.getID() != skipClientWithThisID) {
				client.sendToClient(message);
			}
		}
		tellAllListeners(message);
	}

	/**
	 * Setup the server network port to receive and send data to clients.<br>
	 *
	 * @param port
	 *            to build up network connections.
	 */
	private boolean setupNetwork(int port) {
		try {
			FSStaticLog.log(6, this, "Binding to port " + port
					+ ", please wait...");
			serverSocket = new ServerSocket(port);
			FSStaticLog.log(6, this, "Server started: " + serverSocket);
			// The accept thread starts only after the socket is bound.
			start();
			return true;
		} catch (IOException ioe) {
			FSStaticLog.err(0, this, "Can not bind to port " + port + ": "
					+ ioe.getMessage());
			return false;
		}
	}

	/**
	 * Shutdown a clients connection to the server and release its network
	 * resources.<br/>
	 * <br/>
	 * All remaining clients are told that the client has left, and the server
	 * listeners are notified.
	 *
	 * See
	 * {@link  IClient
	 * shutDown} for details on how the shutdown is performed.
	 *
	 * @param client
	 */
	@Override
	synchronized public void shutDownClient(IClient client) {
		// This check makes repeated calls a no-op. A client that said BYE and is then kicked, or
		// is shut down again from gameEnded, is only processed once.
		if (client == null || client.hasBeenShutDown()) {
			return;
		}

		FSStaticLog.log(2, this, "Shutting down client " + client + ".");
		// The client is shut down before the notices below go out. sendMessage skips shut-down
		// recipients, so the leaving client itself is not sent its own CLIENT_LEFT, while
		// listeners are still told.
		client.shutDown();

		// A client that is still in a game stays in the client set. It is removed later by
		// gameEnded, once the game no longer needs the player.
		if (client.getGame() == null) {
			clients.remove(client);
			FSStaticLog.log(6, this, "Removed client " + client
					+ " from client list.");
		} else {
			IGameController game = client.getGame();
			// Only players cause an end of turn and a PLAYER_LEFT broadcast. Spectators leave a
			// game silently.
			if (game.getGameState().hasPlayerWithID(client.getID())) {
				game.endTurnOfClient(client);

				ServerMessage sMsg = ServerMessageFactory
						.getNewServerMessage(
								ServerMessageContent.PLAYER_LEFT,
								MessageInformationUtils.getClientGameTuple(
										client.getID(), game.getGameState()
												.getGameID()));
				sendMessageToAllClients(sMsg);
			}
		}

		FSStaticLog.log(2, this, "Client '" + client
				+ "' has been shut down by the server.");
		ServerMessage sMsg = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.CLIENT_LEFT,
				MessageInformationUtils.getClientTuple(client.getID(),
						client.getClientName(), client.getGame() == null ? -1 : client.getGame()
								.getGameState().getGameID()));
		// Both loops work on copies, so the client set and the listener list may change while the
		// notices are sent, for example when a listener removes itself in clientLeft.
		Vector<IClient> copyOfClients = new Vector<IClient>(clients);
		for (IClient clientRec : copyOfClients) {
			sendMessage(clientRec, sMsg);
		}

		@SuppressWarnings("unchecked")
		Vector<IServerListener> copyOfListeners = (Vector<IServerListener>) serverListeners
				.clone();
		for (IServerListener listener : copyOfListeners) {
			listener.clientLeft(client);
		}
	}

	/**
	 * Shuts down the server.<br/>
	 * <br/>
	 * This will also disconnect all currently connected clients and release
	 * their network resources.<br/>
	 * Afterwards the server waits a second before finishing.
	 */
	private void shutDownServer() {
		FSStaticLog.log(3, this, "Shutting down server.");
		// This must come first so the accept loop stops creating clients while the rest is torn
		// down.
		running = false; // kill client deamon
		if (messageHandler != null) {
			messageHandler.close(); // signal the message handler that it should stop to work.
		}
		if (adminClient != null) {
			adminClient.shutDown();
		}
		if (multicastModule != null) {
			multicastModule.stop();
		}
		// Clients are shut down directly rather than through shutDownClient. No CLIENT_LEFT
		// notices are sent and the client set is left unchanged.
		for (IClient client : clients) {
			client.shutDown();
		}

		@SuppressWarnings("unchecked")
		Vector<IServerListener> serverListenersCopy = (Vector<IServerListener>) serverListeners
				.clone();
		for (IServerListener listener : serverListenersCopy) {
			listener.serverShutDown(this);
		}

		// The dispatcher is closed only after the listeners were told, so a listener can still
		// dispatch messages from serverShutDown.
		if (messageDispatcher != null) {
			messageDispatcher.close();
		}

		// give the operating system some time to close the network
		// connections.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			FSStaticLog.log(3, this,
					"Shutdown of server received an interrupt!");
		}
		FSStaticLog.log(3, this, "Server has been shut down, have a nice day!");
	}

	/**
	 * Starts the client wait daemon.
	 */
	private void start() {
		// The running flag keeps a second call from spawning a second accept thread.
		if (running)
			return;
		running = true;
		new Thread(this).start(); 
	}

	/**
	 * Starts a message dispatcher that can send outside messages for internal
	 * servers purpose such as dispatching a message between several servers.
	 *
	 */
	private void startMessageDispatcher() {
		messageDispatcher = new MessageDispatcher(this);
		new Thread(messageDispatcher).start();
	}

	/**
	 * Starts a message handler daemon.<br/>
	 * <br/>
	 * <b>NOTE: START THIS BEFORE STARTING CLIENTS.</b>
	 */
	private void startMessageHandler() {
		messageHandler = new MessageReceiver(this, this, this, this);
		new Thread(messageHandler).start();
	}

	/**
	 * Starts the broadcast module that announces this server on the local
	 * network.
	 */
	private void startMulticastModule() {
		// The broadcast module is started on its own thread before broadcasting is switched on.
		// The address is a setting: -Dgameserver.broadcast.address=127.0.0.1 keeps it on this machine.
		multicastModule = new BroadcastModule(System.getProperty("gameserver.broadcast.address", "224.0.10.0"), 6667);
		new Thread(multicastModule).start();
		multicastModule.startBroadcasting();
	}

	/**
	 * Tell to all listeners that a certain message has been received.
	 *
	 * @param message
	 */
	private void tellAllListeners(IMessage message) {
		// The flag lives on the message instance, so one instance reaches the listeners at most
		// once. This holds even though handle, sendMessage and sendMessageToAllClients all call
		// this method. A chat message sent to three receivers, or a CLIENT_LEFT notice sent to
		// every client, is therefore seen by the statistics listener only once.
		if (message.isDeliveredToListeners()) {
			/*
			 * message has already been delivered to all listeners so far; if an
			 * endless loop of delivery wants to be prohibited, this return is
			 * mandatory.
			 */
			return;
		}

		// This lookup never yields null: the constructor puts an empty Vector for every
		// MessageType before any listener can be added.
		for (IMessageListener listener : messageListener.get(message.getType())) {
			listener.receiveMessage(message);
		}

		if (message.getType() == MessageType.GAME_MESSAGE) {
			IGameMessage msg = (IGameMessage) message;
			deliverMessageToObservers(msg.getGameController(), message);
		}

		// The flag is set only after every listener and observer has run, so the method must not
		// be reordered to mark the message first.
		message.setDeliveredToListeners(true);
	}

	/**
	 * Tell all clients that a client has joined. The server listeners are
	 * notified, the client receives a welcome message, and then all other
	 * clients are told as a broadcast.
	 *
	 * @param client
	 */
	private void tellThatClientHasJoined(IClient client) {
		ServerMessage answer = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.WELCOME_TO_SERVER,
				MessageInformationUtils.getClientTuple(client));
		ServerMessage message = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.CLIENT_JOINED,
				MessageInformationUtils.getClientTuple(client));
		for (IServerListener listener : serverListeners) {
			listener.clientInformationChanged(client);
		}
		sendMessage(client, answer);
		sendMessageToAllClients(message, client.getID());
	}

	/**
	 * Notify a clients that his turn has ended.
	 *
	 * See
	 * {@link gameserver.spec.game.IGameListener#turnOfPlayerEnded(IGameController, IPlayer)
	 * turnOfPlayerEnded}
	 *
	 * @param game
	 * @param player
	 */
	@Override
	public void turnOfPlayerEnded(IGameController game, IPlayer player) {
		IClient client = player.getClient();
		// A player without a client is logged and skipped rather than failing the game's turn
		// handling.
		if (client == null) {
			FSStaticLog.err(0, this,
					"Wanted to tell player " + player
							+ " that his turn has ended, but "
							+ "this player has no assigned client!");
			return;
		}
		// A shut-down client is not told that its turn ended.
		if (client.hasBeenShutDown()) {
			// the client has been shut down: he can not hear any more
			return;
		}

		client.turnEnded();
	}

	/**
	 * Notify a client that his turn has started.
	 *
	 * {@link gameserver.spec.game.IGameListener#turnOfPlayerStarted(IGameController, IPlayer)
	 * turnOfPlayerStarted}
	 *
	 * @param game
	 * @param player
	 */
	@Override
	public void turnOfPlayerStarted(IGameController game, IPlayer player) {
        player.getClient().turnStarted();
	}

	/**
	 * Send a message as a client through the message dispatcher.
	 *
	 * @param message
	 */
	@Override
	public void dispatchMessage(IMessageClientToServer message) {
		messageDispatcher.sendMessageAsClient(message);
	}

	/**
	 * Adds a game to the host; the game will be known by the server and other
	 * clients will be told that a new game has been created.
	 *
	 * @param game
	 */
	@Override
	public void registerGame(IGameController game) {
		// The server listens to the game before it becomes findable, so no start or end event is
		// missed. A game with an ID already in use replaces the earlier one in the map.
		game.addGameListener(this);
		games_by_ID.put(game.getGameState().getGameID(), game);
		for (IServerListener listener : serverListeners) {
			listener.gameHosted(game);
		}

		ServerMessage sMsg = ServerMessageFactory.getNewServerMessage(
				ServerMessageContent.GAME_HOSTED,
				MessageInformationUtils.getGameTuple(game));
		sendMessageToAllClients(sMsg);
	}

	/**
	 * Hosts a new game module and register its factory.<br/>
	 *
	 * @param module
	 *            instance contains description and game logic for a new game.
	 */
	@Override
	public void registerModule(IModule module) {
		ModuleCenter.getInstance().registerModule(module);
		// The module's factory is registered and the module wired to this server before its
		// request handler can receive anything.
		registerFactory(module.getFactory());
		module.setSender(this);
		module.setServer(this);
		module.setClientCenter(this);
		module.setGameCenter(this);
		addRequestMessageHandler(module.getRequestMessageHandler());
	}

	@Override
    public Collection<IGameController> getGames() {
		// This is the map's live values view, so later registrations show up in it.
		return games_by_ID.values();
	}

	@Override
    public IGameController getGame(int id) {
		return games_by_ID.get(id);
	}

	@Override
    public boolean gameExists(int id) {
		return games_by_ID.containsKey(id);
	}

    @Override
	@SuppressWarnings("unchecked")
    public String getClientsJsonString() {
        JSONArray clientArray = new JSONArray();
        getClients().forEach(c -> clientArray.add(c.toJson()));
        return clientArray.toJSONString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public String getGamesJsonString() {
        JSONArray gamesArray = new JSONArray();
        getGames().forEach(g -> gamesArray.add(g.toJson()));
        return gamesArray.toJSONString();
    }

    @Override
    public String getStatusJsonString() {
        return String.format("{" +
                        "\"name\": \"%s\", " +
                        "\"version\": \"%s\", " +
                        "\"passwordProtection\": \"%s\", " +
                        "\"port\": \"%d\", " +
                        "\"uptime\": %d" +
                "}",
                this.getName(),
                ServerConstants.getServerVersion(),
                this.password != null && this.password.length() != 0 ? "yes" : "no",
                this.settings.getPort(),
                System.currentTimeMillis() - getStatistics().getStartTime().getTime());
    }
}
