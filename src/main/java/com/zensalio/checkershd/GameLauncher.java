/*
 * Opens BoardActivity with a bundle of game options built from a mode and the stored level. The
 * mode only sets two booleans, single and online. Bluetooth and sound are always sent as false.
 */
package com.zensalio.checkershd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Start a new game
 */
public class GameLauncher {
    public static int MODE_SINGLE = 1;
    public static int MODE_LOCAL = 2;
    public static int MODE_ONLINE = 3;

    private int level;
    private Context context;
    /**
     * Used by startDefaultGame; nothing in this class changes it, so it stays MODE_SINGLE.
     */
    private int mode = MODE_SINGLE;

    public GameLauncher(Context context) {
        this.context = context;
    }

    public void setLevel(int _level) {
        this.level = _level;
    }

    /** Starts the game using the default mode */
    public void startDefaultGame() {
        launchBoard(mode);
    }

    /** Starts a new game */
    public void startGame(int mode) {
        launchBoard(mode);
    }

    private void launchBoard(int mode) {
        Intent intent = new Intent(context, BoardActivity.class);
        // If a BoardActivity is already in the task, the activities above it are closed instead of
        // stacking another board.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();
        // MODE_LOCAL, or any other value, leaves both single and online false.
        boolean single = mode == MODE_SINGLE;
        boolean online = mode == MODE_ONLINE;
        b.putBoolean("extra_bluetooth_enabled", false);
        b.putBoolean("extra_single_enabled", single);
        b.putBoolean("extra_sound_enabled", false);
        b.putBoolean("extra_online_enabled", online);
        // Sends 0 if setLevel was never called.
        b.putInt("extra_level_choosen", level);
        intent.putExtras(b);
        context.startActivity(intent);
    }

}
