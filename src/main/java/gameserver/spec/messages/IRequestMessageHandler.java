/*
 * Handles request messages from a client, and checks whether a given request can be handled.
 */
package gameserver.spec.messages;

import gameserver.spec.client.IClient;

public interface IRequestMessageHandler {

	void handleRequestMessage(IRequestMessage clientMessage, IClient client);
    boolean canHandleThisMessage(IRequestMessage clientMessage);

}
