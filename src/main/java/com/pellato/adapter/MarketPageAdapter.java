/*
 * Drives a ViewPager over a fixed list of page views given to the constructor. Pages 0, 2 and 3
 * each bind a ListView to a new MarketListAdapter, refresh it at once and, when the context is a
 * SlideMenuActivity, hook it to that activity's refresh and market-list update callbacks. Page 1
 * shows a string-array menu that opens MarketOneActivity. Taps on the market lists go through
 * onItemClick, which opens NewMarketInsidePagesActivity with the tapped row's data. Every
 * instantiateItem also replaces the static handler1 that switches the header text between "涨跌" and
 * "涨跌幅".
 */
package com.pellato.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.activity.MarketOneActivity;
import com.pellato.activity.NewMarketInsidePagesActivity;
import com.pellato.activity.SlideMenuActivity;
import com.pellato.types.MarketList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MarketPageAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	private  String TAG="devuser";
	Intent intent;
	private int onClick;
	private  Context context;
	/**
	 * Grows by one entry each time page 0, 2 or 3 is instantiated, including when the same page is
	 * built again.
	 */
	private List<ListView> market_listss;
	/**
	 * Holds the position most recently passed to instantiateItem.
	 */
	private  int pos = 1;
	private int MarketID = 0;
	private int key = 0;
	private boolean onTouchLeft = true;
	/**
	 * One flag per market page, so each page registers its refresh listener with SlideMenuActivity
	 * at most once even when the pager rebuilds it.
	 */
	private boolean refreshListener0Added, refreshListener2Added, refreshListener3Added;
	private List<View> views;
	private LayoutInflater mInflater;
	private ListView market_list0;
	private TextView calendar_tv_Content;

	private ListView market_list1;
	private ListView market_list2;
	MarketList marketList;
	private ListView market_list3;
	private ListView market_lists;
	ArrayAdapter<String> arrayadapter;
	/**
	 * Collects the MarketListAdapter made for each market page, in instantiation order.
	 */
	private List<MarketListAdapter> market_adapter;
	private ListView marketname_lists;
	public MarketListAdapter adapter0,adapter2,adapter3;
	private MarketListAdapter adapter1;
	/**
	 * Static and reassigned on every instantiateItem, so a message sent to handler1 reaches the
	 * handler tied to the most recently instantiated page.
	 */
	public static Handler handler1,handler2,handler3;
	FlingListeber listener;
	private GestureDetector detector;

	public MarketList getMarketList() {
		return marketList;
	}
	/**
	 * Besides storing the list, starts market_adapter over as a new empty list, dropping the
	 * adapters collected so far.
	 */
	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		System.out.println("notifyactivity");
		market_adapter =new ArrayList<MarketListAdapter>();
	}
	//刷新分页适配器里面视图的方法notifyDataSetChanged或重写这个方法
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager treat every page as removed on
		// notifyDataSetChanged, so destroyItem and instantiateItem run again and each page's
		// adapter is rebuilt.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// When there is only one page its view is left attached to the pager.
		if (getCount() > 1) {
			((ViewPager) container).removeView(views.get(position));
		}

	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		pos = position;
		switch (position) {
		case 0:
			// The lookup runs over the whole pager, not just the page view; it relies on the
			// index-0 insertion above to find this page's list.
			market_list0= (ListView)container.findViewById(android.R.id.list);
			adapter0= new MarketListAdapter(context,position,market_list0);
            market_adapter.add(adapter0);
            // The new adapter is refreshed before it is set on the list below.
            adapter0.BrushUpDate();
            market_listss.add(market_list0);
            if( context instanceof SlideMenuActivity){
                SlideMenuActivity slideMenu=(SlideMenuActivity)context;
                // The refresh listener is added only the first time this page is instantiated.
                if (!refreshListener0Added) slideMenu.AddOnRefreshListener(new SlideMenuActivity.OnbaseRefreshListener() {

                    @Override
                    public void OnRefresh() {
                        adapter0.BrushUpDate();
                        Log.e("AddOnRefreshListener", "yun" + ((SlideMenuActivity) context).position);
                    }
                });
                refreshListener0Added = true;
                // Unlike the refresh listener, this update listener is registered with page index
                // 0 on every instantiation; each update hands the new MarketList to adapter0.
                slideMenu.AddOnBroadcastRateListener1(0, new SlideMenuActivity.OnbaseBroadcastRateListener(){
                    @Override
                    public void OnUpdateMarketList(MarketList marketList) {
                        Log.e("update", "yun" + ((SlideMenuActivity) context).position);
                        adapter0.setMarketList(marketList);
                    }

                });
            }
            market_list0.setAdapter(adapter0);
			market_list0.setOnItemClickListener(this);
			break;
		case 1:
			marketname_lists= (ListView)container.findViewById(R.id.information_list);
			// Declared final so the click listener below can read the titles.
			final String[] title = context.getResources().getStringArray(R.array.menu_item_market_child);
			arrayadapter = new ArrayAdapter<String>(context, R.layout.marketname_listitem, title);
			marketname_lists.setAdapter(arrayadapter);
			marketname_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int itemPosition, long id) {

					Intent intents= new Intent(context,MarketOneActivity.class);
					// The market id is the row index plus 4, so row 0 sends 4 and row 2 sends 6.
					intents.putExtra("Marketid",itemPosition+4);
					intents.putExtra("Markettitle", title[itemPosition]);
					context.startActivity(intents);

				}
			});
			break;
		case 2:
			market_list2= (ListView)container.findViewById(android.R.id.list);
			adapter2= new MarketListAdapter(context,position,market_list2);
            market_adapter.add(adapter2);
            adapter2.BrushUpDate();
            market_listss.add(market_list2);
            if( context instanceof SlideMenuActivity){
                SlideMenuActivity slideMenu=(SlideMenuActivity)context;
                if (!refreshListener2Added) slideMenu.AddOnRefreshListener(new SlideMenuActivity.OnbaseRefreshListener() {

                    @Override
                    public void OnRefresh() {
                        adapter2.BrushUpDate();
                        Log.e("AddOnRefreshListener", "yun" + ((SlideMenuActivity) context).position);
                    }
                });
                refreshListener2Added = true;
                slideMenu.AddOnBroadcastRateListener1(2,new SlideMenuActivity.OnbaseBroadcastRateListener(){
                    @Override
                    public void OnUpdateMarketList(MarketList marketList) {
                        Log.e("update2", "yun2" + ((SlideMenuActivity) context).position);
                        adapter2.setMarketList(marketList);
                    }

                } );
            }
            market_list2.setAdapter(adapter2);
			market_list2.setOnItemClickListener(this);
			break;
		case 3:
			market_list3= (ListView)container.findViewById(android.R.id.list);
			adapter3= new MarketListAdapter(context,position,market_list3);
            market_adapter.add(adapter3);
            adapter3.BrushUpDate();
            market_listss.add(market_list3);
            if( context instanceof SlideMenuActivity){
                SlideMenuActivity slideMenu=(SlideMenuActivity)context;
                if (!refreshListener3Added) slideMenu.AddOnRefreshListener(new SlideMenuActivity.OnbaseRefreshListener() {

                    @Override
                    public void OnRefresh() {
                        adapter3.BrushUpDate();
                        Log.e("AddOnRefreshListener", "yun" + ((SlideMenuActivity) context).position);
                    }
                });
                refreshListener3Added = true;
                slideMenu.AddOnBroadcastRateListener1(3,new SlideMenuActivity.OnbaseBroadcastRateListener(){
                    @Override
                    public void OnUpdateMarketList(MarketList marketList) {
                        Log.e("update3", "yun3" + ((SlideMenuActivity) context).position);
                        adapter3.setMarketList(marketList);
                    }

                } );
            }
            market_list3.setAdapter(adapter3);
			market_list3.setOnItemClickListener(this);
			break;
		default:
			break;
		}
		// The header, if this page has one, is reset to "涨跌" each time a page is instantiated.
		calendar_tv_Content = (TextView)container.findViewById(R.id.calendar_tv_Content);
		if (calendar_tv_Content!=null){
			calendar_tv_Content.setText("涨跌");
		}

		// 切换表头显示“涨跌”或“涨跌幅”
		handler1 = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					onClick = msg.getData().getInt("onClick");
					if (onClick==1){
						calendar_tv_Content.setText("涨跌幅");
					}else{
						calendar_tv_Content.setText("涨跌");
					}
					break;
				case 2:
					onClick = msg.getData().getInt("onClick");
					if (onClick==0){
						calendar_tv_Content.setText("涨跌");
					}else{
						calendar_tv_Content.setText("涨跌幅");
					}
					break;

				default:
					break;
				}
			}
		};
		// The page view itself is the key object, which isViewFromObject compares by identity.
		return views.get(position);
	}
	/**
	 * The views list fixes the page count and the order of pages.
	 */
	public MarketPageAdapter(Context context,List<View> views) {
		this.views = views;
		this.context=context;
		market_listss = new ArrayList<ListView>();
		market_adapter=new ArrayList<MarketListAdapter>();
        listener=new FlingListeber();
        detector = new GestureDetector(listener);
	}
	/**
	 * Leaves views, context and both lists unset, so getCount and instantiateItem need the other
	 * constructor.
	 */
	public MarketPageAdapter() {
	}
	/**
	 * Every callback returns false; only onSingleTapUp does anything, logging and showing a toast.
	 */
	class FlingListeber implements GestureDetector.OnGestureListener{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e("devuser---", "onItemClick----");
			Toast.makeText(context, "点击item", 3000).show();
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

	}
	public List<View> getViews() {
		return views;
	}



	/**
	 * Shared by the lists on pages 0, 2 and 3; page 1 has its own listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "onItemClick----" +position);
		// The row object is cast to MarketList, and the same tap position then indexes its
		// getMarketcontents list to pick the entry sent in the extras.
		MarketList marketList = (MarketList) parent.getItemAtPosition(position);
		intent = new Intent(context, NewMarketInsidePagesActivity.class);
        // A row whose contents are null opens nothing.
        if (marketList.getMarketcontents()!=null){
            Log.e("marketone", marketList.getMarketcontents().get(position).getForeignID());

            intent.putExtra("Isvol", marketList.getMarketcontents().get(position).getIsvol());
            intent.putExtra("ForeignID", marketList.getMarketcontents().get(position).getForeignID());
            intent.putExtra("Name", marketList.getMarketcontents().get(position).getName());
            intent.putExtra("position", position);
            // The whole MarketList goes along with the picked entry's fields, so the next screen
            // gets both the selection and its list.
            intent.putExtra("MarketList", marketList);
            // The receiving activity gets the index of the page whose list was tapped.
            intent.putExtra("pos", parent == market_list0 ? 0 : parent == market_list2 ? 2 : 3);
            // Records a "hqny" event with the Umeng MobclickAgent analytics before the activity
            // starts.
            MobclickAgent.onEvent(context, "hqny");//友盟统计
            context.startActivity(intent);
        }

	}

	@Override
	public int getCount() {
		// The page count always equals the number of views given to the constructor.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches when it is the very view that instantiateItem returned.
		return view == object;
	}

	public class ViewHolder
	{
        /** 标题    */
		TextView title;
        /** 时间    */
		TextView time;
        /** listview    */
		ListView listview;
	}
}
