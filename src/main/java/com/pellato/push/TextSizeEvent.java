/*
 * Carries one text size string, set at construction and returned by getSize.
 */
package com.pellato.push;

public class TextSizeEvent {
	private String size;

	public TextSizeEvent(String size) {
		this.size = size;
	}

	public String getSize() {
		return size;
	}

}
