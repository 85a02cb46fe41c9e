/*
 * ViewPager that lets the current image view decide when a drag may change pages. The touch and
 * intercept paths both record the down point and take each later up or move as an offset from it.
 * An event goes to the pager's own handling if pagerCanScroll() is true, if the view's onRightSide
 * is set and the drag goes left, or if its onLeftSide is set and the drag goes right. mCurrentView
 * must be set before the first touch.
 */
package com.pellato.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>Title: ImageShowViewPager.java</p>
 * <p>Description: (大图滑动)</p>
 */
public class ImageShowViewPager extends ViewPager {
	
	public TouchImageView mCurrentView;
	
	public ImageShowViewPager(Context context) {
		super(context);
	}

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Point of the last down event. An up or move that arrives before any down would read it while
	 * it is still null.
	 */
	PointF last;

	/**
	 * 
	 * 功能描述：记录按下位置，抬起或移动时计算相对按下位置的移动距离
	 * @param event
	 * @return x,y -> distance in horizontal, vertical; null on other actions
	 * 返回类型:float[] 返回类型
	 */
	private float[] handleMotionEvent(MotionEvent event) {
		float[] xy = null;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				last = new PointF(event.getX(0), event.getY(0));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				// Offset example: a press at x=300 followed by a move to x=220 gives xy[0]=-80,
				// which is a leftward drag.
				PointF curr = new PointF(event.getX(0), event.getY(0));
				xy = new float[]{
						curr.x - last.x,
						curr.y - last.y
				};
				break;
		
		}
		return xy;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touched =false;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// An up event always reaches the pager's handling here, whatever the branches
				// below decide.
				super.onTouchEvent(event);
				break;
		}
				
		float[] xy = handleMotionEvent(event);
		if (mCurrentView.pagerCanScroll()) {
			//native behavior
			touched =  super.onTouchEvent(event);
		}
		else if( xy != null && mCurrentView.onRightSide && (xy[0] <0) ){
			// scrolling right
			touched =  super.onTouchEvent(event);
		}

		else if( xy != null && mCurrentView.onLeftSide && (xy[0] >0) ){
			// scroll left
			touched =  super.onTouchEvent(event);
		}

		else if (xy == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
			// Down events give no offset, so they are forwarded whenever the view is at either
			// edge.
			touched =   super.onTouchEvent(event);
		}
		
		return touched;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean touched = false;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			super.onInterceptTouchEvent(event);
			break;
		}
		
		float[] xy = handleMotionEvent(event);
		if (mCurrentView.pagerCanScroll()) {
			// native behavior
			touched = super.onInterceptTouchEvent(event);
		} else if (xy != null && mCurrentView.onRightSide && (xy[0] < 0)) {
			// scrolling right
			touched = super.onInterceptTouchEvent(event);
		} else if (xy != null && mCurrentView.onLeftSide && (xy[0] > 0)) {
			// scroll left
			touched = super.onInterceptTouchEvent(event);
		} else if (xy == null
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			touched = super.onInterceptTouchEvent(event);
		}

		return touched;
	}
}
