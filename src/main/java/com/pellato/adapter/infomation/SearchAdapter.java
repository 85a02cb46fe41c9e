/*
 * Fills search result rows from JsonData items using one layout supplied by the caller. Each field
 * is set only if that layout contains the matching view, so layouts without a thumbnail or click
 * count still bind.
 */
package com.pellato.adapter.infomation;

import android.content.Context;
import android.net.Uri;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.util.DateUtil;

import in.srain.cube.request.JsonData;

import java.text.ParseException;
import java.util.List;

/**
 * 搜索结果Adapter
 * 
 */
public class SearchAdapter extends CommonAdapter<JsonData> {

	public SearchAdapter(Context context, List<JsonData> data,
			int layoutId) {
		super(context, data, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, JsonData t) {
		if (holder.getView(R.id.news_pir) != null) {
			// Unlike in the news list, the thumbnail is loaded through setImageByUrl and no
			// graph-mode check applies.
			holder.setImageByUrl(R.id.news_pir, Uri.parse(t.optString("Thumbnails")));
		}
		if(holder.getView(R.id.news_title)!=null){
			holder.setJfText(R.id.news_title,t.optString("NewsTitle"));	
		}
		if(holder.getView(R.id.news_read)!=null){
			// ClickNum is read as a number and concatenated with an empty string to form the
			// displayed text.
			holder.setJfText(R.id.news_read, t.optInt("ClickNum")+"");
		}
		if(holder.getView(R.id.news_time)!=null){
			try {
				// The time is always formatted through DateUtil.formatMonthDayTime, whatever the year. A parse
				// failure clears the text.
				holder.setJfText(R.id.news_time, DateUtil.formatMonthDayTime(t.optString("NewsTime")));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.setJfText(R.id.news_time, "");
			}
		}
	}
}
