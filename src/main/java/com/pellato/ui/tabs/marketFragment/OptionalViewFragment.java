/*
 * Chooses which child fragment fills the subscription_fragment container from the login state.
 * With no user it shows OptionalAddViewFragment; with a user it sends ForeignChooseRequest and,
 * once non-null data returns, swaps in OptionalFragment. Registering on EventBus in onCreate lets
 * each LoginEvent re-run the same choice until onDestroy unregisters. mDestroyed keeps the
 * asynchronous request callback from running after destruction.
 */
package com.pellato.ui.tabs.marketFragment;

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
import com.pellato.request.ForeignChooseRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

public class OptionalViewFragment extends BaseFragment {

    private FX168Application mFX168Application;
    private UserInfo userInfo;
    private FragmentManager fm;
    public OptionalAddViewFragment addViewFragment;
    public OptionalFragment optionalFragment;
    /**
     * Set only in onDestroy and read by the request callback, so a late response does not begin a
     * transaction on a destroyed fragment's manager.
     */
    private boolean mDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFX168Application = (FX168Application) getActivity().getApplication();
        userInfo = mFX168Application.getUserInfo(getActivity());
        // The child manager keeps the swapped fragments inside this fragment rather than in the
        // activity.
        fm = getChildFragmentManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_fragment_layout, null);
        FragmentTransaction ft = fm.beginTransaction();
        addViewFragment = new OptionalAddViewFragment();
        // With a user no transaction is committed here, so the container stays empty until the
        // request returns.
        if (userInfo != null) {
            loadIsShow(userInfo.getUserid());
        } else {
            ft.replace(R.id.subscription_fragment, addViewFragment);
            ft.commit();
        }
        return view;
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; a null user
     * puts the add view back.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        FragmentTransaction ft = fm.beginTransaction();
        userInfo = loginEvent.getMsg();
        if (userInfo != null) {
            loadIsShow(userInfo.getUserid());
        } else {
            ft.replace(R.id.subscription_fragment, addViewFragment);
        }
        // In the logged-in branch this commits an empty transaction, since the callback uses its
        // own. State loss is allowed because the event may arrive after the state is saved.
        ft.commitAllowingStateLoss();
    }

    private void loadIsShow(String UserId) {
        ForeignChooseRequest.send(UserId, new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                if (mDestroyed) {
                    return;
                }
                FragmentTransaction ft = fm.beginTransaction();
                addViewFragment = new OptionalAddViewFragment();
                optionalFragment = new OptionalFragment();
                // With null data nothing is committed and the current child stays.
                if (data != null) {
                    ft.replace(R.id.subscription_fragment, optionalFragment);
                    ft.commitAllowingStateLoss();
                }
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

        MobclickAgent.onPageStart("自选栏目");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("自选栏目");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

}
