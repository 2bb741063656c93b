/*
 * Draws an 8x8 checkers board from a CheckersBoard and turns taps into BoardListener calls. The
 * board's 32 playable squares are numbered row by row, four per row. onSizeChanged sets cellSize,
 * which onDraw, onTouchEvent and animateMove all use to convert between pixels, cells and square
 * indices. The host sets the rules with configure, the player's colour with setWhiteColor, the
 * highlighted cells with setFocusedPieces and the position with setBoard. animateMove hands one
 * piece to a Piece animation that onDraw paints over the board until it finishes. Paint colours
 * and crown bitmaps depend on the stored theme preference and on the player's colour.
 */
package com.zensalio.checkershd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BoardView extends View {
	/**
	 * Side of the square board in pixels. It is zero until onSizeChanged runs; cellSize below is
	 * boardSize / 8 rounded down.
	 */
	private int boardSize;
	private int cellSize;
	private Paint lightSquarePaint,
		darkSquarePaint,
		boardStrokePaint,
		selectedBlackPaint,
		selectedWhitePaint,
		selectionHighlightPaint,
		brownPaint,
		blackRingPaint,
		whiteRingPaint,
		kingBitmapPaint,
		blackPiecePaint,
		whitePiecePaint,
		ringPaint = null;
	private Bitmap primaryKingBitmap,
		secondaryKingBitmap,
		blackPlaceBitmap,
		whitePlaceBitmap;
	/**
	 * Column and row of the selected cell, written from outside. onDraw gives the piece there the
	 * selected paint only when it belongs to the side to move.
	 */
	public int[] selectedSquare = new int[2];
	private BoardListener moveListener;
	/**
	 * Rule flags set by configure. onDraw and onTouchEvent combine them with the current player
	 * value to decide which pieces can be picked.
	 */
	private boolean forcedJumps = false;
	private boolean flyingKings = false;
	private boolean moving = false;
	private boolean darkTheme = false;
	private RectF cellRect = new RectF();
	public boolean playerIsWhite = true;
	/**
	 * Cells per side for onDraw's loops and onMeasure's rounding. onSizeChanged divides by a
	 * literal 8, so the two must agree.
	 */
	private int gridSize = 8;
	/**
	 * Inset of the crown bitmap inside a cell, derived from cellSize in onSizeChanged.
	 */
	private int kingPadding = 0;
	/**
	 * Position drawn until setBoard replaces it.
	 */
	private CheckersBoard board = new CheckersBoard(false, false, true);
	/**
	 * Raw list of int[] {column, row} cell pairs. isFocused casts each element, so any other
	 * element type throws ClassCastException.
	 */
	private List focusedPieces;
	/**
	 * Non-null only while a move animation runs. While it is set, onDraw skips the board's piece
	 * on its destination square.
	 */
	private Piece moveAnimation = null;
	/**
	 * Receives the delayed messages that onDraw queues while moveAnimation is unfinished;
	 * BoardRedrawHandler is given this view.
	 */
	private final Handler animHandler = new Handler(new BoardRedrawHandler(this));

	
	/**
	 * Reads the theme once, so a changed preference only shows in a newly created view.
	 * setWhiteColor later recolours the paints and bitmaps built here.
	 */
	public BoardView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		focusedPieces = new ArrayList();
		
		// A missing key reads as true, so darkTheme starts false.
		darkTheme = !context.getSharedPreferences("CHECKERS_PREFERENCE", Context.MODE_PRIVATE).getBoolean("WHITE_THEME_PREFERENCE", true);
		
		lightSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lightSquarePaint.setStyle(Paint.Style.FILL);
		lightSquarePaint.setColor(Color.rgb(242, 242, 242));
		
		darkSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lightSquarePaint.setStyle(Paint.Style.FILL);
		darkSquarePaint.setColor(Color.rgb(46, 46, 46));
		
		boardStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boardStrokePaint.setStyle(Paint.Style.STROKE);
		boardStrokePaint.setStrokeWidth(2);
		boardStrokePaint.setColor(Color.rgb(0, 0, 0));
		
		selectedBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedBlackPaint.setStyle(Paint.Style.FILL);
		selectedBlackPaint.setColor(darkTheme ? Color.DKGRAY : Color.rgb(155, 0, 2));
		
		selectedWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedWhitePaint.setStyle(Paint.Style.FILL);
		selectedWhitePaint.setColor(Color.GRAY);
		
		selectionHighlightPaint = new Paint();
		selectionHighlightPaint.setColor(Color.argb(120, 240, 230, 0));
		selectionHighlightPaint.setStyle(Paint.Style.FILL);
		
		brownPaint = new Paint();
		brownPaint.setColor(Color.argb(150, 135, 85, 55));
		brownPaint.setStyle(Paint.Style.FILL);
		
		blackRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackRingPaint.setStrokeWidth(2);
		blackRingPaint.setStyle(Paint.Style.STROKE);
		blackRingPaint.setColor(darkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0));
		
		whiteRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whiteRingPaint.setStrokeWidth(2);
		whiteRingPaint.setStyle(Paint.Style.STROKE);
		whiteRingPaint.setColor(Color.argb(80, 0, 0, 0));
		
		kingBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Alpha 100 of 255 makes the crown translucent over the piece colour.
		kingBitmapPaint.setAlpha(100);
		
		blackPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPiecePaint.setStyle(Paint.Style.FILL);
		blackPiecePaint.setColor(darkTheme ? Color.rgb(10, 10, 10) : Color.rgb(194, 0, 3)); // black if dark theme
		
		whitePiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePiecePaint.setStyle(Paint.Style.FILL);
		whitePiecePaint.setColor(Color.rgb(250, 250, 250));
	
		// The primary crown is drawn on squares holding 5; it uses the light image only in the
		// dark theme.
		primaryKingBitmap = BitmapFactory.decodeResource(getResources(), darkTheme ? R.drawable.king_lt : R.drawable.king_dk);
		secondaryKingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.king_dk);
		blackPlaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black);
		whitePlaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_place);
	}
	
	/**
	 * Must run before the first accepted tap, because onTouchEvent calls moveListener without a
	 * null check.
	 */
	public void configure(BoardListener listener, boolean pForcedJumps, boolean pFlyingKings) {
		this.moveListener = listener;
		this.forcedJumps = pForcedJumps;
		this.flyingKings = pFlyingKings;
	}
	
	/**
	 * Stores the list by reference and does not redraw; the highlight changes on the next onDraw.
	 */
	public void setFocusedPieces(List pieces) {
		this.focusedPieces = pieces;
	}
	
	/**
	 * invalidate may only be called on the UI thread, so calls from other threads use
	 * postInvalidate instead.
	 */
	public void setBoard(CheckersBoard newBoard) {
		this.board = newBoard;
		
		if(Looper.myLooper() == Looper.getMainLooper())
			this.invalidate();
		else this.postInvalidate();
	}
	
	/**
	 * When isWhite is false, every colour pair is swapped: squares holding 4 or 5 take the white
	 * palette and the rest take the theme's dark colour. Selected fills, rings and both crown
	 * bitmaps swap the same way. For example, in the light theme with isWhite false,
	 * blackPiecePaint becomes rgb(250,250,250) and whitePiecePaint becomes rgb(194,0,3). Unlike
	 * setBoard it calls invalidate directly, so it must run on the UI thread.
	 */
	public void setWhiteColor(boolean isWhite) {
		this.playerIsWhite = isWhite;
		
		int black = darkTheme ? Color.rgb(10, 10, 10) : Color.rgb(194, 0, 3);
		int white = Color.rgb(250, 250, 250);
		blackPiecePaint.setColor(isWhite ? black : white);
		whitePiecePaint.setColor(isWhite ? white : black);
		
		int selectedBlack = darkTheme ? Color.DKGRAY : Color.rgb(155, 0, 2);
		selectedBlackPaint.setColor(isWhite ? selectedBlack : Color.GRAY);
		selectedWhitePaint.setColor(isWhite ? Color.GRAY : selectedBlack);
		
		int whiteRing = Color.argb(80, 0, 0, 0);
		int blackRing = darkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
		blackRingPaint.setColor(isWhite ? blackRing : whiteRing);
		whiteRingPaint.setColor(isWhite ? whiteRing : blackRing);
		
		int kingBitmapCode = darkTheme ? R.drawable.king_lt : R.drawable.king_dk;
		// Both crown bitmaps are decoded again on every call.
		primaryKingBitmap = BitmapFactory.decodeResource(getResources(), isWhite ? kingBitmapCode : R.drawable.king_dk);
		secondaryKingBitmap = BitmapFactory.decodeResource(getResources(), isWhite ? R.drawable.king_dk : kingBitmapCode);
		
		this.invalidate();
	}
	
	public boolean isMoving() {
		return moving;
	}
	
	/**
	 * Converts both square indices to cell centres and starts a Piece animation between them. For
	 * example, with cellSize 100, origin 9 gives row 2 and column (9%4)*2+1 = 3, so the start
	 * point is (350, 250). The animated piece takes the value read from the destination square of
	 * the current board. capturedIndex -1 means nothing was captured; otherwise setPending records
	 * the captured square and whether it held a king. Nothing here requests a redraw.
	 */
	public void animateMove(int origin, int destination, int capturedIndex, boolean capturedKing, boolean playerIsWhite) {
		moveAnimation = new Piece(origin, destination, darkTheme);
		
		int oRow = origin / 4,
		    oCol = (origin % 4) * 2 + (oRow % 2 == 0 ? 1 : 0),
		    dRow = destination / 4,
		    dCol = (destination % 4) * 2 + (dRow % 2 != 0 ? 0 : 1);
		
		int startX = oCol * cellSize + cellSize / 2,
		    startY = oRow * cellSize + cellSize / 2,
		    destX = dCol * cellSize + cellSize / 2,
		    destY = dRow * cellSize + cellSize / 2;
		
		moveAnimation.startMove(startX, startY, destX, destY, board.getSquare(destination), cellSize, playerIsWhite);
		if(capturedIndex != -1) moveAnimation.setPending(capturedIndex, capturedKing);
	}
	
	/**
	 * Linear scan over the focused pairs; an empty list yields false.
	 */
	private boolean isFocused(int x, int y) {
		for(Object focPiece : focusedPieces) {
			int[] foc = (int[]) focPiece;
			if(x == foc[0] && y == foc[1]) return true;
		}
		return false;
	}
	
	/**
	 * Paints each cell in turn: square, focus highlight, then piece. The moving piece is painted
	 * last, so it covers everything else.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Canvas Drawing
		for(int x = 0; x < gridSize; x++) {
			for(int y = 0; y < gridSize; y++) {
				
				cellRect.set(cellSize * x, cellSize * y, cellSize * x + cellSize, cellSize * y + cellSize);
				// Cells whose column plus row is even are light and have no square index. A dark
				// cell at column 3, row 2 maps to 2*4 + (3-1)/2 = 9; on odd rows, columns 0, 2, 4
				// and 6 map to x/2.
				if((x + y) % 2 == 0) // light square
					canvas.drawRect(cellRect, lightSquarePaint);
				else {
					// draw board cell
					int boardIndex = (y * 4) + (x + (y % 2 == 0 ? -1 : 0)) / 2;
					// The occupant with its low bit cleared must equal the current player value.
					// With forced jumps on, only player value 2 qualifies. This decides only
					// whether the selected paint is used below.
					boolean currTurn = (board.getSquare(boardIndex) & ~1) == board.getCurrentPlayer()
							&& (!forcedJumps || board.getCurrentPlayer() == 2);
					canvas.drawRect(cellRect, darkSquarePaint);
					
					// The highlight goes over the dark square but under the piece.
					if(isFocused(x, y)) {
						canvas.drawRect(cellSize * x, cellSize * y, cellSize * x + cellSize, cellSize * y + cellSize, selectionHighlightPaint);
					}
					
					// draw piece
					int cellUpperLeftX = x * cellSize;
					int cellUpperLeftY = y * cellSize;
					
					// get square current occupant
					byte square = board.getSquare(boardIndex);
					
					// Empty squares draw nothing. While an animation runs, its destination piece
					// is left to the animation so it is not drawn twice. Values 4 and 5 use the
					// black paints; every other non-zero value uses the white ones.
					if(square != 0 && (moveAnimation == null || boardIndex != moveAnimation.getDestination())) {
						// check if square is occupied by a black piece
						boolean isBlackPiece = (square == 4) || (square == 5);
						
						if(selectedSquare[0] == x && selectedSquare[1] == y && currTurn) { // selected square
							// A radius of cellSize/2 - 5 leaves a 5 px margin inside the cell.
							canvas.drawCircle(cellSize / 2 + cellUpperLeftX, cellSize / 2 + cellUpperLeftY, cellSize / 2 - 5, isBlackPiece ? selectedBlackPaint : selectedWhitePaint);
						} else {
							canvas.drawCircle(cellSize / 2 + cellUpperLeftX, cellSize / 2 + cellUpperLeftY, cellSize / 2 - 5, isBlackPiece ? blackPiecePaint : whitePiecePaint);
						}
						
						// With cellSize 100 the disc and outer ring have radius 45 and the second
						// ring 36; a piece without a crown adds rings at 9, 18 and 27.
						int pieceRadius = cellSize / 2 - 5;
						ringPaint = isBlackPiece ? blackRingPaint : whiteRingPaint;
						canvas.drawCircle(cellSize / 2 + cellUpperLeftX, cellSize / 2 + cellUpperLeftY, pieceRadius, ringPaint);
						canvas.drawCircle(cellSize / 2 + cellUpperLeftX, cellSize / 2 + cellUpperLeftY, pieceRadius * 4 / 5, ringPaint);
						// Odd values get a crown bitmap instead of the three inner rings. cellRect
						// is reused for the crown bounds, which is harmless because it is reset at
						// the top of each cell. With cellSize 100 and kingPadding 24, the crown
						// spans 24 to 76 px inside the cell.
						if((square & 1) != 0) {
							// draw king crown
							cellRect.set(kingPadding + cellUpperLeftX, kingPadding + cellUpperLeftY, cellUpperLeftX + (cellSize - kingPadding), cellUpperLeftY + (cellSize - kingPadding));
							// Value 5 takes the primary crown; other odd values take the secondary
							// crown.
							if(square == 5) {
								canvas.drawBitmap(primaryKingBitmap, null, cellRect, kingBitmapPaint);
							} else {
								canvas.drawBitmap(secondaryKingBitmap, null, cellRect, kingBitmapPaint);
							}
						} else {
							canvas.drawCircle(cellSize / 2 + cellUpperLeftX, cellSize / 2 + cellUpperLeftY, pieceRadius / 5, ringPaint);
							canvas.drawCircle(cellSize / 2 + cellUpperLeftX, cellSize / 2 + cellUpperLeftY, pieceRadius * 2 / 5, ringPaint);
							canvas.drawCircle(cellUpperLeftX + cellSize / 2, cellUpperLeftY + cellSize / 2, pieceRadius * 3 / 5, ringPaint);
						}
					}
				}
			}
		}
		if(moveAnimation != null) {
			moveAnimation.draw(canvas, blackPiecePaint, whitePiecePaint, blackRingPaint, whiteRingPaint, kingBitmapPaint, primaryKingBitmap, secondaryKingBitmap, kingPadding);
			// While unfinished, message 1 goes to animHandler 30 ms later. Once finished, the
			// field is cleared so the destination square is drawn from the board again.
			if(!moveAnimation.isAnimationDone()) animHandler.sendEmptyMessageDelayed(1, 30);
			else moveAnimation = null;
		}
	}
	
	/**
	 * Acts only when the finger lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	    
	    // Returning true for ACTION_DOWN lets the view receive the rest of the gesture, including
	    // ACTION_UP.
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	      return true;
	    }
	    if(event.getAction() == MotionEvent.ACTION_UP) {
	      // A disabled view consumes the lift without reporting it.
	      if(!this.isEnabled()) {
	        return true;
	      }
	      // With cellSize 100, a lift at (350, 250) is cell (3, 2), which is index 9. Light cells
	      // also produce the index of a dark square in the same row: (2, 2) gives 8, the same
	      // index as (1, 2).
	      int touchX = (int)event.getX(), touchY = (int)event.getY(),
	          cellX = touchX / cellSize, cellY = touchY / cellSize;
	      int selectedIndex = (cellY * 4) + (cellX + (cellY % 2 == 0 ? -1 : 0)) / 2;
	      // Rows 8 and beyond give indices of 32 or more and are ignored.
	      if(selectedIndex >= 32 | selectedIndex < 0) return true;
	      
	      // check if square selectable
	      if(this.board.getSquare(selectedIndex) == 0 | ((this.board.getSquare(selectedIndex) & ~1) == this.board.getCurrentPlayer()
	      	  && (!this.forcedJumps || this.board.getCurrentPlayer() == 2))) {
	        // The tap is selectable when the square is empty, or when it holds a piece of the side
	        // to move while forced jumps are off or the player value is 2. Even then, nothing
	        // reaches the listener while the player value is 4 with flying kings or forced jumps
	        // on.
	        if(!(this.flyingKings && this.board.getCurrentPlayer() == 4)
	        && !(this.forcedJumps && this.board.getCurrentPlayer() == 4)) {
	        	// A tap on a focused cell is reported as a target first. After that, every
	        	// accepted tap reaches onSquareTapped.
	        	if(isFocused(cellX, cellY)) {
		        	this.moveListener.onTargetTapped(cellX, cellY);
		        	// moving is true only while onSquareTapped runs after a move.
		        	this.moving = true;
	        	}
	        	
	        	// The third argument recomputes selectedIndex and reports whether that square is
	        	// occupied.
	        	this.moveListener.onSquareTapped(cellX, cellY, this.board.getSquare((cellX + (cellY % 2 != 0 ? 0 : -1)) / 2 + (cellY * 4)) != 0);
	        	this.moving = false;
	        }
	      }
	      return false;
	    }
	    return false;
	}
	
	/**
	 * Uses the shorter side so the whole grid fits. For example, 1080 x 1500 gives cellSize 135
	 * and kingPadding 135*2/10+4 = 31.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
	    super.onSizeChanged(width,height,oldWidth,oldHeight);
	    boardSize = width < height ? width : height;
	    cellSize = boardSize / 8;
	    kingPadding = (cellSize * 2 / 10) + 4;
	    invalidate();
	}
	
	/**
	 * Takes the width as the side when it is set and not larger than the height; otherwise it
	 * keeps the height. It then rounds down to a multiple of gridSize so each cell is a whole
	 * number of pixels, e.g. 1085 becomes 1080. The same side is used for both dimensions.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		if ((width != 0) && ((height == 0) || (width < height))) {
			height = width;
		}
		while(height % gridSize != 0) height--;
		setMeasuredDimension(height, height);
	}
}
