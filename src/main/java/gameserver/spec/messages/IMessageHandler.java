/*
 * Single-method callback that processes one message per call.
 */
package gameserver.spec.messages;

public interface IMessageHandler {

	void handle(IMessage message);

}
