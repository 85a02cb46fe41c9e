/*
 * Holds a count plus a list of QuoteContent rows and lets both travel between Android components
 * as a Parcel. The outer writeToParcel writes the count and then the list, and Parcel.writeList
 * writes each row through that row's own writeToParcel. The CREATOR reads the same values back in
 * the same order and rebuilds each row with QuoteContent.CREATOR.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellato.parser.FX168Type;

import java.util.ArrayList;
import java.util.List;

public class QuotePjList implements Parcelable, FX168Type {

	/**
	 * Stored and parcelled as given; nothing here keeps it equal to the list's size, so a count of
	 * 3 stored beside two rows comes back as 3 and two rows.
	 */
	private int Count;
	private List<QuoteContent> List;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public List<QuoteContent> getList() {
		return List;
	}

	public void setList(List<QuoteContent> list) {
		List = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Count);
		// Must stay after the count, because createFromParcel reads the int first and then the
		// list.
		dest.writeList(List);
	}

	public static final Parcelable.Creator<QuotePjList> CREATOR = new Parcelable.Creator<QuotePjList>() {
		@SuppressWarnings("unchecked")
		@Override
		public QuotePjList createFromParcel(Parcel source) {
			QuotePjList news = new QuotePjList();
			news.setCount(source.readInt());

			// readList fills an existing list rather than creating one, so a fresh ArrayList is
			// set first; after a round trip the list is therefore never null.
			news.List = new ArrayList<QuoteContent>();
			source.readList(news.getList(), getClass().getClassLoader());
			return news;
		}

		@Override
		public QuotePjList[] newArray(int size) {
			return new QuotePjList[size];
		}
	};

	public static class QuoteContent implements Parcelable {
		private String currencyname;
		private String currencycode;
		private String BUY_XH;
		private String SALE_XH;
		private String BUY_XC;
		private String SALE_XC;

		public String getCurrencyname() {
			return currencyname;
		}

		public void setCurrencyname(String currencyname) {
			this.currencyname = currencyname;
		}

		public String getCurrencycode() {
			return currencycode;
		}

		public void setCurrencycode(String currencycode) {
			this.currencycode = currencycode;
		}

		public String getBUY_XH() {
			return BUY_XH;
		}

		public void setBUY_XH(String bUY_XH) {
			BUY_XH = bUY_XH;
		}

		public String getSALE_XH() {
			return SALE_XH;
		}

		public void setSALE_XH(String sALE_XH) {
			SALE_XH = sALE_XH;
		}

		public String getBUY_XC() {
			return BUY_XC;
		}

		public void setBUY_XC(String bUY_XC) {
			BUY_XC = bUY_XC;
		}

		public String getSALE_XC() {
			return SALE_XC;
		}

		public void setSALE_XC(String sALE_XC) {
			SALE_XC = sALE_XC;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Six strings in a fixed order that createFromParcel reads back in the same order, so
			// a new field has to be added at the same position in both methods.
			dest.writeString(currencyname);
			dest.writeString(currencycode);
			dest.writeString(BUY_XH);
			dest.writeString(SALE_XH);
			dest.writeString(BUY_XC);
			dest.writeString(SALE_XC);
		}


		public static final Parcelable.Creator<QuoteContent> CREATOR = new Parcelable.Creator<QuoteContent>() {
			@Override
			 public QuoteContent createFromParcel(Parcel source) {
				QuoteContent newsContent = new QuoteContent();

				// Reads mirror the write order exactly; swapping two reads would silently put
				// BUY_XH's value into SALE_XH, for example.
				newsContent.setCurrencyname(source.readString());
				newsContent.setCurrencycode(source.readString());
				newsContent.setBUY_XH(source.readString());
				newsContent.setSALE_XH(source.readString());
				newsContent.setBUY_XC(source.readString());
				newsContent.setSALE_XC(source.readString());

				return newsContent;
			}

			@Override
			public QuoteContent[] newArray(int size) {
				return new QuoteContent[size];
			}
		};

	}

}
