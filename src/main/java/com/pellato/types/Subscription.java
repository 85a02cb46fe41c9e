/*
 * Holds one page of news items together with a count, a time string and max and min id strings,
 * and lets the page travel between Android components as a Parcel. Each SubscriptionContent item
 * is built either from a JsonData object, key by key, or from a Parcel through its CREATOR. The
 * outer writeToParcel writes the four scalar values and then the list, and writeList writes each
 * item through that item's own writeToParcel.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class Subscription implements Parcelable {

	/**
	 * The scalar fields start at 0 and empty strings, so a new instance has no null strings;
	 * NewsList, however, stays null until setNewsList is called.
	 */
	private int Count = 0;
	private String GetTime = "";
	private String MaxID = "";
	private String MinID = "";
	private List<SubscriptionContent> NewsList;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getGetTime() {
		return GetTime;
	}

	public void setGetTime(String getTime) {
		GetTime = getTime;
	}

	public String getMaxID() {
		return MaxID;
	}

	public void setMaxID(String maxID) {
		MaxID = maxID;
	}

	public String getMinID() {
		return MinID;
	}

	public void setMinID(String minID) {
		MinID = minID;
	}

	public List<SubscriptionContent> getNewsList() {
		return NewsList;
	}

	public void setNewsList(List<SubscriptionContent> newsList) {
		NewsList = newsList;
	}

	// '============实现Parcelable类========================================================
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is Count, GetTime, MaxID, MinID, then NewsList; createFromParcel reads in
		// exactly this order, so any change here must be mirrored there.
		dest.writeInt(Count);
		dest.writeString(GetTime);
		dest.writeString(MaxID);
		dest.writeString(MinID);

		// Each element is a Parcelable, so writeList records it through
		// SubscriptionContent.writeToParcel.
		dest.writeList(NewsList);
	}

	public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
		@SuppressWarnings("unchecked")
		@Override
		public Subscription createFromParcel(Parcel source) {
			Subscription news = new Subscription();
			news.setCount(source.readInt());
			news.setGetTime(source.readString());
			news.setMaxID(source.readString());
			news.setMinID(source.readString());

			// readList appends into an existing list, so a new ArrayList is put in place first and
			// the list is never null after a round trip; the class loader of the anonymous CREATOR
			// is passed so readList can load the item class named in the parcel.
			news.NewsList = new ArrayList<SubscriptionContent>();
			source.readList(news.getNewsList(), getClass().getClassLoader());
			return news;
		}

		@Override
		public Subscription[] newArray(int size) {
			return new Subscription[size];
		}
	};


	// '============新闻===字段======================================================
	public static class SubscriptionContent implements Parcelable {
		private String NewsId;
		private String NewsTitle;
		private String Subdoctitle;
		private String NewsContent;
		private String NewsTime;
		private String DOCPUBURL;
		private String Thumbnails;
		private String ColumnId;
		private String WeiHuID;
		private String WeiHuName;
		private String Docchannel;

		/**
		 * Leaves every field null; CREATOR uses this constructor and then fills each field through
		 * its setter.
		 */
		public SubscriptionContent() {
		}

		/**
		 * Each value is read by a JSON key spelled exactly like the field, case included (for
		 * example "DOCPUBURL" and "Docchannel"), so a key spelled differently in the input is not
		 * matched and the field gets optString's default.
		 */
		public SubscriptionContent(JsonData jsonData) {
			this.NewsId = jsonData.optString("NewsId");
			this.NewsTitle = jsonData.optString("NewsTitle");
			this.Subdoctitle = jsonData.optString("Subdoctitle");
			this.NewsContent = jsonData.optString("NewsContent");
			this.NewsTime = jsonData.optString("NewsTime");
			this.DOCPUBURL = jsonData.optString("DOCPUBURL");
			this.Thumbnails = jsonData.optString("Thumbnails");
			this.ColumnId = jsonData.optString("ColumnId");
			this.WeiHuID = jsonData.optString("WeiHuID");
			this.WeiHuName = jsonData.optString("WeiHuName");
			this.Docchannel = jsonData.optString("Docchannel");
		}


		public String getNewsId() {
			return NewsId;
		}
		public void setNewsId(String newsId) {
			NewsId = newsId;
		}
		public String getNewsTitle() {
			return NewsTitle;
		}
		public void setNewsTitle(String newsTitle) {
			NewsTitle = newsTitle;
		}
		public String getNewsContent() {
			return NewsContent;
		}
		public void setNewsContent(String newsContent) {
			NewsContent = newsContent;
		}
		public String getNewsTime() {
			return NewsTime;
		}
		public void setNewsTime(String newsTime) {
			NewsTime = newsTime;
		}
		public String getDOCPUBURL() {
			return DOCPUBURL;
		}
		public void setDOCPUBURL(String dOCPUBURL) {
			DOCPUBURL = dOCPUBURL;
		}
		public String getThumbnails() {
			return Thumbnails;
		}
		public void setThumbnails(String thumbnails) {
			Thumbnails = thumbnails;
		}
		public String getColumnId() {
			return ColumnId;
		}
		public void setColumnId(String columnId) {
			ColumnId = columnId;
		}
		public String getSubdoctitle() {
			return Subdoctitle;
		}
		public void setSubdoctitle(String subdoctitle) {
			Subdoctitle = subdoctitle;
		}

		public String getDocchannel() {
			return Docchannel;
		}



		public String getWeiHuID() {
			return WeiHuID;
		}

		public void setWeiHuID(String weiHuID) {
			WeiHuID = weiHuID;
		}

		public String getWeiHuName() {
			return WeiHuName;
		}

		public void setWeiHuName(String weiHuName) {
			WeiHuName = weiHuName;
		}

		public void setDocchannel(String docchannel) {
			Docchannel = docchannel;
		}

		// '============实现Parcelable类========================================================
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Eleven strings in field-declaration order; CREATOR reads them back in that same
			// order, so the two methods must change together.
			dest.writeString(NewsId);
			dest.writeString(NewsTitle);
			dest.writeString(Subdoctitle);
			dest.writeString(NewsContent);
			dest.writeString(NewsTime);
			dest.writeString(DOCPUBURL);
			dest.writeString(Thumbnails);
			dest.writeString(ColumnId);
			dest.writeString(WeiHuID);
			dest.writeString(WeiHuName);
			dest.writeString(Docchannel);
		}

		public static final Parcelable.Creator<SubscriptionContent> CREATOR = new Parcelable.Creator<SubscriptionContent>() {
			@Override
			 public SubscriptionContent createFromParcel(Parcel source) {
				SubscriptionContent newsContent = new SubscriptionContent();

				// Reads mirror writeToParcel one for one; an offset of one position would shift
				// every later value into the wrong field, such as NewsContent's text landing in
				// NewsTime.
				newsContent.setNewsId(source.readString());
				newsContent.setNewsTitle(source.readString());
				newsContent.setSubdoctitle(source.readString());
				newsContent.setNewsContent(source.readString());
				newsContent.setNewsTime(source.readString());
				newsContent.setDOCPUBURL(source.readString());
				newsContent.setThumbnails(source.readString());
				newsContent.setColumnId(source.readString());
				newsContent.setWeiHuID(source.readString());
				newsContent.setWeiHuName(source.readString());
				newsContent.setDocchannel(source.readString());

				return newsContent;
			}

			@Override
			public SubscriptionContent[] newArray(int size) {
				return new SubscriptionContent[size];
			}
		};
	}
}
