/*
 * Message tied to a game controller, with its content given as text.
 */
package gameserver.spec.messages;

import gameserver.spec.game.IGameController;

public interface IGameMessage extends IMessage {

	public IGameController getGameController();

	String getContentAsString();
	
	
}
