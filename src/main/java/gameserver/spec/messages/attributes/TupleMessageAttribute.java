package gameserver.spec.messages.attributes;

/**
 * Enumeration of all tuples which might be members of a message.
 * A tuple consist out of an arbitrary number of information (that is
 * to say tuple, list, primitive) but this information is described
 * once and cannot be increased or decreased.
 */
public enum TupleMessageAttribute implements ITupleAttribute {

    /**
     * The dimension counts the top-level fields separated by semicolons: "[4;Ich;-1]" has three,
     * matching clientID, name and current game.
     */
    CLIENT("tuple: client information",
            "client information {$[$}clientID;name;current game{$]$}",
            "[4;Ich;-1]", 3),
    CLIENT_GAME_TUPLE("tuple: client/game",
            "a pair {$[$}clientID;gameID{$]$}", "[42;5]", 2),
    /**
     * Seven fields: 1, kingdom_builder:KB, 0, Mein Spiel, greatest Spiel ever, 2, 0. The colon
     * does not start a new field, so the count stays at seven.
     */
    GAME_SHORT_TUPLE("tuple: game info (short)",
            "a short information of a game without game specific information",
            "[1;kingdom_builder:KB;0;Mein Spiel;greatest Spiel ever;2;0]", 7),
    /**
     * A nested list counts as one field even with commas inside: "[1;{2,3,42};Hallo Du!]" has
     * three fields.
     */
    CHAT_TUPLE("tuple: chat (incoming)",
            "message information for incoming messages",
            "[1;{2,3,42};Hallo Du!]", 3),
    CHAT_OUTGOING_TUPLE("tuple: chat (outgoing)",
            "message information for outgoing messages",
            "[{2,3,42};Hallo Du!]", 2),
    INTEGER_4_TUPLE("tuple: four integers",
            "a vector of exactly four integer",
            "[0;1;2;3]", 4),
    MODULE_TUPLE("tuple: module info",
            "{$[$}module name;namespace{$]$}",
            "[Kingdom Builder;kingdom_builder]", 2),
    /**
     * Each of the two fields may itself be a primitive, list or tuple, as the list in the example
     * shows.
     */
    GENERIC_2_TUPLE("a pair of information", "{$[$}contentA;contentB{$]$}",
            "[42;{2,3,1,0}]", 2),
    GAME_ID_PLUS_CLIENT_ID_LIST("tuple: participants of a game",
            "a game ID and a list of clients (the players of the referenced game)",
            "[21;{7,11,3}]", 2);

    /**
     * A string which represents this tuple when printed to the
     * protocol's documentation.
     */
    private final String protocolName;

    /**
     * A description of this tuple as it appears in the documentation
     * of the game server protocol.
     */
    private final String protocolDescription;

    /**
     * An example of this tuple which can be included in the
     * server's protocol documentation.
     */
    private final String protocolExample;

    /**
     * the dimension this tuple has
     */
    private final int expectedDimension;

    /**
     * Simple constructor of a tuple
     *
     * @param protocolName        the name of the tuple as listed in the
     *                            protocol's documentation
     * @param protocolDescription the description of the tuple as listed
     *                            in the protocol's documentation
     * @param protocolExample     an example of the information which can
     *                            be transmitted by the tuple as listed in
     *                            the protocol's documentation
     * @param expectedDimension   the dimension of this tuple, i.e. the
     *                            number of packable information
     */
    TupleMessageAttribute(String protocolName, String protocolDescription,
			       String protocolExample, int expectedDimension) {
        this.protocolName = protocolName;
        this.protocolDescription = protocolDescription;
        this.protocolExample = protocolExample;
        // The dimension is not checked against the example or description here, so keep the number
        // in step with both when editing a constant.
        this.expectedDimension = expectedDimension;
    }

    /**
     * Returns the name of this tuple as it is to be printed in the
     * protocol's documentation
     *
     * @return the name of this tuple as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationName() {
        return protocolName;
    }

    /**
     * Returns the description of this tuple as it is to be printed in the
     * protocol's documentation
     *
     * @return the description of this tuple as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationDescription() {
        return protocolDescription;
    }

    /**
     * Returns an example of this tuple as it is to be printed in the
     * protocol's documentation
     *
     * @return an example of this tuple as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationExample() {
        return protocolExample;
    }

    @Override
    public int getDimension() {
        return expectedDimension;
    }

}
