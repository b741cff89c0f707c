/*
 * Declares what a game offers: it takes players, spectators and listeners, handles game request
 * and player messages, keeps optional turn and time limits, and exposes its state, players, type
 * and JSON form. It extends both the game request handler and the protocol text interface, so one
 * object routes client requests to the game and also renders itself as text.
 */
package gameserver.spec.game;

import gameserver.spec.client.IClient;
import gameserver.spec.messages.IGameRequestMessageHandler;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IPlayerMessage;
import gameserver.spec.messages.IProtocolRepresentable;

import java.util.List;

import org.json.simple.JSONObject;

public interface IGameController extends IGameRequestMessageHandler, IProtocolRepresentable{

	void addPlayerToGame(IPlayer player);

	public void addGameListener(IGameListener listener);
	
	public void removeGameListener(IGameListener listener);

	public void addGameSpectator(IClient client);

	public void removeGameSpectator(IClient client);

	/**
	 * Returns the IPlayer made for the client, unlike addPlayerToGame, which takes a ready player
	 * and returns nothing.
	 */
	public IPlayer addClientToGame(IClient client);
	
    public void endTurnOfClient(IClient client);

	public boolean gameStarted();

	void handlePlayerMessage(IPlayerMessage iPlayerMessage);

	public int getTimeLimit();

	void setTurnTimeLimit(int timeLimit);
	
	boolean hasTimeLimit();

	public int getTurnLimit();

	void setTurnLimit(int turnLimit);

	boolean hasTurnLimit();

	/**
	 * @return the type of this game
	 */
	String getGameType();


	public IGameState getGameState();
	
	String getStringRepresentation();
	
	public List<IMessageClientToServer> getGameSpecificMessagesFromClient();
	
	List<IPlayer> getPlayers();
	
	void addGameDetailsToMessage(IMessage message);
	
	JSONObject toJson();

}
