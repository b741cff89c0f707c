/*
 * Enumerates the game events the server announces to clients. Each constant pairs a description
 * with the attribute format that event's message must carry. Constants built from a description
 * alone get the shared void information instance as their format; the others carry a primitive,
 * list or tuple template. Every constant has the same placeholder key phrase, reports no related
 * messages and is tagged as server content, so constants differ only in description and expected
 * format.
 */
package gameserver.game.KB.messages;

import gameserver.game.KB.messages.attributes.KBListMessageAttribute;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBMessageUtils;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.IContent;

import java.util.Collections;
import java.util.List;

/**
 * This Enum class holds all the contents, or in other words: content-IDs for
 * {@link KBGameMessage}s.
 */
public enum KBMessageContent implements IContent {

	/**
	 * INIT_START and GAME_START use the one-argument constructor, so their expected format is the
	 * void information instance.
	 */
	INIT_START("game started initialization"),

	WIN_CONDITION("winning conditions of this game",
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.WIN_CONDITION_TUPLE)),

	GAME_START("game started"),

	YOUR_TERRAIN_CARD("the terrain card of your turn", 
			new MessageInformationPrimitive(KBMessageAttribute.TERRAIN_TYPE)),

	/**
	 * TURN_START and PLAYER_USED_LAST_SETTLEMENT both expect a single Integer client ID.
	 */
	TURN_START("turn started",
			new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID)),

	TERRAIN_TYPE_OF_TURN("the terrain card of the current turn",
			new MessageInformationPrimitive(KBMessageAttribute.TERRAIN_TYPE)),

	/**
	 * SETTLEMENT_PLACED and SETTLEMENT_REMOVED share the placement tuple.
	 * KBMessageFactory.getPlacementAttribute fills it with client ID, row and column.
	 */
	SETTLEMENT_PLACED("settlement has been placed",
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.PLACEMENT_TUPLE)),

	SETTLEMENT_REMOVED("settlement has been removed",
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.PLACEMENT_TUPLE)),

	/**
	 * TOKEN_RECEIVED and TOKEN_LOST share the token tuple. KBMessageFactory.getTokenAttribute
	 * fills it with client ID, token type, row and column.
	 */
	TOKEN_RECEIVED("token was given to client",
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.TOKEN_TUPLE)),

	/**
	 * TOKEN_USED expects the shorter token-use tuple. KBMessageFactory.getTokenUsageAttribute
	 * builds it with only client ID and token type, with no position.
	 */
	TOKEN_USED("player used a token",
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.TOKEN_USE_TUPLE)),

	TOKEN_LOST("token has been lost",
			KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.TOKEN_TUPLE)),

	PLAYER_USED_LAST_SETTLEMENT("a player used his/her last settlement",
			new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID)),

	/**
	 * The winner list matches KBMessageFactory.getClientIDListAttribute, which adds one client ID
	 * per winning player.
	 */
	GAME_OVER("the game is over, there client-IDs of the winners are listed",
			new MessageInformationList(ListMessageAttribute.CLIENT_ID_LIST)),

	/**
	 * KBMessageFactory.getScoresAttribute builds this list with one client-ID/score tuple per
	 * entry of the score array.
	 */
	SCORES("scores of the players",
			new MessageInformationList(KBListMessageAttribute.CLIENT_SCORE_TUPLE_LIST));

	private final String			description;
	private final String			keyPhrase;
	private final IMessageInformation	attribute;

	private KBMessageContent(String description) {
		this.description = description;
		// Both constructors assign this same placeholder, so no constant has a distinct key
		// phrase.
		this.keyPhrase = "<no keyphrase>";
		this.attribute = MessageInformationVoid.getInstance();
	}

	private KBMessageContent(String description, IMessageInformation attribute) {
		this.description = description;
		this.keyPhrase = "<no keyphrase>";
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
		// Server contents link to no other contents, unlike the quadrant requests, which map to
		// their replies.
		return Collections.emptyList();
	}

	@Override
	public ContentType getContentType() {
		// The SERVER tag separates these contents from the player and quadrant-request contents,
		// which report CLIENT.
		return ContentType.SERVER;
	}
}
