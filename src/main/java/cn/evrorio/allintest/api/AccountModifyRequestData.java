/*
 * Request body for the account update call (ApiUploadAccountModify), adding profile fields to the
 * apikey, sid and timestamp inherited from BaseAppRequestData. Callers fill it through the setters
 * and then call generateSig, which signs the JSON built by toJsonObject. Every field must
 * therefore be set before signing.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据格式类
 */

public class AccountModifyRequestData extends BaseAppRequestData {

    /**
     * Primitive int, so an unset gender is signed as 0 rather than left out.
     */
    private int gender;
    private String identityImg;
    private String identityNumber;
    private String mobile;
    private String nick;
    private String realName;

    public int getGender() {
        return this.gender;
    }

    public String getIdentityImg() {
        return this.identityImg;
    }

    public String getIdentityNumber() {
        return this.identityNumber;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNick() {
        return this.nick;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentityImg(String identityImg) {
        this.identityImg = identityImg;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public JSONObject toJsonObject() {
        // Writes the three base keys itself instead of calling super.toJsonObject, so any change
        // to the base keys has to be repeated here. A null timestamp throws NullPointerException
        // at the unboxing, and the JSONException catch does not stop it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            jsonObject.put("timestamp", this.getTimestamp().longValue());
            jsonObject.put("nick", getNick());
            jsonObject.put("mobile", getMobile());
            // alipay has no backing field: the signed JSON always carries this fixed value, and no
            // setter can change it.
            jsonObject.put("alipay", "");
            jsonObject.put("realName", getRealName());
            jsonObject.put("gender", getGender());
            jsonObject.put("identityImg", getIdentityImg());
            jsonObject.put("identityNumber", getIdentityNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;         }     }
