package com.zensalio.checkershd;

/**
 * Ids of the piece indicators in the two player bars, and the scale of a rating change.
 */
class ElementIds {

    /** The 12 indicators of the opponent's bar, one per piece. */
    static int[] opponentIds() {
        return new int[] {
                R.id.opponent_piece_1, R.id.opponent_piece_2, R.id.opponent_piece_3, R.id.opponent_piece_4,
                R.id.opponent_piece_5, R.id.opponent_piece_6, R.id.opponent_piece_7, R.id.opponent_piece_8,
                R.id.opponent_piece_9, R.id.opponent_piece_10, R.id.opponent_piece_11, R.id.opponent_piece_12
        };
    }

    /** The 12 indicators of the player's own bar. */
    static int[] myPieceIds() {
        return new int[] {
                R.id.my_piece_1, R.id.my_piece_2, R.id.my_piece_3, R.id.my_piece_4,
                R.id.my_piece_5, R.id.my_piece_6, R.id.my_piece_7, R.id.my_piece_8,
                R.id.my_piece_9, R.id.my_piece_10, R.id.my_piece_11, R.id.my_piece_12
        };
    }

    /**
     * The further the game went (the fewer pieces left), the more the win counts: 12 pieces give
     * 0, none give 1.
     */
    static float ratingMultiplier(int pieces) {
        return (12 - pieces) / 12f;
    }
}
