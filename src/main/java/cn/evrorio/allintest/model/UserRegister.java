/*
 * Registration form model built on UserLogin, adding phone, the entered short-message code, a
 * generated code and trigger state. isInputDataValid chains the login check with password length,
 * code match and phone length; && stops at the first failing test.
 */
package cn.evrorio.allintest.model;

import cn.evrorio.allintest.util.CommonUtils;

/**
 * 用户注册实体类
 */
public class UserRegister extends UserLogin {

    public static final int PASSWORD_MIN_LEN=8;
    public static final int PHONE_LEN=11;

    /**
     * Declares its own mPhone, separate from UserLogin's. setPhone and getPhone use this one,
     * while the inherited isInputDataValid reads UserLogin's through getmPhone, which stays ""
     * unless setmPhone is called.
     */
    protected String mPhone;
    protected String mRandomCode;
    protected String mShortMsgCodes;

    protected String mShortMsgTrigger;
    protected boolean mShortMsgEnable;

    public UserRegister(String email, String password,String phone,String shortMsgCodes,String shortMsgTrigger,boolean shortMsgEnable) {
        super(email, password);

        mPhone=phone;
        mShortMsgCodes=shortMsgCodes;
        mShortMsgTrigger=shortMsgTrigger;
        mShortMsgEnable=shortMsgEnable;
        // Takes the first 4 characters of CommonUtils.generateRandomMd5(); that string must have
        // at least 4 characters, or substring throws.
        mRandomCode=CommonUtils.generateRandomMd5().substring(0,4);
    }



    public String getPhone() {
        return mPhone;
    }

    public String getRandomCode() {
        return mRandomCode;
    }

    public String getShortMsgCodes() {
        return mShortMsgCodes;
    }

    public boolean getShortMsgEnable() {
        return mShortMsgEnable;
    }

    public String getShortMsgTrigger() {
        return mShortMsgTrigger;
    }

    @Override
    public boolean isInputDataValid()    {
        return  super.isInputDataValid()&& getPassword().length()>=PASSWORD_MIN_LEN && isShortMsgCodesValid()&& isPhoneValid();
    }

    public boolean isPhoneValid()
    {
        // Checks only length: any 11-character string passes, and a null phone throws.
        return  getPhone().length()==PHONE_LEN;
    }

    public boolean isShortMsgCodesValid()
    {
         // Exact, case-sensitive match with the generated code; a null entered code throws.
         return  getShortMsgCodes().equals(getRandomCode());
    }

    public void setPhone(String mPhone){
        this.mPhone=mPhone;
        this.notifyChange();
    }

    public void setRandomCode(String mRandomCode) {
        this.mRandomCode = mRandomCode;
    }

    public void setShortMsgCodes(String codes){
        this.mShortMsgCodes=codes;
        this.notifyChange();
    }

    public void setShortMsgEnable(boolean enable) {
        mShortMsgEnable = enable;
        this.notifyChange();
    }

    public void setShortMsgTrigger(String shortMsgTrigger) {
        mShortMsgTrigger = shortMsgTrigger;
        this.notifyChange();
    }

}
