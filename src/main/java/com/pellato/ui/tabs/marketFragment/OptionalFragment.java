/*
 * Shows the logged-in user's watch list of instruments, or an add panel when there are none.
 * lazyLoad runs from onResume and on login. It fetches the list through ForeignChooseRequest,
 * parses it into the shared Optional, registers a receiver for "com.pellato.SHOWRATE" and starts
 * MarketServices. Later broadcasts carrying an updated list are handed to the adapter. onPause
 * unregisters the receiver and stops the service, and losing visibility stops the service too.
 */
package com.pellato.ui.tabs.marketFragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.adapter.market.OptionalAdapter;
import com.pellato.push.LoginEvent;
import com.pellato.request.ForeignChooseRequest;
import com.pellato.types.Optional;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.marketFragment.market.Market_Content;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

//行情自选列表
@SuppressLint("ValidFragment")
public class OptionalFragment extends LazyFragment 
implements AdapterView.OnItemClickListener,View.OnClickListener{

	private OptionalAdapter optionalAdapter;
	private Optional optional;
	private UserInfo userInfo;
	private Button market_editoptional;
	private TextView calendar_tv_Content;
	private FX168Application mFX168Application;
	/**
	 * Created in onCreateView, so lazyLoad can register it only once a view exists;
	 * marketReceiverRegistered stops a second registration and makes onPause unregister only what
	 * was registered.
	 */
	private BroadcastReceiver marketReceiver = null;
	private boolean marketReceiverRegistered = false;
	/**
	 * Stays 0 in this class; it is sent to MarketServices as "UserMarketType" in lazyLoad and as
	 * "MarketType" in StartServices.
	 */
	private int MarketID = 0;

	private RelativeLayout optional_content;
	private RelativeLayout optional_add;
	private ImageView edit_optional;
	private ListViewForScrollView optional_list;
	
	/**
	 * Retaining the instance keeps this object and its fields across a configuration change
	 * instead of recreating the fragment.
	 */
	public OptionalFragment(){
		setRetainInstance(true);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		optional = new Optional();
		EventBus.getDefault().register(this);
		mFX168Application = ((FX168Application)getActivity().getApplication());
		userInfo = mFX168Application.getUserInfo(getActivity());
	}

	
	/**
	 * Stops the service whenever the page is hidden, and also when it becomes visible with the
	 * list not shown; the activity check is needed because stopping needs a context.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isVisible()) {
			if(optional_list.getVisibility() != View.VISIBLE){
				if(getActivity()!=null){
					StopServices();
				}
			}

		} else {
			if(getActivity()!=null){
				StopServices();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_optional_layout, null);
		this.initAddView(view);
		this.initOptional(view);
		marketReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only broadcasts whose "UserMarketType" extra equals "UserMarketlist" are used,
				// and their "UserMarketlist" parcelable replaces the adapter's list. Any
				// exception, such as one from an adapter that loadOption has not created yet, is
				// caught and that update is dropped.
				if (intent.hasExtra("UserMarketType") && null !=  intent.getStringExtra("UserMarketType")  && intent.getStringExtra("UserMarketType").equals("UserMarketlist")){
					Bundle extras = intent.getExtras();
					try{
						optionalAdapter.setMarketList((Optional) extras.getParcelable("UserMarketlist")); 
					}catch(Exception e){
					}
				}
			}
		};
		market_editoptional.setOnClickListener(this);
		return view;
	}
	
	private void initAddView(View view){
		optional_add = (RelativeLayout) view.findViewById(R.id.optional_add);
		edit_optional = (ImageView)view.findViewById(R.id.edit_optional);
		edit_optional.setOnClickListener(this);
	}
	
	private void initOptional(View view){
		optional_content = (RelativeLayout) view.findViewById(R.id.optional_content);
		optional_list = (ListViewForScrollView) view.findViewById(R.id.optional_list);
		calendar_tv_Content = (TextView)view.findViewById(R.id.calendar_tv_Content);
		calendar_tv_Content.setText("涨跌");
		market_editoptional = (Button) view.findViewById(R.id.market_editoptional);
		optional_list.setOnItemClickListener(this);
	}
	
	private void loadOption(final String UserId){

		ForeignChooseRequest.send(UserId, new RequestFinishHandler<JsonData>() {
			
			@Override
			public void onRequestFinish(JsonData mJsonData) {
				// A null response leaves both panels as they were.
				if(mJsonData!=null){
					// optInt yields 0 when Count is absent, so a missing Count shows the add
					// panel.
					if(mJsonData.optInt("Count")>0){
						optional_add.setVisibility(View.GONE);
						optional_content.setVisibility(View.VISIBLE);
						if(mJsonData.has("Count")){
							optional.setCount(mJsonData.optInt("Count"));
						}
						if (mJsonData.has("list")) {
							ArrayList<Optional.MarketContent> MarketContents = new ArrayList<Optional.MarketContent>();
							// Entries are separated by "^" and fields by ",". For example
							// "N,1.5,1.4,F1,1.49,1.51,1.6,1.3" gives name N, price 1.5, last price
							// 1.4, id F1, bid 1.49, ask 1.51, high 1.6 and low 1.3. An entry with
							// any other field count still adds an empty MarketContent.
							String[] market = mJsonData.optString("list").split("\\^");
							for (int j = 0; j < market.length; j++) {
								String[] marketEntity = market[j].split(",");
								Optional.MarketContent marketContent = new Optional.MarketContent();
								if (marketEntity.length == 8) {
									marketContent.setName(marketEntity[0]);
									marketContent.setPrices(marketEntity[1]);
									marketContent.setLastPrices(marketEntity[2]);
									marketContent.setForeignID(marketEntity[3]);
									marketContent.setBidPrice1(marketEntity[4]);
									marketContent.setAskPrice1(marketEntity[5]);
									marketContent.setHighPrice(marketEntity[6]);
									marketContent.setLowPrice(marketEntity[7]);
								}
								MarketContents.add(marketContent);
							}
							optional.setList(MarketContents);
						}
						// A new adapter is built on every load, replacing the one the receiver was
						// updating.
						optionalAdapter = new OptionalAdapter(getActivity(), optional, calendar_tv_Content);
						optional_list.setAdapter(optionalAdapter);
					}else{
						optional_add.setVisibility(View.VISIBLE);
						optional_content.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * A null user from the event switches straight to the add panel without a request.
	 */
	public void onEventMainThread(LoginEvent msg) {
		userInfo = msg.getMsg();
		if(userInfo!=null){
			lazyLoad();
		}else{
			optional_add.setVisibility(View.VISIBLE);
			optional_content.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Without a user this button leads to the login screen instead of the editor.
		case R.id.edit_optional:
				if (userInfo!=null) {
					((BaseActivity)getActivity()).openActivity(EditOptionalActivity.class);
				} else {
					((BaseActivity)getActivity()).openActivity(PersonalLoginActivity.class);
				}
		break;
		case R.id.market_editoptional:
			((BaseActivity)getActivity()).openActivity(EditOptionalActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the adapter returning the whole Optional for every row, whose list is then
		// indexed by the clicked position; the full list is passed on as "MarketList".
		Optional marketList = (Optional) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), Market_Content.class);
		Bundle bundle = new Bundle();
		if(marketList.getList() != null){	
			bundle.putInt("Isvol", marketList.getList().get(position).getIsvol());
			bundle.putString("ForeignID", marketList.getList().get(position).getForeignID());
			bundle.putString("Name", marketList.getList().get(position).getName());
			bundle.putParcelable("MarketList", marketList);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("444444444444444444444");
		lazyLoad();
		MobclickAgent.onPageStart( "自选栏目" );
	}
	
	/**
	 * Stops the service only when the application reports it as running.
	 */
	public void StopServices(){
		Intent marketServiceIntent = new Intent(getActivity(), MarketServices.class);
		if(mFX168Application.isServiceRunning(MarketServices.class.getName())){
			getActivity().stopService(marketServiceIntent);
		}
	}
	
	/**
	 * A running service is stopped and started again, so it restarts with this intent's
	 * "MarketType" extra.
	 */
	public void StartServices(){
		Intent marketServiceIntent = new Intent(getActivity(), MarketServices.class);
		marketServiceIntent.putExtra("MarketType", MarketID);
		if(mFX168Application.isServiceRunning(MarketServices.class.getName())){
			getActivity().stopService(marketServiceIntent);
			getActivity().startService(marketServiceIntent);
		}else{
			getActivity().startService(marketServiceIntent);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "自选栏目" );
		// Unregistering a receiver that was never registered throws, hence the flag; stopService
		// on a service that is not running just returns false.
		if (marketReceiverRegistered) {
			getActivity().unregisterReceiver(marketReceiver);
			marketReceiverRegistered = false;
		}
		Intent marketServiceIntent = new Intent(getActivity(), MarketServices.class);
		getActivity().stopService(marketServiceIntent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void lazyLoad() {
		// Runs only while isVisible is set and a user is known. The receiver is registered before
		// the service starts, so broadcasts the service sends after starting are received.
		if (isVisible) {
			if(userInfo!=null){
				loadOption(userInfo.getUserid());
				//获取市场服务
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.pellato.SHOWRATE");
				if (!marketReceiverRegistered && marketReceiver != null) {
					getActivity().registerReceiver(marketReceiver, filter);
					marketReceiverRegistered = true;
				}
				Intent marketServiceIntent = new Intent(getActivity(), MarketServices.class);
				marketServiceIntent.putExtra("UserMarketType", MarketID);
				getActivity().startService(marketServiceIntent);
			}
		}
	}
	
}
