/*
 * Animates one checkers move. startMove must come first: it sets the type, cell size, start point
 * and per-step offsets that draw relies on. setPending can then mark the square of a captured
 * piece. Each draw call advances animStep by 20. It paints a fading piece at the pendingIndex
 * square, then the moving piece sliding toward its stop point. isAnimationDone tells the caller
 * when to stop drawing.
 */
package com.zensalio.checkershd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class Piece {
    private int origin; // Squares the piece moves from and to
    private int destination;
    private int type;
    /**
     * Left at -1, the animation ends at step 100; once set by setPending, it runs to 200.
     */
    private int pendingIndex = -1; // Square of the captured piece
    private boolean pendingKing = false;
    private int cellSize; // Size of cell in pixels
    /**
     * Grows by 20 per draw, so the slide takes 5 frames and a capture animation takes 10.
     */
    private int animStep;
    /**
     * Pixels per animStep unit; startMove divides the whole offset by 100, so the piece reaches
     * the stop point at step 100.
     */
    private float stepX, stepY;
    private int startX, startY;
    private boolean darkTheme = false;
    private RectF bounds = new RectF(); // Bounds of piece
    /**
     * Paints for the fading captured piece; draw resets their alpha every frame.
     */
    private Paint capturedPlayer4Paint;
    private Paint capturedPlayer4RingPaint;
    private Paint capturedPlayer2RingPaint;
    private Paint capturedKingPaint;
    private Paint capturedPlayer2Paint;

    public Piece(int origin, int destination, boolean darkTheme) {
        this.origin = origin;
        this.destination = destination;
        this.darkTheme = darkTheme;
        animStep = 0;

        capturedPlayer4Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capturedPlayer4Paint.setStyle(Paint.Style.FILL);
        // Dark pieces are near-black in the dark theme and red otherwise; setCapturedColors makes
        // the same choice.
        capturedPlayer4Paint.setColor(this.darkTheme ? Color.rgb(10, 10, 10) : Color.rgb(194, 0, 3));

        capturedPlayer2RingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capturedPlayer2RingPaint.setStrokeWidth(2);
        capturedPlayer2RingPaint.setStyle(Paint.Style.STROKE);
        capturedPlayer2RingPaint.setColor(this.darkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0));

        capturedPlayer4RingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capturedPlayer4RingPaint.setStrokeWidth(2);
        capturedPlayer4RingPaint.setStyle(Paint.Style.STROKE);
        capturedPlayer4RingPaint.setColor(Color.argb(80, 0, 0, 0));

        capturedKingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capturedKingPaint.setAlpha(100);

        capturedPlayer2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capturedPlayer2Paint.setStyle(Paint.Style.FILL);
        capturedPlayer2Paint.setColor(Color.rgb(250, 250, 250));
    }

    /**
     * A captured piece takes its owner's colour: with the player white, player 4's pieces are dark
     * and player 2's white; otherwise the reverse.
     */
    public void setCapturedColors(boolean playerIsWhite) {

        int white = Color.rgb(250,250,250);
        // Uses the same dark value as the constructor, so recolouring keeps the theme.
        int dark = this.darkTheme ? Color.rgb(10,10,10) : Color.rgb(194,0,3);


        capturedPlayer4Paint.setColor(playerIsWhite ? dark : white);
        capturedPlayer2Paint.setColor(!playerIsWhite ? dark : white);
    }

    public void draw(Canvas canvas, Paint blackPiecePaint, Paint whitePiecePaint,
                     Paint blackRingPaint, Paint whiteRingPaint,
                     Paint kingBitmapPaint, Bitmap primaryKingBitmap, Bitmap secondaryKingBitmap, int kingPadding) {
        // The step advances before anything is drawn, so the first frame is already at step 20.
        animStep += 20;

        // Pending Animation
        int toRow = pendingIndex / 4;
        // Only four playable squares per row are indexed, so column = 2*(index%4), plus 1 on even
        // rows; index 9 gives row 2, column 3.
        int toColumn = (((pendingIndex % 4) * 2) + ((toRow % 2 == 0) ? 1 : 0));

        // (200-step)*2.55 stays near 255 up to step 100, so the captured piece stays solid while
        // the mover slides, then fades to 0 at step 200.
        int opacity = Math.min((int) ((200 - animStep) * 2.55), 255);
        // Ring alpha holds at its cap of 80 up to step 100, then drops to 0 at 200.
        int ringOpacity = Math.min((int) ((200 - animStep) * 0.8), 80);
        int boardOpacity = (int) ((200 - animStep) * .900);
        int kingOpacity = Math.min(ringOpacity, KING_ALPHA);

        // Alpha is reapplied every frame because setColor in setCapturedColors resets it to opaque.
        capturedPlayer2Paint.setAlpha(opacity);
        capturedPlayer4Paint.setAlpha(opacity);
        capturedPlayer2RingPaint.setAlpha(ringOpacity);
        capturedPlayer4RingPaint.setAlpha(ringOpacity);
        capturedKingPaint.setAlpha(kingOpacity);

        // The captured piece is centred in its cell: the cell index times cellSize plus half a
        // cell.
        drawPiece(((toColumn * cellSize) + (cellSize / 2)), toRow * cellSize + (cellSize / 2), canvas,
                capturedPlayer2Paint, capturedPlayer4Paint, capturedPlayer2RingPaint, capturedPlayer4RingPaint,
                capturedKingPaint, primaryKingBitmap, secondaryKingBitmap, kingPadding, pendingKing);

        // Piece from board Animation
        drawPiece((int) (startX - (Math.min(animStep, 100) * stepX)), (int) (startY - (Math.min(animStep, 100) * stepY)), canvas,
                blackPiecePaint, whitePiecePaint, blackRingPaint, whiteRingPaint,
                kingBitmapPaint, primaryKingBitmap, secondaryKingBitmap, kingPadding, (type & 1) != 0);
    }

    /**
     * Draws a filled disc, an outer ring and a ring at 4/5 of the radius. A king then gets a
     * bitmap in a square reaching kingPadding from the centre; other pieces get rings at 1/5, 2/5
     * and 3/5.
     */
    private void drawPiece(int cx, int cy, Canvas canvas, Paint blackPiecePaint, Paint whitePiecePaint,
                           Paint blackRingPaint, Paint whiteRingPaint, Paint kingBitmapPaint,
                           Bitmap primaryKingBitmap, Bitmap secondaryKingBitmap, int kingPadding, boolean king) {
        // Types 4 and 5 are drawn with the black paints and the primary king bitmap
        if (type != 4 && type != 5)
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, whitePiecePaint);
        else
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, blackPiecePaint);

        // With cellSize 60 the radius is 60/2-5 = 25, and the inner ring is 20.
        if (type != 4 && type != 5) {
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, whiteRingPaint);
            canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 4 / 5, whiteRingPaint);
        } else {
            canvas.drawCircle(cx, cy, cellSize / 2 - 5, blackRingPaint);
            canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 4 / 5, blackRingPaint);
        }

        if (king) {
            bounds.set(cx - kingPadding, cy - kingPadding, cx + kingPadding, cy + kingPadding);
            if (type != 4 && type != 5) {
                canvas.drawBitmap(secondaryKingBitmap, null, bounds, kingBitmapPaint);
            } else{
                canvas.drawBitmap(primaryKingBitmap, null, bounds, kingBitmapPaint);
            }

        } else {
            if (type != 4 && type != 5) {
                // With radius 25, these rings are 5, 10 and 15 pixels.
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) / 5, whiteRingPaint);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 2 / 5, whiteRingPaint);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 3 / 5, whiteRingPaint);
            } else{
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) / 5, blackRingPaint);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 2 / 5, blackRingPaint);
                canvas.drawCircle(cx, cy, (cellSize / 2 - 5) * 3 / 5, blackRingPaint);
            }
        }
    }

    /**
     * Upper limit for the fading king bitmap's alpha in draw.
     */
    private static final int KING_ALPHA = 90;

    // Prepares the move animation
    public void startMove(int startX, int startY, int stopX, int stopY, int type, int cellSize, boolean playerIsWhite) {
        // Recolours the fade paints first, so the first frame already shows the right owner
        // colour.
        setCapturedColors(playerIsWhite);
        // draw treats the lowest bit as the king flag; drawPiece checks for 4 or 5 to pick the
        // black paints and primary bitmap.
        this.type = type;
        this.cellSize = cellSize;
        this.startX = startX;
        this.startY = startY;
        // The offset runs from stop to start, so draw subtracts it. With start 300 and stop 100,
        // stepX is 2, x is 220 at step 40 and 100 at step 100.
        float xx = startX - stopX;
        float yy = startY - stopY;
        stepX = xx / 100f;
        stepY = yy / 100f;
    }

    public void setPending(int pendingIndex, boolean king) {
        this.pendingIndex = pendingIndex;
        this.pendingKing = king;
    }

    public int getDestination() {
        return destination;
    }

    /**
     * A capture doubles the run to 200 steps so the fade can finish after the slide.
     */
    public boolean isAnimationDone() {
        if (pendingIndex != -1) {
            return animStep >= 200;
        }
        return animStep >= 100;
    }
}
