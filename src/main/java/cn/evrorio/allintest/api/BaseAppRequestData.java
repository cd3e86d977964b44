/*
 * Base request for calls made within a session. It adds the apikey, sid and timestamp that most
 * other request types extend. Its toJsonObject supplies the content that generateSig signs for
 * bodies, such as logout or get_property, that carry nothing else.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public class BaseAppRequestData extends BaseRequestData{
    private String apikey;
    private String sid;
    private Long timestamp;

    public String getApikey() {
        return this.apikey;
    }

    public String getSid() {
        return this.sid;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            // timestamp is a Long. A null value throws NullPointerException here, outside the
            // JSONException catch, so it must be set before signing.
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;     }
}
