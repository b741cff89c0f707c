/*
 * Holds one winning condition card, an ID plus the scoring condition it names, and builds the
 * standard deck of these cards. The deck holds exactly one card for each of the ten conditions.
 */
package gameserver.game.KB;

import gameserver.core.CardDeck;
import gameserver.spec.game.ICard;

public class KBWinningConditionCard implements ICard {

  private final int cardID;
  private final KBWinningCondition condition;


  public KBWinningConditionCard(int cardID, KBWinningCondition condition) {
    this.cardID = cardID;
    this.condition = condition;
  }

  public KBWinningCondition getCondition() {
    return condition;
  }

  @Override
  public int getID() {
    return cardID;
  }

  /**
   * IDs 0 to 9 follow the alphabetical order of the condition names, not their declaration order
   * in the enum, so an ID cannot be derived from ordinal().
   */
  public static CardDeck<KBWinningConditionCard> getStandardDeck() {

    CardDeck<KBWinningConditionCard> deck = new CardDeck<KBWinningConditionCard>();

    deck.addCard(new KBWinningConditionCard(0, KBWinningCondition.ANCHORITE));
    deck.addCard(new KBWinningConditionCard(1, KBWinningCondition.CITIZEN));
    deck.addCard(new KBWinningConditionCard(2, KBWinningCondition.EXPLORER));
    deck.addCard(new KBWinningConditionCard(3, KBWinningCondition.FARMER));
    deck.addCard(new KBWinningConditionCard(4, KBWinningCondition.FISHER));
    deck.addCard(new KBWinningConditionCard(5, KBWinningCondition.KNIGHT));
    deck.addCard(new KBWinningConditionCard(6, KBWinningCondition.LORDS));
    deck.addCard(new KBWinningConditionCard(7, KBWinningCondition.MERCHANT));
    deck.addCard(new KBWinningConditionCard(8, KBWinningCondition.MINER));
    deck.addCard(new KBWinningConditionCard(9, KBWinningCondition.WORKER));

    return deck;
  }
}
