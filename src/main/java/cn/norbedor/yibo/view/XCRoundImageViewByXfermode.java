/*
 * Draws the image into an off-screen bitmap, paints a circle, oval or rounded-rectangle shape into
 * a second bitmap, and combines them so that only the pixels inside the shape survive. The result
 * is copied to the screen. Both bitmaps are rebuilt only when the size changes. Without a size or
 * a drawable, ImageView draws normally.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形、圆角、椭圆图片：先画图片，再用DST_IN的形状蒙版裁掉形状外的部分
 */
public class XCRoundImageViewByXfermode extends ImageView {

	// 只有圆角(3)用到圆角半径，调用处也只在3时设置半径
	public static final int TYPE_CIRCLE = 1;
	public static final int TYPE_OVAL = 2;
	public static final int TYPE_ROUND = 3;

	/**
	 * Any value other than TYPE_OVAL or TYPE_ROUND draws a circle.
	 */
	private int type = TYPE_CIRCLE;
	/**
	 * Corner radius in pixels, not dp.
	 */
	private int roundBorderRadius = 10;
	/**
	 * DST_IN keeps the image's pixels only where the mask is opaque.
	 */
	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The default paint fills the shape opaquely, which is all DST_IN needs.
	 */
	private Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	// 离屏图层和蒙版按尺寸复用，尺寸变了才重建
	private Bitmap bitmap;
	private Canvas layer;
	private Bitmap mask;
	private Canvas maskCanvas;

	public XCRoundImageViewByXfermode(Context context) {
		super(context);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setType(int type) {
		// Redraws only on a real change; the same pattern is used for the radius.
		if (this.type != type) {
			this.type = type;
			invalidate();
		}
	}

	public void setRoundBorderRadius(int roundBorderRadius) {
		if (this.roundBorderRadius != roundBorderRadius) {
			this.roundBorderRadius = roundBorderRadius;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			layer = new Canvas(bitmap);
			mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(mask);
		} else {
			// Clears the last frame's pixels from the reused bitmaps so they do not show through.
			bitmap.eraseColor(0);
			mask.eraseColor(0);
		}
		// ImageView draws the image into the off-screen layer instead of the screen.
		super.onDraw(layer);
		if (type == TYPE_ROUND) {
			rect.set(0, 0, width, height);
			maskCanvas.drawRoundRect(rect, roundBorderRadius, roundBorderRadius, shape);
		} else if (type == TYPE_OVAL) {
			rect.set(0, 0, width, height);
			maskCanvas.drawOval(rect, shape);
		} else {
			maskCanvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, shape);
		}
		// The mask is applied to the layer, not the screen, so only the image's pixels are cut.
		layer.drawBitmap(mask, 0, 0, maskPaint);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
}
