package gameserver.spec.messages;

/**
 * An error message; toSummaryString is meant for debugging, not for the wire.
 */
public interface IErrorMessage extends IMessage {

	/**
	 * get the essence of this IErrorMessage in a statement. Use it mainly for debugging purposes and keep in mind this is not an {@link IProtocolRepresentable}
	 */
	String toSummaryString();
}
