/*
 * Defines the server message contents added for Kingdom Builder. The only one announces that a
 * quadrant has been uploaded, with a payload tuple of client ID and quadrant ID. Every constant
 * reports the SERVER content type and no related messages.
 */
package gameserver.game.KB.messages;

import gameserver.game.KB.messages.attributes.KBMessageUtils;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.content.IContent;

import java.util.Collections;
import java.util.List;

/**
 * This enum class introduces some new messages for the kingdom builder game.
 */
public enum KBServerMessageContent implements IContent {

	QUADRANT_UPLOADED(
			"quadrant has been uploaded", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.CLIENT_QUADRANT_TUPLE));

	private final String description;
	private final String keyPhrase;
	private final IMessageInformation attribute;

	private KBServerMessageContent(final String description, final IMessageInformation attribute) {
		this.description = description;
		// Server messages carry no key phrase of their own, so every constant gets this same
		// placeholder rather than a value passed to the constructor.
		this.keyPhrase = "<no keyphrase>";
		this.attribute = attribute;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getKeyPhrase() {
		return keyPhrase;
	}

	@Override
	public IMessageInformation getExpectedFormat() {
		return this.attribute;
	}
	
	@Override
	public List<IContent> getRelatedMessages() {
		return Collections.emptyList();
	}
	
	@Override
	public ContentType getContentType() {
	    return ContentType.SERVER;
	}
}
