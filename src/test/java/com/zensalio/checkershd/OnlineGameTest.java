/*
 * Runs two BoardActivity instances in one test, linked through their api clients so that a message
 * one sends reaches the other. match() starts both from the launcher's online Intent, stores a
 * rating for one side, accepts both waiting rooms and finds which side moves first. The tests then
 * tap moves and check that each board is the other's mirror. They also feed raw messages, check
 * the win dialog, the leaderboard scores from the rating formula and the rematch, and call
 * RatingUpdateCallback directly with chosen scores.
 */
package com.zensalio.checkershd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a.e;
import com.google.android.gms.games.a.o;
import com.google.android.gms.games.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zensalio.checkershd.BoardTaps.idle;
import static com.zensalio.checkershd.BoardTaps.move;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: two boards in one process play each other through the real-time multiplayer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    /**
     * The start position as squares() prints it: player 4's twelve men on 0 to 11, eight empty
     * squares, then player 2's men on 20 to 31.
     */
    static final String INIT = "44444444444400000000222222222222";
    BoardActivity a, b, p, q; // p: the side whose participant id sorts first (player 2, moves first)

    /**
     * Each call builds a new launcher and returns the Intent its online button started.
     */
    static Intent online() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.online_game).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Both boards started from the launcher's online_game Intent; a holds a rating of 1300, b none (1200). */
    void match() {
        Intent online = online();
        // Each board gets its own copy of the one launcher Intent, so both start with the same
        // extras.
        ActivityController<BoardActivity> ac = Robolectric.buildActivity(BoardActivity.class, new Intent(online)).setup();
        a = ac.get();
        idle();
        c.j.a(a.apiClient, lb(a), 1300);
        b = Robolectric.buildActivity(BoardActivity.class, new Intent(online)).setup().get();
        idle();
        assertNotNull(a.roomId);
        assertEquals(a.roomId, b.roomId);
        // The waiting room hides a while no turn clock runs: nothing may end a turn meanwhile.
        ac.pause().stop();
        // Twenty-five days of looper time would run any delayed message; the room id must still be
        // there afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(25));
        ac.restart().resume();
        assertNotNull(a.roomId);
        for (BoardActivity x : new BoardActivity[] {a, b}) {
            // Request code 10002 is the waiting room; returning RESULT_OK for both sides starts
            // the game.
            ShadowActivity.IntentForResult room = shadowOf(x).getNextStartedActivityForResult();
            assertEquals(10002, room.requestCode);
            shadowOf(x).receiveResult(room.intent, Activity.RESULT_OK, null);
        }
        idle();
        // Exactly one side is white; p moves first as player 2 and q waits as 4.
        assertNotEquals(a.playerIsWhite, b.playerIsWhite);
        p = a.playerIsWhite ? a : b;
        q = p == a ? b : a;
        assertEquals(2, p.board.getCurrentPlayer());
        assertEquals(4, q.board.getCurrentPlayer());
        assertEquals(View.GONE, p.findViewById(R.id.screen_wait).getVisibility());
    }

    static String lb(BoardActivity x) {
        return x.getString(R.string.leaderboard_online_game_rating);
    }

    static long score(BoardActivity x) {
        return c.j.a(x.apiClient).getLongExtra(lb(x), -1);
    }

    static String text(Activity x, int id) {
        return ((TextView) x.findViewById(id)).getText().toString();
    }

    static String squares(BoardActivity x) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) s.append(x.board.getSquare(i));
        return s.toString();
    }

    /** x's board as the opponent sees it: turned around, colours swapped. */
    static String mirrored(BoardActivity x) {
        StringBuilder s = new StringBuilder();
        // Square i is read as 31 - i, and XOR 6 turns 2 into 4 and 3 into 5, so men and kings
        // change side while empty squares stay 0.
        for (int i = 31; i >= 0; i--) s.append(x.board.getSquare(i) == 0 ? 0 : x.board.getSquare(i) ^ 6);
        return s.toString();
    }

    /** Sends a message from x's client to its opponent, as x's app would. */
    static void send(BoardActivity x, String message) {
        // Uses x's own client, room and opponent id, so the bytes reach the other board as if x's
        // app had sent them.
        c.m.a(x.apiClient, x.sendErrorListener, message.getBytes(), x.roomId, x.getOpponentId());
        idle();
    }

    static Dialog winDialog(String title, String desc) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.win_text)).getText().toString());
        assertEquals(desc, ((TextView) d.findViewById(R.id.desc_text)).getText().toString());
        return d;
    }

    @Test
    public void matchMovesRanksAndOpponentLeaving() {
        match();
        assertEquals("(1300)", text(a, R.id.my_rank));
        assertEquals("(1200)", text(a, R.id.opponent_rank));
        assertEquals("(1200)", text(b, R.id.my_rank));
        assertEquals("(1300)", text(b, R.id.opponent_rank));

        move(q, 21, 17); // not q's turn: ignored
        assertEquals(INIT, squares(q));
        move(p, 21, 17);
        assertEquals(0, p.board.getSquare(21));
        assertEquals(2, p.board.getSquare(17));
        assertEquals(4, q.board.getSquare(14)); // 31 - 17
        assertEquals(squares(p), mirrored(q));
        assertEquals(2, q.board.getCurrentPlayer());
        move(q, 21, 17); // offers a piece: p must capture 17x10
        assertEquals(4, p.board.getSquare(14));
        assertEquals(2, p.board.getCurrentPlayer());
        move(p, 17, 10);
        assertEquals(2, p.board.getSquare(10));
        assertEquals(0, p.board.getSquare(14));
        // q sees its own men as player 2, so p's capture shows on q's board as 11 player-2 pieces.
        assertEquals(11, q.board.getPlayer2Pieces());
        assertEquals(squares(p), mirrored(q));

        // q leaves through the back key's confirm screen; p wins by the opponent leaving
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, q.findViewById(R.id.confirm_dialog).getVisibility());
        q.findViewById(R.id.ok).performClick();
        idle();
        assertTrue(q.isFinishing());
        // p's room id is cleared as soon as q's leaving arrives.
        assertNull(p.roomId);
        winDialog("You win!", p.getString(R.string.opponent_left));
        // After 4 s message 23 rates the win, scaled by (12 - 11 opponent pieces) / 12:
        // 1300 vs 1200: (int)(32 * (1 - 0.640) + 5) = 16 -> 1300 + 16/12; 1200 vs 1300: 25 -> 1200 + 25/12
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Integer division adds 16/12 = 1 or 25/12 = 2, hence 1301 or 1202, depending on which
        // side p is.
        assertEquals(p == a ? 1301 : 1202, score(p));
        assertTrue(p.isFinishing());
    }

    @Test
    public void malformedMovesTimeOutEloAndRematch() {
        match();
        move(p, 21, 17);
        String board = squares(p);
        // Each message lacks a field, holds a non-number, or names a square outside 0 to 31; none
        // may change p's board or turn.
        for (String bad : new String[] {"SET", "SET|10", "SET|x|14", "SET|10|32", "SET|-1|14"}) send(q, bad);
        assertEquals(board, squares(p));
        // Still 4: p has moved and no reply from q was accepted.
        assertEquals(4, p.board.getCurrentPlayer());

        // q's 40 s ran out: its app sends TIME_OUT and p wins, rated unscaled:
        // 1300 vs 1200: 1300 + (int)(32 * (1 - 0.640) + 5) = 1316; 1200 vs 1300: 1200 + 25 = 1225
        send(q, "TIME_OUT");
        assertTrue(p.timedOut);
        // The board view is disabled after the timeout, so no tap can move after the game has
        // ended.
        assertFalse(p.boardView.isEnabled());
        winDialog("You win!", "time's up");
        assertEquals(p == a ? 1316 : 1225, score(p));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, p.findViewById(R.id.screen_rematch).getVisibility());
        p.findViewById(R.id.button_rematch).performClick();
        idle();
        // One rematch click only puts p into waiting and leaves the old position on its board.
        assertEquals(View.VISIBLE, p.findViewById(R.id.screen_wait).getVisibility());
        assertEquals(board, squares(p));
        q.findViewById(R.id.button_rematch).performClick();
        idle();
        // Only after both sides asked does each board reset to INIT, hide both screens and clear
        // the timeout flag.
        for (BoardActivity x : new BoardActivity[] {p, q}) {
            assertEquals(INIT, squares(x));
            assertEquals(View.GONE, x.findViewById(R.id.screen_wait).getVisibility());
            assertEquals(View.GONE, x.findViewById(R.id.screen_rematch).getVisibility());
            assertFalse(x.timedOut);
        }
        // The sum checks that one board has 2 and the other 4, whichever side moves first now.
        assertEquals(2 + 4, p.board.getCurrentPlayer() + q.board.getCurrentPlayer());

        p.board.movesRemaining = 0; // the king-move limit ends the game in a draw
        // refreshBoard shows the draw dialog, with an empty description.
        p.refreshBoard();
        winDialog(p.getString(R.string.remis), "");
    }

    @Test
    public void invitationInTheConnectionHintJoinsItsRoom() {
        a = Robolectric.buildActivity(BoardActivity.class, online()).setup().get();
        ActivityController<BoardActivity> invited = Robolectric.buildActivity(BoardActivity.class, online()).create();
        b = invited.get();
        idle();
        // a's player selection returns b's player as invitee
        Intent selection = new Intent().putStringArrayListExtra("players", new ArrayList<>(List.of(b.apiClient.playerId)));
        a.onActivityResult(10000, Activity.RESULT_OK, selection);
        idle();
        // b was only created until now; once started it must join a's room and open its own
        // waiting room.
        invited.start();
        idle();
        assertNotNull(b.roomId);
        assertEquals(a.roomId, b.roomId);
        assertEquals(10002, shadowOf(b).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void eloChangeOfWinDrawAndLoss() {
        a = Robolectric.buildActivity(BoardActivity.class, online()).setup().get();
        // From the cases below, the three flags mark a draw, a win and a scaled win, and the last
        // number is the opponent's pieces left.
        a.opponentRating = 1200;
        o equal = new o(new Status(0), new e(1200));
        new RatingUpdateCallback(a, false, false, false, 12).a(equal);
        assertEquals(1184, a.myRating); // loss: (int)(32 * (0 - 0.5)) = -16
        new RatingUpdateCallback(a, true, false, false, 12).a(equal);
        assertEquals(1209, a.myRating); // draw: (int)(32 * 0.15 + 5) = 9
        new RatingUpdateCallback(a, false, true, true, 6).a(new o(new Status(0), null));
        // The base is the loaded score, not myRating 1209: a missing score counts as 1200, and the
        // win of 21 scaled by 6/12 gives 10, so 1210.
        assertEquals(1210, a.myRating); // no score yet counts 1200; a win of 21 scaled by (12 - 6) / 12
        a.opponentRating = 2600;
        new RatingUpdateCallback(a, false, true, false, 12).a(new o(new Status(0), new e(2500)));
        // Expected score 1 / (10^0.25 + 1), about 0.36; 16 × 0.64 + 5 = 15.24, truncated to 15, so
        // 2515.
        assertEquals(2500 + (int) (16 * (1 - 1 / (Math.pow(10, 0.25) + 1)) + 5), a.myRating); // K 16 above 2400
        // The rise to 2515 unlocks rising_star, recorded as 1.
        assertEquals(1, c.g.a(a.apiClient).getIntExtra(a.getString(R.string.achievement_rising_star), 0));
        new RatingUpdateCallback(a, false, true, false, 12).a(new o(new Status(1), null));
        assertEquals(a.myRating, score(a)); // a failed load changes nothing
    }
}
