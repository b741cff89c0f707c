/*
 * Subtype of client-to-server message that adds no members of its own.
 */
package gameserver.spec.messages;

public interface IChatMessage extends IMessageClientToServer {

}
