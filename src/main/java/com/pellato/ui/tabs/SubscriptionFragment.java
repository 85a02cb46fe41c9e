/*
 * Shows a pull-to-refresh list of subscribable columns fetched from the server and lets the user
 * subscribe to or unsubscribe from each column by ticking the checkbox on its row. On each resume,
 * a logged-in user goes through loadIsShow, which either replaces this view with
 * SubscriptionContentFragment or falls through to initData; without a login, initData runs
 * directly. initData starts loadSubscription, which refills the shared subscription_listNews list,
 * and it also builds the adapter whose rows read subscribedColumnIds. Checkbox taps go to
 * laodSubAddorDel, which updates that set and the isChecked counter that shows or hides
 * ll_subscription. Login events arrive through EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.pellato.ui.tabs;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.push.LoginEvent;
import com.pellato.request.SubscriptionAddRequest;
import com.pellato.request.SubscriptionContentIsShowRequest;
import com.pellato.request.SubscriptionRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionDetailsActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionEditActivity;
import com.pellato.util.ObjectUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.github.androidprogresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 描述: 订阅Fragment
 */

public class SubscriptionFragment extends TabFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, PtrHandler {
    private ProgressLayout progressLayout;
    private ImageButton subscription_screening;
    private PtrClassicFrameLayout subscription_ptr;
    private ListView subscription_list;
    private LinearLayout ll_subscription;
    /**
     * The same list instance is handed to the adapter, so loadSubscription refills it in place
     * rather than replacing it.
     */
    private ArrayList<JsonData> subscription_listNews;
    private CommonAdapter<JsonData> mAdapter;
    /**
     * Null means no logged-in user: row taps then open the login page and onResume skips
     * loadIsShow.
     */
    private UserInfo userInfo;
    private FX168Application mFX168Application;
    private Button select_subscription;
    private FragmentManager fm;
    private int isChecked = 0;//选中的checkbox数量,大于0时出现订阅数布局。
    /**
     * ColumnIds subscribed successfully in this fragment instance, used to restore row checkboxes.
     */
    private final HashSet<String> subscribedColumnIds = new HashSet<>();
    /**
     * Set only by loadIsShow to record whether the first NewsList item carried IsShow.
     */
    private boolean flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFX168Application = (FX168Application) getActivity().getApplication();
        // Read once here; afterwards it changes only when a LoginEvent arrives.
        userInfo = mFX168Application.getUserInfo(getActivity());
        //注册事件
        EventBus.getDefault().register(this);
        // Kept for loadIsShow, whose callback swaps in SubscriptionContentFragment.
        fm = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscriptionfragment_layout, null);
        initView(view);
        // The spinner stays until loadSubscription receives a non-empty response.
        progressLayout.showProgress();
        return view;
    }

    @Override
    public void viewWillDisappear() {
        super.viewWillDisappear();
        System.out.println("22222222222");
    }

    /**
     * 初始化View控件
     */
    private void initView(View view) {
        // Created before the adapter exists so that initData can pass this exact instance to
        // CommonAdapter.
        subscription_listNews = new ArrayList<>();
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress);
        subscription_screening = (ImageButton) view.findViewById(R.id.subscription_screening);
        subscription_ptr = (PtrClassicFrameLayout) view.findViewById(R.id.subscription_ptr);
        subscription_list = (ListView) view.findViewById(R.id.subscription_list);
        ll_subscription = (LinearLayout) view.findViewById(R.id.ll_subscription);
        select_subscription = (Button) view.findViewById(R.id.select_subscription);
        //PtrClassicFrameLayout的一些设置
        subscription_ptr.setResistance(1.7f);
        subscription_ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        subscription_ptr.setDurationToClose(200);
        subscription_ptr.setDurationToCloseHeader(1000);
        subscription_ptr.setPullToRefresh(false);
        subscription_ptr.setKeepHeaderWhenRefresh(true);
        subscription_ptr.disableWhenHorizontalMove(true);
        subscription_ptr.setLastUpdateTimeRelateObject(this);
        subscription_ptr.setPtrHandler(this);
        //监听其他控件点击事件
        subscription_list.setOnItemClickListener(this);
        subscription_screening.setOnClickListener(this);
        select_subscription.setOnClickListener(this);
    }

    /**
     * 订阅列表
     */
    private void loadSubscription() {
        // An empty response leaves the progress view showing. A response without NewsList shows
        // content but keeps the old rows.
        SubscriptionRequest.send(new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                if (!ObjectUtil.isEmpty(data)) {
                    progressLayout.showContent();
                    if (data.has("NewsList")) {
                        // Clearing and refilling the same list keeps the adapter bound to current
                        // data before notifyDataSetChanged.
                        subscription_listNews.clear();
                        subscription_listNews.addAll(data.optJson("NewsList").toArrayList());
                        subscription_ptr.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs on every resume that does not switch to the content page, so the adapter is rebuilt
     * each time over the same list.
     */
    private void initData() {
        loadSubscription();
        if (getActivity() != null) {
            subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {
                @Override
                public void convert(final ViewHolder helper, final JsonData item) {
                    //订阅图片
                    if (helper.getView(R.id.sub_default_image) != null) {
                        RoundingParams rp = new RoundingParams();
                        rp.setRoundAsCircle(true);//是否开启圆角
                        rp.setBorder(Color.parseColor("#e6e6e6"), 3);
                        // Rounds the image to a circle with a 3-pixel border and fades it in over
                        // 5000 ms.
                        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(SubscriptionFragment.this.getResources()).setRoundingParams(rp).setFadeDuration(5000).build();
                        helper.setHierarchy(R.id.sub_default_image, hierarchy);
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(item.optString("Thumbnails")))
                                .setTapToRetryEnabled(true)
                                .build();
                        helper.setController(R.id.sub_default_image, controller);
                    }
                    //订阅标题
                    if (helper.getView(R.id.sub_title) != null) {
                        helper.setText(R.id.sub_title, item.optString("NewsTitle"));
                    }
                    //订阅描述
                    if (helper.getView(R.id.sub_content) != null) {
                        helper.setText(R.id.sub_content, item.optString("Subdoctitle"));
                    }
                    //添加订阅筛选
                    final CheckBox add_subscreening = helper.getView(R.id.add_subscreening);
                    // Rows are recycled, so each bind resets the box from subscribedColumnIds
                    // instead of keeping a previous row's state.
                    add_subscreening.setChecked(subscribedColumnIds.contains(item.optString("ColumnId")));
                    add_subscreening.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //传给登录页的值
                            Bundle bundle = new Bundle();
                            bundle.putString("subscriptionFragmen", "subscriptionFragmen");
                            if (userInfo != null) {
                                // A CheckBox toggles before its click listener runs, so
                                // isChecked() here is the state the user just asked for.
                                if (add_subscreening.isChecked()) {
                                    //添加订阅
                                    laodSubAddorDel(userInfo.getUserid(), item.optString("ColumnId"), item.optString("WeiHuID"), item.optString("WeiHuName"), "1", helper);
                                } else {
                                    //取消订阅
                                    laodSubAddorDel(userInfo.getUserid(), item.optString("ColumnId"), "", "", "0", helper);
                                }
                            } else {
                                // Undoes the tick the user just made, because nothing is
                                // subscribed without a login.
                                add_subscreening.setChecked(false);
                                ((BaseActivity) getActivity()).openActivity(PersonalLoginActivity.class, bundle, 0);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 公用的添加与取消订阅
     */
    private void laodSubAddorDel(String UserId, final String LmId, String WeiHuID, String WeiHuName, final String IsAddorDel, final ViewHolder helper) {
        // "1" adds and "0" removes; a removal sends empty WeiHuID and WeiHuName.
        SubscriptionAddRequest.send(UserId, LmId, WeiHuID, WeiHuName, IsAddorDel, new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                // The counter changes only when IsSuccess is "1"; otherwise the box is returned
                // to its state before the user's tap.
                if (IsAddorDel.equals("1")) {
                    if (data.optString("IsSuccess").equals("1")) {
                        helper.setCheck(R.id.add_subscreening, true);
                        subscribedColumnIds.add(LmId);
                        isChecked++;
                    } else {
                        helper.setCheck(R.id.add_subscreening, false);
                    }
                } else if (data.optString("IsSuccess").equals("1")) {
                    helper.setCheck(R.id.add_subscreening, false);
                    subscribedColumnIds.remove(LmId);
                    isChecked--;
                } else {
                    helper.setCheck(R.id.add_subscreening, true);
                }
                //判断是否让订阅数显示。 大于0则显示。 否则隐藏。
                if (isChecked > 0) {
                    ll_subscription.setVisibility(View.VISIBLE);
                } else {
                    ll_subscription.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 解析在订阅内容中是否显示Ui
     *
     * @param UserId
     */
    private void loadIsShow(String UserId) {
        SubscriptionContentIsShowRequest.send(UserId, new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                // The response can arrive after the fragment has left its activity, and then there
                // is nothing to update.
                if (getActivity() == null) {
                    return;
                }
                // NewsList首项带有IsShow时切换到订阅内容页，否则加载推荐列表
                JsonData jsonDatas = data.optJson("NewsList").optJson(0);
                flag = false;
                if (jsonDatas.has("IsShow")) {
                    flag = true;
                }
                if (flag) {
                    FragmentTransaction ft = fm.beginTransaction();
                    SubscriptionContentFragment subscriptionContentFragment = new SubscriptionContentFragment();
                    ft.replace(R.id.subscription_fragment, subscriptionContentFragment);
                    // Allows state loss because this callback can land after the activity has
                    // saved its state.
                    ft.commitAllowingStateLoss();
                } else {
                    initData();
                }
            }
        });
    }


    /**
     * 用户登录事件
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        // A LoginEvent replaces the user even when it carries null; only a non-null user triggers
        // loadIsShow.
        userInfo = loginEvent.getMsg();
        if (userInfo != null) {
            loadIsShow(userInfo.getUserid());
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the list, not the content argument, so pulling down is allowed only when the list
        // is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, subscription_list, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Closes the header on the next message-loop pass without requesting data, so a pull does
        // not reload the list.
        subscription_ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscription_ptr.refreshComplete();
            }
        }, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions with an empty item do nothing.
        if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
            JsonData jsonData = (JsonData) parent.getAdapter().getItem(position);
            Bundle bundle = new Bundle();
            // These three keys carry the row's column and its WeiHu fields to the details screen.
            bundle.putString("ColumnId", jsonData.optString("ColumnId"));
            bundle.putString("WeiHuID", jsonData.optString("WeiHuID"));
            bundle.putString("WeiHuName", jsonData.optString("WeiHuName"));
            ((BaseActivity) getActivity()).openActivity(SubscriptionDetailsActivity.class, bundle, 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscription_screening:
                ((BaseActivity) getActivity()).openActivity(SubscriptionEditActivity.class);
                break;
            case R.id.select_subscription://添加一个点击事件
                // This local variable hides the field of the same name; both come from
                // getFragmentManager().
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                SubscriptionContentFragment subscriptionContentFragment = new SubscriptionContentFragment();
                ft.replace(R.id.subscription_fragment, subscriptionContentFragment);
                // Replaces this fragment's container content with the subscribed-content page.
                ft.commit();

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user first asks the server which page to show; otherwise the recommendation
        // list loads directly.
        if (userInfo != null) {
            loadIsShow(userInfo.getUserid());
        } else {
            initData();
        }
        // Paired with onPageEnd in onPause under the same page name, so analytics can time the
        // visit.
        MobclickAgent.onPageStart("订阅推荐页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订阅推荐页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }
}
