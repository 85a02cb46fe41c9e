/*
 * Base for the subscription-editing list fragments, holding the shared list, progress and
 * pull-to-refresh state. onCreate resolves the application and the current user. A subclass's view
 * creation calls initView, which binds the views, configures the refresh frame with this fragment
 * as its handler, and creates the empty backing list. Subclasses fill that list and set mAdapter
 * over it. Refreshing here does nothing until a subclass overrides onRefreshBegin.
 */
package com.pellato.ui.tabs.subscriptionFragment.editFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.types.Subscription;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseFragment;
import com.github.androidprogresslayout.ProgressLayout;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class BaseEditFragment extends BaseFragment implements PtrHandler{
	protected ProgressLayout progressLayout;
	protected ListView subscription_list;
	protected ArrayList<JsonData> subscription_listNews;
	
	protected CommonAdapter<JsonData> mAdapter;
	
	protected Subscription subscription;
	
	protected FX168Application                      mFX168Application;
	protected UserInfo userInfo;

	protected PtrClassicFrameLayout                 mPtrFrameLayout;
	
	protected void initView(View view) {
		progressLayout = (ProgressLayout) view.findViewById(R.id.progress);
		
		mPtrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_ptr);
		subscription_list = (ListView) view.findViewById(R.id.subscription_list);

		// Pull must exceed 1.2 times the header height, and with pull-to-refresh off the refresh
		// fires on release, not on reaching that height. The close durations are in milliseconds.
		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(this);
		
		// The list exists only after initView, and a subclass's adapter and loaders share this one
		// instance.
		subscription_listNews = new ArrayList<JsonData>();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getActivity().getApplication();
		userInfo = mFX168Application.getUserInfo(getActivity());
	}
	
	protected int getLayout() {
		return R.layout.subscription_list_layout;
	}
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Tests subscription_list rather than the content view passed in, so a pull starts only
		// when the list cannot scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, subscription_list, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		
	}
}
