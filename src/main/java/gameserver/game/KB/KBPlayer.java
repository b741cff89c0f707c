package gameserver.game.KB;

import gameserver.core.AbstractPlayer;
import gameserver.spec.client.IClient;
import gameserver.spec.game.PlayerColor;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class represents a player in the context of the Kingdom Builder game.
 */
public class KBPlayer extends AbstractPlayer {

	public static final int DEFAULT_INITIAL_NUMBER_OF_SETTLEMENTS = 40;
	/**
	 * illegalMovePerformed reports true once this many illegal moves are counted.
	 */
	public static final int MAX_NUMBER_OF_ILLEGAL_MOVES_BEFORE_ZOMBIE = 4;


	/** Keeps track of distribution of colors among players */
	public static int colorIndex = 0;

	/**
	 * Illegal move detection support
	 */
	public int numberOfIllegalMoves = 0;

	/** Number of settlements (houses) still available for playing */
	private int numberOfSettlementsRemaining;
	/** The player's current (drawn) terrain card (of the actual turn) */
	private KBTerrainType currentTerrainType;
	/**
	 * Holds a list of tokens for each token type
	 */
	private HashMap<KBTokenType, Vector<KBActionToken>> tokenHeldByPlayer;
	private int playerID;

	/**
	 * @param client
	 * @param color
	 */
	public KBPlayer(IClient client, PlayerColor color) {
		super(client, color);
		this.playerID = client.getID();
		// Every player starts with this many, and KBGameFactory sizes its board check as player
		// limit times this value.
		numberOfSettlementsRemaining = DEFAULT_INITIAL_NUMBER_OF_SETTLEMENTS;
		tokenHeldByPlayer = new HashMap<>();
	}

	/**
	 * Only the ID is set. The token map stays null and settlements are 0, so hasSettlementsLeft is
	 * false and token methods throw NullPointerException.
	 */
	public KBPlayer(int clientID) {
		playerID = clientID;
	}

	public int getPlayerID() {
		return playerID;
	}

	/**
	 * Returns a string representation of this player.
	 */
	@Override
	public String toString() {
		return String.format("(%d %s - %d)", client.getID(),
				client.getName(),
                numberOfSettlementsRemaining);
	}

	/**
	 * Returns the number of settlements that are still available for being laid out on a field.
	 */
	public int getRemainingNumberOfSettlements() {
		return numberOfSettlementsRemaining;
	}

	/**
	 * Decrease the number of settlements by one.
	 * 
	 * @return <code>true</code> if the number of settlements was decreased by one successfully, or <code>false</code> if the minimum number of settlements has
	 *         been reached
	 */
	public boolean decreaseNumberOfSettlements() {
		// Never goes below zero; at zero nothing changes and false is returned.
		if (numberOfSettlementsRemaining <= 0) {
			return false;
		} else {
			numberOfSettlementsRemaining--;
			return true;
		}
	}

	/**
	 * Returns <code>true</code> if and only if this player still has settlements available for being laid out on a field
	 */
	public boolean hasSettlementsLeft() {
		return numberOfSettlementsRemaining > 0;
	}

	/**
	 * get the terrain type of turn
	 */
	public KBTerrainType getTerrainTypeOfTurn() {
		return currentTerrainType;
	}

	/**
	 * set the terrain type of turn
	 * 
	 * @param currentTerrainType
	 */
	public void setTerrainTypeOfTurn(KBTerrainType currentTerrainType) {
		this.currentTerrainType = currentTerrainType;
	}
	
	@Override
	public String getStatusString() {
		// When no terrain type is set, the token list is left out.
		return "["+client.getID()+"] " +client.getClientName() + " (" + getPlayerColor() + ") #settlements left: "+numberOfSettlementsRemaining + " "+
				((currentTerrainType == null) ? " has no card ":("current terrain type " + currentTerrainType + ") tokens: " + tokenHeldByPlayer.values()));
	}

	/**
	 * Retrieve an unused action token of the given type 
	 * @param actionType
	 * @return the token or <code>null</code> if no unused token of the given type could be found or the type is <code>null</code> 
	 */
	public KBActionToken getUnusedTokenOfType(KBTokenType actionType) {
		if (actionType == null) {
			return null;
		}
		// A type never added yields null, just like a type whose tokens are all used.
		if (!tokenHeldByPlayer.containsKey(actionType)) {
			return null;
		}
		// find the first token that is not used
		for (KBActionToken token : tokenHeldByPlayer.get(actionType)) {
			if (!token.isUsed()) {
				return token;
			}
		}
		// no unused token found
		return null;
	}
	
	/**
	 * Marks all tokens held by this player as unused
	 */
	public void resetActionToken() {
		// Only the used flags are cleared; the tokens stay with the player.
		for (Vector<KBActionToken> list : tokenHeldByPlayer.values()) {
			for (KBActionToken token : list) {
				token.setUsed(false);
			}
		}
	}
	
	public void removeActionToken(KBActionToken token) {
		// Tokens of a type never added are ignored.
		if (!tokenHeldByPlayer.containsKey(token.getType())) {
			return;
		}
		tokenHeldByPlayer.get(token.getType()).remove(token);
	}
	
	public void addToken(KBActionToken token) {
		Vector<KBActionToken> list;
		// The list for a type is created on first use, and the same token may be added twice.
		if(!tokenHeldByPlayer.containsKey(token.getType())){
			list = new Vector<>();
			tokenHeldByPlayer.put(token.getType(), list);
		} else {
			list = tokenHeldByPlayer.get(token.getType());
		}
		list.add(token);
	}

	public KBActionToken getTokenFromThisField(KBIField field) {
		// HashMap iteration order is unspecified, so if several tokens come from one field, any of
		// them may be returned.
		for(Vector<KBActionToken> list:tokenHeldByPlayer.values()){
			for(KBActionToken token:list){
				if(token.getFromField().equals(field)){
					return token;
				}
			}
		}
		return null;
	}
	
	public boolean illegalMovePerformed() {
		// Counting continues past the limit: calls 1 to 3 return false, call 4 and every later one
		// return true.
		return ++numberOfIllegalMoves >= MAX_NUMBER_OF_ILLEGAL_MOVES_BEFORE_ZOMBIE;
	}
}
