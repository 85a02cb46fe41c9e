/*
 * Collects a feedback message plus a phone number or email, and submits them with a user id and
 * the device id. The submit button is enabled only while both fields are non-empty, which is
 * rechecked on every text change in either field. On tap, the contact is checked against an email
 * pattern and a mobile pattern before the request is sent. The response's Result field chooses a
 * success or failure image toast.
 */
package com.pellato.ui.tabs.personalFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.request.PersonalFeedBackRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.MyToast;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

public class PersonalFeedBack extends BaseMainActivity implements
		OnClickListener, TextWatcher {
	private EditText personal_messages;
	private EditText personal_phone;
	private TextView personal_version;
	private Button personal_submit;
	private UserInfo userInfo;
	private FX168Application fx168Application;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Runs after initView, since personal_version is only looked up there.
		personal_version.setText("您的当前版本为：FX168财经 "+fx168Application.getmVersion());
	}

	private void initView() {
		fx168Application = (FX168Application) getApplicationContext();
		userInfo = fx168Application.getUserInfo(PersonalFeedBack.this);
		setContentLayout(R.layout.personal_feedback_layout);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		setTitle("反馈");
		settitle_line("#c8c8c8");
		hidetitle_leftright_btn();
		personal_messages = (EditText) findViewById(R.id.personal_messages);
		personal_phone = (EditText) findViewById(R.id.personal_phone);
		personal_version = (TextView) findViewById(R.id.personal_version);
		personal_submit = (Button) findViewById(R.id.personal_submit);

		gettitle_left_btn().setOnClickListener(this);
		personal_messages.addTextChangedListener(this);
		personal_phone.addTextChangedListener(this);
		personal_submit.setOnClickListener(this);
	}


	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	
	/**
	 * Both EditTexts share this watcher, so it rereads both fields instead of using s. The
	 * button's background is swapped along with its enabled state.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 留言和联系方式都填写后才可提交
		if (personal_messages.getText().toString().length() > 0
				&& personal_phone.getText().toString().length() > 0) {
			personal_submit.setEnabled(true);
			personal_submit.setBackgroundResource(R.drawable.personal_addd);
		} else {
			personal_submit.setEnabled(false);
			personal_submit.setBackgroundResource(R.drawable.personal_add);
		}
	}


	private boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\@[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\.[a-zA-Z]{2,3}$";
		if (TextUtils.isEmpty(strEmail))
			return false;
		else
			return strEmail.matches(strPattern);
	}

	private boolean isMobileNO(String mobiles) {
		// String.matches requires the whole string to match, so this means exactly 11 digits: 1,
		// then 3, 5 or 8, then nine more. "13812345678" passes and "12812345678" fails.
		String telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	public void afterTextChanged(Editable s) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击标题栏 左边按钮
		case R.id.title_left_btn:
			PersonalFeedBack.this.finish();
			break;
		case R.id.personal_submit:
			// The same contact field is tried as an email first, then as a mobile number.
			if (isEmail(personal_phone.getText().toString())
					|| isMobileNO(personal_phone.getText().toString())) {
				// Without a logged-in user, the fixed id "123123" is sent as the user name.
				submitFeedBack(userInfo != null ? userInfo.getUserid() : "123123", personal_messages.getText().toString(),fx168Application.getTelephonyDeviceId());// 提交反馈信息
			} else {
				Toast.makeText(PersonalFeedBack.this, "手机或邮箱格式错误", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}
	private void submitFeedBack(String UserName,String Countent,String EquipmentID) {
		PersonalFeedBackRequest.send(UserName,Countent,EquipmentID,
				new RequestFinishHandler<JsonData>() {
					public void onRequestFinish(JsonData data) {
						// Only a Result of "1" shows the success image; any other value shows the
						// failure image.
						if (data.optString("Result").equals("1")) {
							MyToast.toastShow(PersonalFeedBack.this,
									R.drawable.submit_success);
						} else {
							MyToast.toastShow(PersonalFeedBack.this,
									R.drawable.submit_lose);
						}
					}
				});
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("反馈页面");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("反馈页面");
		MobclickAgent.onPause(this);

	}

}
