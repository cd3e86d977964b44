/*
 * Login body. It extends BaseRequestData directly, so it keeps its own apikey and timestamp and
 * carries no sid. Callers set the credentials and timestamp, then call generateSig, which signs
 * the JSON built by toJsonObject.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录json串
 */
public class LoginRequestData extends BaseRequestData{
    private String apikey;
    private String email;
    private String mobile;
    private String pwd;
    private Long timestamp;

    public String getApikey() {
        return this.apikey;
    }

    public String getEmail() {
        return this.email;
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

    public void setEmail(String email) {
        this.email = email;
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
            // email and mobile are both written on every call, so one body type can carry either
            // identifier.
            jsonObject.put("email", getEmail());
            jsonObject.put("pwd", getPwd());
            jsonObject.put("mobile", getMobile());
            // timestamp must be set first; unboxing a null throws NullPointerException past the
            // catch.
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;     }
}
