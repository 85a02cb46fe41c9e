/*
 * Shows an empty subscription screen and, once a user is known, asks the server whether that user
 * follows any instruments, then swaps the subscription_fragment container to either an
 * OptionalFragment or a fresh OptionalAddViewFragment. The user is read from the application in
 * onCreate and replaced by LoginEvent posts. Both onResume and each login with a non-null user run
 * the check. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.pellato.ui.tabs.marketFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.push.LoginEvent;
import com.pellato.request.ForeignChooseRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

public class OptionalAddViewFragment extends BaseFragment implements View.OnClickListener{
	
	private FragmentManager fm;
	private FX168Application mFX168Application;
	private UserInfo userInfo;
	private ImageView edit_optional;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = ((FX168Application)getActivity().getApplication());
		userInfo = mFX168Application.getUserInfo(getActivity());
		fm = getChildFragmentManager();
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_optional_addview_layout, null);
		edit_optional = (ImageView)view.findViewById(R.id.edit_optional);
		edit_optional.setOnClickListener(this);
		return view;
	}
	
	/**
	 * EventBus delivers this on the main thread, so the fragment transaction it leads to runs
	 * there; a null user from the event leaves the current child fragment unchanged.
	 */
	public void onEventMainThread(LoginEvent msg) {
		userInfo = msg.getMsg();
		if(userInfo!=null){
			loadIsShow(userInfo.getUserid());
		}
	}

	private void loadIsShow(final String UserId){//判断当前是否有关注品种
		ForeignChooseRequest.send(UserId, new RequestFinishHandler<JsonData>() {
			
			@Override
			public void onRequestFinish(JsonData mJsonData) {
				// The request finishes asynchronously, so the fragment may already be detached by
				// then; returning here avoids starting a transaction with no host activity.
				if (getActivity() == null) {
					return;
				}
				FragmentTransaction ft = fm.beginTransaction();
				OptionalFragment optionalFragment= new OptionalFragment();
				OptionalAddViewFragment addViewFragment= new OptionalAddViewFragment();
				// Any non-null response counts as having followed instruments; its contents are
				// not inspected here, and OptionalFragment checks Count itself.
				if(mJsonData!=null){
					ft.replace(R.id.subscription_fragment, optionalFragment);
				}else{
					ft.replace(R.id.subscription_fragment, addViewFragment);
				}
				// Allowing state loss lets the swap happen even when the callback arrives after
				// the host has saved its state.
				ft.commitAllowingStateLoss();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	public void onResume() {
		super.onResume();
		if(userInfo!=null){
			loadIsShow(userInfo.getUserid());
		}
		MobclickAgent.onPageStart( "订阅首页" );
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "订阅首页" );
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
