package com.norvetra.salp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One dot of the PasswordGrid. A finger put down on it tells the grid's listener; the grid
 * follows the finger from there.
 */
public class PasswordButton extends View {

	PasswordListener listener;

	public PasswordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onPasswordButtonTouched(this);
		}
		// The grid takes the rest of the gesture, so that moves over other dots reach it.
		return false;
	}
}
