/*
 * Names the scoring conditions that a winning condition card carries.
 */
package gameserver.game.KB;

public enum KBWinningCondition {
    FISHER, LORDS, MINER, ANCHORITE, FARMER, MERCHANT, KNIGHT, EXPLORER, CITIZEN, WORKER
}
