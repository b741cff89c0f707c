package gameserver.spec.messages;

import gameserver.spec.client.IClient;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.attributes.IListAttribute;
import gameserver.spec.messages.attributes.IPrimitiveAttribute;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.attributes.TupleMessageAttribute;

import java.util.List;
import java.util.Optional;

/**
 * Builders for the tuples of TupleMessageAttribute. Component indexes here must follow the same
 * order as getExpectedMessageRaw, because tuple parsing is positional.
 */
public class MessageInformationUtils {

	/**
	 * Components: 0 client id, 1 name, 2 game id.
	 */
	public static MessageInformationTuple getClientTuple(IClient client) {
		MessageInformationTuple clientTuple = new MessageInformationTuple(TupleMessageAttribute.CLIENT);
		clientTuple.setComponent(0, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID, client.getID()));
		clientTuple.setComponent(1, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_NAME, client.getName()));
		// -1 stands for "no game". It is used when the client has no game or its game has no
		// state.
		int gameID=-1;
		if(client.getGame()!=null && client.getGame().getGameState() !=null) {
			gameID=client.getGame().getGameState().getGameID();
		}
		clientTuple.setComponent(2, new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID, gameID));
		return clientTuple;
	}

	/**
	 * Creates a CLIENT tuple from the given values.
	 */
	public static MessageInformationTuple getClientTuple(int clientID,String clientName,int gameID) {
		MessageInformationTuple clientTuple = new MessageInformationTuple(TupleMessageAttribute.CLIENT);
		clientTuple.setComponent(0, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID, clientID));
		clientTuple.setComponent(1, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_NAME, clientName));
		clientTuple.setComponent(2, new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID, gameID));
		return clientTuple;
	}

	public static IMessageInformation getClientGameTuple(int clientID, int gameID) {
		MessageInformationTuple clientGameTuple = new MessageInformationTuple(TupleMessageAttribute.CLIENT_GAME_TUPLE);
		clientGameTuple.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID, clientID));
		clientGameTuple.setComponent(1, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.GAME_ID, gameID));
		return clientGameTuple;
	}

	public static MessageInformationTuple getChatMessageTuple(int sender, List<Integer> receiver, String msg) {
		MessageInformationTuple chatMessageTuple = new MessageInformationTuple(TupleMessageAttribute.CHAT_TUPLE);
		chatMessageTuple.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID, sender));
		// Receivers become a list of CLIENT_ID primitives in their given order. An empty receiver
		// list gives an empty list component, not a void one.
		chatMessageTuple.setComponent(1, toPrimitiveList(ListMessageAttribute.CLIENT_ID_LIST,PrimitiveMessageAttribute.CLIENT_ID, receiver));
		chatMessageTuple.setComponent(2, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.MESSAGE,msg));
		return chatMessageTuple;
	}

	/**
	 * Generates list that matches given attribute for a given list.
	 * @param attributeOfList attribute of the list generated.
	 * @param attributeOfElements primitive attribute of items in the List (all elements the same attribute)
	 * @param input list to wrap into this info-wrapper.
	 * @return message wrapped in list.
	 */
	public static MessageInformationList toPrimitiveList(IListAttribute attributeOfList, IPrimitiveAttribute attributeOfElements, List<?> input) {
		// Every element is wrapped with the same primitive attribute and input order is kept. A
		// null input list throws NullPointerException from forEach.
		MessageInformationList result = new MessageInformationList(attributeOfList);
		input.forEach((o)-> {
			result.add(new MessageInformationPrimitive<>(attributeOfElements, o));
		});
		return result;
	}

	/**
	 * Generates a void tuple for a given attribute.
	 * This might be used for code that either wishes so parse a message or simply for sending a request of the next attribute needed.
	 * This method is only intended for tuples, since these can contain different elements on different dimensions.
	 * @param attribute Attribute for which the invocation is done
	 * @return an empty tuple that fits the description of the attribute in the appropriate way (correct number of dimensions and same ordering).
	 */
	public static IMessageInformation getExpectedMessageRaw(TupleMessageAttribute attribute) {
		// The tuple starts with the attribute's dimension filled with voids. An attribute not
		// named below is returned that way.
		MessageInformationTuple result = new MessageInformationTuple(attribute);
		// setComponent throws if an index here reaches the attribute's dimension, so each branch
		// must match that attribute's declared size.
		if(attribute == TupleMessageAttribute.CLIENT) {
			result.setComponent(0, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_NAME));
			result.setComponent(2, new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID));
		} else if(attribute == TupleMessageAttribute.CHAT_TUPLE) {
			result.setComponent(0, new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationList(ListMessageAttribute.CLIENT_ID_LIST));
			result.setComponent(2, new MessageInformationPrimitive(PrimitiveMessageAttribute.MESSAGE));
		} else if(attribute == TupleMessageAttribute.CLIENT_GAME_TUPLE) {
			result.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID));
		} else if(attribute == TupleMessageAttribute.GAME_SHORT_TUPLE) {
			result.setComponent(0,new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID));
			result.setComponent(1,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_TYPE));
			result.setComponent(2,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID));
			result.setComponent(3,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_NAME));
			result.setComponent(4,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_DESCRIPTION));
			result.setComponent(5,new MessageInformationPrimitive(PrimitiveMessageAttribute.PLAYER_LIMIT));
			result.setComponent(6,new MessageInformationPrimitive(PrimitiveMessageAttribute.NUMBER_PLAYERS_JOINED));
		} else if(attribute == TupleMessageAttribute.MODULE_TUPLE) {
			result.setComponent(0,new MessageInformationPrimitive(PrimitiveMessageAttribute.MODULE));
			result.setComponent(1,new MessageInformationPrimitive(PrimitiveMessageAttribute.NAMESPACE));
		}else if(attribute == TupleMessageAttribute.GAME_ID_PLUS_CLIENT_ID_LIST) {
			result.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID));
			result.setComponent(1, new MessageInformationList(ListMessageAttribute.CLIENT_ID_LIST));
		}
		return result;
	}

	/**
	 * Creates a short overview tuple of the given game.
	 * @return tuple with the attributes.
	 */
	public static IMessageInformation getGameTuple(IGameController game) {
		// Unlike getClientTuple, nothing here guards against a null game state or creator; either
		// throws NullPointerException.
		MessageInformationTuple gameTuple = new MessageInformationTuple(TupleMessageAttribute.GAME_SHORT_TUPLE);
		gameTuple.setComponent(0,new MessageInformationPrimitive(PrimitiveMessageAttribute.CLIENT_ID,game.getGameState().getCreator().getID()));
		gameTuple.setComponent(1,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_TYPE,game.getGameType()));
		gameTuple.setComponent(2,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_ID,game.getGameState().getGameID()));
		gameTuple.setComponent(3,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_NAME,game.getGameState().getName()));
		gameTuple.setComponent(4,new MessageInformationPrimitive(PrimitiveMessageAttribute.GAME_DESCRIPTION,game.getGameState().getDescription()));
		gameTuple.setComponent(5,new MessageInformationPrimitive(PrimitiveMessageAttribute.PLAYER_LIMIT,game.getGameState().getPlayerLimit()));
		gameTuple.setComponent(6,new MessageInformationPrimitive(PrimitiveMessageAttribute.NUMBER_PLAYERS_JOINED,game.getGameState().getNumberOfPlayersJoined()));
		return gameTuple;
	}

	/**
	 * Extracts the content of the first primitive field with the given attribute in the given message.
	 * @param message Message to retrieve information from
	 * @param attribute primitive attribute being the root of that information.
	 * @param <T> type that is expected from the attribute (conversion to a specific info-type will fail).
	 * @return value as in the message.
	 */
	public static <T> T extractPrimitiveField(IMessage message, IPrimitiveAttribute attribute) {
		// Only the first match in depth-first order is read; later fields with the same attribute
		// are ignored.
		Optional<IMessageInformation> fieldWrapper = message.getFirstAttribute(attribute);
		// With assertions disabled, an absent field reaches get() and throws
		// NoSuchElementException.
		assert fieldWrapper.isPresent();
		// Throws ClassCastException when the first match is a list or tuple rather than a
		// primitive.
		return ((MessageInformationPrimitive<T>)fieldWrapper.get()).getValue();
		// NOTICE: due to this being a generic method, we do not see any failure here until the value is accessed and a cast is performed.
	}
}
