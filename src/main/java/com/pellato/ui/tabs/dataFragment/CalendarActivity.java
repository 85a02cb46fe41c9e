/*
 * Shows a month calendar for the finance calendar and, below it, four fragments for the selected
 * date. A horizontal fling on the grid changes the shown month (showYear, showMonth) but leaves
 * the selected date (year_c, month_c, day_c) alone. Tapping a day cell updates the selection,
 * redraws the highlight and rebuilds all four fragments with the new date and the current currency
 * filter. The right title button opens a filter dialog whose taps write checked states straight to
 * ScreeningManage; only Complete copies them into screeningList and posts a
 * CalendarIndicatorEvent, so fragments are built with the filter as of the last Complete.
 * CalendarAdapter lays out Sunday-first weeks padded with 0 cells.
 */
package com.pellato.ui.tabs.dataFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.data.ScreeningAdapter;
import com.pellato.bean.ScreeningItem;
import com.pellato.bean.ScreeningManage;
import com.pellato.push.CalendarIndicatorEvent;
import com.pellato.ui.BaseDataActivity;
import com.pellato.ui.tabs.dataFragment.calendarFragment.CalendarDongTaiFragment;
import com.pellato.ui.tabs.dataFragment.calendarFragment.CalendarFinancialFragment;
import com.pellato.ui.tabs.dataFragment.calendarFragment.CalendarIndicatorFragment;
import com.pellato.ui.tabs.dataFragment.calendarFragment.CalendarJRYGFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 财经日历：月历（左右滑动换月，点日期选日），下面是所选日期的日历指标、财经事件、假日预告、央行动态；
 * 右上按钮打开货币筛选。
 */
public class CalendarActivity extends BaseDataActivity implements View.OnClickListener, OnItemClickListener {
	/** 所选日期 */
	private int year_c;
	private int month_c;
	private int day_c;
	/** 显示的月份 */
	private int showYear;
	private int showMonth;

	private TextView data_calendar_year;
	private TextView data_calendar_month;
	private ViewFlipper flipper1;
	private GridView gridView;
	private CalendarAdapter calendarAdapter;
	private GestureDetector gestureDetector;

	/** 筛选 */
	private Dialog screeningDialog;
	private GridView screening_list;
	private ScreeningAdapter screeningAdapter;
	private ArrayList<ScreeningItem> screeningList;
	/**
	 * Count of selected filter items read from ScreeningManage; it is sent along with
	 * screeningList to the fragments and in the event.
	 */
	private int sum_selectecd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		Calendar calendar = Calendar.getInstance();
		year_c = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based; adding 1 keeps months 1 to 12 throughout this class, and
		// getMonthDays subtracts 1 again.
		month_c = calendar.get(Calendar.MONTH) + 1;
		day_c = calendar.get(Calendar.DAY_OF_MONTH);
		showYear = year_c;
		showMonth = month_c;

		// A new ArrayList copy, so the list given to the fragments is a separate list object from
		// the one ScreeningManage returns.
		screeningList = new ArrayList<ScreeningItem>(getScreeningManage().getUserChannel());
		sum_selectecd = getScreeningManage().getSelectSum();

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Either event can be null when the detector did not see the matching down event,
				// so no distance can be measured.
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// A fling counts only when horizontal travel is over 80 pixels and larger than
				// vertical travel: dx = -120, dy = 30 shows the next month; dx = 60 is ignored and
				// returns false.
				if (Math.abs(dx) > 80 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
					if (dx < 0) {
						enterNextMonth();
					} else {
						enterPrevMonth();
					}
					return true;
				}
				return false;
			}
		});
		// Must follow initView, which binds the flipper and title labels, and the setting of
		// showYear and showMonth, which the adapter is given.
		addGridView();
		// Runs last so screeningList and sum_selectecd are set before they go into the fragment
		// arguments.
		loadFragments();
	}

	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setdata_right_btn(R.drawable.selector_screening_image);
		setTitle("财经日历");
		// The content layout is set before the findViewById calls below, so those views exist.
		setContentLayout(R.layout.data_calendar_layout);
		getdata_left_btn().setOnClickListener(this);
		getdata_right_btn().setOnClickListener(this);

		data_calendar_year = (TextView) findViewById(R.id.data_calendar_year);
		data_calendar_month = (TextView) findViewById(R.id.data_calendar_month);
		flipper1 = (ViewFlipper) findViewById(R.id.flipper1);
	}

	private ScreeningManage getScreeningManage() {
		return ScreeningManage.getManage(FX168Application.getApp().getSQLHelper());
	}

	/** 显示月份的月历 */
	private void addGridView() {
		// A new GridView and adapter are built on every month change and replace the old ones in
		// the flipper.
		gridView = new GridView(this) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// 放在ScrollView里：展开显示全部行
				super.onMeasure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		// Seven columns, one per weekday, matching the adapter's lists whose length is a multiple
		// of 7.
		gridView.setNumColumns(7);
		gridView.setSelector(android.R.color.transparent);
		gridView.setOnItemClickListener(this);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passing every touch to the detector lets a fling change month; when the detector
				// returns false the event is left unconsumed for normal grid handling.
				return gestureDetector.onTouchEvent(event);
			}
		});
		calendarAdapter = new CalendarAdapter(this);
		calendarAdapter.setMonth(showYear, showMonth);
		gridView.setAdapter(calendarAdapter);
		// Clears the flipper first so it only ever holds the grid for the shown month.
		flipper1.removeAllViews();
		flipper1.addView(gridView);
		data_calendar_year.setText(showYear + "年");
		data_calendar_month.setText(showMonth + "月");
	}

	private void enterNextMonth() {
		// Month 12 wraps to month 1 of showYear + 1; enterPrevMonth mirrors this going back.
		if (showMonth == 12) {
			showMonth = 1;
			showYear++;
		} else {
			showMonth++;
		}
		addGridView();
	}

	private void enterPrevMonth() {
		if (showMonth == 1) {
			showMonth = 12;
			showYear--;
		} else {
			showMonth--;
		}
		addGridView();
	}

	/** 所选日期的四个列表 */
	private void loadFragments() {
		// One Bundle is shared by all four fragments, so each one gets the same date and filter.
		Bundle args = new Bundle();
		args.putInt("year_c", year_c);
		args.putInt("month_c", month_c);
		args.putInt("day_c", day_c);
		args.putSerializable("select_index", screeningList);
		args.putInt("sum_selectecd", sum_selectecd);

		CalendarIndicatorFragment indicatorFragment = new CalendarIndicatorFragment();
		CalendarFinancialFragment financialFragment = new CalendarFinancialFragment();
		CalendarJRYGFragment jrygFragment = new CalendarJRYGFragment();
		CalendarDongTaiFragment dongTaiFragment = new CalendarDongTaiFragment();
		indicatorFragment.setArguments(args);
		financialFragment.setArguments(args);
		jrygFragment.setArguments(args);
		dongTaiFragment.setArguments(args);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// replace swaps out any fragments from the previous date, and the single commit applies
		// all four changes together.
		t.replace(R.id.up_fragment, indicatorFragment);
		t.replace(R.id.up_middle, financialFragment);
		t.replace(R.id.up_bottom, jrygFragment);
		t.replace(R.id.up_bottom_two, dongTaiFragment);
		t.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int day = calendarAdapter.getItem(position);
		// Cells with 0 are padding outside the month, so tapping them changes nothing.
		if (day > 0) {
			// The selection takes the shown month, so a tap after flinging selects a day in the
			// month now on screen.
			year_c = showYear;
			month_c = showMonth;
			day_c = day;
			// Redraws the cells because getView compares each day with year_c, month_c and day_c
			// to place the highlight.
			calendarAdapter.notifyDataSetChanged();
			loadFragments();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		case R.id.data_right_btn:
			showScreening();
			break;
		case R.id.screening_resetting:
			// Unchecks each position by its index as a string, the same key the dialog's item
			// click uses, then reloads the grid from the database; screeningList is unchanged
			// until Complete.
			for (int i = 0; i < screeningAdapter.getCount(); i++) {
				getScreeningManage().updateMarketLineUnChecked(String.valueOf(i));
			}
			screeningAdapter.setScreeningList(getScreeningManage().getUserChannel());
			break;
		case R.id.screening_complete:
			screeningList = new ArrayList<ScreeningItem>(getScreeningManage().getUserChannel());
			// The event carries the month and day zero-padded, e.g. month 3, day 7 gives "03" and
			// "07".
			sum_selectecd = getScreeningManage().getSelectSum();
			EventBus.getDefault().post(new CalendarIndicatorEvent(screeningList,
					String.valueOf(year_c), pad(month_c), pad(day_c), sum_selectecd));
			screeningDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private static String pad(int value) {
		// Pads single digits to two characters: 3 becomes "03", 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** 货币筛选 */
	private void showScreening() {
		// The dialog is built once and then reused; later openings only reload the adapter, so it
		// shows the states stored in ScreeningManage.
		if (screeningDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.data_calendar_screening_layout, null);
			screening_list = (GridView) view.findViewById(R.id.screening_list);
			screeningAdapter = new ScreeningAdapter(this, getScreeningManage().getUserChannel());
			screening_list.setAdapter(screeningAdapter);
			screening_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 默认项的 orderId 即位置
					if (screeningAdapter.getItem(position).getSelected() == 1) {
						// A selected value of 1 unchecks the item; any other value checks it.
						getScreeningManage().updateMarketLineUnChecked(String.valueOf(position));
					} else {
						getScreeningManage().updateMarketLineChecked(String.valueOf(position));
					}
					// Reloads from the database so the grid shows the state just written.
					screeningAdapter.setScreeningList(getScreeningManage().getUserChannel());
				}
			});
			view.findViewById(R.id.screening_resetting).setOnClickListener(this);
			view.findViewById(R.id.screening_complete).setOnClickListener(this);
			screeningDialog = new Dialog(this, R.style.AlertDialogStyle);
			screeningDialog.setContentView(view);
		} else {
			screeningAdapter.setScreeningList(getScreeningManage().getUserChannel());
		}
		screeningDialog.show();
	}

	/**
	 * 一个月的月历：周日开头，月初前补空格（0），补满最后一周。
	 */
	static class CalendarAdapter extends BaseAdapter {
		/**
		 * Must be the CalendarActivity itself, since getView casts it to read the selected date.
		 */
		private Context context;
		private List<Integer> days = new ArrayList<Integer>();
		private int year;
		private int month;

		CalendarAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps year and month so getView can check whether the selected date falls in this grid.
		 */
		void setMonth(int year, int month) {
			this.year = year;
			this.month = month;
			days = getMonthDays(year, month);
			notifyDataSetChanged();
		}

		static List<Integer> getMonthDays(int year, int month) {
			Calendar calendar = Calendar.getInstance();
			// clear() resets every field, time included, so only the year, month and first day set
			// next decide the result.
			calendar.clear();
			calendar.set(year, month - 1, 1);
			// Leading blanks: SUNDAY is 1, so a month starting on Sunday gets 0 blanks and one
			// starting on Wednesday (4) gets 3.
			int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			// The real length of the month, e.g. 29 for a leap-year February.
			int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < blank; i++) {
				list.add(0);
			}
			for (int i = 1; i <= count; i++) {
				list.add(i);
			}
			// Fills the last week: 3 blanks plus 31 days is 34 cells, so one 0 is added to reach
			// 35.
			while (list.size() % 7 != 0) {
				list.add(0);
			}
			return list;
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Integer getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is given; text and highlight are set again below
			// either way.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
			}
			TextView tv_calendar = (TextView) convertView.findViewById(R.id.tv_calendar);
			View v_bg = convertView.findViewById(R.id.v_bg);
			int day = getItem(position);
			tv_calendar.setText(day > 0 ? String.valueOf(day) : "");
			CalendarActivity activity = (CalendarActivity) context;
			// Only a non-zero cell matching year, month and day is highlighted, so a grid for
			// another month shows no selection.
			boolean selected = day > 0 && year == activity.year_c && month == activity.month_c
					&& day == activity.day_c;
			v_bg.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			tv_calendar.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
			return convertView;
		}
	}
}
