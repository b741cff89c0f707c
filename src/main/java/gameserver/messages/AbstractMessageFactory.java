/*
 * Turns raw protocol lines into message objects by asking prototype messages, in list order, to
 * parse the text. The getters return the live lists themselves, so entries added through them take
 * part in later parsing. The first prototype returning a non-null message wins, so list order
 * decides between prototypes whose formats could overlap.
 */
package gameserver.messages;

import gameserver.spec.client.IClient;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageFactory;

import java.util.List;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

public abstract class AbstractMessageFactory implements IMessageFactory {

    /** List of messages arriving from the client. **/
    protected final List<IMessageClientToServer> messagesFromClient = new Vector<IMessageClientToServer>();

    /** List of messages from the server. **/
    protected final List<IMessage> messagesFromServer = new Vector<IMessage>();

    @Override
    public AbstractMessageServerToClient getServerMessageFromString(final String msg) {
        // Null input yields null without logging.
        if (msg == null) {
            return null;
        }
        if (messagesFromServer == null) {
            FSStaticLog.err(0, this, "not initialized!");
            return null;
        }

        FSStaticLog.log(8, this, "parsing server message '" + msg + "'.");
        for (final IMessage prototype : messagesFromServer) {
            // The cast assumes every server prototype is an AbstractMessageServerToClient; any
            // other non-null result would throw ClassCastException.
            final AbstractMessageServerToClient message = (AbstractMessageServerToClient) prototype.getMessageFromString(msg);
            if (message != null) {
                FSStaticLog.log(10, this, "created server message from input '" + msg + "': " + message);
                return message;
            }
        }
        FSStaticLog.warn(5, this, "unable to generate server message from input '" + msg + "'!");
        return null;
    }

    @Override
    public AbstractMessageClientToServer getClientMessageFromString(final IClient client, final String msg) {
        if (msg == null) {
            return null;
        }
        if (messagesFromClient == null) {
            FSStaticLog.err(1, this, "not initialized!");
            return null;
        }

        FSStaticLog.log(10, this, "parsing client message '" + msg + "'.");
        // Each attempt is logged at level 10, so a miss on every prototype leaves one log line per
        // prototype before the final warning.
        for (final IMessageClientToServer prototype : messagesFromClient) {
            FSStaticLog.log(10, this, "trying message prototype: " + prototype.getClass().getSimpleName());
            final AbstractMessageClientToServer message = (AbstractMessageClientToServer) prototype.getMessageFromString(msg);
            if (message != null) {
                FSStaticLog.log(10, this, "created client message from input '" + msg + "': " + message);
                // Parsed client messages get the connection's client attached here, since
                // getMessageFromString creates them without a sender.
                message.setSender(client);
                return message;
            } else {
                FSStaticLog.log(10, this, "'" + msg + "' is not of type " + prototype.getClass().getSimpleName());
            }
        }
        FSStaticLog.warn(5, this, "unable to generate client message from input '" + msg + "'!");
        return null;
    }

    @Override
    public List<IMessageClientToServer> getMessagesFromClient() {
        // Returns the mutable, synchronized Vector itself, not a copy.
        return messagesFromClient;
    }

    @Override
    public List<IMessage> getMessagesFromServer() {
        return messagesFromServer;
    }
}
