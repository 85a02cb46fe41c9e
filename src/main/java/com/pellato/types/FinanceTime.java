/*
 * Carries a Type string, a Count and four lists of entries so that the whole set can pass through
 * an Android Parcel and be rebuilt on the other side. writeToParcel writes Type, Count and then
 * the four lists in a fixed order, and CREATOR reads them back in that same order into fresh
 * ArrayLists. Each list element is itself Parcelable and is written together with its class name,
 * so it is rebuilt through its own nested CREATOR. JJZBList entries can also be filled straight
 * from a JsonData object, while the other three entry types hold the same four strings and are
 * filled only through setters or a parcel.
 */
package com.pellato.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellato.parser.FX168Type;
import com.pellato.util.ObjectUtil;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class FinanceTime implements Parcelable, FX168Type {
	/**
	 * Reads fields in exactly the order writeToParcel writes them: Type, Count, then JJZBList,
	 * CJDSYGList, JRYGList and YHDTList. Changing the order in one place and not the other shifts
	 * every later read onto the wrong data.
	 */
	public static final Parcelable.Creator<FinanceTime> CREATOR = new Parcelable.Creator<FinanceTime>() {
        @Override
        public FinanceTime createFromParcel(Parcel source) {
            FinanceTime info = new FinanceTime();
            info.setType(source.readString());
            info.setCount(source.readInt());
            // Each list is created before readList because readList adds the parcel's elements
            // into the list it is given rather than returning a new one. A list that was null when
            // written comes back here as an empty list.
            info.JJZBList = new ArrayList<JJZBList>();
            // getClass() here is the anonymous creator class, so its class loader is the
            // application's loader, which Parcel uses to find each element's class by the name
            // stored with it.
            source.readList(info.getJJZBList(), getClass().getClassLoader());
            info.CJDSYGList = new ArrayList<CJDSYGList>();
            source.readList(info.getCJDSYGList(), getClass().getClassLoader());
            info.JRYGList = new ArrayList<JRYGList>();
            source.readList(info.getJRYGList(), getClass().getClassLoader());
            info.YHDTList = new ArrayList<YHDTList>();
            source.readList(info.getYHDTList(), getClass().getClassLoader());
            return info;
        }

        @Override
        public FinanceTime[] newArray(int size) {
            return new FinanceTime[size];
        }
    };
	
	private String Type;
	private int Count;
	/**
	 * The four lists start null on an instance made with the default constructor. Each getter
	 * hands back the stored list itself, so a caller that edits the returned list edits this
	 * object.
	 */
	private List<JJZBList> JJZBList;
	private List<CJDSYGList> CJDSYGList;
	private List<JRYGList> JRYGList;
	private List<YHDTList> YHDTList;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public List<JJZBList> getJJZBList() {
		return JJZBList;
	}

	public void setJJZBList(List<JJZBList> jJZBList) {
		JJZBList = jJZBList;
	}

	public List<CJDSYGList> getCJDSYGList() {
		return CJDSYGList;
	}

	public void setCJDSYGList(List<CJDSYGList> cJDSYGList) {
		CJDSYGList = cJDSYGList;
	}

	public List<JRYGList> getJRYGList() {
		return JRYGList;
	}

	public void setJRYGList(List<JRYGList> jRYGList) {
		JRYGList = jRYGList;
	}

	public List<YHDTList> getYHDTList() {
		return YHDTList;
	}

	public void setYHDTList(List<YHDTList> yHDTList) {
		YHDTList = yHDTList;
	}

	/**
	 * One entry with nine values: eight strings and an int Level. It can be built from JSON or
	 * from a parcel, and writeToParcel and CREATOR must list the fields in the same order.
	 */
	public static class JJZBList implements Parcelable {
		
		private String Time;
		private String Currency;
		private String Content;
		private String BValue;
		private String PValue;
		private String Predict;
		private int Level;
		private String Country;
		private String ColumnCode;
		
		/**
		 * Leaves every string null and Level at 0; CREATOR uses it and then fills each field
		 * through a setter.
		 */
		public JJZBList() {}
		
		/**
		 * Reads each field from the JSON key spelled the same as the field; a missing key gets
		 * whatever default optString or optInt supplies.
		 */
		public JJZBList(JsonData jData){
			Time = jData.optString("Time");
			Currency = jData.optString("Currency");
			Content = jData.optString("Content");
			BValue = jData.optString("BValue");
			PValue = jData.optString("PValue");
			Predict = jData.optString("Predict");
			Level = jData.optInt("Level");
			Country = jData.optString("Country");
			ColumnCode = jData.optString("ColumnCode");
		}

		public String getTime() {
			return Time;
		}

		public void setTime(String time) {
			Time = time;
		}

		public String getCurrency() {
			return Currency;
		}

		public void setCurrency(String currency) {
			Currency = currency;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		/**
		 * Returns "--" in place of a value that ObjectUtil.isEmpty treats as empty, leaving the
		 * field unchanged. writeToParcel writes the raw field, so an empty value crosses a parcel
		 * as empty and becomes "--" only when read through this getter.
		 */
		public String getBValue() {
			return ObjectUtil.isEmpty(BValue) ? "--" : BValue;
		}

		public void setBValue(String bValue) {
			BValue = bValue;
		}

		public String getPValue() {
			return ObjectUtil.isEmpty(PValue) ? "--" : PValue;
		}

		public void setPValue(String pValue) {
			PValue = pValue;
		}

		/**
		 * Predict follows the same "--" rule as BValue and PValue, while Time, Currency, Content,
		 * Country and ColumnCode are returned exactly as stored.
		 */
		public String getPredict() {
			return ObjectUtil.isEmpty(Predict) ? "--" : Predict;
		}

		public void setPredict(String predict) {
			Predict = predict;
		}

		public int getLevel() {
			return Level;
		}

		public void setLevel(int level) {
			Level = level;
		}

		public String getCountry() {
			return Country;
		}

		public void setCountry(String country) {
			Country = country;
		}

		public String getColumnCode() {
			return ColumnCode;
		}

		public void setColumnCode(String columnCode) {
			ColumnCode = columnCode;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(Time);
			dest.writeString(Currency);
			dest.writeString(Content);
			dest.writeString(BValue);
			dest.writeString(PValue);
			dest.writeString(Predict);
			// Level is the only int and sits between Predict and Country; CREATOR reads it with
			// readInt at that same position, so moving it here means moving it there too.
			dest.writeInt(Level);
			dest.writeString(Country);
			dest.writeString(ColumnCode);
		}
		
		public static final Parcelable.Creator<JJZBList> CREATOR = new Parcelable.Creator<JJZBList>() {
			@Override
			public JJZBList createFromParcel(Parcel source) {
				JJZBList info = new JJZBList();
				info.setTime(source.readString());
				info.setCurrency(source.readString());
				info.setContent(source.readString());
				info.setBValue(source.readString());
				info.setPValue(source.readString());
				info.setPredict(source.readString());
				info.setLevel(source.readInt());
				info.setCountry(source.readString());
				info.setColumnCode(source.readString());
				return info;
			}

			@Override
			public JJZBList[] newArray(int size) {
				return new JJZBList[size];
			}
		};
	}

	/**
	 * Four strings with no JSON constructor; instances are filled through setters or rebuilt from
	 * a parcel by CREATOR, both in the order Content, FinancialDate, FinancialTime, Area.
	 */
	public static class CJDSYGList implements Parcelable {
		
		private String Content;
		private String FinancialDate;
		private String FinancialTime;
		private String Area;

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getFinancialDate() {
			return FinancialDate;
		}

		public void setFinancialDate(String financialDate) {
			FinancialDate = financialDate;
		}

		public String getFinancialTime() {
			return FinancialTime;
		}

		public void setFinancialTime(String financialTime) {
			FinancialTime = financialTime;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String area) {
			Area = area;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(Content);
			dest.writeString(FinancialDate);
			dest.writeString(FinancialTime);
			dest.writeString(Area);
		}
		
		public static final Parcelable.Creator<CJDSYGList> CREATOR = new Parcelable.Creator<CJDSYGList>() {
			@Override
			public CJDSYGList createFromParcel(Parcel source) {
				CJDSYGList info = new CJDSYGList();
				info.setContent(source.readString());
				info.setFinancialDate(source.readString());
				info.setFinancialTime(source.readString());
				info.setArea(source.readString());
				return info;
			}

			@Override
			public CJDSYGList[] newArray(int size) {
				return new CJDSYGList[size];
			}
		};
	}

	/**
	 * Same fields and parcel layout as CJDSYGList, but a separate class, so the class name stored
	 * in the parcel brings each element back as a JRYGList.
	 */
	public static class JRYGList implements Parcelable {
		
		private String Content;
		private String FinancialDate;
		private String FinancialTime;
		private String Area;

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getFinancialDate() {
			return FinancialDate;
		}

		public void setFinancialDate(String financialDate) {
			FinancialDate = financialDate;
		}

		public String getFinancialTime() {
			return FinancialTime;
		}

		public void setFinancialTime(String financialTime) {
			FinancialTime = financialTime;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String area) {
			Area = area;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(Content);
			dest.writeString(FinancialDate);
			dest.writeString(FinancialTime);
			dest.writeString(Area);
		}
		
		public static final Parcelable.Creator<JRYGList> CREATOR = new Parcelable.Creator<JRYGList>() {
			@Override
			public JRYGList createFromParcel(Parcel source) {
				JRYGList info = new JRYGList();
				info.setContent(source.readString());
				info.setFinancialDate(source.readString());
				info.setFinancialTime(source.readString());
				info.setArea(source.readString());
				return info;
			}

			@Override
			public JRYGList[] newArray(int size) {
				return new JRYGList[size];
			}
		};
	}

	/**
	 * Same layout again; elements of the YHDTList list are restored as this type through the class
	 * name Parcel stores for each of them.
	 */
	public static class YHDTList implements Parcelable {
		private String Content;
		private String FinancialDate;
		private String FinancialTime;
		private String Area;

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getFinancialDate() {
			return FinancialDate;
		}

		public void setFinancialDate(String financialDate) {
			FinancialDate = financialDate;
		}

		public String getFinancialTime() {
			return FinancialTime;
		}

		public void setFinancialTime(String financialTime) {
			FinancialTime = financialTime;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String area) {
			Area = area;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(Content);
			dest.writeString(FinancialDate);
			dest.writeString(FinancialTime);
			dest.writeString(Area);
		}

		public static final Parcelable.Creator<YHDTList> CREATOR = new Parcelable.Creator<YHDTList>() {
			@Override
			public YHDTList createFromParcel(Parcel source) {
				YHDTList info = new YHDTList();
				info.setContent(source.readString());
				info.setFinancialDate(source.readString());
				info.setFinancialTime(source.readString());
				info.setArea(source.readString());
				return info;
			}

			@Override
			public YHDTList[] newArray(int size) {
				return new YHDTList[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Type);
		dest.writeInt(Count);
		// writeList records each list's size and, for every element, its class name followed by
		// that element's own writeToParcel output, which CREATOR reads back with readList in the
		// same list order.
		dest.writeList(JJZBList);
		dest.writeList(CJDSYGList);
		dest.writeList(JRYGList);
		dest.writeList(YHDTList);
	}
}
