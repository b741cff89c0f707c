/*
 * Message with a sending client that can be read and set.
 */
package gameserver.spec.messages;

import gameserver.spec.client.IClient;

public interface IMessageClientToServer extends IMessage {

	public IClient getSender();
	
	public void setSender(IClient sender);

}
