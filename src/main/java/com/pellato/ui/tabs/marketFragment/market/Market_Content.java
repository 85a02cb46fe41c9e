/*
 * Shows the live quote screen for one instrument: a price panel, an intraday line chart or a
 * candlestick chart with moving averages and an indicator sub-chart, a period menu, and a list of
 * related news. onResume registers a receiver for "com.pellato.SHOWRATE" broadcasts and starts
 * MarketServices with the instrument id, period code, bar count and a routing code; onPause stops
 * both. Broadcasts for this instrument, and the worker tasks run on TaskExecutor, all post
 * messages with what 0x1111 to the handler, where arg1 picks the target: price panel, intraday
 * chart, K-line chart, incremental merge, or follow state. The fields Quotation, KQuotation,
 * IndicatorStatus, PeriodStatus, isfocus and clientDate are shared between the menu, the handler
 * and the chart builders. onCreate must build the views and the news adapter before onResume runs,
 * because onResume uses mAdapter.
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
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.FX168Application;
import com.pellato.FX168Setting;
import com.pellato.Indicator.BOLL;
import com.pellato.Indicator.KDJ;
import com.pellato.Indicator.MACD;
import com.pellato.Indicator.RSI;
import com.pellato.Indicator.VOL;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.bean.MaketLineManage;
import com.pellato.bean.MarketLineItem;
import com.pellato.charts.entity.LineEntity;
import com.pellato.charts.entity.OHLCEntity;
import com.pellato.charts.entity.StickEntity;
import com.pellato.charts.view.quotation.GridChart;
import com.pellato.charts.view.quotation.LineChart;
import com.pellato.charts.view.quotation.MACandleStickChart;
import com.pellato.charts.view.quotation.MAStickChart;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.parser.FX168Type;
import com.pellato.push.LoginEvent;
import com.pellato.push.OnClickModeEvent;
import com.pellato.request.CalendarContentBottomRequest;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.Article;
import com.pellato.types.News;
import com.pellato.types.Optional;
import com.pellato.types.Quotation;
import com.pellato.types.UserInfo;
import com.pellato.types.UserQuote;
import com.pellato.ui.BaseMainActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the screen's pull-to-refresh handler, the click listener for the title and follow
 * buttons, the listener for the indicator radio group, and the item listener for the news list.
 */
public class Market_Content extends BaseMainActivity implements
		PtrHandler, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * Holds the candlestick chart and its indicator charts; the period menu shows it for every
	 * period except "分时", and always hides time_sharing when it does.
	 */
	private LinearLayout K_line;
	// 下拉刷新控件
	private PtrClassicFrameLayout mPtrFrameLayout;
	/**
	 * Holds the intraday line chart; it is visible when "分时" is selected and K_line is gone.
	 */
	private LinearLayout time_sharing;
	private RadioGroup myRadioButton;
	/**
	 * The launch extras; onCreate reads them only when no saved state with "MarketList" exists.
	 */
	private Bundle bundle;
	// 添加自选
	private ImageView but_UserQuote;
	/**
	 * Supplies the logged-in user, the device id, the service-running check and the API object
	 * used by the request helpers.
	 */
	private FX168Application mFX168Application;
	/**
	 * A Parcelable from the launching screen; it is saved across recreation and forwarded to the
	 * landscape screen as "marketList".
	 */
	private Optional optional;
	/**
	 * Null while logged out; onEventMainThread(LoginEvent) replaces it, so the follow button works
	 * after login without recreating the screen.
	 */
	private UserInfo userInfo;
	/**
	 * Price panel labels; initTop writes the high price into mtv_Close and the last price into
	 * mtv_highest.
	 */
	private TextView mtv_new, mtv_UpDownForehead, mtv_Applies, mtv_Close,
			mtv_open, mtv_highest, mtv_low;

	// 网络访问数据初始化
	private NetworkUtils networkUtils;

	private RadioButton market_macd, market_rsi, market_kdj, market_vol,
			market_bol;

	/**
	 * Intraday chart, redrawn by initTime_Sharing_Plan with a single close-price line.
	 */
	private LineChart Time_Sharing_Plan;
	/**
	 * Lower chart that replaces MAIndicator only when IndicatorStatus is 3 (BOLL).
	 */
	private MACandleStickChart MAK_boll_chart;
	/**
	 * Lower chart for MACD, VOL, KDJ and RSI; zoom is applied to it only while it is visible.
	 */
	private MAStickChart MAIndicator;

	/**
	 * Main candlestick chart; its touch point is mirrored into whichever lower chart is visible.
	 */
	private MACandleStickChart MAK_line_chart;
	/**
	 * News list placed inside the scroll view; it is filled by loadRelatedNews.
	 */
	private ListViewForScrollView market_content;
	/**
	 * Set true by doQuotationTask before its request, and set false whenever the handler receives
	 * a 0x1111 message.
	 */
	private boolean isruning;
	/**
	 * Lower-chart mode: 0 MACD, 1 VOL, 2 KDJ, 3 BOLL, 4 RSI, as set in onCheckedChanged and
	 * switched on in initMAIndicator.
	 */
	private int IndicatorStatus = 0;// 指标的状态
	/**
	 * Period code sent as dType: 0 Day, 1 Min60, 2 Min01, 3 Min05, 4 Min30, 5 Week, 6 Month (see
	 * doQuotationTask); the menu sets it and the charts receive it.
	 */
	private int PeriodStatus = 0;
	/**
	 * 1 means the follow button offers "add" and 0 means it offers "remove"; setAttention calls
	 * the add endpoint when it is 1 and the delete endpoint otherwise.
	 */
	private int isfocus = 0;
	// 判断是否关注
	private UserQuote userQuote;

	/**
	 * Instrument id; every request carries it, and the receiver drops broadcasts for any other id.
	 */
	private String ForeignID;
	/**
	 * Latest candlestick data; indicator switches and zoom use it, and they do nothing while it is
	 * null.
	 */
	private Quotation KQuotation;
	/**
	 * Latest intraday data; incremental merges with arg2 1 or 3 are applied to it.
	 */
	private Quotation Quotation;

	// marketline
	ArrayList<MarketLineItem> userMarketLinelList = new ArrayList<MarketLineItem>();
	private LinearLayout ll_marketline;
	private ImageView iv_marketline;
	/**
	 * Backing list of the news adapter; loadRelatedNews clears it and refills it in place, so the
	 * adapter keeps the same list object.
	 */
	private ArrayList<JsonData> infomation_listNews;
	private CommonAdapter<JsonData> mAdapter;
	/**
	 * Ids of read news items; onResume reloads it from the application and hands it to the
	 * adapter.
	 */
	private ArrayList<String> isReader;
	private LinearLayout ll_macd, market_tu;

	/**
	 * Label of the selected period, passed to the landscape screen as "tvMenu"; it starts as the
	 * intraday label.
	 */
	private String str_tvMenu = "分时";

	/**
	 * Sent to the service as "clientDate"; every menu click resets it to "", so the service
	 * replies with full data rather than a merge.
	 */
	private String title_name, clientDate = "";

	// Handler消息处理
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				isruning = false;
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:
						// 取出行情数据
						Article marticle = ((Article) msg.obj);
						// The panel is updated only when all four prices are present, because
						// initTop reads and compares them.
						if (marticle != null && marticle.getCurrentPrices() != null && marticle.getHigh() != null && marticle.getLastPrices() != null && marticle.getLow() != null) {
							// 顶部
							initTop(marticle);
						}
						break;
					case 1:
						// Routing codes 1 and 3 both replace the whole intraday data set and
						// redraw it.
						Quotation = (Quotation) msg.obj;
						initTime_Sharing_Plan(Quotation);
						break;
					case 2:
						// Routing code 2 replaces the candlestick data; indicator switches later
						// redraw from this copy.
						KQuotation = (Quotation) msg.obj;
						initMAK_line_chart(KQuotation);
						break;
					case 3:
						Quotation = (Quotation) msg.obj;
						initTime_Sharing_Plan(Quotation);
						break;
					case 4:
						// Incremental update: index 0 holds the newest bar. The loop finds the
						// incoming bar whose date equals the stored newest bar, puts the newer
						// incoming bars at the front, then trims the same number from the tail so
						// the length stays the same. Example: stored [t5,t4,t3,t2,t1] and incoming
						// [t7,t6,t5] give i=2; after inserting t7 and t6 the size is 7, and
						// subList(0,5) keeps [t7,t6,t5,t4,t3]. When no date matches, nothing is
						// merged but the chart is still redrawn.
						Quotation mKQuotation = (Quotation) msg.obj;
						// arg2 is the routing code the service was started with: 1 and 3 merge
						// into the intraday data, 2 merges into the candlestick data.
						switch (msg.arg2) {
						case 1:
							for (int i = 0; i < mKQuotation.getListOHLCEntity()
									.size(); i++) {
								if (mKQuotation.getListOHLCEntity().get(i)
										.getDate()
										.equals(Quotation.getListOHLCEntity()
												.get(0).getDate())) {
									List<OHLCEntity> msubList = mKQuotation
											.getListOHLCEntity().subList(0, i);
									for (int j = 0; j < msubList.size(); j++) {
										Quotation
												.getListOHLCEntity().add(j,
														msubList.get(j));
									}
									Quotation
											.setListOHLCEntity(Quotation
													.getListOHLCEntity()
													.subList(
															0,
															Quotation
																	.getListOHLCEntity()
																	.size()
																	- i));
								}
							}
							initTime_Sharing_Plan(Quotation);
							break;
						// Same merge as above, applied to KQuotation and redrawn as candlesticks.
						case 2:
							for (int i = 0; i < mKQuotation.getListOHLCEntity()
									.size(); i++) {
								if (mKQuotation.getListOHLCEntity().get(i)
										.getDate()
										.equals(KQuotation.getListOHLCEntity()
												.get(0).getDate())) {
									List<OHLCEntity> msubList = mKQuotation
											.getListOHLCEntity().subList(0, i);
									for (int j = 0; j < msubList.size(); j++) {
										KQuotation.getListOHLCEntity().add(j,
												msubList.get(j));
									}
									KQuotation
											.setListOHLCEntity(KQuotation
													.getListOHLCEntity()
													.subList(
															0,
															KQuotation
																	.getListOHLCEntity()
																	.size()
																	- i));
								}
							}
							initMAK_line_chart(KQuotation);
							break;
						case 3:
							for (int i = 0; i < mKQuotation.getListOHLCEntity()
									.size(); i++) {
								if (mKQuotation.getListOHLCEntity().get(i)
										.getDate()
										.equals(Quotation.getListOHLCEntity()
												.get(0).getDate())) {
									List<OHLCEntity> msubList = mKQuotation
											.getListOHLCEntity().subList(0, i);
									for (int j = 0; j < msubList.size(); j++) {
										Quotation
												.getListOHLCEntity().add(j,
														msubList.get(j));
									}
									Quotation
											.setListOHLCEntity(Quotation
													.getListOHLCEntity()
													.subList(
															0,
															Quotation
																	.getListOHLCEntity()
																	.size()
																	- i));
								}
							}
							initTime_Sharing_Plan(Quotation);
							break;

						default:
							break;
						}

						break;
					// Reply to a follow toggle. In both branches a server message "1" flips
					// isfocus and the button image, and "0" leaves them as they were; every other
					// message changes nothing and shows no toast.
					case 10:
						userQuote = (UserQuote) msg.obj;
						if (isfocus == 1) {
							if (userQuote.getMessage().equals("0")) {
								Toast.makeText(Market_Content.this,
										userQuote.getResult(),
										Toast.LENGTH_LONG).show();
								but_UserQuote
										.setImageResource(R.drawable.selector_market_addoption_image);
								isfocus = 1;
							} else if (userQuote.getMessage().equals("1")) {
								Toast.makeText(Market_Content.this,
										userQuote.getResult(),
										Toast.LENGTH_LONG).show();
								but_UserQuote
										.setImageResource(R.drawable.selector_market_unaddoption_image);
								isfocus = 0;
							}
						} else {
							if (userQuote.getMessage().equals("0")) {
								Toast.makeText(Market_Content.this,
										userQuote.getResult(),
										Toast.LENGTH_LONG).show();
								but_UserQuote
										.setImageResource(R.drawable.selector_market_unaddoption_image);
								isfocus = 0;
							} else if (userQuote.getMessage().equals("1")) {
								Toast.makeText(Market_Content.this,
										userQuote.getResult(),
										Toast.LENGTH_LONG).show();
								but_UserQuote
										.setImageResource(R.drawable.selector_market_addoption_image);
								isfocus = 1;
							}
						}

						break;
					// Reply to the follow-status query sent from onResume.
					case 12:
						userQuote = (UserQuote) msg.obj;
						initIsAdd(userQuote);
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Steps run in this order: register for EventBus, read the instrument from saved state or the
	 * launch extras, build all views, build the period menu, start the news request and create the
	 * adapter, then create the broadcast receiver. The receiver is registered later, in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mFX168Application = (FX168Application) getApplicationContext();
		userInfo = mFX168Application.getUserInfo(this);
		networkUtils = new NetworkUtils(this);
		bundle = getIntent().getExtras();

		// Saved state is used only when it holds a non-null "MarketList"; otherwise the launch
		// intent must carry extras, because bundle is read without a check.
		if (savedInstanceState != null && savedInstanceState.containsKey("MarketList") && savedInstanceState.getSerializable("MarketList") != null) {
			ForeignID = savedInstanceState.getString("ForeignID");
			optional = savedInstanceState.getParcelable("MarketList");
			title_name = savedInstanceState.getString("Name");

		} else {
			ForeignID = bundle.getString("ForeignID");
			optional = bundle.getParcelable("MarketList");
			title_name = bundle.getString("Name");

		}

		initView();
		initViewTop();
		initViewMiddle();
		initViewBottom();
		setChangelView();
		// The instrument's display name is the search key for related news.
		initData(mFX168Application.getTelephonyDeviceId(), title_name);

		// Accepts only broadcasts whose "ForeignID" equals this screen's. An "Article" extra
		// becomes a price-panel message. A "Quotation" extra with an empty "clientDate" replaces
		// data, using the intent's "arg1" (default 2) as the route. Any other "clientDate" becomes
		// a merge (arg1 4), with the intent's "arg1" moved to arg2.
		marketReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.hasExtra("ForeignID") && intent.getStringExtra("ForeignID").equals(ForeignID)) {
					Bundle bundle = intent.getExtras();
					if (bundle.containsKey("Article")) {
						Message successMsg = handler.obtainMessage();
						successMsg.what = 0x1111;
						successMsg.arg1 = 0;
						successMsg.obj = bundle.getSerializable("Article");
						handler.sendMessage(successMsg);
					} else if (bundle.containsKey("Quotation")) {
						Quotation quotation = (Quotation) bundle.getSerializable("Quotation");
						if (intent.getStringExtra("clientDate").equals("")) {
							Message successMsg = handler.obtainMessage();
							successMsg.what = 0x1111;
							successMsg.arg1 = intent.getIntExtra("arg1", 2);
							successMsg.obj = quotation;
							handler.sendMessage(successMsg);
						} else {
							Message successMsg = handler.obtainMessage();
							successMsg.what = 0x1111;
							successMsg.arg1 = 4;
							successMsg.arg2 = intent.getIntExtra("arg1", 2);
							successMsg.obj = quotation;
							handler.sendMessage(successMsg);
						}
					}
				}
			}
		};
	}

	// 广播接收者
	private BroadcastReceiver marketReceiver;

	// 初始化View注册监听事件
	@SuppressWarnings("deprecation")
	private void initView() {
		// The content layout must be set before any findViewById call in the init methods.
		setContentLayout(R.layout.market_content);
		setTitle(title_name);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		hidetitle_right_btn();
		hidetitle_leftright_btn();
		settitle_right_btn(R.drawable.selector_share_image);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.market_ptr);
		// The scroll view inside the refresh frame; checkCanDoRefresh and both chart touch
		// listeners act on it.
		ptt_refresh = (ScrollView) findViewById(R.id.ptt_refresh);
		// Refresh starts on release rather than on pull, and horizontal moves are ignored, so
		// dragging across a chart does not start a refresh.
		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(this);
		// Starts empty so the adapter created in initData has a list; onResume replaces it.
		isReader = new ArrayList<String>();

		gettitle_left_btn().setOnClickListener(this);
	}

	// 初始化顶部View
	private void initViewTop() {
		mtv_new = (TextView) findViewById(R.id.mtv_new);
		mtv_UpDownForehead = (TextView) findViewById(R.id.mtv_UpDownForehead);
		mtv_Applies = (TextView) findViewById(R.id.mtv_Applies);
		but_UserQuote = (ImageView) findViewById(R.id.but_UserQuote);
		mtv_Close = (TextView) findViewById(R.id.mtv_Close);
		mtv_open = (TextView) findViewById(R.id.mtv_open);
		mtv_low = (TextView) findViewById(R.id.mtv_low);
		mtv_highest = (TextView) findViewById(R.id.mtv_highest);
		// This button toggles follow in onClick and is redrawn by the handler on reply codes 10
		// and 12.
		but_UserQuote.setOnClickListener(this);
	}

	// 初始化中间View
	private void initViewMiddle() {

		// Finds the period menu, both chart containers, the three candlestick-style charts and the
		// indicator radio buttons.
		ll_marketline = (LinearLayout) findViewById(R.id.ll_marketline);
		iv_marketline = (ImageView) findViewById(R.id.iv_marketline);
		market_tu = (LinearLayout) findViewById(R.id.market_tu);
		K_line = (LinearLayout) findViewById(R.id.K_line);
		MAK_line_chart = (MACandleStickChart) findViewById(R.id.MAK_line_chart);
		MAIndicator = (MAStickChart) findViewById(R.id.MAIndicator);
		MAK_boll_chart = (MACandleStickChart) findViewById(R.id.MAK_boll_chart);

		time_sharing = (LinearLayout) findViewById(R.id.time_sharing);
		Time_Sharing_Plan = (LineChart) findViewById(R.id.Time_Sharing_Plan);
		ll_macd = (LinearLayout) findViewById(R.id.ll_macd);
		myRadioButton = (RadioGroup) findViewById(R.id.myRadioButton);
		market_macd = (RadioButton) findViewById(R.id.market_macd);
		market_vol = (RadioButton) findViewById(R.id.market_vol);
		market_kdj = (RadioButton) findViewById(R.id.market_kdj);
		market_bol = (RadioButton) findViewById(R.id.market_bol);
		market_rsi = (RadioButton) findViewById(R.id.market_rsi);
		iv_marketline.setOnClickListener(this);
		myRadioButton.setOnCheckedChangeListener(this);

		market_tu.setOnClickListener(this);

		// Records raw touch coordinates, and on move and up tells the scroll view not to
		// intercept, so drags stay on the chart. It returns false so the chart still receives the
		// event.
		Time_Sharing_Plan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPtrFrameLayout.setPullToRefresh(false);
				mCurrentInScreenX = (int) event.getRawX();

				mCurrentInScreenY = (int) event.getRawY();
				// 触摸动作
				final int action = event.getAction();
				// 按下时记录位置，抬起和移动时阻止外层ScrollView拦截事件
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {

					mDownInScreenX = (int) event.getRawX();
					mDownInScreenY = (int) event.getRawY();
					break;
				}
				case MotionEvent.ACTION_UP: {

					ptt_refresh.requestDisallowInterceptTouchEvent(true);

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					ptt_refresh.requestDisallowInterceptTouchEvent(true);

					break;
				}
				}
				return false;
			}
		});
		// Same as the intraday listener, except that on down it re-allows interception; the scroll
		// view can still take a gesture until the first move.
		MAK_line_chart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPtrFrameLayout.setPullToRefresh(false);

				mCurrentInScreenX = (int) event.getRawX();
				mCurrentInScreenY = (int) event.getRawY();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mDownInScreenX = (int) event.getRawX();
					mDownInScreenY = (int) event.getRawY();
					ptt_refresh.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_UP:

					ptt_refresh.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:

					ptt_refresh.requestDisallowInterceptTouchEvent(true);
					break;
				}
				return false;
			}
		});

	}

	// 判断手指是否有滑动
	private int mCurrentInScreenX;

	private int mCurrentInScreenY;

	private int mDownInScreenX;

	private int mDownInScreenY;

	private ScrollView ptt_refresh;

	/**
	 * True once the finger has moved more than 100 px on either axis since the down event; for
	 * example, a down at (10,10) and a current point of (150,20) give dx 140, so it returns true.
	 */
	private boolean isMoved() {
		if (Math.abs(mDownInScreenX - mCurrentInScreenX) > 100
				|| Math.abs(mDownInScreenY - mCurrentInScreenY) > 100) {
			return true;
		}
		return false;
	}

	/**
	 * 计算两点距离
	 */
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers, so the event must hold at least two; pointer
		// offsets of 3 and 4 give 5.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}

	private float oldDist;

	private int mode = 0;

	// 放大
	public void zoomIn() {
		// Acts only after candlestick data has arrived; the indicator chart is zoomed only while
		// visible, so the two stay aligned in every mode except BOLL.
		if (KQuotation != null) {
			MAK_line_chart.setZoomIn();
			if (MAIndicator.getVisibility() == View.VISIBLE) {
				MAIndicator.setZoomIn();
			}
		}
	}

	// 缩小
	public void zoomOut() {
		// Mirror of zoomIn with the same guards.
		if (KQuotation != null) {
			MAK_line_chart.setZoomOut();
			if (MAIndicator.getVisibility() == View.VISIBLE) {
				MAIndicator.setZoomOut();
			}
		}
	}

	// 初始化底部View
	private void initViewBottom() {
		market_content = (ListViewForScrollView) findViewById(R.id.market_content);
		// Keeps the list from taking focus inside the scroll view.
		market_content.setFocusable(false);
		// Created before initData so the adapter and the news callback share this list.
		infomation_listNews = new ArrayList<JsonData>();
		market_content.setOnItemClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the same three keys that onCreate reads back.
		outState.putString("ForeignID", ForeignID);
		outState.putParcelable("MarketList", optional);
		outState.putString("Name", title_name);
		super.onSaveInstanceState(outState);
	}

	// 停止行情服务
	public void StopServices() {
		// Calls stopService only when the application reports the service as running.
		Intent marketServiceIntent = new Intent(Market_Content.this,
				MarketServices.class);
		if (mFX168Application.isServiceRunning(MarketServices.class.getName())) {
			stopService(marketServiceIntent);
		}
	}

	@Override
	public void onResume() {
		// Registers the receiver before starting the service, so the first broadcasts can be
		// received. The service starts with dType 2 (Min01), 240 points and route 3, so on resume
		// the intraday chart is fed regardless of the last period chosen.
		super.onResume();
		MobclickAgent.onPageStart(title_name + "竖屏行情内页");
		MobclickAgent.onResume(this);
		// 设置表头变化开启

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pellato.SHOWRATE");
		registerReceiver(marketReceiver, filter);
		StartServices(2, 240, 3);
		// Rebuilds the period menu from the database on each resume, so changes made on the menu
		// option screen appear; the first entry is highlighted again.
		setChangelView();
		// mAdapter must already exist; initData in onCreate creates it.
		isReader = (ArrayList<String>) mFX168Application.getIsReader(this);
		mAdapter.setIsReader(isReader);
		// Both branches query follow status; a logged-out user sends an empty id. The reply
		// arrives as route 12.
		if (userInfo != null) {
			if (networkUtils.isConnectInternet()) {
				TaskExecutor.Execute(new doUserQuoteIsAddTask(userInfo
						.getUserid()));
			} else {
				Toast.makeText(Market_Content.this, "网络连接不可用，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (networkUtils.isConnectInternet()) {
				TaskExecutor.Execute(new doUserQuoteIsAddTask(""));
			} else {
				Toast.makeText(Market_Content.this, "网络连接不可用，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		// Stops the service and unregisters the receiver, pairing with onResume so the receiver is
		// registered exactly once per resume.
		super.onPause();
		StopServices();
		// 取消表头变化监听
		unregisterReceiver(marketReceiver);
		MobclickAgent.onPageEnd(title_name + "竖屏行情内页");
		MobclickAgent.onPause(this);
	}

	/**
	 * The PeriodStatus parameter shadows the field; callers pass the field or a fixed 2. A running
	 * service is stopped before startService, so it restarts with this intent's extras.
	 */
	public void StartServices(int PeriodStatus, int count, int arg1) {
		Intent marketServiceIntent = new Intent(Market_Content.this,
				MarketServices.class);
		// userCode and sign are fixed, and UserID is empty when nobody is logged in.
		marketServiceIntent.putExtra("userCode", "FX168APP");
		marketServiceIntent.putExtra("ForeignID", ForeignID);
		marketServiceIntent.putExtra("dType", PeriodStatus);
		marketServiceIntent.putExtra("clientDate", clientDate);
		marketServiceIntent.putExtra("sign", "");
		marketServiceIntent.putExtra("count", count);
		String userid = "";
		// 用户登陆

		UserInfo userinfo = mFX168Application.getUserInfo(this);
		if (userinfo != null) {
			userid = userinfo.getUserid();

		}
		marketServiceIntent.putExtra("UserID", userid);
		marketServiceIntent.putExtra("arg1", arg1);
		if (mFX168Application
				.isServiceRunning(MarketServices.class.getName())) {
			stopService(marketServiceIntent);
			startService(marketServiceIntent);
		} else {
			startService(marketServiceIntent);
		}

	}

	/**
	 * Fetches the price-panel data on a worker thread and posts it as route 0; a failed call posts
	 * null, which the handler ignores.
	 */
	class doForeignExchangeArticleTask implements Runnable {
		String id = "";

		public doForeignExchangeArticleTask(String id) {
			this.id = id;
		}

		public void run() {
			// 第一次初始化行情内页数据
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.arg1 = 0;

			// Keys and values are positional: device id, instrument id, user id (may be empty) and
			// client type "1".
			FX168Type mFX168Type = doForeignExchangeArticle(new String[] {
					"EquipmentID", "ForeignID", "UserID", "ClientType" },
					mFX168Application.getTelephonyDeviceId(), ForeignID + "", id, "1"); 
			successMsg.obj = mFX168Type;
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Fetches bars directly, without the service. The constructor maps the numeric period code to
	 * the API's name; a code outside 0–6 leaves dType null, which string concatenation then sends
	 * as "null".
	 */
	class doQuotationTask implements Runnable {
		private String userCode, bCode, dType, clientDate, sign;
		private int count, arg1;

		public doQuotationTask(String userCode, String bCode, int dType,
				String clientDate, String sign, int count, int arg1) {
			this.userCode = userCode;
			this.bCode = bCode;
			switch (dType) {
			case 0:
				this.dType = "Day";
				break;
			case 1:
				this.dType = "Min60";
				break;
			case 2:
				this.dType = "Min01";
				break;
			case 3:
				this.dType = "Min05";
				break;
			case 4:
				this.dType = "Min30";
				break;
			case 5:
				this.dType = "Week";
				break;
			case 6:
				this.dType = "Month";
				break;
			}
			this.clientDate = clientDate;
			this.sign = sign;
			this.count = count;
			this.arg1 = arg1;
		}

		public void run() {
			Message successMsg = handler.obtainMessage();
			// Set on the worker thread; the handler clears it on the main thread.
			isruning = true;
			successMsg.what = 0x1111;
			successMsg.arg1 = arg1;
			// The request sends the fixed user code and sign shown here, the count as text, and
			// clientDate URL-encoded with the platform default encoding.
			FX168Type mFX168Type = doQuotation(new String[] { "bCode", "dType",
					"clientDate", "count", "userCode" ,"sign" }, bCode,
					dType, URLEncoder.encode(clientDate), count + "",
					"FX168APP", "123");
			successMsg.obj = mFX168Type;
			handler.sendMessage(successMsg);

		}
	}

	/** 加载相关新闻并设置列表适配器 **/
	private void initData(String EquipmentID, String key) {
		// The news callback calls mAdapter.notifyDataSetChanged, and mAdapter is assigned by the
		// statement that follows in this same call.
		loadRelatedNews(EquipmentID, key);
		market_content.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				Market_Content.this, infomation_listNews, isReader,
				R.layout.market_content_item_layout) {
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				if (helper.getView(R.id.data_calender_content_bottom_title) != null) {

					helper.setJfText(
							R.id.data_calender_content_bottom_title,
							item.optString("NewsTitle"));
					if (getNewsContentExists(item.optString("NewsId"))) {
						helper.setTextColorRes(
								R.id.data_calender_content_bottom_title,
								R.color.reader);
					} else {
						helper.setTextColorRes(
								R.id.data_calender_content_bottom_title,
								R.color.unreader);
					}
				}
				if (helper.getView(R.id.data_calender_content_bottom_tiem) != null) {
					helper.setText(R.id.data_calender_content_bottom_tiem,
							item.optString("NewsTime"));
				}

			}
		});
	}



	/**
	 * Used by pull-to-refresh: issues the price-panel task and a full bar request (clientDate "")
	 * in parallel. The two branches differ only in whether the user id or "" is sent.
	 */
	public void initdata(int PeriodStatus, int count, int arg1) {
		UserInfo userinfo = mFX168Application.getUserInfo(this);
		if (userinfo != null) {
			String id = userinfo.getUserid();
			// 第一次初始化行情内页数据
			if (networkUtils.isConnectInternet()) {
				TaskExecutor.Execute(new doForeignExchangeArticleTask(id));
				// 得到一品种的数据
				TaskExecutor.Execute(new doQuotationTask("FX168APP", ForeignID,
						PeriodStatus, "", "", count, arg1));
			} else {
				Toast.makeText(Market_Content.this, "网络连接不可用，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// 第一次初始化行情内页数据
			if (networkUtils.isConnectInternet()) {
				TaskExecutor.Execute(new doForeignExchangeArticleTask(""));
				// 得到一品种的数据
				TaskExecutor.Execute(new doQuotationTask("FX168APP", ForeignID,
						PeriodStatus, "", "", count, arg1));
			} else {
				Toast.makeText(Market_Content.this, "网络连接不可用，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		mPtrFrameLayout.setPullToRefresh(false);
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, ptt_refresh,
				header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				initdata(PeriodStatus, 240, 2);
				mPtrFrameLayout.refreshComplete();
			}
		}, 0);
	}

	/** 初始化周期菜单 **/
	private void setChangelView() {
		// 初始化行情数据marketline
		initColumnData();
	}

	// 初始化行情数据marketline
	private void initColumnData() {
		// Menu entries come from the local database, in the order getUserAllMarketLine returns
		// them.
		userMarketLinelList = (ArrayList<MarketLineItem>) MaketLineManage
				.getManage(FX168Application.getApp().getSQLHelper())
				.getUserAllMarketLine();
		initMenus(userMarketLinelList);
	}

	/**
	 * Rebuilds the menu from scratch. Padding is chosen only for exact screen widths of 480, 720,
	 * 768, 800 and 1080 px; other widths keep the default padding. The first entry starts
	 * highlighted.
	 */
	public void initMenus(final ArrayList<MarketLineItem> userMarketLinelList) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		ll_marketline.removeAllViews();
		for (int i = 0; i < userMarketLinelList.size(); i++) {
			final TextView tvMenu = new TextView(this);
			tvMenu.setTag(userMarketLinelList.get(i).getName());
			if (screenWidth == 480) {
				tvMenu.setPadding(22, 10, 22, 10);
			} else if (screenWidth == 720) {
				tvMenu.setPadding(38, 15, 38, 15);
			} else if (screenWidth == 768) {
				tvMenu.setPadding(42, 15, 42, 15);
			} else if (screenWidth == 800) {
				tvMenu.setPadding(45, 20, 45, 20);
			} else if (screenWidth == 1080) {
				tvMenu.setPadding(55, 20, 55, 20);
			}
			tvMenu.setText(userMarketLinelList.get(i).getName());
			tvMenu.setTextSize(16);
			tvMenu.setTextColor(Color.parseColor("#969696"));
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			if (i == 0) {
				tvMenu.setTextColor(Color.parseColor("#4880da"));
			}
			tvMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recolors every child, which assumes the container holds exactly one TextView
					// per list entry, as built below.
					for (int i = 0; i < userMarketLinelList.size(); i++) {
						TextView child = (TextView) ll_marketline
								.getChildAt(i);
						if (child != v) {
							child.setTextColor(Color.parseColor("#969696"));
							child.setBackgroundColor(Color.TRANSPARENT);
						} else {
							child.setTextColor(Color.parseColor("#4880da"));
						}
					}
					// Tags map to period codes: 1D→0, 1h→1, 5m→3, M→6, 1m→2, 30m→4, W→5. Each of
					// these shows the indicator panel and K_line and requests 240 bars with route
					// 2. "分时" restarts the intraday feed only when K_line was visible, and tags
					// not listed here only recolor the menu.
					if (v.getTag().equals("分时")) {
						if (ll_macd.getVisibility() == View.VISIBLE) {
							ll_macd.setVisibility(View.GONE);
						}
						if (K_line.getVisibility() == View.VISIBLE) {
							time_sharing.setVisibility(View.VISIBLE);
							K_line.setVisibility(View.GONE);
							clientDate = "";
							StartServices(2, 240, 3);
						}
						str_tvMenu = "分时";
					} else if (v.getTag().equals("1D")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 0;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "1D";
					} else if (v.getTag().equals("1h")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 1;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "1h";
					} else if (v.getTag().equals("5m")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 3;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "5m";
					} else if (v.getTag().equals("M")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 6;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "M";
					} else if (v.getTag().equals("1m")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 2;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "1m";
					} else if (v.getTag().equals("30m")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 4;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "30m";
					} else if (v.getTag().equals("W")) {
						if (ll_macd.getVisibility() == View.GONE) {
							ll_macd.setVisibility(View.VISIBLE);
						}
						time_sharing.setVisibility(View.GONE);
						K_line.setVisibility(View.VISIBLE);
						clientDate = "";
						PeriodStatus = 5;
						StartServices(PeriodStatus, 240, 2);
						str_tvMenu = "W";
					}
				}
			});
			ll_marketline.addView(tvMenu, i);

		}

	}

	/**
	 * Replaces the news list with the "NewsList" array from the response and refreshes the
	 * adapter.
	 */
	private void loadRelatedNews(String EquipmentID, String key) {
		CalendarContentBottomRequest.send(EquipmentID, key,
				new RequestFinishHandler<JsonData>() {
					public void onRequestFinish(JsonData jsonData) {
						infomation_listNews.clear();
						infomation_listNews
								.addAll(jsonData.optJson("NewsList")
										.toArrayList());
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * A server message of "1" means already followed, so isfocus becomes 0 and the button shows
	 * the remove image. Any other value, including null, shows the add image.
	 */
	private void initIsAdd(UserQuote userQuote) {
		if ("1".equals(userQuote.getMessage())) {
			// 已关注
			isfocus = 0;
			but_UserQuote
					.setImageResource(R.drawable.selector_market_unaddoption_image);
		} else {
			isfocus = 1;
			// 未关注
			but_UserQuote
					.setImageResource(R.drawable.selector_market_addoption_image);
		}

	}

	/**
	 * Runs off the main thread and posts the follow status as route 12.
	 */
	class doUserQuoteIsAddTask implements Runnable {
		private String id;

		public doUserQuoteIsAddTask(String id) {
			this.id = id;
		}

		public void run() {
			Message successMsg = new Message();
			successMsg.what = 0x1111;
			successMsg.arg1 = 12;
			FX168Type mFX168Type = doUserQuoteIsAdd(new String[] { "UserId",
					"Code" }, id, ForeignID);
			successMsg.obj = mFX168Type;
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Posts the toggle reply as route 10; setAttention reads isfocus when the task runs, not when
	 * it is queued.
	 */
	class doUserQuoteAddTask implements Runnable {
		private String id;
		private String IsSelect;

		public doUserQuoteAddTask(String id, String IsSelect) {
			this.id = id;
			this.IsSelect = IsSelect;
		}

		public void run() {
			Message successMsg = new Message();
			successMsg.what = 0x1111;
			successMsg.arg1 = 10;
			FX168Type mFX168Type = setAttention(new String[] { "UserId",
					"Code", "IsSelect" }, id, ForeignID, IsSelect);
			successMsg.obj = mFX168Type;
			handler.sendMessage(successMsg);
		}
	}

	@Override
	public void onClick(View v) {
		// Follow requires login, otherwise the login screen opens. IsSelect is "1" when adding and
		// "" when removing, matching the endpoint setAttention picks from isfocus.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.but_UserQuote:
			if (userInfo != null) {
				if (isfocus == 1) {
					TaskExecutor.Execute(new doUserQuoteAddTask(userInfo
							.getUserid(), "1"));
				} else {
					TaskExecutor.Execute(new doUserQuoteAddTask(userInfo
							.getUserid(), ""));
				}
			} else {
				openActivity(PersonalLoginActivity.class);
			}
			break;
		case R.id.iv_marketline:
			openActivity(MarketLineOption.class);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.market_macd) {
			if (IndicatorStatus != 0) {
				if (KQuotation != null) {
					IndicatorStatus = 0;
					if (KQuotation != null) {
						initMAK_line_chart(KQuotation);
					}
				}
			}
		}
		if (checkedId == R.id.market_vol) {
			if (IndicatorStatus != 1) {
				if (KQuotation != null) {
					IndicatorStatus = 1;
					if (KQuotation != null) {
						initMAK_line_chart(KQuotation);
					}
				}
			}
		}
		if (checkedId == R.id.market_kdj) {
			if (IndicatorStatus != 2) {
				if (KQuotation != null) {
					IndicatorStatus = 2;
					if (KQuotation != null) {
						initMAK_line_chart(KQuotation);
					}
				}
			}
		}
		if (checkedId == R.id.market_bol) {
			if (IndicatorStatus != 3) {
				if (KQuotation != null) {
					IndicatorStatus = 3;
					if (KQuotation != null) {
						initMAK_line_chart(KQuotation);
					}
				}
			}
		}

		if (checkedId == R.id.market_rsi) {
			if (IndicatorStatus != 4) {
				if (KQuotation != null) {
					IndicatorStatus = 4;
					if (KQuotation != null) {
						initMAK_line_chart(KQuotation);
					}
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Empty items are ignored; otherwise the row's JSON is wrapped as a NewsContent and passed
		// to the news screen with request code 0.
		if (ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
		} else {
			JsonData jsonData = (JsonData) parent.getAdapter()
					.getItem(position);
			News.NewsContent newsContent = new News.NewsContent(jsonData);

			Bundle bundle = new Bundle();
			bundle.putParcelable("newsContent", newsContent);
			openActivity(NewsActivity.class, bundle, 0);
		}
	}

	/** 获取基础行情 **/
	private void initTop(final Article article) {
		// When a price is already shown, flashes the label red if the new price is higher and
		// green if it is lower, then after 300 ms restores the color from MarketContent. For
		// example, 1.2345 followed by 1.2350 flashes red. "--" values skip the flash, and
		// unparsable text is caught, so the labels are still updated.
		final Optional.MarketContent MarketApplies = new Optional.MarketContent(
				article.getCurrentPrices(), article.getLastPrices(), ForeignID);
		if (mtv_new != null && mtv_new.getText() != null
				&& !mtv_new.getText().equals("")) {
			String oldPrices = mtv_new.getText().toString().trim();
			String newPrices = article.getCurrentPrices();
			if (oldPrices.equals("--") || newPrices.equals("--")) {
			} else {
				try {
					if (Float.parseFloat(newPrices) > Float
							.parseFloat(oldPrices)) {
						mtv_new.setTextColor(Color.WHITE);
						mtv_new.setBackgroundResource(R.drawable.market_red_bg);

					} else if (oldPrices == newPrices) {
						mtv_new.setBackgroundDrawable(null);
					} else if (Float.parseFloat(newPrices) < Float
							.parseFloat(oldPrices)) {

						mtv_new.setTextColor(Color.WHITE);
						mtv_new.setBackgroundResource(R.drawable.market_green_bg);
					}
					// Created inside a handler callback, so the reset runs on the main thread.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mtv_new.setBackgroundDrawable(null);
							mtv_new.setTextColor(MarketApplies
									.getnewPriceColor());
						}
					}, 300);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// The labels for high, open and low are each colored by comparing that price with the last
		// price, through separate MarketContent objects.
		mtv_new.setText(article.getCurrentPrices());
		mtv_Close.setText(article.getHigh());
		mtv_open.setText(article.getOpenQuotation());
		mtv_highest.setText(article.getLastPrices());
		mtv_low.setText(article.getLow());
		mtv_Close.setTextColor(MarketApplies.getnewPriceColor());
		mtv_Applies.setText(MarketApplies.getChanges());
		mtv_UpDownForehead.setText(MarketApplies.getChange());
		mtv_Applies.setTextColor(MarketApplies.getnewPriceColor());
		mtv_UpDownForehead.setTextColor(MarketApplies.getnewPriceColor());
		Optional.MarketContent MarketHigh = new Optional.MarketContent(article
				.getHigh(), article.getLastPrices(), ForeignID);
		mtv_highest.setTextColor(MarketHigh.getnewPriceColor());
		Optional.MarketContent Marketopen = new Optional.MarketContent(article
				.getOpenQuotation(), article.getLastPrices(), ForeignID);
		mtv_open.setTextColor(Marketopen.getnewPriceColor());
		Optional.MarketContent Marketlow = new Optional.MarketContent(article
				.getLow(), article.getLastPrices(), ForeignID);
		mtv_low.setTextColor(Marketlow.getnewPriceColor());
	}

	// 登陆后的回调
	public void onEventMainThread(LoginEvent loginEvent) {
		// Delivered on the main thread by EventBus's onEventMainThread naming convention; this
		// keeps userInfo current for the follow button.
		userInfo = loginEvent.getMsg();
	}

	// 开启全屏，跳转到横屏
	public void onEventMainThread(OnClickModeEvent clickModeEvent) {
		// Opens the landscape screen only when the event flag is set and the id, optional and name
		// are all present, carrying the selected period label.
		boolean flag = clickModeEvent.getIsOnClick();
		if (flag) {
			if (ForeignID != null && optional != null && title_name != null) {
				Intent intent = new Intent(Market_Content.this,
						LandNewMarketInsidePagesActivity.class);
				intent.putExtra("ForeignID", ForeignID);
				intent.putExtra("marketList", optional);
				intent.putExtra("Name", title_name);
				intent.putExtra("tvMenu", str_tvMenu);
				startActivity(intent);
			}
		}
	}

	/**
	 * Builds "k=v&" pairs by position, so params must have at least as many entries as pairKeys;
	 * for example, keys UserId, Code, IsSelect give "UserId=u&Code=c&IsSelect=1&". Values are not
	 * URL-encoded. The endpoint depends on isfocus, and null is returned when any of the three
	 * exceptions is caught.
	 */
	FX168Type setAttention(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			if (isfocus == 1) {
				return mFX168Application.getFx168().doUserQuoteAdd(
						sb.toString());
			} else {
				return mFX168Application.getFx168().doUserQuoteDelete(
						sb.toString());
			}

		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same query building as setAttention; it asks whether the user follows this instrument and
	 * returns null on failure.
	 */
	FX168Type doUserQuoteIsAdd(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doUserQuoteIsAdd(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same query building; it fetches the price-panel data and returns null on failure.
	 */
	private FX168Type doForeignExchangeArticle(String[] pairKeys,
			String... params) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doForeignExchangeArticle(
					sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same query building; it fetches bar data and returns null on failure.
	 */
	private FX168Type doQuotation(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

		try {
			return mFX168Application.getFx168()
					.dogetQuotationData(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 初始化分时图
	 */
	private void initTime_Sharing_Plan(Quotation mQuotation) {
		// The list must be non-empty, because element 0 is read first. Bars are copied from the
		// last index to the first, so the chart receives them oldest first. The y range is the
		// minimum and maximum close, and the decimal digits come from the first copied bar.
		List<StickEntity> vol = new ArrayList<StickEntity>();
		List<LineEntity> lines = new ArrayList<LineEntity>();
		List<OHLCEntity> subohlc = new ArrayList<OHLCEntity>();
		LineEntity Min01line = new LineEntity();
		List<Float> linedata = new ArrayList<Float>();
		float max = 0;
		float min = 0;
		max = mQuotation.getListOHLCEntity().get(0).getTurnover();
		min = mQuotation.getListOHLCEntity().get(0).getTurnover();
		for (int i = mQuotation.getListOHLCEntity().size() - 1; i >= 0; i--) {

			OHLCEntity mOHLCEntity = mQuotation.getListOHLCEntity().get(i);
			subohlc.add(new OHLCEntity(mOHLCEntity.getOpen(), mOHLCEntity
					.getHigh(), mOHLCEntity.getLow(), mOHLCEntity.getClose(),
					mOHLCEntity.getDate(), mOHLCEntity.getTurnover(),
					mOHLCEntity.getDigits()));
			linedata.add(mOHLCEntity.getClose());
			vol.add(new StickEntity(mOHLCEntity.getTurnover(), 0, mOHLCEntity
					.getDate()));
			if (mOHLCEntity.getTurnover() > max) {
				max = mOHLCEntity.getTurnover();
			}
			if (mOHLCEntity.getTurnover() < min) {
				min = mOHLCEntity.getTurnover();
			}
		}
		// ==================================分时图数据设置=====================================//
		Min01line.setTitle("Min01");
		Min01line.setLineColor(getResources().getColor(R.color.white));
		Min01line.setLineData(linedata);
		lines.add(Min01line);
		// The intraday chart always uses period code 2 (Min01).
		Time_Sharing_Plan.setPeriodStatus(2);
		Time_Sharing_Plan.setAxisXColor(Color.LTGRAY);
		Time_Sharing_Plan.setAxisYColor(Color.LTGRAY);
		Time_Sharing_Plan.setLatitudeColor(Color.GRAY);
		Time_Sharing_Plan.setLongitudeColor(Color.GRAY);
		Time_Sharing_Plan.setBorderColor(Color.LTGRAY);
		Time_Sharing_Plan.setLongtitudeFontColor(Color.parseColor("#afafaf"));
		Time_Sharing_Plan.setLatitudeFontColor(Color.parseColor("#afafaf"));
		Time_Sharing_Plan.setLatitudeNum(7);
		Time_Sharing_Plan.setLongtitudeNum(5);
		Time_Sharing_Plan.setMaxPrice(Collections.max(linedata), subohlc.get(0)
				.getDigits());
		Time_Sharing_Plan.setMinPrice(Collections.min(linedata), subohlc.get(0)
				.getDigits());
		Time_Sharing_Plan.setMaxCandleSticksNum(subohlc.size());
		Time_Sharing_Plan.setDisplayAxisXTitle(true);
		Time_Sharing_Plan.setDisplayAxisYTitle(true);
		Time_Sharing_Plan.setDisplayLatitude(true);
		Time_Sharing_Plan.setDisplayLongitude(true);
		Time_Sharing_Plan.setLineData(lines);
		Time_Sharing_Plan.setOHLCData(subohlc);
	}

	/**
	 * 初始化K线图
	 */
	private void initMAK_line_chart(Quotation mkQuotation) {
		List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();
		List<OHLCEntity> subohlc = new ArrayList<OHLCEntity>();

		List<LineEntity> lines = new ArrayList<LineEntity>();
		// Shared static setting; the window sizing below and any other reader of FX168Setting see
		// 209.
		FX168Setting.QUOTATION_DISPLAY_COUNT = 209;

		// Sizes the drawn window. With the 240 bars requested here, ALLDATACOUNT = 240,
		// DISPLAYCOUNT = 240 - 209 = 31, and subohlc = ohlc.subList(30, 240) holds the newest 210
		// bars. At 209 bars or fewer DISPLAYCOUNT is 1 and every bar is drawn. These values are
		// written to FX168Setting fields, so other code reading them sees this chart's sizes.
		if (mkQuotation.getListOHLCEntity().size() >= 320) {
			FX168Setting.ALLDATACOUNT = mkQuotation.getListOHLCEntity().size() - 320;
			FX168Setting.DISPLAYCOUNT = FX168Setting.ALLDATACOUNT
					- FX168Setting.QUOTATION_DISPLAY_COUNT;
		} else {
			FX168Setting.ALLDATACOUNT = mkQuotation.getListOHLCEntity().size();
			if (FX168Setting.ALLDATACOUNT
					- FX168Setting.QUOTATION_DISPLAY_COUNT > 0) {
				FX168Setting.DISPLAYCOUNT = FX168Setting.ALLDATACOUNT
						- FX168Setting.QUOTATION_DISPLAY_COUNT;
			} else {
				FX168Setting.DISPLAYCOUNT = 1;
			}

		}

		// Starts the range from element 0, the newest bar, which is always inside the drawn
		// window, then widens it over every drawn bar.
		int digits = mkQuotation.getListOHLCEntity().get(0).getDigits();
		float min = mkQuotation.getListOHLCEntity().get(0).getLow();
		float max = mkQuotation.getListOHLCEntity().get(0).getHigh();

		// Copies the first ALLDATACOUNT bars, newest to oldest, so ohlc runs oldest first.
		for (int i = FX168Setting.ALLDATACOUNT - 1; i >= 0; i--) {

			OHLCEntity mOHLCEntity = mkQuotation.getListOHLCEntity().get(i);
			ohlc.add(new OHLCEntity(mOHLCEntity.getOpen(), mOHLCEntity
					.getHigh(), mOHLCEntity.getLow(), mOHLCEntity.getClose(),
					mOHLCEntity.getDate(), mOHLCEntity.getTurnover(),
					mOHLCEntity.getDigits()));
		}
		// A view of ohlc starting at DISPLAYCOUNT-1; these are the candles actually drawn.
		subohlc = ohlc.subList(FX168Setting.DISPLAYCOUNT - 1, ohlc.size());

		for (int i = 0; i < subohlc.size(); i++) {
			OHLCEntity mOHLCEntity = subohlc.get(i);

			if (min > mOHLCEntity.getLow()) {
				min = mOHLCEntity.getLow();
			}
			if (max < mOHLCEntity.getHigh()) {
				max = mOHLCEntity.getHigh();
			}

		}
		// ==================================MA5线设置=====================================//
		LineEntity MA5 = new LineEntity();
		MA5.setTitle("MA5");// MA5
		MA5.setLineColor(Color.BLUE);

		// Each average is computed over the whole ohlc list, so the first drawn values already
		// have earlier history, then cut with the same offset as subohlc so every line lines up
		// index by index with the candles.
		List<Float> LineData5 = initMA(5, ohlc);

		LineData5 = LineData5.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData5.size());
		MA5.setLineData(LineData5);
		lines.add(MA5);

		// ==================================MA10线设置=====================================//
		LineEntity MA10 = new LineEntity();
		MA10.setTitle("MA10");// MA10
		MA10.setLineColor(Color.RED);

		List<Float> LineData10 = initMA(10, ohlc);
		LineData10 = LineData10.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData10.size());
		MA10.setLineData(LineData10);
		lines.add(MA10);

		// ==================================MA30线设置=====================================//
		LineEntity MA30 = new LineEntity();
		MA30.setTitle("MA30");// MA30
		MA30.setLineColor(getResources().getColor(R.drawable.lightgreen));

		List<Float> LineData30 = initMA(30, ohlc);
		LineData30 = LineData30.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData30.size());
		MA30.setLineData(LineData30);
		lines.add(MA30);

		// ==================================MA60线设置=====================================//
		LineEntity MA60 = new LineEntity();
		MA60.setTitle("MA60");// MA60
		MA60.setLineColor(getResources().getColor(R.drawable.orange));

		List<Float> LineData60 = initMA(60, ohlc);
		LineData60 = LineData60.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData60.size());
		MA60.setLineData(LineData60);
		lines.add(MA60);

		// ==================================MA120线设置=====================================//
		LineEntity MA120 = new LineEntity();
		MA120.setTitle("MA120");// MA120
		MA120.setLineColor(getResources().getColor(R.drawable.DeepPink));

		List<Float> LineData120 = initMA(120, ohlc);
		LineData120 = LineData120.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData120.size());
		MA120.setLineData(LineData120);
		lines.add(MA120);

		// ==================================所有线的最大值和最小值=====================================//
		List<Float> maxmin = new ArrayList<Float>();
		maxmin.addAll(LineData5);
		maxmin.addAll(LineData10);
		maxmin.addAll(LineData30);
		maxmin.addAll(LineData60);
		maxmin.addAll(LineData120);

		if (Collections.max(maxmin) > max) {
			max = Collections.max(maxmin);
		}
		if (Collections.min(maxmin) < min) {
			min = Collections.min(maxmin);
		}

		MAK_line_chart.setAxisXColor(Color.LTGRAY);
		MAK_line_chart.setAxisYColor(Color.LTGRAY);

		MAK_line_chart.setLatitudeColor(Color.GRAY);
		MAK_line_chart.setLongitudeColor(Color.GRAY);
		MAK_line_chart.setBorderColor(Color.LTGRAY);
		MAK_line_chart.setLatitudeFontSize(14);
		MAK_line_chart.setLongtitudeFontColor(Color.parseColor("#afafaf"));
		MAK_line_chart.setLatitudeFontColor(Color.parseColor("#afafaf"));
		// At most 64 candles are visible at once; the indicator chart uses the same count so the
		// crosshairs line up.
		MAK_line_chart.setMaxCandleSticksNum(64);
		MAK_line_chart.setMaxPrice(max, digits);
		MAK_line_chart.setMinPrice(min, digits);
		MAK_line_chart.setPeriodStatus(PeriodStatus);
		MAK_line_chart.setDisplayAxisXTitle(false);
		MAK_line_chart.setDisplayAxisYTitle(true);
		MAK_line_chart.setDisplayLatitude(true);
		MAK_line_chart.setDisplayLongitude(true);
		MAK_line_chart.setNegativeStickFillColor(getResources().getColor(
				R.drawable.lightgreen));
		MAK_line_chart.setLineData(lines);
		MAK_line_chart.setOHLCData(subohlc);

		// ==================================设置OnTouch状态变化的监听器以关联图表显示
		// 十字线=====================================//
		MAK_line_chart
				.setOntouchPointChangedListener(new GridChart.OntouchPointChangedListener() {
					// Forwards the crosshair to whichever lower chart is visible, decided by the
					// current mode.
					public void OntouchPointChanged(PointF touchPoint) {
						if (IndicatorStatus != 3) {
							MAIndicator.setTouchPoint(touchPoint);
						} else {
							MAK_boll_chart.setTouchPoint(touchPoint);
						}

					}
				});

		// Indicators are computed from the full quotation, not from the drawn window.
		initMAIndicator(mkQuotation, subohlc, max, min, digits);
	}

	/**
	 * 初始化K线底部指标
	 */
	public void initMAIndicator(Quotation mkQuotation,
			List<OHLCEntity> subohlc, float max, float min, int digits) {

		HashMap<String, Object> map = null;
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("#######0.00");
		// The radio group only sets codes 0–4, so map is filled for every mode it can produce.
		switch (IndicatorStatus) {
		case 0:
			MACD macd = new MACD(mkQuotation);
			map = macd.GetIndicator();
			break;
		case 1:
			VOL vol = new VOL(mkQuotation);
			map = vol.GetIndicator();
			break;
		case 2:
			KDJ kdj = new KDJ(mkQuotation);
			map = kdj.GetIndicator();
			break;
		case 3:
			BOLL boll = new BOLL(mkQuotation);
			map = boll.GetIndicator();
			break;
		case 4:
			RSI rsi = new RSI(mkQuotation);
			map = rsi.GetIndicator();
			break;
		default:
			break;
		}

		if (IndicatorStatus != 3) {
			initOtherschart(map, digits);
		} else {
			initbollchart(map, subohlc, max, min, digits);
		}

	}

	@SuppressWarnings("unchecked")
	void initOtherschart(HashMap<String, Object> map, int digits) {
		MAIndicator.setVisibility(View.VISIBLE);
		MAK_boll_chart.setVisibility(View.GONE);
		List<StickEntity> vol = new ArrayList<StickEntity>();
		List<LineEntity> vlines = new ArrayList<LineEntity>();

		if (map.containsKey("Indicator1")) {
			LineEntity VMA5 = new LineEntity();
			VMA5.setTitle("MA5");
			VMA5.setLineColor(Color.BLUE);
			VMA5.setLineData((List<Float>) map.get("Indicator1"));
			vlines.add(VMA5);
		}
		if (map.containsKey("Indicator2")) {
			LineEntity VMA10 = new LineEntity();
			VMA10.setTitle("MA10");
			VMA10.setLineColor(Color.RED);
			VMA10.setLineData((List<Float>) map.get("Indicator2"));
			vlines.add(VMA10);
		}
		if (map.containsKey("Indicator3")) {
			if (map.containsKey("date")) {
				List<Float> Indicator3 = (List<Float>) map.get("Indicator3");
				List<String> date = (List<String>) map.get("date");
				LineEntity VMA15 = new LineEntity();
				VMA15.setTitle("MA15");
				VMA15.setLineColor(getResources().getColor(R.drawable.lightgreen));
				VMA15.setLineData((List<Float>) map.get("Indicator3"));
				if (IndicatorStatus != 0 && IndicatorStatus != 1) {
					vlines.add(VMA15);
				}

				for (int i = 0; i < Indicator3.size(); i++) {
					vol.add(new StickEntity(Indicator3.get(i), 0, date.get(i)));
				}
			}
		}

		MAIndicator.setIndicatorStatus(IndicatorStatus);
		MAIndicator.setPeriodStatus(PeriodStatus);
		MAIndicator.setAxisXColor(Color.LTGRAY);
		MAIndicator.setAxisYColor(Color.LTGRAY);
		MAIndicator.setLatitudeColor(Color.GRAY);
		MAIndicator.setLongitudeColor(Color.GRAY);
		MAIndicator.setBorderColor(Color.LTGRAY);

		MAIndicator.setLongtitudeFontColor(Color.parseColor("#afafaf"));
		MAIndicator.setLatitudeFontColor(Color.parseColor("#afafaf"));

		MAIndicator.setLongtitudeFontSize(14);
		MAIndicator.setLatitudeFontSize(14);
		MAIndicator.setAxisMarginTop(5.0f);
		MAIndicator.setMaxStickDataNum(64);

		if (IndicatorStatus != 1) {
			MAIndicator.setMaxValue((Float) map.get("max"), 4);
		} else {
			MAIndicator.setMaxValue((Float) map.get("max"), digits);
		}

		if (IndicatorStatus != 1) {
			MAIndicator.setMinValue((Float) map.get("min"), 4);
		} else {
			MAIndicator.setMinValue(0f, digits);
		}
		MAIndicator.setDisplayAxisXTitle(true);
		MAIndicator.setDisplayAxisYTitle(true);
		MAIndicator.setDisplayLatitude(true);
		MAIndicator.setDisplayLongitude(true);
		MAIndicator.setDisplayCrossY(false);
		MAIndicator.setDisplayCrossYOnTouch(false);
		MAIndicator.setDashLatitude(true);
		MAIndicator.setDashLongitude(true);

		if (IndicatorStatus != 1) {
			MAIndicator.setLineData(vlines);
		}

		if (IndicatorStatus != 0) {
			MAIndicator.setSTICKDATA_IS_DISPLAY(false);
		}
		if (IndicatorStatus == 1) {
			MAIndicator.setSTICKDATA_IS_DISPLAY(true);
			MAIndicator.setLineData(null);
		}
		if (IndicatorStatus == 0) {
			MAIndicator.setSTICKDATA_IS_DISPLAY(true);
		}

		MAIndicator.setStickData(vol);

		// Links back to the main chart so a touch on either chart moves both crosshairs.
		MAIndicator
				.setOntouchPointChangedListener(new GridChart.OntouchPointChangedListener() {
					public void OntouchPointChanged(PointF touchPoint) {
						MAK_line_chart.setTouchPoint(touchPoint);
					}
				});
	}

	@SuppressWarnings("unchecked")
	void initbollchart(HashMap<String, Object> map, List<OHLCEntity> subohlc,
			float max, float min, int digits) {
		List<LineEntity> vlines = new ArrayList<LineEntity>();
		MAIndicator.setVisibility(View.GONE);
		MAK_boll_chart.setVisibility(View.VISIBLE);
		LineEntity MA5 = new LineEntity();
		MA5.setTitle("MA5");
		MA5.setLineColor(Color.BLUE);
		MA5.setLineData((List<Float>) map.get("Indicator1"));
		vlines.add(MA5);
		LineEntity MA10 = new LineEntity();
		MA10.setTitle("MA10");
		MA10.setLineColor(Color.RED);
		MA10.setLineData((List<Float>) map.get("Indicator2"));
		vlines.add(MA10);
		LineEntity MA30 = new LineEntity();
		MA30.setTitle("MA30");
		MA30.setLineColor(getResources().getColor(R.drawable.lightgreen));
		MA30.setLineData((List<Float>) map.get("Indicator3"));
		vlines.add(MA30);

		MAK_boll_chart.setDisplayCrossY(false);
		MAK_boll_chart.setDisplayCrossYOnTouch(false);

		MAK_boll_chart.setIndicatorStatus(IndicatorStatus);
		MAK_boll_chart.setPeriodStatus(PeriodStatus);
		MAK_boll_chart.setAxisXColor(Color.LTGRAY);
		MAK_boll_chart.setAxisYColor(Color.LTGRAY);
		MAK_boll_chart.setLatitudeColor(Color.GRAY);
		MAK_boll_chart.setLongitudeColor(Color.GRAY);
		MAK_boll_chart.setBorderColor(Color.LTGRAY);
		MAK_boll_chart.setLongtitudeFontColor(Color.parseColor("#afafaf"));
		MAK_boll_chart.setLatitudeFontColor(Color.parseColor("#afafaf"));
		MAK_boll_chart.setLatitudeFontSize(14);
		MAK_boll_chart.setMaxCandleSticksNum(subohlc.size());
		MAK_boll_chart.setMaxPrice((Float) map.get("max"), digits);
		MAK_boll_chart.setMinPrice((Float) map.get("min"), digits);
		MAK_boll_chart.setAxisMarginBottom(16f);
		MAK_boll_chart.setDisplayAxisXTitle(true);
		MAK_boll_chart.setDisplayAxisYTitle(true);
		MAK_boll_chart.setDisplayLatitude(true);
		MAK_boll_chart.setDisplayLongitude(true);
		MAK_boll_chart.setDashLatitude(true);
		MAK_boll_chart.setDashLongitude(true);
		MAK_boll_chart.setNegativeStickFillColor(getResources().getColor(
				R.drawable.lightgreen));
		MAK_boll_chart.setLineData(vlines);
		MAK_boll_chart.setOHLCData(subohlc);

		MAK_boll_chart
				.setOntouchPointChangedListener(new GridChart.OntouchPointChangedListener() {
					public void OntouchPointChanged(PointF touchPoint) {
						MAK_line_chart.setTouchPoint(touchPoint);
					}
				});
	}

	/**
	 * 计算K线N日均线
	 */
	private List<Float> initMA(int days, List<OHLCEntity> ohlc) {
		// Running-sum moving average aligned with ohlc. Until there are enough bars, it averages
		// all bars so far. Example for days 5 and closes 1..6: the values are 1, 1.5, 2, 2.5, 3,
		// then (15+6−1)/5 = 4. A period below 2 returns null.
		List<Float> MA5Values = null;
		if (days < 2) {
			return MA5Values;
		}

		MA5Values = new ArrayList<Float>();
		float sum = 0;
		for (int i = 0; i < ohlc.size(); i++) {
			float close = ohlc.get(i).getClose();
			float avg = 0;
			if (i < days) {
				sum += close;
				avg = sum / (i + 1);// 前days日数据
			} else {// 正常计算
				sum = sum + close - ohlc.get(i - days).getClose();
				avg = sum / days;
			}
			MA5Values.add(avg);
		}
		return MA5Values;
	}

	@Override
	public void onDestroy() {
		// Pairs with the EventBus registration in onCreate, so events stop reaching this destroyed
		// screen.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
