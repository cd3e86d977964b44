/*
 * Login form model used with data binding: email, phone and password, each setter calling
 * notifyChange. The constructor sets only email and password, so the phone starts null.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import cn.evrorio.allintest.util.CommonUtils;

/**
 * 用户登陆实体类
 */
public class UserLogin extends BaseObservable {

    protected String mEmail;
    protected String mPhone;
    protected String mPassword;


    public UserLogin(String email, String password) {
        this.mEmail = email;
        this.mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getmPhone() {
        // Turns a null or empty phone into "", so callers never receive null.
        return  TextUtils.isEmpty(mPhone)?"":mPhone;  //兼容为空的情况
    }

    public boolean isInputDataValid()
    {
        // Passes when either the email or the phone is valid per CommonUtils and the password is
        // non-empty; a null password throws.
        return  (CommonUtils.isValidEmail(getEmail())|| CommonUtils.isValidPhone(getmPhone()))&&!getPassword().isEmpty();
    }

    public void setEmail(String email) {
        this.mEmail = email;
        this.notifyChange();
    }

    public void setPassword(String password) {
        this.mPassword = password;
        this.notifyChange();
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
        this.notifyChange();
    }
}
