package com.pelrovo.agent.android.module;

import com.pelrovo.agent.android.core.AgentModule;
import com.pelrovo.agent.android.core.utils.logs.AgentLog2;

/**
 * The lifecycle hooks only log. init() fills the descriptive fields inherited from AgentModule.
 */
public class AnalysisModule extends AgentModule {


    @Override
    public void init() {
        name = "com.pelrovo.agent.android.module.analysis";
        type = "";
        // The label is the same value that PelroVoAnalysis.init() sets.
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
