/*
 * Lists the notices the server pushes to clients: registration and game welcomes, chat delivery,
 * ping and pong, clients and players arriving or leaving, namespace and spectating changes, kicks,
 * root promotion and forced turn ends. Each constant is given its description, expected payload
 * and related client-side messages directly at construction, and the stored values are returned
 * unchanged. Every constant shares the placeholder keyphrase and the SERVER type.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationUtils;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.attributes.TupleMessageAttribute;

import java.util.Collections;
import java.util.List;

public enum ServerMessageContent implements IContent {

  /**
   * The related lists here are resolved while this enum initializes, which also initializes
   * ClientMessageContent, ChatMessageContent and RootMessageContent. This works because those
   * enums refer to ServerMessageContent only inside methods, not in their constant arguments.
   */
  WELCOME_TO_SERVER(
      "Receiver was registered at the server.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT),
      Collections.singletonList(ClientMessageContent.I_AM)),

  MESSAGE(
      "Receiving a chat message.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CHAT_TUPLE),
      Collections.singletonList(ChatMessageContent.CHAT)),

  /**
   * PING relates to the client's PONG and PONG to the client's PING, the reverse of the links
   * ClientMessageContent returns for those two commands.
   */
  PING(
      "Receiving a 'Are you still alive?' message (the receiver should respond with a 'pong' message).",
      MessageInformationVoid.getInstance(),
      Collections.singletonList(ClientMessageContent.PONG)),

  PONG(
      "Reply to a 'ping' request from the receiver.",
      MessageInformationVoid.getInstance(),
      Collections.singletonList(ClientMessageContent.PING)),

  /**
   * Constants built with Collections.emptyList(), such as CLIENT_JOINED, relate to no message, so
   * hasRelatedMessages is false for them.
   */
  CLIENT_JOINED(
      "A new client authenticated at the server.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT),
      Collections.emptyList()),

  /**
   * CLIENT_LEFT links back to BYE and also appears among KICK_CLIENT's related messages in
   * RootMessageContent.
   */
  CLIENT_LEFT(
      "A client left the server.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT),
      Collections.singletonList(ClientMessageContent.BYE)),

  YOU_HAVE_BEEN_KICKED(
      "The receiver has been kicked from the server.",
      MessageInformationVoid.getInstance(),
      Collections.singletonList(RootMessageContent.KICK_CLIENT)),

  YOU_ARE_ROOT(
      "The receiver has been promoted to root.",
      MessageInformationVoid.getInstance(),
      Collections.singletonList(ClientMessageContent.ROOT)),

  GAME_HOSTED(
      "A new game has been hosted.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.GAME_SHORT_TUPLE),
      Collections.emptyList()),

  NAMESPACE_LOADED(
      "A namespace has been loaded.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.NAMESPACE),
      Collections.singletonList(ClientMessageContent.LOAD_NAMESPACE)),

  NAMESPACE_UNLOADED(
      "A namespace has been removed.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.NAMESPACE),
      Collections.singletonList(ClientMessageContent.UNLOAD_NAMESPACE)),

  YOU_SPECTATE_GAME(
      "Receiver now spectates a game.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID),
      Collections.singletonList(ClientMessageContent.SPECTATE)),

  STOPPED_SPECTATING(
      "Receiver stops to spectate a game.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID),
      Collections.singletonList(ClientMessageContent.UNSPECTATE)),

  YOU_LEFT_GAME(
      "Receiver has left a game.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID),
      Collections.emptyList()),

  WELCOME_TO_GAME(
      "Receiver is registered to game.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID),
      Collections.singletonList(ClientMessageContent.JOIN)),

  PLAYER_JOINED(
      "Another player has joined a game.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT_GAME_TUPLE),
      Collections.emptyList()),

  PLAYER_LEFT(
      "Another player has left a game.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT_GAME_TUPLE),
      Collections.emptyList()),

  /**
   * Takes no payload, like the other constants given the void instance.
   */
  TURN_ENDED_BY_SERVER(
      "The end of the last turn was forced by the server.",
      MessageInformationVoid.getInstance(),
      Collections.emptyList());

  private final String description;
  private final String keyPhrase;
  private final IMessageInformation expectedFormat;
  private final List<IContent> relatedMessages;

  /**
   * The list is stored as given and returned by reference from getRelatedMessages. Every list
   * passed in above comes from Collections and is immutable.
   */
  ServerMessageContent(final String description, final IMessageInformation format, final List<IContent> relatedMessages) {
    this.description = description;
    // The keyphrase is not a constructor argument: all server notices share this placeholder, the
    // same text ErrorMessageContent uses.
    this.keyPhrase = "<no keyphrase>";
    this.expectedFormat = format;
    this.relatedMessages = relatedMessages;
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
    return this.expectedFormat;
  }

  @Override
  public List<IContent> getRelatedMessages() {
    return this.relatedMessages;
  }

  @Override
  public ContentType getContentType() {
    return ContentType.SERVER;
  }

}
