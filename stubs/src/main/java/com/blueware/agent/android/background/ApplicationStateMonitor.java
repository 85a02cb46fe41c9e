package com.blueware.agent.android.background;

/**
 * Stand-in for the BlueWare agent's foreground monitor: it counts started screens and reports
 * nothing.
 */
public class ApplicationStateMonitor {
	private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
	private int started;

	public static ApplicationStateMonitor getInstance() {
		return INSTANCE;
	}

	public synchronized void activityStarted() {
		started++;
	}

	public synchronized void activityStopped() {
		started--;
	}
}
