/*
 * Builds MainActivity fresh before each test and checks it through clicks: the Intents its game
 * buttons start and their extras, the settings panel toggles, how a chosen setting reaches a board
 * started afterwards, and the sign-in button that shows or hides the game service controls. Each
 * click idles the main looper so posted work is done before the asserts run.
 */
package com.zensalio.checkershd;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen: its game buttons, the settings panel and the sign-in controls. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity launcher;

    @Before
    public void start() {
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        launcher.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the Intent from the shadow's queue, so each call sees only
     * the start made by its own click.
     */
    private Intent started(int id) {
        click(id);
        return shadowOf(launcher).getNextStartedActivity();
    }

    private int visibility(int id) {
        return launcher.findViewById(id).getVisibility();
    }

    @Test
    public void gameButtonsStartTheBoard() {
        Intent single = started(R.id.single);
        assertEquals(BoardActivity.class.getName(), single.getComponent().getClassName());
        assertTrue(single.getBooleanExtra("extra_single_enabled", false));
        assertFalse(single.getBooleanExtra("extra_online_enabled", true));
        // With no settings touched in this fresh launcher, the single-player Intent carries level
        // 4.
        assertEquals(4, single.getIntExtra("extra_level_choosen", 0));

        Intent local = started(R.id.multi_game);
        assertFalse(local.getBooleanExtra("extra_single_enabled", true));
        assertFalse(local.getBooleanExtra("extra_online_enabled", true));
    }

    @Test
    public void settingsAreShownSavedAndPlayed() {
        click(R.id.settings);
        assertEquals(View.GONE, visibility(R.id.launch_view));
        assertFalse(launcher.findViewById(R.id.back_on).isActivated());
        // back_on and back_off act as a pair: activating one clears the other.
        click(R.id.back_on);
        assertTrue(launcher.findViewById(R.id.back_on).isActivated());
        assertFalse(launcher.findViewById(R.id.back_off).isActivated());
        click(R.id.back);
        assertEquals(View.VISIBLE, visibility(R.id.launch_view));

        // A man of player 2 on 13 can take the piece on 17 only by a backward capture.
        BoardActivity board = Robolectric.buildActivity(BoardActivity.class, started(R.id.multi_game)).setup().get();
        byte[] squares = new byte[32];
        squares[13] = 2;
        squares[17] = 4;
        board.board.restoreState(30, 1, 1, 2, squares);
        assertTrue(board.board.hasCaptures());
    }

    @Test
    public void signInControlsFollowTheClient() {
        // Before any click the client counts as signed in, so the game service bar and the online
        // button show.
        assertEquals(View.VISIBLE, visibility(R.id.play_games_bar));
        assertEquals(View.VISIBLE, visibility(R.id.online_game));

        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                startedForResult(R.id.achievements_button).getAction());
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                startedForResult(R.id.leaderboards_button).getAction());

        // The first click signs out and hides both controls; the second signs in again and the
        // button reads Logout.
        click(R.id.sign_in);
        assertEquals(View.GONE, visibility(R.id.play_games_bar));
        assertEquals(View.GONE, visibility(R.id.online_game));
        assertEquals("G+ sign in", ((TextView) launcher.findViewById(R.id.sign_in)).getText().toString());

        click(R.id.sign_in);
        assertEquals(View.VISIBLE, visibility(R.id.play_games_bar));
        assertEquals("Logout", ((TextView) launcher.findViewById(R.id.sign_in)).getText().toString());
    }

    private Intent startedForResult(int id) {
        click(id);
        // Achievements and leaderboards open through startActivityForResult, so they are read from
        // that queue and not from getNextStartedActivity.
        return shadowOf(launcher).getNextStartedActivityForResult().intent;
    }
}
