/*
 * Lists the game-specific questions a client can ask the server. Each question is sent by a key
 * phrase starting with "?", has no payload, and carries a flag saying whether it is only valid
 * once the game has started. KBGameRequestMessage reads that flag, and getRelatedMessages links
 * each question to its reply in KBReplyContent.
 */
package gameserver.game.KB.messages;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationVoid;
import gameserver.spec.messages.content.IContent;

import java.util.Collections;
import java.util.List;

public enum KBGameRequestContent implements IContent {
    /**
     * The third argument is the start flag: TIME_LIMIT can be asked before the game starts, while
     * TURNS, WHOSE_TURN, SETTLEMENTS_LEFT and WIN_CONDITION need a started game.
     */
    TIME_LIMIT("request the time-limit of the current game", "?timelimit", false),

    PLAYER_LIMIT("request the player-limit of the current  game", "?playerlimit", false),

    PLAYERS("request the player information of the current game", "?players", false),

    TURNS("request current turn number", "?turns", true),

    TURN_LIMIT("request limit on the number of turns", "?turnlimit", false),

    WHOSE_TURN("request the player whose turn it is", "?whoseturn", true),

    SETTLEMENTS_LEFT("requests the number of settlements left", "?settlementsleft", true),

    BOARD("requests the board configuration", "?board", false),

    WIN_CONDITION("requests the winning conditions of the current game", "?winconditions", true),

    MY_GAME("requests the winning conditions of the current game", "?mygame", false),

    ;

    private final String keyPhrase;
    /** The description. */
    private final String description;

    /**
     * KBGameRequestMessage reads this flag to decide whether a request needs a running game.
     */
    private final boolean gameHasToHaveStarted;

    KBGameRequestContent(String description, String keyPhrase, boolean gameHasToHaveStarted) {
        this.description = description;
        this.keyPhrase = keyPhrase;
        this.gameHasToHaveStarted = gameHasToHaveStarted;
    }

    @Override
    public String getKeyPhrase() {
        return keyPhrase;
    }

    @Override
    public IMessageInformation getExpectedFormat() {
        // Every request has the same empty payload; the key phrase alone selects the question.
        return MessageInformationVoid.getInstance();
    }

    /**
     * Checks if this game request content is only valid after the game has been started.
     *
     * @return true, if game has to have started
     */
    public boolean gameHasToHaveStarted() {
        return gameHasToHaveStarted;
    }

    @Override
    public String getDescription() {
        return description;
    }


    @Override
    public List<IContent> getRelatedMessages() {
        // Each request maps to the single reply with its own name plus _REPLY. A constant added
        // without a case falls to the default and gets an empty list.
        switch (this) {
            case TIME_LIMIT:
                return Collections.singletonList(KBReplyContent.TIME_LIMIT_REPLY);
            case PLAYER_LIMIT:
                return Collections.singletonList(KBReplyContent.PLAYER_LIMIT_REPLY);
            case PLAYERS:
                return Collections.singletonList(KBReplyContent.PLAYERS_REPLY);
            case TURNS:
                return Collections.singletonList(KBReplyContent.TURNS_REPLY);
            case TURN_LIMIT:
                return Collections.singletonList(KBReplyContent.TURN_LIMIT_REPLY);
            case WHOSE_TURN:
                return Collections.singletonList(KBReplyContent.WHOSE_TURN_REPLY);
            case SETTLEMENTS_LEFT:
                return Collections.singletonList(KBReplyContent.SETTLEMENTS_LEFT_REPLY);
            case BOARD:
                return Collections.singletonList(KBReplyContent.BOARD_REPLY);
            case WIN_CONDITION:
                return Collections.singletonList(KBReplyContent.WIN_CONDITION_REPLY);
            case MY_GAME:
                return Collections.singletonList(KBReplyContent.MY_GAME_REPLY);
            default:
                return Collections.emptyList();
        }
    }

    @Override
    public ContentType getContentType() {
        return ContentType.CLIENT;
    }
}
