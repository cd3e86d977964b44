/*
 * Body for ApiVersionInfo: the session fields plus from, signed in the key order apikey, sid,
 * from, timestamp.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public class GetVersionRequestData extends BaseAppRequestData {
    private String from;

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            jsonObject.put("from", getFrom());
            // A null timestamp throws NullPointerException here. A null from does not, since it is
            // put as an object.
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;     }
}
