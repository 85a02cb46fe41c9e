/*
 * A view that, when shown, stretches a scaled-down snapshot of the window over itself and always
 * lays a translucent black wash on top. drawBlurOnce takes the snapshot, hiding this view during
 * the capture so that it is not part of its own picture.
 */
package com.pellato.view.umengshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 分享面板后面的模糊背景：drawBlurOnce 把当前窗口画成一张缩小的图，放大铺满本View时就是模糊的；
 * setShow(false) 时只画半透明的底色。
 */
public class MxxBlurView extends View {
	// 缩小的倍数，越大越模糊
	private static final int SCALE = 8;

	private Bitmap blurBitmap;
	private boolean show;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect dst = new Rect();

	public MxxBlurView(Context context) {
		super(context);
	}

	/**
	 * 截取当前窗口（不含本View）并缩小，下一次绘制时放大显示
	 */
	public void drawBlurOnce() {
		View root = ((Activity) getContext()).getWindow().getDecorView();
		// A 1080 by 1920 window gives a 135 by 240 bitmap. A window side under 8 pixels gives 0,
		// and the capture is skipped.
		int width = root.getWidth() / SCALE;
		int height = root.getHeight() / SCALE;
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / SCALE, 1f / SCALE);
		int visibility = getVisibility();
		// Restored to its earlier value right after the capture, whatever that value was.
		setVisibility(INVISIBLE);
		root.draw(canvas);
		setVisibility(visibility);
		blurBitmap = bitmap;
		invalidate();
	}

	public void setShow(boolean show) {
		this.show = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (show && blurBitmap != null) {
			dst.set(0, 0, getWidth(), getHeight());
			// The filtering paint smooths the enlargement, which is what produces the blurred
			// look.
			canvas.drawBitmap(blurBitmap, null, dst, paint);
		}
		// Drawn whether or not the bitmap is shown, so the area is darkened even with the blur
		// off.
		canvas.drawColor(Color.argb(96, 0, 0, 0));
	}
}
