/*
 * Client request that says whether the sender must already have an ID.
 */
package gameserver.spec.messages;

public interface IRequestMessage extends IMessageClientToServer {

	boolean clientNeedsToHaveID();

}
