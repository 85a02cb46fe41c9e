/*
 * Base for subscription detail lists with pull-to-refresh. onCreate fetches the application's
 * UserInfo. initView binds the PtrClassicFrameLayout and ListView, tunes the pull header and makes
 * this fragment the handler. initView must run before any pull, since it sets the handler and
 * creates subscription_listNews. onRefreshBegin is empty here, so a completed pull starts no load
 * and nothing calls refreshComplete.
 */
package com.pellato.ui.tabs.subscriptionFragment.detailsFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.types.Subscription;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseFragment;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class BaseDetailsFragment extends BaseFragment implements PtrHandler {

    protected FX168Application mFX168Application;
    protected UserInfo userInfo;
    protected Subscription subscription;

    protected PtrClassicFrameLayout mPtrFrameLayout;
    protected CommonAdapter<JsonData> mAdapter;
    protected ArrayList<JsonData> subscription_listNews;

    protected ListView subscription_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the Application to be an FX168Application, otherwise it throws
        // ClassCastException.
        mFX168Application = (FX168Application) getActivity().getApplication();
        userInfo = mFX168Application.getUserInfo(getActivity());
    }

    protected int getLayout() {
        return R.layout.subscription_details_fragment_layout;
    }

    protected void initView(View view) {
        mPtrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_ptr);
        subscription_list = (ListView) view.findViewById(R.id.listview);

        // Resistance 1.7 makes the header move slower than the finger. Ratio 1.2 means a pull of
        // 1.2 header heights is needed to trigger. With setPullToRefresh(false), the refresh
        // starts on release rather than on reaching that distance. Durations are in milliseconds.
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(1000);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // Ties the header's last-update time to this fragment.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(this);
        subscription_listNews = new ArrayList<>();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list cannot scroll further up, so pulling mid-list scrolls
        // instead of refreshing.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, subscription_list, header);
    }
}
