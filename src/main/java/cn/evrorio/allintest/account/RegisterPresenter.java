/*
 * Presenter for the registration screen: watchers keep the shared UserRegister in step with the
 * email, phone, password and SMS-code inputs, and the click handlers validate it and report back
 * through RegisterListener. Requesting a code checks the phone, stores a random four-character
 * code, starts a 60-second countdown that drives the button label and enabled flag, then asks the
 * listener to send phone and code. Sign-up runs its checks in a fixed order and only succeeds when
 * all pass.
 */
package cn.evrorio.allintest.account;

import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;

import cn.evrorio.allintest.model.UserRegister;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.TextChangeListener;

/**
 * 注册界面表现器
 */
public class RegisterPresenter {

    public UserRegister userRegister;
    private RegisterListener listener;

    public RegisterPresenter(RegisterListener listener) {
        this.listener = listener;
        userRegister = new UserRegister("", "", "", "", "获取短信验证码", true);
    }

    public TextChangeListener getEmailWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                userRegister.setEmail(s.toString());
            }
        };
    }

    /**
     * Checks stop at the first failure, so only one tip shows per click: email, then phone, then
     * password, then code; only when all four pass does onSignUpCompleted receive the model.
     */
    public void onSignUpClick(View view) {
        //表单格式校验
        if (!CommonUtils.isValidEmail(userRegister.getEmail())) {
            listener.showFormatTip("邮箱格式不正确，请重新输入");
        } else if (!userRegister.isPhoneValid()) {
            listener.showFormatTip("手机号格式不正确，请重新输入");
        } else if (!CommonUtils.isValidPassword(userRegister.getPassword())) {
            listener.showFormatTip("密码格式不正确，请重新输入");
        } else if (!userRegister.isShortMsgCodesValid()) {
            listener.showFormatTip("验证码不正确，请重新输入");
        } else {
            listener.onSignUpCompleted(userRegister);
        }


    }

    public TextChangeListener getPhoneWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every phone edit also resets the stored code to empty, so the code field must be
                // filled again after the number changes.
                userRegister.setPhone(s.toString());
                //修改手机号后，短信验证码交由用户重新获取
                userRegister.setShortMsgCodes("");

            }
        };
    }

    public void onSignInClick(View view) {
        //立即登陆
        listener.onSignInClicked();
    }

    public TextChangeListener getPasswordWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                userRegister.setPassword(s.toString());
            }
        };
    }

    public void onShortMsgCodeClick(View view) {
        //校验手机号是否合法
        if (!userRegister.isPhoneValid()) {
            listener.showFormatTip("手机号格式不正确，请重新输入");
        } else {
            //生成随机验证码
            userRegister.setRandomCode(CommonUtils.generateRandomMd5().substring(0, 4));
            //定时器
            new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks about once a second over 60 s, so the label counts down while the
                    // button stays disabled; integer division drops the remainder, e.g. 59,400 ms
                    // left shows as 59s.
                    userRegister.setShortMsgTrigger((millisUntilFinished / 1000) + "s重新获取");
                    userRegister.setShortMsgEnable(false);
                }

                @Override
                public void onFinish() {
                    // Once the countdown ends the label changes and the button is enabled again,
                    // allowing another request.
                    userRegister.setShortMsgTrigger("重新获取");
                    userRegister.setShortMsgEnable(true);
                }
            }.start();
            //调用短信发送接口
            listener.onShortMsgCodeClicked(userRegister.getPhone(), userRegister.getRandomCode());
        }
    }

    public TextChangeListener getShortMsgCodeWatcher() {
        return new TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                userRegister.setShortMsgCodes(s.toString());
            }
        };
    }

    public interface RegisterListener {

        void onSignUpCompleted(UserRegister register);

        void onSignInClicked();

        void onShortMsgCodeClicked(String phoneNum, String msgCode);

        void showFormatTip(String formatTip);
    }
}
