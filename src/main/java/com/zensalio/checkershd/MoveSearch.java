/*
 * Picks the computer's move for player 4 with an alpha-beta minimax search over cloned boards.
 * start hands the work to a SearchTask, whose background run calls bestMove on the shared board
 * field. bestMove scores each top-level move list with minValue, which alternates with maxValue
 * one ply at a time. A branch stops at the depth limit, at game over, or once time is up and depth
 * is past minDepth, and leaves are scored as weighted material for player 4 minus the opponent's.
 */
package com.zensalio.checkershd;

public class MoveSearch {

    /**
     * One weight per square index 0 to 31, multiplied into each piece's base value by pieceValue.
     */
    private static final int[] squareWeights = {
            4, 4, 4, 4,
            4, 3, 3, 3, 3,
            2, 2, 4, 4, 2,
            1, 3, 3, 1, 2,
            4, 4, 2, 2, 3,
            3, 3, 3, 4, 4,
            4, 4, 4};
    public boolean searching = false;
    int nodesVisited = 0;
    CheckersBoard board;
    private int depthLimit = 8;
    private int minDepth = 2;
    private int timeLimitMs = 2000;
    private int myPiece;
    private long startTime;
    private SearchTask searchTask;

    /**
     * The depth argument becomes the minimum depth searched before the time limit can cut a
     * branch, and the limit becomes 3500 ms instead of the field's initial 2000.
     */
    MoveSearch(CheckersBoard board, int depth) {
        this.board = board;
        myPiece = 4;
        minDepth = depth;
        timeLimitMs = 3500;
    }

    public void start() {
        try {
            searchTask = new SearchTask(this);
            // Raised before the task runs; only SearchTask clears it, and only when bestMove
            // returns a non-null list.
            searching = true;
            searchTask.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBoard(CheckersBoard newBoard) {
        board = newBoard;
    }

    //
    // Counts a visited node and reports whether the list still holds a non-empty move.
    //
    private boolean hasMoves(Deque moves) {
        ++nodesVisited;
        return (!moves.isEmpty() && !((Deque) moves.peekFirst()).isEmpty());
    }

    public void cancel() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    final Deque bestMove(CheckersBoard inBoard) throws CheckersException {
        int v;
        int alpha;
        CheckersBoard tree;
        Deque subtree = null;
        Deque best = null;

        Deque available = inBoard.generateMoves();

        // Six or more moves give depth 6, and two to five keep the previous limit, which is 8 at
        // first. A single move is returned without a search and leaves the limit as it was.
        depthLimit = depthFor(available.size());

        startTime = System.currentTimeMillis();
        alpha = Integer.MIN_VALUE;
        if (available.size() == 1)
            return (Deque) available.removeFirst();
        // Each entry is a list of Move objects played in order on a fresh clone, so one entry can
        // be a whole capture chain; the loop ends at the first empty entry or when the list runs
        // out.
        while (hasMoves(available)) {
            subtree = (Deque) available.removeFirst();
            tree = (CheckersBoard) inBoard.clone();
            tree.applyMoves(subtree);
            v = minValue(tree, 1, alpha, Integer.MAX_VALUE);
            if (v > alpha) {
                best = subtree;
                alpha = v;
            }
        }
        nodesVisited = 0;
        return best;
    }

    private int maxValue(CheckersBoard board, int depth, int alpha, int beta) throws CheckersException {
        int v = 0;
        Deque moves;

        if (shouldStop(board, depth))
            return evaluate(board);

        moves = board.generateMoves();
        while (hasMoves(moves)) {
            Deque action = (Deque) moves.removeFirst();
            CheckersBoard tree = (CheckersBoard) board.clone();
            tree.applyMoves(action);
            v = minValue(tree, depth + 1, alpha, beta);
            if (v > alpha)
                alpha = v;
            // Cuts off the remaining siblings as soon as alpha exceeds beta and returns beta;
            // equal values keep searching.
            if (alpha > beta)
                return beta;
        }
        return alpha;
    }

    private int minValue(CheckersBoard board, int depth, int alpha, int beta) throws CheckersException {
        int v = 0;
        Deque moves;

        if (shouldStop(board, depth))
            return evaluate(board);

        moves = board.generateMoves();
        while (hasMoves(moves)) {
            Deque action = (Deque) moves.removeFirst();
            CheckersBoard tree = (CheckersBoard) board.clone();
            tree.applyMoves(action);
            v = maxValue(tree, depth + 1, alpha, beta);
            if (v < beta)
                beta = v;
            if (beta < alpha)
                return alpha;
        }
        return beta;
    }

    private int evaluate(CheckersBoard board) {
        int enemyScore = 0;
        int myScore = 0;

        // Player 4's king is coded 5 and player 2's king 3, the man's code plus the king bit.
        int myKing = (myPiece == 2) ? 3 : 5;
        for (int p = 0; p < 32; ++p) {
            int piece = board.getSquare(p);
            if (piece != 0) {
                if (piece == myPiece || piece == myKing)
                    myScore += pieceValue(piece, p);
                else
                    enemyScore += pieceValue(piece, p);
            }
        }
        return myScore - enemyScore;
    }

    /**
     * Men score 5, or 7 on the row just before their crowning row (row 1 for player 2, row 6 for
     * player 4); any other nonzero code counts as a king at 10. For example a player-2 man on
     * square 5 gives 7 times 3, which is 21.
     */
    private int pieceValue(int piece, int position) {
        int base = 5;
        if (piece == 2) {
            if (position >= 4 && position <= 7)
                base = 7;
        } else if (piece == 4) {
            if (position >= 24 && position <= 27)
                base = 7;
        } else {
            base = 10;
        }
        return base * squareWeights[position];
    }

    private int depthFor(int legalMoves) {
        int depth = 6;
        if (legalMoves < 6)
            depth = depthLimit;
        return depth;
    }

    private boolean shouldStop(CheckersBoard board, int depth) {
        // The time check applies only once depth exceeds minDepth, so every branch reaches at
        // least minDepth plies however long that takes.
        return (depth > depthLimit || board.isGameOver() || (System.currentTimeMillis() > startTime + timeLimitMs && depth > minDepth));
    }

}
