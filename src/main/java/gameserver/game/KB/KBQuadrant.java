/*
 * Holds one rectangular grid of fields that forms part of a board, together with its uploader, its
 * index among uploaded quadrants and its position on the board. Construction keeps the given array
 * itself and points every field's quadrant reference at the new quadrant, so a field belongs to
 * whichever quadrant last wrapped it. deepCopy copies each field so the copy owns its own. The
 * list methods walk the grid column by column.
 */
package gameserver.game.KB;

import gameserver.spec.client.IClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class KBQuadrant implements KBIFieldArray {

	/**
	 * The user who uploaded this quadrant to the server
	 */
	private IClient uploader;
	/** Index of this quadrant between all quadrants in all uploaded boards */
	private int index = -1;

	private int rows = 0;
	private int columns = 0;
	private int quadrantRow = 0;
	private int quadrantColumn = 0;
	private KBIField[][] fields;

	public KBQuadrant(KBIField[][] fields, IClient uploader) {
		rows = fields.length;
		// The width comes from the first row, so an empty array throws here. A shorter later row
		// makes setFields throw, and a longer one is read only up to this width.
		columns = fields[0].length;
		this.uploader = uploader;
		setFields(fields);
	}
	
	/**
	 * Constructs an anonymous quadrant (i.e. one without an uploader)
	 */
	public KBQuadrant(KBIField[][] fields) {
		rows = fields.length;
		columns = fields[0].length;
		this.uploader = null;
		setFields(fields);
	}

	private void setFields(KBIField[][] fields) {
		rows = fields.length;
		columns = fields[0].length;
		this.fields = fields;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				fields[r][c].setQuadrant(this);
			}
		}
	}

	public IClient getUploader() {
		return uploader;
	}

	public boolean isDefaultQuadrant() {
		return (uploader == null);
	}

	@Override
	public KBIField getField(int row, int column) {
		// There is no bounds check, so indices outside the grid throw
		// ArrayIndexOutOfBoundsException.
		return fields[row][column];
	}

	public void setPositionOfQuadrant(int row, int column) {
		quadrantRow = row;
		quadrantColumn = column;
	}

	public int getRowOfQuadrant() {
		return quadrantRow;
	}

	public int getColumnOfQuadrant() {
		return quadrantColumn;
	}

	@Override
	public int getRows() {
		return rows;
	}

	@Override
	public int getColumns() {
		return columns;
	}

	public Collection<KBIField> getFieldsOccupiedByPlayer(KBPlayer player) {
		Vector<KBIField> result = new Vector<>();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (fields[r][c].isOccupiedByPlayer(player)) {
					result.add(fields[r][c]);
				}
			}
		}
		return result;
	}

	public Collection<KBIField> getFieldsOfType(KBTerrainType type) {
		Vector<KBIField> result = new Vector<>();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (fields[r][c].getTerrainType() == type) {
					result.add(fields[r][c]);
				}
			}
		}
		return result;
	}

	public KBQuadrant deepCopy() {
		KBIField[][] newFields = new KBIField[rows][columns];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				newFields[r][c] = fields[r][c].deepCopy();
			}
		}
		// Going through the constructor rebinds the copied fields to the copy, and it would leave
		// index at -1. The board position is not carried over and starts again at 0, 0.
		KBQuadrant quadrant = new KBQuadrant(newFields, uploader);
		// also copy index
		quadrant.index = index;		
		return quadrant;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public void setUploader(IClient client) {
		this.uploader = client;
	}

	public List<String> getFieldTypeList() {
		List<String> result = new Vector<>();
		// The grid is read column by column, so a 2x3 grid yields (0,0), (1,0), (0,1), (1,1),
		// (0,2), (1,2).
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < rows; r++) {
				result.add(fields[r][c].toString());
			}
		}
		return result;
	}

	/**
	 * Returns the fields of this quadrant as a list, column by column
	 */
	public Iterable<? extends KBIField> getListRepresentation() {
		List<KBIField> result = new ArrayList<>();
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < rows; r++) {
				result.add(fields[r][c]);
			}
		}
		return result;
	}
}
