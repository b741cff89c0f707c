/*
 * A package-private server-to-client message of type GAME_MESSAGE that carries a KBMessageContent
 * and the game controller it belongs to. Messages built by getInstance have no controller, so
 * getGameController returns null for them. Only instances made through the two-argument or
 * three-argument constructors hold a game.
 */
package gameserver.game.KB.messages;

import gameserver.messages.AbstractMessageServerToClient;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IGameMessage;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;

class KBGameMessage extends AbstractMessageServerToClient implements IGameMessage {
    protected final IGameController game;

    KBGameMessage() {
        super(MessageType.GAME_MESSAGE);
        this.content = null;
        this.game = null;
    }

    KBGameMessage(IGameController game, KBMessageContent content) {
        super(MessageType.GAME_MESSAGE);
        this.content = content;
        this.game = game;
    }

    KBGameMessage(IGameController game, KBMessageContent content, IMessageInformation attribute) {
        super(MessageType.GAME_MESSAGE, attribute);
        this.content = content;
        this.game = game;
    }

    @Override
    public String getContentAsString() {
        // Needs content to be set; the no-argument constructor sets it to null.
        return content.toString();
    }

    @Override
    public void toDocumentation(IDocumentationGenerator documentation) {
        documentation.addSubSection("Game Related Messages");

        for (IContent content : KBMessageContent.values()) {
            // The message type from getType is passed with each constant, so the generator can
            // record which kind of message carries it.
            documentation.addMessageFromServer(getType(), content);
        }
    }

    @Override
    public IContent[] getContentArray() {
        return KBMessageContent.values();
    }

    @Override
    public IMessage getInstance(IContent content) {
        // The game controller is left null here; only the package constructors can attach one.
        return new KBGameMessage(null, (KBMessageContent) content);
    }

    @Override
    public IMessage getInstance(IContent content, IMessageInformation attribute) {
        return new KBGameMessage(null, (KBMessageContent) content, attribute);
    }

    @Override
    public IGameController getGameController() {
        return game;
    }
}
