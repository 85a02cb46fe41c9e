/*
 * Lets the user choose among three reading text sizes, stored through the application object as
 * the strings "大", "中" and "小". onCreate reads the saved size and checks the matching radio
 * button. Tapping one of the three table rows checks its button and clears the other two. It also
 * saves the choice and posts a TextSizeEvent with the same string, so subscribers can resize their
 * text at once.
 */
package com.pellato.ui.tabs.personalFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.push.TextSizeEvent;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.ObjectUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PersonalSetWordActivity extends BaseMainActivity implements
		View.OnClickListener {

	private TableRow personal_size_large;
	private TableRow personal_size_middle;
	private TableRow personal_size_nomorl;
	private RadioButton personal_check_large;
	private RadioButton personal_check_middle;
	private RadioButton personal_check_nomorl;
	private FX168Application mFX168Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getApplication();
		// The size is read before initView but applied after it, because the radio buttons only
		// exist once the layout is set.
		String size=mFX168Application.getWordSize(PersonalSetWordActivity.this);
		initView();
		// An empty stored size, or any string other than the three, leaves the buttons as the
		// layout defines them.
		if(!ObjectUtil.isEmpty(size)){
			if(size.equals("大")){
				personal_check_large.setChecked(true);
				personal_check_middle.setChecked(false);
				personal_check_nomorl.setChecked(false);
			}else if(size.equals("中")){
				personal_check_large.setChecked(false);
				personal_check_middle.setChecked(true);
				personal_check_nomorl.setChecked(false);
			}else if(size.equals("小")){
				personal_check_large.setChecked(false);
				personal_check_middle.setChecked(false);
				personal_check_nomorl.setChecked(true);
			}
		}
	}

	private void initView() {
		setContentLayout(R.layout.personal_setword_layout);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		setTitle("字体设置");
		settitle_line("#c8c8c8");
		hidetitle_leftright_btn();

		personal_size_large = (TableRow) findViewById(R.id.personal_size_large);
		personal_size_middle = (TableRow) findViewById(R.id.personal_size_middle);
		personal_size_nomorl = (TableRow) findViewById(R.id.personal_size_nomorl);
		// Every branch below sets the checked state of all three buttons by hand, so exactly one
		// stays checked after any row tap.
		personal_check_large = (RadioButton) findViewById(R.id.personal_check_large);
		personal_check_middle = (RadioButton) findViewById(R.id.personal_check_middle);
		personal_check_nomorl = (RadioButton) findViewById(R.id.personal_check_nomorl);
		
		gettitle_left_btn().setOnClickListener(this);
		// Click listeners go on the rows; the radio buttons get none here.
		personal_size_large.setOnClickListener(this);
		personal_size_middle.setOnClickListener(this);
		personal_size_nomorl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		// Saving before posting means subscribers handling the event run only after setWordSize
		// has returned.
		case R.id.personal_size_large:
			personal_check_large.setChecked(true);
			personal_check_middle.setChecked(false);
			personal_check_nomorl.setChecked(false);
			mFX168Application.setWordSize("大");
			EventBus.getDefault().post(new TextSizeEvent("大"));
			break;
		case R.id.personal_size_middle:
			personal_check_large.setChecked(false);
			personal_check_middle.setChecked(true);
			personal_check_nomorl.setChecked(false);
			mFX168Application.setWordSize("中");
			EventBus.getDefault().post(new TextSizeEvent("中"));
			break;
		// The "nomorl" row maps to "小", the smallest of the three sizes.
		case R.id.personal_size_nomorl:
			personal_check_large.setChecked(false);
			personal_check_middle.setChecked(false);
			personal_check_nomorl.setChecked(true);
			mFX168Application.setWordSize("小");
			EventBus.getDefault().post(new TextSizeEvent("小"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("字体大小页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("字体大小页面"); // 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}
}
