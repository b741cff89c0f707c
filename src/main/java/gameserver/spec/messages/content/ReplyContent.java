/*
 * Describes the replies the server sends to query requests and pairs each reply with its request.
 * Each constant holds a description and the expected payload, while the keyphrase is one fixed
 * text for all. getRequestType maps a reply to its RequestContent and getRelatedMessages wraps
 * that single request. getCorrespondingContent inverts the mapping by scanning all constants.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationUtils;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.attributes.TupleMessageAttribute;

import java.util.Collections;
import java.util.List;

import net.fs.logger.FSStaticLog;

public enum ReplyContent implements IReplyContent {

  VERSION_REPLY(
      "Requests the server version.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.SERVER_VERSION)),

  /**
   * WHO_AM_I_REPLY and CLIENT_REPLY both expect the raw CLIENT tuple, so the same payload shape
   * answers both requests.
   */
  WHO_AM_I_REPLY(
      "Requests the name and id by which this client is registered at the server.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT)),

  CLIENT_REPLY(
      "Information regarding a specific client.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.CLIENT)),

  CLIENTS_REPLY(
      "Request information of all clients registered at the server.",
      new MessageInformationList(ListMessageAttribute.CLIENT_LIST)),

  GAMES_REPLY(
      "Requests information of all games hosted on the server.",
      new MessageInformationList(ListMessageAttribute.GAME_LIST)),

  PLAYERS_OF_GAME_REPLY(
      "Requests information about the players of the current game.",
      MessageInformationUtils.getExpectedMessageRaw(TupleMessageAttribute.GAME_ID_PLUS_CLIENT_ID_LIST)),

  MODULES_REPLY(
      "Request all registered modules and their namespaces.",
      new MessageInformationList(ListMessageAttribute.MODULE_LIST)),

  /**
   * Shares the MODULE_LIST format with MODULES_REPLY; only the request it answers differs.
   */
  MY_NAMESPACES_REPLY(
      "Request the namespaces currently registered for the requesting client.",
      new MessageInformationList(ListMessageAttribute.MODULE_LIST)),

  DETAILS_OF_GAME_REPLY(
      "Requests details of a specific game \u2013 answer depends on the type of the game.",
      new MessageInformationPrimitive<>(PrimitiveMessageAttribute.DETAILS));

  private final String description;
  private final IMessageInformation attribute;

  ReplyContent(final String description, final IMessageInformation attrCls) {
    this.description = description;
    this.attribute = attrCls;
  }

  @Override
  public String getDescription() {
    return this.description;
  }

  @Override
  public String getKeyPhrase() {
    // All replies share this fixed text; no keyphrase is stored per constant.
    return "not applicable";
  }

  @Override
  public IMessageInformation getExpectedFormat() {
    return this.attribute;
  }

  @Override
  public IContent getRequestType() {
    // Every constant needs a case here. A constant without one logs an error and yields null.
    switch (this) {
      case VERSION_REPLY:
        return RequestContent.VERSION;

      case WHO_AM_I_REPLY:
        return RequestContent.WHO_AM_I;

      case CLIENT_REPLY:
        return RequestContent.CLIENT;

      case CLIENTS_REPLY:
        return RequestContent.CLIENTS;

      case GAMES_REPLY:
        return RequestContent.GAMES;

      case PLAYERS_OF_GAME_REPLY:
        return RequestContent.PLAYERS_OF_GAME;

      case MODULES_REPLY:
        return RequestContent.MODULES;

      case MY_NAMESPACES_REPLY:
        return RequestContent.MY_MODULES;

      case DETAILS_OF_GAME_REPLY:
        return RequestContent.DETAILS_OF_GAME;

      default:
        FSStaticLog.err(0, "ReplyContent (enum)", "No request type found for " + this);
        return null;
    }
  }

  /**
   * Scans the constants in declaration order and returns the first whose getRequestType is the
   * given request, compared by identity. For example, MY_MODULES is matched at
   * MY_NAMESPACES_REPLY, the eighth constant. Returns null when no reply maps to the request.
   */
  public static ReplyContent getCorrespondingContent(final RequestContent content) {
    for (ReplyContent c : ReplyContent.values())
      if (c.getRequestType() == content)
        return c;
    return null;
  }

  @Override
  public List<IContent> getRelatedMessages() {
    // Always a one-element immutable list holding the result of getRequestType.
    return Collections.singletonList(getRequestType());
  }

  @Override
  public ContentType getContentType() {
    return ContentType.REPLY;
  }

}
