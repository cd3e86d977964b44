/*
 * Observable form for resetting a password. It holds the phone number, a short-message trigger
 * label, the code the user typed, a four-character local code and two password fields.
 * isSendEnable allows sending only for a valid phone number with the enable flag set, and
 * isShortMsgCodesValid compares the typed code with the local code.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

import cn.evrorio.allintest.util.CommonUtils;

/**
 * Package: cn.evrorio.allintest.model
 * File: ResetPwd.java
 */
public class ResetPwd extends BaseObservable {
    protected String mobile;
    protected String mShortMsgTrigger;
    protected String mShortMsgCodes;
    protected String mRandomCode;

    private String mPassword;
    private String mConfirmPassword;
    public boolean mShortMsgEnable = true;

    public ResetPwd(String mobile, String msgValidate, String msgTrigger) {
        this.mobile = mobile;
        mShortMsgCodes = msgValidate;
        mShortMsgTrigger = msgTrigger;
        // Keeps the first four characters of the string that CommonUtils.generateRandomMd5
        // returns; that string must be at least four characters long, or substring throws.
        mRandomCode = CommonUtils.generateRandomMd5().substring(0, 4);
    }

    public boolean isSendEnable() {
        return CommonUtils.isValidPhone(getMobile()) && mShortMsgEnable;
    }

    /**
     * This is a case-sensitive exact match, and it throws if the typed code is null.
     */
    public boolean isShortMsgCodesValid() {
        return getShortMsgCodes().equals(getRandomCode());
    }

    public String getMobile() {
        return mobile;
    }

    public String getShortMsgTrigger() {
        return mShortMsgTrigger;
    }

    public String getShortMsgCodes() {
        return mShortMsgCodes;
    }

    public String getRandomCode() {
        return mRandomCode;
    }

    public boolean getShortMsgEnable() {
        return mShortMsgEnable;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        notifyChange();
    }


    public void setShortMsgCodes(String msgCodes) {
        mShortMsgCodes = msgCodes;
        notifyChange();
    }

    public void setShortMsgEnable(boolean enable) {
        mShortMsgEnable = enable;
        notifyChange();
    }

    public void setShortMsgTrigger(String msgTrigger) {
        mShortMsgTrigger = msgTrigger;
        notifyChange();
    }

    /**
     * Replacing the code does not notify observers; from then on, isShortMsgCodesValid compares
     * against the new value.
     */
    public void setRandomCode(String code) {
        mRandomCode = code;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    /**
     * Neither password setter notifies, so bound views are not told when a password changes.
     */
    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.mConfirmPassword = confirmPassword;
    }
}
