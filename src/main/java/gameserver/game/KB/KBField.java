/*
 * Holds one board field: its terrain, its occupant and its position local to its quadrant. Global
 * row and column come from the quadrant's slot and size. The quadrant must therefore be set before
 * getRow, getColumn, toString, equals or hashCode are used. Equality and hashing depend only on
 * that global position.
 */
package gameserver.game.KB;

public class KBField implements KBIField {

	/**
	 * Quadrant-local coordinates, which getRow and getColumn turn into board positions.
	 */
	protected final int row;
	protected final int column;
	protected final KBTerrainType type;
	protected KBPlayer occupant;
	protected KBQuadrant quadrant;
	
	public KBField(int row, int column, KBTerrainType type) {
		this.row    = row;
		this.column = column;
		this.type   = type;
		this.occupant = null;
		this.quadrant = null;
	}
	
	@Override
	public boolean isOccupiable() {
		// A switch expression over the enum with no default, so a new terrain type must be listed
		// here before this compiles.
		return switch(type) {
		case CANYON:
		case DESERT:
		case FLOWER:
		case FORREST:
		case GRAS: yield true;
		
		case WATER:
		case SPECIAL_PLACE:
		case MOUNTAIN:
		case CASTLE: yield false;
		
		};
	}

	@Override
	public boolean isOccupiable(KBTokenType token) {
		return switch(type) {
		case CANYON:
		case DESERT:
		case FLOWER:
		case FORREST:
		case GRAS: yield true;
		
		case WATER: yield (token == KBTokenType.HARBOR);
		
		case SPECIAL_PLACE:
		case MOUNTAIN:
		case CASTLE: yield false;
		
		};
	}
	
	@Override
	public KBTerrainType getTerrainType() {
		return type;
	}

	@Override
	public void setQuadrant(KBQuadrant quadrant) {
		this.quadrant = quadrant;
	}
	
	@Override
	public boolean isOccupied() {
		return occupant != null;
	}

	@Override
	public KBPlayer getOccupant() {
		return occupant;
	}

	@Override
	public boolean isOccupiedByPlayer(KBPlayer player) {
		return occupant == player;
	}
	
	/**
	 * An occupied field is refused with false and its occupant stays unchanged.
	 */
	@Override
	public boolean occupy(KBPlayer player) {
		if(occupant != null) return false;
		occupant = player;
		return true;
	}

	@Override
	public boolean unoccupy() {
		if(occupant == null) return false;
		occupant = null;
		return true;
	}

	@Override
	public int getRow() {
		// With 10-row quadrants, local row 3 in grid row 1 gives 1*10+3 = 13.
		return quadrant.getRowOfQuadrant()*quadrant.getRows() + row;
	}

	@Override
	public int getColumn() {
		return quadrant.getColumnOfQuadrant()*quadrant.getColumns() + column;
	}

	public KBQuadrant getQuadrant() {
		return quadrant;
	}
	
	@Override
	public boolean providesActionToken() {
		return false;
	}

	@Override
	public String toProtocolString() {
		return type.toString();
	}
	
	public String toString() {
		if(isOccupied()) {
			return "<("+getRow()+","+getColumn()+") "+type+" "+occupant.getPlayerID()+">";
		}
		return "<("+getRow()+","+getColumn()+") "+type+">";
	}
	
	@Override
	public KBIField deepCopy() {
		// The copy shares the occupant and quadrant references. It keeps pointing at this field's
		// quadrant until setQuadrant is called on it.
		KBField field = new KBField(row, column, type);
		field.occupant = occupant;
		field.quadrant = quadrant;
		return field;
	}

	@Override
	public boolean isCastle() {
		return this.type == KBTerrainType.CASTLE;
	}
	
	public boolean equals(Object o) {
		if(o instanceof KBIField field) {
			return 		field.getRow() == this.getRow()
					&& field.getColumn() == this.getColumn();
		}
		return false;
	}

	/**
	 * Like equals, depends only on global position.
	 */
	public int hashCode() {
		// Consistent with equals; position (2, 3) hashes to 31*2+3 = 65.
		return 31 * getRow() + getColumn();
	}
}
