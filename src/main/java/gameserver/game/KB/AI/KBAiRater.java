package gameserver.game.KB.AI;

import gameserver.game.KB.KBBoard;
import gameserver.game.KB.KBIField;
import gameserver.game.KB.KBPlayer;
import gameserver.game.KB.KBQuadrant;
import gameserver.game.KB.KBTerrainType;
import gameserver.game.KB.KBWinningCondition;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * This class is used to score a move. The higher the score, the better
 * the move is. The scoring is in a way, that the type of move and whether it is
 * doable or not, is not taken into account here. Therefore, you better should
 * ensure when calling the method that all the moves are just valid moves.
 */
public class KBAiRater {
	
	/**
	 * This method rates the given moves with respect to their gain in the
	 * game. The field costs of the turn are not considered. Therefore you
	 * better ensure that the player has anough resources! The higher the
	 * score of a move, the better the move is.
	 * 
	 * @param player
	 *            The player whose moves are rated
	 * @param movesToRate
	 *            The moves whose scores are raised
	 * @param board
	 *            The actual board
	 * @param winConditions
	 *            The winning conditions of the game
	 * @param allPlayers
	 *            All players of the game
	 */
	public static void rateGainOfField(KBPlayer player, List<Move> movesToRate, KBBoard board, Vector<KBWinningCondition> winConditions, Collection<KBPlayer> allPlayers) {
		// Gathered once before the loop and shared by every move; the board is not changed while
		// rating, so all counts describe the board before any of these moves.
		Collection<KBIField> fieldHeldByPlayer = board.getFieldsOccupiedByPlayer(player);
		Collection<KBIField> castleFields = board.getFieldsOfType(KBTerrainType.CASTLE);
		Collection<KBIField> tokenFields = board.getFieldsOfType(KBTerrainType.SPECIAL_PLACE);
		// Stays null unless CITIZEN is among the conditions; only the CITIZEN case reads it.
		Vector<Vector<KBIField>> settlementGroups = null;
		if (winConditions.contains(KBWinningCondition.CITIZEN)) {
			settlementGroups = board.getConnectedSettlementsOfPlayer(player);
		}
		// Starts at 1 so the log reads "rated 1 of N" for the first move.
		int movesRated = 1;
		for (Move move : movesToRate) {
			FSStaticLog.log(10, "KBAiRater", String.format("\t\t\trated %d of %d", movesRated, movesToRate.size()));
			movesRated++;
			KBIField currentField = move.to;
			// Ensure that you cannot build on field which are occupied
			if (board.getField(move.to.getRow(), move.to.getColumn()).isOccupied()) {
				// Negative infinity sorts below every finite score, and the continue skips all
				// bonuses for this move.
				move.score = Double.NEGATIVE_INFINITY;
				FSStaticLog.log(10, "KBAiRater", String.format("\t\t\trated move %s, was to an occupied field!", move));
				continue;
			}
			// Check common things like castles or special places
			Collection<KBIField> surrounding = board.getFieldsAdjacentToPosition(currentField.getRow(), currentField.getColumn());
			Collection<KBIField> surroundingOfType = KBBoard.intersect(surrounding, castleFields);
			// For each castle next to the target: +3 if the player already holds a field touching
			// that castle, else +0.2. Two adjacent castles, one already touched, give 3.2.
			for (KBIField f : surroundingOfType) {
				if (KBBoard.hasIntersection(fieldHeldByPlayer, board.getFieldsAdjacentToPosition(f.getRow(), f.getColumn()))) {
					move.score += 3;
				} else
					move.score += 0.2;
			}
			// Special places only add score once the player holds more than 10 fields.
			if (fieldHeldByPlayer.size() > 10) {
				surroundingOfType = KBBoard.intersect(surrounding, tokenFields);
				for (KBIField f : surroundingOfType) {
					if (KBBoard.hasIntersection(fieldHeldByPlayer, board.getFieldsAdjacentToPosition(f.getRow(), f.getColumn()))) {
						move.score += 3;
					} else
						move.score += 0.2;
				}
			}

			// Now the case distinction based on the actual card
			for (KBWinningCondition condition : winConditions) {
				switch (condition) {
				case MINER:
					if (KBBoard.hasIntersection(surrounding, board.getFieldsOfType(KBTerrainType.MOUNTAIN)))
						move.score += 1;
					break;
				case KNIGHT: {
					// Get the largest count of occupied fields in some row
					int maxRow = 0;
					int currentRow = 0;
					int moveRow = 0;
					for (int row = 0; row < board.getColumns(); row++) {
						currentRow = 0;
						for (int column = 0; column < board.getColumns(); column++) {
							if (board.getField(row, column).isOccupiedByPlayer(player)) {
								currentRow++;
							}
						}
						// Check whether this is the considered move
						if (row == move.getToField().getRow()) {
							moveRow = currentRow;
						}
						if (currentRow > maxRow) {
							maxRow = currentRow;
						}
					}
					// Counts are taken before the move, so +1 goes to a target whose row already
					// ties the player's fullest row.
					if (moveRow == maxRow)
						move.score += 1;
					else if (moveRow + 1 == maxRow)
						move.score += .25;
					break;
				}
				case WORKER:
					if (KBBoard.hasIntersection(surrounding, board.getFieldsOfType(KBTerrainType.CASTLE)))
						move.score += 1;
					else if (KBBoard.hasIntersection(surrounding, board.getFieldsOfType(KBTerrainType.SPECIAL_PLACE)))
						move.score += 1;
					break;
				case ANCHORITE:
					if (!KBBoard.hasIntersection(surrounding, fieldHeldByPlayer))
						move.score += 1;
					break;
				case CITIZEN:
					int largestSettlementSize = 0;
					int currentSettlementSize = 0;
					int adjacentSettlementSize = 0;
					// A target touching none of the player's fields scores 0.5 only when the
					// player holds no field yet; otherwise it gets nothing here.
					if (!KBBoard.hasIntersection(surrounding, fieldHeldByPlayer)) {
						if (fieldHeldByPlayer.isEmpty())
							move.score += .5;
						break;
					}
					// Check whether you build a settlement and whether
					// this is the largest of all the settlements
					// adjacent to this field
					for (Vector<KBIField> connectedSettlement : settlementGroups) {
						currentSettlementSize = connectedSettlement.size();
						if (currentSettlementSize > largestSettlementSize)
							largestSettlementSize = currentSettlementSize;
						if (KBBoard.hasIntersection(connectedSettlement, surrounding)) {
							adjacentSettlementSize = currentSettlementSize;
						}
					}
					// In case of equality, you merge the largest settlement
					// with this one (or you build a new settlement)
					if (adjacentSettlementSize == largestSettlementSize) {
						move.score += .5;
					}
					break;
				case EXPLORER:
					// Find the first column where the player lays his stones
					// on
					// In any case, you get 1 point
					for (int column = 0; column < board.getColumns(); column++) {
						if (board.getField(move.to.getRow(), column).isOccupiedByPlayer(player))
							break;
					}
					move.score += 1;
					break;
				case FARMER:
					// Quadrants where the player holds nothing count as size 0, so the minimum can
					// be 0. With counts 0, 2, 5, 3, only targets in the empty quadrant get +3.
					int smallestQuadrant = Integer.MAX_VALUE;
					int currentSize = 0;
					// Find all quadrants of the player and only takes a field
					// if he is the smallest group
					// In any case, the scoring only considers this quadrant ->
					// this yields the expected behavior
					for (KBQuadrant quadrant : board.getQuadrants()) {
						currentSize = quadrant.getFieldsOccupiedByPlayer(player).size();
						if (currentSize < smallestQuadrant) {
							smallestQuadrant = currentSize;
						}
					}
					if (move.getToField().getQuadrant().getFieldsOccupiedByPlayer(player).size() == smallestQuadrant) {
						move.score += 3;
					}
					break;
				case FISHER:
					if (KBBoard.hasIntersection(surrounding, board.getFieldsOfType(KBTerrainType.WATER))) {
						move.score += 1;
					}
					break;
				case LORDS:
					KBQuadrant quadrant = move.getToField().getQuadrant();
					int mySize = quadrant.getFieldsOccupiedByPlayer(player).size();
					// Only the target's quadrant is compared, with counts taken before the move.
					int otherSize = 0;
					// Get the two largest other player values
					// Based on this, any move which results in this quadrant
					// being nerly as large as this one or the largest other
					// quadrant, scores very much
					int largestValue = 0;
					int nextToLargestValue = 0;
					for (KBPlayer otherPlayer : allPlayers) {
						if (otherPlayer == player)
							continue;
						otherSize = quadrant.getFieldsOccupiedByPlayer(otherPlayer).size();
						if (otherSize > largestValue) {
							nextToLargestValue = largestValue;
							largestValue = otherSize;
						} else if (otherSize > nextToLargestValue) {
							nextToLargestValue = otherSize;
						}
					}
					// Check whether this move is sufficient to be equally large
					// as the smaller of the two players holding the largest
					// settlements
					if (mySize >= largestValue - 1 && mySize <= largestValue) {
						move.score += 12;
					} else if (mySize >= nextToLargestValue - 1 && mySize <= nextToLargestValue) {
						move.score += 6;
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
