/*
 * Shows the detail screen for one subscription column: a header with a round thumbnail, title,
 * subtitle and a subscribe checkbox, a horizontal tab strip kept in step with a ViewPager, and a
 * search bar that moves between two containers as the page scrolls. onCreate reads the column and
 * WeiHu ids from the intent extras, builds the views, posts a SubscriptionDetails event with those
 * ids, and then fills the header through the logged-in or guest request, depending on whether user
 * info exists. A tab click moves the pager, and each page change calls selectTab to recolor and
 * center the strip. A click on the subscribe checkbox sends an add or remove request whose reply
 * sets the checkbox, while guests are sent to the login screen instead.
 */
package com.pellato.ui.tabs.subscriptionFragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.subscription.SubscriptionDetailsPagerAdapter;
import com.pellato.push.SubscriptionDetails;
import com.pellato.request.SubscriptionAddRequest;
import com.pellato.request.SubscriptionContentIsShowRequest;
import com.pellato.request.SubscriptionRequest;
import com.pellato.tool.BaseTools;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.ui.tabs.subscriptionFragment.detailsFragment.AbstractFragment;
import com.pellato.ui.tabs.subscriptionFragment.detailsFragment.DetailsContentFragment;
import com.pellato.view.ColumnHorizontalScrollView;
import com.pellato.view.MyScrollView;
import com.pellato.view.NewsTitleTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

public class SubscriptionDetailsActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MyScrollView.OnScrollListener {


    private FrameLayout details_header;
    private LinearLayout search_edit;
    private LinearLayout search01;
    private LinearLayout search02;

    private Button details_back; // 对应布局返回
    private CheckBox sub_details_subscreening; // 订阅
    private SimpleDraweeView sub_details_image; // 头像
    private TextView sub_details_title; // 标题
    private TextView sub_details_content; // 内容

    // 动态生成的栏目
    public ViewPager mViewPager = null;
    private LinearLayout mRadioGroup_content; //负责tab按钮的横向排布
    public ColumnHorizontalScrollView mColumnHorizontalScrollView; //负责最外层HorizontalScrollView
    private RelativeLayout rl_column; //负责HorizontalScrollView的父类RelativeLayout
    private ViewGroup mViewGroup; //tab按钮的容器
    //当前栏目项的int索引
    private int columnSelectIndex = 0;
    //左阴影部分
    public ImageView shade_left;
    //右阴影部分
    public ImageView shade_right;
    private int mScreenWidth = 0; //屏幕宽度
    /**
     * Set in onCreate to half the screen width, so two tabs exactly fill one screen and more tabs
     * scroll.
     */
    private int mItemWidth = 0; //记录Item栏目项的宽度
    private String[] title_name;
    private SubscriptionDetailsPagerAdapter mAdapetr;
    private AbstractFragment abstractFragment;
    private DetailsContentFragment detailsContentFragment;

    private FX168Application mFX168Application;
    private UserInfo userInfo;
    private Bundle bundle;
    /**
     * Comes from the launching intent; it picks the matching header entry out of the server list
     * and is sent as LmId when subscribing.
     */
    private String ColumnId;//栏目ID
    private String WeiHuID;
    private String WeiHuName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFX168Application = (FX168Application) getApplication();
        userInfo = mFX168Application.getUserInfo(this);
        // The launching intent must carry extras with these keys; the three ids are read once here
        // and reused by the header loaders and the subscribe requests.
        bundle = getIntent().getExtras();
        ColumnId = bundle.getString("ColumnId");
        WeiHuID = bundle.getString("WeiHuID");
        WeiHuName = bundle.getString("WeiHuName");
        mScreenWidth = BaseTools.getWindowsWidth(this);
        // Example: a 1080 px wide screen gives tabs 540 px wide.
        mItemWidth = mScreenWidth / 2;
        title_name = getResources().getStringArray(R.array.details_name);
         // The layout has to be set before intiView, because every findViewById call there
         // resolves against it.
         setContentView(R.layout.subscription_details_layout);
        intiView();
        // Posted before the header request starts, so subscribers get the ids without waiting for
        // the network.
        EventBus.getDefault().post(new SubscriptionDetails(ColumnId, WeiHuID, WeiHuName));
        // A null user means nobody is logged in, so the guest request is used, which sends no user
        // id.
        if (userInfo != null) {
            loadLoginHeader(ColumnId);
        } else {
            loadUnLoginHeader(ColumnId);
        }
    }

    /**
     * 初始化控件
     *
     */
    private void intiView() {
        details_header = (FrameLayout) findViewById(R.id.details_header);
        search_edit = (LinearLayout) findViewById(R.id.search_edit);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);

        details_back = (Button) findViewById(R.id.details_back);
        sub_details_subscreening = (CheckBox) findViewById(R.id.sub_details_subscreening);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        // Looks up the same view id as mRadioGroup_content, so both fields refer to the tab
        // container.
        mViewGroup = (ViewGroup) findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        sub_details_image = (SimpleDraweeView) findViewById(R.id.sub_details_image);
        // Draws the thumbnail as a circle with a 5 px white border and fades it in over 5000 ms
        // once loaded.
        RoundingParams rp = new RoundingParams();
        rp.setRoundAsCircle(true);
        rp.setBorder(Color.WHITE, 5.0f);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                .newInstance(getResources()).setRoundingParams(rp)
                .setFadeDuration(5000).build();
        sub_details_image.setHierarchy(hierarchy);
        sub_details_title = (TextView) findViewById(R.id.sub_details_title);
        sub_details_content = (TextView) findViewById(R.id.sub_details_content);
        details_back.setOnClickListener(SubscriptionDetailsActivity.this);
        sub_details_subscreening.setOnClickListener(SubscriptionDetailsActivity.this);
        // The pager is built before the tab strip; both take their entries from title_name, so tab
        // i and page i always match.
        initViewPager();
        setChangelView();
    }

    /**
     * 初始化Viewpager页面
     */
    private void initViewPager() {
        mAdapetr = new SubscriptionDetailsPagerAdapter(getSupportFragmentManager(), title_name);
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 当栏目项发生变化时候调用
     *
     */
    private void setChangelView() {
        initTabColumn();
    }

    /**
     * 初始化栏目项，与viewpage对应
     */
    private void initTabColumn() {
        // Clearing first means a second call rebuilds the strip instead of adding duplicate tabs.
        mRadioGroup_content.removeAllViews();
        int count = title_name.length;
        mColumnHorizontalScrollView.setParam(SubscriptionDetailsActivity.this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        getLayoutInflater();
        for (int i = 0; i < count; i++) {
            // Each tab gets the fixed width mItemWidth and the full height of the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            String label = title_name[i];
            NewsTitleTextView tv = new NewsTitleTextView(SubscriptionDetailsActivity.this);
            tv.setBackgroundResource(R.drawable.radio_buttong_bg);
            tv.setTextSize(15f);
            tv.setText(label);
            tv.setPadding(0, 15, 0, 15);
            tv.setGravity(Gravity.CENTER);
            //Selected 标志
            if (columnSelectIndex == i) {
                tv.setSelected(true);
            }
            //TextView添加点击事件
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This loop shadows the outer i and walks every tab, clearing all selections
                    // except the clicked one, and moves the pager to that tab's index; when the
                    // page actually changes, pageListener then calls selectTab for colors and
                    // scrolling.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            //Viewpage跳转
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            // The initial highlight color and underline are tied to index 0, not to
            // columnSelectIndex.
            if (i == 0) {
                tv.setTextColor(Color.parseColor("#4880da"));
                tv.setIsHorizontaline(true);
            } else {
                tv.setTextColor(Color.parseColor("#969696"));
                tv.setIsHorizontaline(false);
            }
            mRadioGroup_content.addView(tv, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    public void selectTab(int tab_postion) {

        // Stored so a rebuild of the strip by initTabColumn marks this tab as selected.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            if (checkView != null) {
                int width = checkView.getMeasuredWidth();
                int left = checkView.getLeft();
                // Centers the chosen tab on screen: a tab at left 540 with width 540 on a 1080
                // screen gives 540 + 270 - 540 = 270.
                int scrollX = left + width / 2 - mScreenWidth / 2;
                // item被点击后滚动栏目条
                mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0); //滚动的效果，当前中间选择tab居中
            }

        }
        //判断是否为当前状态
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // The cast holds because initTabColumn adds only NewsTitleTextView children.
            NewsTitleTextView checkView = (NewsTitleTextView) mRadioGroup_content.getChildAt(j);
            if (tab_postion != j) {
                checkView.setTextColor(Color.parseColor("#969696"));
                checkView.setIsHorizontaline(false);
            } else {
                checkView.setTextColor(Color.parseColor("#4880da"));
                checkView.setIsHorizontaline(true);
            }
        }
    }

    /**
     * 滑动切换监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int postion) {
            // Runs when the page is already current, so it does not move the pager; selectTab does
            // the visible work.
            mViewPager.setCurrentItem(postion);
            selectTab(postion);
        }
    };

    /**
     * 请求头网络数据
     *
     */
    private void loadLoginHeader(final String ColumnId) {
        // The reply lists every column; only entries whose ColumnId equals this screen's id fill
        // the header, and if several match, the last one decides.
        SubscriptionContentIsShowRequest.send(userInfo.getUserid(), new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                ArrayList<JsonData> list = jsonData.optJson("NewsList").toArrayList();
                for (int i = 0; i < list.size(); i++) {
          /*这里里面是需要手动判断那个栏目点了进来，然后加载布局*/
                    if (list.get(i).optString("ColumnId").equals(ColumnId)) {
                        sub_details_image.setImageURI(Uri.parse(list.get(i).optString("Thumbnails")));
                        sub_details_title.setText(list.get(i).optString("NewsTitle"));
                        sub_details_content.setText(list.get(i).optString("Subdoctitle"));
                        // If IsShow is missing, the checkbox keeps its current state; any value
                        // other than "1" unchecks it.
                        if(list.get(i).has("IsShow")){
                            if(list.get(i).optString("IsShow").equals("1")){
                                sub_details_subscreening.setChecked(true);
                            }else{
                                sub_details_subscreening.setChecked(false);
                            }
                        }


                    }
                }
            }
        });
    }

    /**
     * 未登录的请求头网络数据
     *
     */
    private void loadUnLoginHeader(final String ColumnId) {
        SubscriptionRequest.send(new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Same matching as the logged-in path, but the image is loaded through a
                // controller that lets the user tap to retry a failed download.
                ArrayList<JsonData> list = jsonData.optJson("NewsList").toArrayList();
                for (int i = 0; i < list.size(); i++) {
          /*这里里面是需要手动判断那个栏目点了进来，然后加载布局*/
                    if (list.get(i).optString("ColumnId").equals(ColumnId)) {
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(list.get(i).optString("Thumbnails")))
                                .setTapToRetryEnabled(true)
                                .build();
                        sub_details_image.setController(controller);
                        sub_details_title.setText(list.get(i).optString("NewsTitle"));
                        sub_details_content.setText(list.get(i).optString("Subdoctitle"));
                        if(list.get(i).has("IsShow")){
                            if(list.get(i).optString("IsShow").equals("1")){
                                sub_details_subscreening.setChecked(true);
                            }else{
                                sub_details_subscreening.setChecked(false);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * 进行订阅或取消订阅操作
     */
    private void laodSubAddorDel(String UserId, String LmId, String WeiHuID, String WeiHuName, final String IsAddorDel) {
        // IsAddorDel is "1" to subscribe and "0" to unsubscribe; on unsubscribe the WeiHu id and
        // name are passed as null.
        SubscriptionAddRequest.send(UserId, LmId, WeiHuID, WeiHuName, IsAddorDel, new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // The checkbox is set to the requested state when IsSuccess is "1", and back to
                // its state before the click otherwise.
                if(IsAddorDel.equals("1")){
                    // Example: a subscribe request answered with IsSuccess "0" leaves the checkbox
                    // unchecked.
                    if(jsonData.optString("IsSuccess").equals("1")){
                        //这是订阅成功
                        sub_details_subscreening.setChecked(true);
                    }else{
                        sub_details_subscreening.setChecked(false);
                    }
                }else{
                    //这是取消订阅成功
                    if(jsonData.optString("IsSuccess").equals("1")){
                        sub_details_subscreening.setChecked(false);
                    }else{
                        sub_details_subscreening.setChecked(true);
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_back: //对应返回按钮
                finish();
                break;
            case R.id.sub_details_subscreening: //对应订阅按钮
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked()
                // gives the state the user wants, not the old one.
                if (userInfo != null) {
                    //进行订阅
                    if (sub_details_subscreening.isChecked()) {
                        laodSubAddorDel(userInfo.getUserid(), ColumnId, WeiHuID, WeiHuName, "1");
                    } else {
                        //取消订阅
                        laodSubAddorDel(userInfo.getUserid(), ColumnId, null, null, "0");
                    }
                } else {
                    //未登陆的状态
                    sub_details_subscreening.setChecked(false); //未选中
                    // A guest's click is undone by unchecking, and the login screen opens with
                    // request code 0 and an extra naming this screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("subscriptionFragmen", "SubscriptionDetailsActivity");
                    openActivity(PersonalLoginActivity.class, bundle, 0);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stays 0 until the window first gains focus, so before that any scroll position counts as
     * past the header.
     */
    private int searchLayoutTop;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
        {
            // Read on focus because the header only has a real position after layout; it is
            // measured again on each regain of focus.
            searchLayoutTop=details_header.getBottom();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Once the scroll reaches the bottom of the header, the search bar moves into search01,
        // and above it back into search02.
        if(scrollY>=searchLayoutTop){
            // The parent check means the view is moved only when the threshold is crossed, not
            // removed and re-added on every scroll event.
            if(search_edit.getParent()!=search01){
                search02.removeView(search_edit);
                search01.addView(search_edit);
            }
        }else{
            if(search_edit.getParent()!=search02){
                search01.removeView(search_edit);
                search02.addView(search_edit);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPause(this);
    }
}
