/*
 * Serializable holder of one news article's title, time, body, comment count and two URLs. Only
 * title, time and body can be read back; ADUrl, CommentNum and ShareUrl have setters but no
 * getters.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 新闻内容
 */
public class NewsContent implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String ADUrl;
	private String NewsTitle;
	private String NewsTime;
	/**
	 * The field shares the class name, so inside this class NewsContent as a bare name refers to
	 * this String field.
	 */
	private String NewsContent;
	private String CommentNum;
	private String ShareUrl;

	public void setADUrl(String aDUrl) {
		this.ADUrl = aDUrl;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.NewsTitle = newsTitle;
	}

	public String getNewsTime() {
		return NewsTime;
	}

	public void setNewsTime(String newsTime) {
		this.NewsTime = newsTime;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		this.NewsContent = newsContent;
	}

	public void setCommentNum(String commentNum) {
		this.CommentNum = commentNum;
	}

	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}
}
