/*
 * Lets the user change their password through three boxes: the current password, the new one and
 * the new one repeated. One text watcher is shared by all three boxes and recomputes the delete
 * icons and the confirm button state on every edit. Confirming checks connectivity and that the
 * new and repeated values match. It then DES-encrypts the current and new passwords with the same
 * key and sends a type "3" user-info update with the user id and device id. The result is shown as
 * an image toast.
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
import com.pellato.request.PersonalUpdateUserInfoRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.DesUtils;
import com.pellato.util.MyToast;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.io.UnsupportedEncodingException;

public class PersonalPassWord extends BaseMainActivity implements
		View.OnClickListener, TextWatcher {

	private EditText personal_originalpwd;
	private ImageView personal_originalpwd_delete;
	private EditText personal_newpwd;
	private ImageView personal_newpwd_delete;
	private EditText personal_restpwd;
	private ImageView personal_restpwd_delete;
	private Button personal_sure;
	private UserInfo userInfo;
	private FX168Application mFX168Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getApplication();
		// getExtras() and its "userinfo" entry must both be present. A missing UserInfo only shows
		// up later, when confirm dereferences it.
		userInfo=(UserInfo) getIntent().getExtras().getSerializable("userinfo");
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.personal_password_layout);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		setTitle("修改密码");
		settitle_line("#c8c8c8");
		hidetitle_leftright_btn();

		personal_originalpwd = (EditText) findViewById(R.id.personal_originalpwd);
		personal_originalpwd_delete = (ImageView) findViewById(R.id.personal_originalpwd_delete);
		personal_newpwd = (EditText) findViewById(R.id.personal_newpwd);
		personal_newpwd_delete = (ImageView) findViewById(R.id.personal_newpwd_delete);
		personal_restpwd = (EditText) findViewById(R.id.personal_restpwd);
		personal_restpwd_delete = (ImageView) findViewById(R.id.personal_restpwd_delete);
		personal_sure = (Button) findViewById(R.id.personal_sure);
		
		gettitle_left_btn().setOnClickListener(this);
		personal_originalpwd.addTextChangedListener(this);
		personal_newpwd.addTextChangedListener(this);
		personal_restpwd.addTextChangedListener(this);
		personal_originalpwd_delete.setOnClickListener(this);
		personal_newpwd_delete.setOnClickListener(this);
		personal_restpwd_delete.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Each of the three field blocks overwrites the button state, so after them the button is
	 * enabled exactly when the repeat box is non-empty. The final check then disables it when the
	 * current or new box is empty, so the net effect is that the button is enabled only when all
	 * three boxes hold text. Example: current "a", new "b" and repeat "" gives a disabled button.
	 * Typing "c" in repeat enables it even though new and repeat differ; onClick catches that
	 * mismatch.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (personal_originalpwd.getText().toString().length() > 0) {
			personal_originalpwd_delete.setVisibility(View.VISIBLE);
			// The confirm button gets its click listener only here, the first time any box holds
			// text. Later edits set the same listener again.
			personal_sure.setOnClickListener(this);
			personal_sure.setEnabled(true);
			personal_sure.setBackgroundColor(Color.parseColor("#6096e9"));
		} else {
			// INVISIBLE, unlike GONE, keeps the icon's space, so the row does not shift when the
			// icon hides.
			personal_originalpwd_delete.setVisibility(View.INVISIBLE);
			personal_sure.setEnabled(false);
			personal_sure.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
		if (personal_newpwd.getText().toString().length() > 0) {
			personal_newpwd_delete.setVisibility(View.VISIBLE);
			personal_sure.setOnClickListener(this);
			personal_sure.setEnabled(true);
			personal_sure.setBackgroundColor(Color.parseColor("#6096e9"));
		} else {
			personal_newpwd_delete.setVisibility(View.INVISIBLE);
			personal_sure.setEnabled(false);
			personal_sure.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
		if (personal_restpwd.getText().toString().length() > 0) {
			personal_restpwd_delete.setVisibility(View.VISIBLE);
			personal_sure.setOnClickListener(this);
			personal_sure.setEnabled(true);
			personal_sure.setBackgroundColor(Color.parseColor("#6096e9"));
		} else {
			personal_restpwd_delete.setVisibility(View.INVISIBLE);
			personal_sure.setEnabled(false);
			personal_sure.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
		if (personal_originalpwd.getText().toString().length() == 0
				|| personal_newpwd.getText().toString().length() == 0) {
			personal_sure.setEnabled(false);
			personal_sure.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.personal_originalpwd_delete:
			personal_originalpwd.setText("");
			break;
		case R.id.personal_newpwd_delete:
			personal_newpwd.setText("");
			break;
		case R.id.personal_restpwd_delete:
			personal_restpwd.setText("");
			break;
		case R.id.personal_sure:
			if (HttpUtil.testNet(PersonalPassWord.this)) {
				// The two values are compared untrimmed, while the values sent are trimmed, so
				// "abc " and "abc" count as different here.
				if (personal_newpwd.getText().toString()
						.equals(personal_restpwd.getText().toString())) {
					try {
						// Type "3" selects a password change. The nickname slot is left empty, and
						// the current and new passwords go encrypted in the two password slots.
						updateUserInfo("3", userInfo.getUserid(),
								"",
								new DesUtils("DES_KEY_PLACEHOLDER")
										.encrypt(personal_originalpwd.getText()
												.toString().trim()),
								new DesUtils("DES_KEY_PLACEHOLDER").encrypt(personal_newpwd
										.getText().toString().trim()),
								mFX168Application.getTelephonyDeviceId());
					} catch (UnsupportedEncodingException e) {
						// When encryption throws, only the stack trace is printed; no request is
						// sent and no toast appears.
						e.printStackTrace();
					}
				} else {
					MyToast.toastShow(PersonalPassWord.this, R.drawable.password_atypism);
				}
			} else {
				Toast.makeText(PersonalPassWord.this, "网络连接不可用，请检查您的网络",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The reply status picks the image toast: "1" shows the success image, "3" shows a separate
	 * error image, and any other value shows the generic failure image.
	 */
	private void updateUserInfo(String Type, String UserName, String NeckName,
			String PassWord, String PassWord2, String EquipmentID) {
		PersonalUpdateUserInfoRequest.send(Type, UserName, NeckName,
				PassWord, PassWord2, EquipmentID,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData jsonData) {
						if (jsonData.optString("Status").equals("1")) {
							MyToast.toastShow(PersonalPassWord.this, R.drawable.password_success);
						}else if(jsonData.optString("Status").equals("3")){
							MyToast.toastShow(PersonalPassWord.this, R.drawable.password_error);
						}
						else{
							MyToast.toastShow(PersonalPassWord.this, R.drawable.password_lose);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码页面"); // 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}
}
