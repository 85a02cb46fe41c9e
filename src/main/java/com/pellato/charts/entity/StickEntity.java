package com.pellato.charts.entity;

/**
 * One stick of a stick chart, from low up to high, with its date.
 */
public class StickEntity {
	private float high;
	private float low;
	private String date;

	public StickEntity(float high, float low, String date) {
		this.high = high;
		this.low = low;
		this.date = date;
	}

	public float getHigh() {
		return high;
	}

	public float getLow() {
		return low;
	}

	public String getDate() {
		return date;
	}
}
