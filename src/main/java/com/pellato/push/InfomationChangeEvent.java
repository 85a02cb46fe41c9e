/*
 * Carries one change flag, set at construction and read via getIsChange.
 */
package com.pellato.push;

public class InfomationChangeEvent {
	private boolean isChange;

	public InfomationChangeEvent(boolean isChange) {
		this.isChange = isChange;
	}

	public boolean getIsChange() {
		return isChange;
	}

}
