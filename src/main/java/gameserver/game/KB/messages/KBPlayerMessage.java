package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IPlayerMessage;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

/**
 * This class represents the {@link IMessage}s sent from a client to the server
 * for a player acting inside the game.
 */
public class KBPlayerMessage extends AbstractMessageClientToServer implements IPlayerMessage {

	/**
	 * construct an empty player message (to use it as an instance for the
	 * factory)
	 */
	public KBPlayerMessage() {
		// Content stays unset here. This instance is only meant for factory registration and for
		// its getInstance methods.
		super(MessageType.PLAYER_MESSAGE);
	}

	/**
	 * construct a player message WITHOUT an attribute.
	 * 
	 * <pre>
	 * pre    : Argument must not be null.
	 * post   : An instance of KBPlayerMessage has been constructed for the given content.
	 * 
	 * throws NullPointerException     : if the argument is null
	 * throws IllegalArgumentException : if the content is to add parameters, use the other constructor.
	 * </pre>
	 * 
	 * @param KDLContent
	 *            the content of the message
	 */
	public KBPlayerMessage(KBPlayerContent KDLContent) {
		super(MessageType.PLAYER_MESSAGE);
		// Content is assigned after super returns, so the superclass constructor cannot see it
		// while handling the attribute.
		this.content = KDLContent;
	}

	/**
	 * constructs a player message WITH an attribute.
	 * 
	 * <pre>
	 * pre    : The arguments must not be null.
	 * post   : An instance of KBPlayerMessage has been constructed for the given content.
	 * 
	 * throws NullPointerException     : if the argument are null
	 * throws IllegalArgumentException : if the content is NOT to add parameters, use the other constructor.
	 * </pre>
	 * 
	 * @param KDLContent
	 *            the content of the message
	 * @param attribute
	 *            the attribute of the message
	 */
	public KBPlayerMessage(KBPlayerContent KDLContent, IMessageInformation attribute) {
		super(MessageType.PLAYER_MESSAGE, attribute);
		this.content = KDLContent;
	}

	@Override
	public void toDocumentation(IDocumentationGenerator documentation) {
		documentation.addSubSection("Player Messages");
		// Every KBPlayerContent constant is documented under one subsection, so a new constant
		// shows up without changes here.
		for (IContent content : KBPlayerContent.values()) {
			documentation.addMessageToServer(content);
		}
	}

	@Override
	public IContent[] getContentArray() {
		return KBPlayerContent.values();
	}

	@Override
	public IMessage getInstance(IContent content) {
		// The cast throws a ClassCastException for any content that is not a KBPlayerContent.
		// getContentArray lists the contents this class accepts.
		return new KBPlayerMessage((KBPlayerContent) content);
	}

	@Override
	public IMessage getInstance(IContent content, IMessageInformation attribute) {
		return new KBPlayerMessage((KBPlayerContent) content, attribute);
	}

}
