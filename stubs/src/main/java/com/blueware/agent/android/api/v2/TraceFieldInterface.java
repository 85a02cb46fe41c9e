package com.blueware.agent.android.api.v2;

/**
 * Stand-in for the BlueWare agent's marker interface; it declares no methods.
 */
public interface TraceFieldInterface {
}
