/*
 * Keeps one process-wide registry of modules keyed by namespace, reached through a single lazily
 * created instance whose constructor also hands itself to ModuleAttributeParser. Registration
 * keeps the first module seen for a namespace and rejects later ones with a warning. Looking up an
 * unknown namespace logs an error and yields null, so callers can ask nameSpaceIsKnown first.
 */
package gameserver.modules;

import gameserver.spec.messages.attributes.ModuleAttributeParser;
import gameserver.spec.modules.IModule;
import gameserver.spec.modules.IModuleCenter;

import java.util.Collection;
import java.util.HashMap;

import net.fs.logger.FSStaticLog;

/**
 * Implementation of a module center
 */
public class ModuleCenter implements IModuleCenter {

    /**
     * Holds at most one module per namespace key, since registerModule refuses a key that is
     * already present.
     */
    private final HashMap<String, IModule> namespaceToModuleMap;

    private static ModuleCenter instance;

    /**
     * Create a module center
     */
    private ModuleCenter() {
        namespaceToModuleMap = new HashMap<String, IModule>();
        // The center is handed to the parser while it is being built, before getInstance stores
        // it.
        ModuleAttributeParser.setModuleCenter(this);
    }

    /**
     * @return the singleton instance of the class
     */
    public static ModuleCenter getInstance() {
        // Created on the first call; every later call returns that same object.
        if(instance == null) {
            instance = new ModuleCenter();
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean registerModule(IModule gameModule) {
        // For example, registering a second module with namespace std logs this warning, returns
        // false and leaves the first module in place.
        if(namespaceToModuleMap.containsKey(gameModule.getNameSpace())) {
            FSStaticLog.warn(2, "ModuleCenter",
                    "A module with namespace '" +
                    gameModule.getNameSpace() +
                    "' is already known, module '" +
                    gameModule.getName() + "' (" + gameModule.getClass().getName() +
                    ") will not be registered.");
            return false;
        }

        namespaceToModuleMap.put(gameModule.getNameSpace(), gameModule);
        FSStaticLog.log(2, "ModuleCenter",
                "Registered module '" + gameModule.getName() + "' with namespace '" +
                gameModule.getNameSpace() + "'");
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IModule getGameModuleByNamespace(String nameSpace) {
        if(!nameSpaceIsKnown(nameSpace)) {
            FSStaticLog.err(2, "ModuleCenter",
                    "namespace '" + nameSpace + "' unknown");
            return null;
        }

        return namespaceToModuleMap.get(nameSpace);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean nameSpaceIsKnown(String nameSpace) {
        return namespaceToModuleMap.containsKey(nameSpace);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<IModule> getModules() {
        // HashMap.values is a live view, so modules registered later show up in a collection
        // obtained earlier.
        return namespaceToModuleMap.values();
    }
}
