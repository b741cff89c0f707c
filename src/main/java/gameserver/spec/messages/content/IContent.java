package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;

import java.util.List;

/**
 *
 * Intermediate representation of a message specified by the protocol. It gather all details related to a message.
 */
public interface IContent {

  /**
   * All possible message type variations.
   */
  public enum ContentType {
    /**
     * The enums here return only CLIENT, SERVER and REPLY; requests and root commands also report
     * CLIENT.
     */
    CLIENT, SERVER, REPLY, DEFAULT
  }

  /**
   * @return the description of this message.
   */
  String getDescription();

  /**
   * @return the keyphrase representing this message.
   */
  String getKeyPhrase();

  /**
   * @return the expected message information type of this message.
   */
  IMessageInformation getExpectedFormat();

  /**
   * @return whether this message hast a parameter that needs to be defined.
   */
  default boolean hasParameter() {
    // Requires getExpectedFormat() to be non-null; constants without a parameter use the void
    // instance for this reason.
    return !getExpectedFormat().isVoid();
  }

  /**
   * @return whether this message has related messages as specified by the protocol.
   */
  default boolean hasRelatedMessages() {
    return !getRelatedMessages().isEmpty();
  }

  /**
   * @return all messages which are related to this message.
   */
  List<IContent> getRelatedMessages();

  /**
   * @return the type of this message.
   */
  ContentType getContentType();

}
