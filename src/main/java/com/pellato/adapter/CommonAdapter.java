/*
 * Gives list adapters one shape: getView asks ViewHolder.get for a row holder whose layout comes
 * from getLayoutId, then passes that holder and the item to the subclass's convert. It also keeps
 * an optional list of read news ids, which setIsReader replaces before asking for a redraw.
 */
package com.pellato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：一种item布局，子类在convert里填充每一行。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	/** 已读新闻的id */
	protected List<String> isReader;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	public CommonAdapter(Context context, List<T> datas, List<String> isReader, int itemLayoutId) {
		this(context, datas, itemLayoutId);
		this.isReader = isReader;
	}

	/** 这条新闻是否读过 */
	public boolean getNewsContentExists(String newsId) {
		// With no read list, no news counts as read.
		return isReader != null && isReader.contains(newsId);
	}

	public void setIsReader(List<String> isReader) {
		this.isReader = isReader;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null data list counts as empty, so no row and no getItem call happen for it.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId(position), position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Subclasses can return a layout per position, and ViewHolder.get inflates a new row whenever
	 * a recycled one was built for another layout.
	 */
	protected int getLayoutId(int position) {
		return mItemLayoutId;
	}

	public abstract void convert(ViewHolder holder, T item);
}
