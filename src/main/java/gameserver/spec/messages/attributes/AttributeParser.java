package gameserver.spec.messages.attributes;

import java.util.HashMap;
import java.util.Map;

import net.fs.logger.FSStaticLog;

/**
 * Turns strings in actual objects.
 * In some cases, a string needs to be turned into something more meaningful before it can be used by the server's logic.
 * This class provides functionalities to parse message attributes into a more applicable form.
 *
 */
public class AttributeParser {

    /**
     * Maps message attributes to specific attribute parsers.
     * This may be used by components of the game server.
     */
    private final static Map<IAttribute, IAttributeParser> attributeToParserMap;

    static {
        // Initialise the message Map upon program start
        attributeToParserMap = new HashMap<>();
    }

    /**
     * Adds a parser for an attribute to the static Map of this AttributeParser.
     *
     * @param attribute the attribute the given parser is able to parse
     * @param parser the parser
     */
    public static void addAttributeParser(IAttribute attribute, IAttributeParser parser) {
        // Registering a second parser for the same attribute replaces the first one; enum
        // attributes match by identity.
        attributeToParserMap.put(attribute, parser);
    }

    /**
     * Parses a given attribute and a plain attribute String
     *
     * @param attribute the attribute to be parsed
     * @param message the attribute encoded as string
     * @return the parsed object, or null if no parser is registered for the attribute
     * or the parser returned null
     */
    public static Object parse(IAttribute attribute, String message) {
        // Exceptions thrown by a registered parser, such as a number format error, are not caught
        // here and reach the caller.
        if (attributeToParserMap.containsKey(attribute)) {
            return attributeToParserMap.get(attribute).parseAttribute(message);
        }
        else {
            // An unregistered attribute is logged and yields null, which is also what a parser may
            // return.
            FSStaticLog.err(2, "AttributeParser", String.format(
                    "Can not parse string '%s' for attribute '%s'.",
                    message, attribute));
            return null;
        }
    }

}
