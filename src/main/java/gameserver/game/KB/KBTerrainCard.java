/*
 * Holds one terrain card, an ID plus the terrain type it shows, and builds the standard terrain
 * deck. The deck has 25 cards: five for each terrain type that allows settlements.
 */
package gameserver.game.KB;

import gameserver.core.CardDeck;
import gameserver.spec.game.ICard;

public class KBTerrainCard implements ICard {

    private final int cardID;
    private final KBTerrainType terrainType;

    public KBTerrainCard (int cardID, KBTerrainType type) {
        this.cardID = cardID;
        this.terrainType = type;
    }

    public KBTerrainType getTerrainType() {
        return terrainType;
    }

    @Override
    public int getID() {
        return cardID;
    }

    /**
     * IDs continue from one block to the next, so every card gets a distinct ID: CANYON gets 0 to
     * 4, FORREST 5 to 9, FLOWER 10 to 14, GRAS 15 to 19 and DESERT 20 to 24.
     */
    public static CardDeck<KBTerrainCard> getStandardDeck() {

        CardDeck<KBTerrainCard> deck = new CardDeck<KBTerrainCard>();

        for (int i = 0; i < 5; i++)
            deck.addCard(new KBTerrainCard(i, KBTerrainType.CANYON));

        for (int i = 5; i < 10; i++)
            deck.addCard(new KBTerrainCard(i,KBTerrainType.FORREST));

        for (int i = 10; i < 15; i++)
            deck.addCard(new KBTerrainCard(i,KBTerrainType.FLOWER));

        for (int i = 15; i < 20; i++)
            deck.addCard(new KBTerrainCard(i,KBTerrainType.GRAS));

        for (int i = 20; i < 25; i++)
            deck.addCard(new KBTerrainCard(i,KBTerrainType.DESERT));

        return deck;
    }
}
