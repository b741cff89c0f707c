/*
 * A special-place field that carries a fixed number of action tokens of one type, each created
 * without an owner. Its terrain is SPECIAL_PLACE, so KBField never lets a settlement stand on it.
 */
package gameserver.game.KB;

import java.util.Vector;

public class KBActionField extends KBField {

	public static final int DEFAULT_NUMBER_OF_TOKEN = 2;
	
	protected final KBTokenType tokenType;
	protected final Vector<KBActionToken> actionToken;
	
	public KBActionField(int row, int column, KBTokenType tokenType) {
		super(row, column, KBTerrainType.SPECIAL_PLACE);
		this.tokenType = tokenType;
		this.actionToken = new Vector<KBActionToken>();
		for(int i=0; i<DEFAULT_NUMBER_OF_TOKEN; ++i) {
			this.actionToken.add(new KBActionToken(this, tokenType));
		}
	}

	@Override
	public boolean providesActionToken() {
		return true;
	}
	
	/**
	 * Returns null as soon as the player already owns one of these tokens. Otherwise it returns an
	 * unowned token, the last one in the list, or null when every token has an owner. The used
	 * flag is not consulted.
	 */
	public KBActionToken getUnusedActionTokenForPlayer(KBPlayer player) {
		KBActionToken result = null;
		for(KBActionToken token : actionToken) {
			if(token.getOwner() == player) {
				return null;
			}
			if(!token.hasOwner()) {
				result = token;
			}
		}
		return result;
	}
	
	@Override
	public String toProtocolString() {
		return tokenType.toString();
	}
	
	@Override
	public String toString() {
		return "<("+getRow()+","+getColumn()+") "+tokenType+">";
	}
	
	/**
	 * The copy gets fresh unowned tokens and no occupant, and shares only the quadrant reference.
	 */
	@Override
	public KBIField deepCopy() {
		KBActionField field = new KBActionField(row, column, tokenType);
		field.occupant = null;
		field.quadrant = quadrant;
		return field;
	}
	
}
