/*
 * Defines the client-to-server chat message type. Each instance carries one ChatMessageContent
 * constant. The class can document every constant and builds new chat messages from generic
 * content through getInstance.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IChatMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.ChatMessageContent;
import gameserver.spec.messages.content.IContent;

public class ChatMessage extends AbstractMessageClientToServer implements IChatMessage {

	/**
	 * Without an argument the content defaults to ChatMessageContent.CHAT, so an instance built
	 * this way never has null content.
	 */
	public ChatMessage() {
		super(MessageType.CHAT_MESSAGE);
		content = ChatMessageContent.CHAT;
	}

	public ChatMessage(final ChatMessageContent messageContent) {
		super(MessageType.CHAT_MESSAGE);
		this.content = messageContent;
	}
	
	public ChatMessage(final ChatMessageContent messageContent, final IMessageInformation attribute) {
		super(MessageType.CHAT_MESSAGE, attribute);
		this.content = messageContent;
	}

	@Override
	public void toDocumentation(final IDocumentationGenerator doc) {
		doc.addSubSubSection( "Chat Messages" );
		doc.addTextBlock("A command to send text-messages to other clients.");
		// Writes one entry per enum constant, in declaration order, after the heading and the
		// description text.
		for(IContent c : ChatMessageContent.values() )
			doc.addMessageToServer( c );				
	}

	@Override
	public IMessage getInstance(final IContent content) {
		// The cast throws ClassCastException when given content from another message family, such
		// as a ClientMessageContent constant.
		return new ChatMessage( (ChatMessageContent) content );
	}
	
	
	@Override
	public IMessage getInstance(final IContent content, final IMessageInformation attribute) {
		return new ChatMessage( (ChatMessageContent) content, attribute );
	}

	@Override
	public IContent[] getContentArray() {
		return ChatMessageContent.values();
	}
}
