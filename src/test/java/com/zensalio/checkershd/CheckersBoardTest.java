package com.zensalio.checkershd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import static org.junit.Assert.*;

/** Rules of CheckersBoard, MoveSearch's choice and Deque. Squares: row = i/4, player 2 moves to row 0. */
@RunWith(RobolectricTestRunner.class)
public class CheckersBoardTest {
    /** Board with the given rules, player to move and (square, piece) pairs. */
    static CheckersBoard b(boolean fly, boolean back, boolean forced, int player, int... sq) {
        CheckersBoard b = new CheckersBoard(fly, back, forced);
        byte[] s = new byte[32];
        int p2 = 0;
        for (int i = 0; i < sq.length; i += 2) {
            s[sq[i]] = (byte) sq[i + 1];
            if (sq[i + 1] < 4) p2++;
        }
        b.restoreState(30, p2, sq.length / 2 - p2, player, s);
        return b;
    }

    /** Offered moves as sorted "from-to" of each sequence's first move. */
    static String moves(CheckersBoard b) {
        TreeSet<String> t = new TreeSet<>();
        for (Enumeration e = b.generateMoves().elements(); e.hasMoreElements(); ) {
            Move m = (Move) ((Deque) e.nextElement()).peekFirst();
            t.add(m.getFrom() + "-" + m.getTo());
        }
        return t.toString();
    }

    @Test
    public void forcedAndOptionalCapture() throws Exception {
        // 17 can jump 13 to 8; 23 can only step.
        CheckersBoard f = b(false, false, true, 2, 17, 2, 23, 2, 13, 4);
        assertEquals("[17-8]", moves(f));
        assertFalse(f.canMove(17, 14));
        assertThrows(CheckersException.class, () -> f.playMove(23, 18));
        assertEquals(2, f.getCurrentPlayer());
        CheckersBoard o = b(false, false, false, 2, 17, 2, 23, 2, 13, 4);
        assertEquals("[17-14, 17-8, 23-18, 23-19]", moves(o));
        assertEquals(-1, o.playMove(23, 18));
        assertEquals(4, o.getCurrentPlayer());
    }

    @Test
    public void multiJumpOnlyWithSamePiece() throws Exception {
        // 24 jumps 21 then 14; 27 could jump 23 but is not offered mid-chain.
        CheckersBoard b = b(false, false, true, 2, 24, 2, 27, 2, 21, 4, 14, 4, 23, 4);
        assertEquals(21, b.playMove(24, 17));
        assertEquals(2, b.getCurrentPlayer());
        assertEquals("[17-10]", moves(b));
        assertFalse(b.canMove(27, 18));
        assertEquals(14, b.playMove(17, 10));
        assertEquals(4, b.getCurrentPlayer());
        assertEquals(1, b.getPlayer4Pieces());
    }

    @Test
    public void crowningEndsTurn() throws Exception {
        // 8 jumps 5 to row 0; as a king on 1 it could jump 6 next, but the turn passes.
        CheckersBoard b = b(false, false, true, 2, 8, 2, 5, 4, 6, 4, 24, 4);
        assertEquals(5, b.playMove(8, 1));
        assertEquals(3, b.getSquare(1));
        assertEquals(0, b.getSquare(5));
        assertEquals(4, b.getCurrentPlayer());
        b.playMove(24, 28);
        assertEquals(5, b.getSquare(28));
    }

    @Test
    public void flyingKings() throws Exception {
        // King on 28 (col 0, row 7); man of player 4 on 14, four squares along its diagonal.
        CheckersBoard on = b(true, false, false, 2, 28, 3, 14, 4);
        assertEquals("[28-10, 28-17, 28-21, 28-24, 28-3, 28-7]", moves(on));
        assertEquals(14, on.playMove(28, 7));
        assertEquals(0, on.getPlayer4Pieces());
        // King on 16 (col 1, row 4): 19 is on its row, not a diagonal, past the man on 25.
        assertFalse(b(true, false, false, 2, 16, 3, 25, 4).canMove(16, 19));
        CheckersBoard off = b(false, false, false, 2, 28, 3, 14, 4);
        assertEquals("[28-24]", moves(off));
        assertFalse(off.canMove(28, 21));
        assertThrows(CheckersException.class, () -> off.playMove(28, 10));
    }

    @Test
    public void backwardCaptures() throws Exception {
        // Man on 17 (row 4) with a player-4 man behind it on 22 (row 5).
        CheckersBoard off = b(false, false, true, 2, 17, 2, 22, 4);
        assertEquals("[17-13, 17-14]", moves(off));
        assertThrows(CheckersException.class, () -> off.playMove(17, 26));
        CheckersBoard on = b(false, true, false, 2, 17, 2, 22, 4);
        assertEquals("[17-13, 17-14, 17-26]", moves(on));
        assertFalse(on.canMove(17, 21)); // a man still steps only forward
        assertEquals(22, on.playMove(17, 26));
    }

    @Test
    public void kingMoveLimit() throws Exception {
        CheckersBoard b = b(false, false, true, 2, 28, 3, 3, 4);
        b.movesRemaining = 2;
        b.playMove(28, 24);
        b.playMove(3, 7); // men's moves don't count
        assertEquals(1, b.movesRemaining);
        assertFalse(b.isGameOver());
        b.playMove(24, 20);
        assertTrue(b.isGameOver());
        assertEquals(0, b.getResult());
        CheckersBoard c = b(false, false, true, 2, 24, 3, 21, 4, 3, 4);
        c.movesRemaining = 1;
        c.playMove(24, 17);
        assertEquals(30, c.movesRemaining);
        assertFalse(c.isGameOver());
    }

    @Test
    public void gameOverAndResult() throws Exception {
        CheckersBoard b = b(false, false, true, 4, 13, 4, 17, 2);
        assertFalse(b.isGameOver());
        b.playMove(13, 22);
        assertTrue(b.isGameOver());
        assertEquals(4, b.getResult());
        // The man on 12 is blocked by 8 and cannot jump it (5 taken).
        CheckersBoard s = b(false, false, true, 2, 12, 2, 8, 4, 5, 4);
        assertTrue(s.isGameOver());
        assertEquals(4, s.getResult());
        s.setCurrentPlayer(4);
        assertFalse(s.isGameOver());
    }

    @Test
    public void searchTakesWinningCapture() throws Exception {
        // 8x13 comes first but 22 recaptures; 18x22 leaves 13 without a move.
        CheckersBoard b = b(false, false, true, 4, 4, 4, 6, 4, 8, 4, 9, 4, 16, 4, 18, 4, 26, 4, 13, 2, 22, 2);
        assertEquals("[18-25, 8-17]", moves(b));
        Move m = (Move) new MoveSearch(b, 2).bestMove(b).peekFirst();
        assertEquals(18, m.getFrom());
        assertEquals(25, m.getTo());
        // Men are worth less than kings: 20x24 crowns, where the king's 28x24 would not.
        CheckersBoard crown = b(false, false, true, 4, 20, 4, 28, 5, 24, 2);
        assertEquals(29, ((Move) new MoveSearch(crown, 2).bestMove(crown).peekFirst()).getTo());
        // A turn with a single move (3-7) leaves the next search as deep as a fresh one.
        CheckersBoard p = b(false, false, true, 4, 14, 2, 9, 2, 16, 4);
        MoveSearch s = new MoveSearch(p, 2);
        s.bestMove(b(false, false, true, 4, 3, 4, 28, 2));
        assertEquals(((Move) new MoveSearch(p, 2).bestMove(p).peekFirst()).getTo(), ((Move) s.bestMove(p).peekFirst()).getTo());
    }

    @Test
    public void deque() {
        Deque d = new Deque();
        d.addLast("b");
        d.addFirst("a");
        d.addLast("c");
        Deque c = (Deque) d.clone();
        assertEquals("a", d.removeFirst());
        assertEquals("c", d.removeLast());
        assertEquals("b", d.removeFirst());
        assertTrue(d.isEmpty());
        d.addLast("x"); // ends must have been cleared
        assertEquals("x", d.peekFirst());
        assertEquals("x", d.removeLast());
        d.addFirst("y");
        assertEquals("y", d.removeLast());
        assertNull(d.removeFirst());
        assertTrue(c.contains(new String("b")));
        Enumeration e = c.elements();
        assertEquals("a", e.nextElement());
        assertEquals("b", e.nextElement());
        assertEquals("c", e.nextElement());
        assertThrows(NoSuchElementException.class, e::nextElement);
    }
}
