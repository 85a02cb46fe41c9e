/*
 * Shows the abstract text of one subscription column. onCreateView shows a progress view and sends
 * a SubscriptionRequest. When a non-null response arrives, it switches to content and shows the
 * NewsContent of the NewsList entry whose ColumnId matches the id from the last
 * SubscriptionDetails EventBus event. The event must be handled before the response for a match to
 * be found. The fragment registers with the default EventBus in its constructor and unregisters in
 * onDestroy.
 */
package com.pellato.ui.tabs.subscriptionFragment.detailsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.push.SubscriptionDetails;
import com.pellato.request.SubscriptionRequest;
import com.pellato.ui.BaseFragment;
import com.github.androidprogresslayout.ProgressLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

public class AbstractFragment extends BaseFragment {

    private Bundle bundle;
    private ArrayList<JsonData> subscription_list;

    private String ColumnId;
    private String WeiHuID;
    private String WeiHuName;

    private ProgressLayout progressLayout;// 应答度窗体
    private TextView abstract_text;

    public AbstractFragment() {
        // A retained instance is not rebuilt on configuration changes, so this constructor and its
        // EventBus registration run once per instance.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
        subscription_list = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subcription_details_abstract_layout, null);
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.progress);
        abstract_text = (TextView) rootView.findViewById(R.id.abstract_text);

        // The progress view stays up until a non-null response arrives, because a null response
        // never calls showContent.
        progressLayout.showProgress();

        laodAbstract();
        return rootView;
    }

    private void laodAbstract() {
        SubscriptionRequest.send(new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (jsonData != null) {
                    progressLayout.showContent();
                    // The field is replaced by a new list on each response rather than filled in
                    // place.
                    subscription_list = jsonData.optJson("NewsList").toArrayList();
                    for (int i = 0; i < subscription_list.size(); i++) {
                        // Each match overwrites the text, so with several matching entries the
                        // last one wins. While ColumnId is still null, equals never matches and
                        // the text stays unset.
                        if(subscription_list.get(i).optString("ColumnId").equals(ColumnId)){
                            abstract_text.setText(subscription_list.get(i).optString("NewsContent"));
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus delivers this event on the main thread; it only stores the ids for the next
     * response and does not start a request.
     */
    public void onEventMainThread(SubscriptionDetails subscriptionDetails) {
        System.out.println("12312312312313：" + subscriptionDetails.getColumnId());
        this.ColumnId = subscriptionDetails.getColumnId();
        this.WeiHuID = subscriptionDetails.getWeiHuID();
        this.WeiHuName = subscriptionDetails.getWeiHuName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
