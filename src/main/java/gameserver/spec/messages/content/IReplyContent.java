/*
 * Adds to a message description the request it answers.
 */
package gameserver.spec.messages.content;

public interface IReplyContent extends IContent {

  IContent getRequestType();

}
