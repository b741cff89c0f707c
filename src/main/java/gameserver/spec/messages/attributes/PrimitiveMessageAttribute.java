package gameserver.spec.messages.attributes;

/**
 * Enumeration of all atomic information which might be part of a
 * tuple, a list or a message.
 */
public enum PrimitiveMessageAttribute implements IPrimitiveAttribute {

    /**
     * The parser given first decides what type a value becomes: StringAttributeParser keeps the
     * text, IntegerAttributeParser yields an Integer. Both parsers are stateless singletons, so
     * one instance serves many constants.
     */
    CLIENT_NAME(StringAttributeParser.getInstance(), "client_name",
            "name of a client", "Dr. Best"),
    /**
     * Examples for integer-parsed constants are plain decimal numbers that Integer.parseInt
     * accepts, e.g. "42" gives 42.
     */
    CLIENT_ID(IntegerAttributeParser.getInstance(), "client_id",
            "id of a client", "42"),
    RECEIVER_ID(IntegerAttributeParser.getInstance(), "receiver_id",
            "id of a receiver", "21"),

    CARD_ID(IntegerAttributeParser.getInstance(), "card_id",
            "id of a card", "112"),

    GAME_TYPE(StringAttributeParser.getInstance(), "game_type",
            "encodes the type of a game", "KB"),
    GAME_NAME(StringAttributeParser.getInstance(), "game_name",
            "name of a game", "Awesome Game"),
    GAME_ID(IntegerAttributeParser.getInstance(), "game_id",
            "id of a game", "4711"),
    GAME_DESCRIPTION(StringAttributeParser.getInstance(),
            "game_description", "description of a game",
            "The final game of this tournament."),
    /**
     * -1 marks no time limit and parses to -1; "42000" means 42000 ms, i.e. 42 seconds. Commas
     * inside descriptions are written as {,}, as in the other entries.
     */
    TIME_LIMIT(IntegerAttributeParser.getInstance(), "time_limit",
            "time limit of one turn of the game in (ms){,} -1 if game has no time limit. If a client " +
                    "does not answer within this time limit after his turn started{,} the server will end this " +
                    "and the following turns of this client for this game.", "42000"),
    /**
     * -1 encodes no turn limit, as for TIME_LIMIT; values must stay within the int range the
     * integer parser accepts.
     */
    TURN_LIMIT(IntegerAttributeParser.getInstance(), "turn_limit", "a limit on the number of turns of this game{,}" +
            " game ends after this limit has been reached{,} -1 encodes no turn limit", "100"),
    MESSAGE(StringAttributeParser.getInstance(), "message",
            "the content of a chat message", "Hi there"),

    COLOR(StringAttributeParser.getInstance(), "color",
            "encodes a color (e.g. of a player)", "BLUE"),
    NAMESPACE(StringAttributeParser.getInstance(), "namespace",
            "the namespace of a module", "kingdom_builder"),


    /**
     * The protocol name "players_joined" differs from the constant name; the documentation uses
     * the protocol name.
     */
    NUMBER_PLAYERS_JOINED(IntegerAttributeParser.getInstance(),
            "players_joined", "the number of players currently joined", "2"),
    SERVER_VERSION(StringAttributeParser.getInstance(), "server_version",
            "string that encodes the current server version", "v1.3.2"),
    PLAYER_LIMIT(IntegerAttributeParser.getInstance(), "player_limit",
            "the maximum number of players of the game", "4"),
    TURNS(IntegerAttributeParser.getInstance(), "turns",
            "number of turns played", "21"),
    DECK_SIZE(IntegerAttributeParser.getInstance(), "deck_size",
            "number of cards remaining in the deck", "12"),
    ERROR_DETAILS(StringAttributeParser.getInstance(), "error_details",
            "detailed information of the error",
            "String '?what' can not be parsed"),


    PASSWORD(StringAttributeParser.getInstance(), "password",
            "the password for the server", "*r00t*"),

    INTEGER(StringAttributeParser.getInstance(), "integer",
            "an integer number", "101010"),
    MODULE(StringAttributeParser.getInstance(), "module",
            "name or namespace of a module", "kingdom_builder"),

    DETAILS(StringAttributeParser.getInstance(), "details",
            "details that are determined at runtime", "???");

    /**
     * A string which represents this atomic information when printed to the
     * protocol's documentation.
     */
    private final String protocolName;

    /**
     * A description of this atomic information as it appears in the documentation
     * of the game server protocol.
     */
    private final String protocolDescription;

    /**
     * An example of this atomic information which can be included in the
     * server's protocol documentation.
     */
    private final String protocolExample;

    /**
     * Parser which transforms string representations (of this attribute) into a more useful form.
     */
    private final IAttributeParser parser;

    /**
     * Simple constructor of a atomic piece of information
     *
     * @param parser              the parser for string representations
     *                            of this atomic information
     * @param protocolName        the name of the atomic information
     *                            as listed in the protocol's documentation
     * @param protocolDescription the description of the atomic information
     *                            as listed in the protocol's documentation
     * @param protocolExample     an example of the information which can
     *                            be transmitted by the atomic information
     *                            as listed in the protocol's documentation
     */
    PrimitiveMessageAttribute(IAttributeParser parser, String protocolName, String protocolDescription,
                              String protocolExample) {
        // Argument order differs from the other attribute enums: the parser comes first, then the
        // three documentation strings.
        this.parser = parser;
        this.protocolName = protocolName;
        this.protocolDescription = protocolDescription;
        this.protocolExample = protocolExample;
    }

    /**
     * Returns the name of this atomic information as it is to be printed in the
     * protocol's documentation
     *
     * @return the name of this atomic information as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationName() {
        return protocolName;
    }

    /**
     * Returns the description of this atomic information as it is to be printed in the
     * protocol's documentation
     *
     * @return the description of this atomic information as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationDescription() {
        return protocolDescription;
    }

    /**
     * Returns an example of this atomic information as it is to be printed in the
     * protocol's documentation
     *
     * @return an example of this atomic information as it is to be printed in the
     * protocol's documentation
     */
    @Override
    public String getDocumentationExample() {
        return protocolExample;
    }

    /**
     * Returns the shared parser instance, the same object for every constant that uses that parser
     * type.
     */
    @Override
    public IAttributeParser getAttributeParser() {
        return parser;
    }

}
