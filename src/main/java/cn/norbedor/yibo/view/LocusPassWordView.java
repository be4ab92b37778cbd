/*
 * Draws a 3x3 grid of points and records the order in which a finger passes over them.
 * onSizeChanged places the centres, onTouchEvent feeds each touch position to checkPoint and
 * redraws, and onDraw paints the path so far plus a line out to the finger. On lift the listener
 * gets the 1-based sequence; the path stays drawn until the next touch or clearPassword.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。点按 1-9 编号，抬手时把划过的点用逗号连起来交给 OnCompleteListener，
 * 如 "1,2,5,9"；少于 MIN_POINTS 个点时交出空串。
 */
public class LocusPassWordView extends View {

	private static final int MIN_POINTS = 4;
	/**
	 * Point centres by 0-based index, filled row by row; they stay zero until the first
	 * onSizeChanged.
	 */
	private float[] pointX = new float[9];
	private float[] pointY = new float[9];
	private float radius;
	/**
	 * 0-based indices in the order they were touched, each at most once.
	 */
	private List<Integer> selected = new ArrayList<Integer>();
	private float moveX, moveY;
	private boolean moving = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 取居中的正方形分成 3x3 格
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		radius = cell / 4;
		for (int i = 0; i < 9; i++) {
			// For a 300x600 view: side 300, cell 100, left 0, top 150, so point 4 (the middle one)
			// sits at (150, 300) with radius 25.
			pointX[i] = left + cell * (i % 3) + cell / 2;
			pointY[i] = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(radius / 5);
		paint.setColor(Color.parseColor("#1E88E5"));
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1), b = selected.get(i);
			canvas.drawLine(pointX[a], pointY[a], pointX[b], pointY[b], paint);
		}
		// Rubber-band line from the last chosen point to the finger, drawn only while the finger
		// is down.
		if (moving && selected.size() > 0) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(pointX[last], pointY[last], moveX, moveY, paint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? Color.parseColor("#1E88E5") : Color.parseColor("#BDBDBD"));
			canvas.drawCircle(pointX[i], pointY[i], radius, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(pointX[i], pointY[i], on ? radius / 3 : radius / 6, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch starts a fresh pattern.
			selected.clear();
			moving = true;
			checkPoint(moveX, moveY);
			break;
		case MotionEvent.ACTION_MOVE:
			checkPoint(moveX, moveY);
			break;
		case MotionEvent.ACTION_UP:
			moving = false;
			// A short pattern still reaches the listener, as the empty string; a lift that touched
			// no point calls nothing.
			if (selected.size() > 0 && mCompleteListener != null) {
				mCompleteListener.onComplete(toPointString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			moving = false;
			selected.clear();
			break;
		}
		invalidate();
		return true;
	}

	/** 手指进入某点的圆内就选中它，每点只取一次 */
	private void checkPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - pointX[i], dy = y - pointY[i];
			// Compares squared distances, so a hit is anywhere within radius times the square root
			// of two of a centre.
			if (dx * dx + dy * dy <= radius * radius * 2 && !selected.contains(i)) {
				selected.add(i);
			}
		}
	}

	private String toPointString() {
		if (selected.size() < MIN_POINTS) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selected.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Adds 1 so points read 1 to 9, e.g. indices 0, 1, 4, 8 become "1,2,5,9".
			sb.append(selected.get(i) + 1);
		}
		return sb.toString();
	}

	public void clearPassword() {
		selected.clear();
		moving = false;
		invalidate();
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	public interface OnCompleteListener {
		public void onComplete(String password);
	}
}
