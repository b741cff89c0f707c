package gameserver.spec.game;

/**
 * A card is identified by the integer returned from getID.
 */
public interface ICard {

	/**
	 * @return the ID of this card
	 */
	public int getID();

}
