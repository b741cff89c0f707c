/*
 * Represents basic client-to-server commands. Each instance holds one ClientMessageContent
 * constant, and the class documents the full set and creates new client messages from generic
 * content. Unlike ChatMessage, the no-argument constructor does not assign content, and
 * ServerMessageFactory registers an instance built that way.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IClientMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.ClientMessageContent;
import gameserver.spec.messages.content.IContent;

public class ClientMessage extends AbstractMessageClientToServer implements IClientMessage {

	public ClientMessage() {
		super(MessageType.CLIENT_MESSAGE);
	}

	public ClientMessage(final ClientMessageContent content) {
		super(MessageType.CLIENT_MESSAGE);
		this.content = content;
	}
	
	public ClientMessage(final ClientMessageContent content, final IMessageInformation information) {
		super(MessageType.CLIENT_MESSAGE, information);
		this.content = content;
	}

	@Override
	public void toDocumentation( final IDocumentationGenerator doc ) {
		doc.addSubSubSection( "Client Messages" );
		doc.addTextBlock("The following messages encode basic commands to interact with the server.");
		// Documents every constant, in declaration order, as a message sent to the server.
		for( final IContent c : ClientMessageContent.values() )
			doc.addMessageToServer( c );		
		
	}

	@Override
	public IContent[] getContentArray() {
		return ClientMessageContent.values();
	}

	@Override
	public IMessage getInstance(final IContent content) {
		// Content must be a ClientMessageContent; any other IContent makes the cast throw
		// ClassCastException.
		return new ClientMessage( (ClientMessageContent) content );
	}
	
	@Override
	public IMessage getInstance(final IContent content, final IMessageInformation information) {
		return new ClientMessage( (ClientMessageContent) content, information );
	}

}
