/*
 * Displays one news article from the "newsContent" extra in a WebView and adds collecting and
 * sharing to it. onCreate records the article id in the "news_reader" preferences and sets up the
 * WebView. For a logged-in user it also asks the server whether the article is collected, and it
 * lays a hidden blurred share panel over the content. The collect state lives in isChecked: the
 * collection request callbacks write it, and onClick and the login event read it. The "start"
 * extra decides which title buttons are hidden and where back leads. A LoginEvent from EventBus,
 * registered in onCreate and unregistered in onDestroy, supplies the user after login.
 */
package com.pellato.ui.tabs.infomationfragment.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.infomation.UmengDialogAdapter;
import com.pellato.push.LoginEvent;
import com.pellato.request.PersonalAddCollectionRequest;
import com.pellato.request.PersonalDelCollectionRequest;
import com.pellato.request.PersonalIsCollectionRequest;
import com.pellato.types.News;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseMainActivity;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.umengshare.MxxBlurView;
import com.github.androidprogresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import net.tsz.afinal.FinalBitmap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NewsActivity extends BaseMainActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ProgressLayout progressLayout;
	private WebView webView;
	private Bundle bundle;
	/**
	 * Entry source from the "start" extra: "start", "list", "push", or null when the extra is
	 * absent. onCreate and the back button branch on it.
	 */
	private String start = ""; // 判断从哪里进来
	/**
	 * True means the article is not collected for this user, so a collect click sends an add
	 * request. False means it is collected, so a click sends a delete.
	 */
	private boolean isChecked;

	private News.NewsContent newsContent;
	private UserInfo userInfo;

	private FX168Application mFX168Application;

	/***** 分享设置 ****/
	private MxxBlurView blurView;
	private LinearLayout umeng_dialog;
	private GridView umeng_item;
	private Button umeng_esc;
	private View view;

	// 友盟分享
	private UMShareAPI mController;
	private FinalBitmap mFinalBitmap;

	private UmengDialogAdapter headerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
		mFX168Application = (FX168Application) getApplicationContext();
		// Null when nobody is logged in. The collected-state query is then skipped, and the
		// collect button opens the login screen.
		userInfo = mFX168Application.getUserInfo(this);
		String size = mFX168Application.getWordSize(this);

		setContentLayout(R.layout.news_content);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		settitle_leftright_btn(R.drawable.unselected_collection);
		settitle_right_btn(R.drawable.selector_share_image);

		gettitle_left_btn().setOnClickListener(this);
		gettitle_leftright_btn().setOnClickListener(this);
		gettitle_right_btn().setOnClickListener(this);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			newsContent = bundle.getParcelable("newsContent");
			start = bundle.getString("start");
		}
		// For "start" and "list" both the collect and share buttons are hidden. For "push" only
		// collect is hidden and sharing stays available.
		if (!ObjectUtil.isEmpty(start)) {
			if (start.equals("start")) { // 启动页进入
				hidetitle_leftright_btn();
				hidetitle_right_btn();
			} else if (start.equals("list")) { // 新闻列表进入
				hidetitle_leftright_btn();
				hidetitle_right_btn();
			} else if (start.equals("push")) { // 推送消息进入
				hidetitle_leftright_btn();
			}
		}
		// 本地缓存新闻ID
		SharedPreferences mysp = getSharedPreferences("news_reader", Context.MODE_PRIVATE);
		// 有,如果就是存在的ID，则跳过，如果不在就加入
		String old_text = mysp.getString("isReader", "");
		// Ids are kept as one comma-terminated string. With "7,9," stored, id 9 finds "9," and
		// nothing is written, while id 5 writes "7,9,5,". The builder is filled before the check
		// but is saved only when the id is missing.
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(newsContent.getNewsId() + ",");
		if (!old_text.contains(newsContent.getNewsId() + ",")) {
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("isReader", builder.toString());
			myeditor.commit();
		}

		progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
		webView = (WebView) findViewById(R.id.news_content);

		// initWebView loads newsContent's page, so newsContent and progressLayout must be set
		// before this call; the page callbacks use progressLayout.
		initWebView(size);

		if (userInfo != null) {
			loadISCollection(userInfo.getSnsuserid(), newsContent.getNewsId());
		}

		getFinalBitmap();

		/**** 分享界面设计 ****/
		blurView = new MxxBlurView(this);
		view = LayoutInflater.from(this).inflate(R.layout.news_umengshare_layout, null);
		umeng_dialog = (LinearLayout) view.findViewById(R.id.umeng_dialog);
		umeng_item = (GridView) view.findViewById(R.id.umeng_item);
		umeng_esc = (Button) view.findViewById(R.id.umeng_esc);
		headerAdapter = new UmengDialogAdapter(this);
		umeng_esc.setOnClickListener(this);
		umeng_item.setAdapter(headerAdapter);
		// Both overlays fill the window above the layout set earlier. The panel starts GONE and
		// the blur INVISIBLE until the share button shows them.
		addContentView(blurView, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		addContentView(view, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));// 添加view
		umeng_dialog.setVisibility(view.GONE);
		blurView.setVisibility(view.INVISIBLE);

		// 友盟分享
		umeng_item.setOnItemClickListener(this);

		mController = UMShareAPI.get(this);

	}

	// 查询是否收藏
	private void loadISCollection(String UserId, String newsid) {
		PersonalIsCollectionRequest.send(UserId, newsid, new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// A "result" of "success" means the article is already collected, so the selected
				// icon is shown and isChecked becomes false.
				if (data.optString("result").equals("success")) {
					gettitle_leftright_btn().setBackgroundResource(R.drawable.selected_collection);
					isChecked = false;
				} else {
					gettitle_leftright_btn().setBackgroundResource(R.drawable.unselected_collection);
					isChecked = true;
				}
			}
		});
	}

	// 添加收藏
	private void loadAddCollection(String userid, String title, String url, String titletime, String newsid) {
		PersonalAddCollectionRequest.send(userid, title, url, titletime, newsid,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// On success the icon switches to selected and isChecked becomes false, so
						// the next click deletes.
						if (data.optString("result:").equals("success")) {
							settitle_leftright_btn(R.drawable.selected_collection);
							isChecked = false;
						}
					}
				});
	}

	// 取消收藏
	private void loadDelCollection(String userid, String newsid) {
		PersonalDelCollectionRequest.send(userid, newsid, new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// On success the icon returns to unselected and isChecked becomes true, so the
				// next click adds again.
				if (data.optString("result:").equals("success")) {

					settitle_leftright_btn(R.drawable.unselected_collection);
					isChecked = true;
				}
			}
		});
	}

	private void initWebView(String size) {
		WebSettings webSetting = webView.getSettings();
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setNeedInitialFocus(false);
		webSetting.setSupportZoom(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Text zoom is a percentage: 大 gives 130, 中 90 and 小 50. Any other or empty value keeps
		// the WebView default of 100.
		if (!ObjectUtil.isEmpty(size)) {
			if (size.equals("大")) {
				webSetting.setTextZoom(130);
			} else if (size.equals("中")) {
				webSetting.setTextZoom(90);
			} else if (size.equals("小")) {
				webSetting.setTextZoom(50);
			}
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(newsContent.getDOCPUBURL());

	}

	/**
	 * Toggle that lets doUpdateVisitedHistory act on only every other history update after
	 * navigating away from the article URL.
	 */
	private int jump = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			if (!ObjectUtil.isEmpty(start)) {
				if (start.equals("start")) {
					startActivity(new Intent(this, RootActivity.class));
					finish();
				} else if (start.equals("list")) {

					finish();
				} else if (start.equals("push")) {
					finish();
				}
			} else {
				finish();
			}
			break;

		case R.id.title_lefteright_btn:
			if (userInfo == null) {
				openActivity(PersonalLoginActivity.class);
			} else { // 如果已登陆
				if (isChecked) {// 添加
					loadAddCollection(userInfo.getSnsuserid(), newsContent.getNewsTitle(), newsContent.getDOCPUBURL(),
							newsContent.getNewsTime(), newsContent.getNewsId());
				} else {// 取消
					loadDelCollection(userInfo.getSnsuserid(), newsContent.getNewsId());
				}
			}
			break;
		/******** 分享设置 *****/
		case R.id.title_right_btn:

			// The blur is drawn once from the current screen before it becomes visible, and then
			// the share panel is shown on top.
			blurView.drawBlurOnce();// 启用高斯模糊
			blurView.setShow(true);
			blurView.setVisibility(view.VISIBLE);
			umeng_dialog.setVisibility(view.VISIBLE);
			break;
		case R.id.umeng_esc:
			umeng_dialog.setVisibility(view.GONE);
			blurView.setVisibility(view.GONE);
			break;
		default:
			break;
		}
	}

	// 登陆
	public void onEventMainThread(LoginEvent loginEvent) {
		// The event's user replaces the stored one. If that user is not null, a collection request
		// runs at once, chosen by isChecked.
		userInfo = loginEvent.getMsg();
		if (userInfo != null) {
			if (isChecked) {// 取消
				loadDelCollection(userInfo.getSnsuserid(), newsContent.getNewsId());
			} else {// 添加
				loadAddCollection(userInfo.getSnsuserid(), newsContent.getNewsTitle(), newsContent.getDOCPUBURL(),
						newsContent.getNewsTime(), newsContent.getNewsId());
			}
		}
	}

	public FinalBitmap getFinalBitmap() {
		// Created on the first call and reused afterwards. The disk cache is 1024 * 1024 * 50 =
		// 52,428,800 bytes (50 MB).
		if (mFinalBitmap == null) {
			mFinalBitmap = FinalBitmap.create(this);
			mFinalBitmap.configBitmapMaxWidth(720);
			mFinalBitmap.configBitmapMaxHeight(720);

			mFinalBitmap.configLoadingImage(null);
			mFinalBitmap.configLoadfailImage(null);

			mFinalBitmap.configDiskCacheSize(1024 * 1024 * 50); // 该行指定磁盘缓存大小
			mFinalBitmap.clearDiskCache(Environment.getExternalStorageDirectory() + "ffcfinalbitmap");
		}
		return mFinalBitmap;
	}

	private class MyWebViewClient extends OneapmWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The WebView loads every link itself, so pages stay inside this screen.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// onPageStarted shows the spinner and onPageFinished hides it, so each navigation
			// inside the WebView shows progress.
			progressLayout.showContent();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			progressLayout.showProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

			super.doUpdateVisitedHistory(view, url, isReload);
			// Worked trace: with jump at 0, a URL other than the article's is loaded again through
			// shouldOverrideUrlLoading and jump becomes 1. The next update only resets jump to 0,
			// so the reloads do not chain. The article URL itself leaves jump at 0.
			if (jump == 0) {
				if (url.equals(newsContent.getDOCPUBURL())) {
				} else {
					shouldOverrideUrlLoading(view, url);
					jump = 1;
				}
			} else {
				jump = 0;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Menu is consumed with no action. Back closes the share panel and blur if they are shown,
		// or else finishes. Only other keys reach the base class.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:

			if (umeng_dialog.getVisibility() == View.VISIBLE) {
				umeng_dialog.setVisibility(View.GONE);
				blurView.setVisibility(view.GONE);
			} else {
				finish();
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新闻内页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻内页");
		MobclickAgent.onPause(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the register in onCreate, so the destroyed activity receives no further
		// LoginEvents.
		EventBus.getDefault().unregister(this);
	}

	// 分享平台
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position picks the platform: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3 QZONE, 4 SINA,
		// 5 SMS, 6 EMAIL. Any other position does nothing.
		switch (position) {
		case 0:// 微信
			initUMshare(SHARE_MEDIA.WEIXIN);
			break;
		case 1:// 微信朋友圈
			initUMshare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 2:// qq
			initUMshare(SHARE_MEDIA.QQ);
			break;
		case 3:
			initUMshare(SHARE_MEDIA.QZONE);
			break;
		case 4:
			initUMshare(SHARE_MEDIA.SINA);
			break;
		case 5:
			initUMshare(SHARE_MEDIA.SMS);
			break;
		case 6:
			initUMshare(SHARE_MEDIA.EMAIL);
			break;
		default:
			break;
		}
	}

	private void initUMshare(SHARE_MEDIA share_MEDIA) {
		// The article thumbnail is the share image when present, otherwise the launcher icon. In
		// both cases the title and text carry the news title, and the target is the article URL.
		if (!ObjectUtil.isEmpty(newsContent.getThumbnails())) {
			new ShareAction(this).setPlatform(share_MEDIA).setCallback(umShareListener)
					.withTitle(newsContent.getNewsTitle()).withText(newsContent.getNewsTitle())
					.withTargetUrl(newsContent.getDOCPUBURL())
					.withMedia(new UMImage(this, newsContent.getThumbnails()))
					.share();
		} else {
			new ShareAction(this).setPlatform(share_MEDIA).setCallback(umShareListener)
					.withTitle(newsContent.getNewsTitle()).withText(newsContent.getNewsTitle())
					.withTargetUrl(newsContent.getDOCPUBURL())
					.withMedia(new UMImage(this, R.drawable.ic_launcher))
					.share();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to UMShareAPI first and then to the base class.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
