/*
 * Shows the data tab as a list whose labels and icons come from two resource arrays, data_name and
 * data_image, read by the inner DataAdapter. Tapping a row opens one of seven activities, chosen
 * by the row's position. The order of entries in those arrays must therefore match the position
 * chain in onItemClick, which opens CalendarActivity at position 0, PositionActivity at position
 * 1, and so on. The adapter's TypedArray is obtained each time a view is created and is recycled
 * in onDestroyView.
 */
package com.pellato.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.dataFragment.CalendarActivity;
import com.pellato.ui.tabs.dataFragment.CentralBankActivity;
import com.pellato.ui.tabs.dataFragment.CurrencyExchangeActivity;
import com.pellato.ui.tabs.dataFragment.CurrencyFxchangeActivity;
import com.pellato.ui.tabs.dataFragment.ExchangeQuotationActivity;
import com.pellato.ui.tabs.dataFragment.LendingActivity;
import com.pellato.ui.tabs.dataFragment.PositionActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 数据
 */
public class DateFragment extends TabFragmentBase implements OnItemClickListener{
	private ListView data_list;
	private DataAdapter dataAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.datafragment_layout,null);
		data_list=(ListView)view.findViewById(R.id.data_list);
		data_list.setHeaderDividersEnabled(false);
		data_list.setFooterDividersEnabled(false);
		// A new adapter, and with it a new TypedArray, is built on every onCreateView. This
		// matches the single recycle in onDestroyView.
		dataAdapter=new DataAdapter(getActivity());
		data_list.setAdapter(dataAdapter);
		data_list.setOnItemClickListener(this);
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("数据");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("数据");
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Returns the TypedArray to the system. After this call imgs must not be read, so this
		// adapter must not render rows again.
		dataAdapter.imgs.recycle();
	}
	
    /* Data Adapter*/
	public class DataAdapter extends BaseAdapter {
		private String[] texts;
		private TypedArray imgs;
		private LayoutInflater inflater;
		private Context context;

		/**
		 * texts and imgs are read at the same position. getCount follows texts alone, so each text
		 * entry needs an image entry at the same index.
		 */
		public DataAdapter(Context context) {
			this.context=context;
			texts=context.getResources().getStringArray(R.array.data_name);
			imgs = context.getResources().obtainTypedArray(R.array.data_image);
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public String getItem(int position) {
			return texts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * View-holder pattern: a recycled row already carries its ImgTextWrapper in its tag, so
		 * findViewById runs only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			ImgTextWrapper wrapper = null;
			if (view == null) {
				wrapper = new ImgTextWrapper();
				view = inflater.inflate(R.layout.datafragment_item_layout, null);
				wrapper.data_image = (ImageView) view.findViewById(R.id.data_image);
				wrapper.data_name = (TextView) view.findViewById(R.id.data_name);
				view.setTag(wrapper);
			} else {
				wrapper = (ImgTextWrapper) view.getTag();
			}
			// -1 is the value returned when the entry at position is not a resource reference.
			wrapper.data_image.setBackgroundResource(imgs.getResourceId(position, -1));
			wrapper.data_name.setText(getItem(position));
			return view;
		}
	}
	/**
	 * Holds one row's two child views so they are looked up once per inflated row.
	 */
	class ImgTextWrapper {
		ImageView data_image;
		TextView data_name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions above 6 do nothing. Position 0 uses a plain Intent, while the others go
		// through openActivity, which needs the host activity to be a BaseActivity for the cast to
		// succeed.
		if(position==0){
			Intent intent = new Intent(getActivity(), CalendarActivity.class);
			startActivity(intent);
		}else if(position==1){
			((BaseActivity)getActivity()).openActivity(PositionActivity.class);
		}else if(position==2){
			((BaseActivity)getActivity()).openActivity(CentralBankActivity.class);
		}else if(position==3){
			((BaseActivity)getActivity()).openActivity(LendingActivity.class);
		}else if(position==4){
			((BaseActivity)getActivity()).openActivity(ExchangeQuotationActivity.class);
		}else if(position==5){
			((BaseActivity)getActivity()).openActivity(CurrencyFxchangeActivity.class);
		}else if(position==6){
			((BaseActivity)getActivity()).openActivity(CurrencyExchangeActivity.class);
		}
	}
}
