/*
 * Parses and prints messages sent by clients, whose wire form is a key phrase optionally followed
 * by one space and the attribute text. A prototype instance tries each content of getContentArray
 * in turn and builds a new message through getInstance for the first key phrase that matches. The
 * sender stays null until setSender is called, which the factory does after parsing.
 */
package gameserver.messages;

import gameserver.spec.client.IClient;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

import java.util.Optional;

import net.fs.logger.FSStaticLog;

public abstract class AbstractMessageClientToServer extends AbstractMessage implements IMessageClientToServer {

    /** The client sending this message. **/
    private IClient client;

    /**
     * Constructor.
     * 
     * @param type
     *            Type of this message.
     */
    public AbstractMessageClientToServer(final MessageType type) {
        super(type);
    }

    public AbstractMessageClientToServer(final MessageType type, final IMessageInformation attribute) {
        super(type, attribute);
    }

    @Override
    public IClient getSender() {
        return client;
    }

    @Override
    public void setSender(final IClient client) {
        this.client = client;
    }

    @Override
    public IMessage getMessageFromString(final String text) {
        // The trailing space makes the key phrase match only as a whole word: with key phrase k,
        // both "k" and "k rest" pass the check below, while "kx" does not.
        final String extendedText = text + " ";
        for (final IContent content : getContentArray()) {
            FSStaticLog.log(9, this, String.format("Testing Message '%s' for content '%s' (has prefix '%s')", text, content, content.getKeyPhrase()));
            if (extendedText.startsWith(content.getKeyPhrase() + " ")) {
                
                if (!content.hasParameter()) {
                    // A parameterless content must make up the whole trimmed text; anything after
                    // it rejects the message with null.
                    if (!text.trim().equals(content.getKeyPhrase())) {
                        FSStaticLog.err(2, this, "Parsed message '" + text + "' that is not supposed to have any parameter.");
                        return null;
                    }
                    return getInstance(content);
                }
                
                if (text.trim().equals(content.getKeyPhrase())) {
                    FSStaticLog.err(2, this, "Parsed message '" + text + "' that is supposed to have a parameter but contained none.");
                    return null;
                }
                
                // The parameter text starts one character after the key phrase, skipping the
                // separating space, and goes to the content's expected format parser.
                final Optional<IMessageInformation> information = content.getExpectedFormat()
                        .fromString(text.substring(content.getKeyPhrase().length() + 1));
                if (information.isEmpty()) {
                    FSStaticLog.err(2, this, "Parsing of parameter of message '" + text + "' failed.");
                    return null;
                }
                return getInstance(content, information.get());
            }
        }
        // Null means no content's key phrase matched, letting the factory try its next prototype.
        return null;
    }

    @Override
    public String getProtocolRepresentation() {
        final IContent content = getContent();
        final StringBuilder result = new StringBuilder(content.getKeyPhrase());
        if (!content.hasParameter()) {
            return result.toString();
        }
        result.append(" ").append(getAttributeBodyOfProtocolRepresentation());
        return result.toString();
    }
    
    /**
     * Client messages carry the attribute text bare, without the angle brackets the base class
     * adds, so "k X" rather than "k <X>".
     */
    @Override
    protected String getAttributeBodyOfProtocolRepresentation() {
        return String.format("%s", this.messageInformation.getProtocolRepresentation());
    }
}
