/*
 * ListView whose rows and a separate header scroll sideways together. Mostly vertical drags go to
 * the list's own handling. Horizontal steps found by the gesture listener move the second child of
 * each visible row and the header, clamped to the list's width. Taps also reach the list, so item
 * clicks still fire. mListHead must be set before the first horizontal drag.
 */
package com.pellato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.List;

/**
 * <p>Title: HVListView.java</p>
 * <p>Description: (列表点击固定View并随之滚动)</p>
 */
public class HVListView extends ListView{

	List<Scroller> list;
	Scroller mScroller;

	/**左右滚动的距离*/
	private int mOffset = 0;
	private float mLastMotionX;

	/**
	 * Header row kept in step with the rows; when no row exists, its first child's width is taken
	 * off the screen width.
	 */
	public LinearLayout mListHead;
	private int mLastX;
	private int screenWidth;
	private int ScrollXWidth;
	private int ScrollXWidthleft;
	/**
	 * Set when the latest scroll step was mainly vertical; while it is true, events also reach the
	 * list's own handling.
	 */
	private boolean isScrollY=false;
	private boolean isParentScroll=false;
	private boolean isScrolling=false;
	private String tag;

	
	@Override
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, mOnGesture);
		setFadingEdgeLength(0);
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent ev) { 
		
		// Stops parents from intercepting the rest of this gesture, so an enclosing scroller
		// cannot take the sideways drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		
		// A gesture counts as a possible tap from its down until it moves sideways.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			isScrolling = true;
		}
		// The list's own handling runs only after a vertical step or during a possible tap;
		// otherwise the gesture detector alone consumes the event.
		if(isScrollY){
			super.onTouchEvent(ev);
		}
		if(isScrolling){
			super.onTouchEvent(ev);
		}
		// The result comes from the detector, and onDown returns true, so the list goes on
		// receiving each gesture.
		return mGesture.onTouchEvent(ev);
	}
	

	private GestureDetector mGesture;
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			Log.e("soar","----ondown");
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			 isScrolling = false;
			if(Math.abs(distanceY)>Math.abs(distanceX)){//上下。。
				Log.e("jjj", "ll...垂直...");
				isScrollY=true;
				return true;
			}
			isScrollY=false;
			Log.e("jj", "左右....");

			int moveX = (int) (distanceX);
			int curX = mListHead.getScrollX();
			int per = 1;

			// Once the header is scrolled past 120 pixels, each step counts three times; distanceX
			// 10 at curX 150 gives dx 30.
			if (curX > 120) {
				per = 3;
			}
			
			int scrollWidth = getWidth();
			
			// 限制在可滚动范围内
			int dx = per * moveX;
			// A step that would pass the left edge is dropped rather than trimmed; curX 20 with dx
			// -30 gives dx 0.
			if ((per * moveX) + curX < 0) {
				dx = 0;
			}

			// The visible window must end within getWidth(); with width 1000, window 700 and curX
			// 250, a dx of 100 is cut to 50.
			if ((per * moveX) + curX + getScreenWidth() > scrollWidth) {
				dx = scrollWidth - getScreenWidth() - curX;
			}

			mOffset += dx;
			int n = getChildCount();
			for (int i = 0; i < n; i++) {
				// Each row must be a ViewGroup with a second child. That child is moved to the
				// absolute offset, so recycled rows catch up as well.
				View child = ((ViewGroup) getChildAt(i)).getChildAt(1);
				if (child.getScrollX() != mOffset) {
					child.scrollTo(mOffset, 0);
				}
			}
			// The header moves by the relative dx, so it matches mOffset only if it started at the
			// same position.
			mListHead.scrollBy(dx, 0);
			invalidate();
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e("jj---","onFling----");
			
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isScrolling = true;
			Log.e("tapper---","onItemClick----");
			return super.onSingleTapUp(e);
		}

	};

	
	/**
	 * 功能描述：屏幕的像素宽度
	 * 参数：@return
	 * 返回类型:int 返回类型
	 */
	public int getScreenWidth() {
		// Computed once and cached, and a zero result is computed again on the next call. The
		// first row's first child width, or the header's, is subtracted, so a 1080-pixel screen
		// less a 200-pixel column gives 880.
		if (screenWidth == 0) {
			screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
			if (getChildAt(0) != null) {
				screenWidth -= ((ViewGroup) getChildAt(0)).getChildAt(0)
						.getMeasuredWidth();
			} else if (mListHead != null) {
				screenWidth -= mListHead.getChildAt(0).getMeasuredWidth();
			}
		}
		return screenWidth;
	}

	/**
	 * 功能描述：head内部滚动
	 * 参数：@return
	 * 返回类型:int 返回类型
	 */
	public int getHeadScrollX() {
		return mListHead.getScrollX();
	}
}
