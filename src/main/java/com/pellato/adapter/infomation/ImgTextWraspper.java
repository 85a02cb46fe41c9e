/*
 * Caches one row's image and text views so ForeignCurrencyHeaderAdapter can reuse rows.
 */
package com.pellato.adapter.infomation;

import android.widget.ImageView;
import android.widget.TextView;

class ImgTextWraspper {
	ImageView imageView;
	TextView textView;
}
