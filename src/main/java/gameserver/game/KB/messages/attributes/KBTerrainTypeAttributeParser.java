/*
 * Singleton parser for terrain-type attributes that converts the received text to the
 * KBTerrainType constant of the same name.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.game.KB.KBTerrainType;
import gameserver.spec.messages.attributes.IAttributeParser;

public class KBTerrainTypeAttributeParser implements IAttributeParser{

	private static final KBTerrainTypeAttributeParser instance = new KBTerrainTypeAttributeParser();

	public static KBTerrainTypeAttributeParser getInstance() {
	  return instance;
	}
  
	@Override
	public Object parseAttribute(String text) {
		// Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException
		// and null text throws NullPointerException.
		return KBTerrainType.valueOf(text);
	}

}
