/*
 * Represents privileged client-to-server commands for root clients. Each instance holds one
 * RootMessageContent constant, and the class documents the full set and creates new root messages
 * from generic content.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IRootMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.RootMessageContent;

public class RootMessage extends AbstractMessageClientToServer implements
		IRootMessage {

	public RootMessage() {
		super(MessageType.ROOT_MESSAGE);
	}
	
	public RootMessage(final RootMessageContent content) {
		super(MessageType.ROOT_MESSAGE);
		this.content = content;
	}
	
	public RootMessage(final RootMessageContent content, final IMessageInformation attributes) {
		super(MessageType.ROOT_MESSAGE, attributes);
		this.content = content;
	}

	@Override
	public void toDocumentation( final IDocumentationGenerator doc ) {
		doc.addSubSubSection( "Root Messages" );
		doc.addTextBlock( "The following messages describe privileged commands for root-clients.");
		
		// Every constant is documented as a message to the server, in enum declaration order.
		for( final IContent c : RootMessageContent.values() )
			doc.addMessageToServer( c );		
	}

	@Override
	public IContent[] getContentArray() {
		return RootMessageContent.values();
	}

	@Override
	public IMessage getInstance(final IContent content) {
		// Content from another family, such as a ClientMessageContent, makes the cast throw
		// ClassCastException.
		return new RootMessage( (RootMessageContent) content );
	}

	@Override
	public IMessage getInstance(final IContent content, final IMessageInformation attributes) {
		// Passes the given information to the new message; the one-argument variant creates it
		// without any.
		return new RootMessage( (RootMessageContent) content, attributes );
	}

}
