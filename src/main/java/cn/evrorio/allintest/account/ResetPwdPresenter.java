/*
 * Runs the reset-password screen. Four text watchers copy the mobile number, new password,
 * confirmation and SMS code into the shared ResetPwd model as the user types. onSendCodeClick
 * makes a four-character code locally, starts a 60-second countdown that drives the resend
 * button's label and enabled state, and asks the SMS service to deliver that code. onResetClick
 * validates the model and, only if every rule passes, hands control to the view. resetPassword
 * sends the mobile number and new password and reports only through success or failure.
 */
package cn.evrorio.allintest.account;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.ResetPwdRequestData;
import cn.evrorio.allintest.api.ShortMsgRequestData;
import cn.evrorio.allintest.model.ResetPwd;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.util.TextChangeListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 重置密码Presenter
 * 主要实现重置密码界面的业务逻辑，尤其是与网络交互的部分
 *
 */
public class ResetPwdPresenter {
    /**
     * 重置密码界面的数据Model
     */
    public ResetPwd resetPwdModel;
    /**
     * 当前正在重置密码的页面在activity中对应的视图
     */
    private ResetPwdView view;
    /**
     * ApiResetPwd是重置密码的主要网络交互接口
     */
    private ApiService.ApiResetPwd resetApi;
    /**
     * 向用户发送短信验证码接口
     */
    private ApiService.ApiSendShortMsg smsApi;

    /**
     * Both Retrofit services are created once here and reused for every request.
     */
    public ResetPwdPresenter(ResetPwdView view) {
        this.view = view;
        resetPwdModel = new ResetPwd("", "",
                "获取短信验证码");
        resetApi = RetrofitClients.getZcRetrofit().create(ApiService.ApiResetPwd.class);
        smsApi = RetrofitClients.getSmsRetrofit().create(ApiService.ApiSendShortMsg.class);

    }

    /**
     * 一个新密码TextWatcher用以监听“新密码”文本框的变化
     */
    public TextChangeListener passwordWatcher() {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                resetPwdModel.setPassword(s.toString());
            }
        };
    }

    /**
     * 响应用户点击重置按钮事件
     *
     * @param pView 按钮视图
     */
    public void onResetClick(View pView) {

        // The rules are checked in order and only the first failing rule's message is shown. The
        // code's validity is checked before the password rules and before the empty-code check.
        if (TextUtils.isEmpty(resetPwdModel.getMobile())){
            view.onShowErrToast("请输入手机号");
        }else if (!resetPwdModel.isShortMsgCodesValid()){
            view.onShowErrToast("验证码输入错误，请重新输入");
        }else if (TextUtils.isEmpty(resetPwdModel.getPassword()) || !(CommonUtils.isValidPassword(resetPwdModel.getPassword()))) {
            view.onShowErrToast("请输入格式正确的新密码");
        } else if (TextUtils.isEmpty(resetPwdModel.getConfirmPassword())) {
            view.onShowErrToast("请输入确认密码");
        } else if (TextUtils.isEmpty(resetPwdModel.getShortMsgCodes())) {
            view.onShowErrToast("请输入验证码");
        } else if (!resetPwdModel.getPassword().equals(resetPwdModel.getConfirmPassword())) {
            view.onShowErrToast("两次密码不一致，请重新输入");
        } else {
            // On success this presenter does not call resetPassword itself; it leaves the next
            // step to the view.
            view.onResetClicked();
        }
    }

    /**
     * 一个确认密码TextWatcher用以监听“输入确认密码”文本框的变化
     */
    public TextChangeListener confirmPasswordWatcher() {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                resetPwdModel.setConfirmPassword(s.toString());
            }
        };
    }

    /***
     * 响应获取短信验证码
     * @param pView
     */
    public void onSendCodeClick(View pView) {
        //locally produce a random md5 code and use its first four characters as the verification code
        resetPwdModel.setRandomCode(CommonUtils.generateRandomMd5().substring(0, 4));

        // The timer runs 60000 ms, ticking every 1000 ms. The label uses integer seconds, so 59999
        // ms left shows 59. Every tick keeps the button disabled, and onFinish re-enables it with
        // the retry label.
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                resetPwdModel.setShortMsgTrigger((millisUntilFinished / 1000) + "s重新获取");
                resetPwdModel.setShortMsgEnable(false);
            }

            public void onFinish() {
                resetPwdModel.setShortMsgTrigger("重新获取");
                resetPwdModel.setShortMsgEnable(true);
            }
        }.start();

        ShortMsgRequestData smsRequest = new ShortMsgRequestData();
        smsRequest.setApiKey("YOUR_SMS_API_KEY");
        smsRequest.setOp("Sms.send");
        smsRequest.setTemplateId("1325");
        smsRequest.setTs(System.currentTimeMillis());
        // The task id is the current time in milliseconds, written as a string.
        smsRequest.setTaskId("" + System.currentTimeMillis());
        smsRequest.setPhone(resetPwdModel.getMobile());
        // The SMS body is the code stored in the model just above, so the message and the model
        // hold the same code.
        smsRequest.setContent(resetPwdModel.getRandomCode());
        smsRequest.setExtNum("");
        smsRequest.generateSig("YOUR_SMS_SECRET");

        Call<ResponseBody> call = smsApi.send(smsRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only an HTTP failure is reported; the body of a successful response is not
                // inspected.
                if (!response.isSuccessful()) {
                    view.onShowErrToast("短信验证码发送失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.onShowErrToast("短信验证码发送失败，请重试");
            }
        });
    }

    /**
     * 一个手机号TextWatcher用以监听“请输入手机号”文本框的变化
     */
    public TextChangeListener mobileWatcher() {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                resetPwdModel.setMobile(s.toString());
            }
        };
    }

    /**
     * 一个验证码TextWatcher用以监听“请输入验证码”文本框的变化
     */
    public TextChangeListener shortMsgWatcher() {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                resetPwdModel.setShortMsgCodes(s.toString());
            }
        };
    }

    /**
     * 通过网络重置用户密码
     */
    public void resetPassword() {
        ResetPwdRequestData request = new ResetPwdRequestData();

        // The request carries only the mobile number and the new password; the SMS code is not
        // sent.
        request.setMobile(resetPwdModel.getMobile());
        request.setApikey("YOUR_API_KEY");
        request.setPwd(resetPwdModel.getPassword());
        request.setTimestamp(System.currentTimeMillis());
        request.generateSig("YOUR_API_SECRET");

        Call<ResponseBody> call = resetApi.resetPwd(request);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject obj = new JSONObject(response.body().string());
                        // Success needs both code 0 and data.result equal to "1". Anything else,
                        // including an I/O or JSON error, reports failure.
                        if (obj.getInt("code") == 0)
                            if ("1".equals(obj.getJSONObject("data").getString("result")))
                                view.success();
                            else
                                view.failure();
                        else
                            view.failure();
                    } catch (IOException | JSONException e2) {
                        view.failure();
                    }
                } else {
                    view.failure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.failure();
            }
        });

    }


    /**
     * 此接口用来定义了每个在修改密码界面中执行的功能
     */
    public interface ResetPwdView {
        /**
         * 输入校验通过后响应重置操作
         */
        void onResetClicked();

        /**
         * 在重置密码界面显示一个错误提示框
         *
         * @param pErr 待显示的错误文本信息
         */
        void onShowErrToast(String pErr);

        /**
         * 显示密码修改成功
         */
        void success();

        /**
         * 显示密码修改失败
         */
        void failure();
    }
}
