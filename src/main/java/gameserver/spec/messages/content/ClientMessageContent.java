/*
 * Lists the commands a client sends to manage its session: authentication, logout, ping and pong,
 * loading and unloading namespaces, joining or spectating games, and becoming root. Each constant
 * carries a description, its keyphrase and the payload format it expects; commands without a
 * payload get the shared void format. getRelatedMessages maps each command to the server message
 * that answers it, and getContentType marks all of them as client messages.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

import java.util.ArrayList;
import java.util.List;

public enum ClientMessageContent implements IContent {

  I_AM("Authenticates the client at the server. Most other commands require that the client is registered at the server. "
      + "All leading and tailing spaces will be removed from the client name."
      + "The client name must not be empty or contain brackets (regular, pointed, square or curly).",
      "iam",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_NAME)),

  BYE( // no related message, because message is ignored
      "Logout from server.",
      "bye"),

  PONG(
      "Send a 'I am alive' message that causes no further actions.",
      "pong"),

  PING(
      "Request a 'pong' reply from the server.",
      "ping"),

  LOAD_NAMESPACE(
      "Load a module to make the commands of the respective namespace available.",
      "load",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.NAMESPACE)),

  UNLOAD_NAMESPACE(
      "Unload a module, the commands of the related namespace will become unavailable.",
      "unload",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.NAMESPACE)),

  JOIN(
      "Join a game.",
      "join",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID)),

  SPECTATE(
      "Spectate a game, the client will receive all (public) messages regarding that game.",
      "spectate",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID)),

  ROOT(
      "Become a root user.",
      "root",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.PASSWORD)),

  UNSPECTATE(
      "Stop spectating the game you spectate.",
      "unspectate");

  private final String description;
  private final String keyphrase;
  private final IMessageInformation attribute;

  /**
   * Used by the commands that take no argument. They all share the single MessageInformationVoid
   * instance, which IContent.hasParameter checks through isVoid.
   */
  ClientMessageContent(final String description, final String keyphrase) {
    this.description = description;
    this.keyphrase = keyphrase;
    this.attribute = MessageInformationVoid.getInstance();
  }

  ClientMessageContent(final String description, final String keyphrase, final IMessageInformation attribute) {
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
    // A new ArrayList is built on every call, so a caller that changes the list does not affect
    // later calls.
    List<IContent> relatedMessages = new ArrayList<>();
    // The answers are looked up here rather than stored at construction. As a result, initializing
    // this enum never touches ServerMessageContent, whose constants themselves refer to this
    // enum's constants.
    switch (this) {
      case I_AM:
        relatedMessages.add(ServerMessageContent.WELCOME_TO_SERVER);
        break;

      // PING and PONG point at each other's server counterpart: a client ping relates to the
      // server's PONG, and a client pong relates to the server's PING.
      case PING:
        relatedMessages.add(ServerMessageContent.PONG);
        break;

      case PONG:
        relatedMessages.add(ServerMessageContent.PING);
        break;

      case LOAD_NAMESPACE:
        relatedMessages.add(ServerMessageContent.NAMESPACE_LOADED);
        break;

      case UNLOAD_NAMESPACE:
        relatedMessages.add(ServerMessageContent.NAMESPACE_UNLOADED);
        break;

      case JOIN:
        relatedMessages.add(ServerMessageContent.WELCOME_TO_GAME);
        break;

      case SPECTATE:
        relatedMessages.add(ServerMessageContent.YOU_SPECTATE_GAME);
        break;

      case ROOT:
        relatedMessages.add(ServerMessageContent.YOU_ARE_ROOT);
        break;

      case UNSPECTATE:
        relatedMessages.add(ServerMessageContent.STOPPED_SPECTATING);
        break;

      // BYE reaches this branch and gets an empty list.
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
