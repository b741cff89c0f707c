/*
 * Looks up game controllers by integer ID, lists all of them, and gives them as JSON text.
 */
package gameserver.spec.game;

import java.util.Collection;

public interface IGameInformationCenter {

	Collection<IGameController> getGames();

	IGameController getGame(int gameID);

	boolean gameExists(int gameID);
	
	String getGamesJsonString();
}
