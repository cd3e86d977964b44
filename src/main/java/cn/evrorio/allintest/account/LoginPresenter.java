/*
 * Presenter for the login screen: text watchers copy the typed account and password into the
 * shared UserLogin, and the click handlers forward sign-in, sign-up and forgot-password actions to
 * the LoginListener. The sign-in click submits whatever UserLogin holds at that moment, with no
 * checks of its own here.
 */
package cn.evrorio.allintest.account;

import android.text.Editable;
import android.view.View;

import cn.evrorio.allintest.model.UserLogin;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.TextChangeListener;

public class LoginPresenter {
    public UserLogin userLogin;
    private LoginListener listener;

    public LoginPresenter(LoginListener listener) {
        this.listener = listener;
        // Starts with empty fields so the model is never null before any text arrives.
        userLogin = new UserLogin("", "");
    }

    private void submitLogin() {
        listener.onSignInCompleted(userLogin);
    }

    public TextChangeListener getEmailWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                //只保留当前输入所对应的邮箱或手机号，另一项清空
                userLogin.setEmail(CommonUtils.isValidEmail(s.toString()) ? s.toString() : "");
                // One input box serves both fields: text passing isValidEmail goes to email, text
                // passing isValidPhone goes to phone, and any field it fails is blanked, so text
                // that is neither leaves both empty.
                userLogin.setmPhone(CommonUtils.isValidPhone(s.toString()) ? s.toString() : "");

            }
        };
    }

    public void onLoginClick(View view) {
        //开始登陆操作
        submitLogin();
    }

    public TextChangeListener getPasswordWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                userLogin.setPassword(s.toString());
            }
        };
    }

    public void onSignUpClick(View view) {
        listener.onSignUpClicked();
    }

    public void onForgetPwdClick(View view) {
        listener.onForgetPwdClicked();
    }

    public interface LoginListener {
        public void onSignInCompleted(UserLogin login);

        public void onSignUpClicked();

        public void onForgetPwdClicked();
    }
}
