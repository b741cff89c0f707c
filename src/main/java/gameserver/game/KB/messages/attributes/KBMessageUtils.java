/*
 * Builds the expected structure of Kingdom Builder tuple payloads, which message contents and list
 * attributes use as their format descriptions. Given a tuple attribute, getExpectedMessageRaw
 * creates a new tuple and fills its numbered components with primitive information objects, or
 * with a nested tuple where the format embeds one. Each call creates new objects, so every caller
 * receives its own structure and no instances are shared between formats.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

/**
 * some utility methods for kingdom builder attribute message information classes. 
 * 
 */
public class KBMessageUtils {
	
	/**
	 * recursively fills a {@link MessageInformationTuple} according to its structure (which is encoded in the specified attribute).
	 */
	public static IMessageInformation getExpectedMessageRaw(KBTupleMessageAttribute attribute) {
		// The tuple is created for the given attribute; components are then set by index, and the
		// index is the position of that value inside the tuple.
		MessageInformationTuple result = new MessageInformationTuple(attribute);
		
		// Each case sets its components in ascending index order and returns at once; changing an
		// index changes where a value is expected in the message.
		switch(attribute) {
		case QUADRANT_TUPLE: {
			// A plain quadrant has no ID and consists only of the 100 field types, in components 0
			// to 99.
			for(int i=0; i<100; i++)
				result.setComponent(i, new MessageInformationPrimitive<Integer>(KBMessageAttribute.FIELD_TYPE));
			return result; }
		case QUADRANT_WITH_ID_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID));
			// component 0 holds the quadrant id, the 100 fields follow it
			for(int i=1; i<=100; i++)
				result.setComponent(i, new MessageInformationPrimitive<Integer>(KBMessageAttribute.FIELD_TYPE));
			return result; }
		// Components 0 to 8 hold client ID, game type, game ID, name, description, player limit,
		// joined players, time limit and turn limit; component 9 holds the nested board.
		case KBGAME_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.GAME_TYPE));
			result.setComponent(2, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.GAME_ID));
			result.setComponent(3, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.GAME_NAME));
			result.setComponent(4, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.GAME_DESCRIPTION));
			result.setComponent(5, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.PLAYER_LIMIT));
			result.setComponent(6, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.NUMBER_PLAYERS_JOINED));
			result.setComponent(7, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TIME_LIMIT));
			result.setComponent(8, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TURN_LIMIT));
			// The recursive call builds a new board tuple; recursion stops after one level,
			// because the board case sets only primitives.
			result.setComponent(9, getExpectedMessageRaw(KBTupleMessageAttribute.BOARD_TUPLE));
			return result; }
		// A board is four quadrants, identified by their quadrant IDs in components 0 to 3.
		case BOARD_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID));
			result.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID));
			result.setComponent(3, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID));
			return result; }
		case WIN_CONDITION_TUPLE: {
			// Three win conditions, one per component; the type argument is inferred here instead
			// of being written out as in the other cases.
			result.setComponent(0, new MessageInformationPrimitive<>(KBMessageAttribute.WIN_CONDITION));
			result.setComponent(1, new MessageInformationPrimitive<>(KBMessageAttribute.WIN_CONDITION));
			result.setComponent(2, new MessageInformationPrimitive<>(KBMessageAttribute.WIN_CONDITION));
			return result; }
		// States which client places a piece and at which row and column.
		case PLACEMENT_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW));
			result.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN));
			return result; }
		case TOKEN_USE_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.TOKEN_TYPE));
			return result; }
		// Extends the token-use pair of client and token type with the row and column of the
		// token.
		case TOKEN_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.TOKEN_TYPE));
			result.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW));
			result.setComponent(3, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN));
			return result; }
		case POSITION_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN));
			return result; }
		// The source cell (ROW_FROM, COLUMN_FROM) comes before the target cell (ROW, COLUMN),
		// giving four components in total.
		case RELOCATION_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW_FROM));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN_FROM));
			result.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW));
			result.setComponent(3, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN));
			return result; }
		case KBPLAYER_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.COLOR));
			return result; }
		case CLIENT_QUADRANT_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID));
			return result; }
		// Holds the same settings as the game tuple without client ID, game type, game ID and
		// joined count; the nested board therefore sits in component 5 instead of 9.
		case KB_HOST_GAME_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<String>(PrimitiveMessageAttribute.GAME_NAME));
			result.setComponent(1, new MessageInformationPrimitive<String>(PrimitiveMessageAttribute.GAME_DESCRIPTION));
			result.setComponent(2, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.PLAYER_LIMIT));
			result.setComponent(3, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TIME_LIMIT));
			result.setComponent(4, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.TURN_LIMIT));
			result.setComponent(5, getExpectedMessageRaw(KBTupleMessageAttribute.BOARD_TUPLE));
			return result; }	
			
		case CLIENT_SETTLEMENTS_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.SETTLEMENTS));
			return result; }	
		case CLIENT_SCORE_TUPLE: {
			result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.SCORE));
			return result; }
		// Tuple attributes without a case of their own fall through to here.
		default:
			break;
		}
		// Reached only from the default branch, because every listed case returns inside the
		// switch; the caller then gets a tuple with no components set.
		return result;
	}
}
