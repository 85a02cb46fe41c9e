/*
 * Carries one result string, set at construction and returned unchanged.
 */
package com.pellato.push;

public class ImageEvent {
	private String result;

	public ImageEvent(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

}
