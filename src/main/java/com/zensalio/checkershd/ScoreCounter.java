/*
 * Keeps a win count for two sides and writes both counts into the two given TextViews after every
 * change.
 */
package com.zensalio.checkershd;

import android.widget.TextView;

public class ScoreCounter {

    private int leftScore = 0;
    private int rightScore = 0;
    private TextView leftView;
    private TextView rightView;

    public ScoreCounter(TextView leftTextView, TextView rightTextView) {
        leftView = leftTextView;
        rightView = rightTextView;
    }

    public void addResult(boolean draw, boolean leftWin) {
        // A draw adds a point to both sides; after any result both views are rewritten, not only
        // the one that changed.
        if (draw) {
            ++leftScore;
            ++rightScore;
        } else if (leftWin) {
            ++leftScore;
        } else {
            ++rightScore;
        }
        leftView.setText(leftScore + "");
        rightView.setText(rightScore + "");
    }

    public void reset() {
        leftScore = 0;
        rightScore = 0;
        leftView.setText(leftScore + "");
        rightView.setText(rightScore + "");
    }


}
