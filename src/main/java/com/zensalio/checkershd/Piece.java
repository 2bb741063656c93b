package com.zensalio.checkershd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Animates a piece sliding from a start point to a stop point, plus a second piece at a pending
 * slot that fades out.
 */
public class Piece {
    private int row; // Row and column of piece in board
    private int column;
    private int type;
    /**
     * -1 means no pending slot, and isAnimationDone then waits for step 100 instead of 200.
     */
    private int pendingIndex = -1; // Used to store which move slot is destination
    private boolean pendingFlag = false;
    private int cellSize; // Size of cell in pixels
    private int animStep;
    private float stepX, stepY;
    private int startX, startY;
    private boolean dark = false;
    private RectF bounds = new RectF(); // Bounds of piece
    private Paint pieceFillDark;
    private Paint pieceRingDark;
    private Paint pieceStrokeDark;
    private Paint pieceShadow;
    private Paint starDrawDark;

    public Piece(int row, int column, boolean dark) {
        this.row = row;
        this.column = column;
        this.dark = dark;
        animStep = 0;

        pieceFillDark = new Paint(Paint.ANTI_ALIAS_FLAG);
        pieceFillDark.setStyle(Paint.Style.FILL);
        pieceFillDark.setColor(this.dark ? Color.rgb(10, 10, 10) : Color.rgb(194, 0, 3));

        pieceStrokeDark = new Paint(Paint.ANTI_ALIAS_FLAG);
        pieceStrokeDark.setStrokeWidth(2);
        pieceStrokeDark.setStyle(Paint.Style.STROKE);
        pieceStrokeDark.setColor(this.dark ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0));

        pieceRingDark = new Paint(Paint.ANTI_ALIAS_FLAG);
        pieceRingDark.setStrokeWidth(2);
        pieceRingDark.setStyle(Paint.Style.STROKE);
        pieceRingDark.setColor(Color.argb(80, 0, 0, 0));

        pieceShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        pieceShadow.setAlpha(100);

        starDrawDark = new Paint(Paint.ANTI_ALIAS_FLAG);
        starDrawDark.setStyle(Paint.Style.FILL);
        starDrawDark.setColor(Color.rgb(250, 250, 250));
    }

    /**
     * The top player gets the piece colour as fill and a white star. The other player gets the
     * reverse.
     */
    public void setHighlighted(boolean isTopPlayer) {

        int white = Color.rgb(250,250,250);
        int dark = this.dark ? Color.rgb(10,10,10) : Color.rgb(194,0,3);


        pieceFillDark.setColor(isTopPlayer ? dark : white);
        starDrawDark.setColor(!isTopPlayer ? dark : white);
    }

    public void draw(Canvas canvas, Paint starRingLight, Paint pieceFillLight,
                     Paint pieceRingLight, Paint pieceStrokeLight,
                     Paint starDrawLight, Bitmap star, Bitmap piece, int piecehw) {
        // Each frame advances 20 steps, so the slide ends after 5 frames (step 100) and a pending
        // slot after 10 (step 200).
        animStep += 20;

        // Pending Animation
        int toRow = pendingIndex / 4;
        // Slot index to cell: 4 slots per row, shifted one column on even rows. Index 9 gives row
        // 2, column 3, and index 5 gives row 1, column 2.
        int toColumn = (((pendingIndex % 4) * 2) + ((toRow % 2 == 0) ? 1 : 0));

        // Full opacity until step 100, then fading to 0 at step 200. For example, step 120 gives
        // 80 * 2.55 = 204.
        int opacity = Math.min((int) ((200 - animStep) * 2.55), 255);
        int starOpacity = Math.min((int) ((200 - animStep) * 0.8), 80);
        int boardOpacity = (int) ((200 - animStep) * .900);
        int shadowOpacity = Math.min(starOpacity, PIECE_SHADOW);

        // Alpha is reapplied every frame because setColor in setHighlighted resets it to opaque.
        starDrawDark.setAlpha(opacity);
        pieceFillDark.setAlpha(opacity);
        pieceStrokeDark.setAlpha(starOpacity);
        pieceRingDark.setAlpha(starOpacity);
        pieceShadow.setAlpha(shadowOpacity);

        drawPiece(((toColumn * cellSize) + (cellSize / 2)), toRow * cellSize + (cellSize / 2), canvas,
                starDrawDark, pieceFillDark, pieceStrokeDark, pieceRingDark,
                pieceShadow, star, piece, piecehw, pendingFlag);

        // Piece from board Animation
        drawPiece((int) (startX - (Math.min(animStep, 100) * stepX)), (int) (startY - (Math.min(animStep, 100) * stepY)), canvas,
                starRingLight, pieceFillLight, pieceRingLight, pieceStrokeLight,
                starDrawLight, star, piece, piecehw, (type & 1) != 0);
    }

    /**
     * Radius is cellSize / 2 - 5. With cellSize 80 the outline is 35, the inner ring 28, and the
     * plain rings 7, 14 and 21.
     */
    private void drawPiece(int cx, int cy, Canvas canvas, Paint starRingLight, Paint pieceFillLight,
                           Paint pieceRingLight, Paint pieceStrokeLight, Paint starDrawLight,
                           Bitmap star, Bitmap piece, int piecehw, boolean dark) {
        // Types 4 and 5 are drawn with the alternate paints and the star bitmap
        if (type != 4 && type != 5)
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, pieceFillLight);
        else
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, starRingLight);

        if (type != 4 && type != 5) {
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, pieceStrokeLight);
            canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 4 / 5, pieceStrokeLight);
        } else {
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, pieceRingLight);
            canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 4 / 5, pieceRingLight);
        }

        // The sliding piece passes (type & 1) != 0 here, so odd types get a bitmap and even types
        // get concentric rings.
        if (dark) {
            bounds.set(cx - piecehw, cy - piecehw, cx + piecehw, cy + piecehw);
            if (type != 4 && type != 5) {
                canvas.drawBitmap(piece, null, bounds, starDrawLight);
            } else{
                canvas.drawBitmap(star, null, bounds, starDrawLight);
            }

        } else {
            if (type != 4 && type != 5) {
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) / 5, pieceStrokeLight);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 2 / 5, pieceStrokeLight);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 3 / 5, pieceStrokeLight);
            } else{
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) / 5, pieceRingLight);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 2 / 5, pieceRingLight);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 3 / 5, pieceRingLight);
            }
        }
    }

    private static final int PIECE_SHADOW = 90;

    // Prepares the move animation
    public void startMove(int startX, int startY, int stopX, int stopY, int TYPE, int cellSize, boolean playerOneTurn) {
        // Must run before draw, since it sets the cellSize, start and step values that draw reads.
        setHighlighted(playerOneTurn);
        this.type = TYPE;
        this.cellSize = cellSize;
        this.startX = startX;
        this.startY = startY;
        // Steps are 1/100 of the distance, so the slide reaches the stop point at step 100 and
        // stays there. Start 100, stop 300 gives stepX -2 and x 220 at step 60.
        float xx = startX - stopX;
        float yy = startY - stopY;
        stepX = xx / 100f;
        stepY = yy / 100f;
    }

    public void setPending(int pendingIndex, boolean playerOneTurn) {
        this.pendingIndex = pendingIndex;
        this.pendingFlag = playerOneTurn;
    }

    public int getColumn() {
        return column;
    }

    public boolean isAnimationDone() {
        if (pendingIndex != -1) {
            return animStep >= 200;
        }
        return animStep >= 100;
    }
}
