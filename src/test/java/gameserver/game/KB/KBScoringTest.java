package gameserver.game.KB;

import static gameserver.game.KB.KBBoardTest.ANN;
import static gameserver.game.KB.KBBoardTest.BOB;
import static gameserver.game.KB.KBBoardTest.occupy;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * The scoring rules of KBScoring on the board of KBBoardTest.
 */
public class KBScoringTest {

	@Test
	void scoresOfTwoPlayers() {
		KBBoard board = KBBoardTest.board();
		// Ann: a group of four around the castle (6,7) in the upper left quadrant, one settlement
		// in the lower left
		occupy(board, ANN, 6, 6, 6, 8, 7, 6, 7, 7, 18, 0);
		// Bob: a row of three from the tavern (16,7) to the paddock (16,11), one at the tower (3,5)
		// next to water, the others alone, one in each corner of the board
		occupy(board, BOB, 16, 8, 16, 9, 16, 10, 3, 6, 0, 0, 0, 19, 19, 0, 19, 19);
		KBPlayer[] players = { ANN, BOB };

		assertArrayEquals(new int[] { 3, 0 }, KBScoring.getAtLeastOneSettlementIsAdjacentScore(players, board, KBTerrainType.CASTLE, 3));
		assertArrayEquals(new int[] { 1, 1 }, KBScoring.getAdjacencyScorePerSettlement(players, board, KBTerrainType.WATER, 1));
		assertArrayEquals(new int[] { 3, 4 }, KBScoring.getExplorerScore(players, board, 1));
		assertArrayEquals(new int[] { 4, 6 }, KBScoring.getKnightScore(players, board, 2));
		assertArrayEquals(new int[] { 2, 6 }, KBScoring.getAnchoriteScore(players, board, 1));
		assertArrayEquals(new int[] { 2, 1 }, KBScoring.getCitizenScore(players, board, 0.5));
		assertArrayEquals(new int[] { 4, 3 }, KBScoring.getWorkerScore(players, board, 1));
		assertArrayEquals(new int[] { 0, 3 }, KBScoring.getFarmerScore(players, board, 3));
		assertArrayEquals(new int[] { 0, 8 }, KBScoring.getMerchantScore(players, board, 4));
		// per quadrant 12 for the most settlements, 6 for the next, nothing without a settlement there
		assertArrayEquals(new int[] { 12 + 6, 6 + 12 + 12 + 12 }, KBScoring.getLordsScore(players, board, 12, 6));
	}
}
