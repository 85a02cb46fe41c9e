/*
 * Supplies dialog list rows that pair each title_umeng string with the image_umeng entry at the
 * same index, reusing the foreign_list_head_item row layout. Both arrays are loaded once in the
 * constructor. getView inflates a row only when none is recycled and keeps its views in an
 * ImgTextWrapper tag for later rebinds.
 */
package com.pellato.adapter.infomation;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.R;

public class UmengDialogAdapter extends BaseAdapter{
	    private Context context;
	    /**
	     * Its length sets the row count, so image_umeng needs at least as many entries, in
	     * matching order.
	     */
	    private String[] texts;
	    private TypedArray imgs;
	    private LayoutInflater inflater;
	   
	    public UmengDialogAdapter(Context context) {
	        this.context = context;
	        texts = context.getResources().getStringArray(R.array.title_umeng);
	        imgs = context.getResources().obtainTypedArray(R.array.image_umeng);
	        inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ImgTextWrapper wraspper=null;
	    	 if(convertView==null){
	    		 wraspper = new ImgTextWrapper();
	    		 convertView = inflater.inflate(R.layout.foreign_list_head_item, null);
	    		 wraspper.imageView = (ImageView) convertView.findViewById(R.id.countries_dollar);
	    		       wraspper.textView = (TextView) convertView.findViewById(R.id.countries_name);
	    		       convertView.setTag(wraspper);
	    	 }else{
	    		 wraspper = (ImgTextWrapper) convertView.getTag();
	    	 }
	    	 // The image is set as the view's background; -1 is returned when the entry holds no
	    	 // resource reference.
	    	 wraspper.imageView.setBackgroundResource(imgs.getResourceId(position, -1));
			 wraspper.textView.setText(getItem(position));
	    	 
		    return convertView;
	    }

}
