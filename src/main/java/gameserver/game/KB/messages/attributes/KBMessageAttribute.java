/*
 * Declares the primitive, single-value attributes used in Kingdom Builder messages. Each constant
 * pairs a parser, which turns received text into a value, with the name, description and example
 * printed in the protocol documentation. Integer-valued attributes such as rows, columns, scores,
 * quadrant IDs and settlement counts all share one integer parser. Terrain and token types use
 * parsers that map the text to game enum constants, and win conditions use a parser of their own.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.spec.messages.attributes.IAttributeParser;
import gameserver.spec.messages.attributes.IPrimitiveAttribute;
import gameserver.spec.messages.attributes.IntegerAttributeParser;
import gameserver.spec.messages.attributes.StringAttributeParser;

/**
 * defines various {@link gameserver.spec.messages.attributes.IPrimitiveAttribute}'s needed for the kingdom builder part 
 */
public enum KBMessageAttribute implements IPrimitiveAttribute {
	//<------------------	board related attributes 
	FIELD_TYPE(
			StringAttributeParser.getInstance(),
			"field_type",									//attribute name
			"a string that encodes a specific field of the board (a terrain or specific special place type)",
			"GRAS"),
	/**
	 * Parsed into a KBTerrainType by exact constant name, so the text must match an enum name.
	 */
	TERRAIN_TYPE(
			KBTerrainTypeAttributeParser.getInstance(), 
			"terrain_type", 
			"a terrain type of a card or field", 
			"GRAS"),
	WIN_CONDITION(
			KBWinningConditionAttributeParser.getInstance(), 
			"win_condition", 
			"a win condition",
			"FISHER"),

	/**
	 * Rows and columns are documented as zero-based indices into the board and are parsed as plain
	 * integers.
	 */
	ROW(IntegerAttributeParser.getInstance(),
			"row",
			"index of a row (starting at 0.) of a board",
			"7"),
	COLUMN(IntegerAttributeParser.getInstance(),
			"column", 
			"index of a column (stating at 0.) of a board", 
			"9"),
	
	//<------------------	other attributes
	TOKEN_TYPE(KBTokenTypeAttributeParser.getInstance(), "token_type", "a 'special action' token", "PADDOCK"),
	/**
	 * ROW_FROM and COLUMN_FROM name the cell a piece leaves and are paired with ROW and COLUMN for
	 * the target cell.
	 */
	ROW_FROM(IntegerAttributeParser.getInstance(), "row_from", "index of a row of a board from which something has been removed (e.g. a settlement)", "3"),
	COLUMN_FROM(IntegerAttributeParser.getInstance(), "column_from", "index of a column of a board from which something has been removed (e.g. a settlement)", "8"),
	
	SCORE(IntegerAttributeParser.getInstance(), "score", "a specific score that had been achieved", "14"),
	QUADRANT_ID(IntegerAttributeParser.getInstance(), "quadrant_id", "id of a quadrant", "5"),
	/**
	 * Unlike the other constants, its documentation name contains spaces.
	 */
	SETTLEMENTS(IntegerAttributeParser.getInstance(), "number of settlements", "Number of settlements left.", "19");
	
	/**
	 * Each constant holds a singleton obtained from a parser's getInstance; the wildcard type lets
	 * this one field hold parsers with different result types.
	 */
	private final IAttributeParser<?> attributeParser;
	private final String protocolName;
	private final String protocolDescription;
	private final String protocolExample;
	
	private KBMessageAttribute(IAttributeParser<?> attributeParser, final String protocolName, final String protocolDescription, final String protocolExample) {
		this.attributeParser = attributeParser;
		this.protocolName = protocolName;
		this.protocolDescription = protocolDescription;
		this.protocolExample = protocolExample;
	}
	
	@Override
	public String getDocumentationName() {
		return this.protocolName;
	}

	@Override
	public String getDocumentationDescription() {
		return this.protocolDescription;
	}

	@Override
	public String getDocumentationExample() {
		return this.protocolExample;
	}
	
	@Override
	public IAttributeParser<?> getAttributeParser() {
		return attributeParser;
	}
}
