/*
 * Enumerates the tuple-shaped message attributes of the KB game protocol, each carrying a
 * documentation name, description, example and an expected element count. The four getters
 * implement ITupleAttribute by returning these constructor values unchanged, so callers can
 * document each tuple and compare a parsed tuple's size against getDimension.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.spec.messages.attributes.ITupleAttribute;

public enum KBTupleMessageAttribute implements ITupleAttribute {
    /**
     * QUADRANT_TUPLE expects 100 elements, one per field of the 10x10 quadrant; the variant with
     * an ID below adds one leading element, giving 101.
     */
    QUADRANT_TUPLE("quadrant info", "The 10x10 field description","[WATER;WATER;WATER;FORREST;...]",100),
    QUADRANT_WITH_ID_TUPLE("quadrant info with id", "The ID of a quadrant and its 10x10 field description","[45;WATER;WATER;WATER;FORREST;...]",101),
    KB_HOST_GAME_TUPLE("host game","information to host a kb game {$[$}name;description;playerlimit;timeLimit;turnLimit;{$[$}BOARD\\_TUPLE{$]$}{$]$}","[my game;some game;3;-1;-1;[0;1;2;3]]",6),
    /**
     * In this example the nested board list [0;1;2;3] is the tenth of ten top-level elements,
     * matching the dimension 10; KB_HOST_GAME_TUPLE above counts its nested board the same way to
     * reach 6.
     */
    KBGAME_TUPLE("kb game","a game description of a KB game","[42;kingdom_builder:KB;0;gameName;gameDescription;2;1;-1;-1;[0;1;2;3]]",10),
    KBPLAYER_TUPLE("kb player","a description of a kingdom builder player {$[$clientID;color$]$}","[4;RED]",2),
    BOARD_TUPLE("kb board","exactly four quadrant indices: {$[$left-upper; right-upper; lower-left; lower-right$]$}","[1;4;2;0]",4),
    WIN_CONDITION_TUPLE("win conditions","exactly three win conditions","[MINDER;FISHER;KNIGHT]",3),
    PLACEMENT_TUPLE("placement tuple","the information who placed/removed a stone {$[$id;row;column$]$}","[42;10;9]",3),
    TOKEN_USE_TUPLE("token tuple","the information who used a token {$[$clientID;token$]$}","[10;BARN]",2),
    TOKEN_TUPLE("token tuple","the information who received/lost a token {$[$clientID;token;row;column$]$}","[42;FARM;10;9]",4),
    CLIENT_SCORE_TUPLE("clientID-score tuple","pair of clientID and score","[21;42]",2),
    POSITION_TUPLE("position","position encoded by a {$[$row;column$]$} tuple","[3;4]",2),
	RELOCATION_TUPLE("relocation of stone","stone moved from {$(x_1,y_1)$} to {$(x_2,y_2)$} encoded as {$[x_1;y_1;x_2;y_2]$}","[3;4;2;1]",4),
	CLIENT_QUADRANT_TUPLE("quadrant upload","a client uploaded a new client {$[$clientID;quadrantID$]$}","[3;4]",2),
	CLIENT_SETTLEMENTS_TUPLE("client+settlement tuple", "a tuple encoding the remaining settlements of a player {$[$clientID;\\#settlements$]$}", "[3;27]",2);

    private final String protocolName;
    private final String protocolDescription;
    private final String protocolExample;
    /**
     * Number of top-level elements a tuple of this kind should have, as reported by getDimension.
     */
    private final int expectedDimension;
    
    private KBTupleMessageAttribute(final String protocolName,
            final String protocolDescription, final String protocolExample, final int expectedDimension) {
        this.protocolName = protocolName;
        this.protocolDescription = protocolDescription;
        this.protocolExample = protocolExample;
        this.expectedDimension = expectedDimension;
    }
    
    @Override
    public String getDocumentationName() {
        return protocolName;
    }

    @Override
    public String getDocumentationDescription() {
        return protocolDescription;
    }

    @Override
    public String getDocumentationExample() {
        return protocolExample;
    }

    @Override
    public int getDimension() {
        return expectedDimension;
    }

}
