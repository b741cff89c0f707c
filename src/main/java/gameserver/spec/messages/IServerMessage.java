/*
 * Subtype of message that adds no members of its own.
 */
package gameserver.spec.messages;

public interface IServerMessage extends IMessage{

}
