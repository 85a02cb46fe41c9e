/*
 * One entry in a session's event list. Sequence, type, name and timestamp are held as strings, and
 * BlueWareAnalysis stores its counter and epoch milliseconds as text in them. An Env snapshot is
 * attached, and wrapBean writes each field under a matching JSON key with env nested as its own
 * object.
 */
package com.blueware.agent.android.module.analysis;

import com.blueware.agent.android.core.bean.BeanWrapper;
import com.blueware.agent.android.core.bean.Env;
import com.blueware.agent.android.core.utils.logs.AgentLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements BeanWrapper {

    private String sequence;
    private String type;
    private String name;
    private String timestamp;
    private Env env;

    public Event() {
        super();
    }

    public Event(String sequence, String type, String name, String timestamp, Env env) {
        super();
        this.sequence = sequence;
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.env = env;
    }

    public Env getEnv() {
        return env;
    }

    public String getName() {
        return name;
    }

    public String getSequence() {
        return sequence;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public JSONObject wrapBean() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // org.json's put removes the key when the value is null, so unset string fields are
            // left out of the output.
            jsonObject.put("sequence", getSequence());
            jsonObject.put("type", getType());
            jsonObject.put("name", getName());
            jsonObject.put("timestamp", getTimestamp());
            // env is read directly rather than through getEnv and must be set before wrapBean is
            // called.
            jsonObject.put("env", env.wrapBean());
        } catch (JSONException e) {
            // On a JSONException the error is logged and the partly filled object is returned.
            AgentLog2.getAgentLog().error(e.getMessage() + "", e);
        }
        return jsonObject;
    }



}
