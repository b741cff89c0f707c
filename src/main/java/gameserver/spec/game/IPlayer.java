package gameserver.spec.game;

import gameserver.spec.client.IClient;

public interface IPlayer {
	
	/**
	 * 
	 * @return		the {@link IClient} playing as {@link IPlayer} 'this'
	 */
	IClient getClient();

	/**
	 * 
	 * @return
	 * 		a String expressing the current <b>status of the IPlayer</b> towards the game in which she's playing
	 */
	String getStatusString();

	/**
	 * PlayerColor has seven values, so at most seven distinct colors can be handed out.
	 */
	void setPlayerColor(PlayerColor color);

	public PlayerColor getPlayerColor();

	/**
	 * 
	 * @return
	 * 		a String expressing this {@link IPlayer} that is understandable by the client
	 */
	String getProtocolRepresentation();

	/**
	 * Player IDs are expected to be unique within a game, as IGameState states.
	 */
	int getID();

}
