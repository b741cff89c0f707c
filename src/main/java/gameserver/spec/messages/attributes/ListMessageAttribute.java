package gameserver.spec.messages.attributes;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationUtils;

/**
 * Enumeration of all lists which might be members of a message.
 * A list consist out of one type of information
 * (that is to say tuple, list, primitive) and number of these
 * information are concatenated and stored in an array.
 */
public enum ListMessageAttribute implements IListAttribute {


    /**
     * Each constant's nested information describes one element. Examples wrap elements in braces,
     * separated by commas; here each client tuple has three fields, matching the dimension 3 of
     * CLIENT.
     */
    CLIENT_LIST("list of clients", "a list of client tuples",
            "{[4;Ich;-1],[42;Du;100]}", MessageInformationUtils.getExpectedMessageRaw(
            TupleMessageAttribute.CLIENT)),
    /**
     * Client IDs are primitives, so the element information wraps the attribute directly instead
     * of using a tuple's expected message.
     */
    CLIENT_ID_LIST("list of client IDs", "a list of clientIDs",
            "{1,24,78,156,8}", new MessageInformationPrimitive<>(
            PrimitiveMessageAttribute.CLIENT_ID)),
    /**
     * The example's element has seven semicolon-separated fields, matching the dimension 7 of
     * GAME_SHORT_TUPLE; keep both in step when editing.
     */
    GAME_LIST("list of games", "a list of all games",
            "{[3;kingdom_builder:KB;0;a game;some game;2;0]}",
            MessageInformationUtils.getExpectedMessageRaw(
                    TupleMessageAttribute.GAME_SHORT_TUPLE)),
    /**
     * Each example element is a name/namespace pair, matching the dimension 2 of MODULE_TUPLE.
     */
    MODULE_LIST("list of modules", "a list of module name/namespace pairs",
            "{[Server;std],[Kingdom Builder;kingdom_builder]}",
            MessageInformationUtils.getExpectedMessageRaw(
                    TupleMessageAttribute.MODULE_TUPLE));

    /**
     * A string which represents this list when printed to the
     * protocol's documentation.
     */
    private final String protocolName;

    /**
     * A description of this list as it appears in the documentation
     * of the game server protocol.
     */
    private final String protocolDescription;

    /**
     * An example of this list which can be included in the
     * server's protocol documentation.
     */
    private final String protocolExample;

    /**
     * The nested information of the list
     */
    private final IMessageInformation nestedInformation;

    /**
     * Simple constructor of a list (also known as array)
     *
     * @param protocolName the name of the array as listed in the
     * protocol's documentation
     * @param protocolDescription the description of the array as listed
     * in the protocol's documentation
     * @param protocolExample an example of the information which can
     * be stored in the array as listed in the protocol's documentation
     * @param nestedInformation the information this array contains
     */
    ListMessageAttribute(String protocolName, String protocolDescription,
				  String protocolExample, IMessageInformation nestedInformation) {
        this.protocolName = protocolName;
        this.protocolDescription = protocolDescription;
        this.protocolExample = protocolExample;
        this.nestedInformation = nestedInformation;
    }

    /**
     * Returns the name of this array as it is to be printed in the
     * protocol's documentation
     *
     * @return the name of this array as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationName() {
        return protocolName;
    }

    /**
     * Returns the description of this array as it is to be printed in the
     * protocol's documentation
     *
     * @return the description of this array as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationDescription() {
        return protocolDescription;
    }

    /**
     * Returns an example of this array as it is to be printed in the
     * protocol's documentation
     *
     * @return an example of this array as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationExample() {
        return protocolExample;
    }

    @Override
    public IMessageInformation getNestedInformation() {
        // Returns the same information object on every call, shared by all users of this constant.
        return nestedInformation;
    }
}
