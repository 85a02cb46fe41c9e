/*
 * State machine that connects to the collector and uploads buffered data. Each execute()
 * dispatches on state. UNINITIALIZED resets the connection info and moves to DISCONNECTED, and
 * DISCONNECTED performs a connect handshake unless the data token is already valid. CONNECTED
 * posts the SendingData payload, so one execute() from a fresh instance can run reset, connect and
 * send in a single call chain. A successful response body is parsed into a HarvestConfig, merged
 * into the current configuration and published through BaseHarvester.setHarvestConfiguration. The
 * outcome of each send is reported to the Collector. All setters must be called before the first
 * execute().
 */
package com.blueware.agent.android.core.datacenter;

import android.text.TextUtils;

import com.blueware.agent.android.BlueWareAgent;
import com.blueware.agent.android.core.bean.ConnectInformation;
import com.blueware.agent.android.core.HarvestConfig;
import com.blueware.agent.android.core.HarvestConfigParser;
import com.blueware.agent.android.core.CollectorResponse;
import com.blueware.agent.android.core.service.timer.TimerTask;
import com.blueware.agent.android.core.CollectorClient;
import com.blueware.agent.android.core.utils.logs.AgentLog;
import com.blueware.agent.android.core.utils.CollectorConfig;
import com.blueware.agent.android.core.utils.UrlBuilder;
import com.blueware.agent.android.module.health.HealthCollectorHolder;
import com.blueware.agent.android.core.utils.logs.AgentLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 *
 * 发送任务管理类
 *
 */
public class Harvester implements TimerTask {
    private static final AgentLog log = AgentLogManager.getAgentLog();
    private ConnectInformation connectInformation;
    private HarvestConfig configuration;
    private CollectorClient sender;
    private Collector collector;
    /**
     * Re-entry guards: each is set before a blocking network call and cleared after it returns, so
     * a concurrent execute() on the pool's other thread returns early instead of sending twice.
     */
    private boolean connecting = false, sending = false;
    private boolean sendWithEmptyList = false;
    private int counter = 0;
    private HarvesterState state = HarvesterState.UNINITIALIZED;
    private String sendUrl = "", moduleName = "";
    private SendingData sendingData;

    private void connect() {
        // With no configuration nothing happens and the state stays DISCONNECTED.
        if (configuration != null) {
            if (!configuration.getDataToken().isValid()) {
                if (connecting) {
                    log.debug(moduleName + "Harvester in disconnected  statusSendConnect is true will return .");
                    return;
                }

                connecting = true;
                // connectInformation is always set by reset() before the state can become
                // DISCONNECTED.
                JSONObject jSONObject = connectInformation.wrapBean();

                log.info(moduleName + "  connectInformation:" + jSONObject.toString());
                CollectorResponse collectorResponse = sender.sendConnect(jSONObject.toString());
                connecting = false;

                // The state stays DISCONNECTED, so the next execute() retries the handshake.
                if (collectorResponse == null) {
                    log.error(" response is null");
                    return;
                }
                String str = collectorResponse.getResponseBody().toString();
                // On a non-200 status the body is only logged and the state stays DISCONNECTED for
                // a retry.
                if (collectorResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    if (str == null || "".equals(str)) {
                        log.debug("Harvester in disconnect Error: resopnseBody is null");
                    } else {
                        log.info(moduleName + " connect response content :" + str);
                    }
                } else {
                    log.info(str);
                    try {
                        // After the server's settings are merged, the state moves to CONNECTED and
                        // the data is sent in this same call.
                        reconfigure(
                                HarvestConfigParser.toHarvestConfiguration(BlueWareAgent.getContext(), str, configuration));
                        state = HarvesterState.CONNECTED;
                        execute();
                    } catch (JSONException e) {
                        // A parse failure is reported to the health collector and leaves the state
                        // DISCONNECTED.
                        HealthCollectorHolder.getHealthCollector()
                                .addExecption(e, moduleName + " disconnected parse response error " + str);
                    }
                }
            } else {
                // A still-valid token skips the handshake and goes straight to sending.
                state = HarvesterState.CONNECTED;
                connecting = false;
                execute();
            }
        }
    }

    /**
     * The DISABLED state does nothing.
     */
    private void onDisabled() {
    }

    //发送数据
    private void sendData() {
        // sendUrl is built by setSendDataUrl, and it stays empty if that setter was never called.
        if (TextUtils.isEmpty(sendUrl)) {
            AgentLogManager.getAgentLog().error(moduleName + " sendData url is null ,will not send data ...");
            return;
        }
        if (sendingData == null) {
            AgentLogManager.getAgentLog().error(moduleName + " sendingData   is null  will return ");
            return;
        } else {

            // An empty or null list is sent only when sendWithEmptyList is true, in which case the
            // body still carries the auth block and whatever wrapPayload adds.
            if (sendingData.getDataList() == null || sendingData.getDataList().size() == 0) {

                if ((!this.sendWithEmptyList)) {
                    AgentLogManager.getAgentLog().error(moduleName
                            + "  sendingData.getDataList()  size is zero ,will not send data ...");
                    return;
                }

                AgentLogManager.getAgentLog().error(moduleName
                        + "  sendingData.getDataList()  size is zero ,will  send data ...");
            }

        }
        // Checked after the data checks, so skipped cycles never touch the flag.
        if (sending) {
            AgentLogManager.getAgentLog().warning(moduleName + " statusSendData    is true  will return ");
            return;
        }
        sending = true;

        // The payload is serialized before the network call, and the send blocks this thread until
        // a response or null comes back.
        String s = sendingData.asJSONArray().toString();
        AgentLogManager.getAgentLog().error(moduleName + " sendingData is :" + s);

        CollectorResponse collectorResponse = sender.sendData(sendUrl, s);

        sending = false;
        // On failure the buffer is left intact, so the same items are sent again on the next
        // cycle.
        if (collectorResponse == null || collectorResponse.isUnknown() || collectorResponse.isError()) {
            AgentLogManager.getAgentLog().error(moduleName + " sendData failed !");

            if (collector != null) {
                collector.sendFail();
            }
            return;
        }
        if (collector != null) {
            collector.sendSuccessful();
        }
        // The buffer is cleared only after a response that is neither unknown nor an error.
        sendingData.clear();

        // A non-200 status that does not count as an error still counts as success with the data
        // cleared; only the configuration update is skipped.
        if (collectorResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
            AgentLogManager.getAgentLog().error(
                    moduleName + " sendingData's  response code:" + collectorResponse.getResponseCode());
            return;
        }

        String responseStr = collectorResponse.getResponseBody().toString();
        AgentLogManager.getAgentLog().error(moduleName + " sendingData's  response content  :" + responseStr);

        try {
            reconfigure(
                    HarvestConfigParser.toHarvestConfiguration(BlueWareAgent.getContext(), responseStr, configuration));
        } catch (JSONException e) {
            HealthCollectorHolder.getHealthCollector()
                    .addExecption(e, moduleName + " send data response exception ,content :" + responseStr);
        }
    }

    /**
     * A null parse result is ignored. Otherwise the current configuration is changed in place and
     * republished as the shared BaseHarvester configuration.
     */
    private void reconfigure(HarvestConfig harvestConfig) {
        if (harvestConfig != null) {
            configuration.reconfigure(harvestConfig);
            BaseHarvester.setHarvestConfiguration(configuration);
        }
    }


    //清除所有连接信息,重新初始化
    private void reset() {
        // A fresh ConnectInformation is built, and whether a handshake follows depends only on the
        // data token's validity in connect().
        connectInformation = new ConnectInformation();

        state = HarvesterState.DISCONNECTED;
        execute();
    }

    @Override
    public void execute() {
        log.debug(moduleName + "Harvester state: " + state);
        try {
            switch (state) {
                case UNINITIALIZED:
                    reset();
                    break;
                case DISCONNECTED:
                    connect();
                    break;
                case CONNECTED:
                    sendData();
                    break;
                case DISABLED:
                    onDisabled();
                    break;
                default:
                    throw new IllegalStateException();
            }
        } catch (Exception e) {
            log.error(moduleName + "Exception encountered while attemping to harvest", e);
        }
    }

    public HarvestConfig getConfiguration() {
        return configuration;
    }

    public void setCollector(Collector collector) {
        this.collector = collector;
    }

    public void setConfiguration(HarvestConfig configuration) {
        this.configuration = configuration;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    //设置服务器地址,未指定host时使用默认地址
    public void setSendDataUrl(String host, String uri, boolean ssl) {
        // An empty host falls back to CollectorConfig.SEND_COMMON_HOST, while an empty uri is only
        // logged and the URL is still built.
        if (TextUtils.isEmpty(host)) {
            host = CollectorConfig.SEND_COMMON_HOST;
        }
        if (TextUtils.isEmpty(uri)) {
            AgentLogManager.getAgentLog().debug("Invalid send data uri !");
        }
        this.sendUrl = UrlBuilder.makeUrl(host, uri, ssl);
    }

    public void setSendDataWithEmptyList(boolean withEmptyList) {
        this.sendWithEmptyList = withEmptyList;
    }

    public void setSender(CollectorClient collectorClient) {
        this.sender = collectorClient;
    }

    public void setSendingData(SendingData sendingData) {
        this.sendingData = sendingData;
    }
}
