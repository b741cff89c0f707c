/*
 * Describes the one chat command a client sends: its description, the keyphrase "chat", its
 * expected payload and its link to the server's MESSAGE notice. The payload format is built once,
 * when the enum constant is created, and getExpectedFormat returns that same object each time.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.attributes.TupleMessageAttribute;

import java.util.Collections;
import java.util.List;

public enum ChatMessageContent implements IContent {

  /**
   * The format argument comes from a static helper called during constant construction. This is
   * allowed because the helper reads no static fields of this enum.
   */
  CHAT(
      "sending a message to receiver",
      "chat",
      getChatMessageInformation());

  /**
   * @return the expected format of an outgoing chat message (receiver ids and message)
   */
  private static IMessageInformation getChatMessageInformation() {
    // Each call builds a new tuple, but the helper is called only once, for CHAT's constructor
    // argument, so every getExpectedFormat call returns that one instance.
    MessageInformationTuple result = new MessageInformationTuple(
        TupleMessageAttribute.CHAT_OUTGOING_TUPLE);
    // Index 0 must hold the list and index 1 the primitive. Swapping the two calls changes the
    // layout the tuple describes.
    result.setComponent(0, new MessageInformationList(ListMessageAttribute.CLIENT_ID_LIST));
    result.setComponent(1, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.MESSAGE));
    return result;
  }

  private final String description;
  private final String keyphrase;
  private final IMessageInformation attribute;

  ChatMessageContent(final String description, final String keyphrase, final IMessageInformation attribute) {
    this.description = description;
    this.keyphrase = keyphrase;
    this.attribute = attribute;
  }

  @Override
  public String getDescription() {
    return this.description;
  }

  @Override
  public String getKeyPhrase() {
    return this.keyphrase;
  }

  @Override
  public IMessageInformation getExpectedFormat() {
    return this.attribute;
  }

  @Override
  public List<IContent> getRelatedMessages() {
    // The list is immutable and always holds exactly ServerMessageContent.MESSAGE.
    return Collections.singletonList(ServerMessageContent.MESSAGE);
  }

  @Override
  public ContentType getContentType() {
    return ContentType.CLIENT;
  }

}
