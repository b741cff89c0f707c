package gameserver.spec.game;

import gameserver.spec.messages.IGameMessage;

/**
 * Callers should check readyToHandleMessages before passing messages to handleMessage.
 */
public interface IAi {
	
	public void handleMessage(IGameMessage message);

	/**
	 * @return true if the AI is ready to handle messages from the server
	 */
	public boolean readyToHandleMessages();
	
	public void printState(String prefix);

}
