package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IClientMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

public class KBClientMessage extends AbstractMessageClientToServer implements IClientMessage {
    /**
     * Instantiates a new client message.
     */
    public KBClientMessage() {
        super(MessageType.CLIENT_MESSAGE);
    }

    /**
     * Instantiates a new client message.
     *
     * @param content the content
     */
    public KBClientMessage(KBClientMessageContent content) {
        super(MessageType.CLIENT_MESSAGE);
        this.content = content;
    }

    /**
     * Instantiates a new client message.
     *
     * @param content the content
     * @param attribute the attribute
     */
    public KBClientMessage(KBClientMessageContent content, IMessageInformation attribute) {
        super(MessageType.CLIENT_MESSAGE, attribute);
        this.content = content;
    }

    @Override
    public void toDocumentation(IDocumentationGenerator documentation) {
        documentation.addSubSection("Client Messages");

        // Lists the content constants in their declaration order.
        for (IContent content : KBClientMessageContent.values()) {
            documentation.addMessageToServer(content);
        }
    }

    @Override
    public IContent[] getContentArray() {
        return KBClientMessageContent.values();
    }

    @Override
    public IMessage getInstance(IContent content) {
        // The cast means only KBClientMessageContent values are accepted; any other IContent
        // throws a ClassCastException.
        return new KBClientMessage((KBClientMessageContent) content);
    }

    @Override
    public IMessage getInstance(IContent content, IMessageInformation attribute) {
        return new KBClientMessage((KBClientMessageContent) content, attribute);
    }

}
