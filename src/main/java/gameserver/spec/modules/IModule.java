package gameserver.spec.modules;

import gameserver.spec.client.IClientInformationCenter;
import gameserver.spec.game.IGameInformationCenter;
import gameserver.spec.messages.IMessageFactory;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.IProtocolRepresentable;
import gameserver.spec.messages.IRequestMessageHandler;
import gameserver.spec.server.IServer;

/**
 * Represents a game module that can be loaded by the server.
 */
public interface IModule extends IProtocolRepresentable {
    /***
     * Returns the user-friendly name of the game represented by this module like e.g. "Chess".
     * @return the user-friendly name of this game module.
     */
    public String getName();

    /***
     * Returns the namespace of this module.
     * @return the namespace of this module.
     */
    public String getNameSpace();

    /***
     * Returns the factory that creates the messages that are associated with this game module.
     * @return the factory that creates the messages that are associated with this game module.
     */
    public IMessageFactory getFactory();

    /***
     * Returns the message handler of this module.
     * @return the message handler of this module.
     */
    public IRequestMessageHandler getRequestMessageHandler();

    /***
     * Sets the server that is hosting this module.
     * @param server the server that is hosting this module.
     */
    public void setServer(IServer server);

    /***
     * Sets the message sender that can be used to send
     * messages to the clients that are connected to this server.
     * @param sender message sender of the server that hosts this module.
     */
    public void setSender(IMessageSender sender);

    /***
     * Sets the client information center that can be used to receive
     * the information that is known about the connected clients.
     * @param center client information center that holds all information about the clients.
     */
    public void setClientCenter(IClientInformationCenter center);

    /**
     * Sets the game-information-center that contains all games that are associated with this module.
     * @param center the game-information-center that contains all games that are associated with this module.
     */
    public void setGameCenter(IGameInformationCenter center);

    /**
     * States if this module can be unloaded or not. A module can
     * be unloaded if there are currently no associated games
     * @return true if this module can be unloaded, false otherwise.
     */
    default public boolean isUnloadable(){ return true;};

    /**
     * @return a textual representation of the necessities of this module.
     */
    public String getAdditionalDocumentationSection();

    /**
     * Writes the pair as "(name,namespace)"; a module named "Chess" with namespace "chess" gives
     * "(Chess,chess)". Neither value is escaped, so a comma or parenthesis inside a name ends up
     * next to the separators. A null value is printed as the text "null" by String.format.
     */
    @Override
    default String getProtocolRepresentation() {
        return String.format("(%s,%s)", getName(), getNameSpace());
    }
}
