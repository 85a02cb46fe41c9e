/*
 * A TextView that shows one of two background resources depending on a checked flag. Its text,
 * size, colour, both backgrounds and starting state are read from the custom_attr attributes. A
 * click does not change the flag: it tells the listener the view id and the opposite state. The
 * flag changes only when setChecked is called.
 */
package com.pellato.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pellato.R;

/**
 * 分段按钮：选中和未选中各有一个背景，点击时把新的选中状态告诉监听者。
 */
public class RadioButton extends TextView implements View.OnClickListener {
	public interface OnCheckedChangedListener {
		void onCheckedChaged(int id, boolean checked);
	}

	private boolean checked;
	private int checkedBg;
	private int unCheckedBg;
	private OnCheckedChangedListener listener;

	public RadioButton(Context context) {
		this(context, null);
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_attr);
		setText(a.getString(R.styleable.custom_attr_text));
		if (a.hasValue(R.styleable.custom_attr_textSize)) {
			// Read as a dimension and applied in pixels, so the unit given in the attribute is
			// kept.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.custom_attr_textSize, 0));
		}
		if (a.hasValue(R.styleable.custom_attr_textColor)) {
			setTextColor(a.getColor(R.styleable.custom_attr_textColor, 0));
		}
		checkedBg = a.getResourceId(R.styleable.custom_attr_checkedBg, 0);
		unCheckedBg = a.getResourceId(R.styleable.custom_attr_unCheckedBg, 0);
		checked = a.getBoolean(R.styleable.custom_attr_checked, false);
		// All needed values have been copied out before the TypedArray is recycled.
		a.recycle();
		setChecked(checked);
		setOnClickListener(this);
	}

	public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		int bg = checked ? checkedBg : unCheckedBg;
		// A 0 id means no background was given, so the current background is kept.
		if (bg != 0) {
			setBackgroundResource(bg);
		}
	}

	public void setCheckedBg(int checkedBg) {
		this.checkedBg = checkedBg;
		// Re-applies the current state so the new background shows at once if it is the active
		// one.
		setChecked(checked);
	}

	public void setUnCheckedBg(int unCheckedBg) {
		this.unCheckedBg = unCheckedBg;
		setChecked(checked);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Reports the flipped state without applying it, so nothing changes on screen until
			// setChecked is called. With no listener set, a click does nothing.
			listener.onCheckedChaged(getId(), !checked);
		}
	}
}
