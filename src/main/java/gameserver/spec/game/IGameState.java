package gameserver.spec.game;

import gameserver.spec.client.IClient;

import java.util.Collection;

public interface IGameState{
	
	int getGameID();
	
	int getPlayerLimit();
	
	int getNumberOfPlayersJoined();
	
	Collection<? extends IPlayer> getPlayers();
	
	String getName();

	String getDescription();

	IClient getCreator();

	IPlayer getCurrentPlayer();

	boolean hasPlayerWithID(int playerID);

	/**
	 * a player is expected to have a unique ID.
	 * @param playerID
	 * 		an integer identifying a player
	 * @return
	 * 		the index of the player with the given ID
	 */
	int getPlayerIndexByPlayerID(int playerID);

	/**
	 * The parameter is a player ID, not an index into the player list.
	 */
	IPlayer getPlayerByID(int playerID);

	/**
	 * Deprecated index-based lookup; getPlayerByID looks a player up by ID.
	 */
	@Deprecated
	public IPlayer getPlayerByIndex(int index);

    IPlayer getNextPlayerRR();
   
    IPlayer getNextPlayerRR(IPlayer givenPlayer);

	int getTurn();

	void setTurn(int increasedTurn);

	boolean playerLimitReached();

}
