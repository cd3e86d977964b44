/*
 * Password reset body. It extends BaseRequestData directly with its own apikey and timestamp and
 * carries no sid. toJsonObject orders the keys apikey, mobile, pwd, timestamp, and generateSig
 * signs that JSON.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码json串
 */
public class ResetPwdRequestData extends BaseRequestData {
    private String apikey;
    private String mobile;
    private String pwd;
    private Long timestamp;

    public String getApikey() {
        return this.apikey;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPwd() {
        return this.pwd;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("mobile", getMobile());
            jsonObject.put("pwd", getPwd());
            // timestamp must be set before generateSig. A null Long throws NullPointerException
            // here, which the JSONException catch does not stop.
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;     } }
