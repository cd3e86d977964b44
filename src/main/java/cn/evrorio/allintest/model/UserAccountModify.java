/*
 * Backs one editable profile form entry with an input text and a photo address. Both fields are
 * public, but only the setters call notifyChange, so use the setters when bound views must
 * refresh.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * 用户信息表单项
 */
public class UserAccountModify extends BaseObservable {

    public String mInputText;
    public String mPhotoUrl;



    public UserAccountModify(String mInputText, String mPhotoUrl) {
        this.mInputText = mInputText;
        this.mPhotoUrl = mPhotoUrl;
    }

    public String getInputText() {
        return mInputText;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setInputText(String strInput)
    {
        this.mInputText=strInput;
        this.notifyChange();
    }

    public void setPhotoUrl(String strUrl)
    {
        this.mPhotoUrl=strUrl;
        this.notifyChange();
    }

}
