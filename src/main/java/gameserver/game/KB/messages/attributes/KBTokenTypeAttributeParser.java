/*
 * Singleton parser for token-type attributes that converts the received text to the KBTokenType
 * constant of the same name.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.game.KB.KBTokenType;
import gameserver.spec.messages.attributes.IAttributeParser;

public class KBTokenTypeAttributeParser implements IAttributeParser {

  private static final KBTokenTypeAttributeParser instance = new KBTokenTypeAttributeParser();

  public static KBTokenTypeAttributeParser getInstance() {
    return instance;
  }
  
	@Override
	public Object parseAttribute(String text) {
		// Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException
		// and null text throws NullPointerException.
		return KBTokenType.valueOf(text);
	}

}
