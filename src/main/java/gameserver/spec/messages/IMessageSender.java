/*
 * Sends a message to one client or to all clients, and dispatches client-to-server messages.
 */
package gameserver.spec.messages;

import gameserver.spec.client.IClient;

public interface IMessageSender {

	void sendMessage(IClient recipient, IMessage messageParameter);

	void sendMessageToAllClients(IMessage message);

	void dispatchMessage(IMessageClientToServer iClientMessage);
	
}
