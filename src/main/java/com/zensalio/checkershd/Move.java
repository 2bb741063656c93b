package com.zensalio.checkershd;

/**
 * A move of a piece between two of the 32 playable squares, numbered 0 to 31.
 */
public class Move {
    private int from;
    private int to;

    public Move() {
    }

    public Move(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
