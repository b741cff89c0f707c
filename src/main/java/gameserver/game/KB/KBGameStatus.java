package gameserver.game.KB;

/**
 * Holds any valid status of a Kingdom Builder Game
 */
public enum KBGameStatus {
	/**
	 * A new constant needs a case in KBGameState.stateToName, else logging shows "???".
	 */
	GAME_NOT_STARTED,
	/**
	 * The game is set up but still being initialized
	 */
	GAME_DURING_INITIALIZATION, GAME_OVER, BASIC_TURN_NOT_MADE, BASIC_TURN_1_SETTLEMENT_SET, BASIC_TURN_2_SETTLEMENTS_SET, BASIC_TURN_MADE
}
