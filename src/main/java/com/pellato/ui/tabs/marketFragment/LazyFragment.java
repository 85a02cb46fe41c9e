package com.pellato.ui.tabs.marketFragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads only when it is shown: setUserVisibleHint keeps isVisible and calls
 * lazyLoad when the page becomes visible.
 */
public abstract class LazyFragment extends Fragment {
	/** The quote WebSocket's address (host:port) when set; otherwise each page uses the one it names. */
	public static final String QUOTE_ADDRESS = "quote.address";

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();

	/** The quote WebSocket URL with the address of the setting QUOTE_ADDRESS, if it is set. */
	protected static String quoteUrl(String url) {
		String address = System.getProperty(QUOTE_ADDRESS);
		if (address == null || address.length() == 0) {
			return url;
		}
		return url.replaceFirst("//[^/]+/", "//" + address + "/");
	}
}
