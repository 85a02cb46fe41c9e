package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK (a service that is not rebuilt): the picture of a share, an
 * image URL or a drawable of the app.
 */
public class UMImage {
	private String url;
	private int resId;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
