/*
 * Shows the registration web page in an embedded WebView under the app's title bar. The title
 * bar's back button closes the screen, and analytics page tracking runs on resume and pause.
 */
package com.pellato.ui.tabs.personalFragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.pellato.R;
import com.pellato.ui.BaseMainActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalRegisterActivity extends BaseMainActivity implements
		View.OnClickListener {

	/**
	 * The WebView holding the registration page is looked up and configured in intiWebView.
	 */
	private WebView register_interface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		intiWebView();
	}

	private void initView() {
		setContentLayout(R.layout.personal_register_layout);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		setTitle("用户注册");
		settitle_line("#c8c8c8");
		hidetitle_leftright_btn();
		gettitle_left_btn().setOnClickListener(this);
	}

	private void intiWebView() {
		register_interface = (WebView) findViewById(R.id.register_interface);
		register_interface.getSettings().setJavaScriptEnabled(true);
		register_interface.getSettings().setSupportZoom(true);
		register_interface.getSettings().setBuiltInZoomControls(true);
		register_interface.loadUrl("http://portal.example/app/reg.aspx");
		register_interface.setWebChromeClient(new MyWebChromeClient());
		register_interface.setWebViewClient(new WebViewC());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	/**
	 * Start and resume here pair with end and pause in onPause, both under the registration page
	 * name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册页面"); // 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}
	
	class WebViewC extends OneapmWebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in this same view; returning false also lets the WebView carry on
			// with the load itself.
			view.loadUrl(url);
			return false;
		}
		
	}
	
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int process) {
			// Runs on every progress update and re-applies the slide-in-right and slide-left-out
			// transition each time before passing the event on.
			PersonalRegisterActivity.this.overridePendingTransition(R.anim.slide_in_right,
					 R.anim.slide_left_out);
			super.onProgressChanged(view, process);
		}
	}
	
}
