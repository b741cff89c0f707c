package gameserver.spec.messages;

/**
 * Different messages with different uses.
 * To check if a message is present in some class check if that class contains the message.
 */
public enum MessageType {
	/**
	 * Declaration order fixes each constant's ordinal() value.
	 */
	CLIENT_MESSAGE,
	ROOT_MESSAGE,
	CHAT_MESSAGE,
	REQUEST_MESSAGE,
	PLAYER_MESSAGE,
	GAME_REQUEST_MESSAGE,
	ERROR_MESSAGE,
	GAME_MESSAGE,
	SERVER_MESSAGE,
	REPLY_MESSAGE
}
