package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK (a service that is not rebuilt): share() hands the content to
 * no platform; it reports the result to the listener on the main thread, a success when a
 * platform and something to share were given, an error otherwise.
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String title;
	private String text;
	private String targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		if (listener == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (platform != null && (title != null || text != null || targetUrl != null || media != null)) {
					listener.onResult(platform);
				} else {
					listener.onError(platform, new IllegalArgumentException("nothing to share"));
				}
			}
		});
	}
}
