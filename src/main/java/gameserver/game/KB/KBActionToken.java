/*
 * Represents one action token handed out by an action field, with its type, the player holding it
 * and whether it has been used. The second constructor carries a token's type, owner and used
 * state over to another field.
 */
package gameserver.game.KB;

public class KBActionToken {

	private final KBActionField fromField;
	private final KBTokenType type;
	/**
	 * Null while no player holds the token; hasOwner tests exactly this.
	 */
	private KBPlayer owner;
	private boolean used;
	
	public KBActionToken(KBActionField fromField, KBTokenType type) {
		super();
		this.fromField = fromField;
		this.type = type;
		this.used = false;
		this.owner = null;
	}
	
	public KBActionToken(KBActionField fromField, KBActionToken copy) {
		super();
		this.fromField = fromField;
		this.type = copy.type;
		this.used = copy.used;
		this.owner = copy.owner;
	}
	
	public KBActionField getFromField() {
		return fromField;
	}

	public KBTokenType getType() {
		return type;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public KBPlayer getOwner() {
		return owner;
	}

	public void setOwner(KBPlayer owner) {
		this.owner = owner;
	}
	
	public boolean hasOwner() {
		return owner != null;
	}
	
	/**
	 * An unowned token prints player -1.
	 */
	public String toString() {
		return String.format("%s from (%d,%d) player %d", type, fromField.getRow(), fromField.getColumn(), owner==null? -1 : owner.getID());
	}
	
}
