/*
 * Drives the sign-in screen. loadSignInfo and sign each build a freshly signed request that
 * carries the session id, enqueue it, and on reply parse the shared code/data body into the one
 * public signModel before telling the SignCallback whether it worked. Both calls write the same
 * model, so a successful sign also refreshes the signed state, count and award the screen shows.
 * The two click handlers only pass their views to the callback and start no request, so the
 * callback decides when sign() runs.
 */
package cn.evrorio.allintest.account;

import android.util.Log;
import android.view.View;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.BaseAppRequestData;
import cn.evrorio.allintest.model.SignModel;
import cn.evrorio.allintest.util.RetrofitClients;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到界面的表现器：签到信息（signed、count、award）与签到
 */
public class SignHelper {
    private static final String TAG = SignHelper.class.getSimpleName();

    /**
     * Implemented by the screen. The success hooks fire after signModel has been filled; the
     * failure hooks fire on transport errors, non-2xx replies, a non-zero code or a body that
     * cannot be parsed.
     */
    public interface SignCallback {
        void onClickCloseBtn(View view);

        void onClickSignBtn(View view);

        void onGetSignInfoSuccess();

        void onGetSignInfoFailure();

        void onSignSuccess();

        void onSignFailure();
    }

    private SignCallback callback;
    private String sid;
    public SignModel signModel = new SignModel();

    public SignHelper(SignCallback callback, String sid) {
        this.callback = callback;
        this.sid = sid;
    }

    /**
     * A new request is built for every call, so each send carries the current time; the signature
     * is generated last, once the key, sid and timestamp are set.
     */
    private BaseAppRequestData createRequest() {
        BaseAppRequestData req = new BaseAppRequestData();
        req.setApikey("YOUR_API_KEY");
        req.setSid(sid);
        req.setTimestamp(System.currentTimeMillis());
        req.generateSig("YOUR_API_SECRET");
        return req;
    }

    /**
     * 解析 {"code":0,"data":{"signed","count","award"}} 并填入signModel，成功返回true
     */
    private boolean fillSignModel(Response<ResponseBody> response) {
        if (response.isSuccessful() && response.body() != null) {
            try {
                // string() reads and consumes the body, so it is parsed only here and only once.
                JSONObject responseRoot = new JSONObject(response.body().string());
                if (responseRoot.getInt("code") == 0) {
                    JSONObject data = responseRoot.getJSONObject("data");
                    // A missing or non-numeric key throws after any earlier setters have run, so a
                    // false return can leave signModel partly updated.
                    signModel.setSigned(data.getInt("signed"));
                    signModel.setCount(data.getInt("count"));
                    signModel.setAward(data.getDouble("award"));
                    return true;
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "err " + e);
            }
        }
        return false;
    }

    public void loadSignInfo() {
        ApiService.ApiSignInfo api = RetrofitClients.getZcRetrofit().create(ApiService.ApiSignInfo.class);
        api.getSignInfo(createRequest()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onGetSignInfoFailure();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (fillSignModel(response)) {
                    callback.onGetSignInfoSuccess();
                } else {
                    callback.onGetSignInfoFailure();
                }
            }
        });
    }

    public void sign() {
        ApiService.ApiSign api = RetrofitClients.getZcRetrofit().create(ApiService.ApiSign.class);
        api.sendSignReq(createRequest()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onSignFailure();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (fillSignModel(response)) {
                    callback.onSignSuccess();
                } else {
                    callback.onSignFailure();
                }
            }
        });
    }

    public void onSignClick(View view) {
        callback.onClickSignBtn(view);
    }

    public void onCloseClick(View view) {
        callback.onClickCloseBtn(view);
    }
}
