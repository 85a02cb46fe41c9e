/*
 * Signs a user in from an account-and-password form and announces the result to the rest of the
 * app. A text change in either field toggles that field's clear icon. The login button checks the
 * network, DES-encrypts both trimmed values and sends the login request. On success the user info
 * is saved, an avatar lookup is started and LoginEvent, then ImageEvent, are posted on EventBus.
 * The incoming extras are kept in bundle and passed on to the register and password-reset screens.
 */
package com.pellato.ui.tabs.personalFragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellato.FX168;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.net.HttpUtil;
import com.pellato.push.ImageEvent;
import com.pellato.push.LoginEvent;
import com.pellato.request.LoginRequest;
import com.pellato.request.PersonalIsGetAvatarByUseridRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;
import com.pellato.util.DesUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.io.UnsupportedEncodingException;

public class PersonalLoginActivity extends BaseActivity implements
		OnClickListener, TextWatcher {
	private ImageView login_close;
	private EditText login_account;
	private ImageView login_account_clear;
	private EditText login_pwd;
	private ImageView login_pwd_clear;
	private Button login;
	private Button register;
	private LinearLayout login_forget_password;
	private SharedPreferences userInfoPreferences;
	private FX168 fx168;
	private String name;
	private String pwd;

	private UserInfo userInfo;
	private FX168Application mFX168Application;
	private Bundle bundle;
	private String subscriptionFragmen;
	private String ColumnId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_login_layout);
		// Falls back to an empty Bundle, so the getString calls below return null instead of
		// failing when the activity starts without extras.
		bundle = this.getIntent().getExtras() != null ? this.getIntent().getExtras() : new Bundle();// 得到传过来的数据
		subscriptionFragmen = bundle.getString("subscriptionFragmen");
		ColumnId = bundle.getString("ColumnId");
		initView();
		// These copy the fields at creation; login reads the fields' current text instead.
		name = login_account.getText().toString().trim();
		pwd = login_pwd.getText().toString().trim();

	}

	private void initView() {
		mFX168Application = (FX168Application) this.getApplication();
		fx168 = mFX168Application.getFx168();
		userInfoPreferences = this.getSharedPreferences("userinfo",
				MODE_PRIVATE);
		login_close = (ImageView) findViewById(R.id.login_close);
		login_account = (EditText) findViewById(R.id.login_account);
		login_account_clear = (ImageView) findViewById(R.id.login_account_clear);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		login_pwd_clear = (ImageView) findViewById(R.id.login_pwd_clear);
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		login_forget_password = (LinearLayout) findViewById(R.id.login_forget_password);

		login_close.setOnClickListener(this);
		login_account.addTextChangedListener(this);
		login_pwd.addTextChangedListener(this);
		login_account_clear.setOnClickListener(this);
		login_pwd_clear.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		login_forget_password.setOnClickListener(this);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Shared by both fields; each clear icon shows only while its own field has text.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (login_account.getText().toString().length() > 0) {
			login_account_clear.setVisibility(View.VISIBLE);
		} else {
			login_account_clear.setVisibility(View.GONE);
		}
		if (login_pwd.getText().toString().length() > 0) {
			login_pwd_clear.setVisibility(View.VISIBLE);
		} else {
			login_pwd_clear.setVisibility(View.GONE);
		}

	}

	public void afterTextChanged(Editable s) {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:// 点击返回按钮
			PersonalLoginActivity.this.finish();
			break;
		case R.id.login_account_clear:// 点击用户名清楚按钮
			if (login_account.getText().toString().length() > 0) {
				login_account.setText("");
			}
			break;
		case R.id.login_pwd_clear:// 点击密码清除按钮
			if (login_pwd.getText().toString().length() > 0) {
				login_pwd.setText("");
			}
			break;
		case R.id.login:// 点击登录按钮
			// Without a network only a toast is shown and no request is sent.
			if (HttpUtil.testNet(PersonalLoginActivity.this)) {
				try {
					// Both values are encrypted with one DesUtils instance and the same fixed key.
					// An encoding failure is only logged, so no request is sent.
					DesUtils des = new DesUtils("DES_KEY_PLACEHOLDER");
					String encrypt = des.encrypt(login_account.getText().toString().trim());
					String encrypt_pwd = des.encrypt(login_pwd.getText().toString().trim());
					login(encrypt, encrypt_pwd);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(PersonalLoginActivity.this,
						"网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.register:
			openActivity(PersonalRegisterActivity.class, bundle, 0);
			break;
		case R.id.login_forget_password:
			openActivity(PersonalForgotPasswordActivity.class, bundle, 0);
			break;
		}

	}
	public void onDestroy() {
		super.onDestroy();
	}

	private void login(String name, String pwd) {
		LoginRequest.send(name, pwd, new RequestFinishHandler<JsonData>() {
			public void onRequestFinish(JsonData data) {
				userInfo = new UserInfo(data);
				// Status 1 is success and 2 is a wrong account or password; any other value does
				// nothing and the screen stays open.
				switch (userInfo.getLoginStatus()) {
				case 1:// 登录成功
					// The user is saved and the avatar lookup is started before the screen closes;
					// finish does not wait for the avatar reply.
					mFX168Application.saveSharedPreferences(userInfo);
					loadImag(userInfo.getSnsuserid());
					EventBus.getDefault().post(new LoginEvent(userInfo));
					PersonalLoginActivity.this.finish();
					break;
				case 2:// 用户名或密码错误
					Toast.makeText(PersonalLoginActivity.this, "用户名或密码错误",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}
	private void loadImag(String userid) {
		PersonalIsGetAvatarByUseridRequest.send(userid,new RequestFinishHandler<JsonData>() {
			public void onRequestFinish(JsonData data) {
				// The avatar reply's result string goes out on EventBus rather than to this
				// screen's views.
				EventBus.getDefault().post(new ImageEvent(data.optString("result")));
			}
		});
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录页面");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录页面");
		MobclickAgent.onPause(this);

	}

}
