/*
 * Registers the crash module with the agent: init fills the module's descriptive fields, and the
 * lifecycle callbacks pause, start and stop only write a debug log line.
 */
package com.blueware.agent.android.module;

import com.blueware.agent.android.core.AgentModule;
import com.blueware.agent.android.core.utils.logs.AgentLog2;

public class AnalysisModule extends AgentModule {


    @Override
    public void init() {
        // The name differs from the one BlueWareAnalysis.init sets, although the label matches.
        name = "com.blueware.agent.android.module.analysis";
        type = "";
        // The label is the same value that BlueWareAnalysis.init() sets.
        label = "20150915";
        category = "CRASH模块";
    }

    @Override
    public void pause() {
        AgentLog2.getAgentLog().debug("module analysis pause ... ");
    }

    @Override
    public void start() {
        AgentLog2.getAgentLog().debug("module analysis started ... ");
    }

    @Override
    public void stop() {
        AgentLog2.getAgentLog().debug("module analysis stop ... ");
    }

}
