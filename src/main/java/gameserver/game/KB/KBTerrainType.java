/*
 * Lists the board terrain types, each with two fixed flags.
 */
package gameserver.game.KB;

public enum KBTerrainType {

  /**
   * Every type is shown in the protocol; only the first five allow a settlement on them.
   */
  GRAS(true,true), FLOWER(true, true), FORREST(true, true), CANYON(true, true), DESERT(true, true), WATER(true,false),
  MOUNTAIN(true,false), CASTLE(true, false), SPECIAL_PLACE(true, false);

  private final boolean showInProtocol;
  private final boolean allowsSettlement;

  KBTerrainType(boolean showInProtocol, boolean allowsSettlement) {
    this.showInProtocol = showInProtocol;
    this.allowsSettlement = allowsSettlement;
  }

  boolean showInProtocol() { return showInProtocol; }
  boolean allowsSettlement() { return allowsSettlement; }

}
