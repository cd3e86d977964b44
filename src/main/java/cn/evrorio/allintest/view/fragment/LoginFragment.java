/*
 * Drives the sign-in screen: InitView binds a LoginPresenter to the layout, and the presenter
 * calls back here for sign-in, sign-up and forgotten-password actions. On sign-in, the fragment
 * builds a signed LoginRequestData and posts it asynchronously through the login API created in
 * InitData. The reply's JSON code is then mapped to one of two outcomes. success stores the
 * session id and uid in preferences, starts push work and opens MainActivity. failure shows a
 * toast. onSignInCompleted relies on InitData having set mApiLogin, and both outcome paths dismiss
 * the progress dialog shown when the request starts.
 */
package cn.evrorio.allintest.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrorio.allintest.AllInTestApplication;
import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.LoginPresenter;
import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.LoginRequestData;
import cn.evrorio.allintest.databinding.FragmentLoginBinding;
import cn.evrorio.allintest.model.UserLogin;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.util.RetrofitClients;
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

public class LoginFragment extends BaseFragment implements LoginPresenter.LoginListener {
    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Login endpoint proxy from the zc Retrofit client; it stays null until InitData assigns it.
     */
    private ApiService.ApiLogin mApiLogin;
    /**
     * Toast texts passed to failure: WRONG_PASSWORD for reply code -2, WRONG_USER for -3, and
     * RETRY_TEXT for every other failure, including HTTP errors, parse errors and transport
     * errors.
     */
    public static final String WRONG_PASSWORD = "密码错误，请重新输入";
    public static final String WRONG_USER = "用户不存在，请重新输入";
    public static final String RETRY_TEXT = "登录失败，请重试";

    @Override
    protected void InitData() {
        mApiLogin = RetrofitClients.getZcRetrofit().create(ApiService.ApiLogin.class);
        mActivity.toolbar.setTitle(R.string.login);
    }

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        FragmentLoginBinding loginBinding = FragmentLoginBinding.bind(rootView);

        LoginPresenter presenter = new LoginPresenter(this);
        loginBinding.setPresenter(presenter);

        // The dialog is shown when a sign-in request starts and is dismissed in success or
        // failure; making it non-cancelable keeps it on screen until one of those runs.
        progressDialog = new CustomProgressDialog(mActivity, "请求中,请稍候...");
        progressDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public void onForgetPwdClicked() {
        // The cast requires the host activity to be LoginActivity; any other host throws
        // ClassCastException.
        LoginActivity activity = (LoginActivity) mActivity;
        activity.showResetPwd();
    }

    @Override
    public void onSignInCompleted(UserLogin model) {
        progressDialog.show();
        LoginRequestData requestData = new LoginRequestData();
        requestData.setEmail(model.getEmail());
        requestData.setMobile(model.getmPhone());
        requestData.setPwd(model.getPassword());
        requestData.setApikey("YOUR_API_KEY");
        requestData.setTimestamp(System.currentTimeMillis());
        requestData.generateSig("YOUR_API_SECRET");

        Call<ResponseBody> call = mApiLogin.login(requestData);
        // enqueue runs the call off the calling thread; on Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so these callbacks can show toasts and switch
        // activities directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx reply with a body is parsed; any other status goes straight to
                // RETRY_TEXT without reading the body.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // An OkHttp body can be read only once, so the whole string is taken here
                        // and parsed a single time.
                        JSONObject result = new JSONObject(response.body().string());
                        // For example, {"code":-2} shows WRONG_PASSWORD and {"code":7} shows
                        // RETRY_TEXT. A code of 0 also needs data.sid and data.uid, and a missing
                        // key throws JSONException, which the catch turns into RETRY_TEXT.
                        int code = result.getInt("code");
                        if(code == 0){
                            success(result.getJSONObject("data").getString("sid"),result.getJSONObject("data").getString("uid"));
                        }else if(code == -2){
                            failure(WRONG_PASSWORD);
                        }else if(code == -3){
                            failure(WRONG_USER);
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
    public void onSignUpClicked() {
        LoginActivity activity = (LoginActivity) mActivity;
        activity.showRegister();
    }

    private void success(String sid,String uid){
        dismissProgressDialog();
        // The sid is stored under the "Token" key and the uid under "Uid", both in the application
        // context's preferences.
        PrefsUtil.putString(AllInTestApplication.getInstance(), "Token", sid);
        PrefsUtil.putString(AllInTestApplication.getInstance(),"Uid",uid);
        PushManager.startWork(AllInTestApplication.getInstance(), 0, "YOUR_BAIDU_PUSH_API_KEY");
        mActivity.switchActivity(MainActivity.class, true);
    }
    /**
     * Dismisses the dialog first, then shows the tip as a toast on the host activity.
     */
    private void failure(String tip){
        dismissProgressDialog();
        ToastUtils.makeText(mActivity, tip);
    }
}
