package com.blueware.agent.android.util;

import android.webkit.WebViewClient;

/**
 * Stand-in for the BlueWare agent's WebViewClient: a plain WebViewClient that records nothing.
 */
public class OneapmWebViewClient extends WebViewClient {
}
