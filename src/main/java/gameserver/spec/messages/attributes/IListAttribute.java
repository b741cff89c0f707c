package gameserver.spec.messages.attributes;

import gameserver.spec.messages.IMessageInformation;

/**
 * Represents list message attributes.
 * A list attribute determines an IMessageInformation instance which
 * specifies the content of the list.
 */
public interface IListAttribute extends IAttribute {


    /**
     * Returns the message information of this list attribute
     * @return the message information determining the content of the list
     */
    IMessageInformation getNestedInformation();

}
