package com.pellato.types;

import android.graphics.Color;

import in.srain.cube.request.JsonData;

/**
 * 央行利率
 */
public class CentralBank {

	/**
	 * One row of the "list" the server returns: country, rate name, rate, change and the dates of
	 * this and the next decision.
	 */
	public static class CentralBankContent {
		private String Country;
		private String ColumnName;
		private String Value;
		private String Change;
		private String NowDate;
		private String NextDate;

		public CentralBankContent(JsonData jsonData) {
			this.Country = jsonData.optString("Country");
			this.ColumnName = jsonData.optString("ColumnName");
			this.Value = jsonData.optString("Value");
			this.Change = jsonData.optString("Change");
			this.NowDate = jsonData.optString("NowDate");
			this.NextDate = jsonData.optString("NextDate");
		}

		public String getCountry() {
			return Country;
		}

		public String getColumnName() {
			return ColumnName;
		}

		public String getValue() {
			return Value;
		}

		public String getChange() {
			return Change;
		}

		public String getNowDate() {
			return NowDate;
		}

		public String getNextDate() {
			return NextDate;
		}

		/**
		 * "持平" is black, a change starting with "-" is green, anything else is red.
		 */
		public int getChangeColor() {
			if (Change.equals("持平")) {
				return Color.BLACK;
			} else if (Change.startsWith("-")) {
				return Color.parseColor("#009933");
			} else {
				return Color.RED;
			}
		}
	}
}
