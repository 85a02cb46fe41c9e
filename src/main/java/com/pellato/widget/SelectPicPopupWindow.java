/*
 * Bottom popup that shows a grid built by GridviewAdapter from a position and path names, with the
 * caller's item listener wired to the grid. It fills the width, wraps its height, takes focus and
 * sits over a translucent background. A touch released above the pop_layout view closes it.
 */
package com.pellato.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pellato.R;
import com.pellato.adapter.GridviewAdapter;

/**
 * <p>Title: SelectPicPopupWindow.java</p>
 * <p>Description: (图片弹出框)</p>
 */
public class SelectPicPopupWindow extends PopupWindow {
	
	private View mMenuView;
	private GridView GridView;
	private GridviewAdapter gridviewAdapter;

	public SelectPicPopupWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick, int position
			,String[] path_name) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so its root layout params are ignored, and
		// the popup's size comes from setWidth and setHeight below.
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		GridView = (GridView) mMenuView.findViewById(R.id.gridView);
		gridviewAdapter = new GridviewAdapter(context,position,path_name);
		GridView.setAdapter(gridviewAdapter);
		GridView.setOnItemClickListener(itemsOnClick);
		
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// The top of pop_layout and event.getY() are both in mMenuView's coordinates; with
				// a top of 400, a release at y 250 closes the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
				if(y<height)
				{
					dismiss();
				}
				}			
				// Returning true consumes every touch that reaches the root view, whether or not
				// it closes the popup.
				return true;
			}
		});

	}

}
