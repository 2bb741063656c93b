/*
 * ImageView that shows a piece-colour icon chosen from the player's colour and the theme read once
 * at construction, and animates its own showing and hiding.
 */
package com.zensalio.checkershd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LeftElement extends ImageView {
	private boolean darkTheme = false;
	private Context context;
	
	public LeftElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		darkTheme = !context.getSharedPreferences("CHECKERS_PREFERENCE", Context.MODE_PRIVATE).getBoolean("WHITE_THEME_PREFERENCE", true);
		this.context = context;
	}
	   
	public void setWhiteColor(boolean isWhite) {
		int blackRes = darkTheme ? R.drawable.black_ic : R.drawable.red;
		this.setImageResource(isWhite ? R.drawable.white : blackRes);
	}
	
	/**
	 * Does nothing when the visibility already matches, so repeated calls do not restart an
	 * animation. Showing plays alpha_translate; any other value plays translate.
	 */
	public void setVisibilityAnimation(int visibility) {
		if(this.getVisibility() != visibility) {
			this.setVisibility(visibility);
			this.startAnimation(visibility == View.VISIBLE ? AnimationUtils.loadAnimation(context, R.anim.alpha_translate) : AnimationUtils.loadAnimation(context, R.anim.translate));
		}
	}
}
