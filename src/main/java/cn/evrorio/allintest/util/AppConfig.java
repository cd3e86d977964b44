/*
 * Holds app-wide settings: file paths under a "testin" folder on external storage, keys for share
 * events, two enums of profile and certification states, and accessors that keep the token and
 * portrait through PrefsUtil. Paths are fixed when the class loads, while the share keys and the
 * enabled flag are mutable statics.
 */
package cn.evrorio.allintest.util;

import android.content.Context;
import android.os.Environment;

public class AppConfig {
    public static enum CertificationStatus {
        UNCERTIFICATION,
        CERTIFICATION,
        CERTIFIED;
    }

    public static enum ProfileField {
        HEADER,
        NICK_NAME,
        PHONE,
        REAL_NAME,
        GENDER,
        IDENTITY;
    }

    /**
     * Every other path is built by appending to this one, so changing it moves all of them, and
     * the trailing slash lets each suffix be appended directly.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/testin/";
    public static final String screenshotDir = rootDir + "screenshot/";
    public static final String performanceLogPath = rootDir + "performance.log";
    /**
     * Absolute path of the zzblog log file
     */
    public static final String zzblogLogPath = rootDir + "zzblog.log";

    /**
     * Absolute path of the zipped zzblog log file
     */
    public static final String zzblogZipPath = rootDir + "zzblog.zip";
    /**
     * Both the getter and the setter use the key "Token", so the two must stay in step; an empty
     * string comes back when nothing was stored.
     */
    public static String getToken(Context context) {
        return PrefsUtil.getString(context,"Token","");
    }
    public static void setToken(Context context,String token) {
        PrefsUtil.putString(context,"Token",token);
    }

    /**
     * Uses the same pattern as the token, under the key "Portrait", with an empty default.
     */
    public static String getPortrait(Context context) {
        return PrefsUtil.getString(context,"Portrait","");
    }
    public static void setPortrait(Context context,String portrait) {
        PrefsUtil.putString(context,"Portrait",portrait);
    }
    /**
     * Not final and starts false, so any code can change it at run time.
     */
    public static boolean enabled = false;
    public static String shareClickKey = "shareclick";
    public static String shareToWechatKey = "sharetowechat";
    public static String shareToWxCircleKey = "sharetowxcircle";
    public static String shareQrCodeKey = "shareqrcode";
    public static String shareToQqKey = "sharetoqq";
    public static String shareToQzoneKey = "sharetoqzone";

    /**
     * Each success key is the matching action key above with "_success" appended.
     */
    public static String shareToWechatSuccessKey = "sharetowechat_success";
    public static String shareToWxCircleSuccessKey = "sharetowxcircle_success";
    public static String shareToQqSuccessKey = "sharetoqq_success";
    public static String shareToQzoneSuccessKey = "sharetoqzone_success";

}
