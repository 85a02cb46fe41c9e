/*
 * Holds the outcome of one collector request and classifies its HTTP status: anything at 400 or
 * above is an error. getResponseCode maps the status to a ResponseCode constant, and
 * isDisableCommand uses that code together with the body text.
 */
package com.blueware.agent.android.core;

public class CollectorResponse {
    private static final String DISABLE_COMMAND = "DISABLE_BLUE_WARE";
    private int statusCode;
    private long responseTime;
    private String responseBody;

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Any status below 400, such as 200 or 302, yields OK without a lookup. An error status
     * returns the first constant with that status code, or UNKNOWN if none matches.
     */
    public ResponseCode getResponseCode() {
        if (!isOK()) {
            for (ResponseCode responseCode : ResponseCode.values()) {
                if (responseCode.getStatusCode() == this.statusCode) {
                    return responseCode;
                }
            }
            return ResponseCode.UNKNOWN;
        } else {
            return ResponseCode.OK;
        }
    }

    public long getResponseTime() {
        return responseTime;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * True only when the code resolves to FORBIDDEN and the body is exactly the disable string,
     * with no trimming or case folding.
     */
    public boolean isDisableCommand() {
        return ResponseCode.FORBIDDEN == getResponseCode() && DISABLE_COMMAND.equals(getResponseBody());
    }

    /**
     * statusCode defaults to 0, so a response whose status was never set counts as OK.
     */
    public boolean isError() {
        return (statusCode >= 400);
    }

    public boolean isOK() {
        return !isError();
    }

    public boolean isUnknown() {
        return getResponseCode() == ResponseCode.UNKNOWN;
    }

    public void setResponseBody(String body) {
        this.responseBody = body;
    }

    public void setResponseTime(long time) {
        this.responseTime = time;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
