/*
 * Draws the letters A to Z in equal horizontal strips down the view and maps a touch's y position
 * to one strip. While the finger is down, the touched letter is highlighted and the listener hears
 * each change of letter; lifting or cancelling clears the highlight.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 右侧A-Z字母索引条 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// Text is 80% of a strip's height, but no larger than 12sp.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Each letter is centred horizontally, with its baseline 80% of the way down its
			// strip.
			canvas.drawText(LETTERS[i], x, singleHeight * i + singleHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a height of 520, each strip is 20px tall, so y = 45 gives 45 / 520 * 26 = 2.25,
		// which truncates to 2 ("C").
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A drag beyond the top or bottom gives an index outside 0..25, which is ignored;
			// staying in the same strip fires nothing.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
