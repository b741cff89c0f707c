/*
 * Checks the rules of a 20 by 20 board built from quadrants 0 to 3, which each test builds anew:
 * grid layout, neighbours in offset rows, where settlements may go, boundary fields, the position
 * checks behind the tavern and paddock tokens, and how special places hand out tokens. The helper
 * at renders a field collection as sorted row,column text so expected values can be literal
 * strings. The helper occupy places one player's settlements from a flat list of row and column
 * pairs.
 */
package gameserver.game.KB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * The board rules of KBBoard on the board of the default quadrants 0 to 3 (Tower, Oasis, Tavern,
 * Paddock) as KBBoardManager joins them.
 */
public class KBBoardTest {

	/**
	 * Ann and Bob are players 1 and 2 from KBMirror.player, and the same two objects serve every
	 * test.
	 */
	static final KBPlayer ANN = KBMirror.player(1), BOB = KBMirror.player(2);

	/**
	 * Each call returns a new board, so settlements placed in one test never show up in another.
	 */
	static KBBoard board() {
		List<KBQuadrant> quadrants = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			quadrants.add(KBBoardManager.boardManagerSingleton.getQuadrant(i));
		}
		return KBBoardManager.getBoard(quadrants);
	}

	/** The positions of the fields, sorted as text: "0,1 1,0". */
	static String at(Collection<KBIField> fields) {
		// The TreeSet sorts positions as strings and drops duplicates, so "10,10" sorts before
		// "8,10", and the expected strings follow that order.
		TreeSet<String> positions = new TreeSet<>();
		fields.forEach(f -> positions.add(f.getRow() + "," + f.getColumn()));
		return String.join(" ", positions);
	}

	static void occupy(KBBoard board, KBPlayer player, int... rowsAndColumns) {
		// The array is read in pairs, so an odd length runs past its end on the last row.
		for (int i = 0; i < rowsAndColumns.length; i += 2) {
			board.occupyField(rowsAndColumns[i], rowsAndColumns[i + 1], player);
		}
	}

	@Test
	void quadrantsMakeOneGrid() {
		KBBoard board = board();
		// Four 10 by 10 quadrants form a grid of 20 rows and 20 columns.
		assertEquals(20, board.getRows());
		assertEquals(20, board.getColumns());
		for (int r = 0; r < 20; r++) {
			for (int c = 0; c < 20; c++) {
				// Every getField(r, c) returns the field whose own row and column are r and c.
				assertEquals(r + "," + c, at(List.of(board.getField(r, c))));
			}
		}
		// quadrant 0 upper left, 1 upper right, 2 lower left, 3 lower right
		assertEquals(KBTerrainType.FORREST, board.getField(0, 0).getTerrainType());
		assertEquals(KBTerrainType.DESERT, board.getField(0, 10).getTerrainType());
		assertEquals(KBTerrainType.FLOWER, board.getField(10, 0).getTerrainType());
		assertEquals(KBTerrainType.CANYON, board.getField(10, 10).getTerrainType());
		assertEquals("13,3 17,15 6,7 7,11", at(board.getFieldsOfType(KBTerrainType.CASTLE)));
		assertEquals("12,18 16,11 16,2 16,7 2,17 3,5 7,15 7,2", at(board.getFieldsOfType(KBTerrainType.SPECIAL_PLACE)));
		// Read in quadrant order 0 to 3, the special places give the token names TOWER, OASIS,
		// TAVERN and PADDOCK.
		assertEquals("TOWER OASIS TAVERN PADDOCK", board.getField(3, 5).toProtocolString() + " "
				+ board.getField(2, 17).toProtocolString() + " " + board.getField(16, 2).toProtocolString() + " "
				+ board.getField(12, 18).toProtocolString());
	}

	@Test
	void neighboursInOffsetRows() {
		KBBoard board = board();
		// Neighbours shift with row parity. For 6,7 in an even row, the rows above and below give
		// columns 6 and 7; for 7,7 in an odd row, they give columns 7 and 8.
		assertEquals("5,6 5,7 6,6 6,8 7,6 7,7", at(board.getFieldsAdjacentToPosition(6, 7)));
		assertEquals("6,7 6,8 7,6 7,8 8,7 8,8", at(board.getFieldsAdjacentToPosition(7, 7)));
		assertEquals("10,10 10,9 8,10 8,9 9,10 9,8", at(board.getFieldsAdjacentToPosition(9, 9)));
		// A corner field has two neighbours, and a position off the board has none.
		assertEquals("0,1 1,0", at(board.getFieldsAdjacentToPosition(0, 0)));
		assertEquals("18,19 19,18", at(board.getFieldsAdjacentToPosition(19, 19)));
		assertEquals("", at(board.getFieldsAdjacentToPosition(20, 0)));
		// Adjacency must be symmetric: every neighbour of a field lists that field among its own
		// neighbours.
		for (int r = 0; r < 20; r++) {
			for (int c = 0; c < 20; c++) {
				KBIField field = board.getField(r, c);
				for (KBIField n : board.getFieldsAdjacentToPosition(r, c)) {
					assertTrue(board.getFieldsAdjacentToPosition(n.getRow(), n.getColumn()).contains(field), field + " " + n);
				}
			}
		}
	}

	@Test
	void whereASettlementMayGo() {
		KBBoard board = board();
		// This checks the first field of each terrain type: a harbor also allows water, while a
		// barn allows the same fields as a plain settlement.
		for (KBTerrainType type : KBTerrainType.values()) {
			KBIField field = board.getFieldsOfType(type).iterator().next();
			assertEquals(type.allowsSettlement(), field.isOccupiable(), type.name());
			assertEquals(type.allowsSettlement() || type == KBTerrainType.WATER, field.isOccupiable(KBTokenType.HARBOR), type.name());
			assertEquals(type.allowsSettlement(), field.isOccupiable(KBTokenType.BARN), type.name());
		}
		// Ann holds 6,8 and 6,6, and Bob holds 7,8. Grass next to Ann still includes Bob's
		// occupied 7,8 until getFreeFields removes it, leaving 5,8.
		occupy(board, ANN, 6, 8, 6, 6);
		occupy(board, BOB, 7, 8);
		assertEquals("5,8 7,8", at(board.getFieldsAdjacentToPlayer(ANN, KBTerrainType.GRAS)));
		assertEquals("5,8", at(KBBoard.getFreeFields(board.getFieldsAdjacentToPlayer(ANN, KBTerrainType.GRAS))));
		assertEquals("7,5 7,6 7,7", at(board.getFieldsAdjacentToPlayer(ANN, KBTerrainType.FLOWER)));
		// Of the six neighbours of 6,7, both of Ann's fields drop out, and 5,6 drops out too
		// although nobody occupies it.
		assertEquals("5,7 7,6 7,7", at(KBBoard.getFreeFields(board.getFieldsAdjacentToPosition(6, 7))));
		assertEquals("5,5 5,6 6,5 7,5 7,6", at(KBBoard.getFreeFields(board.getFieldsAdjacentToPosition(6, 6), KBTokenType.HARBOR)));
		// unoccupyField returns true only when it actually frees a field, so the second call gives
		// false.
		assertTrue(board.unoccupyField(6, 6));
		assertFalse(board.unoccupyField(6, 6));
		assertEquals("6,8", at(board.getFieldsOccupiedByPlayer(ANN)));
		// the same field of a copy of the board, as the AI searches on, is found in the board's sets
		assertTrue(board.getFieldsOccupiedByPlayer(ANN).contains(new KBBoard(board).getField(6, 8)));

		// The edge of a 20 by 20 grid has 4 × 20 − 4 = 76 fields, since each corner is counted
		// once.
		assertEquals(76, board.getBoundaryFields(false, false).size());
		occupy(board, ANN, 0, 0);
		// With both flags set, only free boundary fields that can take a settlement remain. 0,0 is
		// now Ann's, so it is left out, and 0,4 is left out although it lies on the edge.
		Collection<KBIField> boundary = board.getBoundaryFields(true, true);
		for (KBIField field : boundary) {
			assertTrue(board.isBoundaryPosition(field.getRow(), field.getColumn()) && field.isOccupiable() && !field.isOccupied());
		}
		assertTrue(boundary.contains(board.getField(0, 1)) && boundary.contains(board.getField(19, 10)));
		assertFalse(boundary.contains(board.getField(0, 0)) || boundary.contains(board.getField(0, 4)));
		assertFalse(board.isBoundaryPosition(1, 18));
	}

	@Test
	void whatTheTokensAllow() {
		KBBoard board = board();
		// tavern: at the end of three own settlements in a straight line
		occupy(board, ANN, 7, 5, 7, 6, 7, 7, 1, 0, 2, 1, 3, 1);
		occupy(board, BOB, 7, 9);
		// Both ends of each line count: 7,4 and 7,8 for the row, and 0,0 and 4,2 for the slanted
		// line.
		assertTrue(board.isAtEndOfARow(7, 8, ANN, 3) && board.isAtEndOfARow(7, 4, ANN, 3));
		assertTrue(board.isAtEndOfARow(0, 0, ANN, 3) && board.isAtEndOfARow(4, 2, ANN, 3));
		// 7,10 lies beyond Bob's 7,9, and 6,7 touches the row without continuing it, so neither is
		// an end.
		assertFalse(board.isAtEndOfARow(7, 10, ANN, 3) || board.isAtEndOfARow(6, 7, ANN, 3));
		board.unoccupyField(7, 5);
		// Freeing 7,5 leaves only two settlements in that row, which is fewer than the three
		// required.
		assertFalse(board.isAtEndOfARow(7, 8, ANN, 3));
		// paddock: exactly two steps in a straight line
		assertTrue(board.properRelativePositionForPaddockAction(7, 5, 7, 7, 2));
		assertTrue(board.properRelativePositionForPaddockAction(4, 2, 2, 1, 2));
		assertFalse(board.properRelativePositionForPaddockAction(7, 5, 7, 6, 2));
		assertFalse(board.properRelativePositionForPaddockAction(4, 2, 2, 2, 2));
		assertFalse(board.properRelativePositionForPaddockAction(7, 5, 7, 8, 2));
		// A fresh board is used so Ann's settlements cannot block any target.
		assertEquals("6,4 6,8 8,5 8,7", at(board().getAllFreeFieldsInPaddockDistanceToField(6, 6)));
		// each special place hands out its two tokens, one to each player
		KBActionField tower = (KBActionField) board.getField(3, 5);
		// 3,5 is the tower special place from quadrant 0.
		KBActionToken first = tower.getUnusedActionTokenForPlayer(ANN);
		assertEquals(KBTokenType.TOWER, first.getType());
		first.setOwner(ANN);
		// Once Ann owns this place's token, asking again for her gives null.
		assertNull(tower.getUnusedActionTokenForPlayer(ANN));
		KBActionToken second = tower.getUnusedActionTokenForPlayer(BOB);
		assertNotSame(first, second);
		second.setOwner(BOB);
		// After Ann and Bob each own one of its two tokens, a third player gets none.
		assertNull(tower.getUnusedActionTokenForPlayer(KBMirror.player(3)));
	}
}
