/*
 * Holds the user's profile for editing screens: nickname, phone, real name, gender, certification
 * state, identity number and image, plus editing and load flags. It is a data-binding
 * BaseObservable, and most setters call notifyChange so bound views refresh. The m-prefixed fields
 * and both flags are public, so writing them directly changes state with no notification.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserAccount extends BaseObservable implements Serializable {

    private String email;

    public String mNickName;
    public String mPhone;
    public String mRealName;
    public String mGender;
    public int mCertState;
    public String mIdentityNumber;
    public String mIdentityImgUrl;

    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean isEditing;
    public boolean isLoadSuccess;

    /**
     * Email stays null; identity number and image start as "" so isCertChange can read them right
     * away.
     */
    public UserAccount(String mNickName, String mPhone, String mRealName,String mGender,int mCertState) {
        this.mNickName = mNickName;
        this.mPhone = mPhone;
        this.mRealName = mRealName;
        this.mGender=mGender;
        this.mCertState=mCertState;
        this.mIdentityNumber="";
        this.mIdentityImgUrl="";
        this.isLoadSuccess=false;
    }

    public int getCertState() {
        return mCertState;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return mGender;
    }

    public String getIdentityImgUrl() {
        return mIdentityImgUrl;
    }

    public String getIdentityNumber() {
        return mIdentityNumber;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRealName() {
        return mRealName;
    }

    public boolean isCanEdit()
    {
        // Editing is allowed only while the certification state is exactly 0.
        return mCertState==0;
    }

    public boolean isCertChange()
    {
        // True only when both identity number and image address are non-empty; if either is null
        // this throws NullPointerException.
        return !getIdentityNumber().isEmpty()&&!getIdentityImgUrl().isEmpty();
    }

    public boolean isEditing()
    {
        return isEditing;
    }

    public boolean isLoadSuccess(){return isLoadSuccess;}

    public void setCertState(int mCertState) {
        this.mCertState = mCertState;
        this.notifyChange();
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
        this.notifyChange();
    }

    public void setEmail(String email) {
        this.email = email;
        this.notifyChange();
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
        this.notifyChange();
    }

    public void setIdentityImgUrl(String mIdentityImgUrl) {
        // Sends no change notification, unlike the other setters, so bound views show a new image
        // address only after a later notifyChange, for example from setIdentityNumber.
        this.mIdentityImgUrl = mIdentityImgUrl;
    }

    public void setIdentityNumber(String mIdentityNumber) {
        this.mIdentityNumber = mIdentityNumber;
        this.notifyChange();
    }

    public void setLoadSuccess(boolean loadSuccess) {
        isLoadSuccess = loadSuccess;
        this.notifyChange();
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
        this.notifyChange();
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
        this.notifyChange();
    }

    public void setRealName(String mRealName) {
        this.mRealName = mRealName;
        this.notifyChange();
    }
}
