package gameserver.game.KB;

import java.util.Collection;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * Static scoring rules. Every array-returning method gives one entry per player, at the same index
 * as in players, and logs the result at level 8.
 */
public class KBScoring {

    public static final int POINTS_FOR_CASTLE_ADJACENCY  = 3;  // points for each castle on the board that has at least one settlement adjacent
    public static final int POINTS_FOR_FISHER            = 1;
    public static final int POINTS_FOR_MERCHANT          = 4;  // points for connecting a castle or special place with another one by a group of settlements
    public static final int POINTS_FOR_EXPLORER          = 1;  // points for each row in which a player has at least one settlement
    public static final int POINTS_FOR_ANCHORITE         = 1;  // point for each group of settlements without adjacency to other settlements
    public static final float POINTS_FOR_CITIZEN         = 0.5F; // points for each settlement field in the greatest group of settlements
    public static final int POINTS_FOR_MINER             = 1;
    public static final int POINTS_FOR_WORKER            = 1;  // points per settlement being adjacent to a castle or a special place
    public static final int POINTS_FOR_KNIGHT            = 2;  // points per settlement in the row with most settlements of a player
    public static final int POINTS_FOR_LORDS_LARGEST     = 12; // points for having most settlements in a quadrant
    public static final int POINTS_FOR_LORDS_NEXT_TO_LARGEST = 6;
    public static final int POINTS_FOR_FARMER            = 3;  // points per settlement, only counted for the quadrant with minimum number of settlements per player

    /**
     * awarding a given number of <pre>score</pre> per field on a board of a given terrain type which
     * at least one of the players settlements is adjacent. score for the actual board of the game is returned in 'scores'
     *
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param terrainType : terrain type that establish points
     * @param score : points per field
     * @return the score for each player
     */
    public static int[] getAtLeastOneSettlementIsAdjacentScore(KBPlayer[] players, KBBoard board, KBTerrainType terrainType, int score) {
        // Each field of the given type adds score at most once per player, however many of that
        // player's settlements touch it.
        int scores[] = new int [players.length];

        for (KBIField f : board.getFieldsOfType(terrainType)) {
            for (int i = 0; i < players.length; i++) {
                if (KBBoard.playerHasSettlementOnAnyOfThisFields(players[i], board.getFieldsAdjacentToPosition(f.getRow(),f.getColumn())))
                    scores[i]+=score;
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for getAtLeastOneSettlementIsAdjacentScore of type " + terrainType + ": " + getStringRepresentationOfScore(players, scores));
        return scores;
    }

    /**
     * awards a given number of <pre>score</pre> per settlement on the board that is adjacent to a field of a given terrain type.
     * One instance of the same type does account as much as two instances of the terrain type.
     * Scores for actual board are returned in 'scores'
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param terrainType : terrain type that establish points
     * @param score : points per settlement
     * @return the score for each player in an array of integers (index of field corresponds to index of player in 'players')
     */
    public static int[] getAdjacencyScorePerSettlement(KBPlayer[] players, KBBoard board, KBTerrainType terrainType, int score) {
        int scores[] = new int [players.length];

        for (int i = 0; i < players.length; i++) {

            for (KBIField f : board.getFieldsOccupiedByPlayer(players[i])) {
                for (KBIField adjacent : board.getFieldsAdjacentToPosition(f.getRow(),f.getColumn())) {
                    // The break stops a settlement from scoring twice when it touches two fields
                    // of the type.
                    if (adjacent.getTerrainType() == terrainType) {
                        scores[i] += score;
                        break;
                    }
                }
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for getAdjacencyScorePerSettlement of type " + terrainType + ": " + getStringRepresentationOfScore(players, scores));
        return scores;
    }

    /**
     * awards points for explorers according to actual game state. Points are given for each row in which a player
     * has at least one settlement
     *
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : points per row
     * @return the score for each player
     */
    public static int[] getExplorerScore(KBPlayer[] players, KBBoard board, int score) {

        int scores[] = new int[players.length];

        for (int row = 0; row < board.getRows(); row++) {
            Collection<KBIField> v = board.getFieldsInRow(row);

            for (int i = 0; i < players.length; i++) {
                // A row counts once, whether the player has one settlement in it or several.
                if (KBBoard.playerHasSettlementOnAnyOfThisFields(players[i], v))
                    scores[i]+=score;
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for Explorer: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }

    /**
     * awards points for knights according to actual game state. Points are given for the largest number of settlements
     * that each player has in one row.
     *
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : points per settlement
     * @return the score for each player
     */
    public static int[] getKnightScore(KBPlayer[] players, KBBoard board, int score) {

        int scores[] = new int[players.length];

        for (int row = 0; row < board.getRows(); row++) {
            Collection<KBIField> v = board.getFieldsInRow(row);

            for (int i = 0; i < players.length; i++) {
                int countInRow = KBBoard.getNumberOfFieldsOccupiedByPlayer(players[i], v);
                // Keeps the best single row, not a sum. Example: rows holding 3 and 2 settlements
                // with score 2 give 6.
                if (countInRow*score>scores[i])
                    scores[i]=countInRow*score;
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for Knight: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }


    /**
     * awards points for anchorites. Points are given for each independent group of settlements,
     * no matter of their actual size
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : points per group of connected settlements
     * @return the score for each player
     */
    public static int[] getAnchoriteScore(KBPlayer players[], KBBoard board, int score) {


        int scores[] = new int[players.length];

        for (int i = 0; i < players.length; i++) {
            // Only the number of groups matters, so a group of one settlement scores as much as a
            // group of ten.
            scores[i] = score*board.getConnectedSettlementsOfPlayer(players[i]).size();
        }

        FSStaticLog.log(8, "KBScoring", "scores for Anchorite: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }


    /**
     * awards points for citizens. Points are given for the size of the largest group of
     * connected settlements that is currently on the board. Score is truncated to smallest integer
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : score per settlement in largest group
     * @return the score for each player
     */
    public static int[] getCitizenScore(KBPlayer players[], KBBoard board, double score) {

        int scores[] = new int[players.length];

        for (int i = 0; i < players.length; i++) {

            for (Vector<KBIField> connected : board.getConnectedSettlementsOfPlayer(players[i])) {
                // The product is floored, so a group of 5 at 0.5 gives 2. Only the best group is
                // kept, and a player with no groups stays at 0.
                int currentScore = (int)Math.floor(connected.size()*score);
                if (scores[i]<currentScore)
                    scores[i]=currentScore;
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for Citizen: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }


    /**
     * awards points for worker. Points are given for each settlement of a player that is
     * adjacent to a castle and for each settlement that is adjacent to a special place.
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : score per settlement adjacent to a castle or special place
     * @return the score for each player
     */
    public static int[] getWorkerScore(KBPlayer players[], KBBoard board, int score) {

        int scores[] = new int[players.length];

        // The two counts are independent. A settlement touching both a castle and a special place
        // scores twice, but only once per type.
        int castleScore[]  = getAdjacencyScorePerSettlement(players,board, KBTerrainType.CASTLE, score);
        int specialScore[] = getAdjacencyScorePerSettlement(players,board, KBTerrainType.SPECIAL_PLACE, score);

        for (int i = 0; i < scores.length; i++) {
            scores[i]=castleScore[i]+specialScore[i];
        }

        FSStaticLog.log(8, "KBScoring", "scores for Worker: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }



    /**
     * awards points for farmer, according to the given scoring board. Points are given for the quadrant
     * with the smallest number of settlements
     *
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : score per settlement in a quadrant with minimum number of fields
     * @return the score for each player
     */
    public static int[]  getFarmerScore(KBPlayer players[], KBBoard board, int score) {

        int scores[] = new int[players.length];

        for (int i = 0; i < players.length; i++) {

            // Starts at MAX_VALUE so the first quadrant always replaces it. With no quadrants the
            // player keeps MAX_VALUE.
            scores[i] = Integer.MAX_VALUE;

            for (KBQuadrant q : board.getQuadrants()) {
                // A quadrant without settlements of this player makes the result 0. Example:
                // counts 4, 2, 5, 3 with score 3 give 6.
                int numOfOccupiedFields = q.getFieldsOccupiedByPlayer(players[i]).size();
                if (scores[i]>numOfOccupiedFields*score)
                    scores[i]=numOfOccupiedFields*score;
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for Farmer: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }



    /**
     * awards points for merchant, according to the given scoring board.
     * Points are given for each castle or special place that is adjacent to a group of
     * connected settlements which is also adjacent to another castle or special place
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param score : score per connected castle or special place
     * @return the score for each player
     */
    public static int[] getMerchantScore(KBPlayer players[], KBBoard board, int score) {

        int scores[] = new int[players.length];

        // Castles and special places go into one pool. A place scores when a group touches it and
        // at least one other place of the pool.
        Vector<KBIField> relevantPlaces = new Vector<KBIField>();
        relevantPlaces.addAll(board.getFieldsOfType(KBTerrainType.CASTLE));
        relevantPlaces.addAll(board.getFieldsOfType(KBTerrainType.SPECIAL_PLACE));

        for (int i = 0; i < players.length; i++) {

            Vector<Vector<KBIField>> settlementsOfPlayer = board.getConnectedSettlementsOfPlayer(players[i]);

            // Each place is scored at most once per player, however many groups connect it.
            // Example: one group touching castle A and special place B scores A and B, giving 2 *
            // score.
            for (KBIField side : relevantPlaces) {
                boolean match = false;

                for (Vector<KBIField> connected : settlementsOfPlayer) {

                    if (match)
                        break; // break out of inner loop because connection exactly needed once

                    Collection<KBIField> surroundingOfSettlement = board.getFieldsAdjacentToFields(connected);

                    if (!surroundingOfSettlement.contains(side))
                        continue; // does not have a castle (or special place type anyways)

                    for (KBIField otherSide : relevantPlaces) {
                        // Compares references, so only the very same field is skipped.
                        if (otherSide==side)
                            continue; // same place for seconds run-through

                        if (surroundingOfSettlement.contains(otherSide)) {
                                match=true;
                                scores[i]+=score; break;
                        }
                    }
                }
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for Merchant: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }

    /**
     * Same rule as the array version, for a single player and without logging.
     */
    public static int getMerchantScore(KBPlayer player, KBBoard board, int score) {

        int scores = 0;

        Vector<KBIField> relevantPlaces = new Vector<KBIField>();
        relevantPlaces.addAll(board.getFieldsOfType(KBTerrainType.CASTLE));
        relevantPlaces.addAll(board.getFieldsOfType(KBTerrainType.SPECIAL_PLACE));

        Vector<Vector<KBIField>> settlementsOfPlayer = board.getConnectedSettlementsOfPlayer(player);

        for (KBIField side : relevantPlaces) {
            boolean match = false;

            for (Vector<KBIField> connected : settlementsOfPlayer) {

                if (match)
                    break; // break out of inner loop because connection exactly needed once

                Collection<KBIField> surroundingOfSettlement = board.getFieldsAdjacentToFields(connected);

                if (!surroundingOfSettlement.contains(side))
                    continue; // does not have a castle (or special place type anyways)

                for (KBIField otherSide : relevantPlaces) {
                    if (otherSide==side)
                        continue; // same place for seconds run-through

                    if (surroundingOfSettlement.contains(otherSide)) {
                        match=true;
                        scores+=score; break;
                    }
                }
            }
        }


        return scores;
    }


    /**
     * awards points for lords, according to the given scoring board. Points are given for
     * the largest and the second largest group of settlements in a quadrant
     *
     * @param players : list of players for which scores are to be achieved
     * @param board : the current board
     * @param scoreLargest : score for most settlements in a quadrant
     * @param scoreNextToLargest : score for second most settlements in a quadrant
     * @return the score for each player
     */
    public static int[] getLordsScore(KBPlayer players[], KBBoard board, int scoreLargest, int scoreNextToLargest) {

        int scores[] = new int[players.length];

        // Reused for every quadrant; each pass overwrites every entry before reading it.
        int number_Of_Settlements_On_Quadrant[] = new int [players.length];

        for (KBQuadrant q : board.getQuadrants()) {

            // The -1 start lets a count of 0 still rank; a player with 0 gets no award below.
            int nextToMaxNum = -1; int maxNum = -1;

            for (int p = 0; p < players.length; p++) {
                number_Of_Settlements_On_Quadrant[p] = q.getFieldsOccupiedByPlayer(players[p]).size();

                // The strict comparisons mean a tie at the top sets nextToMaxNum equal to maxNum.
                // Then everyone at the top gets scoreLargest and nobody gets scoreNextToLargest.
                if (number_Of_Settlements_On_Quadrant[p]>maxNum) {
                    nextToMaxNum = maxNum;
                    maxNum = number_Of_Settlements_On_Quadrant[p];
                } else if (number_Of_Settlements_On_Quadrant[p]>nextToMaxNum)
                    nextToMaxNum = number_Of_Settlements_On_Quadrant[p];
            }

           /**
            * note: more than one player might have as many settlements as nextToMaxNum !
            * this is okay, rules do not tell us what to do in this case...
            */

            for (int p = 0; p < players.length; p++) {

                // A player without settlements in the quadrant gets nothing.
                if (number_Of_Settlements_On_Quadrant[p]==0)
                    continue;

                // The else-if gives each player at most one award per quadrant.
                if (number_Of_Settlements_On_Quadrant[p]==maxNum) {
                    scores[p]+=scoreLargest;
                } else if (number_Of_Settlements_On_Quadrant[p]==nextToMaxNum) {
                    scores[p]+=scoreNextToLargest;
                }
            }
        }

        FSStaticLog.log(8, "KBScoring", "scores for Lords: " + getStringRepresentationOfScore(players, scores));
        return scores;
    }


    /**
     * Builds "clientID:score " for every player, with a trailing space. Each player must have a
     * client.
     */
    private static String getStringRepresentationOfScore(KBPlayer [] players, int [] scores) {

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < players.length; i++)  {
            result.append(players[i].getClient().getID()).append(":").append(scores[i]).append(" ");
        }
        return result.toString();
    }


}
