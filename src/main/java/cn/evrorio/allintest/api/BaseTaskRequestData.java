/*
 * Session request that also names a task by its tid, and serves as the parent of task-scoped
 * requests such as ReportRequestData.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public class BaseTaskRequestData extends BaseAppRequestData {
    private Integer tid;

    public Integer getTid() {
        return this.tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            // tid must be set before signing; a null tid throws NullPointerException on unboxing,
            // past the catch.
            jsonObject.put("tid", getTid().intValue());
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }
}
