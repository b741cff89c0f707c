/*
 * Holds the state shared by every protocol message: its type, content, creation time, a delivery
 * flag and one attribute tree of IMessageInformation. Attribute lookups and matching all delegate
 * to that tree. It starts as the shared void instance unless a constructor supplies one, and
 * setAttribute replaces it whole. Subclasses build their wire text from
 * getAttributeBodyOfProtocolRepresentation and assign the content themselves, since neither
 * constructor sets it.
 */
package gameserver.messages;

import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.attributes.IAttribute;
import gameserver.spec.messages.attributes.IPrimitiveAttribute;
import gameserver.spec.messages.content.IContent;

import java.util.Optional;

import net.fs.logger.FSStaticLog;

public abstract class AbstractMessage implements IMessage {

    /** Message format symbols. **/
    public final static String OPEN = "<";
    public final static String CLOSE = ">";

    /** Type of this message. **/
    private final MessageType type;

    /** Content of this message. **/
    protected IContent content;

    /** Time of creation. **/
    private final long timestamp;

    /** Flag indicating whether this message was delivered to listeners. **/
    private boolean deliveredToListeners = false;

    /** Description of message attributes. **/
    protected IMessageInformation messageInformation;

    /**
     * Constructor.
     * 
     * @param type
     *            Type of this message.
     */
    public AbstractMessage(final MessageType type) {
        // Creation time in epoch milliseconds, fixed once at construction and reported by
        // getTimeStamp.
        this.timestamp = System.currentTimeMillis();
        this.type = type;
        // Identity with this singleton marks the message as having no attribute yet; both
        // setAttribute overloads test that identity to decide whether to warn.
        this.messageInformation = MessageInformationVoid.getInstance();
    }

    /**
     * Constructor.
     * 
     * @param type
     *            Type of this message.
     * @param information
     *            the principle description of attributes
     */
    public AbstractMessage(final MessageType type, final IMessageInformation information) {
        // Stores the given description as is, so a message built this way warns on its first
        // setAttribute call unless the description passed was the void instance itself.
        this.timestamp = System.currentTimeMillis();
        this.type = type;
        this.messageInformation = information;
    }

    @Override
    public boolean isDeliveredToListeners() {
        return deliveredToListeners;
    }

    @Override
    public void setDeliveredToListeners(final boolean deliveredToListeners) {
        this.deliveredToListeners = deliveredToListeners;
    }

    @Override
    public IContent getContent() {
        return content;
    }

    @Override
    public MessageType getType() {
        return type;
    }

    @Override
    public long getTimeStamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Renders as [TYPE], then [CONTENT] when content is set, then a colon and the attribute
        // tree's toString.
        final StringBuilder msg = new StringBuilder(String.format("[%s]", type));
        if (getContent() != null) {
            msg.append(String.format(" [%s]", getContent()));
        }
        msg.append(": ").append(this.messageInformation);

        return msg.toString();
    }

    @Override
    public void setAttribute(final IPrimitiveAttribute key, final Object content) {
        // Replacing any non-void tree only logs a warning; the old attributes are discarded either
        // way.
        if (this.messageInformation != MessageInformationVoid.getInstance()) {
            FSStaticLog.warn(0, this, "Overwrote non-void attribute of message: " + "messageInformation");
        }

        // Wraps the single key and value into a primitive information node that becomes the whole
        // tree.
        messageInformation = new MessageInformationPrimitive<>(key, content);
    }

    @Override
    public void setAttribute(final IMessageInformation information) {
        if (this.messageInformation != MessageInformationVoid.getInstance()) {
            FSStaticLog.warn(0, this, "Overwrote non-void attribute of message: " + "messageInformation");
        }
        this.messageInformation = information;
    }

    /**
     * Returns the first attribute for the given key.
     * 
     * @param key
     *            attribute identifier
     * @return an Optional containing the first message attribute for the given key or {@link Optional#empty()} if there is no such
     *         value
     */
    @Override
    public Optional<IMessageInformation> getFirstAttribute(final IAttribute key) {
        // Delegates the search to the current attribute tree.
        return messageInformation.getFirstAttribute(key);
    }

    @Override
    public boolean hasAttribute(final IAttribute key) {
        return getFirstAttribute(key).isPresent();
    }

    @Override
    public boolean valueMatchesAttribute(final IAttribute key, final Object value) {
        // A missing key is logged as an error and treated as no match rather than thrown;
        // otherwise the first attribute for the key decides through verifyContent.
        final Optional<IMessageInformation> potentialMatch = getFirstAttribute(key);
        if (potentialMatch.isEmpty()) {
            FSStaticLog.err(9, this, "Someone wanted to match an attribute for key " + key + " on this message " + this
                    + " but there is no such attribute!");
            return false;
        }
        return potentialMatch.get().verifyContent(value);
    }

    @Override
    public IMessageInformation getAttribute() {
        return messageInformation;
    }
    
    /**
     * Wraps the tree's protocol text in the angle-bracket symbols, so a representation X becomes
     * <X>; client-to-server messages override this without brackets.
     */
    protected String getAttributeBodyOfProtocolRepresentation() {
        return String.format("%s%s%s", OPEN, this.messageInformation.getProtocolRepresentation(), CLOSE);
    }
}
