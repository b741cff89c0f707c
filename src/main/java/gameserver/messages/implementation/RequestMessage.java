/*
 * Represents client status requests. Each instance holds one RequestContent constant, and the
 * class documents all request commands and creates new requests from generic content.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IRequestMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.RequestContent;

public class RequestMessage extends AbstractMessageClientToServer implements IRequestMessage {

	public RequestMessage() {
		super(MessageType.REQUEST_MESSAGE);
	}
	public RequestMessage(final RequestContent content) {
		super(MessageType.REQUEST_MESSAGE);
		this.content = content;
	}
	public RequestMessage(final RequestContent content, final IMessageInformation messageInformation) {
		super(MessageType.REQUEST_MESSAGE, messageInformation);
		this.content = content;
	}

	@Override
	public boolean clientNeedsToHaveID() {
		// Only a WHO_AM_I request requires that the client already has an ID; any other content,
		// or null, yields false.
		return this.content == RequestContent.WHO_AM_I;
	}

	@Override
	public void toDocumentation( final IDocumentationGenerator doc ) {
		doc.addSubSubSection( "Request Messages" );
		doc.addTextBlock( "The following commands represent status request and usually start with the character \\clientStyle{?}." );
		// Writes one documentation entry per request constant, in declaration order.
		for( IContent r :  RequestContent.values() ) {
			doc.addMessageToServer( r );
		}
	}
	@Override
	public IContent[] getContentArray() {
		return RequestContent.values();
	}
	@Override
	public IMessage getInstance( final IContent content ) {
		// Unlike the other message classes, this one-argument variant passes this instance's
		// messageInformation to the new request instead of creating it without information.
		return new RequestMessage( (RequestContent) content, this.messageInformation );
	}
	@Override
	public IMessage getInstance( final IContent content, final IMessageInformation messageInformation ) {
		// The cast fails with ClassCastException unless content is a RequestContent.
		return new RequestMessage( (RequestContent) content, messageInformation );
	}

}
