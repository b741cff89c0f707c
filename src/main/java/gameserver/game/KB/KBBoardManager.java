/*
 * Keeps an in-memory pool of 10 by 10 board quadrants keyed by consecutive integer indices,
 * answers client requests about that pool, and builds four-quadrant boards. The single instance is
 * created in a static field, and its constructor fills the map with five built-in layouts through
 * addQuadrant, which gives each quadrant the next index. Requests arrive through
 * handleRequestMessage, which needs setMessageSender to have been called first. It replies with
 * either the list of all quadrant indices or one quadrant's index followed by its fields in
 * protocol form, and it reports missing or unknown indices as UNKNOWN_ID errors. Static helpers
 * turn a 100-string list into a validated quadrant, and place four quadrants, either chosen or
 * shuffled, into a new board.
 */
package gameserver.game.KB;

import gameserver.game.KB.messages.KBQuadrantRequestContent;
import gameserver.game.KB.messages.KBQuadrantRequestMessage;
import gameserver.game.KB.messages.KBReplyContent;
import gameserver.game.KB.messages.KBReplyMessage;
import gameserver.game.KB.messages.attributes.KBListMessageAttribute;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.spec.client.IClient;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.IRequestMessage;
import gameserver.spec.messages.IRequestMessageHandler;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.content.ErrorMessageContent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * This class is responsible for managing all available {@link KBQuadrant}s. It
 * provides API to add new ones and can create the {@link KBBoard} for a game
 * session.
 * <p>
 * All elements are created on program initialisation, so the
 * {@link KBBoardManager} is a singleton object.
 *
 * @see KBQuadrant
 */
public class KBBoardManager implements IRequestMessageHandler {

	/**
	 * Maximum number of castles in an uploaded {@link KBQuadrant}
	 */
	public static final int				MAX_NUMBER_OF_CASTLES = 3;
	/**
	 * Maximum number of special places (i.e. places that provide action
	 * tokens) in an uploaded {@link KBQuadrant}
	 */
	public static final int				MAX_NUMBER_OF_PLACES = 3;
	/** Number of rows in a quadrant of a board */
	public static final int				DEFAULT_NUMBER_OF_ROWS_PER_QUADRANT = 10;
	/** Number of columns in a quadrant of a board */
	public static final int				DEFAULT_NUMBER_OF_COLUMNS_PER_QUADRANT = 10;

	/** Map that maps indices to the corresponding {@link KBQuadrant}s */
	private final HashMap<Integer, KBQuadrant>	allQuadrants;

	/**
	 * {@link IMessageSender} to respond to messages received by other
	 * objects via
	 * {@link #handleRequestMessage(IRequestMessage, IClient)}
	 */
	private IMessageSender				messageSender = null;

	/** The singleton instance of the {@link KBBoardManager} */
	public static final KBBoardManager	boardManagerSingleton = new KBBoardManager();

	/**
	 * Private constructor of the singleton {@link KBBoardManager}
	 */
	private KBBoardManager() {
		// Initialise map of quadrants
		this.allQuadrants = new HashMap<>();

		// Initialise default quadrants
		this.initiateDefaultQuadrants();

		// Runs after the map has been created and the defaults added, so on startup the logged
		// count is five, one per built-in layout, with indices 0 to 4. The map must exist before
		// initiateDefaultQuadrants runs, because addQuadrant writes into it.
		FSStaticLog.log(6, this, " initialization complete, " + this.getNumberOfQuadrants() + " quadrants are currently known.");
	}

	/**
	 * Provides access to a {@link Collection} of all {@link KBQuadrant}s
	 * currently present in the database of the {@link KBBoardManager}
	 *
	 * @return a {@link Collection} of all known quadrants
	 */
	public Collection<KBQuadrant> getQuadrants() {
		// Returns the map's live values view, not a copy. It reflects quadrants added later by
		// addQuadrant, and removing an element through it removes that entry from the map.
		// Iteration follows HashMap order, not insertion order.
		return this.allQuadrants.values();
	}

	/**
	 * Retrieves the count of known {@link KBQuadrant}s currently present in
	 * the database of the {@link KBBoardManager}
	 *
	 * @return the count of known {@link KBQuadrant}s
	 */
	public int getNumberOfQuadrants() {
		// addQuadrant uses this same size as the index for the next quadrant. While the keys run
		// from 0 to n-1, the count is therefore one more than the highest index, and with only the
		// five defaults it is 5.
		return this.allQuadrants.size();
	}

	/**
	 * Provides access to the {@link KBQuadrant} at the specified
	 * <code>index</code>.
	 * <p>
	 * Requires that this is a valid index as indicated by
	 * {@link #isValidQuadrantID(int)}. Assertions will be triggered if provided
	 * with an invalid <code>index</code>.
	 *
	 * @param index
	 *            the index of the requested {@link KBQuadrant}, must be valid
	 * @return the requested {@link KBQuadrant}
	 */
	public KBQuadrant getQuadrant(int index) {
		// The assert runs only when the JVM has assertions enabled. Without them an unknown index
		// is not rejected here, and HashMap.get returns null for it. handleRequestMessage checks
		// isValidQuadrantID before calling this.
		assert this.allQuadrants.containsKey(index) : "Invalid quadrant-index requested";

		// Returns the stored instance itself, so any change made through it affects the pooled
		// quadrant that later callers and boards are built from.
		return this.allQuadrants.get(index);
	}

	/**
	 * Creates the original quadrants of the game and stores them in the managed
	 * {@link #allQuadrants}.
	 */
	private void initiateDefaultQuadrants() {
		{
			// for Tower
			{
				// Built-in layouts are written straight into [row][column] one row of ten cells at
				// a time, unlike getQuadrantFromList, which fills uploaded lists column by column.
				// Each KBField is given the same row and column as its array slot.
				KBIField[][] fields_tower = new KBIField[DEFAULT_NUMBER_OF_ROWS_PER_QUADRANT][DEFAULT_NUMBER_OF_COLUMNS_PER_QUADRANT];
				fields_tower[0][0] = new KBField(0, 0, KBTerrainType.FORREST);
				fields_tower[0][1] = new KBField(0, 1, KBTerrainType.FORREST);
				fields_tower[0][2] = new KBField(0, 2, KBTerrainType.FORREST);
				fields_tower[0][3] = new KBField(0, 3, KBTerrainType.FORREST);
				fields_tower[0][4] = new KBField(0, 4, KBTerrainType.MOUNTAIN);
				fields_tower[0][5] = new KBField(0, 5, KBTerrainType.MOUNTAIN);
				fields_tower[0][6] = new KBField(0, 6, KBTerrainType.GRAS);
				fields_tower[0][7] = new KBField(0, 7, KBTerrainType.MOUNTAIN);
				fields_tower[0][8] = new KBField(0, 8, KBTerrainType.CANYON);
				fields_tower[0][9] = new KBField(0, 9, KBTerrainType.CANYON);

				fields_tower[1][0] = new KBField(1, 0, KBTerrainType.FORREST);
				fields_tower[1][1] = new KBField(1, 1, KBTerrainType.MOUNTAIN);
				fields_tower[1][2] = new KBField(1, 2, KBTerrainType.FORREST);
				fields_tower[1][3] = new KBField(1, 3, KBTerrainType.FORREST);
				fields_tower[1][4] = new KBField(1, 4, KBTerrainType.FLOWER);
				fields_tower[1][5] = new KBField(1, 5, KBTerrainType.GRAS);
				fields_tower[1][6] = new KBField(1, 6, KBTerrainType.MOUNTAIN);
				fields_tower[1][7] = new KBField(1, 7, KBTerrainType.MOUNTAIN);
				fields_tower[1][8] = new KBField(1, 8, KBTerrainType.MOUNTAIN);
				fields_tower[1][9] = new KBField(1, 9, KBTerrainType.CANYON);

				fields_tower[2][0] = new KBField(2, 0, KBTerrainType.FLOWER);
				fields_tower[2][1] = new KBField(2, 1, KBTerrainType.FLOWER);
				fields_tower[2][2] = new KBField(2, 2, KBTerrainType.FORREST);
				fields_tower[2][3] = new KBField(2, 3, KBTerrainType.FLOWER);
				fields_tower[2][4] = new KBField(2, 4, KBTerrainType.FLOWER);
				fields_tower[2][5] = new KBField(2, 5, KBTerrainType.FLOWER);
				fields_tower[2][6] = new KBField(2, 6, KBTerrainType.GRAS);
				fields_tower[2][7] = new KBField(2, 7, KBTerrainType.GRAS);
				fields_tower[2][8] = new KBField(2, 8, KBTerrainType.WATER);
				fields_tower[2][9] = new KBField(2, 9, KBTerrainType.MOUNTAIN);

				fields_tower[3][0] = new KBField(3, 0, KBTerrainType.DESERT);
				fields_tower[3][1] = new KBField(3, 1, KBTerrainType.FLOWER);
				fields_tower[3][2] = new KBField(3, 2, KBTerrainType.FLOWER);
				fields_tower[3][3] = new KBField(3, 3, KBTerrainType.FLOWER);
				fields_tower[3][4] = new KBField(3, 4, KBTerrainType.WATER);
				// Action fields take a token type instead of a terrain type. This layout has two
				// of them, here and at row 7, column 2, plus one CASTLE terrain cell at row 6,
				// column 7, which keeps it within the three-castle and three-place limits that
				// uploads are checked against.
				fields_tower[3][5] = new KBActionField(3, 5, KBTokenType.TOWER);
				fields_tower[3][6] = new KBField(3, 6, KBTerrainType.GRAS);
				fields_tower[3][7] = new KBField(3, 7, KBTerrainType.WATER);
				fields_tower[3][8] = new KBField(3, 8, KBTerrainType.MOUNTAIN);
				fields_tower[3][9] = new KBField(3, 9, KBTerrainType.MOUNTAIN);

				fields_tower[4][0] = new KBField(4, 0, KBTerrainType.DESERT);
				fields_tower[4][1] = new KBField(4, 1, KBTerrainType.DESERT);
				fields_tower[4][2] = new KBField(4, 2, KBTerrainType.DESERT);
				fields_tower[4][3] = new KBField(4, 3, KBTerrainType.DESERT);
				fields_tower[4][4] = new KBField(4, 4, KBTerrainType.FLOWER);
				fields_tower[4][5] = new KBField(4, 5, KBTerrainType.WATER);
				fields_tower[4][6] = new KBField(4, 6, KBTerrainType.GRAS);
				fields_tower[4][7] = new KBField(4, 7, KBTerrainType.WATER);
				fields_tower[4][8] = new KBField(4, 8, KBTerrainType.CANYON);
				fields_tower[4][9] = new KBField(4, 9, KBTerrainType.CANYON);

				fields_tower[5][0] = new KBField(5, 0, KBTerrainType.DESERT);
				fields_tower[5][1] = new KBField(5, 1, KBTerrainType.CANYON);
				fields_tower[5][2] = new KBField(5, 2, KBTerrainType.DESERT);
				fields_tower[5][3] = new KBField(5, 3, KBTerrainType.DESERT);
				fields_tower[5][4] = new KBField(5, 4, KBTerrainType.DESERT);
				fields_tower[5][5] = new KBField(5, 5, KBTerrainType.WATER);
				fields_tower[5][6] = new KBField(5, 6, KBTerrainType.WATER);
				fields_tower[5][7] = new KBField(5, 7, KBTerrainType.CANYON);
				fields_tower[5][8] = new KBField(5, 8, KBTerrainType.GRAS);
				fields_tower[5][9] = new KBField(5, 9, KBTerrainType.CANYON);

				fields_tower[6][0] = new KBField(6, 0, KBTerrainType.DESERT);
				fields_tower[6][1] = new KBField(6, 1, KBTerrainType.DESERT);
				fields_tower[6][2] = new KBField(6, 2, KBTerrainType.CANYON);
				fields_tower[6][3] = new KBField(6, 3, KBTerrainType.DESERT);
				fields_tower[6][4] = new KBField(6, 4, KBTerrainType.DESERT);
				fields_tower[6][5] = new KBField(6, 5, KBTerrainType.WATER);
				fields_tower[6][6] = new KBField(6, 6, KBTerrainType.FLOWER);
				fields_tower[6][7] = new KBField(6, 7, KBTerrainType.CASTLE);
				fields_tower[6][8] = new KBField(6, 8, KBTerrainType.GRAS);
				fields_tower[6][9] = new KBField(6, 9, KBTerrainType.CANYON);

				fields_tower[7][0] = new KBField(7, 0, KBTerrainType.CANYON);
				fields_tower[7][1] = new KBField(7, 1, KBTerrainType.CANYON);
				fields_tower[7][2] = new KBActionField(7, 2, KBTokenType.TOWER);
				fields_tower[7][3] = new KBField(7, 3, KBTerrainType.DESERT);
				fields_tower[7][4] = new KBField(7, 4, KBTerrainType.WATER);
				fields_tower[7][5] = new KBField(7, 5, KBTerrainType.FLOWER);
				fields_tower[7][6] = new KBField(7, 6, KBTerrainType.FLOWER);
				fields_tower[7][7] = new KBField(7, 7, KBTerrainType.FLOWER);
				fields_tower[7][8] = new KBField(7, 8, KBTerrainType.GRAS);
				fields_tower[7][9] = new KBField(7, 9, KBTerrainType.GRAS);

				fields_tower[8][0] = new KBField(8, 0, KBTerrainType.DESERT);
				fields_tower[8][1] = new KBField(8, 1, KBTerrainType.CANYON);
				fields_tower[8][2] = new KBField(8, 2, KBTerrainType.WATER);
				fields_tower[8][3] = new KBField(8, 3, KBTerrainType.WATER);
				fields_tower[8][4] = new KBField(8, 4, KBTerrainType.WATER);
				fields_tower[8][5] = new KBField(8, 5, KBTerrainType.FORREST);
				fields_tower[8][6] = new KBField(8, 6, KBTerrainType.FORREST);
				fields_tower[8][7] = new KBField(8, 7, KBTerrainType.FLOWER);
				fields_tower[8][8] = new KBField(8, 8, KBTerrainType.GRAS);
				fields_tower[8][9] = new KBField(8, 9, KBTerrainType.GRAS);

				fields_tower[9][0] = new KBField(9, 0, KBTerrainType.DESERT);
				fields_tower[9][1] = new KBField(9, 1, KBTerrainType.CANYON);
				fields_tower[9][2] = new KBField(9, 2, KBTerrainType.CANYON);
				fields_tower[9][3] = new KBField(9, 3, KBTerrainType.WATER);
				fields_tower[9][4] = new KBField(9, 4, KBTerrainType.FORREST);
				fields_tower[9][5] = new KBField(9, 5, KBTerrainType.FORREST);
				fields_tower[9][6] = new KBField(9, 6, KBTerrainType.FORREST);
				fields_tower[9][7] = new KBField(9, 7, KBTerrainType.GRAS);
				fields_tower[9][8] = new KBField(9, 8, KBTerrainType.GRAS);
				fields_tower[9][9] = new KBField(9, 9, KBTerrainType.GRAS);
				// This is the first addQuadrant call, so this layout receives index 0. The order
				// of the five blocks fixes the indices 0 to 4, and these are the values sent to
				// clients as QUADRANT_ID.
				this.addQuadrant(new KBQuadrant(fields_tower));
			}
			// for Oasis
			{
				// The second layout gets its own fresh array and new field objects, so no cell
				// object is shared with the previous layout.
				KBIField[][] fields_oasis = new KBIField[DEFAULT_NUMBER_OF_ROWS_PER_QUADRANT][DEFAULT_NUMBER_OF_COLUMNS_PER_QUADRANT];
				fields_oasis[0][0] = new KBField(0, 0, KBTerrainType.DESERT);
				fields_oasis[0][1] = new KBField(0, 1, KBTerrainType.DESERT);
				fields_oasis[0][2] = new KBField(0, 2, KBTerrainType.CANYON);
				fields_oasis[0][3] = new KBField(0, 3, KBTerrainType.WATER);
				fields_oasis[0][4] = new KBField(0, 4, KBTerrainType.WATER);
				fields_oasis[0][5] = new KBField(0, 5, KBTerrainType.FORREST);
				fields_oasis[0][6] = new KBField(0, 6, KBTerrainType.FORREST);
				fields_oasis[0][7] = new KBField(0, 7, KBTerrainType.GRAS);
				fields_oasis[0][8] = new KBField(0, 8, KBTerrainType.GRAS);
				fields_oasis[0][9] = new KBField(0, 9, KBTerrainType.GRAS);

				fields_oasis[1][0] = new KBField(1, 0, KBTerrainType.DESERT);
				fields_oasis[1][1] = new KBField(1, 1, KBTerrainType.CANYON);
				fields_oasis[1][2] = new KBField(1, 2, KBTerrainType.WATER);
				fields_oasis[1][3] = new KBField(1, 3, KBTerrainType.FLOWER);
				fields_oasis[1][4] = new KBField(1, 4, KBTerrainType.FLOWER);
				fields_oasis[1][5] = new KBField(1, 5, KBTerrainType.FORREST);
				fields_oasis[1][6] = new KBField(1, 6, KBTerrainType.FORREST);
				fields_oasis[1][7] = new KBField(1, 7, KBTerrainType.FORREST);
				fields_oasis[1][8] = new KBField(1, 8, KBTerrainType.GRAS);
				fields_oasis[1][9] = new KBField(1, 9, KBTerrainType.GRAS);

				fields_oasis[2][0] = new KBField(2, 0, KBTerrainType.DESERT);
				fields_oasis[2][1] = new KBField(2, 1, KBTerrainType.DESERT);
				fields_oasis[2][2] = new KBField(2, 2, KBTerrainType.WATER);
				fields_oasis[2][3] = new KBField(2, 3, KBTerrainType.FLOWER);
				fields_oasis[2][4] = new KBField(2, 4, KBTerrainType.FLOWER);
				fields_oasis[2][5] = new KBField(2, 5, KBTerrainType.FORREST);
				fields_oasis[2][6] = new KBField(2, 6, KBTerrainType.FORREST);
				// This is one of two OASIS action fields in this layout; the other is at row 7,
				// column 5. The only castle is at row 7, column 1.
				fields_oasis[2][7] = new KBActionField(2, 7, KBTokenType.OASIS);
				fields_oasis[2][8] = new KBField(2, 8, KBTerrainType.FLOWER);
				fields_oasis[2][9] = new KBField(2, 9, KBTerrainType.GRAS);

				fields_oasis[3][0] = new KBField(3, 0, KBTerrainType.WATER);
				fields_oasis[3][1] = new KBField(3, 1, KBTerrainType.WATER);
				fields_oasis[3][2] = new KBField(3, 2, KBTerrainType.WATER);
				fields_oasis[3][3] = new KBField(3, 3, KBTerrainType.FLOWER);
				fields_oasis[3][4] = new KBField(3, 4, KBTerrainType.GRAS);
				fields_oasis[3][5] = new KBField(3, 5, KBTerrainType.FORREST);
				fields_oasis[3][6] = new KBField(3, 6, KBTerrainType.FLOWER);
				fields_oasis[3][7] = new KBField(3, 7, KBTerrainType.FLOWER);
				fields_oasis[3][8] = new KBField(3, 8, KBTerrainType.FLOWER);
				fields_oasis[3][9] = new KBField(3, 9, KBTerrainType.FLOWER);

				fields_oasis[4][0] = new KBField(4, 0, KBTerrainType.WATER);
				fields_oasis[4][1] = new KBField(4, 1, KBTerrainType.WATER);
				fields_oasis[4][2] = new KBField(4, 2, KBTerrainType.WATER);
				fields_oasis[4][3] = new KBField(4, 3, KBTerrainType.WATER);
				fields_oasis[4][4] = new KBField(4, 4, KBTerrainType.GRAS);
				fields_oasis[4][5] = new KBField(4, 5, KBTerrainType.GRAS);
				fields_oasis[4][6] = new KBField(4, 6, KBTerrainType.GRAS);
				fields_oasis[4][7] = new KBField(4, 7, KBTerrainType.GRAS);
				fields_oasis[4][8] = new KBField(4, 8, KBTerrainType.FLOWER);
				fields_oasis[4][9] = new KBField(4, 9, KBTerrainType.FLOWER);

				fields_oasis[5][0] = new KBField(5, 0, KBTerrainType.WATER);
				fields_oasis[5][1] = new KBField(5, 1, KBTerrainType.FORREST);
				fields_oasis[5][2] = new KBField(5, 2, KBTerrainType.FORREST);
				fields_oasis[5][3] = new KBField(5, 3, KBTerrainType.WATER);
				fields_oasis[5][4] = new KBField(5, 4, KBTerrainType.GRAS);
				fields_oasis[5][5] = new KBField(5, 5, KBTerrainType.GRAS);
				fields_oasis[5][6] = new KBField(5, 6, KBTerrainType.CANYON);
				fields_oasis[5][7] = new KBField(5, 7, KBTerrainType.CANYON);
				fields_oasis[5][8] = new KBField(5, 8, KBTerrainType.DESERT);
				fields_oasis[5][9] = new KBField(5, 9, KBTerrainType.CANYON);

				fields_oasis[6][0] = new KBField(6, 0, KBTerrainType.WATER);
				fields_oasis[6][1] = new KBField(6, 1, KBTerrainType.FORREST);
				fields_oasis[6][2] = new KBField(6, 2, KBTerrainType.CANYON);
				fields_oasis[6][3] = new KBField(6, 3, KBTerrainType.FORREST);
				fields_oasis[6][4] = new KBField(6, 4, KBTerrainType.WATER);
				fields_oasis[6][5] = new KBField(6, 5, KBTerrainType.GRAS);
				fields_oasis[6][6] = new KBField(6, 6, KBTerrainType.CANYON);
				fields_oasis[6][7] = new KBField(6, 7, KBTerrainType.CANYON);
				fields_oasis[6][8] = new KBField(6, 8, KBTerrainType.DESERT);
				fields_oasis[6][9] = new KBField(6, 9, KBTerrainType.CANYON);

				fields_oasis[7][0] = new KBField(7, 0, KBTerrainType.WATER);
				fields_oasis[7][1] = new KBField(7, 1, KBTerrainType.CASTLE);
				fields_oasis[7][2] = new KBField(7, 2, KBTerrainType.CANYON);
				fields_oasis[7][3] = new KBField(7, 3, KBTerrainType.FLOWER);
				fields_oasis[7][4] = new KBField(7, 4, KBTerrainType.WATER);
				fields_oasis[7][5] = new KBActionField(7, 5, KBTokenType.OASIS);
				fields_oasis[7][6] = new KBField(7, 6, KBTerrainType.DESERT);
				fields_oasis[7][7] = new KBField(7, 7, KBTerrainType.DESERT);
				fields_oasis[7][8] = new KBField(7, 8, KBTerrainType.CANYON);
				fields_oasis[7][9] = new KBField(7, 9, KBTerrainType.WATER);

				fields_oasis[8][0] = new KBField(8, 0, KBTerrainType.WATER);
				fields_oasis[8][1] = new KBField(8, 1, KBTerrainType.WATER);
				fields_oasis[8][2] = new KBField(8, 2, KBTerrainType.CANYON);
				fields_oasis[8][3] = new KBField(8, 3, KBTerrainType.FLOWER);
				fields_oasis[8][4] = new KBField(8, 4, KBTerrainType.WATER);
				fields_oasis[8][5] = new KBField(8, 5, KBTerrainType.WATER);
				fields_oasis[8][6] = new KBField(8, 6, KBTerrainType.WATER);
				fields_oasis[8][7] = new KBField(8, 7, KBTerrainType.DESERT);
				fields_oasis[8][8] = new KBField(8, 8, KBTerrainType.DESERT);
				fields_oasis[8][9] = new KBField(8, 9, KBTerrainType.WATER);

				fields_oasis[9][0] = new KBField(9, 0, KBTerrainType.WATER);
				fields_oasis[9][1] = new KBField(9, 1, KBTerrainType.WATER);
				fields_oasis[9][2] = new KBField(9, 2, KBTerrainType.WATER);
				fields_oasis[9][3] = new KBField(9, 3, KBTerrainType.WATER);
				fields_oasis[9][4] = new KBField(9, 4, KBTerrainType.WATER);
				fields_oasis[9][5] = new KBField(9, 5, KBTerrainType.WATER);
				fields_oasis[9][6] = new KBField(9, 6, KBTerrainType.WATER);
				fields_oasis[9][7] = new KBField(9, 7, KBTerrainType.WATER);
				fields_oasis[9][8] = new KBField(9, 8, KBTerrainType.WATER);
				fields_oasis[9][9] = new KBField(9, 9, KBTerrainType.WATER);
				// Stored under index 1, right after the first layout.
				this.addQuadrant(new KBQuadrant(fields_oasis));
			}
			// for Tavern
			{
				// The third layout, index 2. Its castle sits at row 3, column 3, and its two
				// TAVERN action fields share row 6, at columns 2 and 7.
				KBIField[][] fields_tavern = new KBIField[DEFAULT_NUMBER_OF_ROWS_PER_QUADRANT][DEFAULT_NUMBER_OF_COLUMNS_PER_QUADRANT];
				fields_tavern[0][0] = new KBField(0, 0, KBTerrainType.FLOWER);
				fields_tavern[0][1] = new KBField(0, 1, KBTerrainType.DESERT);
				fields_tavern[0][2] = new KBField(0, 2, KBTerrainType.DESERT);
				fields_tavern[0][3] = new KBField(0, 3, KBTerrainType.MOUNTAIN);
				fields_tavern[0][4] = new KBField(0, 4, KBTerrainType.MOUNTAIN);
				fields_tavern[0][5] = new KBField(0, 5, KBTerrainType.DESERT);
				fields_tavern[0][6] = new KBField(0, 6, KBTerrainType.DESERT);
				fields_tavern[0][7] = new KBField(0, 7, KBTerrainType.CANYON);
				fields_tavern[0][8] = new KBField(0, 8, KBTerrainType.CANYON);
				fields_tavern[0][9] = new KBField(0, 9, KBTerrainType.CANYON);

				fields_tavern[1][0] = new KBField(1, 0, KBTerrainType.FLOWER);
				fields_tavern[1][1] = new KBField(1, 1, KBTerrainType.FLOWER);
				fields_tavern[1][2] = new KBField(1, 2, KBTerrainType.DESERT);
				fields_tavern[1][3] = new KBField(1, 3, KBTerrainType.DESERT);
				fields_tavern[1][4] = new KBField(1, 4, KBTerrainType.DESERT);
				fields_tavern[1][5] = new KBField(1, 5, KBTerrainType.MOUNTAIN);
				fields_tavern[1][6] = new KBField(1, 6, KBTerrainType.MOUNTAIN);
				fields_tavern[1][7] = new KBField(1, 7, KBTerrainType.CANYON);
				fields_tavern[1][8] = new KBField(1, 8, KBTerrainType.CANYON);
				fields_tavern[1][9] = new KBField(1, 9, KBTerrainType.CANYON);

				fields_tavern[2][0] = new KBField(2, 0, KBTerrainType.FLOWER);
				fields_tavern[2][1] = new KBField(2, 1, KBTerrainType.FLOWER);
				fields_tavern[2][2] = new KBField(2, 2, KBTerrainType.FLOWER);
				fields_tavern[2][3] = new KBField(2, 3, KBTerrainType.FLOWER);
				fields_tavern[2][4] = new KBField(2, 4, KBTerrainType.FLOWER);
				fields_tavern[2][5] = new KBField(2, 5, KBTerrainType.FLOWER);
				fields_tavern[2][6] = new KBField(2, 6, KBTerrainType.FLOWER);
				fields_tavern[2][7] = new KBField(2, 7, KBTerrainType.MOUNTAIN);
				fields_tavern[2][8] = new KBField(2, 8, KBTerrainType.MOUNTAIN);
				fields_tavern[2][9] = new KBField(2, 9, KBTerrainType.MOUNTAIN);

				fields_tavern[3][0] = new KBField(3, 0, KBTerrainType.WATER);
				fields_tavern[3][1] = new KBField(3, 1, KBTerrainType.WATER);
				fields_tavern[3][2] = new KBField(3, 2, KBTerrainType.FLOWER);
				fields_tavern[3][3] = new KBField(3, 3, KBTerrainType.CASTLE);
				fields_tavern[3][4] = new KBField(3, 4, KBTerrainType.GRAS);
				fields_tavern[3][5] = new KBField(3, 5, KBTerrainType.GRAS);
				fields_tavern[3][6] = new KBField(3, 6, KBTerrainType.FORREST);
				fields_tavern[3][7] = new KBField(3, 7, KBTerrainType.FORREST);
				fields_tavern[3][8] = new KBField(3, 8, KBTerrainType.MOUNTAIN);
				fields_tavern[3][9] = new KBField(3, 9, KBTerrainType.MOUNTAIN);

				fields_tavern[4][0] = new KBField(4, 0, KBTerrainType.FLOWER);
				fields_tavern[4][1] = new KBField(4, 1, KBTerrainType.FLOWER);
				fields_tavern[4][2] = new KBField(4, 2, KBTerrainType.WATER);
				fields_tavern[4][3] = new KBField(4, 3, KBTerrainType.WATER);
				fields_tavern[4][4] = new KBField(4, 4, KBTerrainType.GRAS);
				fields_tavern[4][5] = new KBField(4, 5, KBTerrainType.GRAS);
				fields_tavern[4][6] = new KBField(4, 6, KBTerrainType.GRAS);
				fields_tavern[4][7] = new KBField(4, 7, KBTerrainType.FORREST);
				fields_tavern[4][8] = new KBField(4, 8, KBTerrainType.FORREST);
				fields_tavern[4][9] = new KBField(4, 9, KBTerrainType.CANYON);

				fields_tavern[5][0] = new KBField(5, 0, KBTerrainType.FLOWER);
				fields_tavern[5][1] = new KBField(5, 1, KBTerrainType.CANYON);
				fields_tavern[5][2] = new KBField(5, 2, KBTerrainType.CANYON);
				fields_tavern[5][3] = new KBField(5, 3, KBTerrainType.WATER);
				fields_tavern[5][4] = new KBField(5, 4, KBTerrainType.GRAS);
				fields_tavern[5][5] = new KBField(5, 5, KBTerrainType.FORREST);
				fields_tavern[5][6] = new KBField(5, 6, KBTerrainType.FORREST);
				fields_tavern[5][7] = new KBField(5, 7, KBTerrainType.CANYON);
				fields_tavern[5][8] = new KBField(5, 8, KBTerrainType.CANYON);
				fields_tavern[5][9] = new KBField(5, 9, KBTerrainType.CANYON);

				fields_tavern[6][0] = new KBField(6, 0, KBTerrainType.DESERT);
				fields_tavern[6][1] = new KBField(6, 1, KBTerrainType.FLOWER);
				fields_tavern[6][2] = new KBActionField(6, 2, KBTokenType.TAVERN);
				fields_tavern[6][3] = new KBField(6, 3, KBTerrainType.CANYON);
				fields_tavern[6][4] = new KBField(6, 4, KBTerrainType.WATER);
				fields_tavern[6][5] = new KBField(6, 5, KBTerrainType.FORREST);
				fields_tavern[6][6] = new KBField(6, 6, KBTerrainType.FORREST);
				fields_tavern[6][7] = new KBActionField(6, 7, KBTokenType.TAVERN);
				fields_tavern[6][8] = new KBField(6, 8, KBTerrainType.CANYON);
				fields_tavern[6][9] = new KBField(6, 9, KBTerrainType.GRAS);

				fields_tavern[7][0] = new KBField(7, 0, KBTerrainType.DESERT);
				fields_tavern[7][1] = new KBField(7, 1, KBTerrainType.DESERT);
				fields_tavern[7][2] = new KBField(7, 2, KBTerrainType.CANYON);
				fields_tavern[7][3] = new KBField(7, 3, KBTerrainType.WATER);
				fields_tavern[7][4] = new KBField(7, 4, KBTerrainType.FORREST);
				fields_tavern[7][5] = new KBField(7, 5, KBTerrainType.FORREST);
				fields_tavern[7][6] = new KBField(7, 6, KBTerrainType.GRAS);
				fields_tavern[7][7] = new KBField(7, 7, KBTerrainType.GRAS);
				fields_tavern[7][8] = new KBField(7, 8, KBTerrainType.GRAS);
				fields_tavern[7][9] = new KBField(7, 9, KBTerrainType.GRAS);

				fields_tavern[8][0] = new KBField(8, 0, KBTerrainType.DESERT);
				fields_tavern[8][1] = new KBField(8, 1, KBTerrainType.DESERT);
				fields_tavern[8][2] = new KBField(8, 2, KBTerrainType.DESERT);
				fields_tavern[8][3] = new KBField(8, 3, KBTerrainType.WATER);
				fields_tavern[8][4] = new KBField(8, 4, KBTerrainType.FORREST);
				fields_tavern[8][5] = new KBField(8, 5, KBTerrainType.FORREST);
				fields_tavern[8][6] = new KBField(8, 6, KBTerrainType.FORREST);
				fields_tavern[8][7] = new KBField(8, 7, KBTerrainType.GRAS);
				fields_tavern[8][8] = new KBField(8, 8, KBTerrainType.GRAS);
				fields_tavern[8][9] = new KBField(8, 9, KBTerrainType.GRAS);

				fields_tavern[9][0] = new KBField(9, 0, KBTerrainType.DESERT);
				fields_tavern[9][1] = new KBField(9, 1, KBTerrainType.DESERT);
				fields_tavern[9][2] = new KBField(9, 2, KBTerrainType.WATER);
				fields_tavern[9][3] = new KBField(9, 3, KBTerrainType.WATER);
				fields_tavern[9][4] = new KBField(9, 4, KBTerrainType.FORREST);
				fields_tavern[9][5] = new KBField(9, 5, KBTerrainType.FORREST);
				fields_tavern[9][6] = new KBField(9, 6, KBTerrainType.FORREST);
				fields_tavern[9][7] = new KBField(9, 7, KBTerrainType.GRAS);
				fields_tavern[9][8] = new KBField(9, 8, KBTerrainType.GRAS);
				fields_tavern[9][9] = new KBField(9, 9, KBTerrainType.GRAS);
				this.addQuadrant(new KBQuadrant(fields_tavern));
			}

			// for Paddock
			{
				// The fourth layout, index 3. It has PADDOCK action fields at row 2, column 8 and
				// at row 6, column 1, and one castle at row 7, column 5.
				KBIField[][] fields_paddock = new KBIField[DEFAULT_NUMBER_OF_ROWS_PER_QUADRANT][DEFAULT_NUMBER_OF_COLUMNS_PER_QUADRANT];
				fields_paddock[0][0] = new KBField(0, 0, KBTerrainType.CANYON);
				fields_paddock[0][1] = new KBField(0, 1, KBTerrainType.CANYON);
				fields_paddock[0][2] = new KBField(0, 2, KBTerrainType.CANYON);
				fields_paddock[0][3] = new KBField(0, 3, KBTerrainType.DESERT);
				fields_paddock[0][4] = new KBField(0, 4, KBTerrainType.DESERT);
				fields_paddock[0][5] = new KBField(0, 5, KBTerrainType.WATER);
				fields_paddock[0][6] = new KBField(0, 6, KBTerrainType.DESERT);
				fields_paddock[0][7] = new KBField(0, 7, KBTerrainType.DESERT);
				fields_paddock[0][8] = new KBField(0, 8, KBTerrainType.DESERT);
				fields_paddock[0][9] = new KBField(0, 9, KBTerrainType.DESERT);

				fields_paddock[1][0] = new KBField(1, 0, KBTerrainType.MOUNTAIN);
				fields_paddock[1][1] = new KBField(1, 1, KBTerrainType.MOUNTAIN);
				fields_paddock[1][2] = new KBField(1, 2, KBTerrainType.CANYON);
				fields_paddock[1][3] = new KBField(1, 3, KBTerrainType.DESERT);
				fields_paddock[1][4] = new KBField(1, 4, KBTerrainType.DESERT);
				fields_paddock[1][5] = new KBField(1, 5, KBTerrainType.WATER);
				fields_paddock[1][6] = new KBField(1, 6, KBTerrainType.DESERT);
				fields_paddock[1][7] = new KBField(1, 7, KBTerrainType.DESERT);
				fields_paddock[1][8] = new KBField(1, 8, KBTerrainType.DESERT);
				fields_paddock[1][9] = new KBField(1, 9, KBTerrainType.DESERT);

				fields_paddock[2][0] = new KBField(2, 0, KBTerrainType.MOUNTAIN);
				fields_paddock[2][1] = new KBField(2, 1, KBTerrainType.MOUNTAIN);
				fields_paddock[2][2] = new KBField(2, 2, KBTerrainType.CANYON);
				fields_paddock[2][3] = new KBField(2, 3, KBTerrainType.MOUNTAIN);
				fields_paddock[2][4] = new KBField(2, 4, KBTerrainType.MOUNTAIN);
				fields_paddock[2][5] = new KBField(2, 5, KBTerrainType.WATER);
				fields_paddock[2][6] = new KBField(2, 6, KBTerrainType.DESERT);
				fields_paddock[2][7] = new KBField(2, 7, KBTerrainType.DESERT);
				fields_paddock[2][8] = new KBActionField(2, 8, KBTokenType.PADDOCK);
				fields_paddock[2][9] = new KBField(2, 9, KBTerrainType.FLOWER);

				fields_paddock[3][0] = new KBField(3, 0, KBTerrainType.MOUNTAIN);
				fields_paddock[3][1] = new KBField(3, 1, KBTerrainType.CANYON);
				fields_paddock[3][2] = new KBField(3, 2, KBTerrainType.MOUNTAIN);
				fields_paddock[3][3] = new KBField(3, 3, KBTerrainType.MOUNTAIN);
				fields_paddock[3][4] = new KBField(3, 4, KBTerrainType.WATER);
				fields_paddock[3][5] = new KBField(3, 5, KBTerrainType.MOUNTAIN);
				fields_paddock[3][6] = new KBField(3, 6, KBTerrainType.DESERT);
				fields_paddock[3][7] = new KBField(3, 7, KBTerrainType.FLOWER);
				fields_paddock[3][8] = new KBField(3, 8, KBTerrainType.FLOWER);
				fields_paddock[3][9] = new KBField(3, 9, KBTerrainType.FLOWER);

				fields_paddock[4][0] = new KBField(4, 0, KBTerrainType.CANYON);
				fields_paddock[4][1] = new KBField(4, 1, KBTerrainType.CANYON);
				fields_paddock[4][2] = new KBField(4, 2, KBTerrainType.FORREST);
				fields_paddock[4][3] = new KBField(4, 3, KBTerrainType.FORREST);
				fields_paddock[4][4] = new KBField(4, 4, KBTerrainType.WATER);
				fields_paddock[4][5] = new KBField(4, 5, KBTerrainType.MOUNTAIN);
				fields_paddock[4][6] = new KBField(4, 6, KBTerrainType.MOUNTAIN);
				fields_paddock[4][7] = new KBField(4, 7, KBTerrainType.CANYON);
				fields_paddock[4][8] = new KBField(4, 8, KBTerrainType.FLOWER);
				fields_paddock[4][9] = new KBField(4, 9, KBTerrainType.FLOWER);

				fields_paddock[5][0] = new KBField(5, 0, KBTerrainType.CANYON);
				fields_paddock[5][1] = new KBField(5, 1, KBTerrainType.FORREST);
				fields_paddock[5][2] = new KBField(5, 2, KBTerrainType.FORREST);
				fields_paddock[5][3] = new KBField(5, 3, KBTerrainType.WATER);
				fields_paddock[5][4] = new KBField(5, 4, KBTerrainType.CANYON);
				fields_paddock[5][5] = new KBField(5, 5, KBTerrainType.CANYON);
				fields_paddock[5][6] = new KBField(5, 6, KBTerrainType.CANYON);
				fields_paddock[5][7] = new KBField(5, 7, KBTerrainType.MOUNTAIN);
				fields_paddock[5][8] = new KBField(5, 8, KBTerrainType.FLOWER);
				fields_paddock[5][9] = new KBField(5, 9, KBTerrainType.FLOWER);

				fields_paddock[6][0] = new KBField(6, 0, KBTerrainType.CANYON);
				fields_paddock[6][1] = new KBActionField(6, 1, KBTokenType.PADDOCK);
				fields_paddock[6][2] = new KBField(6, 2, KBTerrainType.FORREST);
				fields_paddock[6][3] = new KBField(6, 3, KBTerrainType.FORREST);
				fields_paddock[6][4] = new KBField(6, 4, KBTerrainType.WATER);
				fields_paddock[6][5] = new KBField(6, 5, KBTerrainType.FLOWER);
				fields_paddock[6][6] = new KBField(6, 6, KBTerrainType.FLOWER);
				fields_paddock[6][7] = new KBField(6, 7, KBTerrainType.FLOWER);
				fields_paddock[6][8] = new KBField(6, 8, KBTerrainType.FLOWER);
				fields_paddock[6][9] = new KBField(6, 9, KBTerrainType.FLOWER);

				fields_paddock[7][0] = new KBField(7, 0, KBTerrainType.GRAS);
				fields_paddock[7][1] = new KBField(7, 1, KBTerrainType.GRAS);
				fields_paddock[7][2] = new KBField(7, 2, KBTerrainType.FORREST);
				fields_paddock[7][3] = new KBField(7, 3, KBTerrainType.WATER);
				fields_paddock[7][4] = new KBField(7, 4, KBTerrainType.GRAS);
				fields_paddock[7][5] = new KBField(7, 5, KBTerrainType.CASTLE);
				fields_paddock[7][6] = new KBField(7, 6, KBTerrainType.GRAS);
				fields_paddock[7][7] = new KBField(7, 7, KBTerrainType.FLOWER);
				fields_paddock[7][8] = new KBField(7, 8, KBTerrainType.GRAS);
				fields_paddock[7][9] = new KBField(7, 9, KBTerrainType.FORREST);

				fields_paddock[8][0] = new KBField(8, 0, KBTerrainType.GRAS);
				fields_paddock[8][1] = new KBField(8, 1, KBTerrainType.GRAS);
				fields_paddock[8][2] = new KBField(8, 2, KBTerrainType.FORREST);
				fields_paddock[8][3] = new KBField(8, 3, KBTerrainType.FORREST);
				fields_paddock[8][4] = new KBField(8, 4, KBTerrainType.WATER);
				fields_paddock[8][5] = new KBField(8, 5, KBTerrainType.GRAS);
				fields_paddock[8][6] = new KBField(8, 6, KBTerrainType.GRAS);
				fields_paddock[8][7] = new KBField(8, 7, KBTerrainType.GRAS);
				fields_paddock[8][8] = new KBField(8, 8, KBTerrainType.GRAS);
				fields_paddock[8][9] = new KBField(8, 9, KBTerrainType.FORREST);

				fields_paddock[9][0] = new KBField(9, 0, KBTerrainType.GRAS);
				fields_paddock[9][1] = new KBField(9, 1, KBTerrainType.GRAS);
				fields_paddock[9][2] = new KBField(9, 2, KBTerrainType.FORREST);
				fields_paddock[9][3] = new KBField(9, 3, KBTerrainType.FORREST);
				fields_paddock[9][4] = new KBField(9, 4, KBTerrainType.WATER);
				fields_paddock[9][5] = new KBField(9, 5, KBTerrainType.GRAS);
				fields_paddock[9][6] = new KBField(9, 6, KBTerrainType.GRAS);
				fields_paddock[9][7] = new KBField(9, 7, KBTerrainType.GRAS);
				fields_paddock[9][8] = new KBField(9, 8, KBTerrainType.FORREST);
				fields_paddock[9][9] = new KBField(9, 9, KBTerrainType.FORREST);
				this.addQuadrant(new KBQuadrant(fields_paddock));
			}

			// for Oracle
			{
				// The fifth layout, index 4. It is the only default with two castles, at row 1,
				// column 3 and row 7, column 2, and it has a single ORACLE action field at row 3,
				// column 7. Two castles would still pass the upload limit of three.
				KBIField[][] fields_oracle = new KBIField[DEFAULT_NUMBER_OF_ROWS_PER_QUADRANT][DEFAULT_NUMBER_OF_COLUMNS_PER_QUADRANT];
				fields_oracle[0][0] = new KBField(0, 0, KBTerrainType.GRAS);
				fields_oracle[0][1] = new KBField(0, 1, KBTerrainType.GRAS);
				fields_oracle[0][2] = new KBField(0, 2, KBTerrainType.GRAS);
				fields_oracle[0][3] = new KBField(0, 3, KBTerrainType.FORREST);
				fields_oracle[0][4] = new KBField(0, 4, KBTerrainType.FORREST);
				fields_oracle[0][5] = new KBField(0, 5, KBTerrainType.WATER);
				fields_oracle[0][6] = new KBField(0, 6, KBTerrainType.GRAS);
				fields_oracle[0][7] = new KBField(0, 7, KBTerrainType.FORREST);
				fields_oracle[0][8] = new KBField(0, 8, KBTerrainType.FORREST);
				fields_oracle[0][9] = new KBField(0, 9, KBTerrainType.FORREST);

				fields_oracle[1][0] = new KBField(1, 0, KBTerrainType.GRAS);
				fields_oracle[1][1] = new KBField(1, 1, KBTerrainType.GRAS);
				fields_oracle[1][2] = new KBField(1, 2, KBTerrainType.GRAS);
				fields_oracle[1][3] = new KBField(1, 3, KBTerrainType.CASTLE);
				fields_oracle[1][4] = new KBField(1, 4, KBTerrainType.FORREST);
				fields_oracle[1][5] = new KBField(1, 5, KBTerrainType.WATER);
				fields_oracle[1][6] = new KBField(1, 6, KBTerrainType.GRAS);
				fields_oracle[1][7] = new KBField(1, 7, KBTerrainType.FORREST);
				fields_oracle[1][8] = new KBField(1, 8, KBTerrainType.FORREST);
				fields_oracle[1][9] = new KBField(1, 9, KBTerrainType.FORREST);

				fields_oracle[2][0] = new KBField(2, 0, KBTerrainType.GRAS);
				fields_oracle[2][1] = new KBField(2, 1, KBTerrainType.FLOWER);
				fields_oracle[2][2] = new KBField(2, 2, KBTerrainType.FLOWER);
				fields_oracle[2][3] = new KBField(2, 3, KBTerrainType.GRAS);
				fields_oracle[2][4] = new KBField(2, 4, KBTerrainType.FORREST);
				fields_oracle[2][5] = new KBField(2, 5, KBTerrainType.FORREST);
				fields_oracle[2][6] = new KBField(2, 6, KBTerrainType.WATER);
				fields_oracle[2][7] = new KBField(2, 7, KBTerrainType.GRAS);
				fields_oracle[2][8] = new KBField(2, 8, KBTerrainType.GRAS);
				fields_oracle[2][9] = new KBField(2, 9, KBTerrainType.FORREST);

				fields_oracle[3][0] = new KBField(3, 0, KBTerrainType.FLOWER);
				fields_oracle[3][1] = new KBField(3, 1, KBTerrainType.FLOWER);
				fields_oracle[3][2] = new KBField(3, 2, KBTerrainType.CANYON);
				fields_oracle[3][3] = new KBField(3, 3, KBTerrainType.GRAS);
				fields_oracle[3][4] = new KBField(3, 4, KBTerrainType.FORREST);
				fields_oracle[3][5] = new KBField(3, 5, KBTerrainType.WATER);
				fields_oracle[3][6] = new KBField(3, 6, KBTerrainType.FLOWER);
				fields_oracle[3][7] = new KBActionField(3, 7, KBTokenType.ORACLE);
				fields_oracle[3][8] = new KBField(3, 8, KBTerrainType.FORREST);
				fields_oracle[3][9] = new KBField(3, 9, KBTerrainType.FORREST);

				fields_oracle[4][0] = new KBField(4, 0, KBTerrainType.FLOWER);
				fields_oracle[4][1] = new KBField(4, 1, KBTerrainType.FLOWER);
				fields_oracle[4][2] = new KBField(4, 2, KBTerrainType.FLOWER);
				// Cells (4,4) and (4,3) are assigned out of column order. Each write targets its
				// own slot, so the order has no effect on the result.
				fields_oracle[4][4] = new KBField(4, 4, KBTerrainType.CANYON);
				fields_oracle[4][3] = new KBField(4, 3, KBTerrainType.CANYON);
				fields_oracle[4][5] = new KBField(4, 5, KBTerrainType.WATER);
				fields_oracle[4][6] = new KBField(4, 6, KBTerrainType.FLOWER);
				fields_oracle[4][7] = new KBField(4, 7, KBTerrainType.FLOWER);
				fields_oracle[4][8] = new KBField(4, 8, KBTerrainType.WATER);
				fields_oracle[4][9] = new KBField(4, 9, KBTerrainType.WATER);

				fields_oracle[5][0] = new KBField(5, 0, KBTerrainType.MOUNTAIN);
				fields_oracle[5][1] = new KBField(5, 1, KBTerrainType.MOUNTAIN);
				fields_oracle[5][2] = new KBField(5, 2, KBTerrainType.CANYON);
				fields_oracle[5][3] = new KBField(5, 3, KBTerrainType.GRAS);
				fields_oracle[5][4] = new KBField(5, 4, KBTerrainType.GRAS);
				fields_oracle[5][5] = new KBField(5, 5, KBTerrainType.WATER);
				fields_oracle[5][6] = new KBField(5, 6, KBTerrainType.WATER);
				fields_oracle[5][7] = new KBField(5, 7, KBTerrainType.WATER);
				fields_oracle[5][8] = new KBField(5, 8, KBTerrainType.DESERT);
				fields_oracle[5][9] = new KBField(5, 9, KBTerrainType.DESERT);

				fields_oracle[6][0] = new KBField(6, 0, KBTerrainType.CANYON);
				fields_oracle[6][1] = new KBField(6, 1, KBTerrainType.CANYON);
				fields_oracle[6][2] = new KBField(6, 2, KBTerrainType.CANYON);
				fields_oracle[6][3] = new KBField(6, 3, KBTerrainType.MOUNTAIN);
				fields_oracle[6][4] = new KBField(6, 4, KBTerrainType.GRAS);
				fields_oracle[6][5] = new KBField(6, 5, KBTerrainType.FLOWER);
				fields_oracle[6][6] = new KBField(6, 6, KBTerrainType.FLOWER);
				fields_oracle[6][7] = new KBField(6, 7, KBTerrainType.FLOWER);
				fields_oracle[6][8] = new KBField(6, 8, KBTerrainType.DESERT);
				fields_oracle[6][9] = new KBField(6, 9, KBTerrainType.DESERT);

				fields_oracle[7][0] = new KBField(7, 0, KBTerrainType.CANYON);
				fields_oracle[7][1] = new KBField(7, 1, KBTerrainType.CANYON);
				fields_oracle[7][2] = new KBField(7, 2, KBTerrainType.CASTLE);
				fields_oracle[7][3] = new KBField(7, 3, KBTerrainType.DESERT);
				fields_oracle[7][4] = new KBField(7, 4, KBTerrainType.MOUNTAIN);
				fields_oracle[7][5] = new KBField(7, 5, KBTerrainType.DESERT);
				fields_oracle[7][6] = new KBField(7, 6, KBTerrainType.FLOWER);
				fields_oracle[7][7] = new KBField(7, 7, KBTerrainType.FLOWER);
				fields_oracle[7][8] = new KBField(7, 8, KBTerrainType.CANYON);
				fields_oracle[7][9] = new KBField(7, 9, KBTerrainType.CANYON);

				fields_oracle[8][0] = new KBField(8, 0, KBTerrainType.WATER);
				fields_oracle[8][1] = new KBField(8, 1, KBTerrainType.WATER);
				fields_oracle[8][2] = new KBField(8, 2, KBTerrainType.WATER);
				fields_oracle[8][3] = new KBField(8, 3, KBTerrainType.DESERT);
				fields_oracle[8][4] = new KBField(8, 4, KBTerrainType.DESERT);
				fields_oracle[8][5] = new KBField(8, 5, KBTerrainType.DESERT);
				fields_oracle[8][6] = new KBField(8, 6, KBTerrainType.DESERT);
				fields_oracle[8][7] = new KBField(8, 7, KBTerrainType.MOUNTAIN);
				fields_oracle[8][8] = new KBField(8, 8, KBTerrainType.CANYON);
				fields_oracle[8][9] = new KBField(8, 9, KBTerrainType.CANYON);

				fields_oracle[9][0] = new KBField(9, 0, KBTerrainType.WATER);
				fields_oracle[9][1] = new KBField(9, 1, KBTerrainType.WATER);
				fields_oracle[9][2] = new KBField(9, 2, KBTerrainType.WATER);
				fields_oracle[9][3] = new KBField(9, 3, KBTerrainType.WATER);
				fields_oracle[9][4] = new KBField(9, 4, KBTerrainType.DESERT);
				fields_oracle[9][5] = new KBField(9, 5, KBTerrainType.DESERT);
				fields_oracle[9][6] = new KBField(9, 6, KBTerrainType.DESERT);
				fields_oracle[9][7] = new KBField(9, 7, KBTerrainType.DESERT);
				fields_oracle[9][8] = new KBField(9, 8, KBTerrainType.DESERT);
				fields_oracle[9][9] = new KBField(9, 9, KBTerrainType.CANYON);
				// This is the last default added, as index 4, so getNumberOfQuadrants reports 5
				// once the constructor finishes.
				this.addQuadrant(new KBQuadrant(fields_oracle));
			}
		}
	}

	/**
	 * Adds the given {@link KBQuadrant} to this {@link KBBoardManager} and
	 * assigns it the next free index
	 */
	public void addQuadrant(KBQuadrant quadrant) {
		// The current size is used as the new key. When keys 0 to n-1 are present, n is the first
		// free one; for example, after the five defaults the first uploaded quadrant gets index 5.
		// The index is kept both as the map key and on the quadrant itself.
		int index = this.allQuadrants.size();
		this.allQuadrants.put(index, quadrant);
		// setIndex must run before the log lines below, which read the index back through
		// getIndex, as do the reply builders in this class.
		quadrant.setIndex(index);

		// The log line chosen depends only on isDefaultQuadrant. For other quadrants the message
		// also names what getUploader returns.
		if (quadrant.isDefaultQuadrant()) {
			FSStaticLog.log(6, this, "added new standard quadrant to database, index of new quadrant: " + quadrant.getIndex());
		} else {
			FSStaticLog.log(6, this, "added new quadrant to database, index of new quadrant: " + quadrant.getIndex() + " was uploaded by " + quadrant.getUploader());
		}
	}

	/**
	 * Creates a new {@link KBBoard} from the given list of four
	 * {@link KBQuadrant}s
	 *
	 * @param quadrants
	 *            the list of {@link KBQuadrant}s used during construction
	 * @return a new {@link KBBoard} instance with the four specified
	 *         {@link KBQuadrant}s
	 */
	public static KBBoard getBoard(List<KBQuadrant> quadrants) {
		// Requires at least four entries; List.get past the end throws IndexOutOfBoundsException.
		// Elements 0 to 3 fill positions (0,0), (0,1), (1,0) and (1,1) in that order, so the list
		// order is row-major over the 2 by 2 board. Entries after the fourth are ignored. Each
		// position receives the result of deepCopy, not the listed quadrant object itself.
		KBBoard board = new KBBoard();

		board.setQuadrant(0, 0, quadrants.get(0).deepCopy());
		board.setQuadrant(0, 1, quadrants.get(1).deepCopy());
		board.setQuadrant(1, 0, quadrants.get(2).deepCopy());
		board.setQuadrant(1, 1, quadrants.get(3).deepCopy());

		return board;
	}

	/**
	 * Creates a new {@link KBBoard} from a random selection of four
	 * {@link KBQuadrant}s contained in the pool given to this method
	 *
	 * @param quadrantPool
	 *            A {@link Collection} of all {@link KBQuadrant}s from whom four
	 *            are drawn randomly
	 * @return a {@link KBBoard} with {@link KBQuadrant}s
	 */
	public static KBBoard getRandomBoard(Collection<KBQuadrant> quadrantPool) {
		// Copies the pool into a Vector so the swaps below reorder this local list and not the
		// caller's collection, and so elements can be fetched by position.
		Vector<KBQuadrant> quadrants = new Vector<>(quadrantPool);
		int i, j;
		KBQuadrant swapQuadrant;

		// Walks every position except the last, even though only the first four are used
		// afterwards. With a pool of one element the loop does not run.
		for (i = 0; i < quadrants.size() - 1; i++) {
			// Math.random() lies in [0, 1), so the rounded offset lies between 0 and n-i-1, and j
			// stays within [i, n-1]. For example, with n = 5 and i = 1 the offset is round(3 * r),
			// which is 0 to 3, giving j from 1 to 4.
			j = (int) (i + Math.round((quadrants.size() - i - 1) * Math.random()));

			// When j equals i the element stays put. Otherwise positions i and j trade elements,
			// and position i is never touched again by later steps.
			if (i != j) {
				swapQuadrant = quadrants.get(i);
				quadrants.setElementAt(quadrants.get(j), i);
				quadrants.setElementAt(swapQuadrant, j);
			}
		}

		// We have now randomised the order, take the first four quadrants
		KBBoard board = new KBBoard();

		// As in getBoard, the pool needs at least four quadrants, or Vector.get throws
		// ArrayIndexOutOfBoundsException here. The first four after shuffling fill the board row
		// by row, each as a deepCopy result.
		board.setQuadrant(0, 0, quadrants.get(0).deepCopy());
		board.setQuadrant(0, 1, quadrants.get(1).deepCopy());
		board.setQuadrant(1, 0, quadrants.get(2).deepCopy());
		board.setQuadrant(1, 1, quadrants.get(3).deepCopy());

		return board;
	}

	/**
	 * Sends at most one message per request: either an UNKNOWN_ID error or the reply built in
	 * sMsg, never both. A missing sender, a wrong message type or an unrecognised content value
	 * ends the call without any message to the client.
	 */
	@Override
	public void handleRequestMessage(IRequestMessage msg, IClient client) {
		// Without a message sender no response can be sent
		if (this.messageSender == null) {
			// Returns before any logging, so requests that arrive before setMessageSender has been
			// called are dropped without a trace.
			return;
		}

		// The pattern match both checks the type and binds boardMessage. A message that does not
		// match is only logged, and the client gets no reply.
		if (!(msg instanceof KBQuadrantRequestMessage boardMessage)) {
			FSStaticLog.err(1, this, "handleRequestMessage: Message type not proper!");
			return;
		}

		// The reply content is derived from the request content before the switch. The reply
		// therefore corresponds to the request kind, while the attribute is added per case below.
		KBReplyContent content = KBReplyContent.getCorrespondingContent(boardMessage.getContent());

		KBReplyMessage sMsg = new KBReplyMessage(content);
		// getContent is cast to KBQuadrantRequestContent so the switch can select on its
		// constants.
		switch ((KBQuadrantRequestContent) boardMessage.getContent()) {
			case QUADRANTS:
				// Sends only the indices of all quadrants currently in the map, uploaded ones
				// included, not their fields.
				sMsg.setAttribute(this.getAllQuadrantAttribute(this.allQuadrants.values()));
				break;

			case QUADRANT: {
				// The QUADRANT_ID attribute is optional in the message. An absent attribute, an
				// empty value and an unknown index each get their own log text but the same
				// UNKNOWN_ID error kind, and in those cases the normal reply is not sent.
				Optional<IMessageInformation> quadrantIDWrapper = boardMessage.getFirstAttribute(KBMessageAttribute.QUADRANT_ID);

				if (quadrantIDWrapper.isEmpty()) {
					FSStaticLog.err(1, this, "handleRequestMessage: Request message does not specify a quadrant index.");
					this.messageSender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.UNKNOWN_ID, "Request message did not contain an index."));
					return;
				}

				// get quadrant index from the message
				@SuppressWarnings("unchecked")
				Optional<Integer> id = ((MessageInformationPrimitive<Integer>) quadrantIDWrapper.get()).getContent(); // cast required to access the content

				// The attribute can exist and still carry no value, so this second check is needed
				// before id.get() is called below.
				if (id.isEmpty()) {
					// id is empty
					FSStaticLog.err(1, this, "handleRequestMessage: Index of requested quadrant was empty");
					this.messageSender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.UNKNOWN_ID, "Request message did not contain a valid index."));
					return;
				}

				// The index is looked up as a map key, so negative values and values at or past
				// the count fail; with the five defaults, 4 passes and 5 is rejected. This check
				// is what makes the later getQuadrant call meet its precondition when assertions
				// are off.
				if (!this.isValidQuadrantID(id.get().intValue())) {
					// index was invalid
					FSStaticLog.err(1, this, String.format("handleRequestMessage: Quadrant index (%d) was invalid", id.get()));
					this.messageSender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.UNKNOWN_ID, "Request message did not contain a valid index."));
					return;
				}

				// Attaches the quadrant's index followed by its fields; getQuadrantAttribute
				// defines the component layout.
				sMsg.setAttribute(this.getQuadrantAttribute(this.getQuadrant(id.get().intValue())));
				break;
			}

			// Reached for any other request content value. The value is logged and, as with a
			// wrong message type, nothing is sent back.
			default:
				FSStaticLog.err(1, this, "handleRequestMessage: Unknown content type: " + boardMessage.getContent());
				return;
		}

		// Only reached from the QUADRANTS case, or from the QUADRANT case after all three of its
		// checks have passed.
		this.messageSender.sendMessage(client, sMsg);
	}

	/**
	 * Performs the same membership test that getQuadrant asserts, but returns it as a boolean so
	 * callers can reject bad input without relying on assertions.
	 */
	private boolean isValidQuadrantID(int index) {
		return this.allQuadrants.containsKey(index);
	}

	/**
	 * The parameter shadows the field of the same name. The list follows the iteration order of
	 * whatever collection is passed, and for a HashMap values view that order is not guaranteed to
	 * be index order.
	 */
	private IMessageInformation getAllQuadrantAttribute(Collection<KBQuadrant> allQuadrants) {
		MessageInformationList result = new MessageInformationList(KBListMessageAttribute.QUADRANT_LIST);

		// Each entry is a QUADRANT_ID primitive that holds only the index. An empty collection
		// yields an empty QUADRANT_LIST.
		allQuadrants.forEach(q -> result.add(new MessageInformationPrimitive<>(KBMessageAttribute.QUADRANT_ID, Integer.valueOf(q.getIndex()))));

		return result;
	}

	/**
	 * Builds a tuple whose component 0 is the quadrant index and whose components from 1 upward
	 * are its fields, one per entry of getListRepresentation, in that list's order.
	 */
	private IMessageInformation getQuadrantAttribute(KBQuadrant quadrant) {
		MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.QUADRANT_WITH_ID_TUPLE);

		// Set ID
		result.setComponent(0, new MessageInformationPrimitive<>(KBMessageAttribute.QUADRANT_ID, Integer.valueOf(quadrant.getIndex())));

		// Set fields
		int counter = 1;

		// counter starts at 1 because slot 0 already holds the ID. The field at list position k
		// lands in component k + 1, so a list of 100 fields fills components 1 to 100, each sent
		// as its toProtocolString text under FIELD_TYPE.
		for (KBIField field : quadrant.getListRepresentation()) {
			result.setComponent(counter++, new MessageInformationPrimitive<>(KBMessageAttribute.FIELD_TYPE, field.toProtocolString()));
		}

		return result;
	}

	@Override
	public boolean canHandleThisMessage(IRequestMessage msg) {
		// Uses the same type test as handleRequestMessage, so any message accepted here also
		// passes that method's type check.
		return msg instanceof KBQuadrantRequestMessage;
	}

	/**
	 * Sets the {@link IMessageSender} used to communicate with the client when
	 * in the {@link #handleRequestMessage(IRequestMessage, IClient)} method to
	 * send a response.
	 * <p>
	 * Must be set in order to activate this object
	 *
	 * @param sender
	 *            The {@link IMessageSender} to be used
	 */
	public void setMessageSender(IMessageSender sender) {
		// Replaces any previous sender, and passing null makes handleRequestMessage drop requests
		// again. No response can be sent until this has been called with a sender.
		this.messageSender = sender;
	}

	/**
	 * Generates a new KBQuadrant from the given list of strings
	 *
	 * @param list
	 *            The list of strings, which must be exactly 100 elements of
	 *            which {@link KBTokenType}s and {@link KBTerrainType}s are
	 *            expected
	 * @return a new ({@link KBQuadrant}) with the given properties
	 * @throws IllegalQuadrantLayoutException
	 *             if any error occurred during generation of the new quadrant
	 */
	public static KBQuadrant getQuadrantFromList(List<String> list) throws IllegalQuadrantLayoutException {
		// Check length
		if (list.size() != 100) {
			// The length is checked before anything else, so a list of the wrong size is rejected
			// without parsing any element. The message reports the expected and actual sizes, for
			// example "Expected: 100, found 99".
			throw new IllegalQuadrantLayoutException(String.format("Invalid number of fields! Expected: %d, found %d", Integer.valueOf(100), Integer.valueOf(list.size())));
		}

		// Prepare values
		int castleCount = 0;
		// These counters feed the limit checks after the loop. Castles and action-token places are
		// counted separately.
		int specialPlaceCount = 0;

		// A fresh 10 by 10 array. The exact-size check above means the loop either fills every
		// slot or throws.
		KBIField[][] fields = new KBIField[10][10];

		// Set the values in the matrix
		Iterator<String> iterator = list.listIterator();
		String current;
		// The outer loop runs over columns and the inner loop over rows, so the list is read
		// column-major: element k goes to row k % 10 and column k / 10. For example, element 23
		// becomes row 3, column 2, and the first ten strings form column 0.
		for (int currentColumn = 0; currentColumn < 10; currentColumn++) {
			for (int currentRow = 0; currentRow < 10; currentRow++) {
				// Called exactly 100 times, which the size check above allows without exhausting
				// the iterator.
				current = iterator.next();

				// Get field from the string.
				fields[currentRow][currentColumn] = KBBoardManager.getFieldFromString(currentRow, currentColumn, current);

				// A string that names neither a terrain nor a token type aborts the whole upload
				// at the first such element, before the limit checks run.
				if (fields[currentRow][currentColumn] == null) {
					// Field was invalid
					throw new IllegalQuadrantLayoutException("Invalid field type: " + current);
				}

				// The castle test comes first, so a field for which both isCastle and
				// providesActionToken are true counts only as a castle.
				if (fields[currentRow][currentColumn].isCastle()) {
					// Castle found
					castleCount++;
				} else if (fields[currentRow][currentColumn].providesActionToken()) {
					// Special place found (if not Castle)
					specialPlaceCount++;
				}
				// else field was a simple KBField
			}
		}

		// All values have been set, now check them
		if (castleCount > KBBoardManager.MAX_NUMBER_OF_CASTLES) {
			// The limits are checked only after every field has been parsed. For example, four
			// fields whose isCastle is true give castleCount 4 and a message reporting is=4,
			// limit=3, while exactly three pass.
			throw new IllegalQuadrantLayoutException("Exceeded maximum number of castles: is=" + castleCount + ", limit=" + KBBoardManager.MAX_NUMBER_OF_CASTLES + "!");
		}

		// The same rule applies to action-token places: up to MAX_NUMBER_OF_PLACES (3) is
		// accepted, and four or more throw. The castle check runs first, so a list over both
		// limits reports the castles. The quadrant returned afterwards has not been added to the
		// manager; it gets an index only once it is passed to addQuadrant.
		if (specialPlaceCount > KBBoardManager.MAX_NUMBER_OF_PLACES) {
			throw new IllegalQuadrantLayoutException("Exceeded maximum number of special places: is=" + specialPlaceCount + ", limit=" + KBBoardManager.MAX_NUMBER_OF_PLACES + "!");
		}

		// Everything is fine, we can safely generate the quadrant
		return new KBQuadrant(fields);
	}

	/**
	 * Static convenience method to return the correct {@link KBIField} for the
	 * given String type
	 *
	 * @param row
	 *            the row of the {@link KBIField} in the target {@link KBQuadrant}
	 * @param column
	 *            the column of the {@link KBIField} in the target
	 *            {@link KBQuadrant}
	 * @param argument
	 *            the String defining the type of the {@link KBIField}, must be
	 *            exactly equal to one of the {@link KBTokenType}s and
	 *            {@link KBTerrainType}
	 * @return a new {@link KBIField} of the correct type constructed with the
	 *         values from the arguments, or <code>null</code> if the String
	 *         matches neither type
	 */
	private static KBIField getFieldFromString(int row, int column, String argument) {
		// Determine type, first check TerrainType
		KBTerrainType tt = null;
		// tt and at record which enum matched. At most one of them ends up non-null, and the null
		// result covers the case where neither matches.
		KBTokenType at = null;
		try {
			// valueOf needs the exact constant name, case included, so "WATER" matches the terrain
			// constant while "water" matches nothing.
			tt = KBTerrainType.valueOf(argument);
		} catch (IllegalArgumentException terrainException) {
			// not a TerrainType: test for TokenType
			tt = null;
			try {
				// This is tried only after the terrain lookup has failed, so a name that existed
				// in both enums would be read as terrain and give a plain KBField.
				at = KBTokenType.valueOf(argument);
			} catch (IllegalArgumentException tokenException) {
				// neither TerrainType nor TokenType!
				return null;
			}
		}

		// Check which case it was, create appropriate object
		if (tt != null) {
			// TerrainType
			return new KBField(row, column, tt);
		}
		// else TokenType
		return new KBActionField(row, column, at);
	}
}
