/*
 * Lists the query commands a client can send, each keyed by a phrase starting with '?', asking for
 * the server version, client and game information, or module listings. Queries about a specific
 * client or game carry an id as payload; the others use the shared void format. getRelatedMessages
 * names the ReplyContent that answers a query. The mapping from reply back to query is kept
 * separately in ReplyContent.getRequestType, so a new pair needs entries in both places.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

import java.util.Collections;
import java.util.List;

public enum RequestContent implements IContent {

  VERSION(
      "Request server version.",
      "?version"),

  WHO_AM_I(
      "Requests the name and id by which this client is registered at the server.",
      "?whoami"),

  /**
   * CLIENT takes a client id, and PLAYERS_OF_GAME and DETAILS_OF_GAME below take a game id. These
   * are the three queries whose format is not the void instance.
   */
  CLIENT(
      "Request information on a specific client.",
      "?client",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID)),

  CLIENTS(
      "Request information of all clients registered at the server.",
      "?clients"),

  GAMES(
      "Requests information of all games hosted on the server.",
      "?games"),

  PLAYERS_OF_GAME(
      "Requests information about the players of the current game.",
      "?playersofgame",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID)),

  MODULES(
      "Request all registered modules and their namespaces.",
      "?modules"),

  MY_MODULES(
      "Request the namespaces currently registered for the requesting client.",
      "?mymodules"),

  DETAILS_OF_GAME(
      "Request details of a specific game (answer depends on the type of game).",
      "?detailsofgame",
      new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID));

  private final String description;
  private final String keyPhrase;
  private final IMessageInformation attribute;

  /**
   * Parameterless queries get the shared MessageInformationVoid instance as their format.
   */
  RequestContent(final String description, final String keyPhrase) {
    this.description = description;
    this.keyPhrase = keyPhrase;
    this.attribute = MessageInformationVoid.getInstance();
  }

  RequestContent(final String description, final String keyPhrase, final IMessageInformation attr) {
    this.description = description;
    this.keyPhrase = keyPhrase;
    this.attribute = attr;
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
    // Unlike ClientMessageContent, which builds a mutable list, every branch here returns an
    // immutable list, so callers cannot add to it.
    List<IContent> relatedMessages;
    // Each matched query yields an immutable one-element list with its reply; for example, GAMES
    // gives [GAMES_REPLY].
    switch (this) {
      case VERSION:
        relatedMessages = Collections.singletonList(ReplyContent.VERSION_REPLY);
        break;

      case WHO_AM_I:
        relatedMessages = Collections.singletonList(ReplyContent.WHO_AM_I_REPLY);
        break;

      case CLIENT:
        relatedMessages = Collections.singletonList(ReplyContent.CLIENT_REPLY);
        break;

      case CLIENTS:
        relatedMessages = Collections.singletonList(ReplyContent.CLIENTS_REPLY);
        break;

      case GAMES:
        relatedMessages = Collections.singletonList(ReplyContent.GAMES_REPLY);
        break;

      case PLAYERS_OF_GAME:
        relatedMessages = Collections.singletonList(ReplyContent.PLAYERS_OF_GAME_REPLY);
        break;

      case MODULES:
        relatedMessages = Collections.singletonList(ReplyContent.MODULES_REPLY);
        break;

      case MY_MODULES:
        relatedMessages = Collections.singletonList(ReplyContent.MY_NAMESPACES_REPLY);
        break;

      // Constants without a case get the immutable empty list.
      default:
        relatedMessages = Collections.emptyList();
        break;
    }
    return relatedMessages;
  }

  @Override
  public ContentType getContentType() {
    // Queries use the CLIENT type, while their answers in ReplyContent use REPLY.
    return ContentType.CLIENT;
  }

}
