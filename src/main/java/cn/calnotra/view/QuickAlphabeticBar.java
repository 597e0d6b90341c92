/*
 * Draws 27 fixed labels, '#' then A to Z, in equal cells down its height and maps touch y to a
 * cell. The screen wires it with setAlphaIndexer, setListView and initFastposition; any of these
 * left unset is skipped on touch. Press and move update the highlighted letter and jump the list;
 * lift or cancel clears the highlight and hides the letter text.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The A–Z bar beside a contact list: touching a letter jumps the list to the first row under that
 * letter (from the adapter's alpha indexer) and shows the letter in the fast-position text.
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	private TextView fastPosition;
	/**
	 * Index of the highlighted cell, -1 when no letter is touched.
	 */
	private int choose = -1;

	public QuickAlphabeticBar(Context context) {
		this(context, null);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void initFastposition(TextView fastPosition) {
		this.fastPosition = fastPosition;
		if (fastPosition != null) {
			fastPosition.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (20 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : 0xFF666666);
			// Each baseline sits three quarters down its cell, e.g. a 540 px bar gives 20 px cells
			// and puts A's baseline at 35.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch y as a fraction of the height scaled to 27 cells; touches far enough above or
		// below the bar give indexes out of range, which are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Work is done only when the finger enters a new cell, so staying in one cell does
				// not re-select the list on every move.
				if (index >= 0 && index < LETTERS.length && index != choose) {
					choose = index;
					String letter = LETTERS[index];
					if (fastPosition != null) {
						fastPosition.setText(letter);
						fastPosition.setVisibility(View.VISIBLE);
					}
					// A letter with no entry in the indexer still shows in the letter text but
					// leaves the list where it is.
					if (alphaIndexer != null && listView != null && alphaIndexer.containsKey(letter)) {
						listView.setSelection(alphaIndexer.get(letter));
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				if (fastPosition != null) {
					fastPosition.setVisibility(View.INVISIBLE);
				}
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
