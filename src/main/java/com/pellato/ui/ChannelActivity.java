/*
 * Lets the user move channels between two GridViews and writes the result back when leaving.
 * initData copies the user and other channel lists from ChannelManage into two local lists, each
 * shown through its own ChannelAdapter. onItemClick moves the tapped item to the other list and
 * sets isMove. saveChannel, called from the title back button and from onBackPressed, rewrites
 * storage and posts an event only when isMove is set.
 */
package com.pellato.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.bean.ChannelItem;
import com.pellato.bean.ChannelManage;
import com.pellato.push.InfomationChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 频道管理：点我的频道移到其他频道，点其他频道加入我的频道；返回时保存，栏目有变化时通知资讯页重建。
 */
public class ChannelActivity extends BaseMainActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView userGridView;
	private GridView otherGridView;
	private ArrayList<ChannelItem> userChannelList;
	private ArrayList<ChannelItem> otherChannelList;
	private CommonAdapter<ChannelItem> userAdapter;
	private CommonAdapter<ChannelItem> otherAdapter;
	/** 是否移动过频道 */
	private boolean isMove = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		setTitle("频道管理");
		hidetitle_leftright_btn();
		hidetitle_right_btn();
		gettitle_left_btn().setOnClickListener(this);
		setContentLayout(R.layout.channel);
		userGridView = (GridView) findViewById(R.id.userGridView);
		otherGridView = (GridView) findViewById(R.id.otherGridView);
		initData();
	}

	private void initData() {
		ChannelManage manage = ChannelManage.getManage(FX168Application.getApp().getSQLHelper());
		// The lists are copied into new ArrayLists, so moving items changes only these copies
		// until saveChannel writes them back.
		userChannelList = new ArrayList<ChannelItem>(manage.getUserChannel());
		otherChannelList = new ArrayList<ChannelItem>(manage.getOtherChannel());
		// The adapter is assigned inside the call so that onItemClick can later notify the same
		// instance the grid uses.
		userGridView.setAdapter(userAdapter = new ChannelAdapter(userChannelList));
		otherGridView.setAdapter(otherAdapter = new ChannelAdapter(otherChannelList));
		userGridView.setOnItemClickListener(this);
		otherGridView.setOnItemClickListener(this);
	}

	private class ChannelAdapter extends CommonAdapter<ChannelItem> {
		ChannelAdapter(ArrayList<ChannelItem> list) {
			super(ChannelActivity.this, list, R.layout.channel_item);
		}

		@Override
		public void convert(ViewHolder holder, ChannelItem item) {
			// Each cell shows only the channel name.
			holder.setText(R.id.text_item, item.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid that was tapped decides the direction of the move, and position indexes that
		// grid's own list.
		switch (parent.getId()) {
		case R.id.userGridView:
			// The item is removed and appended, so it goes to the end of the other list. For
			// example, tapping position 2 of [A,B,C,D] leaves [A,B,D] and adds C at the end of the
			// other list.
			otherChannelList.add(userChannelList.remove(position));
			break;
		case R.id.otherGridView:
			userChannelList.add(otherChannelList.remove(position));
			break;
		default:
			// Clicks from any other view return before isMove or the adapters are touched.
			return;
		}
		isMove = true;
		// Both adapters are refreshed because every move changes both lists.
		userAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存频道：清空后按现在的顺序存入
	 */
	private void saveChannel() {
		if (isMove) {
			ChannelManage manage = ChannelManage.getManage(FX168Application.getApp().getSQLHelper());
			// Storage is cleared before both saves, so the user list is written first and the
			// other list second.
			manage.deleteAllChannel();
			manage.saveUserChannel(userChannelList);
			manage.saveOtherChannel(otherChannelList);
			// The event is posted only after the writes, so a subscriber that reads the channels
			// sees the new lists.
			EventBus.getDefault().post(new InfomationChangeEvent(true));
			// Resetting the flag means a second call to saveChannel writes nothing more.
			isMove = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			saveChannel();
			// finish() does not go through onBackPressed, so saveChannel runs once on this path.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Saving comes before super.onBackPressed because the super call finishes the activity.
		saveChannel();
		super.onBackPressed();
	}
}
