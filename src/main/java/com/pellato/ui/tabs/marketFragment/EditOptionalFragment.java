/*
 * Shows one category of market items as a checklist for the current user and category id, loaded
 * through MarketEditOptionalRequest, and adds or removes an item from the user's selection when
 * its row is tapped. The category id travels in the fragment arguments so it survives re-creation;
 * onCreate reads it and the user, then onActivityCreated starts the load and attaches the adapter
 * over the shared market_editOptional list. Each row's "selected" field drives its checkbox; a tap
 * sends an add or delete request, and only a reply whose Message is "1" updates both the checkbox
 * and that field, while "0" puts the checkbox back.
 */
package com.pellato.ui.tabs.marketFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.MarketAddOptionalRequest;
import com.pellato.request.MarketDelOptionalRequest;
import com.pellato.request.MarketEditOptionalRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EditOptionalFragment extends BaseFragment implements OnItemClickListener{

	private String tag;
	private int ForexID ;
	private String id;

	
	private ListView market_editoptional_list;
	protected CommonAdapter<JsonData> mAdapter;
	//用户数据
	protected List<JsonData> market_editOptional;
	// 全局application
	private FX168Application mFX168Application;
	private UserInfo userInfo;
	
	/**
	 * Used when the system re-creates the fragment; id then comes back from the arguments.
	 */
	public EditOptionalFragment(){
		
	}
	public EditOptionalFragment(String tag,int position, String id) {
		this.tag = tag;
		this.ForexID = position;
		this.id = id;
		// Storing the id in the arguments lets the no-argument constructor path recover it in
		// onCreate.
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Overrides the field from the arguments, so both constructors end with the same id.
			id = getArguments().getString("id");
		}
		
		mFX168Application = (FX168Application) getActivity().getApplication();
		// Every request below takes its user id from this object.
		userInfo = mFX168Application.getUserInfo(getActivity());
		
		// Created once here; the adapter and the loader share this instance, so it must be
		// refilled in place rather than replaced.
		market_editOptional = new ArrayList<JsonData>();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the list view already exists when initData sets its adapter.
		initData(userInfo.getUserid(),id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_editoptional_layout, null);
		market_editoptional_list = (ListView) view.findViewById(R.id.market_editoptional_list);
		// 列表项的点击事件
		market_editoptional_list.setOnItemClickListener(this);
		return view;
	}
	
	/**   
	 * 初始化用户数据 
	 * @param userID
	 * @param lmname
	 */
	
	private void initData(String userID, String lmname) {
		laodEditOptional(userID,lmname);
		// mAdapter is assigned right after the request is sent, and the finish handler calls
		// notifyDataSetChanged on it, so it must be set before the reply is handled.
		market_editoptional_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(),market_editOptional,R.layout.market_editoptioal_item_layout){
			
			@Override
			public void convert(ViewHolder holder, JsonData t) {
				if(holder.getView(R.id.market_editoptional_name) != null){
					holder.setText(R.id.market_editoptional_name, t.optString("name"));
				} 
				// "1" means checked and any other value unchecked; both branches set the box, so
				// it always follows the current item.
				if(t.optString("selected").equals("1")){
					if(holder.getView(R.id.market_editoptional_select) != null){
						holder.setCheck(R.id.market_editoptional_select, true);
					}
				} else {
					if(holder.getView(R.id.market_editoptional_select) != null){
						holder.setCheck(R.id.market_editoptional_select, false);
					}
				}
			}
		});
	}
	
	private void addOptional(String userid , String Code , String IsSelect , final CheckBox checkBox, final JsonData t) {
		MarketAddOptionalRequest.send(userid,Code,IsSelect, new RequestFinishHandler<JsonData>(){

			@Override
			public void onRequestFinish(JsonData data) {
				System.out.println("添加data.toString()："+data.toString());
				// The fragment may be detached by the time the reply arrives, so the toast and
				// view updates are skipped.
				if (getActivity() == null) {
					return;
				}
				// "0" means the add was refused and the box returns to unchecked; "1" checks it
				// and sets the model field so later binding shows it checked; any other Message
				// changes nothing.
				if(data.optString("Message").equals("0")){
					Toast.makeText(getActivity(), data.optString("result"), Toast.LENGTH_LONG).show();
					checkBox.setChecked(false);
				}else if(data.optString("Message").equals("1")){
					Toast.makeText(getActivity(), data.optString("result"), Toast.LENGTH_LONG).show();
					checkBox.setChecked(true);
					t.put("selected", "1");
				}
			}
			
		});
	}
	
	private void delOptional(String userid ,String Code, final CheckBox checkBox, final JsonData t) {
		MarketDelOptionalRequest.send(userid,Code, new RequestFinishHandler<JsonData>(){

			@Override
			public void onRequestFinish(JsonData data) {
				if (getActivity() == null) {
					return;
				}
				// Mirror of the add reply: "0" keeps the box checked, "1" unchecks it and sets
				// "selected" to "0".
				if(data.optString("Message").equals("0")){
					Toast.makeText(getActivity(), data.optString("result"), Toast.LENGTH_LONG).show();
					checkBox.setChecked(true);
				}else if(data.optString("Message").equals("1")){
					Toast.makeText(getActivity(), data.optString("result"), Toast.LENGTH_LONG).show();
					checkBox.setChecked(false);
					t.put("selected", "0");
				}
			}
			
		});
	}
	
	private void laodEditOptional(String userid , String LmName) {
		MarketEditOptionalRequest.send(userid , LmName, new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// Replaces the contents in place so the adapter, which holds this same list, shows
				// only the latest response.
				market_editOptional.clear();
				market_editOptional.addAll(data.optJson("list").toArrayList());
				mAdapter.notifyDataSetChanged();
			}
			
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name is the fragment's toString plus a suffix, and onPause ends the same name.
		MobclickAgent.onPageStart(this+"栏目");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this+"栏目"); 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rapid repeated taps are ignored so one tap sends one request.
		if(!isFastDoubleClick()){
			ViewHolder viewholder = (ViewHolder) view.getTag();
			JsonData t =  (JsonData) parent.getAdapter().getItem(position);
			final CheckBox checkBox = (CheckBox) viewholder.getView(R.id.market_editoptional_select);
			// The box's current state picks the call: checked sends a delete, otherwise an add
			// with IsSelect "1"; the box is not toggled here but only when the reply arrives.
			if(checkBox.isChecked()){
				delOptional(userInfo.getUserid() , t.optString("code") ,checkBox, t);
			}else {
				addOptional(userInfo.getUserid(), t.optString("code"), "1",checkBox, t);
			}
		}
	}
	
}
