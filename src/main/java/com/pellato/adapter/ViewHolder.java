/*
 * Wraps one inflated row view and caches its child views by id, so repeated binds skip
 * findViewById. A holder is made only through get. If a recycled row's tagged holder has the same
 * layout id, get reuses it; otherwise it inflates a new row and tags it with a new holder. Each
 * setter finds its view through getView and returns the holder, so calls can be chained.
 */
package com.pellato.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 列表项的视图缓存：按id缓存子View，并提供设置内容的方法。
 */
public class ViewHolder {
	/**
	 * Filled lazily by getView, and kept as long as this row view lives.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final int mLayoutId;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mLayoutId = layoutId;
		mPosition = position;
		// Inflated with the parent for its layout params but not attached, because the list view
		// attaches the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row is recycled.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled row must carry a ViewHolder tag. For example, a row built for layout A and
		// offered for layout B gets a fresh inflate rather than being reused.
		if (convertView == null || ((ViewHolder) convertView.getTag()).mLayoutId != layoutId) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Only the position changes on reuse; the cached child views still match because the
		// layout is the same.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	// 设置两端对齐的文字（JustifyTextView）
	public ViewHolder setJfText(int viewId, String text) {
		// Delegates to setText, so the view gets the text as any TextView would.
		return setText(viewId, text);
	}

	public ViewHolder append(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.append(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ViewHolder setTextColorRes(int viewId, int colorRes) {
		// Resolves the color resource through the row's own resources before setting it.
		return setTextColor(viewId, mConvertView.getResources().getColor(colorRes));
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		// Hidden views use GONE, so they take no space in the row.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
		getView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	public ViewHolder setBackgroundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageByUrl(int viewId, Uri uri) {
		SimpleDraweeView view = getView(viewId);
		view.setImageURI(uri);
		return this;
	}

	public ViewHolder setSimpleDraweeView(int viewId, Uri uri) {
		return setImageByUrl(viewId, uri);
	}

	public ViewHolder setHierarchy(int viewId, GenericDraweeHierarchy hierarchy) {
		SimpleDraweeView view = getView(viewId);
		view.setHierarchy(hierarchy);
		return this;
	}

	public ViewHolder setController(int viewId, DraweeController controller) {
		SimpleDraweeView view = getView(viewId);
		view.setController(controller);
		return this;
	}

	public ViewHolder setCheck(int viewId, boolean checked) {
		CompoundButton view = getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	// 在WebView里显示一段html
	public ViewHolder setWebView(int viewId, String html) {
		WebView view = getView(viewId);
		// The html is loaded as UTF-8 text/html, with no base URL and no history URL.
		view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		return this;
	}
}
