/*
 * Fixed set of seven colours that can be assigned to a player.
 */
package gameserver.spec.game;

public enum PlayerColor {
    RED, BLUE, BLACK, WHITE, YELLOW, GREEN, ORANGE;
}
