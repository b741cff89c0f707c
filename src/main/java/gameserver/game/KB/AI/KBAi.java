/*
 * Plays Kingdom Builder turns as a computer client and shows its local board in a Swing window
 * that is repainted after each message. handleMessage keeps that board current, along with this
 * player's tokens, the win conditions and a bit-flag turn state. A turn start with a known terrain
 * type launches a search. The search tries every ordering of the three basic placements and each
 * held token's move on a board copy, takes the best-rated option at each step, and keeps the
 * sequence with the highest summed score. A watch-dog thread ends the search when it finishes or
 * when time runs out, then sends the chosen moves and END_TURN and resets the turn state.
 * handleMessage and sendMessagesAndReset share one monitor, and the search runs while
 * handleMessage holds it.
 */
package gameserver.game.KB.AI;

import gameserver.game.KB.KBBoard;
import gameserver.game.KB.KBBoardManager;
import gameserver.game.KB.KBIField;
import gameserver.game.KB.KBPlayer;
import gameserver.game.KB.KBQuadrant;
import gameserver.game.KB.KBTerrainType;
import gameserver.game.KB.KBTokenType;
import gameserver.game.KB.KBWinningCondition;
import gameserver.game.KB.gui.KBBoardPanel;
import gameserver.game.KB.messages.KBMessageContent;
import gameserver.game.KB.messages.KBPlayerContent;
import gameserver.game.KB.messages.KBPlayerMessage;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.spec.client.IActiveClient;
import gameserver.spec.game.IAi;
import gameserver.spec.game.PlayerColor;
import gameserver.spec.messages.IGameMessage;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Vector;

import javax.swing.JFrame;

import net.fs.logger.FSStaticLog;

public class KBAi implements IAi {
	/**
	 * will be set from game. AI must determine some point before this time that
	 * it needs to return its answer (the best it could do).
	 */
	private final long timeForMove;

	/**
	 * Safety margin in milliseconds subtracted from timeForMove, so the answer is sent before the
	 * game's limit; see the loop in WatchDog.
	 */
	private static final long WATCHDOG_INTERRUPT_DELAY = 500;

	/**
	 * Bit set of AIStatus encodings: resetStatus leaves 2 | 4 = 6, TURN_START for this player
	 * turns it into 4 | 8 = 12, or 16 | 8 = 24 if the terrain card has already arrived.
	 */
	private int currentStatus;

	/**
	 * A new instance runs on its own thread for each turn, started by startAITurn; it is the only
	 * caller of sendMessagesAndReset, so every turn's moves are sent from this thread.
	 */
	private class WatchDog implements Runnable {
		/**
		 * Poll interval in milliseconds for checking computationDone.
		 */
		private static final long SLEEP_TIME = 50;

		@Override
		public void run() {
			long currentWaitTime = 0;
			try {
				// Waits at most timeForMove minus 500 ms in 50 ms steps: with the default 15000 ms
				// that is 14500 ms, or 290 sleeps. With timeForMove of 500 ms or less, the search
				// is stopped at once.
				while (currentWaitTime < KBAi.this.timeForMove
						- KBAi.WATCHDOG_INTERRUPT_DELAY
						&& KBAi.this.computationDone == false) {
					currentWaitTime += WatchDog.SLEEP_TIME;
					Thread.sleep(WatchDog.SLEEP_TIME);
				}
				if (KBAi.this.computationDone) {
					FSStaticLog
							.log(7, this,
									"AI finished computation: performing best move");
				} else {
					FSStaticLog
							.log(7, this,
									"AI ran out of time: taking best move known so far");
					// Stops the search at its next check, so it releases the monitor.
					KBAi.this.computationDone = true;
				}
				// Runs after a normal finish and after a timeout. It is synchronized on the same
				// monitor as handleMessage, which the search holds until it stops.
				KBAi.this.sendMessagesAndReset();
			} catch (final InterruptedException e) {}
		}
	}

	/**
	 * Turn-state flags; each encoding is a distinct power of two, so flags combine in one int with
	 * bitwise or and are tested with bitwise and.
	 */
	private enum AIStatus {
		//@formatter:off
		WaitingForMyTurn(2),
		WaitingForMyTerrainCard(4),
		InMyTurn(8),
		HaveMyTerrainCard(16);
		//@formatter:on

		private final int encoding;

		AIStatus(final int encoding) {
			this.encoding = encoding;
		}

		private int getEncoding() {
			return this.encoding;
		}

		/**
		 * True when the flag's bit is set: statusCode 12 with InMyTurn (8) gives 12 & 8 = 8 > 0.
		 */
		private static boolean hasStatus(final int statusCode,
				final AIStatus status) {
			return (statusCode & status.getEncoding()) > 0;
		}

		private static int setStatus(final int statusCode,
				final AIStatus status) {
			return statusCode | status.getEncoding();
		}

		/**
		 * Clears only the given bit: 12 without WaitingForMyTerrainCard (4) is 12 & ~4 = 8.
		 */
		private static int removeStatus(final int statusCode,
				final AIStatus status) {
			return statusCode & ~status.getEncoding();
		}
	}

	/**
	 * Local mirror of the game board, updated from SETTLEMENT_PLACED and SETTLEMENT_REMOVED
	 * messages; the search works only on copies of it.
	 */
	private final KBBoard m_board;
	/**
	 * This client's player, created first through getPlayerByID and compared by reference
	 * throughout.
	 */
	private final KBPlayer thatIsMe;

	/**
	 * this will be synchronized on handleMessage as well as whenever the AI
	 * accesses the players
	 */
	private final Vector<KBPlayer> players;
	/**
	 * Filled with the three components of a WIN_CONDITION tuple and passed to KBAiRater when
	 * scoring.
	 */
	private final Vector<KBWinningCondition> winConditions;
	/**
	 * Tokens held by this player; each entry adds one move type to the search, and duplicates are
	 * kept.
	 */
	private final Vector<KBTokenType> myTokens;
	/**
	 * Terrain type for the current turn, null until a terrain message arrives; resetStatus clears
	 * it again after every turn.
	 */
	private KBTerrainType myTerrainTypeIs;

	/**
	 * Own settlements still in stock, changed only by this player's placements and removals; the
	 * search uses a copy so simulated moves leave it alone.
	 */
	private int settlementsLeft;

	/**
	 * Becomes true only at the end of the constructor, after the board and window exist.
	 */
	private boolean readyToHandleMessages = false;

	private final IActiveClient sender;

	/**
	 * Volatile because the search and the watch-dog run on different threads: the watch-dog sets
	 * it to stop the search, the search sets it when done, and sendMessagesAndReset clears it for
	 * the next turn.
	 */
	private volatile boolean computationDone = false;
	/**
	 * Moves of the best sequence found this turn; written by the search, read and cleared by
	 * sendMessagesAndReset.
	 */
	private final Vector<Move> bestMoveSoFar = new Vector<Move>();

	/**
	 * this is the sum of all move scores in this move
	 */
	private double scoreOfBestMoveSoFar = 0;
	/**
	 * Scratch list for the sequence being simulated, copied into bestMoveSoFar when it wins.
	 */
	private final Vector<Move> currentMoves = new Vector<Move>();

	final KBBoardPanel boardPanel;

	/**
	 * A timeForMove of -1 selects the 15000 ms default. Quadrant indices become quadrants through
	 * the board manager singleton in list order, and an 800 by 600 window that only disposes
	 * itself on close shows the board.
	 */
	public KBAi(final IActiveClient simpleClient, final int clientID,
			final int gameID, final int numberOfPlayers,
			final List<Integer> quadrantIndices, final int timeForMove) {
		this.sender = simpleClient;
		this.timeForMove = timeForMove == -1 ? 15000 : timeForMove;
		final Vector<KBQuadrant> quadrants = new Vector<KBQuadrant>();
		this.winConditions = new Vector<KBWinningCondition>();
		this.myTokens = new Vector<KBTokenType>();
		this.players = new Vector<KBPlayer>();
		this.settlementsLeft = KBPlayer.DEFAULT_INITIAL_NUMBER_OF_SETTLEMENTS;
		// Registers this client's player first, so players holds it before any message arrives.
		this.thatIsMe = this.getPlayerByID(clientID);
		for (final Integer qIndex : quadrantIndices) {
			quadrants
					.add(KBBoardManager.boardManagerSingleton.getQuadrant(qIndex.intValue()));
		}
		this.m_board = KBBoardManager.getBoard(quadrants);

		boardPanel = new KBBoardPanel(m_board);
		JFrame boardFrame = new JFrame();
		boardFrame.setSize(800, 600);
		boardFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		boardFrame.setLayout(new BorderLayout());
		boardFrame.add(boardPanel, BorderLayout.CENTER);
		boardFrame.setVisible(true);

		this.readyToHandleMessages = true;
		this.resetStatus();
	}

	/**
	 * Messages whose controller reports another game type are logged and dropped; messages without
	 * a controller pass through. The asserts run only with assertions enabled; otherwise
	 * Optional.get throws on a missing attribute. A turn start may run the whole search inside
	 * this synchronized method, so other messages wait until it returns.
	 */
	@Override
	public synchronized void handleMessage(final IGameMessage message) {
		if (message.getGameController() != null
				&& !Objects.equals(message.getGameController().getGameType(),
						"kingdom_builder")) {
			FSStaticLog.log(10, this,
					"KBAi not message not originating from KB game! Something went wrong."
							+ message);
			return;
		}
		Optional<IMessageInformation> clientIDWrapper, rowWrapper, columnWrapper, tokenWrapper, terrainWrapper, conditionsWrapper;
		KBPlayer player;
		FSStaticLog.log(10, this, "Ai handles message " + message);
		int row, column;
		KBTokenType token;
		MessageInformationTuple conditionUnwrapped;
		// The content is cast to KBMessageContent, so any other content type throws
		// ClassCastException here.
		switch ((KBMessageContent) message.getContent()) {
			case PLAYER_USED_LAST_SETTLEMENT:
				clientIDWrapper = message
						.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID);
				assert clientIDWrapper.isPresent();
				player = this.getPlayerByID((Integer) ((MessageInformationPrimitive) clientIDWrapper
						.get()).getValue());
				if (player != this.thatIsMe)
					FSStaticLog.log(9, this,
							"The next turn will be my last turn");
				break;
			case SETTLEMENT_PLACED:
				clientIDWrapper = message
						.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID);
				assert clientIDWrapper.isPresent();
				player = this.getPlayerByID((Integer) ((MessageInformationPrimitive) clientIDWrapper
						.get()).getValue());
				rowWrapper = message.getFirstAttribute(KBMessageAttribute.ROW);
				assert rowWrapper.isPresent();
				row = (Integer) ((MessageInformationPrimitive) rowWrapper.get())
						.getValue();
				columnWrapper = message
						.getFirstAttribute(KBMessageAttribute.COLUMN);
				assert columnWrapper.isPresent();
				column = (Integer) ((MessageInformationPrimitive) columnWrapper
						.get()).getValue();
				// Every player's placement is mirrored on the local board; only this player's
				// placements change settlementsLeft.
				this.m_board.occupyField(row, column, player);
				if (player == this.thatIsMe) {
					this.settlementsLeft--;
					FSStaticLog.log(9, this,
							"I placed an settlement on field "
									+ this.m_board.getField(row, column));
				}
				break;
			case SETTLEMENT_REMOVED:
				clientIDWrapper = message
						.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID);
				assert clientIDWrapper.isPresent();
				player = this.getPlayerByID((Integer) ((MessageInformationPrimitive) clientIDWrapper
						.get()).getValue());
				rowWrapper = message.getFirstAttribute(KBMessageAttribute.ROW);
				assert rowWrapper.isPresent();
				row = (Integer) ((MessageInformationPrimitive) rowWrapper.get())
						.getValue();
				columnWrapper = message
						.getFirstAttribute(KBMessageAttribute.COLUMN);
				assert columnWrapper.isPresent();
				column = (Integer) ((MessageInformationPrimitive) columnWrapper
						.get()).getValue();
				this.m_board.unoccupyField(row, column);
				if (player == this.thatIsMe) {
					this.settlementsLeft++;
					FSStaticLog.log(9, this,
							"I took an settlement from field "
									+ this.m_board.getField(row, column));
				}
				break;
			case TERRAIN_TYPE_OF_TURN:
				// Acts only while YOUR_TERRAIN_CARD has not arrived yet, taking this terrain as
				// this player's own.
				if (this.hasStatus(AIStatus.WaitingForMyTerrainCard)) {
					terrainWrapper = message
							.getFirstAttribute(KBMessageAttribute.TERRAIN_TYPE);
					assert terrainWrapper.isPresent();
					this.myTerrainTypeIs = (KBTerrainType) ((MessageInformationPrimitive) terrainWrapper
							.get()).getValue();
					FSStaticLog
							.warn(5,
									this,
									"AI started too late, I assume my terrain type is "
											+ this.myTerrainTypeIs);
					// With InMyTurn already set, the search starts here with the terrain just
					// received.
					if (this.hasStatus(AIStatus.InMyTurn)) {
						FSStaticLog
								.warn(5,
										this,
										"AI seemed to have waited for terrain card ... starting turn now");
						this.startAITurn(this.myTerrainTypeIs, this.m_board);
					}
				}
				break;
			case TOKEN_RECEIVED:
			case TOKEN_LOST:
				clientIDWrapper = message
						.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID);
				assert clientIDWrapper.isPresent();
				player = this.getPlayerByID((Integer) ((MessageInformationPrimitive) clientIDWrapper
						.get()).getValue());
				if (player == this.thatIsMe) {
					tokenWrapper = message
							.getFirstAttribute(KBMessageAttribute.TOKEN_TYPE);
					assert tokenWrapper.isPresent();
					token = (KBTokenType) ((MessageInformationPrimitive) tokenWrapper
							.get()).getValue();
					if (message.getContent() == KBMessageContent.TOKEN_RECEIVED) {
						this.myTokens.add(token);
						FSStaticLog.log(9, this, "I have a new token "
								+ token);
					} else {
						// Removes only the first matching entry, so a token held twice is still
						// held once afterwards.
						for (int i = 0; i < this.myTokens.size(); i++) {
							if (this.myTokens.get(i) == token) {
								this.myTokens.remove(i);
								return;
							}
						}
						FSStaticLog.log(9, this, "I have lost a token "
								+ token);
					}
				}
				break;
			case TURN_START:
				clientIDWrapper = message
						.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID);
				assert clientIDWrapper.isPresent();
				player = this.getPlayerByID((Integer) ((MessageInformationPrimitive) clientIDWrapper
						.get()).getValue());
				// Every TURN_START, for any player, advances the shared KBPlayer.colorIndex and
				// gives the turn's player the next PlayerColor, wrapping around modulo the number
				// of colors.
				player.setPlayerColor(PlayerColor.values()[KBPlayer.colorIndex++ % PlayerColor.values().length]);
				if (player == this.thatIsMe) {
					this.removeStatus(AIStatus.WaitingForMyTurn);
					this.setStatus(AIStatus.InMyTurn);
					// Without a known terrain type the turn waits for YOUR_TERRAIN_CARD or
					// TERRAIN_TYPE_OF_TURN.
					if (this.myTerrainTypeIs != null)
						this.startAITurn(this.myTerrainTypeIs, this.m_board);
					else
						FSStaticLog
								.log(0, this,
										"My turn started but I don't know my terrain-type");
				}
				break;
			case WIN_CONDITION:
				conditionsWrapper = message
						.getFirstAttribute(KBTupleMessageAttribute.WIN_CONDITION_TUPLE);
				assert conditionsWrapper.isPresent();
				conditionUnwrapped = (MessageInformationTuple) conditionsWrapper
						.get();
				// The tuple is read as exactly three components, 0 to 2, and they are appended, so
				// a second WIN_CONDITION message adds three more.
				this.winConditions.add((KBWinningCondition) ((MessageInformationPrimitive) conditionUnwrapped
						.getComponent(0)).getValue());
				this.winConditions.add((KBWinningCondition) ((MessageInformationPrimitive) conditionUnwrapped
						.getComponent(1)).getValue());
				this.winConditions.add((KBWinningCondition) ((MessageInformationPrimitive) conditionUnwrapped
						.getComponent(2)).getValue());
				FSStaticLog.log(5, this, "I know that win conditions are "
						+ this.winConditions);
				break;
			case YOUR_TERRAIN_CARD:
				terrainWrapper = message
						.getFirstAttribute(KBMessageAttribute.TERRAIN_TYPE);
				assert terrainWrapper.isPresent();
				// A turn that started while the terrain type was unknown starts with this card.
				final boolean turnWaitsForCard = this.hasStatus(AIStatus.InMyTurn)
						&& this.myTerrainTypeIs == null;
				// Assigned only after turnWaitsForCard is computed, since that check needs the old
				// value to be null.
				this.myTerrainTypeIs = (KBTerrainType) ((MessageInformationPrimitive) terrainWrapper
						.get()).getValue();
				FSStaticLog.log(5, this,
						"my terrain type is " + this.myTerrainTypeIs);
				// Moves the state from waiting to holding the card, so TERRAIN_TYPE_OF_TURN is
				// ignored until resetStatus.
				this.removeStatus(AIStatus.WaitingForMyTerrainCard);
				this.setStatus(AIStatus.HaveMyTerrainCard);
				if (turnWaitsForCard)
					this.startAITurn(this.myTerrainTypeIs, this.m_board);
				break;
			default:
				break;
		}
		boardPanel.repaint();
	}

	/**
	 * For each ordering from getAllPermutations it copies the board and stock, lists options per
	 * step with getMoves, rates them with KBAiRater and applies the best to the copy, so later
	 * steps see earlier ones. It returns as soon as computationDone is set; otherwise it sets the
	 * flag itself at the end.
	 */
	private void startAITurn(final KBTerrainType typeOfTurn, final KBBoard board) {
		FSStaticLog.log(5, this, "My turn started, terrain type is "
				+ typeOfTurn + " my tokens are " + this.myTokens);
		FSStaticLog.log(10, this, "board is:\n" + m_board);
		// The watch-dog starts before the search so the time budget covers all of it.
		new Thread(new WatchDog()).start();
		this.currentMoves.clear();
		double scoreOfCurrentMoves = 0;

		final Vector<MOVE_TYPE> allPossibleMoves = new Vector<MOVE_TYPE>();

		allPossibleMoves.add(MOVE_TYPE.BASIC_TURN);

		// Each held token adds one move type; with two tokens the list has three entries and
		// yields 3! = 6 orderings.
		for (final KBTokenType token : this.myTokens) {
			switch (token) {
				case BARN:
					allPossibleMoves.add(MOVE_TYPE.BARN);
					break;
				case FARM:
					allPossibleMoves.add(MOVE_TYPE.FARM);
					break;
				case HARBOR:
					allPossibleMoves.add(MOVE_TYPE.HARBOR);
					break;
				case OASIS:
					allPossibleMoves.add(MOVE_TYPE.OASIS);
					break;
				case ORACLE:
					allPossibleMoves.add(MOVE_TYPE.ORACLE);
					break;
				case PADDOCK:
					allPossibleMoves.add(MOVE_TYPE.PADDOCK);
					break;
				case TAVERN:
					allPossibleMoves.add(MOVE_TYPE.TAVERN);
					break;
				case TOWER:
					allPossibleMoves.add(MOVE_TYPE.TOWER);
					break;
				default:
					break;
			}
		}

		final Vector<Vector<MOVE_TYPE>> permutations = this.getAllPermutations(allPossibleMoves);
		// maxSequence and sequence only feed the log lines.
		int maxSequence = permutations.size(), sequence = 1;
		int elementOfSequence = 1;
		FSStaticLog.log(7, this, "AI will try " + maxSequence
				+ " permutations.");
		for (final Vector<MOVE_TYPE> currentMoveSequence : permutations) {
			if (this.computationDone)
				return;
			final int elementsOfSequence = currentMoveSequence.size();
			elementOfSequence = 1;
			FSStaticLog.log(7, this, "\tAI is testing sequence " + sequence
					++ + " of " + maxSequence + " of length "
					+ elementsOfSequence + ": " + currentMoveSequence);
			this.currentMoves.clear();
			scoreOfCurrentMoves = 0;
			// Each sequence starts from the real board and stock, so sequences are scored
			// independently.
			final KBBoard copyOfBoard = new KBBoard(board);
			int copyOfSettlementsLeft = this.settlementsLeft;
			List<Move> currentStep;
			for (final MOVE_TYPE currentMoveType : currentMoveSequence) {
				if (this.computationDone)
					return;
				// With no settlements in stock, only HARBOR, BARN and PADDOCK, which move a
				// settlement already on the board, are still tried; any other step is skipped
				// rather than ending the sequence.
				if (copyOfSettlementsLeft == 0
						&& currentMoveType != MOVE_TYPE.HARBOR
						&& currentMoveType != MOVE_TYPE.BARN
						&& currentMoveType != MOVE_TYPE.PADDOCK)
					continue;
				currentStep = this.getMoves(currentMoveType, typeOfTurn,
						copyOfBoard, copyOfSettlementsLeft);
				FSStaticLog
						.log(7,
								this,
								String.format(
										"\t\t element %s (%d of %d) has %d options to choose from",
										currentMoveType, elementOfSequence,
										elementsOfSequence, currentStep.size()));
				elementOfSequence++;
				// A step with no candidates ends the sequence; the steps already taken still count
				// toward its score.
				if (currentStep.size() == 0) {
					FSStaticLog.log(7, this,
							"\t\thad no options - we'll break here");
					this.getMoves(currentMoveType, typeOfTurn, copyOfBoard,
							copyOfSettlementsLeft);
					break;
				}
				KBAiRater.rateGainOfField(this.thatIsMe, currentStep,
						copyOfBoard, this.winConditions, this.players);
				// Picks by each candidate's score field after the rating call above.
				final Move move = this.getBestMove(currentStep);
				// BASIC_TURN steps are taken whatever their score, while a token step whose best
				// score is zero or less ends the sequence without being applied.
				if (currentMoveType != MOVE_TYPE.BASIC_TURN && move.score <= 0) {
					FSStaticLog.log(7, this,
							"\t\tbest score had no positive gain - we'll break here");
					break;
				} else {
					// The value returned by applyMove is added to the copied stock, keeping the
					// settlement check above current for later steps.
					copyOfSettlementsLeft += copyOfBoard.applyMove(move,
							this.thatIsMe);
					FSStaticLog.log(7, this, String.format("\t\ttook %s", move));
					this.currentMoves.add(move);
					scoreOfCurrentMoves += move.score;
				}
			}
			// The first sequence is always accepted, even with a negative total, because
			// scoreOfBestMoveSoFar starts at 0; after that only a strictly higher sum replaces it,
			// so ties keep the earlier sequence.
			if (this.bestMoveSoFar.size() == 0
					|| scoreOfCurrentMoves > this.scoreOfBestMoveSoFar) {
				FSStaticLog.log(7, this,
						"\tAI found a new best sequence with score "
								+ scoreOfCurrentMoves);
				this.scoreOfBestMoveSoFar = scoreOfCurrentMoves;
				this.bestMoveSoFar.clear();
				this.bestMoveSoFar.addAll(this.currentMoves);
			}
		}
		this.computationDone = true;
	}

	/**
	 * Builds every ordering recursively: each element in turn goes first, followed by every
	 * ordering of the rest. BASIC_TURN is written as three consecutive entries, so [BASIC_TURN,
	 * TOWER] gives [BASIC_TURN, BASIC_TURN, BASIC_TURN, TOWER] and [TOWER, BASIC_TURN, BASIC_TURN,
	 * BASIC_TURN]. n distinct types give n! sequences; an empty list gives none.
	 */
	private Vector<Vector<MOVE_TYPE>> getAllPermutations(
			final Vector<MOVE_TYPE> list) {
		final Vector<Vector<MOVE_TYPE>> result = new Vector<Vector<MOVE_TYPE>>();
		if (list.size() == 1) {
			final Vector<MOVE_TYPE> resultList = new Vector<MOVE_TYPE>();
			if (list.get(0) == MOVE_TYPE.BASIC_TURN) {
				// a basic turn places three settlements
				resultList.add(MOVE_TYPE.BASIC_TURN);
				resultList.add(MOVE_TYPE.BASIC_TURN);
				resultList.add(MOVE_TYPE.BASIC_TURN);
			} else
				resultList.addAll(list);
			result.add(resultList);
			return result;
		} else
			for (final MOVE_TYPE current : list) {
				final Vector<MOVE_TYPE> listWithout = new Vector<MOVE_TYPE>(
						list);
				// remove drops the first equal entry, so two equal tokens produce the same
				// orderings twice.
				listWithout.remove(current);
				for (final Vector<MOVE_TYPE> permutationsWithout : this
						.getAllPermutations(listWithout)) {
					Vector<MOVE_TYPE> resultList = new Vector<MOVE_TYPE>();
					if (current == MOVE_TYPE.BASIC_TURN) {
						resultList.add(MOVE_TYPE.BASIC_TURN);
						resultList.add(MOVE_TYPE.BASIC_TURN);
						resultList.add(MOVE_TYPE.BASIC_TURN);
					} else
						resultList.add(current);
					resultList.addAll(permutationsWithout);
					result.add(resultList);
				}
			}
		return result;
	}

	/**
	 * Returns the first move with the highest score; later moves with an equal score don't replace
	 * it. An empty list returns null.
	 */
	private Move getBestMove(final List<Move> moves) {
		double bestScore = Double.NEGATIVE_INFINITY;
		Move bestMove = null;
		for (final Move m : moves) {
			if (m.score > bestScore) {
				bestScore = m.score;
				bestMove = m;
			}
		}
		return bestMove;
	}

	/**
	 * BASIC_TURN, ORACLE and BARN use the turn's terrain, FARM uses GRAS, OASIS uses DESERT and
	 * HARBOR uses WATER. settlementsLeft is not read here, and an unlisted type returns null.
	 */
	private List<Move> getMoves(final MOVE_TYPE type,
			final KBTerrainType typeOfTurn, final KBBoard board,
			final int settlementsLeft) {
		switch (type) {
			case BASIC_TURN:
			case ORACLE:
				return this.possibleNextPlaces(type, typeOfTurn, board);
			case BARN:
				return this.possibleBarnOrHarborCombinations(MOVE_TYPE.BARN,
						board, typeOfTurn);
			case FARM:
				return this.possibleNextPlaces(MOVE_TYPE.FARM,
						KBTerrainType.GRAS, board);
			case HARBOR:
				return this.possibleBarnOrHarborCombinations(MOVE_TYPE.HARBOR,
						board, KBTerrainType.WATER);
			case OASIS:
				return this.possibleNextPlaces(MOVE_TYPE.OASIS,
						KBTerrainType.DESERT, board);
			case PADDOCK:
				return this.possiblePaddockCombinations(board);
			case TAVERN:
				return this.possibleTavernPlaces(board);
			case TOWER:
				return this.possibleBoundaryPlaces(board);
			default:
				return null;
		}
	}

	/**
	 * For each own field, lifts its settlement off the board copy, collects free fields of the
	 * terrain next to the remaining settlements, falls back to all free fields of that terrain
	 * when none are adjacent, then puts the settlement back. Each pair becomes a Move from the
	 * field to a target, and the board is left as it was.
	 */
	private List<Move> possibleBarnOrHarborCombinations(
			final MOVE_TYPE moveType, final KBBoard board,
			final KBTerrainType typeOfTurn) {
		final Collection<KBIField> fieldsHeldByPlayer = board
				.getFieldsOccupiedByPlayer(this.thatIsMe);
		final List<Move> returnValue = new Vector<Move>();
		for (final KBIField fieldFrom : fieldsHeldByPlayer) {
			// try unoccupying the from-field
			board.unoccupyField(fieldFrom.getRow(), fieldFrom.getColumn());
			// fields adjacent to our current sphere, or if the complete sphere
			// is gone, all free fields of the turn's type

			Collection<KBIField> freeNeighbors = KBBoard.getFreeFields(board
					.getFieldsAdjacentToPlayer(this.thatIsMe, typeOfTurn),
					moveType == MOVE_TYPE.HARBOR ? KBTokenType.HARBOR : KBTokenType.BARN);
			if (freeNeighbors.size() == 0) {
				freeNeighbors = KBBoard.getFreeFields(board.getFieldsOfType(typeOfTurn),
						moveType == MOVE_TYPE.HARBOR ? KBTokenType.HARBOR : KBTokenType.BARN);
			}
			for (final KBIField fieldTo : freeNeighbors) {
				returnValue.add(new Move(moveType, fieldFrom, fieldTo));
			}
			board.occupyField(fieldFrom.getRow(), fieldFrom.getColumn(),
					this.thatIsMe);
		}
		return returnValue;
	}

	/**
	 * Pairs every own field with each free field getAllFreeFieldsInPaddockDistanceToField returns
	 * for it; the board is only read.
	 */
	private List<Move> possiblePaddockCombinations(final KBBoard board) {
		final Collection<KBIField> fieldsHeldByPlayer = board
				.getFieldsOccupiedByPlayer(this.thatIsMe);
		final List<Move> returnValue = new Vector<Move>();
		for (final KBIField fieldFrom : fieldsHeldByPlayer) {
			for (final KBIField fieldTo : board
					.getAllFreeFieldsInPaddockDistanceToField(
							fieldFrom.getRow(), fieldFrom.getColumn())) {
				returnValue.add(new Move(MOVE_TYPE.PADDOCK, fieldFrom, fieldTo));
			}
		}
		return returnValue;
	}

	/**
	 * Keeps free fields next to own settlements, with no terrain type given, for which
	 * isAtEndOfARow holds for this player with length 3.
	 */
	private List<Move> possibleTavernPlaces(final KBBoard board) {
		final Collection<KBIField> neighborPlaces = KBBoard
				.getFreeFields(board.getFieldsAdjacentToPlayer(this.thatIsMe,
						null));
		final Vector<KBIField> possibleTargets = new Vector<KBIField>();
		final List<Move> returnValue = new Vector<Move>();
		for (final KBIField field : neighborPlaces) {
			if (board.isAtEndOfARow(field.getRow(), field.getColumn(),
					this.thatIsMe, 3))
				possibleTargets.add(field);
		}
		for (final KBIField field : possibleTargets) {
			returnValue.add(new Move(MOVE_TYPE.TAVERN, field));
		}
		return returnValue;
	}

	/**
	 * Targets boundary fields that are also free and next to own settlements; when there is no
	 * such field, every field from getBoundaryFields is offered.
	 */
	private List<Move> possibleBoundaryPlaces(final KBBoard board) {
		final Collection<KBIField> neighborPlaces = KBBoard
				.getFreeFields(board.getFieldsAdjacentToPlayer(this.thatIsMe,
						null));
		final Collection<KBIField> boundary = board.getBoundaryFields(true,
				true);
		Collection<KBIField> result = KBBoard.intersect(boundary,
				neighborPlaces);
		if (result.size() == 0) {
			result = boundary;
		}
		final List<Move> returnValue = new Vector<Move>();
		for (final KBIField field : result) {
			returnValue.add(new Move(MOVE_TYPE.TOWER, field));
		}
		return returnValue;
	}

	/**
	 * Offers free fields of the terrain next to own settlements; when there are none, it offers
	 * every free field of that terrain on the board.
	 */
	private List<Move> possibleNextPlaces(final MOVE_TYPE type,
			final KBTerrainType terrainType, final KBBoard board) {
		final List<Move> returnValue = new Vector<Move>();
		Collection<KBIField> freeFields = KBBoard
				.getFreeFields(board.getFieldsAdjacentToPlayer(this.thatIsMe,
						terrainType));
		if (freeFields.size() == 0) {
			// there are not places available next to player-territory, take
			// everywhere
			freeFields = KBBoard.getFreeFields(board
					.getFieldsOfType(terrainType));
		}
		for (final KBIField field : freeFields) {
			returnValue.add(new Move(type, field));
		}
		return returnValue;
	}

	/**
	 * Linear search by ID; an unknown ID creates and appends a new player, so any message naming a
	 * new client registers that player.
	 */
	public KBPlayer getPlayerByID(final int ID) {
		for (final KBPlayer player : this.players) {
			if (player.getPlayerID() == ID) {
				return player;
			}
		}
		final KBPlayer player = new KBPlayer(ID);
		this.players.add(player);
		return player;
	}

	/**
	 * Synchronized with handleMessage, so it waits until the search releases the monitor. Resets
	 * the turn state first, then sends each chosen move with a 25 ms pause between sends, then
	 * END_TURN. An interrupt during a pause skips the remaining sends. The best-move state and
	 * computationDone are cleared last, ready for the next turn.
	 */
	private synchronized void sendMessagesAndReset() {
		FSStaticLog.log(5, this, String.format("AI is taking move with %f: %s",
				this.scoreOfBestMoveSoFar, this.bestMoveSoFar));
		this.resetStatus();
		try {
			for (final Move move : this.bestMoveSoFar) {
				this.sender.sendToServer(move.toMessage());
				Thread.sleep(25);
			}
			this.sender.sendToServer(new KBPlayerMessage(
					KBPlayerContent.END_TURN));
		} catch (final InterruptedException e) {}
		this.bestMoveSoFar.clear();
		this.computationDone = false;
		this.scoreOfBestMoveSoFar = 0;
	}

	@Override
	public boolean readyToHandleMessages() {
		return this.readyToHandleMessages;
	}

	//@formatter:off
	private void resetStatus() {
		// Leaves status 2 | 4 = 6 and forgets the terrain type, so each turn needs a new terrain
		// message.
		this.currentStatus = 0;
		this.myTerrainTypeIs = null;
		this.setStatus(AIStatus.WaitingForMyTurn);
		this.setStatus(AIStatus.WaitingForMyTerrainCard);
		FSStaticLog.log(10, this, "AI status reset");
	}
	//@formatter:on

	private void setStatus(final AIStatus newStatus) {
		this.currentStatus = AIStatus.setStatus(this.currentStatus, newStatus);
		FSStaticLog.log(10, this, "AI status added " + newStatus);
	}

	private void removeStatus(final AIStatus status) {
		this.currentStatus = AIStatus.removeStatus(this.currentStatus,
				status);
		FSStaticLog.log(10, this, "AI status removed " + status);
	}

	private boolean hasStatus(final AIStatus status) {
		return AIStatus.hasStatus(this.currentStatus, status);
	}

	@Override
	public void printState(String prefix) {
		KBAi.printState(this.currentStatus, prefix);
	}

	/**
	 * Appends the name of each set flag, each followed by a space, to the prefix and logs the
	 * trimmed result: encoding 6 with prefix "AI: " logs "AI: WaitingForMyTurn
	 * WaitingForMyTerrainCard".
	 */
	public static void printState(int encoding, String prefix) {
		StringBuilder prefixBuilder = new StringBuilder(prefix);
		for (AIStatus status : AIStatus.values()) {
			if (AIStatus.hasStatus(encoding, status)) {
				prefixBuilder.append(status).append(" ");
			}
		}
		prefix = prefixBuilder.toString();
		FSStaticLog.log(10, "KBAi", prefix.trim());
	}
}
