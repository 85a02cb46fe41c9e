/*
 * Abstract base that wires a subclass's endpoint, payload and callbacks into a Harvester and
 * drives its send cycle. start() loads the saved HarvestConfig, or the default if none is saved,
 * and registers this object for foreground and background events. It then builds the SendingData
 * and a CollectorClient and hands both to a new Harvester, with itself as the Collector, before
 * calling onHarvesterReady and onStarted. sendNow() queues this Runnable on a shared pool, whose
 * run() calls harvester.execute(). Harvester reports each result back through sendFail or
 * sendSuccessful, which forward to the subclass hooks. The HarvestConfig field is static, so every
 * subclass instance shares it.
 */
package com.blueware.agent.android.core.datacenter;

import android.os.Build;

import com.blueware.agent.android.BlueWareAgent;
import com.blueware.agent.android.core.background.ApplicationState;
import com.blueware.agent.android.core.background.ApplicationStateListener;
import com.blueware.agent.android.core.background.BackgroundMonitor;
import com.blueware.agent.android.core.HarvestConfig;
import com.blueware.agent.android.core.SaveStateManager;
import com.blueware.agent.android.core.CollectorClient;
import com.blueware.agent.android.core.utils.ComponentCallbacksHandler;
import com.blueware.agent.android.core.utils.logs.AgentLog;
import com.blueware.agent.android.core.utils.logs.AgentLogManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 数据收集基类
 *
 */
public abstract class BaseHarvester implements ApplicationStateListener, Collector, Runnable {
    /**
     * Held only by setHarvestConfiguration when it replaces the shared configuration.
     */
    private static Object configLock = new Object();
    /**
     * Shared by all harvesters, so at most two send cycles from any modules run at the same time.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    private static HarvestConfig harvestConfiguration;
    private AgentLog agentLog;
    protected Harvester harvester;
    protected CollectorClient sender;

    protected abstract SendingData createSendingData();

    protected abstract String getModuleName();

    public abstract String getSendHost();

    public abstract String getSendUri();

    public abstract boolean getSendUseSsl();

    protected abstract void onBackground(ApplicationState applicationState);

    protected abstract void onForeground(ApplicationState applicationState);

    protected abstract void onHarvesterReady(Harvester harvester);

    public abstract void onSendFail();

    public abstract void onSendSuccessful();

    protected abstract void onStarted();

    protected abstract boolean sendsEmptyList();

    //获取当前的配置内容,未设置时返回默认配置
    public static HarvestConfig getHarvestConfiguration() {
        // The default is returned without being stored, so the field stays null until a setter
        // call or start() fills it.
        return harvestConfiguration == null ? HarvestConfig.getDefaultHarvestConfiguration() : harvestConfiguration;
    }

    /**
     * Harvester.reconfigure calls this after a server response has updated the configuration.
     */
    public static void setHarvestConfiguration(HarvestConfig harvestConfiguration) {
        synchronized (configLock) {
            BaseHarvester.harvestConfiguration = harvestConfiguration;
        }
    }

    @Override
    public void applicationBackgrounded(ApplicationState applicationState) {
        onBackground(applicationState);
    }

    @Override
    public void applicationForegrounded(ApplicationState applicationState) {
        AgentLogManager.getAgentLog().debug("waring  application run in foreground ");
        onForeground(applicationState);
    }

    //执行发送程序
    @Override
    public void run() {
        // start() must have run first, because harvester is only assigned there.
        this.harvester.execute();
    }

    //发送数据失败
    @Override
    public void sendFail() {
        onSendFail();
    }

    //立即发送
    public void sendNow() {
        // Returns at once; the connect and send work runs later on a pool thread through run().
        executor.submit(this);
    }

    //数据发送成功
    @Override
    public void sendSuccessful() {
        onSendSuccessful();
    }

    //实际开始发送数据
    public void start() {
        AgentLogManager.getAgentLog().info(getClass().getName() + "  start ");
        // Each start() overwrites the shared configuration with the saved state, replacing
        // whatever another harvester had set.
        harvestConfiguration = new SaveStateManager(BlueWareAgent.getContext()).getSaveState();

        if (harvestConfiguration == null) {
            harvestConfiguration = HarvestConfig.getDefaultHarvestConfiguration();
        }
        this.agentLog = AgentLogManager.getAgentLog();

        //worker add harvester as application state listener
        BackgroundMonitor.getInstance().addApplicationStateListener(this);

        // registerComponentCallbacks on a Context is only available from API level 14, so older
        // devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            BlueWareAgent.getContext().registerComponentCallbacks(new ComponentCallbacksHandler());
        }

        //harvester handler
        SendingData sendingData = createSendingData();

        this.harvester = new Harvester();
        // The Harvester holds this same object, so its reconfigure changes it in place and then
        // republishes it.
        this.harvester.setConfiguration(harvestConfiguration);
        this.harvester.setSendingData(sendingData);
        this.harvester.setSendDataUrl(getSendHost(), getSendUri(), getSendUseSsl());
        this.harvester.setSendDataWithEmptyList(sendsEmptyList());
        this.sender = new CollectorClient();
        // If the agent has no configuration yet, an empty token is sent.
        this.sender.setApplicationToken(
                BlueWareAgent.agentConfiguration == null ? "" : BlueWareAgent.agentConfiguration.getApplicationToken());
        this.sender.useSsl(getSendUseSsl());
        this.harvester.setSender(this.sender);
        this.harvester.setCollector(this);
        this.harvester.setModuleName(getModuleName());

        // Called only after the harvester is fully wired, so subclasses can schedule or trigger it
        // safely from here.
        onHarvesterReady(this.harvester);
        onStarted();
    }
}
