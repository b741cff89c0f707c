package gameserver.spec.messages.attributes;

/**
 * An interface for any message attribute.
 * This represents either a tuple, list or primitive attribute and
 * is for protocol reasons.
 */
public interface IAttribute {

    /**
     * Returns the name of this attribute as it is to be printed in the protocol's documentation
     * @return the name of this attribute
     */
    String getDocumentationName();

    /**
     * Returns the description of this attribute as it is to be printed in the protocol's documentation
     * @return the description of this attribute
     */
    String getDocumentationDescription();

    /**
     * Returns an example of this attribute as it is to be printed in the protocol's documentation
     * @return an example of this attribute
     */
    String getDocumentationExample();

}
