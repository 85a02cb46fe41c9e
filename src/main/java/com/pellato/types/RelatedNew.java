/*
 * Serializable holder of one related-news entry. NewsId and the three flags are ints; the title,
 * text, time, click count, thumbnail and link are Strings.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 相关新闻的一条
 */
public class RelatedNew implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	/**
	 * NewsId is an int here, unlike the String NewsId in NewsListContent, so the two cannot be
	 * compared without conversion.
	 */
	private int NewsId;
	private String NewsTitle;
	private String NewsContent;
	private String NewsTime;
	/**
	 * The three flags are stored as ints and have setters only, so they can be written but not
	 * read back from outside.
	 */
	private int IsHeadlines;
	private int IsHot;
	private int IsRecommend;
	private String ClickNum;
	/**
	 * Thumbnails and DOCPUBURL are plain strings, stored exactly as set.
	 */
	private String Thumbnails;
	private String DOCPUBURL;

	public int getNewsId() {
		return NewsId;
	}

	public void setNewsId(int newsId) {
		this.NewsId = newsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.NewsTitle = newsTitle;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		this.NewsContent = newsContent;
	}

	public String getNewsTime() {
		return NewsTime;
	}

	public void setNewsTime(String newsTime) {
		this.NewsTime = newsTime;
	}

	public void setIsHeadlines(int isHeadlines) {
		this.IsHeadlines = isHeadlines;
	}

	public void setIsHot(int isHot) {
		this.IsHot = isHot;
	}

	public void setIsRecommend(int isRecommend) {
		this.IsRecommend = isRecommend;
	}

	public String getClickNum() {
		return ClickNum;
	}

	public void setClickNum(String clickNum) {
		this.ClickNum = clickNum;
	}

	public String getThumbnails() {
		return Thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.Thumbnails = thumbnails;
	}

	public String getDOCPUBURL() {
		return DOCPUBURL;
	}

	public void setDOCPUBURL(String dOCPUBURL) {
		this.DOCPUBURL = dOCPUBURL;
	}
}
