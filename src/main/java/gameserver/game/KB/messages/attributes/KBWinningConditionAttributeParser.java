/*
 * Singleton parser that maps an attribute's text to the KBWinningCondition constant of exactly
 * that name.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.game.KB.KBWinningCondition;
import gameserver.spec.messages.attributes.IAttributeParser;

public class KBWinningConditionAttributeParser implements IAttributeParser {

    private static final KBWinningConditionAttributeParser instance = new KBWinningConditionAttributeParser();
    
    public static KBWinningConditionAttributeParser getInstance() {
        return instance;
    }
    
    @Override
    public Object parseAttribute(String text) {
        // Enum valueOf is case-sensitive and throws IllegalArgumentException for an unknown name
        // and NullPointerException for null.
        return KBWinningCondition.valueOf(text);
    }

}
