/*
 * Enumerates the in-game actions a player sends to the server. Each constant holds a description,
 * the key phrase naming the action, the expected attribute format and, for token actions, the
 * token type. END_TURN carries no attribute. Basic placement and the oracle, farm, tavern, tower
 * and oasis tokens expect a position tuple, while harbor, paddock and barn expect a relocation
 * tuple. getTokenType returns null for END_TURN and PLACE_BASIC_SETTLEMENT, so a null check tells
 * plain actions from token use.
 */
package gameserver.game.KB.messages;

import gameserver.game.KB.KBTokenType;
import gameserver.game.KB.messages.attributes.KBMessageUtils;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.content.IContent;

import java.util.Collections;
import java.util.List;

/**
 * KBPlayers can send the following messages to the server in order to perform
 * actions.
 */
public enum KBPlayerContent implements IContent {

	/**
	 * Built by the two-argument constructor, END_TURN gets the void format and a null token type.
	 */
	END_TURN("ends the current turn", "end turn"),

	/**
	 * Place a basic settlement.
	 */
	PLACE_BASIC_SETTLEMENT("place a settlement in basic turn", "place", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.POSITION_TUPLE)),
	
	/**
	 * Oracle through oasis each pair the position tuple with their own token type.
	 */
	ORACLE("use oracle token", "oracle", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.POSITION_TUPLE), KBTokenType.ORACLE),
	
	FARM("use farm token","farm", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.POSITION_TUPLE), KBTokenType.FARM),
	
	TAVERN("use tavern token", "tavern", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.POSITION_TUPLE), KBTokenType.TAVERN),
	
	TOWER("use tower token", "tower", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.POSITION_TUPLE), KBTokenType.TOWER),
	
	OASIS("use oasis token", "oasis", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.POSITION_TUPLE), KBTokenType.OASIS),
	
	/**
	 * Harbor, paddock and barn expect the relocation tuple rather than the position tuple. Code
	 * reading the attribute must therefore go by each content's expected format, not assume one
	 * shape for all tokens.
	 */
	HARBOR("use harbor token", "harbor", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.RELOCATION_TUPLE), KBTokenType.HARBOR),
	
	PADDOCK("use paddock token", "paddock", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.RELOCATION_TUPLE), KBTokenType.PADDOCK),
	
	BARN("use barn token", "barn", 
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.RELOCATION_TUPLE), KBTokenType.BARN);
	
	
	private final String			description;
	private final String			keyPhrase;
	private final IMessageInformation	attribute;

	/**
	 * if this token is to be used, this is its type, if no token is to be used,
	 * this is null.
	 */
	private final KBTokenType tokenType;
	
	/**
	 * Gives the void format and no token, as used by END_TURN.
	 */
	private KBPlayerContent(String description, String keyPhrase) {
		this.description = description;
		this.keyPhrase = keyPhrase;
		this.attribute = MessageInformationVoid.getInstance();
		// A null token type is the only marker that a content is not a token action.
		this.tokenType = null;
	}

	/**
	 * Used only by PLACE_BASIC_SETTLEMENT: it sets an attribute format but no token.
	 */
	private KBPlayerContent(String description, String keyPhrase, IMessageInformation attribute) {
		this.description = description;
		this.keyPhrase = keyPhrase;
		this.attribute = attribute;
		this.tokenType = null;
	}

	/**
	 * Used by every token action; this is the sole place a content is tied to a KBTokenType.
	 */
	private KBPlayerContent(String description, String keyPhrase, IMessageInformation attribute, KBTokenType tokenType) {
		this.description = description;
		this.keyPhrase = keyPhrase;
		this.attribute = attribute;
		this.tokenType = tokenType;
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

	/**
	 * @return the tokenType - this can be null if the content does not intend
	 *         the use of a token.
	 */
	public KBTokenType getTokenType() {
		// Returns null for END_TURN and PLACE_BASIC_SETTLEMENT; a token type for all the others.
		return this.tokenType;
	}
	
	@Override
	public List<IContent> getRelatedMessages() {
		// Player actions declare no related messages.
		return Collections.emptyList();
	}

	@Override
	public ContentType getContentType() {
		// The CLIENT tag marks these as sent by clients, matching KBPlayerMessage, which uses
		// them.
		return ContentType.CLIENT;
	}

}
