package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageFactory;
import gameserver.spec.messages.IMessageFactory;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.ErrorMessageContent;
import gameserver.spec.messages.content.ReplyContent;
import gameserver.spec.messages.content.ServerMessageContent;

/**
 * Factory offering methods for creating new messages.
 */
public class ServerMessageFactory extends AbstractMessageFactory {  

	/** the singleton of the factory */
	private final static IMessageFactory singleton;
	
	
	/**
	 * These shared instances are the same object on every use, so an attribute set on one stays
	 * for all later users. Use getNewServerMessage when a message needs attributes.
	 */
	public static final ServerMessage PING = new ServerMessage( ServerMessageContent.PING );
	public static final ServerMessage PONG = new ServerMessage( ServerMessageContent.PONG );

	/**
	 * Message representing a forced disconnect.
	 */
	public static final ServerMessage KICK_CLIENT_MESSAGE = new ServerMessage( ServerMessageContent.YOU_HAVE_BEEN_KICKED );

	/**
	 * Message to force the end of a turn.
	 */
	public static final ServerMessage FORCED_END_OF_TURN = new ServerMessage( ServerMessageContent.TURN_ENDED_BY_SERVER );
	

	// load the factory on startup
	static {
		// The instance is built when the class loads. The constructor is private, so this is the
		// only instance.
		singleton = new ServerMessageFactory();
	}

	
	public static IMessageFactory getSingleton() {
		return singleton;
	}
	
	
	private ServerMessageFactory() {
		// There is one content-less instance per client-to-server message family. A new family
		// must be added here to appear in the inherited messagesFromClient list.
		messagesFromClient.add( new ClientMessage() );
		messagesFromClient.add( new RootMessage() );
		messagesFromClient.add( new ChatMessage() );
		messagesFromClient.add( new RequestMessage() );

		// There is one content-less instance per server-to-client message family, held in
		// messagesFromServer.
		messagesFromServer.add( new ServerMessage() );
		messagesFromServer.add( new ErrorMessage() );
		messagesFromServer.add( new ReplyMessage() );
	}



	/**
	 * Creates a new server status/command message.
	 * @param serverCommand -- the specific content
	 * @return the message
	 */
	public static ServerMessage getNewServerMessage( final ServerMessageContent serverCommand ) {
		return new ServerMessage( serverCommand );
	}

	public static ServerMessage getNewServerMessage( final ServerMessageContent content, final IMessageInformation attribute ) {
		return new ServerMessage( content, attribute );
	}
	
	public static ErrorMessage getNewErrorMessage( final ErrorMessageContent errorCode ) {
		return new ErrorMessage( errorCode );
	}

	public static ErrorMessage getNewErrorMessage( final ErrorMessageContent errorCode, final String errorString ) {
		// The text is carried as the ERROR_DETAILS attribute. ErrorMessage.toSummaryString appends
		// it after " -- ".
		return new ErrorMessage( errorCode, new MessageInformationPrimitive( PrimitiveMessageAttribute.ERROR_DETAILS, errorString ) );
	}

	
	/**
	 * Creates a reply message.
	 * @param content -- the content of the message
	 * @return the created reply-message
	 */
	public static ReplyMessage getNewReplyMessage( final ReplyContent content ) {
		return new ReplyMessage( content );
	}
	
	
}
