package gameserver.spec.messages.attributes;

/**
 * An interface for parsers which are able to parse
 * an attribute given as string and return an object
 * of type T which represents the attribute.
 *
 * @param <T> the type of the parsed attribute
 */
public interface IAttributeParser<T> {

    /**
     * Parses an attribute and returns an object which represents
     * the attribute in the context of the game server.
     *
     * @param text the attribute to be parsed
     * @return object representing the attribute
     */
    T parseAttribute(String text);

}
