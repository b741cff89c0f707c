/*
 * Describes server-to-client replies to request messages. Each instance carries one ReplyContent
 * constant, and the class documents all reply formats and creates new replies from generic
 * content.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IReplyMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.ReplyContent;

public class ReplyMessage extends AbstractMessageServerToClient implements
		IReplyMessage {

	public ReplyMessage() {
		super(MessageType.REPLY_MESSAGE);
	}
	
	public ReplyMessage(final ReplyContent content) {
		super(MessageType.REPLY_MESSAGE);
		this.content = content;
	}
	
	public ReplyMessage(final ReplyContent content, final IMessageInformation information) {
		super(MessageType.REPLY_MESSAGE, information);
		this.content = content;
	}
	
	@Override
	public IContent getContent() {
		return content;
	}

	@Override
	public void toDocumentation( final IDocumentationGenerator doc ) {
		doc.addSubSubSection( "Replies to Request Messages" );
		// The doubled backslash in the Java literal puts a single backslash before clientStyle in
		// the generated text.
		doc.addTextBlock( "The following messages describe the format of the replies to 'request messages' (which usually start with an \\clientStyle{?})." );
		// Each constant is paired with getType() when documented, unlike client message classes,
		// which pass only the content.
		for( final ReplyContent content : ReplyContent.values() )
			doc.addReplyMessage( getType(), content );

	}

	@Override
	public IContent[] getContentArray() {
		return ReplyContent.values();
	}

	@Override
	public IMessage getInstance(final IContent content) {
		// The cast throws ClassCastException for content that is not a ReplyContent.
		return new ReplyMessage( (ReplyContent) content );
	}
	
	@Override
	public IMessage getInstance(final IContent content, final IMessageInformation attribute) {
		return new ReplyMessage( (ReplyContent) content, attribute );
	}

}
