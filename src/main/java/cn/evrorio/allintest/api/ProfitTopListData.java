/*
 * Body for the income ranking call (ApiIncomeTop): the session fields plus a type value.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public class ProfitTopListData extends BaseAppRequestData {
    /**
     * Primitive int, so a request whose type was never set is signed with type 0.
     */
    private int type;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            jsonObject.put("timestamp", getTimestamp().longValue());
            jsonObject.put("type", getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;         }   }
