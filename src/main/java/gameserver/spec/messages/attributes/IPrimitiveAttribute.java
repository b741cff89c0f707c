package gameserver.spec.messages.attributes;

/**
 * Interface for primitive attributes.
 * Primitive attributes are for example integers or strings
 * and have no further information attached.
 * All attributes of this type do have an attribute parser
 * which transforms the string (= String representation of the attribute)
 * to a dedicated object.
 */
public interface IPrimitiveAttribute extends IAttribute {

    /**
     * Returns the parser belonging to this primitive attribute.
     * It transforms the primitive attribute as string to an instances which represents
     * the object in the context of the game server.
     *
     * @return the parser belonging to this primitive attribute
     */
    IAttributeParser getAttributeParser();

}
