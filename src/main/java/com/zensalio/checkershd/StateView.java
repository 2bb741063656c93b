/*
 * Draws one piece marker sized to the view: a filled disc in the dark or white paint, an outer
 * ring, and either three inner rings or a crown bitmap. isBlack picks the colour and crown image.
 * active picks the crown when true and the rings otherwise, and the layout editor always shows
 * rings. The theme is read once in the constructor. onSizeChanged sets size and the crown bounds
 * that onDraw uses.
 */
package com.zensalio.checkershd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class StateView extends View {
	private Paint darkPiecePaint,
		bitmapPaint,
		whitePiecePaint,
		lightRingPaint,
		darkRingPaint,
		ringPaint;
	/**
	 * Crown area, empty until onSizeChanged fills it.
	 */
	private RectF bounds = new RectF();
	private Bitmap kingBitmap;
	public boolean isBlack = false;
	private boolean darkTheme = false;
	/**
	 * Side in pixels; 20 until onSizeChanged replaces it.
	 */
	private int size = 20;
	private boolean active = true;
	
	public StateView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.requestFocus();
		darkTheme = !context.getSharedPreferences("CHECKERS_PREFERENCE", Context.MODE_PRIVATE).getBoolean("WHITE_THEME_PREFERENCE", true);
		
		darkPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkPiecePaint.setStrokeWidth(5);
		darkPiecePaint.setStyle(Paint.Style.FILL);
		darkPiecePaint.setColor(darkTheme ? Color.rgb(10, 10, 10) : Color.rgb(194, 0, 3)); // black if dark theme
		
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setAlpha(100);
		
		whitePiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePiecePaint.setStrokeWidth(5);
		whitePiecePaint.setStyle(Paint.Style.FILL);
		whitePiecePaint.setColor(Color.rgb(250, 250, 250));
		
		lightRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lightRingPaint.setStrokeWidth(2);
		lightRingPaint.setStyle(Paint.Style.STROKE);
		lightRingPaint.setColor(darkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0));
		
		darkRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkRingPaint.setStrokeWidth(2);
		darkRingPaint.setStyle(Paint.Style.STROKE);
		darkRingPaint.setColor(Color.argb(80, 0, 0, 0));
		
		kingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.king_dk);
		
		invalidate();
	}
	
	public void setWhiteColor(boolean isWhite) {
		this.isBlack = !isWhite;
		// The light crown is used only for a dark piece in the dark theme.
		kingBitmap = BitmapFactory.decodeResource(getResources(), darkTheme && isBlack ? R.drawable.king_lt : R.drawable.king_dk);
		invalidate();
	}
	
	/**
	 * invalidate may only be called on the UI thread, so calls from other threads use
	 * postInvalidate instead.
	 */
	public void setActive(boolean isActive) {
		this.active = isActive;
		if(Looper.myLooper() == Looper.getMainLooper())
			this.invalidate();
		else this.postInvalidate();
	}
	
	/**
	 * Unlike setWhiteColor(false), this also clears active, so the marker shows rings instead of
	 * the crown.
	 */
	public void setBlack() {
		this.isBlack = true;
		this.active = false;
		kingBitmap = BitmapFactory.decodeResource(getResources(), darkTheme && isBlack ? R.drawable.king_lt : R.drawable.king_dk);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(this.isBlack)
			canvas.drawCircle(size / 2, size / 2, size / 2 - 2, darkPiecePaint);
		else canvas.drawCircle(size / 2, size / 2, size / 2 - 2, whitePiecePaint);
		
		ringPaint = isBlack ? lightRingPaint : darkRingPaint;
		canvas.drawCircle(size / 2, size / 2, (size / 2 - 2) * 4 / 5, ringPaint);
		// The crown appears only when active and outside the layout editor. With size 100 the disc
		// radius is 48, and the rings sit at 38, 9, 19 and 28.
		if(!active || this.isInEditMode()) {
			canvas.drawCircle(size / 2, size / 2, (size / 2 - 2) / 5, ringPaint);
			canvas.drawCircle(size / 2, size / 2, (size / 2 - 2) * 2 / 5, ringPaint);
			canvas.drawCircle(size / 2, size / 2, (size / 2 - 2) * 3 / 5, ringPaint);
		} else {
			// Before onSizeChanged, bounds is empty, so the crown has no area.
			canvas.drawBitmap(this.kingBitmap, null, bounds, bitmapPaint);
		}
	}
	
	/**
	 * Uses the width when it is set and not larger than the height, otherwise the height, for both
	 * sides; unlike BoardView there is no rounding.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		if ((width != 0) && ((height == 0) || (width < height))) {
			height = width;
		}
		setMeasuredDimension(height, height);
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
	    super.onSizeChanged(width,height,oldWidth,oldHeight);
	    size = width < height ? width : height;
	    // A 20% inset: size 100 gives crown bounds from 20 to 80.
	    int pad = size * 2 / 10;
	    bounds.set(pad, pad, size - pad, size - pad);
	    invalidate();
	}
}
