/*
 * Carries one night-mode flag, set at construction and read via getIsNightmode.
 */
package com.pellato.push;

public class NightModeEvent {
	private boolean isNightmode;
	
	public NightModeEvent(boolean isNightmode) {
		this.isNightmode = isNightmode;
	}
	
	public boolean getIsNightmode() {
		return isNightmode;
	}
}
