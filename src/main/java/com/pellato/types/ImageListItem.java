/*
 * Holds one news item, with each public field copied as a string from the JSON key of the same
 * name.
 */
package com.pellato.types;

import in.srain.cube.request.JsonData;

public class ImageListItem {
	public String NewsId;
	public String NewsTitle;
	public String NewsContent;
	public String NewsTime;
	public String ClickNum;
	public String DOCPUBURL;
	public String Thumbnails;
	public String ColumnId;

	/**
	 * Fields are set only here; a key missing from jdata gets whatever default optString supplies.
	 */
	public ImageListItem(JsonData jdata) {
		NewsId = jdata.optString("NewsId");
		NewsTitle = jdata.optString("NewsTitle");
		NewsContent = jdata.optString("NewsContent");
		NewsTime = jdata.optString("NewsTime");
		ClickNum = jdata.optString("ClickNum");
		DOCPUBURL = jdata.optString("DOCPUBURL");
		Thumbnails = jdata.optString("Thumbnails");
		ColumnId = jdata.optString("ColumnId");

	}
}
