/*
 * A TextView that turns on inter-word justification in its constructor, so wrapped lines stretch
 * to both edges.
 */
package com.pellato.view;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView。
 */
public class JustifyTextView extends TextView {
	public JustifyTextView(Context context) {
		this(context, null);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
	}
}
