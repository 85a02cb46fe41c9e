/*
 * Serializable holder of one entry in a news list: ids, title, summary text, time, flags, click
 * count, links and image data. Most fields have both a getter and a setter, but IsHot, IsRecommend
 * and SiteId can only be set.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 新闻列表的一条新闻
 */
public class NewsListContent implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	/**
	 * NewsId is kept as a String here, so comparing it with the int NewsId of RelatedNew requires
	 * a conversion.
	 */
	private String NewsId;
	private String NewsTitle;
	private String NewsContent;
	private String NewsTime;
	/**
	 * IsHot is an int while IsRecommend is a String, so their setters take different types.
	 */
	private int IsHot;
	private String IsRecommend;
	/**
	 * ClickNum is a String, so sorting or summing click counts requires parsing it first.
	 */
	private String ClickNum;
	private String DOCPUBURL;
	private String Thumbnails;
	private String SiteId;
	private String ColumnId;
	/**
	 * ImageUrl and ImageText are separate fields that are both read and written, with no check
	 * that they are set together.
	 */
	private String ImageUrl;
	private String ImageText;

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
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

	public void setIsHot(int isHot) {
		this.IsHot = isHot;
	}

	public void setIsRecommend(String isRecommend) {
		this.IsRecommend = isRecommend;
	}

	public String getClickNum() {
		return ClickNum;
	}

	public void setClickNum(String clickNum) {
		this.ClickNum = clickNum;
	}

	public String getDOCPUBURL() {
		return DOCPUBURL;
	}

	public void setDOCPUBURL(String dOCPUBURL) {
		this.DOCPUBURL = dOCPUBURL;
	}

	public String getThumbnails() {
		return Thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.Thumbnails = thumbnails;
	}

	public void setSiteId(String siteId) {
		this.SiteId = siteId;
	}

	public String getColumnId() {
		return ColumnId;
	}

	public void setColumnId(String columnId) {
		this.ColumnId = columnId;
	}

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
}
