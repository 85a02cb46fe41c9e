/*
 * Serializable holder of one picture-wall image: its URL, caption, the id of its news item and a
 * content text. All four are Strings with plain getters and setters.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 高清图片墙的一张图片
 */
public class NewsPhotoListContent implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String ImageUrl;
	private String ImageText;
	/**
	 * NewsId is a String, matching NewsListContent rather than the int id used in RelatedNew.
	 */
	private String NewsId;
	private String Content;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}

	public String getImageText() {
		return ImageText;
	}

	public void setImageText(String imageText) {
		this.ImageText = imageText;
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		this.NewsId = newsId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}
}
