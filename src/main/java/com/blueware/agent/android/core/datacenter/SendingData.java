/*
 * Abstract buffer of BeanWrapper items awaiting upload, plus cached descriptions of the app,
 * device and SDK. Producers add and remove items under a lock. Harvester checks getDataList() to
 * decide whether to send, calls asJSONArray() to build the body, and calls clear() after a
 * successful send. The app, device and SDK info is collected lazily on the first getter call and
 * cached in static fields shared by all subclasses.
 */
package com.blueware.agent.android.core.datacenter;

import com.blueware.agent.android.BlueWareAgent;
import com.blueware.agent.android.core.bean.App;
import com.blueware.agent.android.core.bean.BeanWrapper;
import com.blueware.agent.android.core.bean.Device;
import com.blueware.agent.android.core.bean.Location;
import com.blueware.agent.android.core.bean.Sdk;
import com.blueware.agent.android.core.SdkInfoCollector;
import com.blueware.agent.android.core.DataToken;
import com.blueware.agent.android.core.AppInfoCollector;
import com.blueware.agent.android.core.DeviceInfoCollector;
import com.blueware.agent.android.core.utils.DeviceIdUtils;
import com.blueware.agent.android.core.utils.logs.AgentLogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 需要发送的数据的处理
 *
 */
public abstract class SendingData {
    private static App app;
    private static Device device;
    private static Location location;
    private static Sdk sdk;
    private DataToken extraInfo;
    protected ArrayList<BeanWrapper> dataList = new ArrayList<>();
    /**
     * Guards every change to dataList made through this class.
     */
    protected Object lock = new Object();

    protected abstract JSONObject wrapPayload(JSONObject jSONObject);

    /**
     * Collected on first use and then reused for every later payload.
     */
    public static App getApp() {
        if (app == null) {
            app = new AppInfoCollector(BlueWareAgent.getContext()).collect();
        }
        return app;
    }

    public static Device getDevice() {
        if (device == null) {
            device = new DeviceInfoCollector(BlueWareAgent.getContext()).collect();
        }
        return device;
    }

    public static Sdk getSdk() {
        if (sdk == null) {
            sdk = new SdkInfoCollector(BlueWareAgent.getContext()).collect();
        }
        return sdk;
    }

    public void add(BeanWrapper beanWrapper) {
        synchronized (this.lock) {
            this.dataList.add(beanWrapper);
        }
    }

    public void addAll(List<BeanWrapper> list) {
        synchronized (this.lock) {
            this.dataList.addAll(list);
        }
    }

    /**
     * 构建发送的数据,包含auth等
     */
    public JSONObject asJSONArray() {
        // Builds an "auth" object holding the account and device ids, then lets the subclass add
        // its own content through wrapPayload.
        JSONObject root = new JSONObject();
        JSONObject auth = new JSONObject();
        try {
            auth.put("accountId", DeviceIdUtils.getAccountId());
            auth.put("deviceId", DeviceIdUtils.getDeviceId());
            root.put("auth", auth);
        } catch (JSONException e) {
            // If a put fails, the error is logged and the partly filled root is still passed to
            // wrapPayload.
            AgentLogManager.getAgentLog().error("" + e.getMessage(), e);
        }
        return wrapPayload(root);
    }

    /**
     * 在数据成功提交服务端后进行数据清空
     */
    public void clear() {
        synchronized (this.lock) {
            this.dataList.clear();
        }
    }

    /**
     * Returns the live list rather than a copy, and the read is not taken under the lock.
     */
    public ArrayList<BeanWrapper> getDataList() {
        return this.dataList;
    }

    /**
     * 移除指定发送项
     */
    public void remove(BeanWrapper beanWrapper) {
        synchronized (this.lock) {
            // Removes only the first element equal to the argument, if any.
            this.dataList.remove(beanWrapper);
        }
    }
}
