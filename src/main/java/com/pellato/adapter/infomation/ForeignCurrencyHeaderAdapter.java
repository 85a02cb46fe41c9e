/*
 * Supplies list rows that pair a name from the countries_name string array with an image from the
 * countries_dollar array at the same index. The constructor loads both arrays once. getView
 * inflates foreign_list_head_item only when no recycled row is passed in, and keeps its two views
 * in an ImgTextWraspper tag so later rebinds skip the view lookups.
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

public class ForeignCurrencyHeaderAdapter extends BaseAdapter {

    private Context context;
    /**
     * The row count comes from this array, and the image array is read at the same position, so
     * the two pair up by order.
     */
    private String[] texts;
    private TypedArray imgs;
    private LayoutInflater inflater;

    public ForeignCurrencyHeaderAdapter(Context context) {
        this.context = context;
        texts = context.getResources().getStringArray(R.array.countries_name);
        imgs = context.getResources().obtainTypedArray(R.array.countries_dollar);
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
        ImgTextWraspper wraspper = null;
        if (convertView == null) {
            wraspper = new ImgTextWraspper();
            convertView = inflater.inflate(R.layout.foreign_list_head_item,
                    null);
            wraspper.imageView = (ImageView) convertView
                    .findViewById(R.id.countries_dollar);
            wraspper.textView = (TextView) convertView
                    .findViewById(R.id.countries_name);
            convertView.setTag(wraspper);
        } else {
            wraspper = (ImgTextWraspper) convertView.getTag();
        }

        // The image is set as the view's background; -1 is returned when the entry holds no
        // resource reference.
        wraspper.imageView.setBackgroundResource(imgs
                .getResourceId(position, -1));
        wraspper.textView.setText(getItem(position));

        return convertView;
    }

}
