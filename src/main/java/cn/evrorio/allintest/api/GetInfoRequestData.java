/*
 * Session request whose signed JSON has the same three keys as BaseAppRequestData.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public  class GetInfoRequestData extends BaseAppRequestData{
    /**
     * Hides the inherited sid. Because getSid and setSid are overridden, every getSid call,
     * inherited code included, reads this field, while the parent's own sid stays unset.
     */
    private String sid;

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;         }   }
