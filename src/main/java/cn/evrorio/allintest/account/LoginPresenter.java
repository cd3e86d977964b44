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
        userLogin = new UserLogin("", "");
    }

    private void submitLogin() {
        listener.onSignInCompleted(userLogin);
    }

    public TextChangeListener getEmailWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtils.isValidEmail(s.toString())) {
                    userLogin.setEmail(s.toString());
                } else if (CommonUtils.isValidPhone(s.toString())) {
                    userLogin.setmPhone(s.toString());
                }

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
        public void onSignInCompleted(UserLogin Login);

        public void onSignUpClicked();

        public void onForgetPwdClicked();
    }
}
