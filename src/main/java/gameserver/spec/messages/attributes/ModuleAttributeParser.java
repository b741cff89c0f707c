/*
 * Resolves a module namespace string to the game module held by a module center. That center must
 * be registered through setModuleCenter before parsing starts. Every failure logs a message and
 * returns null instead of throwing.
 */
package gameserver.spec.messages.attributes;

import gameserver.spec.modules.IModuleCenter;

import net.fs.logger.FSStaticLog;

public class ModuleAttributeParser implements IAttributeParser {

    private static final ModuleAttributeParser instance;

    /**
     * The field is static and shared by all callers, and it stays null until setModuleCenter runs.
     */
    private static IModuleCenter moduleCenter;

    static {
        instance = new ModuleAttributeParser();
    }

    public static ModuleAttributeParser getInstance() {
        return instance;
    }

    public static void setModuleCenter(IModuleCenter moduleCenter) {
        ModuleAttributeParser.moduleCenter = moduleCenter;
    }

    @Override
    public Object parseAttribute(String text) {
        if (moduleCenter == null) {
            FSStaticLog.log(2,
                    "ModuleAttributeParser", "Module center reference not set.");
            return null;
        }
        // The namespace is checked first, so getGameModuleByNamespace is only called with known
        // names; "kingdom_builder" resolves only if the center knows that namespace.
        if (!moduleCenter.nameSpaceIsKnown(text)) {
            FSStaticLog.log(2, "ModuleAttributeParser",
                    String.format("Can not find module for namespace '%s'",
                    text));
            return null;
        }
        return moduleCenter.getGameModuleByNamespace(text);
    }

}
