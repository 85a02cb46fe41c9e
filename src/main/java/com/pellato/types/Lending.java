/*
 * Carries a Type, a Name, a Remark and a list of Currencys rows so they can travel through an
 * Android Parcel. writeToParcel writes the three strings and then the list, and CREATOR reads them
 * back in that order into a new ArrayList. Each Currencys row holds Code, Name and Date followed
 * by fifteen values from Overnight through TwelveMonths, and can be filled from JsonData or from a
 * parcel. Every value is kept as a string, and no getter converts or replaces it.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellato.parser.FX168Type;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class Lending implements Parcelable, FX168Type {
	/**
	 * Reads must follow writeToParcel's order: Type, Name, Remark, then the list.
	 */
	public static final Parcelable.Creator<Lending> CREATOR = new Parcelable.Creator<Lending>() {
		@Override
		public Lending createFromParcel(Parcel source) {
			Lending info = new Lending();
			info.setType(source.readString());
			info.setName(source.readString());
			info.setRemark(source.readString());
			// The list is created first because readList fills the list passed to it; a list
			// written as null comes back empty. The creator's class loader lets Parcel find the
			// Currencys class from the name stored with each element.
			info.Currencys = new ArrayList<Currencys>();
			source.readList(info.getCurrencys(), getClass().getClassLoader());
			return info;
		}

		@Override
		public Lending[] newArray(int size) {
			return new Lending[size];
		}
	};
	
	private String Type;
	private String Name;
	private String Remark;
	/**
	 * Null until set on an instance built with the default constructor; getCurrencys returns this
	 * list itself, so edits through it change this object.
	 */
	private List<Currencys> Currencys;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<Currencys> getCurrencys() {
		return Currencys;
	}

	public void setCurrencys(List<Currencys> currencys) {
		Currencys = currencys;
	}

	/**
	 * One row of eighteen strings. The parcel layout is purely positional, so CREATOR and
	 * writeToParcel must keep the same eighteen fields in the same order.
	 */
	public static class Currencys implements Parcelable{
		/**
		 * Reads Code, Name and Date, then Overnight, OneWeek, TwoWeek and OneMonths through
		 * TwelveMonths. A read out of step would load each later value into the wrong field with
		 * no error, since every slot is a string.
		 */
		public static final Parcelable.Creator<Currencys> CREATOR = new Parcelable.Creator<Currencys>() {
			@Override
			public Currencys createFromParcel(Parcel source) {
				Currencys info = new Currencys();
				info.setCode(source.readString());
				info.setName(source.readString());
				info.setDate(source.readString());
				info.setOvernight(source.readString());
				info.setOneWeek(source.readString());
				info.setTwoWeek(source.readString());
				info.setOneMonths(source.readString());
				info.setTwoMonths(source.readString());
				info.setThreeMonths(source.readString());
				info.setFourMonths(source.readString());
				info.setFiveMonths(source.readString());
				info.setSixMonths(source.readString());
				info.setSevenMonths(source.readString());
				info.setEightMonths(source.readString());
				info.setNineMonths(source.readString());
				info.setTenMonths(source.readString());
				info.setElevenMonths(source.readString());
				info.setTwelveMonths(source.readString());
				return info;
			}

			@Override
			public Currencys[] newArray(int size) {
				return new Currencys[size];
			}
		};
		
		private String Code;
		private String Name;
		private String Date;
		private String Overnight;
		private String OneWeek;
		private String TwoWeek;
		private String OneMonths;
		private String TwoMonths;
		private String ThreeMonths;
		private String FourMonths;
		private String FiveMonths;
		private String SixMonths;
		private String SevenMonths;
		private String EightMonths;
		private String NineMonths;
		private String TenMonths;
		private String ElevenMonths;
		private String TwelveMonths;

		/**
		 * Used by CREATOR; all fields stay null until the setters run.
		 */
		public Currencys() {
		}

		/**
		 * Copies each field from the JSON key spelled the same as the field; a missing key gets
		 * the default optString supplies.
		 */
		public Currencys(JsonData jsonData) {
			this.Code = jsonData.optString("Code");
			this.Name = jsonData.optString("Name");
			this.Date = jsonData.optString("Date");
			this.Overnight = jsonData.optString("Overnight");
			this.OneWeek = jsonData.optString("OneWeek");
			this.TwoWeek = jsonData.optString("TwoWeek");
			this.OneMonths = jsonData.optString("OneMonths");
			this.TwoMonths = jsonData.optString("TwoMonths");
			this.ThreeMonths = jsonData.optString("ThreeMonths");
			this.FourMonths = jsonData.optString("FourMonths");
			this.FiveMonths = jsonData.optString("FiveMonths");
			this.SixMonths = jsonData.optString("SixMonths");
			this.SevenMonths = jsonData.optString("SevenMonths");
			this.EightMonths = jsonData.optString("EightMonths");
			this.NineMonths = jsonData.optString("NineMonths");
			this.TenMonths = jsonData.optString("TenMonths");
			this.ElevenMonths = jsonData.optString("ElevenMonths");
			this.TwelveMonths = jsonData.optString("TwelveMonths");
		}

		public String getCode() {
			return Code;
		}

		public void setCode(String code) {
			Code = code;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getDate() {
			return Date;
		}

		public void setDate(String date) {
			Date = date;
		}

		public String getOvernight() {
			return Overnight;
		}

		public void setOvernight(String overnight) {
			Overnight = overnight;
		}

		public String getOneWeek() {
			return OneWeek;
		}

		public void setOneWeek(String oneWeek) {
			OneWeek = oneWeek;
		}

		public String getTwoWeek() {
			return TwoWeek;
		}

		public void setTwoWeek(String twoWeek) {
			TwoWeek = twoWeek;
		}

		public String getOneMonths() {
			return OneMonths;
		}

		public void setOneMonths(String oneMonths) {
			OneMonths = oneMonths;
		}

		public String getTwoMonths() {
			return TwoMonths;
		}

		public void setTwoMonths(String twoMonths) {
			TwoMonths = twoMonths;
		}

		public String getThreeMonths() {
			return ThreeMonths;
		}

		public void setThreeMonths(String threeMonths) {
			ThreeMonths = threeMonths;
		}

		public String getFourMonths() {
			return FourMonths;
		}

		public void setFourMonths(String fourMonths) {
			FourMonths = fourMonths;
		}

		public String getFiveMonths() {
			return FiveMonths;
		}

		public void setFiveMonths(String fiveMonths) {
			FiveMonths = fiveMonths;
		}

		public String getSixMonths() {
			return SixMonths;
		}

		public void setSixMonths(String sixMonths) {
			SixMonths = sixMonths;
		}

		public String getSevenMonths() {
			return SevenMonths;
		}

		public void setSevenMonths(String sevenMonths) {
			SevenMonths = sevenMonths;
		}

		public String getEightMonths() {
			return EightMonths;
		}

		public void setEightMonths(String eightMonths) {
			EightMonths = eightMonths;
		}

		public String getNineMonths() {
			return NineMonths;
		}

		public void setNineMonths(String nineMonths) {
			NineMonths = nineMonths;
		}

		public String getTenMonths() {
			return TenMonths;
		}

		public void setTenMonths(String tenMonths) {
			TenMonths = tenMonths;
		}

		public String getElevenMonths() {
			return ElevenMonths;
		}

		public void setElevenMonths(String elevenMonths) {
			ElevenMonths = elevenMonths;
		}

		public String getTwelveMonths() {
			return TwelveMonths;
		}

		public void setTwelveMonths(String twelveMonths) {
			TwelveMonths = twelveMonths;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(Code);
			dest.writeString(Name);
			dest.writeString(Date);
			dest.writeString(Overnight);
			dest.writeString(OneWeek);
			dest.writeString(TwoWeek);
			dest.writeString(OneMonths);
			dest.writeString(TwoMonths);
			dest.writeString(ThreeMonths);
			dest.writeString(FourMonths);
			dest.writeString(FiveMonths);
			dest.writeString(SixMonths);
			dest.writeString(SevenMonths);
			dest.writeString(EightMonths);
			dest.writeString(NineMonths);
			dest.writeString(TenMonths);
			dest.writeString(ElevenMonths);
			dest.writeString(TwelveMonths);
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Type);
		dest.writeString(Name);
		dest.writeString(Remark);
		// writeList stores the list size and, for each row, its class name and its writeToParcel
		// output, read back by readList in CREATOR.
		dest.writeList(Currencys);
	}
}
