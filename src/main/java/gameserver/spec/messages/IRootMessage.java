package gameserver.spec.messages;

/**
 * interface to obtain only {@link IMessage}s that have a ResultType, otherwise every{@link IMessageInformation} or {@link IAttribute} could accidently be used as an {@link IMessage}
 */
public interface IRootMessage {

}
