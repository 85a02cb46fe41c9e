/*
 * Draws the shared background of the quotation charts and handles touch. onDraw paints the border,
 * evenly spaced grid lines, the titles subclasses supply through getAxisYTitles and
 * getAxisXTitles, and the cross line at clickPostX and clickPostY. Each touch goes through
 * moveTouch, which stores the point, hands it to the one OntouchPointChangedListener and to every
 * ITouchEventResponse added with addNotify, and asks for a redraw. setTouchPoint is the receiving
 * side: it moves the cross line without passing the point on, so a chart driven by another does
 * not notify anyone in turn.
 */
package com.pellato.charts.view.quotation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pellato.charts.view.ITouchEventNotify;
import com.pellato.charts.view.ITouchEventResponse;
import com.pellato.push.OnClickModeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid under every chart: border, latitude and longitude lines, axis titles and the cross
 * line at the touched point. The plot runs from x = 0 to getWidth() - axisMarginLeft -
 * axisMarginRight and from y = 0 to getHeight() - axisMarginBottom; the newest value sits at
 * the right. A short tap on a chart shown upright posts OnClickModeEvent(true) (full screen).
 */
public class GridChart extends View implements ITouchEventNotify {

	/** Tells a linked chart where this one was touched. */
	public interface OntouchPointChangedListener {
		/**
		 * Called after each down, move and up; on up the point is (0, 0).
		 */
		void OntouchPointChanged(PointF touchPoint);
	}

	private int axisXColor = Color.LTGRAY;
	private int axisYColor = Color.LTGRAY;
	private int latitudeColor = Color.GRAY;
	private int longitudeColor = Color.GRAY;
	private int borderColor = Color.LTGRAY;
	private int longtitudeFontColor = Color.GRAY;
	private int latitudeFontColor = Color.GRAY;
	private int longtitudeFontSize = 14;
	private int latitudeFontSize = 14;
	private int latitudeNum = 4;
	private int longtitudeNum = 3;
	private boolean displayAxisXTitle = true;
	private boolean displayAxisYTitle = true;
	private boolean displayLatitude = true;
	private boolean displayLongitude = true;
	private boolean dashLatitude = false;
	private boolean dashLongitude = false;
	private boolean displayCrossY = true;
	private boolean displayCrossYOnTouch = true;
	private float axisMarginTop = 0f;
	private float axisMarginBottom = 20f;
	private float axisMarginLeft = 0f;
	private float axisMarginRight = 1f;
	/**
	 * Values 0, 5 and 6 make formatDate keep the first ten characters; any other value keeps
	 * characters 5 to 15.
	 */
	private int periodStatus = 0;
	/**
	 * Only stored and returned here; drawing in this class does not read it.
	 */
	private int indicatorStatus = 0;

	/**
	 * Cross line position in view pixels; 0 on both axes means no cross line, the state after a
	 * release.
	 */
	protected float clickPostX = 0f;
	protected float clickPostY = 0f;
	protected PointF touchPoint;
	protected OntouchPointChangedListener listener;

	/**
	 * Created on the first addNotify, so the notify methods check it for null.
	 */
	private List<ITouchEventResponse> notifyList;
	/**
	 * Where and when the current gesture began, compared on release to tell a tap from a drag.
	 */
	private float downX, downY;
	private long downTime;

	public GridChart(Context context) {
		super(context);
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float right = getPlotRight();
		float bottom = getPlotBottom();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(0, axisMarginTop, right, bottom, paint);

		paint.setColor(latitudeColor);
		if (dashLatitude) {
			paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		}
		List<String> yTitles = getAxisYTitles();
		// latitudeNum splits the plot into that many bands and draws only the inner lines; the
		// default 4 on a plot from y = 0 to 100 gives lines at 25, 50 and 75, the border covering
		// the edges.
		if (displayLatitude && latitudeNum > 0) {
			for (int i = 1; i < latitudeNum; i++) {
				float y = axisMarginTop + (bottom - axisMarginTop) * i / latitudeNum;
				canvas.drawLine(0, y, right, y, paint);
			}
		}
		// The dash effect is cleared before the longitude lines, so dashed latitude lines do not
		// make them dashed too.
		paint.setPathEffect(null);
		paint.setColor(longitudeColor);
		if (dashLongitude) {
			paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		}
		if (displayLongitude && longtitudeNum > 0) {
			for (int i = 1; i < longtitudeNum; i++) {
				// Same split across the width: the default 3 with a right edge of 300 gives lines
				// at x = 100 and 200.
				float x = right * i / longtitudeNum;
				canvas.drawLine(x, axisMarginTop, x, bottom, paint);
			}
		}
		paint.setPathEffect(null);

		Paint text = new Paint();
		text.setAntiAlias(true);
		// At least two titles are needed, since each is placed at i / (size - 1) of the height,
		// counted up from the bottom.
		if (displayAxisYTitle && yTitles != null && yTitles.size() > 1) {
			text.setColor(latitudeFontColor);
			text.setTextSize(latitudeFontSize);
			for (int i = 0; i < yTitles.size(); i++) {
				// Three titles on a plot from 0 to 200 go at y = 200, 100 and 0; the lowest is
				// lifted 2 pixels and the rest drawn one font size lower, keeping all inside the
				// plot, right-aligned 2 pixels in from the right edge.
				float y = bottom - (bottom - axisMarginTop) * i / (yTitles.size() - 1);
				canvas.drawText(yTitles.get(i), right - text.measureText(yTitles.get(i)) - 2,
						i == 0 ? y - 2 : y + latitudeFontSize, text);
			}
		}
		List<String> xTitles = getAxisXTitles();
		if (displayAxisXTitle && xTitles != null && xTitles.size() > 0) {
			text.setColor(longtitudeFontColor);
			text.setTextSize(longtitudeFontSize);
			for (int i = 0; i < xTitles.size(); i++) {
				// The first title starts at x = 0 and the last ends at the right edge: two titles
				// on a 300 wide plot, the second 60 wide, put it at x = 240. A single title sits
				// at x = 2.
				float x = xTitles.size() == 1 ? 2 : (right - text.measureText(xTitles.get(i))) * i / (xTitles.size() - 1);
				canvas.drawText(xTitles.get(i), x, bottom + longtitudeFontSize, text);
			}
		}

		// The vertical line shows when either flag is set; the horizontal one only with
		// displayCrossY.
		if (displayCrossY || displayCrossYOnTouch) {
			// The point (0, 0), as left by a release, hides the cross line.
			if (clickPostX > 0 || clickPostY > 0) {
				Paint cross = new Paint();
				cross.setColor(axisXColor);
				canvas.drawLine(clickPostX, axisMarginTop, clickPostX, bottom, cross);
				if (displayCrossY) {
					cross.setColor(axisYColor);
					canvas.drawLine(0, clickPostY, right, clickPostY, cross);
				}
			}
		}
	}

	/** Titles of the price axis, lowest first; none by default. */
	protected List<String> getAxisYTitles() {
		return null;
	}

	/** Titles of the time axis, oldest first; none by default. */
	protected List<String> getAxisXTitles() {
		return null;
	}

	/** Shortens a bar's date for the time axis: the day for D, W, M, else month-day and time. */
	protected String formatDate(String date) {
		if (date == null) {
			return "";
		}
		if (periodStatus == 0 || periodStatus == 5 || periodStatus == 6) {
			// Strings shorter than the cut are returned as they are, so substring never goes out
			// of range.
			return date.length() >= 10 ? date.substring(0, 10) : date;
		}
		return date.length() >= 16 ? date.substring(5, 16) : date;
	}

	protected float getPlotRight() {
		// Both side margins come off the width, while drawing starts at x = 0.
		return getWidth() - axisMarginLeft - axisMarginRight;
	}

	protected float getPlotBottom() {
		return getHeight() - axisMarginBottom;
	}

	/**
	 * Follows the finger with the cross line (down and move), clears it on release, and posts
	 * OnClickModeEvent(true) for a short tap when the screen is upright.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Actions other than down, move and up, such as cancel, leave the cross line where it was.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
			moveTouch(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves keep the y of the down event, so a drag slides the vertical line while the
			// horizontal one stays put.
			moveTouch(event.getX(), clickPostY);
			break;
		case MotionEvent.ACTION_UP:
			// Release clears the cross line and passes the point (0, 0) to listeners.
			moveTouch(0, 0);
			// A tap moves under 20 pixels on each axis within 500 ms; in landscape nothing is
			// posted, so a tap there only clears the cross line.
			if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20
					&& event.getEventTime() - downTime < 500
					&& getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				EventBus.getDefault().post(new OnClickModeEvent(true));
			}
			break;
		}
		// Returning true claims the whole gesture, so the move and up events reach this view.
		return true;
	}

	private void moveTouch(float x, float y) {
		clickPostX = x;
		clickPostY = y;
		touchPoint = new PointF(x, y);
		if (listener != null) {
			listener.OntouchPointChanged(touchPoint);
		}
		// postInvalidate queues the redraw, so it also works off the UI thread.
		postInvalidate();
		notifyEventAll(this);
	}

	public void setTouchPoint(PointF touchPoint) {
		this.touchPoint = touchPoint;
		clickPostX = touchPoint.x;
		clickPostY = touchPoint.y;
		postInvalidate();
	}

	public void setOntouchPointChangedListener(OntouchPointChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void addNotify(ITouchEventResponse response) {
		if (notifyList == null) {
			notifyList = new ArrayList<ITouchEventResponse>();
		}
		notifyList.add(response);
	}

	@Override
	public void removeNotify(int index) {
		if (notifyList != null && index < notifyList.size()) {
			notifyList.remove(index);
		}
	}

	@Override
	public void removeAllNotify() {
		if (notifyList != null) {
			notifyList.clear();
		}
	}

	@Override
	public void notifyEventAll(GridChart chart) {
		if (notifyList != null) {
			// Each response receives this chart, in the order they were added.
			for (ITouchEventResponse response : notifyList) {
				response.notifyEvent(chart);
			}
		}
	}

	public void setAxisXColor(int axisXColor) {
		this.axisXColor = axisXColor;
	}

	public void setAxisYColor(int axisYColor) {
		this.axisYColor = axisYColor;
	}

	public void setLatitudeColor(int latitudeColor) {
		this.latitudeColor = latitudeColor;
	}

	public void setLongitudeColor(int longitudeColor) {
		this.longitudeColor = longitudeColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setLongtitudeFontColor(int longtitudeFontColor) {
		this.longtitudeFontColor = longtitudeFontColor;
	}

	public void setLatitudeFontColor(int latitudeFontColor) {
		this.latitudeFontColor = latitudeFontColor;
	}

	public void setLongtitudeFontSize(int longtitudeFontSize) {
		this.longtitudeFontSize = longtitudeFontSize;
	}

	public void setLatitudeFontSize(int latitudeFontSize) {
		this.latitudeFontSize = latitudeFontSize;
	}

	public void setLatitudeNum(int latitudeNum) {
		this.latitudeNum = latitudeNum;
	}

	public void setLongtitudeNum(int longtitudeNum) {
		this.longtitudeNum = longtitudeNum;
	}

	public void setDisplayAxisXTitle(boolean displayAxisXTitle) {
		this.displayAxisXTitle = displayAxisXTitle;
	}

	public void setDisplayAxisYTitle(boolean displayAxisYTitle) {
		this.displayAxisYTitle = displayAxisYTitle;
	}

	public void setDisplayLatitude(boolean displayLatitude) {
		this.displayLatitude = displayLatitude;
	}

	public void setDisplayLongitude(boolean displayLongitude) {
		this.displayLongitude = displayLongitude;
	}

	public void setDashLatitude(boolean dashLatitude) {
		this.dashLatitude = dashLatitude;
	}

	public void setDashLongitude(boolean dashLongitude) {
		this.dashLongitude = dashLongitude;
	}

	public void setDisplayCrossY(boolean displayCrossY) {
		this.displayCrossY = displayCrossY;
	}

	public void setDisplayCrossYOnTouch(boolean displayCrossYOnTouch) {
		this.displayCrossYOnTouch = displayCrossYOnTouch;
	}

	public void setAxisMarginTop(float axisMarginTop) {
		this.axisMarginTop = axisMarginTop;
	}

	public void setAxisMarginBottom(float axisMarginBottom) {
		this.axisMarginBottom = axisMarginBottom;
	}

	public float getAxisMarginLeft() {
		return axisMarginLeft;
	}

	public float getAxisMarginRight() {
		return axisMarginRight;
	}

	public float getAxisMarginBottom() {
		return axisMarginBottom;
	}

	public void setPeriodStatus(int periodStatus) {
		this.periodStatus = periodStatus;
	}

	public void setIndicatorStatus(int indicatorStatus) {
		this.indicatorStatus = indicatorStatus;
	}

	public int getIndicatorStatus() {
		return indicatorStatus;
	}
}
