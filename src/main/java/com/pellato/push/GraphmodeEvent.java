/*
 * Carries one graph-mode flag, set at construction and read through getIsGraphmode.
 */
package com.pellato.push;

public class GraphmodeEvent {
	private boolean isGraphmode;
	
	public GraphmodeEvent(boolean isGraphmode) {
		this.isGraphmode = isGraphmode;
	}
	
	public boolean getIsGraphmode() {
		return isGraphmode;
	}
}
