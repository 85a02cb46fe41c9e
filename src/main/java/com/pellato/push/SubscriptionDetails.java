/*
 * Holds three strings given to the constructor in the order ColumnId, WeiHuID, WeiHuName. Each
 * getter returns its field unchanged, and no method can reset them.
 */
package com.pellato.push;

public class SubscriptionDetails {
	private String ColumnId;
	private String WeiHuID;
	private String WeiHuName;

	public SubscriptionDetails(String ColumnId, String WeiHuID,
			String WeiHuName) {
		this.ColumnId = ColumnId;
		this.WeiHuID = WeiHuID;
		this.WeiHuName = WeiHuName;
	}

	public String getColumnId() {
		return ColumnId;
	}

	public String getWeiHuID() {
		return WeiHuID;
	}

	public String getWeiHuName() {
		return WeiHuName;
	}

}
