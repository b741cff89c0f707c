package gameserver.game.KB;

/**
 * Interface for fields
 */
public interface KBIField {

	public KBTerrainType getTerrainType();

	boolean isOccupiable();

	boolean isOccupiable(KBTokenType tokenType);

	boolean isOccupied();

	/**
	 * Returns the player that occupies this field (or null if no one occupies this field)
	 */
	KBPlayer getOccupant();

	boolean isOccupiedByPlayer(KBPlayer player);

	/**
	 * Occupies this field by the given player.
	 * 
	 * @param playerToBeSet
	 * @return <code>true</code> if this field was occupied successfully, or <code>false</code> if this field could not be occupied
	 */
	boolean occupy(KBPlayer playerToBeSet);

	/**
	 * Unoccupies this field.
	 */
	boolean unoccupy();

	/**
	 * Returns the row number of this field
	 */
	int getRow();

	/**
	 * Returns the column number of this field
	 */
	int getColumn();

	/**
	 * Returns the quadrant of this field
	 */
	KBQuadrant getQuadrant();

	/**
	 * Set the quadrant of this field
	 * 
	 * @param quadrant
	 */
	void setQuadrant(KBQuadrant quadrant);

	/**
	 * Returns <code>true</code> if this field provides an action token, <code>false</code> otherwise
	 */
	boolean providesActionToken();

	/**
	 * Returns true iff this field is a castle field
	 */
	boolean isCastle();

	/**
	 * Returns this field encoded in a form as it is used within the protocol
	 */
	String toProtocolString();
	
	/**
	 * KBQuadrant.deepCopy builds independent fields with this; the copy's quadrant is reset by the
	 * new quadrant.
	 */
	KBIField deepCopy();
}
