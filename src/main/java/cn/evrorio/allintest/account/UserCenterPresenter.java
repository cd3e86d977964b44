/*
 * Fetches the user's account data and checks for a newer app version through two signed Retrofit
 * requests. Each public method stores its callback before enqueuing, and the response handlers
 * report through that stored callback. loadUserInfo fills the shared userCenterData before
 * signalling success. onItemClick uses the callback from the last loadUserInfo call, so it must
 * come after one.
 */
package cn.evrorio.allintest.account;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.BaseAppRequestData;
import cn.evrorio.allintest.api.GetVersionRequestData;
import cn.evrorio.allintest.model.UserCenterData;
import cn.evrorio.allintest.model.VersionInfoEntity;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.RetrofitClients;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCenterPresenter {
	private static final String TAG = UserCenterPresenter.class.getSimpleName();
	private UserCenterCallback userCenterCallback;
	private VersionCallback versionCallback;

	/**
	 * Filled field by field from the property response; readers should wait for onLoadInfoSuccess
	 * before using it.
	 */
	public UserCenterData userCenterData = new UserCenterData();

	public interface UserCenterCallback {
		void onClickItem(int itemRes);
		void onLoadInfoSuccess();
		void onLoadInfoFailed();
	}

	public interface VersionCallback {
		void onShowIsNewVersion();
		void onShowUpdateDialog(VersionInfoEntity data);
	}

	/**
	 * The request carries the session token, plus the TESTIN_CHANNEL metadata value as "from".
	 */
	public void checkVersion(Context context, VersionCallback versionCallback) {
		this.versionCallback = versionCallback;
		ApiService.ApiVersionInfo versionInfo = RetrofitClients.getZcRetrofit().create(ApiService.ApiVersionInfo.class);

		GetVersionRequestData getVersion = new GetVersionRequestData();
		getVersion.setApikey("YOUR_API_KEY");
		getVersion.setSid(AppConfig.getToken(context));
		getVersion.setFrom(DeviceUtil.getMetaDataString(context, "TESTIN_CHANNEL"));
		getVersion.setTimestamp(System.currentTimeMillis());
		getVersion.generateSig("YOUR_API_SECRET");

		Call<VersionInfoEntity> call = versionInfo.getVersionInfo(getVersion);
		call.enqueue(new Callback<VersionInfoEntity>() {
			@Override
			public void onFailure(Call<VersionInfoEntity> call, Throwable t) {
				Log.e(TAG, "err = " + t.getMessage());
			}

			@Override
			public void onResponse(Call<VersionInfoEntity> call, Response<VersionInfoEntity> response) {
				if (response.isSuccessful() && response.body() != null){
					VersionInfoEntity resp = response.body();
					try {
						// The server version is compared with the fixed string "1.2.2". A result
						// of zero or below reports no new version, and above it the whole response
						// goes to the update dialog. Exceptions are only logged, and a failed
						// request reaches neither callback method.
						if (CommonUtils.compareVersion(resp.getData().getVersion(), "1.2.2") <=0 ){
							versionCallback.onShowIsNewVersion();
						}else {
							versionCallback.onShowUpdateDialog(resp);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
				} else {
					Log.e(TAG, "检测版本更新失败");
				}
			}
		});
	}

	/**
	 * userCenterCallback is null until loadUserInfo has run.
	 */
	public void onItemClick(View view) {
		userCenterCallback.onClickItem(view.getId());
	}

	/**
	 * A "code" of 0 copies the cash balance, nickname, cash total, invited count, certification
	 * state and integral into userCenterData, then calls onLoadInfoSuccess. Non-zero codes,
	 * unreadable bodies, HTTP errors and transport failures all end in onLoadInfoFailed.
	 */
	public void loadUserInfo(String sid, UserCenterCallback callback) {
		this.userCenterCallback = callback;

		ApiService.ApiGetProperty property = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetProperty.class);
		BaseAppRequestData req = new BaseAppRequestData();
		req.setApikey("YOUR_API_KEY");
		req.setSid(sid);
		req.setTimestamp(System.currentTimeMillis());
		req.generateSig("YOUR_API_SECRET");

		Call<ResponseBody> call = property.getProperty(req);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "err " + t.getMessage());
				userCenterCallback.onLoadInfoFailed();
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(response.isSuccessful() && response.body() != null){
					try {
						JSONObject responseRoot = new JSONObject(response.body().string());
						if(responseRoot.getInt("code") == 0) {
							JSONObject data = responseRoot.getJSONObject("data");
							// A missing key throws partway through, so some fields may already be
							// updated when onLoadInfoFailed runs.
							userCenterData.setCashBalance(data.getDouble("cashBalance"));
							userCenterData.setNickName(data.getString("nick"));
							userCenterData.setCashTotal(data.getDouble("cashTotal"));
							userCenterData.setInvited(data.getInt("invited"));
							userCenterData.setCertState(data.getInt("certState"));
							userCenterData.setIntegral(data.getInt("integral"));
							userCenterCallback.onLoadInfoSuccess();
						} else {
							userCenterCallback.onLoadInfoFailed();
						}
					} catch (IOException | JSONException e) {
						Log.e(TAG, e.getMessage());
						userCenterCallback.onLoadInfoFailed();
					}

				} else {
					Log.e(TAG, "获取用户属性失败");
					userCenterCallback.onLoadInfoFailed();
				}
			}
		});
	}

}
