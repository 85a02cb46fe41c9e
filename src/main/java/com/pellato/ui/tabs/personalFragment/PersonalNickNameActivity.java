/*
 * Lets the user change their nickname. The current value arrives in the intent's "userinfo" extra
 * and is shown in an editable box. A text watcher enables the submit button only for a non-empty
 * value that differs from the stored nickname. Submitting first checks connectivity, then sends a
 * type "1" user-info update carrying the nickname and the device id. On a status "1" reply the
 * UserInfo object is updated, saved through the application object and posted as a LoginEvent, so
 * screens subscribed to that event can show the new name.
 */
package com.pellato.ui.tabs.personalFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.net.HttpUtil;
import com.pellato.push.LoginEvent;
import com.pellato.request.PersonalUpdateUserInfoRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.MyToast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

public class PersonalNickNameActivity extends BaseMainActivity implements
		View.OnClickListener, TextWatcher {

	private EditText personal_nickname;
	private ImageView personal_delete;
	private Button personal_add;
	private FX168Application mFX168Application;
	private UserInfo userInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getApplication();
		// getSerializableExtra gives null when the extra is absent, and the next lines dereference
		// userInfo, so callers must put a UserInfo under "userinfo".
		userInfo=(UserInfo) getIntent().getSerializableExtra("userinfo");
		initView();
		// initView has already attached the text watcher, so this setText fires onTextChanged.
		// Because the text equals the stored nickname, the delete icon becomes visible and the
		// submit button is left untouched.
		personal_nickname.setText(userInfo.getNickName());
		personal_nickname.setSelection(userInfo.getNickName().length()); // 设置光标在最后
	}

	private void initView() {
		setContentLayout(R.layout.personal_nickname_layout);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		setTitle("修改昵称");
		settitle_line("#c8c8c8");
		hidetitle_leftright_btn();

		personal_nickname = (EditText) findViewById(R.id.personal_nickname);
		personal_delete = (ImageView) findViewById(R.id.personal_delete);
		personal_add = (Button) findViewById(R.id.personal_add);

		gettitle_left_btn().setOnClickListener(this);
		personal_nickname.addTextChangedListener(this);
		personal_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.personal_delete:
			personal_nickname.setText("");
			break;
		// This case is reachable only after onTextChanged has attached this listener to
		// personal_add, which happens once the text has been non-empty and different from the
		// stored nickname.
		case R.id.personal_add:
			if (HttpUtil.testNet(PersonalNickNameActivity.this)) {
				if(userInfo!=null){
					updateUserInfo("1", userInfo.getUserid(),
							personal_nickname.getText().toString().trim(), "", "",
							mFX168Application.getTelephonyDeviceId());
				}
			} else {
				Toast.makeText(PersonalNickNameActivity.this, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Type "1" selects a nickname update, so both password slots are sent empty. The handler
	 * toasts the success image for status "1" and the failure image for "2"; any other status
	 * shows nothing.
	 */
	private void updateUserInfo(String Type, final String UserName,
			final String NeckName, String PassWord, String PassWord2,
			String EquipmentID) {
		PersonalUpdateUserInfoRequest.send(Type, UserName, NeckName,
				PassWord, PassWord2, EquipmentID,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData jsonData) {
						if (jsonData.optString("Status").equals("1")) {
							MyToast.toastShow(PersonalNickNameActivity.this,
									R.drawable.nickname_success);
							// The saved name is read from the text box when the reply arrives, not
							// taken from the NeckName that was sent.
							userInfo.setNickName(personal_nickname.getText().toString().trim());
							mFX168Application.saveSharedPreferences(userInfo);
							EventBus.getDefault().post(new LoginEvent(userInfo));
						} else if (jsonData.optString("Status").equals("2")) {
							MyToast.toastShow(PersonalNickNameActivity.this,
									R.drawable.nickname_lose);
						} 
					}
				});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example with stored nickname "Tom": typing "Tomm" enables the button and turns it blue.
		// Clearing the box disables the button, greys it and hides the delete icon. Typing "Tom"
		// again leaves the button in whatever state it was in.
		if (personal_nickname.getText().toString().length() > 0) {
			if(!personal_nickname.getText().toString().equals(userInfo.getNickName())){
				personal_add.setOnClickListener(this);
				personal_add.setEnabled(true);
				personal_add.setBackgroundColor(Color.parseColor("#6096e9"));
			}
			personal_delete.setVisibility(View.VISIBLE);
		} else {
			personal_add.setEnabled(false);
			personal_add.setBackgroundColor(Color.parseColor("#cdcdcd"));
			personal_delete.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改昵称页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改昵称页面"); // 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}
}
