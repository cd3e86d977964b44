/*
 * Backs the account screen. The constructor starts an asynchronous fetch that fills the public
 * userAccount and reports through AccountView.onInfoLoad. The screen edits the nickname through
 * createTextWatcher. It edits the gender through onModifyClick, which sets modifyField, and then
 * onGenderChosen. saveAccount uploads the edited fields and reports through onModifySaved. Gender
 * is kept as display text here and is converted to the server's numeric code only on load and on
 * save.
 */
package cn.evrorio.allintest.account;

import android.text.Editable;
import android.util.Log;
import android.view.View;

import cn.evrorio.allintest.api.AccountModifyRequestData;
import cn.evrorio.allintest.api.AccountResponseData;
import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.BaseAppRequestData;
import cn.evrorio.allintest.api.BaseResponseData;
import cn.evrorio.allintest.model.UserAccount;
import cn.evrorio.allintest.util.AppConfig;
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
 * 账户信息界面的表现器：构造时即加载账户信息，保存修改，退出登录
 */
public class AccountPresenter {
    private static final String TAG = AccountPresenter.class.getSimpleName();

    public interface AccountView {
        void onClickLogout();

        void onHeaderClicked();

        void onInfoLoad(boolean success);

        void onModifyClicked();

        void onModifySaved(boolean success);
    }

    private AccountView view;
    private String sid;
    /**
     * Starts as empty strings and uncertified, and keeps those values if the load fails, so it is
     * never null for the screen.
     */
    public UserAccount userAccount = new UserAccount("", "", "", "", AppConfig.CertificationStatus.UNCERTIFICATION.ordinal());
    public AppConfig.ProfileField modifyField;

    public AccountPresenter(String sid, AccountView view) {
        this.sid = sid;
        this.view = view;
        // The request starts before the constructor returns, so the view passed in must already be
        // able to handle onInfoLoad.
        loadAccount();
    }

    /**
     * 服务器的gender：0 未设置，1 "男"，2 "女"
     */
    private static String genderText(int gender) {
        return gender == 1 ? "男" : gender == 2 ? "女" : "";
    }

    /**
     * The inverse of genderText for its two texts. Any other text, including empty or null,
     * becomes 0, so "男" goes out as 1 and comes back as "男".
     */
    private static int genderCode(String gender) {
        return "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 0;
    }

    /**
     * Sets only the fields shared by every request. Each caller then adds its own fields and calls
     * generateSig only after all of them are set.
     */
    private void fillRequest(BaseAppRequestData req) {
        req.setApikey("YOUR_API_KEY");
        req.setSid(sid);
        req.setTimestamp(System.currentTimeMillis());
    }

    private void loadAccount() {
        ApiService.ApiGetAccountInfo api = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetAccountInfo.class);
        BaseAppRequestData req = new BaseAppRequestData();
        fillRequest(req);
        req.generateSig("YOUR_API_SECRET");

        Call<BaseResponseData<AccountResponseData>> call = api.getAccountInfo(req);
        call.enqueue(new Callback<BaseResponseData<AccountResponseData>>() {
            @Override
            public void onFailure(Call<BaseResponseData<AccountResponseData>> call, Throwable t) {
                Log.e(TAG, "err " + t.getMessage());
                view.onInfoLoad(false);
            }

            @Override
            public void onResponse(Call<BaseResponseData<AccountResponseData>> call, Response<BaseResponseData<AccountResponseData>> response) {
                BaseResponseData<AccountResponseData> resp = response.body();
                // All four checks must pass. An HTTP error, an empty body, a nonzero code or
                // missing data each report false and leave userAccount as it was.
                if (response.isSuccessful() && resp != null && resp.getCode() == 0 && resp.getData() != null) {
                    AccountResponseData data = resp.getData();
                    userAccount.setEmail(data.getEmail());
                    userAccount.setNickName(data.getNick());
                    userAccount.setPhone(data.getMobile());
                    userAccount.setRealName(data.getRealName());
                    // The numeric gender becomes display text here: 2 becomes "女", and 0 or any
                    // unknown code becomes an empty string.
                    userAccount.setGender(genderText(data.getGender()));
                    userAccount.setIdentityNumber(data.getIdentityNumber());
                    userAccount.setIdentityImgUrl(data.getIdentityImg());
                    userAccount.setCertState(data.getCertState());
                    // loadSuccess is set only on this path.
                    userAccount.setLoadSuccess(true);
                    view.onInfoLoad(true);
                } else {
                    view.onInfoLoad(false);
                }
            }
        });
    }

    /**
     * 修改页返回的选择；没有选择（空文本）时性别不变
     */
    public void onGenderChosen(String text, String img) {
        if (text != null && !text.isEmpty()) {
            userAccount.setGender(text);
        }
    }

    /**
     * 通知服务器退出登录，不等待结果
     */
    public void logout() {
        ApiService.ApiLogout api = RetrofitClients.getZcRetrofit().create(ApiService.ApiLogout.class);
        BaseAppRequestData req = new BaseAppRequestData();
        fillRequest(req);
        req.generateSig("YOUR_API_SECRET");
        // The reply is ignored apart from closing its body, which releases the response's
        // resources.
        api.logout(req).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "logout err " + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        });
    }

    public void saveAccount() {
        ApiService.ApiUploadAccountModify api = RetrofitClients.getZcRetrofit().create(ApiService.ApiUploadAccountModify.class);
        AccountModifyRequestData req = new AccountModifyRequestData();
        fillRequest(req);
        req.setNick(userAccount.getNickName());
        req.setMobile(userAccount.getPhone());
        req.setRealName(userAccount.getRealName());
        // The gender text goes back to a code, so an unchosen, empty gender is sent as 0. Email is
        // not part of this request.
        req.setGender(genderCode(userAccount.getGender()));
        req.setIdentityImg(userAccount.getIdentityImgUrl());
        req.setIdentityNumber(userAccount.getIdentityNumber());
        req.generateSig("YOUR_API_SECRET");

        api.uploadAccountModify(req).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "err " + t.getMessage());
                view.onModifySaved(false);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean saved = false;
                // A non-2xx status or a null body leaves saved false without parsing anything.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body is read once as a string. A missing or non-integer "code"
                        // throws JSONException, which counts as not saved.
                        saved = new JSONObject(response.body().string()).getInt("code") == 0;
                    } catch (IOException | JSONException e) {
                        Log.e(TAG, "err " + e);
                    }
                }
                view.onModifySaved(saved);
            }
        });
    }

    /**
     * index 0：昵称输入框
     */
    public TextChangeListener createTextWatcher(final int index) {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only index 0 is handled, so a watcher made for any other index ignores every
                // edit.
                if (index == 0) {
                    userAccount.setNickName(s.toString());
                }
            }
        };
    }

    public void onHeaderClick(View view) {
        this.view.onHeaderClicked();
    }

    public void onLogoutClick(View view) {
        this.view.onClickLogout();
    }

    /**
     * 可修改的一行是性别
     */
    public void onModifyClick(View view) {
        // modifyField is set before the view is told, so the view can read it when it opens the
        // modify page.
        modifyField = AppConfig.ProfileField.GENDER;
        this.view.onModifyClicked();
    }
}
