/*
 * Takes raw text from a client, can be closed, and exposes its client closer.
 */
package gameserver.spec.messages;

import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientCloser;

public interface IMessageReceiver {

	public void handle(IClient origin, String message);

	public void close();

	public IClientCloser getCloser();

}
