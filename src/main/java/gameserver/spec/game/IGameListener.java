/*
 * Callbacks sent to the listeners a game controller registers: game start, end and change, a
 * player joining, and each player's turn starting and ending.
 */
package gameserver.spec.game;

public interface IGameListener {

	public void gameStarted(IGameController game);

	public void gameEnded(IGameController game);

	public void gameChanged(IGameController game);

	public void turnOfPlayerStarted(IGameController game, IPlayer player);

	public void turnOfPlayerEnded(IGameController game, IPlayer player);

	public void playerJoined(IGameController game, IPlayer player);

}
