/*
 * Builds server-to-client messages of type ERROR_MESSAGE that carry a KBErrorMessageContent.
 * Optional details are passed either as a ready IMessageInformation or as a plain string. The
 * summary text is produced by ErrorMessage's static helper, and the documentation and factory
 * methods work over all KBErrorMessageContent constants.
 */
package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.messages.implementation.ErrorMessage;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IErrorMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.IContent;

public class KBErrorMessage extends AbstractMessageServerToClient implements IErrorMessage {
    /**
     * Instantiates a new error message.
     */
    public KBErrorMessage() {
        super(MessageType.ERROR_MESSAGE);
        // An instance with null content can still produce documentation, the content array and new
        // instances, since those methods do not read the content.
        this.content = null;
    }

    /**
     * Instantiates a new error message.
     *
     * @param content   the content
     * @param attribute the attribute
     */
    public KBErrorMessage(KBErrorMessageContent content, IMessageInformation attribute) {
        super(MessageType.ERROR_MESSAGE, attribute);
        this.content = content;
    }

    /**
     * Instantiates a new error message.
     *
     * @param content the content
     * @param details the details
     */
    public KBErrorMessage(KBErrorMessageContent content, String details) {
        // The details string becomes a primitive ERROR_DETAILS attribute, which matches the format
        // KBErrorMessageContent reports as expected.
        super(MessageType.ERROR_MESSAGE, new MessageInformationPrimitive(PrimitiveMessageAttribute.ERROR_DETAILS, details));
        this.content = content;
    }

    /**
     * Instantiates a new error message.
     *
     * @param content the content
     */
    public KBErrorMessage(KBErrorMessageContent content) {
        super(MessageType.ERROR_MESSAGE);
        this.content = content;
    }


    @Override
    public String toSummaryString() {
        return ErrorMessage.toSummaryString(this);
    }

    @Override
    public void toDocumentation(IDocumentationGenerator documentation) {
        documentation.addSubSection("Error Messages");
        // Unlike the client message, all error constants are passed to the generator in one call.
        documentation.addMessageErrorType(KBErrorMessageContent.values());
    }

    @Override
    public IContent[] getContentArray() {
        return KBErrorMessageContent.values();
    }

    @Override
    public IMessage getInstance(IContent content) {
        // The cast accepts only KBErrorMessageContent; any other IContent throws a
        // ClassCastException.
        return new KBErrorMessage((KBErrorMessageContent) content);
    }

    @Override
    public IMessage getInstance(IContent content, IMessageInformation attribute) {
        return new KBErrorMessage((KBErrorMessageContent) content, attribute);
    }
}
