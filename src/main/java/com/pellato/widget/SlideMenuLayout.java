/*
 * Builds a horizontal row of text menu items, one per MarketLineItem, and keeps one item
 * highlighted at a time. The item at index pos starts highlighted. A click highlights the clicked
 * item and resets every tracked item whose text differs from its tag. The instance keeps every
 * item it builds across calls.
 */
package com.pellato.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.bean.MarketLineItem;

import java.util.ArrayList;

public class SlideMenuLayout {
	
	/**
	 * Grows on each call to getSlideMenuLinerLayout and is never cleared, so a click also resets
	 * items built by earlier calls.
	 */
	private ArrayList<TextView> menuList =null;
	private Activity activity;
    private TextView textView = null;

	public SlideMenuLayout(Activity activity) {
		
		this.activity = activity;
		this.menuList = new ArrayList<TextView>();
	
	}
	
	public View getSlideMenuLinerLayout(ArrayList<MarketLineItem> userMarketLinelList,int layoutWidth,int pos){
		
		LinearLayout menuLinerLayout = new LinearLayout(activity);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// One weight-1 params object is shared by every item, and addView with it replaces the
		// fixed width set on each item.
		LinearLayout.LayoutParams  menuLinerLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		
		
		for (int i = 0; i < userMarketLinelList.size(); i++) {
			
		    TextView tvMenu = new TextView(activity);
			tvMenu.setTag(userMarketLinelList.get(i).getName());
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth/5, 40));
			tvMenu.setPadding(20, 20, 60, 20);
			tvMenu.setText(userMarketLinelList.get(i).getName());
			tvMenu.setTextSize(16);
			tvMenu.setTextColor(Color.parseColor("#51505e"));
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			tvMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(view.isClickable()){
						String menuTag = view.getTag().toString();
						textView = (TextView)view;
						Log.i("SlideMenu", "width："+textView.getWidth()+"height："+textView.getHeight());
                     	textView.setTextColor(Color.parseColor("#b5b8cb"));
                     	for (int i = 0; i < menuList.size(); i++) {
							// Tag and text both hold the item name, so this comparison picks out
							// the clicked item; other items with the same name are left as they
							// are.
							if(!menuTag.equals(menuList.get(i).getText())){
								menuList.get(i).setTextColor(Color.parseColor("#51505e"));
							}
						}
					}
				}
			});
			
			if (i == pos) {
				tvMenu.setTextColor(Color.parseColor("#b5b8cb"));
			}
			menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
			menuList.add(tvMenu);
		}
		
		return menuLinerLayout;
	}

}
