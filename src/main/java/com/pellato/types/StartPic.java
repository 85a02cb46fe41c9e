/*
 * Serializable holder of a start-screen picture's image URL, link URL and title. All three fields
 * can only be set, since none has a getter.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 启动页图片
 */
public class StartPic implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String ImgeUrl;
	private String LinkUrl;
	private String Title;

	public void setImgeUrl(String imgeUrl) {
		this.ImgeUrl = imgeUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.LinkUrl = linkUrl;
	}

	public void setTitle(String title) {
		this.Title = title;
	}
}
