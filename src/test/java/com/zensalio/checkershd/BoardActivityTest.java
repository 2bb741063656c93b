/*
 * Drives BoardActivity through MainActivity's buttons and simulated finger taps, then checks
 * squares, piece counts and the turn through the board's accessors. Squares hold 0 when empty, 2
 * or 3 for the tapping side's man or king, and 4 for the other side's men; player 2 taps and moves
 * first. Several tests set a position with restoreState followed by refreshBoard. The
 * single-player tests wait for the computer by pumping the main looper until the turn is back at
 * 2.
 */
package com.zensalio.checkershd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zensalio.checkershd.BoardTaps.idle;
import static org.robolectric.Shadows.shadowOf;

/** Games on one device, played by taps on the board as a player would. */
@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {
    /**
     * Set by open and read by every helper, so each test calls open before tapping or counting.
     */
    private BoardActivity activity;

    /** Starts a board through the launcher's button. */
    private BoardActivity open(int button) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(button).performClick();
        // The launcher only starts the board through an Intent; building BoardActivity from that
        // Intent gives it the same extras a real start would.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private void tap(int square) {
        BoardTaps.tap(activity, square);
    }

    private void move(int from, int to) {
        BoardTaps.move(activity, from, to);
    }

    /** Lets the computer's search run until it is the player's turn again. */
    private void awaitComputer() throws InterruptedException {
        // After a first half second, the loop allows at most 400 rounds of 25 ms, about 10 s; the
        // real sleeps give work outside the main looper time to finish while each looper idle
        // delivers what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 400 && activity.board.getCurrentPlayer() != 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Fails here rather than hanging if the computer never hands the turn back.
        assertEquals(2, activity.board.getCurrentPlayer());
    }

    private int count(int piece) {
        int n = 0;
        for (int i = 0; i < 32; i++) if (activity.board.getSquare(i) == piece) n++;
        return n;
    }

    @Test
    public void computerAnswersTheTappedMove() throws InterruptedException {
        open(R.id.single);
        move(20, 16);
        assertEquals(2, activity.board.getSquare(16));
        assertEquals(0, activity.board.getSquare(20));
        // Right after the tap it is the computer's turn (4), before any reply has been made.
        assertEquals(4, activity.board.getCurrentPlayer());
        awaitComputer();
        assertEquals(12, count(4));
        // The computer's first move must take a man off row 2 (squares 8 to 11), the only row of
        // its men with free squares ahead.
        assertTrue(activity.board.getSquare(8) == 0 || activity.board.getSquare(9) == 0
                || activity.board.getSquare(10) == 0 || activity.board.getSquare(11) == 0);

        // 13-9 gives the computer the chain 5-14-23, whose second jump is its only option; it then
        // answers the next tapped move. Each search here ends before execute() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        byte[] squares = new byte[32];
        squares[13] = squares[18] = squares[29] = 2;
        squares[0] = squares[5] = 4;
        // The piece counts must match the squares: 3 of player 2 on 13, 18 and 29 and 2 of player
        // 4 on 0 and 5, with player 2 to move.
        activity.board.restoreState(30, 3, 2, 2, squares);
        // Called after each restoreState here so the view shows the set position before any tap is
        // aimed at it.
        activity.refreshBoard();
        move(13, 9);
        awaitComputer();
        assertEquals(4, activity.board.getSquare(23));
        // 5 jumps the man just moved to 9 and lands on 14, then jumps 18 and lands on 23, leaving
        // player 2 only the man on 29.
        assertEquals(1, activity.board.getPlayer2Pieces());
        // A plain step by that last man, which the computer must answer again after its chain.
        move(29, 25);
        awaitComputer();
    }

    @Test
    public void chainOfCapturesWinsAndReportsAchievements() {
        open(R.id.single);
        // A king of player 2 on 28 takes the four last pieces: 24, 17, 18 and 26.
        byte[] squares = new byte[32];
        squares[28] = 3;
        squares[24] = squares[17] = squares[18] = squares[26] = 4;
        activity.board.restoreState(30, 1, 4, 2, squares);
        activity.refreshBoard();
        tap(28);
        tap(21);
        // After 28x21 the turn stays with player 2 while the king can keep jumping; 21x14, 14x23
        // and 23x30 take 17, 18 and 26.
        assertEquals(2, activity.board.getCurrentPlayer());
        tap(14);
        tap(23);
        tap(30);
        assertEquals(0, activity.board.getPlayer4Pieces());

        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        assertEquals(activity.getString(R.string.white_win), ((TextView) won.findViewById(R.id.win_text)).getText().toString());
        // Each of the three achievement names must map to 1 in the returned Intent's int extras.
        Intent achievements = com.google.android.gms.games.c.g.a(activity.apiClient);
        for (int id : new int[] {R.string.achievement_immortal, R.string.achievement_advanced_player, R.string.achievement_beginner}) {
            assertEquals(1, achievements.getIntExtra(activity.getString(id), 0));
        }

        // Back cancels the dialog and a new game starts at once; its timeout starts no other.
        won.cancel();
        idle();
        assertTrue(!won.isShowing());
        assertEquals(12, activity.board.getPlayer2Pieces());
        assertEquals(12, activity.board.getPlayer4Pieces());
        assertEquals(2, activity.board.getCurrentPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, activity.board.getCurrentPlayer());
    }

    @Test
    public void twoPlayersMoveByTaps() {
        open(R.id.multi_game);
        assertEquals("Whites", ((TextView) activity.findViewById(R.id.you)).getText().toString());
        assertEquals("Reds", ((TextView) activity.findViewById(R.id.opponent)).getText().toString());
        move(20, 16);
        move(9, 13);
        assertEquals(4, activity.board.getSquare(13));
        assertEquals(2, activity.board.getCurrentPlayer());
        // Forced capture: a tap on another piece selects the one that must take.
        tap(21);
        tap(9);
        assertEquals(0, activity.board.getSquare(13));
        assertEquals(11, activity.board.getPlayer4Pieces());
    }

    @Test
    public void undoNewGameAndSavedGame() {
        open(R.id.single);
        move(20, 16);
        activity.findViewById(R.id.undo).performClick();
        assertEquals(2, activity.board.getSquare(20));
        assertEquals(0, activity.board.getSquare(16));

        move(21, 17);
        activity.findViewById(R.id.new_game).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_restart).getVisibility());
        activity.findViewById(R.id.restart_ok).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.screen_restart).getVisibility());
        assertEquals(2, activity.board.getSquare(21));

        move(22, 18);
        // Back goes straight to onKeyDown; instead of finishing, it shows the confirm screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_dialog).getVisibility());
        ((CheckBox) activity.findViewById(R.id.save)).setChecked(true);
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());

        // The saved game is restored: the step 22-18 is on the board and the computer (4) is still
        // to move.
        open(R.id.single);
        assertEquals(2, activity.board.getSquare(18));
        assertEquals(0, activity.board.getSquare(22));
        assertEquals(4, activity.board.getCurrentPlayer());
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void tabletListsTheMoves() throws InterruptedException {
        open(R.id.single);
        // On the wide landscape layout each side's moves are listed as from-to text.
        ListView whites = activity.findViewById(R.id.white_history);
        ListView blacks = activity.findViewById(R.id.black_history);
        move(20, 16);
        assertEquals("20-16", whites.getAdapter().getItem(0));
        awaitComputer();
        assertEquals(1, blacks.getAdapter().getCount());
        // The computer's move is not fixed, so only that one entry exists is checked.
        assertNotNull(blacks.getAdapter().getItem(0));
    }
}
