/*
 * Builds the personal tab: it binds the header, the list rows and three switches, and fills them
 * from stored preferences and from the user saved in the application. Clicks go through onClick,
 * which opens other screens, shows the share chooser or clears the cache. Switch changes go
 * through onCheckedChanged, which writes the preference and then either toggles JPush or posts an
 * EventBus event. The fragment is registered with EventBus from onCreate to onDestroy, and its
 * onEventMainThread handlers receive login, avatar and text size events, so the header and the
 * text size label follow changes made on other screens. userInfo, set only by showUser, decides
 * whether the header and collection rows open the login screen.
 */
package com.pellato.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.interpolator.FileUtil;
import com.pellato.preferences.Preferences;
import com.pellato.push.GraphmodeEvent;
import com.pellato.push.ImageEvent;
import com.pellato.push.LoginEvent;
import com.pellato.push.NightModeEvent;
import com.pellato.push.TextSizeEvent;
import com.pellato.request.PersonalIsGetAvatarByUseridRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.personalFragment.PersonalAbout;
import com.pellato.ui.tabs.personalFragment.PersonalActivity;
import com.pellato.ui.tabs.personalFragment.PersonalCollection;
import com.pellato.ui.tabs.personalFragment.PersonalFeedBack;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.ui.tabs.personalFragment.PersonalSetWordActivity;
import com.pellato.util.ObjectUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

/**
 * 我的：the login entry or the user's header, collections, score, share, feedback, the push, image
 * mode and night mode switches, text size, about and the cache.
 */
public class PersonalFragment extends TabFragmentBase implements OnClickListener,
		OnCheckedChangeListener {
	private View personal_login;
	private SimpleDraweeView personal_pic;
	private TextView personal_name;
	private TextView personal_score;
	private View personal_collection;
	private View personal_feedback;
	private View personal_share;
	private CheckBox personal__push;
	private CheckBox personal_graphmode;
	private CheckBox personal_nightmode;
	private TextView tv_word;
	private TextView tv_cache;
	/**
	 * Set in onCreate, which runs before onCreateView, so initView can read the user, the text
	 * size and the cache directory from it.
	 */
	private FX168Application mFX168Application;
	/**
	 * The user now shown; null means logged out. onClick reads it to choose between login and
	 * profile, and showImage reads it to drop an avatar that arrives after logout.
	 */
	private UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getActivity().getApplication();
		// Pairs with unregister in onDestroy; without this call the onEventMainThread handlers
		// below receive nothing.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalfragment_layout, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		personal_login = v.findViewById(R.id.personal_login);
		personal_pic = (SimpleDraweeView) v.findViewById(R.id.personal_pic);
		personal_name = (TextView) v.findViewById(R.id.personal_name);
		personal_score = (TextView) v.findViewById(R.id.personal_score);
		personal_collection = v.findViewById(R.id.personal_collection);
		personal_feedback = v.findViewById(R.id.personal_feedback);
		personal_share = v.findViewById(R.id.personal_share);
		personal__push = (CheckBox) v.findViewById(R.id.personal__push);
		personal_graphmode = (CheckBox) v.findViewById(R.id.personal_graphmode);
		personal_nightmode = (CheckBox) v.findViewById(R.id.personal_nightmode);
		tv_word = (TextView) v.findViewById(R.id.tv_word);
		tv_cache = (TextView) v.findViewById(R.id.tv_cache);

		// The placeholder shows whenever no avatar URI is set, so showUser(null) brings it back by
		// clearing the URI.
		personal_pic.getHierarchy().setPlaceholderImage(R.drawable.personal_defualt);
		personal_pic.getHierarchy().setRoundingParams(RoundingParams.asCircle());

		// Checked states are restored before the listeners are attached below, so restoring them
		// does not fire onCheckedChanged, which would repeat the JPush calls or post events. Push
		// defaults to on; image-free and night mode default to off.
		personal__push.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean(Preferences.PREFERENCE_PUSH_SWITCH, true));
		personal_graphmode.setChecked(getActivity().getSharedPreferences("graphmode",
				Context.MODE_PRIVATE).getBoolean("graphmode", false));
		personal_nightmode.setChecked(getActivity().getSharedPreferences("nightday",
				Context.MODE_PRIVATE).getBoolean("nightday", false));
		tv_word.setText(mFX168Application.getWordSize(getActivity()));
		showCacheSize();

		personal_login.setOnClickListener(this);
		personal_collection.setOnClickListener(this);
		personal_feedback.setOnClickListener(this);
		personal_share.setOnClickListener(this);
		// r4, r5 and r6 are the text size, about and clear cache rows handled in onClick.
		v.findViewById(R.id.r4).setOnClickListener(this);
		v.findViewById(R.id.r5).setOnClickListener(this);
		v.findViewById(R.id.r6).setOnClickListener(this);
		personal__push.setOnCheckedChangeListener(this);
		personal_graphmode.setOnCheckedChangeListener(this);
		personal_nightmode.setOnCheckedChangeListener(this);

		// Runs after every view is bound; a null user shows the login prompt and the default score
		// text.
		showUser(mFX168Application.getUserInfo(getActivity()));
	}

	/** 登录入口或用户头像、昵称、积分 */
	private void showUser(UserInfo user) {
		// Stores the user first so showImage and onClick see the new state. For a logged-in user
		// the avatar is fetched asynchronously by snsuserid and the response's result field goes
		// to showImage; until then the previous image stays.
		userInfo = user;
		if (userInfo == null) {
			personal_name.setText(R.string.loging_view);
			personal_score.setText(R.string.score_view);
			personal_pic.setImageURI(null);
		} else {
			personal_name.setText(userInfo.getNickName());
			// Score text is the score_view string, a space, then the number, e.g. a score of 120
			// gives "<score_view> 120".
			personal_score.setText(getString(R.string.score_view) + " " + userInfo.getScore());
			PersonalIsGetAvatarByUseridRequest.send(userInfo.getSnsuserid(),
					new RequestFinishHandler<JsonData>() {
						@Override
						public void onRequestFinish(JsonData data) {
							showImage(data.optString("result"));
						}
					});
		}
	}

	private void showImage(String uri) {
		// An empty URI keeps the placeholder, and a null userInfo stops a late avatar response or
		// ImageEvent from showing a picture after logout.
		if (userInfo != null && !ObjectUtil.isEmpty(uri)) {
			personal_pic.setImageURI(Uri.parse(uri));
		}
	}

	/** 缓存大小 */
	private void showCacheSize() {
		// Measures the parent of the directory returned by getCacheNCDir and shows it in
		// FileUtil's size format.
		FileUtil fileUtil = FileUtil.getInstance();
		tv_cache.setText(fileUtil.FormetFileSize(fileUtil.getFileSize(mFX168Application
				.getCacheNCDir().getParentFile())));
	}

	@Override
	public void onClick(View v) {
		// The host activity must be a BaseActivity, because openActivity comes from it.
		BaseActivity activity = (BaseActivity) getActivity();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.personal_login:
			if (userInfo == null) {
				activity.openActivity(PersonalLoginActivity.class);
			} else {
				// A logged-in user goes to the profile screen with the user serialized under
				// "userinfo" and request code 0.
				bundle.putSerializable("userinfo", userInfo);
				activity.openActivity(PersonalActivity.class, bundle, 0);
			}
			break;
		case R.id.personal_collection:
			// Collections need a login, so a logged-out user is sent to the login screen instead.
			if (userInfo == null) {
				activity.openActivity(PersonalLoginActivity.class);
			} else {
				activity.openActivity(PersonalCollection.class);
			}
			break;
		case R.id.personal_feedback:
			activity.openActivity(PersonalFeedBack.class);
			break;
		case R.id.personal_share:
			// Plain text share through the system chooser, so any app that accepts text can take
			// it.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharecontent));
			startActivity(Intent.createChooser(intent, getString(R.string.share_view)));
			break;
		case R.id.r4:// 字体大小
			activity.openActivity(PersonalSetWordActivity.class);
			break;
		case R.id.r5:// 关于
			activity.openActivity(PersonalAbout.class);
			break;
		case R.id.r6:// 清除缓存
			// DelCache returns the size text shown in the toast; showCacheSize then measures the
			// directory again so the label shows what is left.
			String size = mFX168Application.DelCache();
			showCacheSize();
			Toast.makeText(getActivity(), "已清除缓存 " + size, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.personal__push:// 消息推送
			// commit writes synchronously, so the stored switch matches the state before JPush is
			// resumed or stopped.
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
					.putBoolean(Preferences.PREFERENCE_PUSH_SWITCH, isChecked).commit();
			if (isChecked) {
				JPushInterface.resumePush(mFX168Application);
			} else {
				JPushInterface.stopPush(mFX168Application);
			}
			break;
		case R.id.personal_graphmode:// 无图模式
			SharedPreferences graphmode = getActivity().getSharedPreferences("graphmode",
					Context.MODE_PRIVATE);
			graphmode.edit().putBoolean("graphmode", isChecked).commit();
			// Stored under the same file and key that initView reads, then posted so other screens
			// can switch image loading.
			EventBus.getDefault().post(new GraphmodeEvent(isChecked));
			break;
		case R.id.personal_nightmode:// 夜间模式
			SharedPreferences nightday = getActivity().getSharedPreferences("nightday",
					Context.MODE_PRIVATE);
			nightday.edit().putBoolean("nightday", isChecked).commit();
			// Same pattern as image-free mode: persist first, then post NightModeEvent for other
			// screens.
			EventBus.getDefault().post(new NightModeEvent(isChecked));
			break;
		}
	}

	public void onEventMainThread(LoginEvent loginEvent) {
		// Redraws the header with the user carried by the event, which also updates the userInfo
		// that onClick checks.
		showUser(loginEvent.getMsg());
	}

	public void onEventMainThread(ImageEvent imageEvent) {
		// Goes through showImage, so the same empty-URI and logged-out checks apply.
		showImage(imageEvent.getResult());
	}

	public void onEventMainThread(TextSizeEvent textSizeEvent) {
		// Shows the size text from the event, the same label initView first filled from the
		// application.
		tv_word.setText(textSizeEvent.getSize());
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so each visible period
		// is timed as one page view.
		MobclickAgent.onPageStart("我的页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的页面");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
