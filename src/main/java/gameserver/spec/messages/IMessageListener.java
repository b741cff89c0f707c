/*
 * Single-method callback that receives one message per call.
 */
package gameserver.spec.messages;

public interface IMessageListener {

	void receiveMessage(IMessage serverMessage);
}
