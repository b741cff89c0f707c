package gameserver.modules;

import gameserver.spec.client.IClientInformationCenter;
import gameserver.spec.game.IGameInformationCenter;
import gameserver.spec.messages.IMessageFactory;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.modules.IModule;
import gameserver.spec.server.IServer;

/**
 * Internal representation of a (game)-module
 */
public abstract class AbstractModule implements IModule {
    /**
     * Name of the module
     */
    protected final String name;

    /**
     * Namespace of the module
     */
    protected final String nameSpace;

    /**
     * Server
     */
    protected IServer server;

    /**
     * Sender to send messages
     */
    protected IMessageSender sender;

    /**
     * Factory for messages
     */
    protected final IMessageFactory messageFactory;

    /**
     * Game registry
     */
    protected IGameInformationCenter gameCenter;

    /**
     * Client registry
     */
    protected IClientInformationCenter clientCenter;

    /**
     * @param name Name of the module
     * @param nameSpace Namespace of the module
     * @param messageFactory Self implemented message factory
     */
    public AbstractModule(String name, String nameSpace,
                          IMessageFactory messageFactory) {
        // Only name, namespace and factory are fixed here; server, sender and both centers stay
        // null until their setters are called, so subclasses must not rely on them in their own
        // constructors.
        this.name = name;
        this.nameSpace = nameSpace;
        this.messageFactory = messageFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNameSpace() {
        return this.nameSpace;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSender(IMessageSender messageSender) {
        // The dependency setters overwrite on each call, so the last value injected is the one
        // subclasses see.
        this.sender = messageSender;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setServer(IServer server) {
        this.server = server;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClientCenter(IClientInformationCenter center) {
        this.clientCenter = center;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setGameCenter(IGameInformationCenter center) {
        this.gameCenter = center;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMessageFactory getFactory() {
        return this.messageFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAdditionalDocumentationSection() {
        // An empty string means the module adds nothing; subclasses override this to contribute
        // their own section.
        return "";
    }

}
