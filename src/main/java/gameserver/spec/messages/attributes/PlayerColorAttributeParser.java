package gameserver.spec.messages.attributes;

import gameserver.spec.game.PlayerColor;

/**
 * AttributeParser that creates a PlayerColor enum from the passed String attribute
 */
public class PlayerColorAttributeParser implements IAttributeParser {

    private static final PlayerColorAttributeParser instance;

    static {
        instance = new PlayerColorAttributeParser();
    }

    public static PlayerColorAttributeParser getInstance() {
        return instance;
    }

    @Override
    public Object parseAttribute(String text) {
        // Text must equal a constant name exactly, case included; other text throws
        // IllegalArgumentException, and null throws NullPointerException.
        return PlayerColor.valueOf(text);
    }
}
