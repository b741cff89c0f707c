package gameserver.core;

/**
 * This abstract class can be extended to create a factory for games.
 *
 */
public abstract class AbstractGameFactory {

	/*
	 * ========= FIELDS ==========
	 */

	/** Next available game ID. */
	private static int indexForNextGame = 0;

	/*
	 * ============= METHODS =============
	 */

	/**
	 * Increments the game ID and returns the old game ID. This way each game will
	 * get a different ID.
	 *
	 * @return The next game ID.
	 */
	protected static synchronized int getIndexForNextGame() {

		// Static counter shared by all factory subclasses, so IDs are unique across game types.
		// The first call returns 0, the next 1.
		indexForNextGame++;
		return indexForNextGame - 1;

	}

}
