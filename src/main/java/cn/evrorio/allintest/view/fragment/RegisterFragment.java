/*
 * Drives the registration screen and the SMS verification-code request. A RegisterPresenter bound
 * in InitView calls back here to send a code, switch to sign-in or finish sign-up. The agreement
 * link is wired by hand to open AgreementActivity. Sign-up posts a signed RegisterRequestData,
 * carrying the channel read from the TESTIN_CHANNEL meta-data, and maps the JSON reply code to
 * success or failure. success stores the token and uid, starts push work and opens MainActivity.
 * The SMS request goes through a separate Retrofit client and reports only failures. Both API
 * proxies are created in InitData, so every request callback depends on it having run.
 */
package cn.evrorio.allintest.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrorio.allintest.AllInTestApplication;
import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.RegisterPresenter;
import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.RegisterRequestData;
import cn.evrorio.allintest.api.ShortMsgRequestData;
import cn.evrorio.allintest.databinding.FragmentRegisterBinding;
import cn.evrorio.allintest.model.UserRegister;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.view.activity.AgreementActivity;
import cn.evrorio.allintest.view.activity.LoginActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.baidu.android.pushservice.PushManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment implements RegisterPresenter.RegisterListener {
    private static final String TAG = RegisterFragment.class.getSimpleName();

    /**
     * Register endpoint proxy built from the zc Retrofit client; null until InitData.
     */
    private ApiService.ApiRegister mApiRegister;
    /**
     * SMS proxy built from a different Retrofit client (getSmsRetrofit), so it can target another
     * base URL than the register call.
     */
    private ApiService.ApiSendShortMsg mApiShortMsg;

    /**
     * USER_EXISTED is shown for reply code -2, RETRY_TEXT for any other sign-up failure, and
     * SMS_FAILED_TEXT for a code send that fails.
     */
    public static final String USER_EXISTED = "用户已存在，请重新输入";
    public static final String RETRY_TEXT = "注册失败，请重试";
    public static final String SMS_FAILED_TEXT = "短信验证码发送失败，请重试";

    @Override
    protected void InitData() {
        mApiRegister = RetrofitClients.getZcRetrofit().create(ApiService.ApiRegister.class);
        mApiShortMsg = RetrofitClients.getSmsRetrofit().create(ApiService.ApiSendShortMsg.class);
        mActivity.toolbar.setTitle(R.string.register);
    }

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        FragmentRegisterBinding binding = FragmentRegisterBinding.bind(rootView);
        binding.setPresenter(new RegisterPresenter(this));
        // The agreement link is not routed through the presenter binding; a plain click listener
        // on tv_agreement calls onAgreementClicked.
        rootView.findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgreementClicked();
            }
        });
        progressDialog = new CustomProgressDialog(mActivity, "请求中,请稍候...");
        return rootView;
    }

    public void onAgreementClicked() {
        // The cast requires a LoginActivity host; the agreement screen is opened with false as
        // switchActivity's second argument, while success passes true.
        LoginActivity activity = (LoginActivity) mActivity;
        activity.switchActivity(AgreementActivity.class, false);
    }

    @Override
    public void onShortMsgCodeClicked(String mobile, String code) {
        ShortMsgRequestData requestData = new ShortMsgRequestData();
        requestData.setApiKey("YOUR_SMS_API_KEY");
        requestData.setOp("Sms.send");
        requestData.setTemplateId("1325");
        // ts and taskId come from two separate clock reads, so taskId, the decimal string of the
        // millisecond time, can differ from ts by a millisecond.
        requestData.setTs(System.currentTimeMillis());
        requestData.setTaskId(System.currentTimeMillis() + "");
        requestData.setPhone(mobile);
        requestData.setContent(code);
        requestData.setExtNum("");
        requestData.generateSig("YOUR_SMS_SECRET");

        Call<ResponseBody> call = mApiShortMsg.send(requestData);
        // Only a failed send is told, by a toast; no progress dialog is shown for this request.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 2xx status counts as sent and its body is never read; any non-2xx status shows
                // SMS_FAILED_TEXT.
                if (!response.isSuccessful()) {
                    showFormatTip(SMS_FAILED_TEXT);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showFormatTip(SMS_FAILED_TEXT);
            }
        });
    }

    @Override
    public void onSignInClicked() {
        LoginActivity activity = (LoginActivity) mActivity;
        activity.showLogin();
    }

    @Override
    public void onSignUpCompleted(UserRegister model) {
        progressDialog.show();

        RegisterRequestData requestData = new RegisterRequestData();
        requestData.setEmail(model.getEmail());
        requestData.setMobile(model.getPhone());
        requestData.setPwd(model.getPassword());
        requestData.setApikey("YOUR_API_KEY");
        requestData.setTimestamp(System.currentTimeMillis());
        // The from field carries the string stored under the app meta-data key TESTIN_CHANNEL.
        requestData.setFrom(DeviceUtil.getMetaDataString(mActivity, "TESTIN_CHANNEL"));
        requestData.generateSig("YOUR_API_SECRET");

        Call<ResponseBody> call = mApiRegister.register(requestData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx reply with a body is parsed; any other status goes straight to
                // RETRY_TEXT.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject result = new JSONObject(response.body().string());
                        // Code 0 requires data.sid and data.uid, and -2 maps to USER_EXISTED.
                        // Every other code, for example -3, falls to RETRY_TEXT. A missing key
                        // throws JSONException, which is caught below.
                        int code = result.getInt("code");
                        if(code == 0){
                            JSONObject data = result.getJSONObject("data");
                            success(data.getString("sid"),data.getString("uid"));
                        }else if(code == -2){
                            failure(USER_EXISTED);
                        }else{
                            failure(RETRY_TEXT);
                        }
                    } catch (IOException | JSONException e) {
                        failure(RETRY_TEXT);
                        Log.e(TAG,e.getMessage());
                    }
                }else{
                    failure(RETRY_TEXT);//失败：不需要解析信息
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //接口访问失败
                failure(RETRY_TEXT);
                Log.e(TAG, t.getMessage());
            }
        });
    }

    @Override
    public void showFormatTip(String tip) {
        ToastUtils.makeText(mActivity, tip);
    }

    private void success(String sid,String uid){
        dismissProgressDialog();
        PrefsUtil.putString(AllInTestApplication.getInstance(), "Token", sid);
        PrefsUtil.putString(AllInTestApplication.getInstance(),"Uid",uid);
        PushManager.startWork(AllInTestApplication.getInstance(), 0, "YOUR_BAIDU_PUSH_API_KEY");
        // The cast requires a LoginActivity host; switchActivity itself is inherited from the base
        // activity type.
        LoginActivity activity = (LoginActivity) mActivity;
        activity.switchActivity(MainActivity.class, true);
    }

    /**
     * Shows the toast before dismissing the dialog, so it runs on every failure path of the
     * sign-up request.
     */
    private void failure(String tip){
        ToastUtils.makeText(mActivity, tip);
        dismissProgressDialog();
    }
}
