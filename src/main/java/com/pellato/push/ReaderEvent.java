/*
 * Carries one reader flag, set at construction and read via getIsReader.
 */
package com.pellato.push;

public class ReaderEvent {
	private boolean isReader;

	public ReaderEvent(boolean isReader) {
		this.isReader = isReader;
	}

	public boolean getIsReader() {
		return isReader;
	}

}
