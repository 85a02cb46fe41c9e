package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (a service that is not rebuilt): the share targets the app
 * names.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL
}
