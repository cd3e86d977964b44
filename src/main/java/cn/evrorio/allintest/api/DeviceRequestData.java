/*
 * Builds the device report sent by ApiDeviceRegister, combining session fields with app version,
 * identifiers, OS, push, location and network details. The nested Loc and Network types each
 * render their own JSON object, which toJsonObject embeds under the loc and network keys.
 * timestamp, loc and osType must be non-null before signing, while network and wifi are simply
 * left out when null.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
     * 创建App初始化用的json串
     */
public class DeviceRequestData extends BaseAppRequestData {
    private String appVer;
    private String imei;
    /**
     * Primitive int, so an unset value is signed as 0.
     */
    private int isRooted;
    private Loc loc;
    private String mt;
    private Network network;
    private Integer osType;
    private String osVer;
    private String pushChannelId;
    private String pushUid;
    private String und;
    private String userAgent;
    /**
     * Boxed, so an absent value can be told apart from 0; a null wifi produces no key.
     */
    private Integer wifi;

    public String getAppVer() {
        return this.appVer;
    }

    public String getImei() {
        return this.imei;
    }

    public int getIsRooted() {
        return this.isRooted;
    }

    public Loc getLoc() {
        return this.loc;
    }

    public String getMt() {
        return this.mt;
    }

    public Network getNetwork() {
        return this.network;
    }

    public Integer getOsType() {
        return this.osType;
    }

    public String getOsVer() {
        return this.osVer;
    }

    public String getPushChannelId() {
        return this.pushChannelId;
    }

    public String getPushUid() {
        return this.pushUid;
    }

    public String getUnd() {
        return this.und;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public Integer getWifi() {
        return this.wifi;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsRooted(int isRooted) {
        this.isRooted = isRooted;
    }

    public void setLoc(Loc loc) {
        this.loc = loc;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setOsType(Integer osType) {
        this.osType = osType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPushChannelId(String pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public void setPushUid(String pushUid) {
        this.pushUid = pushUid;
    }

    public void setUnd(String und) {
        this.und = und;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setWifi(Integer wifi) {
        this.wifi = wifi;
    }

    public JSONObject toJsonObject() {
        // Builds the keys in a fixed order, with two of them conditional. The base keys are
        // written here directly rather than taken from super.toJsonObject.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apikey", getApikey());
            jsonObject.put("sid", getSid());
            jsonObject.put("timestamp", this.getTimestamp().longValue());
            jsonObject.put("appVer", getAppVer());
            jsonObject.put("imei", getImei());
            // loc is required. A null loc throws NullPointerException, which the JSONException
            // handler does not catch, so it also escapes generateSig.
            jsonObject.put("loc", getLoc().toJsonObject());
            jsonObject.put("mt", getMt());
            // network is optional. When it is null the key is omitted entirely rather than sent as
            // an empty object.
            if (getNetwork() != null) {
                jsonObject.put("network", getNetwork().toJsonObject());
            }
            // osType is unboxed with no null guard, unlike wifi, so it must be set.
            jsonObject.put("osType", getOsType().intValue());
            jsonObject.put("osVer", getOsVer());
            jsonObject.put("pushChannelId", getPushChannelId());
            jsonObject.put("pushUid", getPushUid());
            jsonObject.put("und", getUnd());
            if (getWifi() != null) {
                jsonObject.put("wifi", getWifi().intValue());
            }
            jsonObject.put("userAgent", getUserAgent());
            jsonObject.put("isRooted", getIsRooted());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject; }

    /**
     * Coordinates are kept as strings under the lat and lot keys, so no number formatting happens
     * here; the values are signed exactly as set.
     */
    public static class Loc {
        private String lat;
        private String lot;

        public String getLat() {
            return this.lat;
        }

        public String getLot() {
            return this.lot;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLot(String lot) {
            this.lot = lot;
        }

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", getLat());
                jsonObject.put("lot", getLot());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;     }
    }

    /**
     * Holds isp and type. type is put boxed, so a null type does not throw here.
     */
    public static class Network {
        private String isp;
        private Integer type;

        public String getIsp() {
            return this.isp;
        }

        public Integer getType() {
            return this.type;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isp", getIsp());
                jsonObject.put("type", getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;     } }
}
