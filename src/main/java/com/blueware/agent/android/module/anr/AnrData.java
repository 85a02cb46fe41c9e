/*
 * Holds one ANR record: seven descriptive text fields, a timestamp, a root flag, the package, and
 * six storage and memory counts. wrapBean turns the fields into a JSONObject, and objectFromString
 * parses such JSON back into the same instance. isFieldValidate checks the required text fields,
 * whether they came from the constructor, the setters or parsing. Errors in either JSON method are
 * logged through AgentLog2 and not thrown, so callers see a null or partial result instead of an
 * exception.
 */
package com.blueware.agent.android.module.anr;

import com.blueware.agent.android.core.localstore.SimpleObject;
import com.blueware.agent.android.core.utils.logs.AgentLog2;

import org.json.JSONObject;

/**
 * ANR record stored as a JSON string. The keys read in objectFromString must match those written
 * in wrapBean for a round trip.
 */
public class AnrData extends SimpleObject {

    private String describe; // anr基本信息(用户场景)

    private String stackTrace;// 当时系统在内存中的堆栈信息

    private String occurLocation; // anr捕获到所在页

    private String otherThreads;// 其他相关线程信息

    private String trace;// 主线程 anr痕迹记录

    private String message;// anr发生时，系统内存中的其他信息

    private String systemLog;// anr发生时，系统返回的后台日志信息

    private long timestamp;

    private boolean root;

    private String occurPackage;

    /**
     * The six long counts are stored as given; nothing here checks that an available or free value
     * is at most its total, or that any of them is non-negative.
     */
    private long sdcardAvai;

    private long sdcardTotal;

    private long totalSpace;

    private long freeSpace;

    private long totalMemory;

    private long freeMemory;

    /**
     * A fresh instance has null strings, zero numbers and root false, so it fails isFieldValidate
     * until the text fields are set or objectFromString fills them.
     */
    public AnrData() {
        super();
    }

    /**
     * The parameters are positional and many share a type. Swapping for example sdcardAvai and
     * sdcardTotal, or two strings, still compiles and silently stores the values in the wrong
     * fields.
     */
    public AnrData(String describe, String stackTrace, String occurLocation, String otherThreads, String trace,

                   String message, String systemLog, long timestamp, boolean root, String occurPackage, long sdcardAvai,

                   long sdcardTotal, long totalSpace, long freeSpace, long totalMemory, long freeMemory) {

        super();

        // Strings are stored as passed, including null. A null text field later fails
        // isFieldValidate and is left out of the JSON by wrapBean.
        this.describe = describe;

        this.stackTrace = stackTrace;

        this.occurLocation = occurLocation;

        this.otherThreads = otherThreads;

        this.trace = trace;

        this.message = message;

        this.systemLog = systemLog;

        this.timestamp = timestamp;

        this.root = root;

        this.occurPackage = occurPackage;

        this.sdcardAvai = sdcardAvai;

        this.sdcardTotal = sdcardTotal;

        this.totalSpace = totalSpace;

        this.freeSpace = freeSpace;

        this.totalMemory = totalMemory;

        this.freeMemory = freeMemory;

    }

    /**
     * Only null and "" count as blank. Whitespace such as " " passes.
     */
    private boolean isBlankString(String text) {

        if (text == null || "".equals(text)) {

            return true;

        }
        return false;

    }

    public String getDescribe() {

        return describe;

    }

    public long getFreeMemory() {

        return freeMemory;

    }

    public long getFreeSpace() {

        return freeSpace;

    }

    public String getMessage() {

        return message;

    }

    public String getOccurLocation() {

        return occurLocation;

    }

    public String getOccurPackage() {

        return occurPackage;

    }

    public String getOtherThreads() {

        return otherThreads;

    }

    public boolean getRoot() {

        return root;

    }

    public long getSdcardAvai() {

        return sdcardAvai;

    }

    public long getSdcardTotal() {

        return sdcardTotal;

    }

    public String getStackTrace() {

        return stackTrace;

    }

    public String getSystemLog() {

        return systemLog;

    }

    public long getTimestamp() {

        return timestamp;

    }

    public long getTotalMemory() {

        return totalMemory;

    }

    public long getTotalSpace() {

        return totalSpace;

    }

    public String getTrace() {

        return trace;

    }

    /**
     * Seven text fields must be non-blank. systemLog and all numeric and boolean fields are not
     * checked, so an empty systemLog or a zero timestamp still validates.
     */
    public boolean isFieldValidate() {

        // The || chain stops at the first blank field. Reordering the checks changes only which
        // field stops it, not the result.
        if (isBlankString(describe) || isBlankString(occurPackage) || isBlankString(stackTrace)

                || isBlankString(occurLocation) || isBlankString(otherThreads) || isBlankString(trace)

                || isBlankString(message)) {

            return false;

        }

        return true;

    }

    /**
     * Fills this instance and returns it. Missing keys read as "" for strings, 0 for longs and
     * false for root. A record missing any checked text field then fails isFieldValidate().
     */
    @Override
    public SimpleObject objectFromString(String string) {

        try {

            // Only this parse can throw here, because the opt reads below do not. A malformed
            // string therefore leaves every field of this instance unchanged.
            JSONObject object = new JSONObject(string);

            // Every field is overwritten, not merged. Parsing "{}" into an already filled instance
            // resets the strings to "", the longs to 0 and root to false.
            describe = object.optString("describe");

            occurPackage = object.optString("occurPackage");

            stackTrace = object.optString("stackTrace");

            occurLocation = object.optString("occurLocation");

            otherThreads = object.optString("otherThreads");

            trace = object.optString("trace");

            message = object.optString("message");

            systemLog = object.optString("systemLog");

            // optLong gives 0 when the key is missing, so a record without a timestamp still
            // parses and still passes isFieldValidate.
            timestamp = object.optLong("timestamp");

            root = object.optBoolean("root");

            sdcardTotal = object.optLong("sdcardTotal");

            sdcardAvai = object.optLong("sdcardAvai");

            totalSpace = object.optLong("totalSpace");

            freeSpace = object.optLong("freeSpace");

            totalMemory = object.optLong("totalMemory");

            freeMemory = object.optLong("freeMemory");

            // The returned object is this same instance, not a new one, so the caller's reference
            // and the return value share state.
            return this;

        } catch (Exception e) {

            // Appending "" turns a null exception message into the text "null", so the log call
            // always gets a non-null string.
            AgentLog2.getAgentLog().error(e.getMessage() + "", e);

            // Callers must check for null, which signals unparsable input; a non-null result can
            // still fail isFieldValidate.
            return null;

        }

    }

    public void setDescribe(String describe) {

        this.describe = describe;

    }

    public void setFreeMemory(long freeMemory) {

        this.freeMemory = freeMemory;

    }

    public void setFreeSpace(long freeSpace) {

        this.freeSpace = freeSpace;

    }

    public void setMessage(String message) {

        this.message = message;

    }

    public void setOccurLocation(String occurLocation) {

        this.occurLocation = occurLocation;

    }

    public void setOccurPackage(String occurPackage) {

        this.occurPackage = occurPackage;

    }

    public void setOtherThreads(String otherThreads) {

        this.otherThreads = otherThreads;

    }

    public void setRoot(boolean root) {

        this.root = root;

    }

    public void setSdcardAvai(long sdcardAvai) {

        this.sdcardAvai = sdcardAvai;

    }

    public void setSdcardTotal(long sdcardTotal) {

        this.sdcardTotal = sdcardTotal;

    }

    public void setStackTrace(String stackTrace) {

        this.stackTrace = stackTrace;

    }

    public void setSystemLog(String systemLog) {

        this.systemLog = systemLog;

    }

    public void setTimestamp(long timestamp) {

        this.timestamp = timestamp;

    }

    public void setTotalMemory(long totalMemory) {

        this.totalMemory = totalMemory;

    }

    public void setTotalSpace(long totalSpace) {

        this.totalSpace = totalSpace;

    }

    public void setTrace(String trace) {

        this.trace = trace;

    }

    @Override
    public String toString() {

        // This includes the full stack, thread and log text, so the result can be very long.
        return "AnrData{" + "describe='" + describe + '\'' + ", stackTrace='" + stackTrace + '\'' + ", occurLocation='" + occurLocation + '\'' + ", otherThreads='" + otherThreads + '\'' + ", trace='" + trace + '\'' + ", message='" + message + '\'' + ", systemLog='" + systemLog + '\'' + ", timestamp=" + timestamp + ", root=" + root + ", occurPackage='" + occurPackage + '\'' + ", sdcardAvai=" + sdcardAvai + ", sdcardTotal=" + sdcardTotal + ", totalSpace=" + totalSpace + ", freeSpace=" + freeSpace + ", totalMemory=" + totalMemory + ", freeMemory=" + freeMemory + '}';

    }

    /**
     * Null string fields are left out by put, and after objectFromString they come back as "".
     * Numbers are written as longs and root as a boolean.
     */
    @Override
    public JSONObject wrapBean() {

        // jsonObject is created as the first step inside the try. A failure during the puts
        // returns the partly filled object, not null.
        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject();

            jsonObject.put("describe", getDescribe());

            jsonObject.put("occurPackage", getOccurPackage());

            jsonObject.put("stackTrace", getStackTrace());

            jsonObject.put("occurLocation", getOccurLocation());

            jsonObject.put("otherThreads", getOtherThreads());

            jsonObject.put("trace", getTrace());

            jsonObject.put("message", getMessage());

            jsonObject.put("systemLog", getSystemLog());

            // The timestamp goes out as a JSON number and is read back by optLong. For example,
            // 1442300000000 round-trips unchanged.
            jsonObject.put("timestamp", getTimestamp());

            // root is written as a JSON boolean. objectFromString reads it with optBoolean, which
            // yields false if the key is absent, so a missing flag and a false flag read back the
            // same.
            jsonObject.put("root", getRoot());

            // The numeric keys are written in a different order from the one objectFromString
            // reads them in. This does not matter, because both sides look values up by key name.
            // Only the key spellings must stay in step.
            jsonObject.put("sdcardAvai", getSdcardAvai());

            jsonObject.put("freeSpace", getFreeSpace());

            jsonObject.put("freeMemory", getFreeMemory());

            jsonObject.put("sdcardTotal", getSdcardTotal());

            jsonObject.put("totalSpace", getTotalSpace());

            jsonObject.put("totalMemory", getTotalMemory());

        } catch (Exception e) {

            AgentLog2.getAgentLog().error(e.getMessage() + "", e);

        }

        // The result is a live JSONObject, so a caller that adds to it does not change this
        // instance.
        return jsonObject;

    }

}
