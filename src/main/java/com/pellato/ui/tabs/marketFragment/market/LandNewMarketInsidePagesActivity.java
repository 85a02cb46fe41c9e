/*
 * Shows one code's chart full screen and keeps it current. onCreate picks the period from the
 * tvMenu extra and calls choosePeriod, which starts MarketServices through StartServices. The
 * service's broadcasts reach marketReceiver, which turns them into handler messages. The handler
 * stores the time-sharing Quotation or the K-line KQuotation, merges later updates into them, and
 * redraws through initTime_Sharing_Plan or initMAK_line_chart. Both draw methods set shown, which
 * showTouched reads to map a touch to a bar before lineHandler swaps the menu row. The receiver is
 * registered in onResume and unregistered in onPause, where the service is also stopped.
 */
package com.pellato.ui.tabs.marketFragment.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.FX168Setting;
import com.pellato.Indicator.BOLL;
import com.pellato.Indicator.KDJ;
import com.pellato.Indicator.MACD;
import com.pellato.Indicator.RSI;
import com.pellato.Indicator.VOL;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.charts.entity.LineEntity;
import com.pellato.charts.entity.OHLCEntity;
import com.pellato.charts.entity.StickEntity;
import com.pellato.charts.view.quotation.GridChart;
import com.pellato.charts.view.quotation.LineChart;
import com.pellato.charts.view.quotation.MACandleStickChart;
import com.pellato.charts.view.quotation.MAStickChart;
import com.pellato.types.Article;
import com.pellato.types.Optional;
import com.pellato.types.Quotation;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 横屏行情: the chart of one code full screen, opened from Market_Content with extras ForeignID,
 * marketList, Name and tvMenu (the period shown there). Prices and bars come from MarketServices'
 * broadcast like in Market_Content; touching the chart swaps the period bar for the touched bar's
 * values.
 */
public class LandNewMarketInsidePagesActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * The code this screen follows: marketReceiver drops broadcasts whose ForeignID extra differs,
	 * and it is also sent to the service and to Optional.MarketContent.
	 */
	String ForeignID;
	private String title_name;
	/**
	 * Sent to the service as clientDate; the period radio group and the refresh button set it back
	 * to empty before requesting, and the receiver routes a reply with an empty clientDate as a
	 * full load, not a merge.
	 */
	private String clientDate = "";
	/**
	 * Index into choosePeriod's ids table, sent as dType and passed to the charts; it stays 0
	 * until a K-line period is chosen.
	 */
	private int PeriodStatus = 0;
	/**
	 * Index 0 to 4 into onCheckedChanged's indicators table, chosen in initMAK_line_chart's
	 * switch.
	 */
	private int IndicatorStatus = 0;
	private FX168Application mFX168Application;

	RadioGroup rg_market_line;
	LinearLayout ll_market_line;
	private RadioGroup rg_market_macd;
	private LinearLayout ll_market_macd, K_line, time_sharing;
	private TextView mtv_time, mtv_time2, mtv_new, mtv_UpDownForehead, mtv_Applies;
	private LineChart Time_Sharing_Plan;
	private MACandleStickChart MAK_line_chart, MAK_boll_chart;
	private MAStickChart MAIndicator;
	/**
	 * The last full time-sharing and K-line data, kept so that a merge message has a base and an
	 * indicator switch can redraw without a new request.
	 */
	private Quotation Quotation, KQuotation;
	/**
	 * Bars on screen, oldest first, as set by the last redraw; showTouched maps a touch position
	 * to an index in this list.
	 */
	private List<OHLCEntity> shown;

	// 行情数据: what 0x1111 from the receiver; arg1 0 prices, 1 and 3 time-sharing, 2 K-line, 4 merge
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0x1111 equals the 4369 the receiver writes into what, so only its messages with a
			// payload are drawn.
			if (msg.what != 0x1111 || msg.obj == null) {
				return;
			}
			switch (msg.arg1) {
			case 0:
				initTop((Article) msg.obj);
				break;
			case 1:
			case 3:
				Quotation = (Quotation) msg.obj;
				initTime_Sharing_Plan(Quotation);
				break;
			case 2:
				KQuotation = (Quotation) msg.obj;
				initMAK_line_chart(KQuotation);
				break;
			case 4:
				// arg2 holds the broadcast's original arg1, so 2 merges a K-line update and
				// anything else a time-sharing update; an update that arrives before its full load
				// is dropped.
				if (msg.arg2 == 2 && KQuotation != null) {
					merge(KQuotation, (Quotation) msg.obj);
					initMAK_line_chart(KQuotation);
				} else if (msg.arg2 != 2 && Quotation != null) {
					merge(Quotation, (Quotation) msg.obj);
					initTime_Sharing_Plan(Quotation);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Switches between the two market line menus. What 1 shows ll_market_line and hides
	 * rg_market_line, what 2 does the reverse, and any other code changes nothing.
	 */
	Handler lineHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 显示浮动分时菜单
				rg_market_line.setVisibility(View.GONE);
				ll_market_line.setVisibility(View.VISIBLE);
				break;

			case 2: // 显示分时图下面菜单
				rg_market_line.setVisibility(View.VISIBLE);
				ll_market_line.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Forwards broadcasts meant for this activity's ForeignID to its handler as what 4369 messages.
	 * Broadcasts for any other ID are dropped.
	 */
	BroadcastReceiver marketReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// hasExtra runs first so that equals is never called on a missing ForeignID extra.
			if (intent.hasExtra("ForeignID")
					&& intent.getStringExtra("ForeignID").equals(
							ForeignID)) {
				Bundle bundle = intent.getExtras();
				// Article wins when both keys are present, and its message always carries arg1 0.
				if (bundle.containsKey("Article")) {
					Message successMsg = handler.obtainMessage();
					successMsg.what = 4369;
					successMsg.arg1 = 0;
					successMsg.obj = bundle.getSerializable("Article");
					handler.sendMessage(successMsg);
				} else if (bundle.containsKey("Quotation")) {
					Quotation quotation = (Quotation) bundle
							.getSerializable("Quotation");
					// An empty clientDate sends the arg1 extra (default 2) as arg1. Any other date
					// sends arg1 4 and moves that extra to arg2.
					if (intent.getStringExtra("clientDate").equals("")) {
						Message successMsg = handler
								.obtainMessage();
						successMsg.what = 4369;
						successMsg.arg1 = intent.getIntExtra("arg1", 2);
						successMsg.obj = quotation;
						handler.sendMessage(successMsg);
					} else {
						Message successMsg = handler
								.obtainMessage();
						successMsg.what = 4369;
						successMsg.arg1 = 4;
						successMsg.arg2 = intent.getIntExtra("arg1", 2);
						successMsg.obj = quotation;
						handler.sendMessage(successMsg);
					}
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newk_line_chart);
		mFX168Application = (FX168Application) getApplicationContext();
		// Read before any request, since StartServices and the receiver both use it.
		ForeignID = getIntent().getStringExtra("ForeignID");
		title_name = getIntent().getStringExtra("Name");

		mtv_time = (TextView) findViewById(R.id.mtv_time);
		mtv_time2 = (TextView) findViewById(R.id.mtv_time2);
		mtv_new = (TextView) findViewById(R.id.mtv_new);
		mtv_UpDownForehead = (TextView) findViewById(R.id.mtv_UpDownForehead);
		mtv_Applies = (TextView) findViewById(R.id.mtv_Applies);
		rg_market_line = (RadioGroup) findViewById(R.id.rg_market_line);
		ll_market_line = (LinearLayout) findViewById(R.id.ll_market_line);
		rg_market_macd = (RadioGroup) findViewById(R.id.rg_market_macd);
		ll_market_macd = (LinearLayout) findViewById(R.id.ll_market_macd);
		K_line = (LinearLayout) findViewById(R.id.K_line);
		time_sharing = (LinearLayout) findViewById(R.id.time_sharing);
		Time_Sharing_Plan = (LineChart) findViewById(R.id.Time_Sharing_Plan);
		MAK_line_chart = (MACandleStickChart) findViewById(R.id.MAK_line_chart);
		MAK_boll_chart = (MACandleStickChart) findViewById(R.id.MAK_boll_chart);
		MAIndicator = (MAStickChart) findViewById(R.id.MAIndicator);
		((ImageView) findViewById(R.id.title_right_refresh)).setOnClickListener(this);
		((ImageView) findViewById(R.id.title_right_close)).setOnClickListener(this);
		mtv_time.setText(title_name);

		// A single listener is shared by both charts; showTouched finds out which one is showing.
		GridChart.OntouchPointChangedListener touch = new GridChart.OntouchPointChangedListener() {
			public void OntouchPointChanged(PointF touchPoint) {
				showTouched(touchPoint);
			}
		};
		Time_Sharing_Plan.setOntouchPointChangedListener(touch);
		MAK_line_chart.setOntouchPointChangedListener(touch);

		// The period shown in Market_Content is checked first.
		String tvMenu = getIntent().getStringExtra("tvMenu");
		int[] ids = { R.id.market_fenshi, R.id.market_mm, R.id.market_m, R.id.market_mi, R.id.market_h,
				R.id.market_d, R.id.market_w, R.id.market_im };
		// Falls back to 分时 when no button text matches tvMenu; if several match, the last one
		// wins.
		int checked = R.id.market_fenshi;
		for (int id : ids) {
			if (((RadioButton) findViewById(id)).getText().toString().equals(tvMenu)) {
				checked = id;
			}
		}
		// The group is checked before its listener is set, so check does not fire
		// onCheckedChanged, and choosePeriod runs exactly once here.
		rg_market_line.check(checked);
		choosePeriod(checked);
		rg_market_line.setOnCheckedChangeListener(this);
		rg_market_macd.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(marketReceiver, new IntentFilter(FX168Setting.BROADCAST_ACTION));
		// Requests again on every resume, since onPause stopped the service: time-sharing uses
		// dType 2 with arg1 3, and K-line uses PeriodStatus with arg1 2, the same pairs
		// choosePeriod sends.
		StartServices(time_sharing.getVisibility() == View.VISIBLE ? 2 : PeriodStatus, 240,
				time_sharing.getVisibility() == View.VISIBLE ? 3 : 2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the service and unregistering here means no broadcast reaches the handler while
		// paused.
		stopService(new Intent(this, MarketServices.class));
		unregisterReceiver(marketReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_close:
			finish();
			break;
		case R.id.title_right_refresh:
			// Refresh re-runs the current period with an empty clientDate, so the service is
			// restarted and a full load replaces the held data.
			clientDate = "";
			choosePeriod(rg_market_line.getCheckedRadioButtonId());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this listener: the period group requests new data, the indicator
		// group only redraws.
		if (group == rg_market_line) {
			clientDate = "";
			choosePeriod(checkedId);
			return;
		}
		// macd=0, vol=1, kdj=2, bol=3, rsi=4 as in Market_Content
		int[] indicators = { R.id.market_macd, R.id.market_vol, R.id.market_kdj, R.id.market_bol, R.id.market_rsi };
		for (int i = 0; i < indicators.length; i++) {
			if (indicators[i] == checkedId) {
				IndicatorStatus = i;
			}
		}
		// The indicator switch reuses the held K-line data; until the first K-line arrives it just
		// records the choice.
		if (KQuotation != null) {
			initMAK_line_chart(KQuotation);
		}
	}

	/** 分时 shows the time-sharing chart; every other period its K-line with the indicators. */
	private void choosePeriod(int checkedId) {
		// 1D=0, 1h=1, 1m=2, 5m=3, 30m=4, W=5, M=6 as in Market_Content
		int[] ids = { R.id.market_d, R.id.market_h, R.id.market_mm, R.id.market_m, R.id.market_mi, R.id.market_w,
				R.id.market_im };
		// A K-line button maps to its index, e.g. market_m gives PeriodStatus 3 and
		// StartServices(3, 240, 2); 分时 or any unmatched id falls through to the time-sharing
		// branch with dType 2 and arg1 3.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == checkedId) {
				PeriodStatus = i;
				time_sharing.setVisibility(View.GONE);
				K_line.setVisibility(View.VISIBLE);
				ll_market_macd.setVisibility(View.VISIBLE);
				StartServices(PeriodStatus, 240, 2);
				return;
			}
		}
		time_sharing.setVisibility(View.VISIBLE);
		K_line.setVisibility(View.GONE);
		ll_market_macd.setVisibility(View.GONE);
		StartServices(2, 240, 3);
	}

	/**
	 * Asks MarketServices for count bars of the given dType; arg1 is echoed back in the broadcast
	 * so the handler knows which chart the reply feeds.
	 */
	public void StartServices(int PeriodStatus, int count, int arg1) {
		Intent marketServiceIntent = new Intent(this, MarketServices.class);
		marketServiceIntent.putExtra("userCode", "FX168APP");
		marketServiceIntent.putExtra("ForeignID", ForeignID);
		marketServiceIntent.putExtra("dType", PeriodStatus);
		marketServiceIntent.putExtra("clientDate", clientDate);
		marketServiceIntent.putExtra("sign", "");
		marketServiceIntent.putExtra("count", count);
		UserInfo userinfo = mFX168Application.getUserInfo(this);
		// Without user info an empty UserID is sent.
		marketServiceIntent.putExtra("UserID", userinfo != null ? userinfo.getUserid() : "");
		marketServiceIntent.putExtra("arg1", arg1);
		// Stopping first makes the start launch the service again with these extras in place of
		// the running request.
		stopService(marketServiceIntent);
		startService(marketServiceIntent);
	}

	/** Shows the touched bar in ll_market_line instead of the periods; a release swaps back. */
	private void showTouched(PointF touchPoint) {
		// An x at or below 0 is taken as the touch ending, and so is having no bars; both restore
		// the period menu.
		if (touchPoint.x <= 0 || shown == null || shown.isEmpty()) {
			lineHandler.sendEmptyMessage(2);
			return;
		}
		GridChart chart = time_sharing.getVisibility() == View.VISIBLE ? Time_Sharing_Plan : MAK_line_chart;
		// Time-sharing gives every bar a slot; K-line uses 64 slots, the stick count set on
		// MAK_line_chart. Example: width 640, 64 slots, slot 10 px, touch at x 605: fromRight
		// (640-605)/10 = 3, so index is size-1-3, i.e. 60 of 64 bars. Math.max keeps the divisor
		// at least 1 and min/max clamp the index to the list.
		int slots = time_sharing.getVisibility() == View.VISIBLE ? shown.size() : 64;
		int fromRight = (int) ((chart.getWidth() - touchPoint.x) / Math.max(1f, chart.getWidth() / (float) slots));
		int index = Math.max(0, Math.min(shown.size() - 1, shown.size() - 1 - fromRight));
		OHLCEntity bar = shown.get(index);
		mtv_time2.setText(bar.getDate() + "  开:" + bar.getOpen() + "  高:" + bar.getHigh() + "  低:" + bar.getLow()
				+ "  收:" + bar.getClose());
		lineHandler.sendEmptyMessage(1);
	}

	private void initTop(Article article) {
		// Without both prices no change can be worked out, so the top row keeps its values.
		if (article.getCurrentPrices() == null || article.getLastPrices() == null) {
			return;
		}
		// MarketContent works out the change, percent and color from current against last price;
		// all three texts share that color.
		Optional.MarketContent MarketApplies = new Optional.MarketContent(article.getCurrentPrices(),
				article.getLastPrices(), ForeignID);
		mtv_new.setText(article.getCurrentPrices());
		mtv_new.setTextColor(MarketApplies.getnewPriceColor());
		mtv_UpDownForehead.setText(MarketApplies.getChange());
		mtv_UpDownForehead.setTextColor(MarketApplies.getnewPriceColor());
		mtv_Applies.setText(MarketApplies.getChanges());
		mtv_Applies.setTextColor(MarketApplies.getnewPriceColor());
		mtv_time.setText(title_name + (article.getTime() != null ? "  " + article.getTime() : ""));
	}

	/** Puts the newer bars of an update in front of the held ones, keeping the count. */
	private void merge(Quotation held, Quotation update) {
		// Lists are newest first. The update bar whose date equals the held newest replaces it at
		// index i, the i newer bars go in front and i are cut from the end. Example: 240 held,
		// newest D, update [D+2, D+1, D]: i 2, D is replaced, D+2 and D+1 are added (242) and the
		// list is cut back to 240. With no matching date the held list is left as it was.
		List<OHLCEntity> bars = new ArrayList<OHLCEntity>(held.getListOHLCEntity());
		String newest = bars.get(0).getDate();
		for (int i = 0; i < update.getListOHLCEntity().size(); i++) {
			if (update.getListOHLCEntity().get(i).getDate().equals(newest)) {
				bars.set(0, update.getListOHLCEntity().get(i));
				bars.addAll(0, update.getListOHLCEntity().subList(0, i));
				held.setListOHLCEntity(bars.subList(0, bars.size() - i));
				break;
			}
		}
	}

	private void initTime_Sharing_Plan(Quotation mQuotation) {
		// A copy is reversed so the chart gets oldest first while the held list stays newest first
		// for merge.
		List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>(mQuotation.getListOHLCEntity());
		Collections.reverse(ohlc);
		shown = ohlc;
		List<Float> linedata = new ArrayList<Float>();
		for (OHLCEntity bar : ohlc) {
			linedata.add(bar.getClose());
		}
		LineEntity Min01line = new LineEntity();
		Min01line.setTitle("Min01");
		Min01line.setLineColor(Color.WHITE);
		Min01line.setLineData(linedata);
		List<LineEntity> lines = new ArrayList<LineEntity>();
		lines.add(Min01line);
		Time_Sharing_Plan.setPeriodStatus(2);
		Time_Sharing_Plan.setLatitudeFontColor(Color.parseColor("#afafaf"));
		Time_Sharing_Plan.setLongtitudeFontColor(Color.parseColor("#afafaf"));
		// The scale runs from the lowest to the highest close, with the decimals of the first bar.
		Time_Sharing_Plan.setMaxPrice(Collections.max(linedata), ohlc.get(0).getDigits());
		Time_Sharing_Plan.setMinPrice(Collections.min(linedata), ohlc.get(0).getDigits());
		// One slot per bar puts the whole series on screen, which matches showTouched using
		// shown.size() slots for this chart.
		Time_Sharing_Plan.setMaxCandleSticksNum(ohlc.size());
		Time_Sharing_Plan.setLineData(lines);
		Time_Sharing_Plan.setOHLCData(ohlc);
	}

	@SuppressWarnings("unchecked")
	private void initMAK_line_chart(Quotation mkQuotation) {
		List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>(mkQuotation.getListOHLCEntity());
		Collections.reverse(ohlc);
		// The same window as Market_Content, which the indicators read from FX168Setting.
		FX168Setting.ALLDATACOUNT = ohlc.size();
		FX168Setting.DISPLAYCOUNT = Math.max(1, ohlc.size() - FX168Setting.QUOTATION_DISPLAY_COUNT);
		List<OHLCEntity> subohlc = ohlc.subList(FX168Setting.DISPLAYCOUNT - 1, ohlc.size());
		shown = subohlc;
		int digits = ohlc.get(0).getDigits();
		// The range starts at the visible highs and lows and is then widened by each moving
		// average so no line leaves the chart.
		float max = -Float.MAX_VALUE;
		float min = Float.MAX_VALUE;
		for (OHLCEntity bar : subohlc) {
			max = Math.max(max, bar.getHigh());
			min = Math.min(min, bar.getLow());
		}
		List<LineEntity> lines = new ArrayList<LineEntity>();
		int[] days = { 5, 10, 30 };
		int[] colors = { Color.BLUE, Color.RED, Color.GREEN };
		for (int k = 0; k < days.length; k++) {
			List<Float> ma = new ArrayList<Float>();
			float sum = 0;
			for (int i = 0; i < ohlc.size(); i++) {
				// Running sum: each close is added, and once the window is full the close days[k]
				// bars back is removed. Dividing by min(i+1, days) averages fewer bars at the
				// start, e.g. days 5, i 2 divides three closes by 3, i 7 divides closes 3 to 7 by
				// 5. It runs over all bars so visible averages have full history, then is cut to
				// the same window as subohlc.
				sum += ohlc.get(i).getClose() - (i >= days[k] ? ohlc.get(i - days[k]).getClose() : 0);
				ma.add(sum / Math.min(i + 1, days[k]));
			}
			ma = ma.subList(FX168Setting.DISPLAYCOUNT - 1, ma.size());
			max = Math.max(max, Collections.max(ma));
			min = Math.min(min, Collections.min(ma));
			LineEntity line = new LineEntity();
			line.setTitle("MA" + days[k]);
			line.setLineColor(colors[k]);
			line.setLineData(ma);
			lines.add(line);
		}
		MAK_line_chart.setPeriodStatus(PeriodStatus);
		MAK_line_chart.setLatitudeFontColor(Color.parseColor("#afafaf"));
		MAK_line_chart.setLongtitudeFontColor(Color.parseColor("#afafaf"));
		// 64 sticks is the slot count showTouched assumes for this chart.
		MAK_line_chart.setMaxCandleSticksNum(64);
		MAK_line_chart.setMaxPrice(max, digits);
		MAK_line_chart.setMinPrice(min, digits);
		MAK_line_chart.setLineData(lines);
		MAK_line_chart.setOHLCData(subohlc);

		HashMap<String, Object> map;
		// IndicatorStatus 0, and any value outside 1 to 4, draws MACD.
		switch (IndicatorStatus) {
		case 1:
			map = new VOL(mkQuotation).GetIndicator();
			break;
		case 2:
			map = new KDJ(mkQuotation).GetIndicator();
			break;
		case 3:
			map = new BOLL(mkQuotation).GetIndicator();
			break;
		case 4:
			map = new RSI(mkQuotation).GetIndicator();
			break;
		default:
			map = new MACD(mkQuotation).GetIndicator();
			break;
		}
		List<LineEntity> vlines = new ArrayList<LineEntity>();
		String[] keys = { "Indicator1", "Indicator2", "Indicator3" };
		for (int k = 0; k < keys.length; k++) {
			// MACD and VOL draw only Indicator1 and Indicator2 as lines, while KDJ, BOLL and RSI
			// draw all present keys; colors reuse the moving-average blue, red and green.
			if (map.containsKey(keys[k]) && (IndicatorStatus >= 2 || k < 2)) {
				LineEntity line = new LineEntity();
				line.setLineColor(colors[k]);
				line.setLineData((List<Float>) map.get(keys[k]));
				vlines.add(line);
			}
		}
		// BOLL bands are drawn over candles on their own chart with the map's range, and the stick
		// chart is hidden.
		if (IndicatorStatus == 3) {
			MAIndicator.setVisibility(View.GONE);
			MAK_boll_chart.setVisibility(View.VISIBLE);
			MAK_boll_chart.setMaxCandleSticksNum(64);
			MAK_boll_chart.setMaxPrice((Float) map.get("max"), digits);
			MAK_boll_chart.setMinPrice((Float) map.get("min"), digits);
			MAK_boll_chart.setLineData(vlines);
			MAK_boll_chart.setOHLCData(subohlc);
			return;
		}
		MAIndicator.setVisibility(View.VISIBLE);
		MAK_boll_chart.setVisibility(View.GONE);
		List<StickEntity> sticks = new ArrayList<StickEntity>();
		// Indicator3 becomes the sticks, each dated from the map's date list at the same index.
		List<Float> values = (List<Float>) map.get("Indicator3");
		List<String> date = (List<String>) map.get("date");
		for (int i = 0; i < values.size(); i++) {
			sticks.add(new StickEntity(values.get(i), 0, date.get(i)));
		}
		MAIndicator.setIndicatorStatus(IndicatorStatus);
		MAIndicator.setPeriodStatus(PeriodStatus);
		MAIndicator.setMaxStickDataNum(64);
		// VOL's scale starts at 0 and uses the price decimals; the others use the map's min and 4
		// decimals. Sticks are displayed only for MACD and VOL, and VOL draws no lines.
		MAIndicator.setMaxValue((Float) map.get("max"), IndicatorStatus == 1 ? digits : 4);
		MAIndicator.setMinValue(IndicatorStatus == 1 ? 0f : (Float) map.get("min"), IndicatorStatus == 1 ? digits : 4);
		MAIndicator.setSTICKDATA_IS_DISPLAY(IndicatorStatus <= 1);
		MAIndicator.setLineData(IndicatorStatus == 1 ? null : vlines);
		MAIndicator.setStickData(sticks);
	}
}
