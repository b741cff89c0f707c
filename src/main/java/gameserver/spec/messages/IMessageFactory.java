/*
 * Parses server messages, and client messages tied to an origin client, from text, and returns
 * lists of client and server messages.
 */
package gameserver.spec.messages;

import gameserver.spec.client.IClient;

import java.util.List;

public interface IMessageFactory{

	public IMessage getServerMessageFromString(String s);
	
	public IMessageClientToServer getClientMessageFromString(IClient origin, String s);

	public List<IMessageClientToServer> getMessagesFromClient();

	List<IMessage> getMessagesFromServer();
}
