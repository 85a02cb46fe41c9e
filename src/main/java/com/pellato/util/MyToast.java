/*
 * Shows a short toast centred on the screen whose view is the toast_layout layout, with the given
 * drawable set on its image_toast image.
 */
package com.pellato.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellato.R;

/**
 * A toast showing one picture (layout toast_layout) in the middle of the screen.
 */
public class MyToast {
	public static void toastShow(Context context, int drawableRes) {
		// Inflated with no parent, because the toast, not a view group, holds the view.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		ImageView image_toast = (ImageView) view.findViewById(R.id.image_toast);
		image_toast.setImageResource(drawableRes);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
