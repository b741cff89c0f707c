package gameserver.game.KB.AI;

import gameserver.game.KB.KBIField;
import gameserver.game.KB.messages.KBPlayerContent;
import gameserver.game.KB.messages.KBPlayerMessage;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;

/**
 * The class <code>Move</code> represents a move on the board from a field to
 * another field. The <code>Move</code> further contains a score (by default
 * 0.0) that represents the goodness of the move.
 */
public class Move {
	/** The type of the move */
	final MOVE_TYPE type;
	/** The field you are moving from */
	KBIField from;
	/** The field you are moving to */
	final KBIField to;
	/** The score of the move */
	double score = 0;

	/**
	 * Package-private constructor of the class <code>Move</code>
	 * 
	 * @param to
	 *            The field you are moving to
	 * @param type
	 *            The type of this move
	 */
	Move(MOVE_TYPE type, KBIField to) {
		// Leaves from null; use the three-argument constructor for BARN, HARBOR and PADDOCK, whose
		// messages read from.
		this.type = type;
		this.to = to;
	}

	/**
	 * Package-private constructor of the class <code>Move</code>
	 * 
	 * @param from
	 *            The field from which you are relocating a card
	 * @param to
	 *            The field to which you are relocating a card
	 * @param type
	 *            The type of this move
	 */
	Move(MOVE_TYPE type, KBIField from, KBIField to) {
		// For relocating moves: toMessage reads from for BARN, HARBOR and PADDOCK.
		this.type = type;
		this.from = from;
		this.to = to;
	}

	/**
	 * The getter method of the variable <code>type</code> of the class
	 * <code>Move</code>.
	 * 
	 * @return Returns the type of the move
	 */
	public MOVE_TYPE getType() {
		return type;
	}

	/**
	 * The getter method of the variable <code>from</code> of the class
	 * <code>Move</code>.
	 * 
	 * @return Returns the field from which you are moving or null, if it is not
	 *         existent
	 */
	public KBIField getFromField() {
		return from;
	}

	/**
	 * The getter method of the variable <code>to</code> of the class
	 * <code>Move</code>.
	 * 
	 * @return Returns the field to which you are moving
	 */
	public KBIField getToField() {
		return to;
	}

	@Override
	public String toString() {
		// Single-field moves have no source, so the from part is left out.
		if (from == null) {
			// %f prints the score with six decimals; an occupied-target score prints as -Infinity.
			return String.format("Move (%s, to %s; score: %f)", type, to, score);
		}

		return String.format("Move (%s, from: %s, to %s; score: %f)", type, from, to, score);
	}

	/**
	 * Returns null for a type without a case. Relocation types dereference from, so calling this
	 * on a move built without it throws a NullPointerException.
	 */
	KBPlayerMessage toMessage() {
		KBPlayerMessage outMessage = null;
		switch (type) {
		case BASIC_TURN:
			outMessage = new KBPlayerMessage(KBPlayerContent.PLACE_BASIC_SETTLEMENT, getPositionAttribute(to.getRow(), to.getColumn()));
			break;
		case BARN:
			outMessage = new KBPlayerMessage(KBPlayerContent.BARN, getRelocationAttribute(from.getRow(), from.getColumn(), to.getRow(), to.getColumn()));
			break;
		case FARM:
			outMessage = new KBPlayerMessage(KBPlayerContent.FARM, getPositionAttribute(to.getRow(), to.getColumn()));
			break;
		case HARBOR:
			outMessage = new KBPlayerMessage(KBPlayerContent.HARBOR, getRelocationAttribute(from.getRow(), from.getColumn(), to.getRow(), to.getColumn()));
			break;
		case OASIS:
			outMessage = new KBPlayerMessage(KBPlayerContent.OASIS, getPositionAttribute(to.getRow(), to.getColumn()));
			break;
		case ORACLE:
			outMessage = new KBPlayerMessage(KBPlayerContent.ORACLE, getPositionAttribute(to.getRow(), to.getColumn()));
			break;
		case PADDOCK:
			outMessage = new KBPlayerMessage(KBPlayerContent.PADDOCK, getRelocationAttribute(from.getRow(), from.getColumn(), to.getRow(), to.getColumn()));
			break;
		case TAVERN:
			outMessage = new KBPlayerMessage(KBPlayerContent.TAVERN, getPositionAttribute(to.getRow(), to.getColumn()));
			break;
		case TOWER:
			outMessage = new KBPlayerMessage(KBPlayerContent.TOWER, getPositionAttribute(to.getRow(), to.getColumn()));
			break;
		default:
			break;
		}
		return outMessage;
	}

	/**
	 * This method gives a relocation attribute for some movement description
	 * 
	 * @param row_from
	 * @param column_from
	 * @param row_to
	 * @param column_to
	 * @return Returns the resulting message information
	 */
	private IMessageInformation getRelocationAttribute(int row_from, int column_from, int row_to, int column_to) {
		// Order is source row, source column, target row, target column; the target uses the same
		// ROW and COLUMN keys as a position tuple.
		MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.RELOCATION_TUPLE);
		result.setComponent(0, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW_FROM, row_from));
		result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN_FROM, column_from));
		result.setComponent(2, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW, row_to));
		result.setComponent(3, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN, column_to));
		return result;
	}

	/**
	 * This method generates the attribute tuple for some movement on the board
	 * 
	 * @param row
	 * @param column
	 * @return Returns the resulting message information
	 */
	private IMessageInformation getPositionAttribute(int row, int column) {
		// Row at index 0, column at index 1.
		MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.POSITION_TUPLE);
		result.setComponent(0, new MessageInformationPrimitive<Integer>(KBMessageAttribute.ROW, row));
		result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.COLUMN, column));
		return result;
	}
}
