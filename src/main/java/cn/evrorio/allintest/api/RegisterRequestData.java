package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册json串
 */
public class RegisterRequestData extends BaseRequestData{
    /**
     * LoginRequestData's fields plus the channel in from. Extends BaseRequestData directly, so the
     * body carries no sid.
     */
    private String apikey;
    private String email;
    private String mobile;
    private String pwd;
    private String from;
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

    public String getFrom() {
        return this.from;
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

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null value leaves its key out, as in LoginRequestData. A null timestamp throws
            // NullPointerException.
            jsonObject.put("apikey", getApikey());
            jsonObject.put("email", getEmail());
            jsonObject.put("pwd", getPwd());
            jsonObject.put("mobile", getMobile());
            jsonObject.put("from", getFrom());
            jsonObject.put("timestamp", getTimestamp().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;     }
}
