/*
 * Enumerates the two quadrant queries a client can send. Each has a description, a key phrase
 * starting with a question mark, and an expected attribute format. QUADRANT expects one Integer
 * quadrant ID, and QUADRANTS expects nothing. getRelatedMessages maps each request to its single
 * reply content, which links a query to its answer.
 */
package gameserver.game.KB.messages;

import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.content.IContent;

import java.util.Collections;
import java.util.List;

/**
 * request messages to the server about the quadrants.
 */
public enum KBQuadrantRequestContent implements IContent {

	QUADRANT("request details of one quadrant",
			"?quadrant", new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID)),
	
	/**
	 * QUADRANTS uses the two-argument constructor, so its format is the void instance.
	 */
	QUADRANTS("request IDs of all known quadrants",
			"?quadrants");

	private final String			description;
	private final String			keyPhrase;
	private final IMessageInformation	attribute;

	private KBQuadrantRequestContent(String description, String keyPhrase) {
		this.description = description;
		this.keyPhrase = keyPhrase;
		this.attribute = MessageInformationVoid.getInstance();
	}

	private KBQuadrantRequestContent(String description, String keyPhrase, IMessageInformation attribute) {
		this.description = description;
		this.keyPhrase = keyPhrase;
		this.attribute = attribute;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public String getKeyPhrase() {
		return this.keyPhrase;
	}

	@Override
	public IMessageInformation getExpectedFormat() {
		return this.attribute;
	}

	@Override
	public List<IContent> getRelatedMessages() {
		// Both constants have a case. The default branch falls through to the empty list, so a
		// constant added without a case reports no reply.
		switch(this){
		case QUADRANT:
			return Collections.singletonList(KBReplyContent.QUADRANT_REPLY); 
		case QUADRANTS: 
			return Collections.singletonList(KBReplyContent.QUADRANTS_REPLY);
		default:
			break;
		}
		return Collections.emptyList();
	}

	@Override
	public ContentType getContentType() {
		// Tagged CLIENT like the player contents, because clients send these requests.
		return ContentType.CLIENT;
	}

}
