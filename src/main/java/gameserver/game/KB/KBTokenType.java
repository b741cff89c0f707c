/*
 * Names the token kinds that the module's protocol documentation lists.
 */
package gameserver.game.KB;

public enum KBTokenType {
    ORACLE, FARM, TAVERN, TOWER, HARBOR, PADDOCK, BARN, OASIS;
}
