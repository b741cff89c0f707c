/*
 * Lists every reply the Kingdom Builder module can send, pairing each reply with the request
 * content it answers and with the expected format of its payload. The formats are built once, when
 * the enum is loaded: some are primitive or list information, others are tuples assembled by
 * KBMessageUtils.getExpectedMessageRaw. To answer a request, a handler can call
 * getCorrespondingContent to find the matching reply and then getExpectedFormat to learn how the
 * payload is structured. All constants report the REPLY content type and no related messages.
 */
package gameserver.game.KB.messages;

import gameserver.game.KB.messages.attributes.KBListMessageAttribute;
import gameserver.game.KB.messages.attributes.KBMessageUtils;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.IReplyContent;

import java.util.Collections;
import java.util.List;

/**
 * all possible reply contents which can be used as the content field of a reply message.
 * 
 */
public enum KBReplyContent implements IReplyContent {

/**
 * The payload tuple holds the quadrant ID in component 0, followed by the 100 field types of that
 * quadrant.
 */
QUADRANT_REPLY(
		KBQuadrantRequestContent.QUADRANT,
		KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.QUADRANT_WITH_ID_TUPLE)),
/**
 * Unlike QUADRANT_REPLY, this answer is only a list of quadrant IDs, with no field data.
 */
QUADRANTS_REPLY(
		KBQuadrantRequestContent.QUADRANTS,
		new MessageInformationList(KBListMessageAttribute.QUADRANT_LIST)),
TIME_LIMIT_REPLY(
		KBGameRequestContent.TIME_LIMIT,
		new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TIME_LIMIT)),
PLAYER_LIMIT_REPLY(
		KBGameRequestContent.PLAYER_LIMIT,
		new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.PLAYER_LIMIT)),
PLAYERS_REPLY(
		KBGameRequestContent.PLAYERS,
		new MessageInformationList(KBListMessageAttribute.KBPLAYER_LIST)),
TURNS_REPLY(
		KBGameRequestContent.TURNS,
		new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TURNS)),
TURN_LIMIT_REPLY(
		KBGameRequestContent.TURN_LIMIT,
		new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TURN_LIMIT)),
/**
 * The answer is a single client ID, namely the client whose turn it is.
 */
WHOSE_TURN_REPLY(
		KBGameRequestContent.WHOSE_TURN, 
		new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID)),
SETTLEMENTS_LEFT_REPLY(
		KBGameRequestContent.SETTLEMENTS_LEFT,
		new MessageInformationList(KBListMessageAttribute.SETTLEMENTS_LIST)),
BOARD_REPLY(
		KBGameRequestContent.BOARD,
		KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.BOARD_TUPLE)),
WIN_CONDITION_REPLY(
		KBGameRequestContent.WIN_CONDITION,
		KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.WIN_CONDITION_TUPLE)),
MY_GAME_REPLY(
		KBGameRequestContent.MY_GAME,
		KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.KBGAME_TUPLE));

	/**
	 * The request this reply answers; it is used to build the description and is the key that
	 * getCorrespondingContent searches on.
	 */
	private final IContent requestType;
	private final IMessageInformation attribute;
	
    private KBReplyContent(final IContent requestType, final IMessageInformation attribute) {
		this.requestType = requestType;
		this.attribute = attribute;
	}
	
	@Override
	public String getDescription() {
		// The request's key phrase is inserted into the text; for example, a request with key
		// phrase "board" would give "the reply to a board-request".
		return String.format("the reply to a %s-request", requestType.getKeyPhrase());
	}

	@Override
	public String getKeyPhrase() {
		// Replies are not identified by a key phrase of their own, so every constant returns the
		// same fixed text.
		return "not applicable";
	}

	@Override
	public IMessageInformation getExpectedFormat() {
		return attribute;
	}

	@Override
	public IContent getRequestType() {
		return requestType;
	}
	
	/**
	 * Scans the constants in declaration order and compares request types by identity rather than
	 * equals, so only the exact request constant stored in a reply matches. Returns null when no
	 * reply answers the given content; if two replies ever shared a request, the first one
	 * declared would win.
	 */
	public static KBReplyContent getCorrespondingContent(IContent content) {
		for(KBReplyContent c: KBReplyContent.values()) {
			if(c.getRequestType()==content) return c;
		}
		return null;
	}
	
	@Override
	public List<IContent> getRelatedMessages() {
		return Collections.emptyList();
	}
	
	@Override
	public ContentType getContentType() {
	    return ContentType.REPLY;
	}
}
