/*
 * Runs a background Android service that polls the market servers and sends the results out as
 * broadcasts under BROADCAST_ACTION. The extras on each start intent choose the job: either a
 * user's saved list, or a single instrument, for which MarketBroadCastTask launches a chart-data
 * loop and a live-price loop. Every loop builds key=value& query strings through the three do*
 * helpers, which call the object returned by getFx168() and turn failures into null. The loops
 * share the volatile run flag, the network checks and the userInfo read in onCreate, and they stop
 * once onDestroy clears the flag.
 */
package com.pellato;

import static com.pellato.FX168Setting.BROADCAST_ACTION;
import static com.pellato.FX168Setting.FX168_WEBSTRVICES_USERCODE;
import static com.pellato.FX168Setting.NETWAITTIME;
import static com.pellato.FX168Setting.WIFIWAITTIME;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.parser.FX168Type;
import com.pellato.types.Article;
import com.pellato.types.Optional;
import com.pellato.types.Quotation;
import com.pellato.types.UserInfo;
import com.pellato.interpolator.NetworkUtils;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * A started service with no binding; all of its work runs on threads it spawns, and results leave
 * only as broadcasts.
 */
public class MarketServices extends Service {
	
	/**
	 * Both fields are assigned in onCreate, before any task thread can read them.
	 */
	private NetworkUtils networkUtils = null;
	private UserInfo userInfo;
	
	private FX168Application mFX168Application;

	/**
	 * Shared stop flag for every polling loop; it is volatile so that the write from onDestroy is
	 * seen by the worker threads.
	 */
	private volatile boolean run = true; // 是否调用接口

	// 拼接参数并请求自选列表
	FX168Type doForeignExchangeList(String[] pairKeys, String... params) {
		// Builds the pairs by position: keys {"UserId"} with params {"42"} give "UserId=42&",
		// always with a trailing ampersand. params needs at least as many entries as pairKeys; any
		// extra entries are dropped.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			buf.append(pairKeys[i] + "=" + params[i] + "&");
		}
		// Each checked failure is printed and becomes null, so callers must treat null as "no data
		// this round".
		try {

			return mFX168Application.getFx168().doForeignExchangeList(
					buf.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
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
	 * Uses the same pair building as doForeignExchangeList but calls dogetQuotationData; any
	 * caught failure again yields null.
	 */
	private FX168Type doQuotation(String[] pairKeys, String... params) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			buf.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().dogetQuotationData(
					buf.toString());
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
	 * Uses the same pair building, sent to doForeignExchangeArticle; the result is cast to Article
	 * by its caller.
	 */
	private FX168Type doForeignExchangeArticle(String[] pairKeys, String... params) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			buf.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doForeignExchangeArticle(
					buf.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 启动bCode的K线与牌价更新线程
	class MarketBroadCastTask implements Runnable {

		private String userCode;
		private String bCode;
		private int PeriodStatus;
		private String dType;
		private String clientDate;
		private String sign;
		private int count;
		private int arg1;
		private String UserID;

		public MarketBroadCastTask(String userCode, String bCode,
				int PeriodStatus, String clientDate, String sign, int count,
				int arg1, String UserID) {
			super();
			this.userCode = userCode;
			this.bCode = bCode;
			this.PeriodStatus = PeriodStatus;
			// Maps the period code to the server's dType name: 2 gives Min01 and 5 gives Week. A
			// code outside 0–6 leaves dType null, and that null is then passed into the request.
			switch (PeriodStatus) {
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
			default:
				break;
			}
			this.clientDate = clientDate;
			this.sign = sign;
			this.count = count;
			this.arg1 = arg1;
			this.UserID = UserID;
		}

		@Override
		public void run() { // 接口请求
			// Starts two independent loops for the same bCode, one for chart data and one for the
			// live price. Neither thread is kept, so they stop only through the run flag.
			Thread encoder1 = new Thread(new doQuotationTask(userCode, bCode, dType, PeriodStatus, clientDate, sign, count, arg1));
			encoder1.start();
			
			Thread encoder2 = new Thread(new doForeignExchangeArticleTask(bCode, UserID));
			encoder2.start();
		}
	}
	
	// 行情请求、K线数据获取线程
	class doQuotationTask implements Runnable {
		private String userCode;
		private String bCode;
		private String dType;
		private int PeriodStatus;
		private String clientDate;
		private String sign;
		private int count;
		private int arg1;
		
		public doQuotationTask(String userCode, String bCode,
				String dType, int PeriodStatus, String clientDate, String sign,
				int count, int arg1) {
			super();
			this.userCode = userCode;
			this.bCode = bCode;
			this.dType = dType;
			this.PeriodStatus = PeriodStatus;
			this.clientDate = clientDate;
			this.sign = sign;
			this.count = count;
			this.arg1 = arg1;
		}
		
		@Override
		public void run() {
			while (run) {
				// Values map by position onto the six keys. clientDate is URL-encoded because the
				// date-time patterns contain spaces and colons, and count is turned into text.
				Quotation quotation = (Quotation) doQuotation(new String[] {
						"bCode", "dType", "clientDate", "count", "userCode",
						"sign" }, bCode, dType, URLEncoder.encode(clientDate),
						count + "", FX168_WEBSTRVICES_USERCODE, "123");
				// Only non-empty results are broadcast; the extras echo the request so a receiver
				// can match the data to its instrument and period.
				if (quotation != null
						&& quotation.getListOHLCEntity().size() > 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Quotation", quotation);
					intent.setAction(BROADCAST_ACTION);
					intent.putExtras(bundle);
					intent.putExtra("ForeignID", bCode);
					intent.putExtra("dType", dType);
					intent.putExtra("clientDate", clientDate);
					intent.putExtra("count", count);
					intent.putExtra("arg1", arg1);
					sendBroadcast(intent);
					// Moves clientDate to the first entry's date, so the next pass asks from that
					// date rather than from the original one.
					clientDate = quotation.getListOHLCEntity().get(0).getDate();
				}
				// The 60 s pause happens only while a connection is reported. The wait on this
				// acts as a timed sleep, and an interrupt is printed before the loop carries on.
				if (networkUtils.isConnectInternet()) {
					synchronized (this) {
						try {
							this.wait(60000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// 广播请求更新bCode牌价信息
	class doForeignExchangeArticleTask implements Runnable {

		private String bCode;
		private String UserID;

		public doForeignExchangeArticleTask(String bCode, String UserID) {
			super();
			this.bCode = bCode;
			this.UserID = UserID;
		}

		@Override
		public void run() { // 接口请求
			while (run) {

				// Sends the device id, instrument, user and client type "1" by position; the
				// string concatenation with "" turns a null UserID into the text "null".
				Article marticle = (Article) doForeignExchangeArticle(new String[] {"EquipmentID", "ForeignID",
						"UserID", "ClientType" }, mFX168Application.getTelephonyDeviceId(), bCode + "",
						UserID + "", "1");

				// A broadcast is sent only when all four price fields are present.
				if (marticle != null && marticle.getCurrentPrices() != null && marticle.getHigh() != null
						&& marticle.getLastPrices() != null && marticle.getLow() != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Article", marticle);

					intent.setAction(BROADCAST_ACTION);
					intent.putExtras(bundle);
					intent.putExtra("ForeignID", bCode);
					sendBroadcast(intent);
				}
				// Polls every 3 s on Wi-Fi and every 6 s on other connections; with neither
				// connection, no pause is taken before the next request.
				if (networkUtils.isConnectWifi()) {
					synchronized (this) {
						try {
							this.wait(WIFIWAITTIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (networkUtils.isConnectInternet()) {
					synchronized (this) {
						try {
							this.wait(NETWAITTIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// 广播请求更新用户选择列表
	class UserQuoteListBroadCastTask implements Runnable {
		public UserQuoteListBroadCastTask() {
			super();
		}

		@Override
		public void run() { // 接口请求
			while (run) {
				// Unlike the other loops, this one waits first, so the first list arrives one
				// interval after the task starts.
				if (networkUtils.isConnectWifi()) {
					synchronized (this) {
						try {
							this.wait(WIFIWAITTIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (networkUtils.isConnectInternet()) {
					synchronized (this) {
						try {
							this.wait(NETWAITTIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// userInfo is the snapshot taken in onCreate; when it is null, the loop keeps
				// cycling without making any request.
				if (userInfo != null) {
					Optional mUserQuoteList = (Optional) doForeignExchangeList(new String[] { "UserId" },
							userInfo.getUserid()+ "");
					// An empty list (count 0) is not broadcast. The Optional goes in as a
					// Parcelable, while Quotation and Article go in as Serializable.
					if (mUserQuoteList != null && mUserQuoteList.getCount() > 0) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("UserMarketlist", mUserQuoteList);
						Intent intent = new Intent();
						intent.setAction(BROADCAST_ACTION);
						intent.putExtras(bundle);
						intent.putExtra("UserMarketType", "UserMarketlist");
						sendBroadcast(intent);
					}
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only by start
		// intents.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// UserMarketType is tested before ForeignID, so an intent carrying both starts only the
		// user-list loop. Each start spawns new threads, so repeated starts add further loops
		// alongside the running ones.
		if (intent != null) {
			if (intent.hasExtra("UserMarketType")) { // 用户自定义列表
				Thread myThread = new Thread(new UserQuoteListBroadCastTask());
				myThread.start();
			} else if (intent.hasExtra("ForeignID")) { // 单个品种行情
				String userCode = intent.getStringExtra("userCode"); 
				// Missing extras fall back to period 0 (Day), 240 points and arg1 0; absent string
				// extras stay null.
				int dType = intent.getIntExtra("dType", 0);
				String clientDate = intent.getStringExtra("clientDate");
				int count = intent.getIntExtra("count", 240);
				int arg1 = intent.getIntExtra("arg1", 0);
				String UserID = intent.getStringExtra("UserID");
				String bCode = intent.getStringExtra("ForeignID");
				String sign = intent.getStringExtra("sign");
				Thread myThread = new Thread(new MarketBroadCastTask(userCode, bCode, dType, clientDate, sign, count, arg1, UserID));
				myThread.start();
			}

		}
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		// Android calls onCreate before any onStart, so these fields are ready before a task runs;
		// userInfo is read only here.
		mFX168Application = (FX168Application) this.getApplication();
		networkUtils = new NetworkUtils(getApplicationContext());
		userInfo = mFX168Application.getUserInfo(this.getApplication());
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag lets each loop exit at its next check; loops that are already waiting
		// finish that wait first.
		run = false;
	}

}
