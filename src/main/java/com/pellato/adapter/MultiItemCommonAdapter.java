/*
 * Lets one list show several row layouts by asking a MultiItemTypeSupport for the number of view
 * types, each row's type and each row's layout.
 */
package com.pellato.adapter;

import android.content.Context;

import java.util.List;

/**
 * 多种item布局的通用适配器，布局由MultiItemTypeSupport决定。
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
	protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

	public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
		// The -1 layout id is never read, because getLayoutId is overridden to ask the support
		// object.
		super(context, datas, -1);
		mMultiItemTypeSupport = multiItemTypeSupport;
	}

	@Override
	public int getViewTypeCount() {
		return mMultiItemTypeSupport.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
	}

	@Override
	protected int getLayoutId(int position) {
		return mMultiItemTypeSupport.getLayoutId(position, getItem(position));
	}
}
