package com.pellato.adapter;

/**
 * 不同item布局
 *
 */
public interface MultiItemTypeSupport<T> {

    /**
     * item布局类型数量
     */
    int getViewTypeCount();

    /**
     * item布局类型id
     *
     */
    int getItemViewType(int position, T item);

    /**
     * item布局相应id
     *
     */
    int getLayoutId(int position, T item);
}
