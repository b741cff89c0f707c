package gameserver.game.KB;

public interface KBIFieldArray {

	/**
	 * Returns the number of field rows in this array
	 */
	public int getRows();

	public int getColumns();

	/**
	 * KBQuadrant indexes its array directly, so positions outside 0..getRows()-1 and
	 * 0..getColumns()-1 throw.
	 */
	KBIField getField(int row, int column);
}
