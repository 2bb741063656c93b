/*
 * Holds three rule switches for a checkers game: forced jumps, flying kings and backward capture.
 * The setters and getters work in memory only. loadPreferences overwrites all three from the
 * private shared preferences file.
 */
package com.zensalio.checkershd;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {
    private Context context;
    private SharedPreferences prefs = null;
    /**
     * These defaults match the fallbacks in loadPreferences, so the values are the same whether or
     * not it ran with nothing stored.
     */
    private boolean forcedJumps = true;
    private boolean flyingKings = false;
    private boolean backwardCapture = false;

    public GamePreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("CHECKERS_PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * Setters never write to prefs, so a later loadPreferences replaces whatever they set.
     */
    public void setForcedJumps(boolean flag) {
        this.forcedJumps = flag;
    }

    public void setBackwardCapture(boolean flag) {
        this.backwardCapture = flag;
    }

    public boolean getBackwardCapture() {
        return backwardCapture;
    }

    public void setFlyingKings(boolean flag) {
        this.flyingKings = flag;
    }

    public boolean getFlyingKings() {
        return flyingKings;
    }

    public boolean getForcedJumps() {
        return forcedJumps;
    }

    public void loadPreferences() {
        forcedJumps = prefs.getBoolean("FORCED_JUMPS_PREFERENCE", true);
        flyingKings = prefs.getBoolean("FLYING_KINGS_PREFERENCE", false);
        backwardCapture = prefs.getBoolean("BACKWARD_CAPTURE_PREFERENCE", false);
    }

}
