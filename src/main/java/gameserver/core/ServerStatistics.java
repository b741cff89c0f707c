package gameserver.core;

import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageListener;
import gameserver.spec.server.IServer;
import gameserver.spec.server.IServerListener;
import gameserver.spec.server.IServerStatistics;

import java.util.Date;

/**
 * This class implements statistics on a single {@link IServer} instance.
 *
 */
public class ServerStatistics implements IServerStatistics, IServerListener, IMessageListener {

	/*
	 * ============================== FIELDS ===============================
	 */

	/** A timestamp when the server was started. */
	private Date startTime;

	/** The number of incoming messages. */
	private int inMessages = 0;

	/** The number of outgoing messages. */
	private int outMessages = 0;

	/** The total client had been on this server. */
	private int totalClients = 0;

	/** The number of games hosted since the server startup. */
	private int totalGames = 0;

	/*
	 * =============================== METHODS
	 * ==============================
	 */

	@Override
	public Date getStartTime() {

		return startTime;

	}

	@Override
	public int getInMessages() {

		return inMessages;

	}

	@Override
	public int getOutMessages() {

		return outMessages;

	}

	@Override
	public int getTotalClients() {

		return totalClients;

	}

	@Override
	public int getTotalGames() {

		return totalGames;

	}

	@Override
	public void serverStarted(IServer server) {

		// Stays null until the server reports its start.
		startTime = new Date(System.currentTimeMillis());

	}

	@Override
	public void serverShutDown(IServer server) {

		// Stops further server events; the counters keep their values.
		server.removeServerListener(this);

	}

	@Override
	public void clientJoined(IClient client) {

		// Never decremented on leave, so this counts joins since startup.
		totalClients++;

	}

	@Override
	public void clientLeft(IClient client) {

	}

	@Override
	public void clientInformationChanged(IClient client) {

	}

	@Override
	public void gameHosted(IGameController game) {

		totalGames++;

	}

	@Override
	public void receiveMessage(IMessage message) {

		// Client-to-server types count as incoming and server-to-client types as outgoing. Any
		// other type is ignored.
		switch (message.getType()) {

			case CHAT_MESSAGE:
			case PLAYER_MESSAGE:
			case CLIENT_MESSAGE:
			case REQUEST_MESSAGE:
			case GAME_REQUEST_MESSAGE:
			case ROOT_MESSAGE:
				inMessages++;
				break;

			case ERROR_MESSAGE:
			case GAME_MESSAGE:
			case SERVER_MESSAGE:
				outMessages++;
				break;

			default:
				break;

		}

	}

}
