package gameserver.spec.messages;

import gameserver.spec.client.IClient;

/**
 * Call canHandleThisMessage first; a true result from handle means no one else needs to process
 * the message.
 */
public interface IClientMessageHandler {

	/**
	 * @param message
	 * @param client
	 * @return
	 * 		true if the handler was responsible for this message and has handled it. Therefore the callee of this method most probably won't try to handle the message himself.
	 */
	boolean handle(IClientMessage message, IClient client);

	/**
	 * who calls this method should also know if it is okay to call {@link IClientMessageHandler#handle(IClientMessage, IClient)}
	 */
	boolean canHandleThisMessage(IClientMessage message);

}
