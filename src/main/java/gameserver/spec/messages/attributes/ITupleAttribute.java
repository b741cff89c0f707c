package gameserver.spec.messages.attributes;

/**
 * This interface should be implemented for tuple messages
 * which encode attributes of a specific length.
 * For example, information about a client encoded as vector
 * of length three.
 */
public interface ITupleAttribute extends IAttribute {

    /**
     * Returns the dimension of this tuple attribute.
     * @return the dimension of this tuple attribute
     */
    int getDimension();

}
