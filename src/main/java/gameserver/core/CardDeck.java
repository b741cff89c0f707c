package gameserver.core;

import gameserver.spec.game.ICard;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class can implement a basic card deck for a card game.
 *
 *
 * @param <T>
 *            Specific card implementation for your specific deck.
 */
public class CardDeck<T extends ICard> implements Iterable<T> {

	/*
	 * ========== FIELDS ==========
	 */

	/** Vector holding card objects. */
	private final Vector<T> deck;

	/*
	 * ========== CONSTRUCTOR ==========
	 */

	/**
	 * Creates an empty deck.
	 */
	public CardDeck() {

		deck = new Vector<T>();

	}

	/**
	 * Shuffles the deck.
	 */
	public void shuffle() {

		// j stays within i..size-1, so a card is never swapped back to an earlier slot. Decks of 0
		// or 1 cards are left unchanged.
		for (int i = 0; i < deck.size() - 1; i++) {

			// switch card at position i with a random following card.
			// randomly choose another position.
			int j = i + (int) ((deck.size() - i) * Math.random());

			// if same position was choosen, ignore it.
			if (i == j)
				continue;

			// get copy of card at i
			T swapCard = deck.get(i);

			// set card at j to i
			deck.setElementAt(deck.get(j), i);

			// set swapCard to j
			deck.setElementAt(swapCard, j);

		}

	}

	/**
	 * Returns a card from the top (end) of the deck and removes it.
	 *
	 * @return The card at last position of the deck.
	 */
	public T getTopCard() {

		// get top card of last position
		T card = deck.lastElement();

		// remove card
		deck.remove(card);

		// return card
		return card;

	}

	/**
	 * Adds a card to the deck.
	 *
	 * @param card
	 *            The card that should be added.
	 */
	public void addCard(T card) {

		// Appends at the end, so the card added last is the next one getTopCard returns.
		deck.add(card);

	}

	/**
	 * Checks if there are cards left in the deck.
	 *
	 * @return True, if the deck has no cards, otherwise false.
	 */
	public boolean isEmpty() {

		return deck.isEmpty();

	}

	/**
	 * @return The number of cards left in this deck.
	 */
	public int size() {

		return deck.size();

	}

	@Override
	public Iterator<T> iterator() {

		// Iterates the live deck; removing through this iterator removes cards from the deck.
		return deck.iterator();

	}

}
