/*
 * Lists two commands, shutting down the server and kicking a client, whose keyphrases each contain
 * a space. Only kicking takes a payload, the target client id. getRelatedMessages names the server
 * messages that a kick relates to, and both commands are typed as client messages.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

import java.util.ArrayList;
import java.util.List;

public enum RootMessageContent implements IContent {

  SHUTDOWN_SERVER(
      "Shuts down the server.",
      "shutdown server"),

  KICK_CLIENT(
      "Kicks a client from the server.",
      "kick client",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID));

  private final String description;
  private final String keyPhrase;
  private final IMessageInformation attribute;

  RootMessageContent(final String description, final String keyPhrase) {
    this.description = description;
    this.keyPhrase = keyPhrase;
    this.attribute = MessageInformationVoid.getInstance();
  }

  RootMessageContent(final String description, final String keyPhrase, final IMessageInformation attribute) {
    this.description = description;
    this.keyPhrase = keyPhrase;
    this.attribute = attribute;
  }

  @Override
  public String getDescription() {
    return this.description;
  }

  @Override
  public String getKeyPhrase() {
    return this.keyPhrase;
  }

  @Override
  public IMessageInformation getExpectedFormat() {
    return this.attribute;
  }

  @Override
  public List<IContent> getRelatedMessages() {
    // A fresh mutable list is built per call. SHUTDOWN_SERVER falls to the default branch and gets
    // the list empty.
    List<IContent> relatedMessages = new ArrayList<>();
    switch (this) {
      case KICK_CLIENT:
        // KICK_CLIENT relates to two server messages, added in this order: CLIENT_LEFT, then
        // YOU_HAVE_BEEN_KICKED, whose own related list points back to KICK_CLIENT.
        relatedMessages.add(ServerMessageContent.CLIENT_LEFT);
        relatedMessages.add(ServerMessageContent.YOU_HAVE_BEEN_KICKED);
        break;

      default:
        break;
    }
    return relatedMessages;
  }

  @Override
  public ContentType getContentType() {
    return ContentType.CLIENT;
  }

}
