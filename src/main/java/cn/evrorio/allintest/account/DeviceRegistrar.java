/*
 * Gathers device facts into one signed request and posts it asynchronously: app version, IMEI,
 * root flag, last known location, model, carrier, network generation, Wi-Fi flag, OS version, push
 * ids, a unique id and the user agent. Nothing is returned or called back. The only lasting effect
 * is that a reply with code 0 stores a fresh device signature under "report_tag" in preferences.
 */
package cn.evrorio.allintest.account;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.DeviceRequestData;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.util.RetrofitClients;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 向服务器上报设备信息；上报成功后记下当前设备签名（report_tag），签名不变时推送绑定不再上报
 */
public class DeviceRegistrar {
    private static final String TAG = DeviceRegistrar.class.getSimpleName();
    /**
     * 上报的系统类型：1 Android
     */
    private static final int OS_TYPE_ANDROID = 1;

    public void registerDevice(final Context context) {
        DeviceRequestData requestData = new DeviceRequestData();
        requestData.setApikey("YOUR_API_KEY");
        // The sid is the token stored through AppConfig, read at the moment of the call.
        requestData.setSid(AppConfig.getToken(context));
        requestData.setTimestamp(System.currentTimeMillis());
        requestData.setAppVer(DeviceUtil.getAppVersion(context));
        requestData.setImei(DeviceUtil.getImei(context));
        requestData.setIsRooted(DeviceUtil.isRooted() ? 1 : 0);
        // loc不能为null；没有定位时经纬度留空
        DeviceRequestData.Loc loc = new DeviceRequestData.Loc();
        Location location = DeviceUtil.getLastKnownLocation(context);
        // Without a last known location, lat and lot stay unset on a Loc object that is still
        // sent.
        if (location != null) {
            loc.setLat(String.valueOf(location.getLatitude()));
            loc.setLot(String.valueOf(location.getLongitude()));
        }
        requestData.setLoc(loc);
        requestData.setMt(Build.MODEL);
        DeviceRequestData.Network network = new DeviceRequestData.Network();
        network.setIsp(DeviceUtil.getOperatorCode(context));
        network.setType(DeviceUtil.getMobileNetworkGeneration(context));
        requestData.setNetwork(network);
        // 1 only when the network type equals TYPE_WIFI; any other value, including none, gives 0.
        requestData.setWifi(DeviceUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI ? 1 : 0);
        requestData.setOsType(OS_TYPE_ANDROID);
        requestData.setOsVer(Build.VERSION.RELEASE);
        // Push ids that are not yet stored are sent as empty strings rather than left out.
        requestData.setPushChannelId(PrefsUtil.getString(context, "push_channelId", ""));
        requestData.setPushUid(PrefsUtil.getString(context, "push_userid", ""));
        requestData.setUnd(DeviceUtil.getUniqueId(context));
        requestData.setUserAgent(DeviceUtil.getUserAgent(context));
        requestData.generateSig("YOUR_API_SECRET");

        ApiService.ApiDeviceRegister api = RetrofitClients.getZcRetrofit().create(ApiService.ApiDeviceRegister.class);
        api.deviceRegister(requestData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "report device err " + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status or a null body skips the tag update without logging.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (new JSONObject(response.body().string()).getInt("code") == 0) {
                            // The signature is built when the reply arrives, not when the request
                            // was made, so the stored tag reflects device state at response time.
                            PrefsUtil.putString(context, "report_tag", DeviceUtil.buildSignature(context));
                        }
                    } catch (IOException | JSONException e) {
                        // A bad body or a missing code is only logged, and report_tag keeps its
                        // old value.
                        Log.e(TAG, "report device err " + e);
                    }
                }
            }
        });
    }
}
