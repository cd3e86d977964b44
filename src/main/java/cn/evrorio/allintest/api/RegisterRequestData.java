/*
 * Builds the register body: the login request's JSON plus a from channel, added by extending
 * toJsonObject.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册json串
 */
public class RegisterRequestData extends LoginRequestData{
    /**
     * LoginRequestData's fields plus the channel in from; like it, the body carries no sid.
     */
    private String from;

    public void setFrom(String from) {
        this.from = from;
    }

    public JSONObject toJsonObject() {
        // Starts from the parent's object, so every login field is kept and from is added beside
        // them.
        JSONObject jsonObject = super.toJsonObject();
        try {
            // A null channel leaves the key out, as put with a null value removes it.
            jsonObject.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
