/*
 * Defines the server-to-client reply message of the Kingdom Builder module, backed by the
 * KBReplyContent enum. An instance built with the no-argument constructor has no content and works
 * as a template. It lists the possible contents, writes their documentation and creates concrete
 * messages through getInstance. getInstance passes the content, and optionally the payload
 * information, to the matching constructor.
 */
package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IReplyMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

public class KBReplyMessage extends AbstractMessageServerToClient implements IReplyMessage {

	public KBReplyMessage() {
		super(MessageType.REPLY_MESSAGE);
	}
	
	public KBReplyMessage(final KBReplyContent content) {
		super(MessageType.REPLY_MESSAGE);
		this.content = content;
	}
	
	/**
	 * The payload information goes to the superclass together with the reply type, while the
	 * content is stored in the inherited field.
	 */
	public KBReplyMessage(final KBReplyContent content, final IMessageInformation attribute) {
		super(MessageType.REPLY_MESSAGE, attribute);
		this.content = content;
	}
	
	@Override
	public void toDocumentation(IDocumentationGenerator documentation) {
		documentation.addSubSection("Replies to Request Messages of the 'Kingdom Builder' module");
		documentation.addTextBlock("The following messages describe the format of the replies to "
				+ "\'request messages\' (which usually start with an \\clientStyle{?}).");
		
		// Writes one documentation entry per reply content, in enum declaration order, under the
		// subsection added above.
		for (KBReplyContent content : KBReplyContent.values()){
			documentation.addReplyMessage(getType(), content);
		}
	}
	
	@Override
	public IContent[] getContentArray() {
		return KBReplyContent.values();
	}
	
	@Override
	public IMessage getInstance(IContent content) {
		// The cast throws a ClassCastException if the content is not a KBReplyContent; the same
		// holds for the two-argument overload below.
		return new KBReplyMessage((KBReplyContent)content);
	}

	@Override
	public IMessage getInstance(IContent content, IMessageInformation attribute) {
		return new KBReplyMessage((KBReplyContent)content, attribute);
	}
}
