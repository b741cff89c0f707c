/*
 * Defines the server-to-client message type for Kingdom Builder notices that are not replies to a
 * request, backed by KBServerMessageContent. The no-argument instance serves as a factory and as a
 * documentation source. The other constructors build a concrete message with a content and,
 * optionally, payload information that is handed to the superclass.
 */
package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IServerMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

public class KBServerMessage extends AbstractMessageServerToClient implements IServerMessage {

    public KBServerMessage() {
        super(MessageType.SERVER_MESSAGE);
    }
	
	public KBServerMessage(final KBServerMessageContent content) {
		super(MessageType.SERVER_MESSAGE);
		this.content = content;
	}
	
	public KBServerMessage(final KBServerMessageContent content, final IMessageInformation attribute) {
		super(MessageType.SERVER_MESSAGE, attribute);
		this.content = content;
	}
	
	@Override
	public void toDocumentation(IDocumentationGenerator documentation) {
		documentation.addSubSection("Not Game Related Messages");
		
		// Adds one documentation entry per content constant, in declaration order, all under a
		// single subsection.
		for (IContent content : KBServerMessageContent.values()){
			documentation.addMessageFromServer(getType(), content);
		}
	}
	
	@Override
	public IContent[] getContentArray() {
		return KBServerMessageContent.values();
	}

	@Override
	public IMessage getInstance(IContent content) {
		// Throws a ClassCastException for any content other than a KBServerMessageContent; the
		// overload below behaves the same way.
		return new KBServerMessage((KBServerMessageContent)content);
	}

	@Override
	public IMessage getInstance(IContent content,
			IMessageInformation attribute) {
		return new KBServerMessage((KBServerMessageContent)content, attribute);
	}
}
