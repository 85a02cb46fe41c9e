/*
 * A TextView that draws a 4-pixel bar across its bottom edge, in the current text colour, when
 * marked. After setIsHorizontaline is called the mark comes from there; until then it follows the
 * view's selected state.
 */
package com.pellato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 栏目标题：选中时在底部画一条与文字同色的线。
 */
public class NewsTitleTextView extends TextView {
	/**
	 * Reused across draws, with its colour reset on each draw from the text colour.
	 */
	private final Paint paint = new Paint();
	/** Set by setIsHorizontaline; while unset the line follows the selected state. */
	private Boolean isHorizontaline;

	public NewsTitleTextView(Context context) {
		this(context, null);
	}

	public NewsTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsHorizontaline(boolean isHorizontaline) {
		this.isHorizontaline = isHorizontaline;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isHorizontaline != null ? isHorizontaline : isSelected()) {
			paint.setColor(getCurrentTextColor());
			// Drawn after the text, covering the bottom 4 pixels.
			canvas.drawRect(0, getHeight() - 4, getWidth(), getHeight(), paint);
		}
	}
}
