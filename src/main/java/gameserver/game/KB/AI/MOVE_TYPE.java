package gameserver.game.KB.AI;

/**
 * This enumeration represents the different types of moves the AI can command
 * to the game.
 */
public enum MOVE_TYPE {
	/**
	 * Each constant needs a case in Move.toMessage, otherwise that method returns null.
	 */
	BASIC_TURN, ORACLE, FARM, TAVERN, TOWER, HARBOR, PADDOCK, BARN, OASIS,
	;
}
