/*
 * Draws a nine-dot pattern and turns it into a key string. A PasswordButton reports only its
 * ACTION_DOWN, through onPasswordButtonTouched, and then declines the gesture so that this grid's
 * onTouchEvent gets the moves. The touch handling, clear and dispatchDraw all share the selected
 * list. Each move hit-tests every dot in the grid's own coordinates, and each change to the
 * selection invalidates the grid so that the path is redrawn.
 */
package com.norvetra.salp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nine dots to draw a pattern on. Each dot the finger passes is selected once, in order, and the
 * path between them is drawn; when the finger lifts, the key (the dots' digits "1" to "9" in
 * order) goes to the OnPasswordCompleteListener and the grid clears.
 */
public class PasswordGrid extends LinearLayout implements PasswordListener {

	/**
	 * The order here fixes each dot's digit: the button at index i is written as digit i + 1 in
	 * the key.
	 */
	private static final int[] BUTTON_IDS = { R.id.password_button_1, R.id.password_button_2,
			R.id.password_button_3, R.id.password_button_4, R.id.password_button_5,
			R.id.password_button_6, R.id.password_button_7, R.id.password_button_8,
			R.id.password_button_9 };

	private final PasswordButton[] buttons = new PasswordButton[BUTTON_IDS.length];
	/**
	 * Holds the dots in the order they were reached, with no repeats, so that the key's digits and
	 * the drawn path follow the same sequence.
	 */
	private final List<PasswordButton> selected = new ArrayList<PasswordButton>();
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPasswordCompleteListener listener;

	public PasswordGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflating with attachToRoot true makes the layout's dots children of this grid, which is
		// why the findViewById lookups must come after it.
		LayoutInflater.from(context).inflate(R.layout.password_grid, this, true);
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			buttons[i] = (PasswordButton) findViewById(BUTTON_IDS[i]);
			// Points each dot back at this grid, so that a finger landing on a dot selects it on
			// ACTION_DOWN.
			buttons[i].listener = this;
		}
		pathPaint.setColor(getResources().getColor(R.color.path_color));
		pathPaint.setAlpha(getResources().getInteger(R.integer.path_alpha));
		pathPaint.setStrokeWidth(getResources().getInteger(R.integer.path_width));
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setListener(OnPasswordCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			for (PasswordButton button : buttons) {
				// boundsOf maps the dot into the grid's coordinates, the same space as the event's
				// x and y, so a point inside the dot's rectangle selects that dot.
				if (boundsOf(button).contains((int) event.getX(), (int) event.getY())) {
					onPasswordButtonTouched(button);
				}
			}
			// The grid consumes DOWN and MOVE so that it keeps getting the rest of the gesture.
			return true;
		case MotionEvent.ACTION_UP:
			StringBuilder key = new StringBuilder();
			for (PasswordButton button : selected) {
				// indexOf gives the dot's position in BUTTON_IDS. For example, dots 1, 2, 3 and 5
				// give "1235", and a lift with no dot selected gives "", which is still passed on.
				key.append(Arrays.asList(buttons).indexOf(button) + 1);
			}
			onPasswordComplete(key.toString());
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture resets the grid without telling the listener.
			clear();
			return true;
		}
		return false;
	}

	@Override
	public void onPasswordButtonTouched(PasswordButton button) {
		// A dot passed a second time is ignored, so a digit never repeats in the key.
		if (selected.contains(button)) {
			return;
		}
		selected.add(button);
		button.setBackgroundResource(R.drawable.loginbuttonpressed);
		invalidate();
	}

	@Override
	public void onPasswordComplete(String key) {
		// The key string is already built, so the grid can reset before the listener sees it.
		clear();
		if (listener != null) {
			listener.onPasswordComplete(key);
		}
	}

	private void clear() {
		for (PasswordButton button : selected) {
			button.setBackgroundResource(R.drawable.loginbuttonunpressed);
		}
		selected.clear();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Starting at 1 joins each dot to the one before it, so n dots give n - 1 lines and a
		// single dot draws none.
		for (int i = 1; i < selected.size(); i++) {
			Rect from = boundsOf(selected.get(i - 1));
			Rect to = boundsOf(selected.get(i));
			canvas.drawLine(from.exactCenterX(), from.exactCenterY(), to.exactCenterX(),
					to.exactCenterY(), pathPaint);
		}
	}

	/** The button's bounds in the grid's coordinates. */
	private Rect boundsOf(PasswordButton button) {
		Rect bounds = new Rect();
		button.getDrawingRect(bounds);
		// This adds the dot's offsets through its parents, so the rectangle matches both touch
		// points and canvas lines.
		offsetDescendantRectToMyCoords(button, bounds);
		return bounds;
	}
}
