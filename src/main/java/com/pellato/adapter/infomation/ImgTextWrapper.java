/*
 * Caches one row's image and text views so UmengDialogAdapter can reuse rows.
 */
package com.pellato.adapter.infomation;

import android.widget.ImageView;
import android.widget.TextView;

class ImgTextWrapper {
	ImageView imageView;
	TextView textView;
}
