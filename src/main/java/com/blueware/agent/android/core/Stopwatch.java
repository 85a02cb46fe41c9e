/*
 * Measures wall-clock milliseconds between tic and toc; toc returns -1 unless tic was called since
 * the last toc.
 */
package com.blueware.agent.android.core;

public class Stopwatch {
    private TimerState state;
    private long startTime;
    private long stopTime;

    public void tic() {
        this.state = TimerState.STARTED;
        this.startTime = System.currentTimeMillis();
    }

    public long toc() {
        this.stopTime = System.currentTimeMillis();

        // A second toc without a new tic finds the state STOPPED and returns -1, though stopTime
        // is still updated.
        if (this.state == TimerState.STARTED) {
            this.state = TimerState.STOPPED;

            return this.stopTime - this.startTime;
        } else {
            return -1;
        }
    }
}
