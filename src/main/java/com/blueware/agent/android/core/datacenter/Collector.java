/*
 * Callback a Harvester uses to report each send's outcome.
 */
package com.blueware.agent.android.core.datacenter;

public interface Collector {
    void sendFail();
    void sendSuccessful();
}
