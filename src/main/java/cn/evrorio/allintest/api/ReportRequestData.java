/*
 * Requests a task's question template through ApiGetReportTemplate. It adds type and op ints to
 * the fields of BaseTaskRequestData.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public class ReportRequestData extends BaseTaskRequestData {

    public enum ReportOpType {
        NON_REPORT,
        REPORT_OP_ADD,       // 新增
        REPORT_OP_UPDATE // 修改
    }

    public enum ReportType {
        NON_REPORT,
        APPLY_REPORT, // 申请
        SUBMIT_REPORT // 提交
    }

    /**
     * Stored as plain ints and written as given; an unset value is signed as 0.
     */
    private int op;
    private int type;

    public int getOp() {
        return op;
    }

    public int getType() {
        return type;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            // Unlike BaseTaskRequestData, tid and timestamp are put boxed with no unboxing, so a
            // null in either does not throw here.
            jsonObject.put("tid", getTid());
            jsonObject.put("timestamp", getTimestamp());
            jsonObject.put("type", getType());
            jsonObject.put("op", getOp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;     }
}
