/*
 * Parses and prints messages sent by the server, whose wire form always starts with the message
 * type in square brackets. Ordinary messages follow it with the content in brackets and, when the
 * content has a parameter, the attribute text in angle brackets. Reply messages instead name the
 * request's key phrase in parentheses. getMessageFromString strips the type prefix and picks the
 * reply or ordinary parser by whether the prototype implements IReplyMessage; both parsers walk
 * getContentArray and build the result with getInstance.
 */
package gameserver.messages;

import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IReplyMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.IReplyContent;

import java.util.Optional;

import net.fs.logger.FSStaticLog;

public abstract class AbstractMessageServerToClient extends AbstractMessage {

    /**
     * Constructor.
     * 
     * @param type
     *            Type of this message.
     */
    public AbstractMessageServerToClient(final MessageType type) {
        super(type);
    }

    public AbstractMessageServerToClient(final MessageType type, final IMessageInformation information) {
        super(type, information);
    }

    @Override
    public String getProtocolRepresentation() {
        // Replies always append the attribute body, giving for example "[TYPE] (k) <X>" where k is
        // the key phrase of the request being answered.
        if (this instanceof IReplyMessage) {
            final IReplyContent replyContent = (IReplyContent) this.content;
            final IContent requestContent = replyContent.getRequestType();
            return String.format("[%s] (%s) %s", getType(), requestContent.getKeyPhrase(), getAttributeBodyOfProtocolRepresentation());
        }
        
        if (!getContent().hasParameter()) {
            return String.format("[%s] [%s]", getType(), getContent());
        }
        return String.format("[%s] [%s] %s", getType(), getContent(), getAttributeBodyOfProtocolRepresentation());
    }

    @Override
    public IMessage getMessageFromString(final String text) {

        final String expectedPrefix = String.format("[%s]", getType());
        if (!text.startsWith(expectedPrefix)) {
            return null;
        }

        // The extra 1 skips the single space separating the type prefix from the rest.
        final String body = text.substring(expectedPrefix.length() + 1);
        FSStaticLog.log(10, this, String.format("detected matching prefix '%s' in '%s', tail is '%s'", expectedPrefix, text, body));

        if (this instanceof IReplyMessage) {
            return getReplyMessageFromString(body);
        }

        return getUsualServerMessageFromString(body);
    }

    private IMessage getReplyMessageFromString(final String text) {

        for (final IContent content : getContentArray()) {
            // reply messages only carry reply contents
            final IReplyContent replyContent = (IReplyContent) content;

            final String infix = String.format("(%s)", replyContent.getRequestType().getKeyPhrase());
            if (!text.startsWith(infix)) {
                continue;
            }

            // Skips the space and the opening bracket after the infix and drops the closing
            // bracket at the end: for "(k) <v>" the infix is 3 long, so the cut runs from index 5
            // to 6 and yields "v".
            final String suffix = text.substring(infix.length() + OPEN.length() + 1, text.length() - CLOSE.length()).trim();
            FSStaticLog.log(10, this, String.format("detected matching infix '%s' in '%s', suffix is '%s'", infix, text, suffix));

            final Optional<IMessageInformation> potentialInformation = content.getExpectedFormat().fromString(suffix);
            if (potentialInformation.isEmpty()) {
                FSStaticLog.err(2, this,
                        String.format("Failed to parse body '%s' for server-message of type '%s'", suffix, content));
                // A parse failure stops the search entirely, so later contents are not tried and
                // null is returned.
                break;
            }
            return getInstance(content, potentialInformation.get());

        }

        return null;
    }

    private IMessage getUsualServerMessageFromString(final String text) {

        for (final IContent content : getContentArray()) {
            // Matches on the content's toString in brackets, the same form
            // getProtocolRepresentation writes, not on its key phrase.
            final String infix = String.format("[%s]", content);

            if (!text.startsWith(infix)) {
                continue;
            }

            if (!content.hasParameter()) {
                // Extra text after a parameterless content is logged and ignored; the message is
                // still built.
                if (!text.equals(infix)) {
                    FSStaticLog.err(2, this, String.format(
                            "Parsed a message that was not supposed to have additional information, additional information '%s' will be ignored",
                            text.substring(infix.length())));
                }
                return getInstance(content);
            }

            // Same cut as for replies, removing the space, the angle brackets and surrounding
            // whitespace.
            final String suffix = text.substring(infix.length() + OPEN.length() + 1, text.length() - CLOSE.length()).trim();
            FSStaticLog.log(10, this, String.format("detected matching infix '%s' in '%s', suffix is '%s'", infix, text, suffix));

            final Optional<IMessageInformation> potentialInformation = content.getExpectedFormat().fromString(suffix);
            if (potentialInformation.isEmpty()) {
                FSStaticLog.err(2, this,
                        String.format("Failed to parse body '%s' for server-message of type '%s'", suffix, content));
                break;
            }
            return getInstance(content, potentialInformation.get());

        }

        return null;
    }

}
