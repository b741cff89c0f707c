/*
 * Lists the errors the KB game can report to a client, each with a human-readable description.
 * Every constant has the same placeholder key phrase, the same ERROR_DETAILS payload format and no
 * related messages, and each one is marked as server content. A constant is therefore identified
 * by its name and description, not by its key phrase.
 */
package gameserver.game.KB.messages;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.IContent;

import java.util.Collections;
import java.util.List;

public enum KBErrorMessageContent implements IContent {
    CAN_NOT_END_TURN("Can not end turn as not all three base settlements have been placed."),

    BASIC_SETTLEMENTS_ALREADY_SET("All basic settlements have already been placed."),

    NO_SETTLEMENTS_LEFT("All settlements have already been placed."),

    INVALID_INDEX("Referenced to invalid position on board."),

    WRONG_TERRAIN_TYPE("Unable to place settlement as terrain type is not proper."),

    NOT_OCCUPIABLE("Settlements can not be build on terrain types of this field."),

    ALREADY_OCCUPIED("Settlements can not be build on field that is already occupied."),

    NOT_ADJACENT("Requested field is not adjacent to your existing settlements."),

    NO_SPECIAL_ACTION_OF_THIS_TYPE_LEFT("All special actions of this type have been used."),

    SPECIAL_ACTIONS_NOT_ALLOWED("Special actions must be performed before or after basic turn."),

    NOT_AT_BOUNDARY("The selected field was not a boundary position."),

    CONDITION_NOT_SATISFIED("This position does not satisfy the special requirements of the action."),

    NO_SETTLEMENTS_THERE("There is no settlement at the described position that could be moved."),

    INVALID_QUADRANT_DESCRIPTION("Illegal quadrant description."),

    BOARD_REJECTED("Board rejected."),

    /**
     * The lone semicolon closes the constant list after a trailing comma, so constants can be
     * added or reordered without touching nearby lines.
     */
    ;

    /** The description. */
    private final String description;

    private final String keyphrase;

    KBErrorMessageContent(String description) {
        this.description = description;
        // All constants share this placeholder, so the key phrase cannot tell two errors apart.
        this.keyphrase = "<no keyphrase>";
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getKeyPhrase() {
        return keyphrase;
    }

    @Override
    public IMessageInformation getExpectedFormat() {
        // Each call returns a new format object that names the ERROR_DETAILS attribute without
        // holding a value.
        return new MessageInformationPrimitive<>(PrimitiveMessageAttribute.ERROR_DETAILS);
    }

    @Override
    public List<IContent> getRelatedMessages() {
        return Collections.emptyList();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.SERVER;
    }
}
