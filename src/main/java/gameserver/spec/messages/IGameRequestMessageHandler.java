package gameserver.spec.messages;

import gameserver.spec.client.IClient;

/**
 * Check canHandleThisMessage before calling handleRequestMessage; the client argument is normally
 * the message's own sender.
 */
public interface IGameRequestMessageHandler {

	/**
	 * 
	 * @param clientMessage
	 * @param client
	 * 		the {@link IClient} that is the sender of the {@link IGameRequestMessage}. default should be {@link IGameRequestMessage#getSender()}.
	 */
	void handleRequestMessage(IGameRequestMessage clientMessage, IClient client);

	
	/**
	 * @param clientMessage
	 * @return 
	 * 		true if this clientMessage can be handled by {@link IGameRequestMessageHandler#handleRequestMessage(IGameRequestMessage, IClient)}
	 */
	boolean canHandleThisMessage(IGameRequestMessage clientMessage);
	
}
