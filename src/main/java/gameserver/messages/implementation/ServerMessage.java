/*
 * Represents general status and reaction messages sent from the server to clients. Each instance
 * holds one ServerMessageContent constant, and the class documents the full set and creates new
 * server messages from generic content.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IServerMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.ServerMessageContent;

/**
 * A message send to a client.
 */
public class ServerMessage extends AbstractMessageServerToClient implements IServerMessage {

	public ServerMessage() {
		super(MessageType.SERVER_MESSAGE);
	}
	
	public ServerMessage(final ServerMessageContent content) {
		super(MessageType.SERVER_MESSAGE);
		this.content = content;
	}
	
	public ServerMessage(final ServerMessageContent content, final IMessageInformation information) {
		super(MessageType.SERVER_MESSAGE, information);
		this.content = content;
	}

	@Override
	public void toDocumentation( final IDocumentationGenerator doc ) {
		doc.addSubSubSection( "Server Messages" );
		doc.addTextBlock( "General status/information/reaction messages from the server." );
		for( IContent r : ServerMessageContent.values() )
			doc.addMessageFromServer(getType(), r);
	}

	@Override
	public IContent[] getContentArray() {
		return ServerMessageContent.values();
	}

	@Override
	public IMessage getInstance( final IContent content ) {
		// Throws ClassCastException when content is not a ServerMessageContent.
		return new ServerMessage( (ServerMessageContent) content );
	}

	@Override
	public IMessage getInstance(final IContent content, final IMessageInformation attribute) {
		// Keeps caller-supplied information with the content; ServerMessageFactory's two-argument
		// getNewServerMessage uses the same constructor.
		return new ServerMessage( (ServerMessageContent) content, attribute );
	}
	
}
