/*
 * Carries one click-mode flag, set at construction and read via getIsOnClick.
 */
package com.pellato.push;

public class OnClickModeEvent {
	private boolean isOnClick;

	public OnClickModeEvent(boolean isOnClick) {
		this.isOnClick = isOnClick;
	}

	public boolean getIsOnClick() {
		return isOnClick;
	}

}
