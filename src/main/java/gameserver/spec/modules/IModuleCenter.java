package gameserver.spec.modules;

import java.util.Collection;

/**
 * Represents a component that holds information about all loaded game modules.
 */
public interface IModuleCenter {
    /**
     * Registers a game module.
     *
     * @param module the game module to register.
     */
    public boolean registerModule(IModule module);

    /**
     * Returns the game module with the given namespace.
     *
     * @param namespace namespace of the game module to get.
     * @return the game module with the given namespace.
     */
    public IModule getGameModuleByNamespace(String namespace);

    /**
     * Determines if a namespace is associated with a game module.
     *
     * @param namespace the namespace to check.
     * @return true if a namespace is associated with a game module, false otherwise.
     */
    public boolean nameSpaceIsKnown(String namespace);

    /**
     * Returns a collection containing all loaded game modules.
     *
     * @return a collection containing all loaded game modules.
     */
    public Collection<IModule> getModules();
}
