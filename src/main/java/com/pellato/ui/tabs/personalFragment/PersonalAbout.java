/*
 * Shows an about screen that displays the app version read from the application object. The title
 * bar's back button closes the screen, and analytics page tracking starts in onResume and ends in
 * onPause.
 */
package com.pellato.ui.tabs.personalFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.ui.BaseMainActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalAbout extends BaseMainActivity implements View.OnClickListener {

	private FX168Application fx168Application;
	private TextView about_version;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must come first because it assigns both fx168Application and about_version,
		// which the next line uses.
		initView();
		about_version.setText("版本号："+fx168Application.getmVersion()); 
	}

	private void initView() {
		// The cast requires the app's application class to be FX168Application; otherwise it
		// throws ClassCastException.
		fx168Application = (FX168Application) getApplicationContext();
		setContentLayout(R.layout.personal_about_layout);

		{// 标题栏
			settitle_left_btn(R.drawable.selector_personal_back_image);
			setTitle("关于FX168财经");
			settitle_line("#c8c8c8");
			hidetitle_leftright_btn();
		}
		about_version = (TextView) findViewById(R.id.about_version);

		gettitle_left_btn().setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("关于页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于页面");
		MobclickAgent.onPause(this);

	}
}
