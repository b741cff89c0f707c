/*
 * Lists the error replies the server can send, each defined only by its human-readable
 * description. Every constant shares the placeholder keyphrase, carries an error-details text as
 * its payload and has no related messages. All of them are reported as server messages.
 */
package gameserver.spec.messages.content;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

import java.util.Collections;
import java.util.List;

public enum ErrorMessageContent implements IContent {

  INVALID_STRING_RECEIVED("String can not be parsed."),
  ALREADY_JOINED("You have already joined the game."),
  WRONG_PASSWORD("Wrong password."),
  NEED_TO_JOIN_FIRST("You have to join the game to perform this action."),
  UNKNOWN_ID("Unknown ID."),
  CLIENT_UNKNOWN("You have to authenticate to perform this action."),
  ALREADY_KNOWN("Already authenticated."),
  NEED_TO_BE_ROOT("You need to be root to perform this action."),
  NO_SUPERUSER("Server doesn't allow clients to become super user."),
  INVALID_NAME("Client name not valid."),
  NAMESPACE_UNKNOWN("Unknown namespace."),
  NOT_YOUR_TURN("It's not your turn."),
  ILLEGAL_ACTION("Illegal action performed."),
  GAME_FULL("You can not join the game. The game has reached its player limit."),
  GAME_NOT_STARTED("Game not started."),
  GAME_STARTED("Game started."),
  UNKNOWN_GAME("There is no such game."),
  MODULE_CAN_NOT_BE_UNLOADED("The module of the respective namespace can not be unloaded."),
  ILLEGAL_FORMAT("Illegal format of message.");

  private final String description;
  private final String keyphrase;
  private final IMessageInformation attribute;

  /**
   * The single constructor fills in the shared parts, so adding an error needs only a description.
   * Each constant still gets its own MessageInformationPrimitive instance rather than a shared
   * one.
   */
  ErrorMessageContent(final String description) {
    this.description = description;
    this.keyphrase = "<no keyphrase>";
    this.attribute = new MessageInformationPrimitive<>(PrimitiveMessageAttribute.ERROR_DETAILS);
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
    // Returns the shared immutable empty list, so hasRelatedMessages is false for every error.
    return Collections.emptyList();
  }

  @Override
  public ContentType getContentType() {
    // Errors use the SERVER type, the same type ServerMessageContent reports.
    return ContentType.SERVER;
  }

}
