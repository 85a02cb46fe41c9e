package com.blueware.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the BlueWare agent's marker annotation.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
