/*
 * Common message contract: a tree of IMessageInformation reached through getAttribute, lookup by
 * key and value checks, a timestamp and type, content access, protocol text, self-documentation,
 * and a flag that marks delivery to listeners.
 */
package gameserver.spec.messages;

import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.attributes.IAttribute;
import gameserver.spec.messages.attributes.IPrimitiveAttribute;
import gameserver.spec.messages.content.IContent;

import java.util.Optional;

public interface IMessage extends IProtocolRepresentable {

	/**
	 * Information is set in one of two ways: a primitive key with a raw value, or a ready-built
	 * information node.
	 */
	public void setAttribute(IPrimitiveAttribute atr, Object content);

	public void setAttribute(IMessageInformation atr);

	IMessageInformation getAttribute();

	public boolean hasAttribute(IAttribute key);

	public Optional<IMessageInformation> getFirstAttribute(IAttribute key);
	
	public boolean valueMatchesAttribute(IAttribute key, Object value);

	public long getTimeStamp();

	MessageType getType();

	public IContent getContent();

	public IContent[] getContentArray();

	/**
	 * New messages are built through an existing instance, from a string or from content.
	 */
	public IMessage getMessageFromString(String s);

	IMessage getInstance(IContent content);

	IMessage getInstance(IContent content, IMessageInformation attribute);

	void toDocumentation(IDocumentationGenerator documentation);

	boolean isDeliveredToListeners();

	void setDeliveredToListeners(boolean deliveredToListeners);

}
