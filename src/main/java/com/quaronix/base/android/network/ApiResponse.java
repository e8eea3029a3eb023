/*
 * Wraps one JSON reply holding data, message, code and timestamp. The constructor reads these
 * fields, and getters and setters expose them. Success is derived from a code equal to 0. Duration
 * and the cached flag are never read from JSON and stay at 0 and false until a caller sets them.
 */
package com.quaronix.base.android.network;

import org.json.JSONObject;

public class ApiResponse {

    protected Object         data    = null;
    protected String         message = null;
    /**
     * -10 remains only when the constructor received null. Otherwise optInt replaces it, giving 0
     * when the key is absent or not a number.
     */
    protected int            code    = -10;
    protected boolean success = false;

    public ApiResponse(JSONObject jsonObject){
        if (jsonObject == null) return;
        {
            Object dataObj = null;
            // Takes data as an object first, then as an array, and falls back to its string form.
            // That string is empty when the key is missing, so data is never null after parsing.
            if (jsonObject.optJSONObject("data") == null) {
                dataObj = jsonObject.optJSONArray("data");
            } else {
                dataObj = jsonObject.optJSONObject("data");
            }
            dataObj = dataObj == null ? jsonObject.optString("data") : dataObj;
            setData(dataObj);
            setMessage(jsonObject.optString("message"));
            setCode(jsonObject.optInt("code"));
            setSuccess(getCode() == 0); // code==0代表成功
            setTimestamp(jsonObject.optString("timestamp"));
        }
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }



    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    /**
     * Labels the code as errorCode even when it is 0.
     */
    public String toString(){
        return "data:" + getData() + " message:" + getMessage() + " errorCode:" + code;
    }

    /**
     * Copies only the message and needs a non-null response.
     */
    public void copyMessageFrom(ApiResponse response) {
        message = response.getMessage();
    }

    private long duration = 0;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    private String timestamp = null;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private boolean cached = false;

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

}
