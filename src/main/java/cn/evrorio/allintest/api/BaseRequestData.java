/*
 * Root of every request body. Each subclass supplies toJsonObject, and generateSig turns that JSON
 * plus a key into the sig value through CommonUtils.buildSignature.
 */
package cn.evrorio.allintest.api;

import android.util.Log;

import cn.evrorio.allintest.util.CommonUtils;

import org.json.JSONObject;

/**
 * 请求数据公共类，负责生成签名
 */

public abstract class BaseRequestData {
    private static final String TAG = BaseRequestData.class.getSimpleName();
    private String sig;

    public void generateSig(String key) {
        String str = "";
        // This call sits outside the try, so a NullPointerException from a subclass's toJsonObject
        // escapes generateSig instead of being logged. Fields changed after generateSig are not
        // reflected in sig until it runs again.
        JSONObject jsonObject = toJsonObject();
        try {
            str = CommonUtils.buildSignature(jsonObject, key);
        } catch (Exception e) {
            Log.e(TAG, "generate sig failed: " + e.getMessage());
        }
        // On a signing failure, sig is overwritten with str's initial value rather than keeping
        // the result of an earlier call.
        setSig(str);
    }

    public String getSig() {
        return this.sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public abstract JSONObject toJsonObject();}
