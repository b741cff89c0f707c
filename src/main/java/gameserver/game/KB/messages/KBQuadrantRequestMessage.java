package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IRequestMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

/**
 * request messages to the server about the quadrants.
 */
public class KBQuadrantRequestMessage extends AbstractMessageClientToServer implements IRequestMessage {

	/**
	 * this is an empty message to be used as instance for the factory.
	 */
	public KBQuadrantRequestMessage() {
		// Content stays unset. This instance only serves the factory as a template.
		super(MessageType.REQUEST_MESSAGE);
	}

	/**
	 * construct a new request message TO THE SERVER WITHOUT an attribute.
	 * 
	 * <pre>
	 * pre    : Arguments must not be null.
	 * post   : An instance of KBQuadrantRequestMessage has been constructed for the given content.
	 * 
	 * throws NullPointerException     : if the arguments are null
	 * throws IllegalArgumentException : if the content is to add parameters, use the other constructor.
	 * </pre>
	 * 
	 * @param content
	 *            the content of the message
	 */
	public KBQuadrantRequestMessage(KBQuadrantRequestContent content) {
		super(MessageType.REQUEST_MESSAGE);
		// Content is set after super returns, so the superclass constructor never sees it.
		this.content = content;
	}

	/**
	 * construct a new request message TO THE SERVER WITH an attribute.
	 * 
	 * <pre>
	 * pre    : Arguments must not be null.
	 * post   : An instance of KBQuadrantRequestMessage has been constructed for the given content.
	 * 
	 * throws NullPointerException     : if the arguments are null
	 * throws IllegalArgumentException : if the content is NOT to add parameters, use the other constructor.
	 * </pre>
	 * 
	 * @param content
	 *            the content of the message
	 * @param attribute
	 *            the content attribute
	 */
	public KBQuadrantRequestMessage(KBQuadrantRequestContent content, IMessageInformation attribute) {
		super(MessageType.REQUEST_MESSAGE, attribute);
		this.content = content;
	}

	/**
	 * Returns false for every content, so these requests do not require the client to hold an ID.
	 */
	@Override
	public boolean clientNeedsToHaveID() {
		return false;
	}

	@Override
	public void toDocumentation(IDocumentationGenerator documentation) {
		documentation.addSubSection("Request Messages, Not Game Specific");
		// All KBQuadrantRequestContent constants are listed, so new ones are documented
		// automatically.
		for (IContent content : KBQuadrantRequestContent.values()) {
			documentation.addMessageToServer(content);
		}
	}

	@Override
	public IContent[] getContentArray() {
		return KBQuadrantRequestContent.values();
	}

	@Override
	public IMessage getInstance(IContent content) {
		// The cast throws a ClassCastException for any content outside KBQuadrantRequestContent.
		// The attribute overload below behaves the same way.
		return new KBQuadrantRequestMessage((KBQuadrantRequestContent) content);
	}

	@Override
	public IMessage getInstance(IContent content, IMessageInformation attribute) {
		return new KBQuadrantRequestMessage((KBQuadrantRequestContent) content, attribute);
	}

}
