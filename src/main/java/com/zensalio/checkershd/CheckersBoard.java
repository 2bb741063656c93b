package com.zensalio.checkershd;

import android.util.Log;

import java.io.Serializable;
import java.util.Enumeration;

//
// Represents the checkers board in a certain state, including current player whose turn it is,
// the moves remaining, and other information. An instance of the CheckersBoard can also be a node
// in a branch, the result of the application of a move to another node.
//

public class CheckersBoard implements Serializable, Cloneable {

    /**
     * Counts down once per king move; any capture resets it to 31 in removeCaptured, and the game
     * ends once it reaches zero.
     */
    public int movesRemaining = 30;
    /**
     * Captures made so far in the current turn. While above zero, only the piece on
     * lastDestination may move, and only by capturing again.
     */
    public int captureCount = 0;
    public int lastDestination = -1;
    private Move lastMove = new Move();
    /**
     * One byte per dark square, 32 in all: 0 is empty, 2 or 4 is a man of that player, and the low
     * bit marks a king (3 or 5). So value & ~1 always gives the owner.
     */
    private byte[] squares;
    private int player2Pieces;
    private int player4Pieces;
    private boolean flyingKings = false;
    private boolean backwardCaptures = false;
    private boolean mandatoryCapture = true;
    /**
     * Stays 0 only until reset() makes player 2 the first to move.
     */
    private int currentPlayer = 0;
    private int selectedPiece = -1;
    private MoveListener listener;

    public CheckersBoard(boolean flyingKings, boolean backwardCaptures, boolean mandatoryCapture) {
        this.flyingKings = flyingKings;
        this.backwardCaptures = backwardCaptures;
        this.mandatoryCapture = mandatoryCapture;
        squares = new byte[32];
        reset();
    }

    public int getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(int player) {
        currentPlayer = player;
    }

    public int getSelectedPiece() {
        return selectedPiece;
    }

    public void setSelectedPiece(int index) {
        selectedPiece = index;
    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    public int getPlayer2Pieces() {
        return player2Pieces;
    }

    public int getPlayer4Pieces() {
        return player4Pieces;
    }

    @Override
    public Object clone() {
        // The clone carries no listener, so moves played on it report nothing. captureCount,
        // lastDestination and selectedPiece start at their defaults rather than being copied.
        CheckersBoard clone = new CheckersBoard(flyingKings, backwardCaptures, mandatoryCapture);
        clone.currentPlayer = currentPlayer;
        clone.movesRemaining = movesRemaining;
        clone.player2Pieces = player2Pieces;
        clone.player4Pieces = player4Pieces;
        clone.lastMove = lastMove;
        System.arraycopy(squares, 0, clone.squares, 0, 32);
        return clone;
    }

    public Object copy() {
        // Same as clone but keeps the listener, so moves on the copy are reported too.
        CheckersBoard copy = new CheckersBoard(flyingKings, backwardCaptures, mandatoryCapture);
        copy.setListener(listener);
        copy.currentPlayer = currentPlayer;
        copy.movesRemaining = movesRemaining;
        copy.player2Pieces = player2Pieces;
        copy.player4Pieces = player4Pieces;
        copy.lastMove = lastMove;
        System.arraycopy(squares, 0, copy.squares, 0, 32);
        return copy;
    }

    //
    // Generates a collection of possible moves for each game piece among the player's pieces
    // that can move, following the game rules. Each element of the collection is a move tree 
    // represented as a list. Each element inside an individual list starting at the root, represents
    // a Move object. Repeated Move objects indicate a sequence of captures of another piece (obtained
    // by recursively calling generate moves with the result of not the root node, but other mid-tree nodes.
    //
    public Deque generateMoves() {
        Deque moves;
        int enemy = 2;
        int player = currentPlayer;
        if (player == 2) {
            enemy = 4;
        }
        boolean hasCaptures = hasCaptures();
        // In the middle of a chain, only the piece that just captured may continue, and only by
        // capturing.
        if (captureCount > 0) {
            moves = movesForSquare(player, enemy, lastDestination);
        } else {
            if (hasCaptures) {
                moves = collectCaptures(player, enemy);
            } else {
                moves = generateSteps(player, enemy);
            }
            // When capture is optional, plain steps are offered alongside the captures.
            if (!mandatoryCapture && hasCaptures) {
                moves.addAll(generateSteps(player, enemy));
            }
        }
        return moves;
    }

    //
    // Assembles all the capture moves the player can perform on the board.
    //
    private Deque collectCaptures(int player, int enemy) {
        Deque allMoves = new Deque();

        Deque moves;

        for (int index = 0; index < 32; index++) {
            if ((squares[index] & ~1) == currentPlayer) {
                boolean king = (squares[index] & 1) != 0;
                // Flying kings search every diagonal at any distance. Other pieces jump one
                // square, in both directions when they are kings or when backward captures are on.
                if ((squares[index] & 1) != 0 && flyingKings) {
                    Deque start = new Deque();
                    start.addLast(Integer.valueOf(index));
                    moves = jumpsInAllDirections(start, index, 0, player, enemy);
                } else {
                    moves = singleJumps(index, player, enemy, king || backwardCaptures);
                }
                // A piece with no jump yields one empty sequence, which is dropped here.
                if (isLegal(moves)) {
                    allMoves.addAll(moves);
                }
            }
        }

        return allMoves;
    }

    private Deque movesForSquare(int player, int enemy, int index) {
        Deque moves;

        Deque allMoves = new Deque();

        // Returns an empty list if the square no longer holds a piece of the current player.
        if (((squares[index]) & ~1) == currentPlayer) {
            boolean king = (squares[index] & 1) != 0;
            if ((squares[index] & 1) != 0 && flyingKings) {
                Deque start = new Deque();
                start.addLast(index);
                moves = jumpsInAllDirections(start, index, 0, player, enemy);
            } else {
                moves = singleJumps(index, player, enemy, king || backwardCaptures);
            }
            if (isLegal(moves)) {
                allMoves.addAll(moves);
            }
        }

        return allMoves;
    }

    //
    // Generates single-jump captures for a piece that doesn't fly; backward jumps are
    // included when the piece may also capture backwards.
    //
    private Deque singleJumps(int index, int player, int enemy, boolean bothDirections) {
        int column = columnOf(index);
        int row = rowOf(index);
        Deque moves = new Deque();
        // Kings, and every piece when backwardCaptures is on, get a second pass in the opposite
        // direction.
        int turns = bothDirections ? 2 : 1;
        int direction;
        if (player == 2) {
            direction = -1;
        } else {
            direction = 1;
        }
        for (int turn = 0; turn < turns; turn++) {
            if (turn == 1) {
                if (player == 4) {
                    direction = -1;
                } else {
                    direction = 1;
                }
            }
            // column < 6 and row + direction inside 1..6 keep both the jumped square and the
            // landing square on the board. For example, row 1 moving -1 is skipped because the
            // landing row would be -1.
            if (column < 6 && row + direction > 0 && row + direction < 7) {
                int target = squareIndex(column + 1, row + direction);
                int landing = squareIndex(column + 2, row + direction * 2);
                if ((squares[target] & ~1) == enemy && squares[landing] == 0) {
                    moves.addAll(wrapMove(new Move(index, landing), new Deque()));
                }
            }
            if (column > 1 && row + direction > 0 && row + direction < 7) {
                int target = squareIndex(column - 1, row + direction);
                int landing = squareIndex(column - 2, row + direction * 2);
                if ((squares[target] & ~1) == enemy && squares[landing] == 0) {
                    moves.addAll(wrapMove(new Move(index, landing), new Deque()));
                }
            }
        }
        // An empty sequence stands for "no capture", so callers can test the result with isLegal.
        if (moves.isEmpty()) {
            moves.addLast(new Deque());
        }
        return moves;
    }

    //
    // Generates capture moves at any position in the 4 possible directions, excluding the direction
    // from which we came.
    //
    private Deque jumpsInAllDirections(Deque moveRoot, int from, int exceptDirection, int player, int enemy) {
        // exceptDirection 0 excludes nothing. The values 1 to 4 name the reverse of the previous
        // jump, so a chain never turns straight back along the line it came from.
        Deque jumps = new Deque();

        Deque jump;

        // Northeast
        if (exceptDirection != 3) {
            jump = jumpsInDirection(moveRoot, from, player, enemy, 1, 1);
            if (isLegal(jump))
                jumps.addAll(jump);
        }

        // Southwest
        if (exceptDirection != 2) {
            jump = jumpsInDirection(moveRoot, from, player, enemy, -1, -1);
            if (isLegal(jump))
                jumps.addAll(jump);
        }

        // Northwest
        if (exceptDirection != 4) {
            jump = jumpsInDirection(moveRoot, from, player, enemy, 1, -1);
            if (isLegal(jump))
                jumps.addAll(jump);
        }

        // Southeast
        if (exceptDirection != 1) {
            jump = jumpsInDirection(moveRoot, from, player, enemy, -1, 1);
            if (isLegal(jump))
                jumps.addAll(jump);
        }

        return jumps;
    }

    //
    // Generates capture moves in the direction given.
    //
    private Deque jumpsInDirection(Deque moveRoot, int from, int player, int enemy, int dx, int dy) {
        int x = columnOf(from);
        int y = rowOf(from);
        Deque jumps = new Deque();
        Deque moves;
        // The chain's first entry is the king's starting square. It counts as empty while
        // scanning, since the king has left it.
        int movingFrom = (Integer) moveRoot.peekFirst();
        int _x = x + dx;
        int _y = y + dy;
        // The scan stops short of the edge, because a piece on row or column 0 or 7 has no square
        // beyond it to land on.
        while (_x > 0 && _x < 7 && _y > 0 && _y < 7 && ((squares[squareIndex(_x, _y)] == 0) || squareIndex(_x, _y) == movingFrom)) {
            _x += dx;
            _y += dy;
        }
        if (_x > 0 && _x < 7 && _y > 0 && _y < 7 && (squares[squareIndex(_x, _y)] & ~1) == enemy) { // Enemy piece ahead
            // The chain holds the squares already captured this turn, so a piece is never jumped
            // twice.
            if (!moveRoot.contains(squareIndex(_x, _y))) { // Make sure that this piece isn't already in the chain
                moveRoot.addLast(squareIndex(_x, _y));
                _x += dx;
                _y += dy;
                // First square past the captured piece
                int landX = _x;
                int landY = _y;
                while (_x >= 0 && _x <= 7 && _y >= 0 && _y <= 7 && ((squares[squareIndex(_x, _y)] == 0) || squareIndex(_x, _y) == movingFrom)) {
                    // Direction code that keeps the next jump from going straight back
                    int exceptDirection = 1;
                    if (dx == 1 && dy == 1) {
                        exceptDirection = 2;
                    } else if (dx == -1 && dy == -1) {
                        exceptDirection = 3;
                    } else if (dx == -1 && dy == 1) {
                        exceptDirection = 4;
                    }
                    // Each landing recurses on its own copy of the chain, so sibling branches
                    // never see each other's captures.
                    moves = jumpsInAllDirections((Deque) moveRoot.clone(), squareIndex(_x, _y), exceptDirection, player, enemy);
                    if (isLegal(moves)) {
                        // Only this single jump is returned. The continuation found above just
                        // decides whether this landing is offered.
                        moves = wrapMove(new Move(from, squareIndex(_x, _y)), moves);
                        jumps.addAll(moves);
                    }
                    _x += dx;
                    _y += dy;
                }
                // Remove the capture mark before the caller tries the next direction on the same
                // chain.
                moveRoot.removeLast();
                // Every empty landing square is offered only when none of them lets the capture
                // continue.
                if (jumps.isEmpty()) {
                    _x = landX;
                    _y = landY;
                    while (_x >= 0 && _x <= 7 && _y >= 0 && _y <= 7 && ((squares[squareIndex(_x, _y)] == 0) || squareIndex(_x, _y) == movingFrom)) {
                        Deque m = new Deque();
                        m.addLast(new Move(from, squareIndex(_x, _y)));
                        jumps.addLast(m);
                        _x += dx;
                        _y += dy;
                    }
                }
            }
        }
        return jumps;
    }

    private boolean isLegal(Deque moves) {
        // Holds only when there is at least one sequence and the first one contains a move.
        return (!moves.isEmpty() && !((Deque) moves.peekFirst()).isEmpty());
    }

    private Deque wrapMove(Move move, Deque rest) {
        if (move != null) {
            // Yields a list holding one single-move sequence. rest is returned unchanged only when
            // move is null.
            rest = new Deque();
            Deque one = new Deque();
            one.addFirst(move);
            rest.addLast(one);
        }
        return rest;
    }

    //
    // Generates simple moves (no captures involved) that the player can execute at the time. This
    // is also executed if the player does not have pieces that can capture, but the specific rules
    // used don't make it mandatory for the player to capture before moving.
    //
    private Deque generateSteps(int player, int enemy) {
        int x;
        int y;
        Deque moves = new Deque();
        for (int fromIndex = 0; fromIndex < 32; fromIndex++) {
            if ((squares[fromIndex] & ~1) == currentPlayer) {
                x = columnOf(fromIndex);
                y = rowOf(fromIndex);
                // A flying king slides along all four diagonals until the first occupied square or
                // the board edge.
                if ((squares[fromIndex] & 1) != 0 && flyingKings) {
                    int _x = x + 1;
                    int _y = y + 1;
                    while (_x <= 7 && _y <= 7 && squares[squareIndex(_x, _y)] == 0) {
                        Deque m = new Deque();
                        m.addLast(new Move(fromIndex, squareIndex(_x, _y)));
                        moves.addLast(m);
                        _x++;
                        _y++;
                    }
                    _x = x - 1;
                    _y = y - 1;
                    while (_x >= 0 && _y >= 0 && squares[squareIndex(_x, _y)] == 0) {
                        Deque m = new Deque();
                        m.addLast(new Move(fromIndex, squareIndex(_x, _y)));
                        moves.addLast(m);
                        _x--;
                        _y--;
                    }
                    _x = x + 1;
                    _y = y - 1;
                    while (_x <= 7 && _y >= 0 && squares[squareIndex(_x, _y)] == 0) {
                        Deque m = new Deque();
                        m.addLast(new Move(fromIndex, squareIndex(_x, _y)));
                        moves.addLast(m);
                        _x++;
                        _y--;
                    }
                    _x = x - 1;
                    _y = y + 1;
                    while (_x >= 0 && _y <= 7 && squares[squareIndex(_x, _y)] == 0) {
                        Deque m = new Deque();
                        m.addLast(new Move(fromIndex, squareIndex(_x, _y)));
                        moves.addLast(m);
                        _x--;
                        _y++;
                    }
                } else {
                    int direction;
                    if (player == 2)
                        direction = -1;
                    else
                        direction = 1;
                    // Men step only forward and kings step both ways. backwardCaptures has no
                    // effect on plain steps.
                    int turns = 1;
                    if ((squares[fromIndex] & 1) != 0)
                        turns = 2;
                    for (int turn = 0; turn < turns; turn++) {
                        if (turn == 1) {
                            if (player == 4)
                                direction = -1;
                            else
                                direction = 1;
                        }
                        if (x < 7 && y + direction >= 0 && y + direction <= 7 && squares[squareIndex(x + 1, y + direction)] == 0) {
                            Deque m = new Deque();
                            m.addLast(new Move(fromIndex, squareIndex(x + 1, y + direction)));
                            moves.addLast(m);
                        }
                        if (x > 0 && y + direction >= 0 && y + direction <= 7 && squares[squareIndex(x - 1, y + direction)] == 0) {
                            Deque m = new Deque();
                            m.addLast(new Move(fromIndex, squareIndex(x - 1, y + direction)));
                            moves.addLast(m);
                        }
                    }
                }
            }
        }
        return moves;
    }

    //
    // Determines whether the current player may move the piece at moveFrom to moveTo
    // under the rules being used.
    //
    public boolean canMove(int moveFrom, int moveTo) {
        if (moveFrom < 0 || moveFrom > 32 || moveTo < 0 || moveTo > 32) return false;
        if (squares[moveFrom] == 0 || squares[moveTo] != 0) return false;
        int moveDirection;
        if ((squares[moveFrom] & ~1) != currentPlayer) return false;
        // In the middle of a chain only the piece that just captured may move.
        if (captureCount > 0 && moveFrom != lastDestination) return false;
        int player = squares[moveFrom] & ~1;
        int enemy;
        if (player == 2)
            enemy = 4;
        else
            enemy = 2;
        int fromRow = rowOf(moveFrom);
        int fromColumn = columnOf(moveFrom);
        int toRow = rowOf(moveTo);
        int toColumn = columnOf(moveTo);
        int dx;
        if (fromColumn > toColumn)
            dx = -1;
        else
            dx = 1;
        int dy;
        if (fromRow > toRow)
            dy = -1;
        else
            dy = 1;
        int x = fromColumn + dx;
        int y = fromRow + dy;
        // Walk from the piece toward the target until reaching its row or column, or an occupied
        // square.
        if ((squares[moveFrom] & 1) != 0 && flyingKings) {
            // Only a target on one of the king's diagonals keeps both scans on the board.
            if (Math.abs(toColumn - fromColumn) != Math.abs(toRow - fromRow)) return false;
            while (x != toColumn && y != toRow && squares[squareIndex(x, y)] == 0) {
                x += dx;
                y += dy;
            }
            // Stopped on a piece: the move is legal only as a jump over one enemy, followed by
            // empty squares up to the target.
            if (x != toColumn || y != toRow) {
                if ((squares[squareIndex(x, y)] & ~1) == enemy) {
                    x += dx;
                    y += dy;
                    while (x != toColumn && y != toRow && squares[squareIndex(x, y)] == 0) {
                        x += dx;
                        y += dy;
                    }
                    return (x == toColumn && y == toRow);
                }
                return false;
            } else {
                // A plain slide is allowed only when no capture exists, or when capture is
                // optional and no chain is in progress.
                return !hasCaptures() || !mandatoryCapture && captureCount <= 0;
            }
        }
        boolean can;
        // Toward row 0 is forward for player 2, and toward row 7 is forward for player 4. Kings,
        // and every piece when backwardCaptures is set, may jump either way; only kings step back.
        if (dy == -1 && (player == 2 || (squares[moveFrom] == 5 || backwardCaptures)) ||
                dy == 1 && (player == 4 || (squares[moveFrom] == 3 || backwardCaptures)))
            moveDirection = 1;
        else
            moveDirection = -1;
        can = moveDirection == 1;
        // One square away is a step, under the same capture rule as a slide.
        if (x == toColumn && y == toRow) {
            can = (squares[moveFrom] & 1) != 0 || dy == (player == 2 ? -1 : 1);
            return can && (!hasCaptures() || !mandatoryCapture && captureCount <= 0);
        }
        // Two squares away is a jump, which needs an enemy on the middle square.
        return (can && (x + dx == toColumn && y + dy == toRow) && (squares[squareIndex(x, y)] & ~1) == enemy);
    }

    //
    // Determines if any of the player's pieces can capture one of the opponent's pieces.
    //
    public boolean hasCaptures() {
        boolean captures = false;
        for (int index = 0; index < 32; index++) {
            if ((squares[index] & ~1) == currentPlayer && canCaptureFrom(index)) {
                captures = true;
                break;
            }
        }
        return captures;
    }

    //
    // Determines if a single piece can capture one of the opponent's pieces.
    //
    public boolean canCaptureFrom(int index) {
        int player = 0, enemy, direction;
        // Uses the owner of the piece on index, not currentPlayer, so it also works for the
        // opponent's pieces.
        if (squares[index] == 0) return false;
        else player = (squares[index] & ~1);
        if (player == 2)
            enemy = 4;
        else
            enemy = 2;
        int x = columnOf(index);
        int y = rowOf(index);
        int turns;
        if ((squares[index] & 1) != 0 && flyingKings) {
            int _x = x + 1;
            int _y = y + 1;
            // The scan stops at 5, so any enemy found is at most on 6 and a landing on 7 still
            // fits. The three loops below mirror this for their directions.
            while (_x < 6 && _y < 6 && squares[squareIndex(_x, _y)] == 0) {
                _x++;
                _y++;
            }
            if (_x < 7 && _y < 7 && (squares[squareIndex(_x, _y)] & ~1) == enemy) {
                _x++;
                _y++;
                if (_x <= 7 && _y <= 7 && squares[squareIndex(_x, _y)] == 0)
                    return true;
            }
            _x = x - 1;
            _y = y - 1;
            while (_x > 1 && _y > 1 && squares[squareIndex(_x, _y)] == 0) {
                _x--;
                _y--;
            }
            if (_x > 0 && _y > 0 && (squares[squareIndex(_x, _y)] & ~1) == enemy) {
                _x--;
                _y--;
                if (_x >= 0 && _y >= 0 && squares[squareIndex(_x, _y)] == 0)
                    return true;
            }
            _x = x + 1;
            _y = y - 1;
            while (_x < 6 && _y > 1 && squares[squareIndex(_x, _y)] == 0) {
                _x++;
                _y--;
            }
            if (_x < 7 && _y > 0 && (squares[squareIndex(_x, _y)] & ~1) == enemy) {
                _x++;
                _y--;
                if (_x <= 7 && _y >= 0 && squares[squareIndex(_x, _y)] == 0)
                    return true;
            }
            _x = x - 1;
            _y = y + 1;
            while (_x > 1 && _y < 6 && squares[squareIndex(_x, _y)] == 0) {
                _x--;
                _y++;
            }
            if (_x > 0 && _y < 7 && (squares[squareIndex(_x, _y)] & ~1) == enemy) {
                _x--;
                _y++;
                if (_x >= 0 && _y <= 7 && squares[squareIndex(_x, _y)] == 0)
                    return true;
            }
        } else {
            if (player == 2)
                direction = -1;
            else
                direction = 1;
            turns = 1;
            // Same direction and bounds rules as singleJumps.
            if ((squares[index] & 1) != 0 || backwardCaptures)
                turns = 2;
            for (int turn = 0; turn < turns; turn++) {
                if (turn == 1) {
                    if (player == 4)
                        direction = -1;
                    else
                        direction = 1;
                }
                if ((x < 6 && y + direction > 0 && y + direction < 7) && (squares[squareIndex(x + 1, y + direction)] & ~1) == enemy && squares[squareIndex(x + 2, y + (direction * 2))] == 0)
                    return true;
                if ((x > 1 && y + direction > 0 && y + direction < 7) && (squares[squareIndex(x - 1, y + direction)] & ~1) == enemy && squares[squareIndex(x - 2, y + (direction * 2))] == 0)
                    return true;
            }
        }
        return false;
    }

    //
    // Updates the current state of the board with the move being executed, capturing enemy pieces involved and
    // determining the captures the player can perform if it needs to execute another jump to finish the turn.
    //
    public int playMove(int moveFrom, int moveTo) throws CheckersException {
        // Read before movePiece clears the origin square.
        boolean isKing = (squares[moveFrom] == 5 || squares[moveFrom] == 3);
        int captured = movePiece(moveFrom, moveTo);
        lastMove = new Move(moveFrom, moveTo);
        // A capture has just reset the counter to 31, so a capturing king leaves it at 30.
        if (isKing)
            movesRemaining--;
        if (captured >= 0) {
            if (listener != null)
                Log.d("Move", "Killed piece " + captured);
            captureCount++;
            lastDestination = moveTo;
            // The turn continues only while the same piece can jump again and was not just crowned.
            if (!canCaptureFrom(moveTo) || !isKing && (squares[moveTo] & 1) != 0) {
                endTurn();
            }
        } else {
            endTurn();
        }
        return captured;
    }

    public void applyMove(Move move) throws CheckersException {
        // Snapshot taken before the move, because the captured piece is gone afterwards and its
        // king bit has to be read from the copy.
        CheckersBoard copy = (CheckersBoard) this.clone();
        int capture = playMove(move.getFrom(), move.getTo());
        if (listener != null) {
            listener.onMove(move.getFrom(), move.getTo(), capture, (capture != -1 ? (copy.getSquare(capture) & 1) != 0 : false));
        }
    }

    public void applyMoves(Deque moves) throws CheckersException {
        Move move;
        CheckersBoard copy;
        int capture;
        Enumeration elements;
        for (elements = moves.elements(); elements.hasMoreElements(); ) {
            move = (Move) elements.nextElement();
            // Fresh snapshot per step, for the same reason as in applyMove.
            copy = (CheckersBoard) this.clone();
            capture = playMove(move.getFrom(), move.getTo());
            if (listener != null)
                listener.onMove(move.getFrom(), move.getTo(), capture, (capture != -1 ? (copy.getSquare(capture) & 1) != 0 : false));
        }
    }

    public void endTurn() {
        // onCaptureChain fires only for chains of two or more captures. Any player value other
        // than 2 switches to 2.
        if (captureCount > 1 && listener != null)
            listener.onCaptureChain(captureCount);
        captureCount = 0;
        if (currentPlayer == 2)
            currentPlayer = 4;
        else
            currentPlayer = 2;
    }

    //
    // Attempts to execute the move on the board. Updates the internal state of the board if the move
    // was legal under the rules being used, throws a CheckersException if it wasn't possible to do
    // the move given the current state of the board.
    //
    private int movePiece(int moveFrom, int moveTo) throws CheckersException {
        if (!canMove(moveFrom, moveTo)) throw new CheckersException();

        int captured = removeCaptured(moveFrom, moveTo);

        // Reaching row 0 crowns a player-2 man, and reaching row 7 crowns a player-4 man.
        if (moveTo < 4 && squares[moveFrom] == 2) {
            squares[moveTo] = 3;
        } else if (moveTo > 27 && squares[moveFrom] == 4) {
            squares[moveTo] = 5;
        } else {
            squares[moveTo] = squares[moveFrom];
        }

        squares[moveFrom] = 0;

        return captured;
    }

    public byte getSquare(int index) {
        return squares[index];
    }

    public boolean isGameOver() {
        // The game ends when either side has no pieces, the side to move has no move, or the
        // king-move limit is used up.
        return player2Pieces == 0 || player4Pieces == 0 || (!isLegal(generateMoves())) || movesRemaining <= 0;
    }

    public int getResult() {
        // 0 means no winner, including a game ended by the move limit. When the side to move has
        // no move, the other side wins.
        int winner = 0;
        if (getPlayer2Pieces() == 0) {
            winner = 4;
        } else if (getPlayer4Pieces() == 0) {
            winner = 2;
        } else if (!isLegal(generateMoves())) {
            if (currentPlayer == 4) {
                winner = 2;
            } else {
                winner = 4;
            }
        }
        return winner;
    }

    //
    // If the move made is a capture, removes the captured piece
    // from the board.
    //
    private int removeCaptured(int moveFrom, int moveTo) {
        // Clears every square strictly between from and to, and decrements that side's piece count
        // for each occupied one. captured ends as the last occupied index, or -1. For example, a
        // jump from 9 to 16 clears only square 13.
        int captured = -1;
        int dy = 1;
        int fromRow = rowOf(moveFrom);
        int fromColumn = columnOf(moveFrom);
        int toRow = rowOf(moveTo);
        int toColumn = columnOf(moveTo);
        int dx;
        if (fromColumn > toColumn)
            dx = -1;
        else
            dx = 1;
        if (fromRow > toRow)
            dy = -1;
        int _x = fromColumn + dx;
        int _y = fromRow + dy;
        while (_y != toRow && _x != toColumn) {
            int index = squareIndex(_x, _y);
            if ((squares[index] & ~1) == 2) {
                captured = index;
                // Any capture restarts the king-move limit.
                movesRemaining = 31;
                player2Pieces--;
            } else if ((squares[index] & ~1) == 4) {
                captured = index;
                movesRemaining = 31;
                player4Pieces--;
            }
            squares[index] = 0;
            _y += dy;
            _x += dx;
        }
        return captured;
    }

    public void restoreState(int mRemaining, int p2, int p4, int mPlayer, byte[] squareArray) {
        // The given array is kept, not copied, so later moves write into the caller's array.
        // captureCount and lastDestination are left as they were.
        movesRemaining = mRemaining;
        player2Pieces = p2;
        player4Pieces = p4;
        currentPlayer = mPlayer;
        squares = squareArray;
    }

    //
    // Resets the variables holding the internal state of the board prior
    // to restarting the game, leaving the board with its pieces in the initial position.
    //
    public void reset() {
        movesRemaining = 30;
        player2Pieces = 12;
        player4Pieces = 12;
        // The first reset starts with player 2. Later resets give the first move to the side that
        // was not to move.
        if (currentPlayer == 0)
            currentPlayer = 2;
        else
            endTurn();
        // Player 4 fills rows 0 to 2 and moves toward row 7. Player 2 fills rows 5 to 7 and moves
        // toward row 0.
        for (int s = 0; s < 12; s++)
            squares[s] = 4;
        for (int s = 12; s < 20; s++)
            squares[s] = 0;
        for (int s = 20; s < 32; s++)
            squares[s] = 2;
    }

    public Move getLastMove() {
        return lastMove;
    }

    public static int opponent(int color) {
        // Any value other than 2 maps to 2.
        if (color == 2)
            return 4;
        else
            return 2;
    }

    public static boolean isEvenRow(int row) {
        return (row % 2) == 0;
    }

    public static int squareIndex(int column, int row) {
        // Even rows hold columns 1, 3, 5 and 7, and odd rows hold 0, 2, 4 and 6. For example,
        // column 2 on row 1 gives 4 + 2/2 = 5.
        return (isEvenRow(row)) ? row * 4 + (column - 1) / 2 : row * 4 + (column / 2);
    }

    public static int rowOf(int index) {
        return index / 4;
    }

    public static int columnOf(int index) {
        // Inverse of squareIndex: index 5 gives row 1, column 2, and index 0 gives row 0, column
        // 1.
        return (index % 4) * 2 + ((index / 4) % 2 == 0 ? 1 : 0);
    }

}
