/*
 * Lists the KB-specific commands a client can send. Each command has a description, a key phrase
 * and the payload format it expects. getRelatedMessages names the server reply each command
 * normally gets, linking a client command to its documented response.
 */
package gameserver.game.KB.messages;

import gameserver.game.KB.messages.attributes.KBMessageUtils;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.ServerMessageContent;

import java.util.Collections;
import java.util.List;

public enum KBClientMessageContent implements IContent {

    /**
     * The expected payload format comes from KBMessageUtils, built from the matching tuple
     * attribute.
     */
    UPLOAD_QUADRANT("upload a quadrant of a KB board", "upload quadrant",
            KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.QUADRANT_TUPLE)),
    HOST_GAME("host a new KB game", "host game",
            KBMessageUtils.getExpectedMessageRaw(
                    KBTupleMessageAttribute.KB_HOST_GAME_TUPLE));

    private final String description;

    private final String keyPhrase;
    private final IMessageInformation attribute;

    /**
     * Gives a command an empty (void) payload format; neither current constant uses this
     * constructor.
     */
    KBClientMessageContent(String description, String keyPhrase) {
        this.description = description;
        this.keyPhrase = keyPhrase;
        this.attribute = MessageInformationVoid.getInstance();
    }

    KBClientMessageContent(String description, String keyPhrase, IMessageInformation attribute) {
        this.description = description;
        this.keyPhrase = keyPhrase;
        this.attribute = attribute;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getKeyPhrase() {
        return keyPhrase;
    }

    @Override
    public IMessageInformation getExpectedFormat() {
        return attribute;
    }

    /**
     * Returns list of possible server messages, while these messages are not the only possible responses, they are the
     * expected one.
     *
     * @return possible messages
     */
    @Override
    public List<IContent> getRelatedMessages() {
        // Each current constant has its own case. A constant added without a case falls to the
        // default and gets an empty list.
        switch (this) {
            case UPLOAD_QUADRANT:
                return Collections.singletonList(KBServerMessageContent.QUADRANT_UPLOADED);

            case HOST_GAME:
                return Collections.singletonList(ServerMessageContent.GAME_HOSTED);

            default:
                return Collections.emptyList();
        }
    }


    @Override
    public ContentType getContentType() {
        return ContentType.CLIENT;
    }
}
