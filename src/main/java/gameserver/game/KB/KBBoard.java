/*
 * Models the board as a grid of quadrants and maps each global (row, column) to a quadrant and a
 * local field inside it. It also keeps an index of the fields each player occupies. The first
 * quadrant given to setQuadrant fixes the field size that every quadrant is addressed with; until
 * then the board reports negative dimensions and no position is in bounds. Neighbours follow an
 * offset hex layout with odd rows shifted half a field right. Occupation changes should go through
 * occupyField, unoccupyField or applyMove so the index stays in step with the fields.
 */
package gameserver.game.KB;

import gameserver.game.KB.AI.Move;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

public class KBBoard implements KBIFieldArray {

	/**
	 * The declaration order is the order in which neighbours are listed and line searches are
	 * tried.
	 */
	private static enum Direction {NE, E, SE, SW, W, NW }
	
	public static final int DEFAULT_NUMBER_OF_QUADRANTS_PER_ROW = 2;
	public static final int DEFAULT_NUMBER_OF_QUADRANTS_PER_COLUMN = 2;
	
	/**
	 * Fields per quadrant in each dimension. A value of -1 means no quadrant has been set yet,
	 * which makes getRows return -1*2 = -2.
	 */
	private int numberOfFieldsPerQuadrantRow = -1;
	private int numberOfFieldsPerQuadrantColumn = -1;

	private final int numberOfQuadrantsPerRow;
	private final int numberOfQuadrantsPerColumn;
	private final KBQuadrant[][] quadrants;
	
	/**
	 * Each player's occupied fields, updated only by occupyField and unoccupyField. Calling occupy
	 * on a field directly does not record it here.
	 */
	private final HashMap<KBPlayer, HashSet<KBIField>> fields_held_by_player;
	
	/**
	 * Deep-copies every quadrant, then rebuilds the index by looking up each held field by its
	 * global position in the copied quadrants. The sets therefore hold the new fields, while the
	 * player keys are the same objects as in the original.
	 */
	public KBBoard(KBBoard copy) {
		this.numberOfQuadrantsPerRow    = copy.numberOfQuadrantsPerRow;
		this.numberOfQuadrantsPerColumn = copy.numberOfQuadrantsPerColumn;
		this.quadrants = new KBQuadrant[numberOfQuadrantsPerRow][numberOfQuadrantsPerColumn];
		for(int r=0; r<numberOfQuadrantsPerRow; ++r) {
			for(int c=0; c<numberOfQuadrantsPerColumn; ++c) {
				setQuadrant(r, c, copy.quadrants[r][c].deepCopy());
			}
		}
		
		this.fields_held_by_player = new HashMap<KBPlayer, HashSet<KBIField>>();
		for(KBPlayer player : copy.fields_held_by_player.keySet()) {
			HashSet<KBIField> fieldsOfPlayer = new HashSet<KBIField>();
			for(KBIField field : copy.fields_held_by_player.get(player)) {
				// This runs only after all quadrants are installed, because getField needs the
				// field sizes and every slot filled.
				fieldsOfPlayer.add(getField(field.getRow(), field.getColumn()));
			}
			fields_held_by_player.put(player, fieldsOfPlayer);
		}
	}
	
	/**
	 * Creates a 2 by 2 grid of empty slots; lookups work only once setQuadrant has filled them.
	 */
	public KBBoard() {
		this.numberOfQuadrantsPerRow    = DEFAULT_NUMBER_OF_QUADRANTS_PER_ROW;
		this.numberOfQuadrantsPerColumn = DEFAULT_NUMBER_OF_QUADRANTS_PER_COLUMN;
		
		this.quadrants = new KBQuadrant[numberOfQuadrantsPerRow][numberOfQuadrantsPerColumn];
		this.fields_held_by_player = new HashMap<KBPlayer, HashSet<KBIField>>();
	}
	
	/**
	 * Tells the quadrant its slot so its fields can compute global positions. Only the first call
	 * records the field size.
	 */
	public void setQuadrant(int row, int column, KBQuadrant quadrant) {
		if(numberOfFieldsPerQuadrantRow == -1 || numberOfFieldsPerQuadrantColumn == -1) {
			numberOfFieldsPerQuadrantRow    = quadrant.getRows();
			numberOfFieldsPerQuadrantColumn = quadrant.getColumns();
		}
		
		quadrants[row][column] = quadrant;
		quadrant.setPositionOfQuadrant(row, column);
	}
	
	/**
	 * Splits a global position into a quadrant and a local field. With 10 by 10 quadrants, (13, 4)
	 * goes to quadrant (1, 0), local field (3, 4). Out-of-bounds positions are logged and give
	 * null.
	 */
	public KBIField getField(int row, int column) {
		if(quadrants == null) {
			FSStaticLog.err(1, this, String.format("Someone requested field at position (%d,%d) but board was not initialized!", row, column));
			return null;
		}
		if(!positionIsWithinBounds(row, column)) {
			FSStaticLog.err(1, this, String.format("Someone requested illegal field at position (%d,%d)!", row, column));
			return null;
		}
		
		int quadrantRow = row / numberOfFieldsPerQuadrantRow;
		int quadrantColumn = column / numberOfFieldsPerQuadrantColumn;
		
		return quadrants[quadrantRow][quadrantColumn].getField(row % numberOfFieldsPerQuadrantRow, column % numberOfFieldsPerQuadrantColumn);
	}

	/**
	 * Unions the neighbours of every field the player holds; a null type keeps all terrains. The
	 * neighbours may themselves be occupied, by this player or by another.
	 */
	public Collection<KBIField> getFieldsAdjacentToPlayer(KBPlayer player, KBTerrainType type) {
		HashSet<KBIField> fields = new HashSet<KBIField>();
		if(!fields_held_by_player.containsKey(player)) {
			return fields;
		}
		HashSet<KBIField> fieldsOfPlayer = fields_held_by_player.get(player);
		for(KBIField field : fieldsOfPlayer) {
			for(KBIField adjacentField : getFieldsAdjacentToPosition(field.getRow(), field.getColumn())) {
				if(type != null && adjacentField.getTerrainType() != type) continue;
				fields.add(adjacentField);
			}
		}
		return fields;
	}
	
	/**
	 * Synchronized. An occupied field is logged and left unchanged. Otherwise the field is taken
	 * and added to the player's set, which is created on first use.
	 */
	public synchronized void occupyField(int row, int column, KBPlayer player) {
		KBIField field = getField(row, column);
		if(field.isOccupied()) {
			FSStaticLog.err(3, this, "Wanted to occupy an already occupied field "+field+" with player "+player.getPlayerID()+"!");
			return;
		}
		field.occupy(player);
		
		HashSet<KBIField> fields;
		if(!fields_held_by_player.containsKey(player)) {
			fields = new HashSet<KBIField>();
			fields_held_by_player.put(player, fields);
		}
		else {
			fields = fields_held_by_player.get(player);
		}
		fields.add(field);
	} // end occupyField(int,int,KBPlayer)
	
	/**
	 * Keeps fields that are unoccupied and whose terrain allows a settlement at all.
	 */
	public static Collection<KBIField> getFreeFields(Collection<KBIField> setOfFields) {
		HashSet<KBIField> fields = new HashSet<KBIField>();
		
		for(KBIField field : setOfFields) {
			if(		!field.isOccupied()
					&&
					field.isOccupiable()
					) {
				fields.add(field);
			}
		}
		
		return fields;
	}

	/**
	 * Occupiability is asked for the given token, so for a KBField, water counts as free for a
	 * HARBOR token.
	 */
	public static Collection<KBIField> getFreeFields(Collection<KBIField> setOfFields, KBTokenType tokenType) {
		HashSet<KBIField> fields = new HashSet<KBIField>();
		
		for(KBIField field : setOfFields) {
			if(		!field.isOccupied()
					&&
					field.isOccupiable(tokenType)
					) {
				fields.add(field);
			}
		}
		
		return fields;
	}
	
	public static Collection<KBIField> getUnoccupiedFields(Collection<KBIField> setOfFields) {
		HashSet<KBIField> fields = new HashSet<KBIField>();
		for(KBIField field : setOfFields) {
			if(		!field.isOccupied()
					) {
				fields.add(field);
			}
		}
		return fields;
	}
	
	/**
	 * Returns the live set from the index, not a copy, and creates an empty one for an unknown
	 * player. Changing the returned set changes the board's record.
	 */
	public Collection<KBIField> getFieldsOccupiedByPlayer(KBPlayer player) {
		if(!fields_held_by_player.containsKey(player)) {
			fields_held_by_player.put(player, new HashSet<KBIField>());
		}
		return fields_held_by_player.get(player);
	}
	
	
	
	/**
	 * Returns up to six neighbours in Direction order and drops those off the board. An
	 * out-of-bounds position gives an empty list.
	 */
	public Collection<KBIField> getFieldsAdjacentToPosition(int row, int column) {
		Vector<KBIField> fields = new Vector<KBIField>();
		
		if(!positionIsWithinBounds(row, column)) {
			return fields;
		}

		for(Direction direction : Direction.values()) {
			if(hasFieldInDirection(row, column, direction)) fields.add(getFieldInDirection(row, column, direction));
		}
		
		return fields;
	} // end getFieldsAdjacentToPosition(int row, int column)
	
	/**
	 * Walks the outer ring. It first takes the left and right column for every row, then the top
	 * and bottom row for columns 1 to getColumns()-2, so each corner is visited once. The two
	 * flags filter independently.
	 */
	public Collection<KBIField> getBoundaryFields(boolean unoccupiedOnly, boolean onlyOccupyable) {
		Vector<KBIField> returnValue = new Vector<KBIField>();
		for(int r=0; r<getRows(); ++r) {
			KBIField fieldA = getField(r, 0);
			KBIField fieldB = getField(r, getColumns()-1);
			
			if(unoccupiedOnly && onlyOccupyable) {
				if(!fieldA.isOccupied() && fieldA.isOccupiable()) returnValue.add(fieldA);
				if(!fieldB.isOccupied() && fieldB.isOccupiable()) returnValue.add(fieldB);
			}
			else if(unoccupiedOnly) {
				if(!fieldA.isOccupied()) returnValue.add(fieldA);
				if(!fieldB.isOccupied()) returnValue.add(fieldB);
			}
			else if(onlyOccupyable) {
				if(fieldA.isOccupiable()) returnValue.add(fieldA);
				if(fieldB.isOccupiable()) returnValue.add(fieldB);
			}
			else {
				returnValue.add(fieldA);
				returnValue.add(fieldB);
			}
		}
		
		for(int c=1; c<getColumns()-1; ++c) {
			KBIField fieldA = getField(0, c);
			KBIField fieldB = getField(getRows()-1, c);
			
			if(unoccupiedOnly && onlyOccupyable) {
				if(!fieldA.isOccupied() && fieldA.isOccupiable()) returnValue.add(fieldA);
				if(!fieldB.isOccupied() && fieldB.isOccupiable()) returnValue.add(fieldB);
			}
			else if(unoccupiedOnly) {
				if(!fieldA.isOccupied()) returnValue.add(fieldA);
				if(!fieldB.isOccupied()) returnValue.add(fieldB);
			}
			else if(onlyOccupyable) {
				if(fieldA.isOccupiable()) returnValue.add(fieldA);
				if(fieldB.isOccupiable()) returnValue.add(fieldB);
			}
			else {
				returnValue.add(fieldA);
				returnValue.add(fieldB);
			}
			
		}
		
		return returnValue;
	} // end getBoundaryFields()
	
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		for(int r=0; r<getRows(); ++r) {
			for(int c=0; c<getColumns(); ++c) {
				result.append(getField(r, c));
			}
			result.append("\n");
		}
		
		return result.toString();
	}
	
	public boolean positionIsWithinBounds(int row, int column) {
		return !(row < 0 || column < 0 || row >= getRows() || column >= getColumns());
	}

	@Override
	public int getColumns() {
		return (numberOfFieldsPerQuadrantColumn*numberOfQuadrantsPerColumn);
	}

	@Override
	public int getRows() {
		return (numberOfFieldsPerQuadrantRow*numberOfQuadrantsPerRow);
	}

	/**
	 * Offset-hex rule in which odd rows sit half a field to the right. From (1, 4), NE is (0, 5)
	 * and NW is (0, 4); from (2, 4), NE is (1, 4) and NW is (1, 3).
	 */
	public boolean hasFieldInDirection(int row, int column, Direction direction) {
		switch(direction) {
		case E : return positionIsWithinBounds(row, column+1);
		case NE: return positionIsWithinBounds(row-1, column+(row%2));
		case NW: return positionIsWithinBounds(row-1, column-(row%2==0? 1 : 0));
		case SE: return positionIsWithinBounds(row+1, column+(row%2));
		case SW: return positionIsWithinBounds(row+1, column-(row%2==0? 1 : 0));
		case W : return positionIsWithinBounds(row, column-1);
		}
		return false;
	}
	
	/**
	 * Uses the same offsets as hasFieldInDirection. Callers check that method first, because
	 * getField logs and returns null off the board.
	 */
	public KBIField getFieldInDirection(int row, int column, Direction direction) {
		switch(direction) {
		case E : return getField(row, column+1);
		case NE: return getField(row-1, column+(row%2));
		case NW: return getField(row-1, column-(row%2==0? 1 : 0));
		case SE: return getField(row+1, column+(row%2));
		case SW: return getField(row+1, column-(row%2==0? 1 : 0));
		case W : return getField(row, column-1);
		}
		return null;
	}
	
	/**
	 * True if, in some direction, the length fields beyond the start are all held by the player;
	 * the start field itself is not checked. With length 3, the fields one, two and three steps
	 * away must match. A length of 0 or less gives false.
	 */
	public boolean isAtEndOfARow(int row, int column, KBPlayer player, final int length) {
		KBIField field, startField;
		
		startField = getField(row, column);
		
		for(Direction direction : Direction.values()) {
			field = startField;
			for(int i=0; i<length && hasFieldInDirection(field.getRow(), field.getColumn(), direction); ++i) {
				field = getFieldInDirection(field.getRow(), field.getColumn(), direction);
				if(field.isOccupiedByPlayer(player)) {
					if(i+1 == length) return true;
				}
				else break;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Out-of-range positions give false instead of reaching getField.
	 */
	public boolean playerHasASettlementHere(int row, int column, KBPlayer player) {
		if(!positionIsWithinBounds(row, column)) return false;
		return getField(row, column).isOccupiedByPlayer(player);
	}
	
	
	/**
	 * True if the target lies exactly length steps from the start along one of the six directions.
	 * The fields passed over are not checked for terrain or occupation.
	 */
	public boolean properRelativePositionForPaddockAction(int row_from, int column_from, int row, int column, int length) {
		
		if(		!positionIsWithinBounds(row_from, column_from)
				|| !positionIsWithinBounds(row, column) ) {
			return false;
		}
		
		KBIField field, startField, target;
		
		startField = getField(row_from, column_from);
		target     = getField(row, column);
		
		for(Direction direction : Direction.values()) {
			field = startField;
			for(int i=0; i<length && hasFieldInDirection(field.getRow(), field.getColumn(), direction); ++i) {
				field = getFieldInDirection(field.getRow(), field.getColumn(), direction);
				if(i+1 == length && field == target) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A field is cleared only if its occupant is tracked in the index. The set removal reads
	 * getOccupant, so it has to come before unoccupy. An empty or untracked field is logged and
	 * gives false.
	 */
	public boolean unoccupyField(int row, int column) {
		KBIField field = getField(row, column);
		if(		field.getOccupant() != null
				&& fields_held_by_player.containsKey(field.getOccupant())
				) {
			fields_held_by_player.get(field.getOccupant()).remove(field);
			field.unoccupy();
			return true;
		}
		FSStaticLog.err(3, this, "error during unoccupying field");
		return false;
	}
	
	/**
	 * Flattens the quadrant grid row by row; slots never filled appear as null entries.
	 */
	public Vector<KBQuadrant> getQuadrants() {
		Vector<KBQuadrant> result = new Vector<KBQuadrant>();
		for(int r=0; r<numberOfQuadrantsPerRow; ++r) {
			result.addAll(Arrays.asList(quadrants[r]).subList(0, numberOfQuadrantsPerColumn));
		}
		return result;
	}

	public Collection<KBIField> getFieldsInRow(int row) {
		Vector<KBIField> fields = new Vector<KBIField>();
		for(int c=0; c<getColumns(); ++c) {
			fields.add(getField(row, c));
		}
		return fields;
	}
	
	/**
	 * Each field starts as its own group, and each group in turn moves into the first later group
	 * adjacent to it. Moved groups are checked again from their new place, so any chain of
	 * adjacent fields ends in one group. For example, if only A-C and B-C touch, A joins C, then B
	 * joins C. Group order follows the hash set's iteration order.
	 */
	public Vector<Vector<KBIField>> getConnectedSettlementsOfPlayer(KBPlayer player) {
		Vector<Vector<KBIField>> settlements = new Vector<Vector<KBIField>>();
		
		Collection<KBIField> fieldsOfPlayer = getFieldsOccupiedByPlayer(player);
		
		ArrayList<Vector<KBIField>> sets = new ArrayList<Vector<KBIField>>(fieldsOfPlayer.size());
		
		int index = 0;
		for(KBIField field : fieldsOfPlayer) {
			sets.add(new Vector<KBIField>());
			sets.get(index).add(field);
			++index;
		}
		
		// merge each set into the first later set that touches it
		for(index=0; index<sets.size()-1; ++index) {
			for(int index2=index+1; index2<sets.size(); ++index2) {
				if(hasIntersection(getFieldsAdjacentToFields(sets.get(index)), sets.get(index2))) {
					sets.get(index2).addAll(sets.get(index));
					sets.get(index).clear();
					break;
				}
			}
		}
		
		for(index=0; index<sets.size(); ++index) {
			if(sets.get(index).size() > 0) settlements.add(sets.get(index));
		}
		
		return settlements;
	}
	
	/**
	 * False whenever either collection is empty; otherwise true at the first element of setB that
	 * setA contains.
	 */
	public static <T> boolean hasIntersection(Collection<T> setA, Collection<T> setB) {
		if(setA.size() == 0 || setB.size() == 0) return false;
		for(T b : setB) {
			if(setA.contains(b)) return true;
		}
		return false;
	}
	
	/**
	 * Keeps the elements of setB that setA contains, in setB's order and with setB's duplicates.
	 */
	public static <T> Collection<T> intersect(Collection<T> setA, Collection<T> setB) {
		Collection<T> intersection = new Vector<T>();
		if(setA.size() == 0 || setB.size() == 0) return intersection;
		for(T b : setB) {
			if(setA.contains(b)) intersection.add(b);
		}
		return intersection;
	}

	public Collection<KBIField> getFieldsOfType(KBTerrainType type) {
		Vector<KBIField> result = new Vector<KBIField>();
		for(int r=0; r<getRows(); ++r) {
			for(int c=0; c<getColumns(); ++c) {
				if(getField(r, c).getTerrainType() == type) result.add(getField(r, c));
			}
		}
		return result;
	}
	
	/**
	 * Union of neighbours. An input field is included when another input field lies next to it.
	 */
	public Collection<KBIField> getFieldsAdjacentToFields(Collection<KBIField> fields) {
		HashSet<KBIField> result = new HashSet<KBIField>();
		for(KBIField field : fields) {
			result.addAll(getFieldsAdjacentToPosition(field.getRow(), field.getColumn()));
		}
		return result;
	}
	
	public static int getNumberOfFieldsOccupiedByPlayer(KBPlayer player, Collection<KBIField> fields) {
		int numberOfFields = 0;
		for(KBIField field : fields) {
			if(field.isOccupiedByPlayer(player)) ++numberOfFields;
		}
		return numberOfFields;
	}

	/**
	 * @return <code>true</code> iff there is at least one field occupied by player in the <code>fields</code>
	 */
	public static boolean playerHasSettlementOnAnyOfThisFields(KBPlayer player, Collection<KBIField> fields) {
		for(KBIField field : fields) {
			if(field.isOccupiedByPlayer(player)) return true;
		}
		return false;
	}

	/**
	 * Applies <code>move</code> for <code>player</code> to this board.
	 * @return 0 for moves that relocate a settlement, -1 otherwise
	 */
	public int applyMove(Move move, KBPlayer player) {
		
		// Placing moves use only the target field. Relocating moves also need getFromField, which
		// is freed before the target is taken.
		switch(move.getType()) {
		
		case BASIC_TURN:
		case FARM:
		case OASIS:
		case TOWER:
		case ORACLE:
		case TAVERN:
			this.occupyField(move.getToField().getRow(), move.getToField().getColumn(), player);
			break;
		case BARN:
		case HARBOR:
		case PADDOCK:
			this.unoccupyField(move.getFromField().getRow(), move.getFromField().getColumn());
			this.occupyField(  move.getToField().getRow(),   move.getToField().getColumn(), player);
			return 0;
			
		default:
			FSStaticLog.err(3, this, "applyMove went wrong!");
			return -1;
			
		}
		return -1;
	}
	
	/**
	 * Collects free, occupiable fields exactly two steps away in each direction, so at most six.
	 * The field in between may have any terrain and may be occupied.
	 */
	public Collection<KBIField> getAllFreeFieldsInPaddockDistanceToField(int row, int column) {
		Collection<KBIField> returnValue = new Vector<KBIField>();
		
		if(!positionIsWithinBounds(row, column)) return returnValue;
		
		KBIField field, fieldFrom;
		
		fieldFrom = getField(row, column);
		
		for(Direction direction : Direction.values()) {
			field = fieldFrom;
			for(int i=0; i<2 && hasFieldInDirection(field.getRow(), field.getColumn(), direction); ++i) {
				field = getFieldInDirection(field.getRow(), field.getColumn(), direction);
				if(i == 1 && field.isOccupiable() && !field.isOccupied()) returnValue.add(field);
			}
		}
		
		return returnValue;
	}

	/**
	 * Matches the ring that getBoundaryFields walks; the position itself is not bounds-checked.
	 */
	public boolean isBoundaryPosition(int row, int column) {
		return ( row == 0 || column == 0 || row == getRows()-1 || column == getColumns()-1 );
	}

	/**
	 * Counts every field whose terrain allows a settlement, occupied or not.
	 */
	public boolean hasEnoughRegularFields(int numSettlements) {
		int numberOfRegularFields = 0;
		for(int r=0; r<getRows(); ++r) {
			for(int c=0; c<getColumns(); ++c) {
				if(getField(r, c).getTerrainType().allowsSettlement()) ++numberOfRegularFields;
			}
		}
		return numberOfRegularFields >= numSettlements;
	}
}
