/*
 * Wraps a KBGameRequestContent in a client-to-server message of type GAME_REQUEST_MESSAGE. Whether
 * the game must already be running is taken from the content's flag. The documentation and factory
 * methods work over all KBGameRequestContent constants in their declaration order.
 */
package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageClientToServer;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.messages.IGameRequestMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

public class KBGameRequestMessage extends AbstractMessageClientToServer implements IGameRequestMessage {
    /**
     * Instantiates a new game request message.
     */
    public KBGameRequestMessage() {
        super(MessageType.GAME_REQUEST_MESSAGE);
    }

    /**
     * Instantiates a new game request message.
     *
     * @param content the content
     */
    public KBGameRequestMessage(KBGameRequestContent content) {
        super(MessageType.GAME_REQUEST_MESSAGE);
        this.content = content;
    }

    /**
     * Instantiates a new game request message.
     *
     * @param content the content
     * @param attribute the attribute
     */
    public KBGameRequestMessage(KBGameRequestContent content, IMessageInformation attribute) {
        super(MessageType.GAME_REQUEST_MESSAGE, attribute);
        this.content = content;
    }

    @Override
    public boolean gameHasToHaveStarted() {
        // Works only when content is a KBGameRequestContent, as the constructors and factories
        // ensure; otherwise the cast throws a ClassCastException.
        return ((KBGameRequestContent) content).gameHasToHaveStarted();
    }

    @Override
    public String getContentAsString() {
        return content.toString();
    }


    @Override
    public void toDocumentation(IDocumentationGenerator documentation) {
        documentation.addSubSection("Request Messages, Game Specific");

        // Every request constant is documented as a message to the server, under one subsection
        // for game-specific requests.
        for (IContent content : KBGameRequestContent.values()) {
            documentation.addMessageToServer(content);
        }
    }

    @Override
    public IContent[] getContentArray() {
        return KBGameRequestContent.values();
    }

    @Override
    public IMessage getInstance(IContent content) {
        // The cast accepts only KBGameRequestContent; any other IContent throws a
        // ClassCastException.
        return new KBGameRequestMessage((KBGameRequestContent) content);
    }

    @Override
    public IMessage getInstance(IContent content, IMessageInformation attribute) {
        return new KBGameRequestMessage((KBGameRequestContent) content, attribute);
    }

}
