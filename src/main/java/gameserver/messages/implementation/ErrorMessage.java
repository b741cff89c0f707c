/*
 * Models server-to-client error messages, each carrying one ErrorMessageContent constant and
 * optionally an ERROR_DETAILS attribute with free text. Besides documentation and getInstance, it
 * formats a one-line summary, and main round-trips every error constant through its protocol
 * string.
 */
package gameserver.messages.implementation;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IErrorMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.content.ErrorMessageContent;
import gameserver.spec.messages.content.IContent;

public class ErrorMessage extends AbstractMessageServerToClient implements
		IErrorMessage {

	public ErrorMessage() {
		super(MessageType.ERROR_MESSAGE);
		// Content is explicitly null; ServerMessageFactory keeps an instance built this way in its
		// server message list.
		content = null;
	}
	public ErrorMessage(final ErrorMessageContent errorType) {
		super(MessageType.ERROR_MESSAGE);
		content = errorType;
	}
	public ErrorMessage(final ErrorMessageContent errorType, final IMessageInformation information) {
		super(MessageType.ERROR_MESSAGE, information);
		content = errorType;
	}

	@Override
	public String toSummaryString() {
		return toSummaryString( this );
	}
	
	/**
	 * Static, so any IErrorMessage can be summarised. With details the result is 'Error [C]: D --
	 * X', where C is the content's toString, D its description and X the first ERROR_DETAILS
	 * value; without details the ' -- X' tail is dropped. getContent() must be non-null.
	 */
	public static String toSummaryString( final IErrorMessage message ) {
		String answer;
		
		if( message.hasAttribute( PrimitiveMessageAttribute.ERROR_DETAILS ) )
			answer =  String.format( "Error [%s]: %s -- %s",
					message.getContent(),
					message.getContent().getDescription(),
					message.getFirstAttribute( PrimitiveMessageAttribute.ERROR_DETAILS )
					);
		else 
			answer =  String.format( "Error [%s]: %s",
				message.getContent(),
				message.getContent().getDescription()
				);
		return answer;
	}


	@Override
	public void toDocumentation(final IDocumentationGenerator doc) {
		doc.addSubSubSection("Error Messages");
		doc.addTextBlock("The following messages will be send to indicate an invalid interaction with the server.");
		// Unlike the client message classes, all constants go over in one call as an error-type
		// table rather than one entry each.
		doc.addMessageErrorType( ErrorMessageContent.values() );
	}

	@Override
	public IContent[] getContentArray() {
		return ErrorMessageContent.values();
	}

	@Override
	public IMessage getInstance(final IContent content) {
		return new ErrorMessage( (ErrorMessageContent) content );
	}

	@Override
	public IMessage getInstance(final IContent content, final IMessageInformation attribute) {
		return new ErrorMessage( (ErrorMessageContent) content, attribute );
	}
	
	// ===== main ===========================================================
	
	public static void main( final String[] arg ) {
		IMessage conv;
		ErrorMessage original;
		
		// For each constant: attach its description as details, parse the protocol string with
		// getMessageFromString, and print both representations so a mismatch shows by eye.
		for( ErrorMessageContent c : ErrorMessageContent.values() ) {
			original = new ErrorMessage( c );
			original.setAttribute( PrimitiveMessageAttribute.ERROR_DETAILS, c.getDescription() );
			conv = original.getMessageFromString( original.getProtocolRepresentation() );
			System.out.println( "original: "  + original.getProtocolRepresentation() );
			System.out.println( "converted: " + conv.getProtocolRepresentation() );
		}
		
	}
	
	
}
