/*
 * Shows the subscription tab by putting either SubscriptionFragment or SubscriptionContentFragment
 * into one child container. With no stored user it shows SubscriptionFragment straight away. With
 * a user it calls loadIsShow, and the server reply decides which fragment goes in. Each LoginEvent
 * repeats that choice for login or logout. Every swap goes through the child FragmentManager fm
 * set in onCreate, so onCreate must run before onCreateView or any event. Page start and end are
 * reported to MobclickAgent on resume and pause.
 */
package com.pellato.ui.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.push.LoginEvent;
import com.pellato.request.SubscriptionContentIsShowRequest;
import com.pellato.types.UserInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

public class CopyOfSubscriptionFragment extends TabFragmentBase {


    public SubscriptionFragment subscriptionFragment;
    public SubscriptionContentFragment subscriptionContentFragment;
    private FragmentManager fm;
    private boolean flag=false;
    private FX168Application mFX168Application;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Between the two calls, onEventMainThread receives
        // LoginEvent posts, even while the view is destroyed.
        EventBus.getDefault().register(this);
        mFX168Application = (FX168Application) getActivity().getApplication();
        // A null result is what onCreateView and the event handler treat as logged out.
        userInfo = mFX168Application.getUserInfo(getActivity());
        fm = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_fragment_layout, null);
        FragmentTransaction ft = fm.beginTransaction();
        subscriptionFragment = new SubscriptionFragment();
        subscriptionContentFragment =new SubscriptionContentFragment();
        // With a user this transaction is committed with nothing in it. The container is filled
        // later by the request callback inside loadIsShow.
        if (userInfo != null) {
            loadIsShow(userInfo.getUserid());
        } else {
            //第一次载入该界面时
            ft.replace(R.id.subscription_fragment, subscriptionFragment);
        }
        ft.commit();
        return view;
    }

    /**
     * EventBus calls this on the main thread for each LoginEvent. commitAllowingStateLoss lets the
     * swap go through even if the event arrives after the host saved its state.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        FragmentTransaction ft = fm.beginTransaction();
        userInfo = loginEvent.getMsg();
        if (userInfo != null) {
            loadIsShow(userInfo.getUserid());
        } else {
            // 登录退出
            ft.replace(R.id.subscription_fragment, subscriptionFragment);
        }
        ft.commitAllowingStateLoss();
    }


    /**
     * Sends the request asynchronously, so the reply may arrive after this fragment has left its
     * activity.
     */
    private void loadIsShow(String UserId) {
        SubscriptionContentIsShowRequest.send(UserId, new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                // After detach getActivity() is null, and the reply is dropped rather than
                // swapping fragments in a detached host.
                if (getActivity() == null) {
                    return;
                }
                FragmentTransaction ft = fm.beginTransaction();
                // Fresh instances on every reply, so the container always receives a new fragment
                // object.
                subscriptionFragment = new SubscriptionFragment();
                subscriptionContentFragment =new SubscriptionContentFragment();

                // Only the presence of the IsShow key in the first NewsList entry counts, not its
                // value. Each reply sets flag afresh, so the previous user's answer does not stay.
                flag=false;
                // Example: a reply whose first NewsList entry holds an IsShow key shows
                // SubscriptionContentFragment. A first entry without that key shows
                // SubscriptionFragment.
                if (data.optJson("NewsList").optJson(0).has("IsShow")){
                    flag=true;
                }
                // 登录
                if(flag) {
                    ft.replace(R.id.subscription_fragment, subscriptionContentFragment);
                }else{
                    ft.replace(R.id.subscription_fragment, subscriptionFragment);
                }
                ft.commitAllowingStateLoss();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // This page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("订阅");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("订阅");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
