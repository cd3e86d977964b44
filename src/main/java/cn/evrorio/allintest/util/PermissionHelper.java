/*
 * Static helpers for runtime permissions and for the special overlay and write-settings
 * permissions. Methods that take cxt as Object branch on whether it is an Activity or a support
 * Fragment. requestMissingPermissions uses hasPermission through filterDeniedPermissions to find
 * what is not granted, asks only for those through requestPermissions, and returns true only when
 * nothing was missing. The grant result arrives later in the caller's onRequestPermissionsResult,
 * where allGranted can check the result array. Overlay access is checked by hasOverlayPermission;
 * when it is absent, openOverlaySettings sends the user to a settings screen.
 */
package cn.evrorio.allintest.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private final static String logTag = PermissionHelper.class.getSimpleName();

    public static boolean hasOverlayPermission(Context context) {
        // Starts as true, so below KITKAT, and when the reflective check throws, the method
        // reports the permission as granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the public API answers directly and the app-ops path below is not used.
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object mAppOps;
            try {
                mAppOps = context.getSystemService(Context.APP_OPS_SERVICE);

                if (null == mAppOps)
                    return false;
                // checkOp is looked up by reflection with an int op, an int uid and a package
                // name.
                Method dispatchMethod = mAppOps.getClass().getMethod("checkOp", int.class, int.class, String.class);
                // AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
                if (null != dispatchMethod) {
                    // Outside a binder call, getCallingUid returns this app's own uid. Only
                    // MODE_ALLOWED counts as granted, so ignored or default modes read as denied.
                    return (int) dispatchMethod.invoke(mAppOps, 24, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                }
                return false;
            } catch (Exception e) {
                Log.d(logTag, "Check float window permission failed: " + e.toString());

            }
        }
        return result;
    }

    /**
     * Returns true when settings are already writable. Otherwise it opens the write-settings page
     * for the caller's package through startActivityForResult with requestCode and returns false,
     * so the outcome is only known in onActivityResult. A cxt that is neither an Activity nor a
     * support Fragment is logged and returns false.
     */
    @TargetApi(23)
    public static boolean requestWriteSettings(Object cxt, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            if (!Settings.System.canWrite(activity)) {
                Log.i(logTag, "Setting not permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
                return false;
            }
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            if (!Settings.System.canWrite(fragment.getContext())) {
                Log.i(logTag, "Setting not permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
                fragment.startActivityForResult(intent, requestCode);
                return false;
            }
        } else {
            Log.e(logTag, "cxt is not a activity or fragment");
            return false;
        }
        return true;
    }

    /**
     * Throws for any other cxt type. A Fragment must be attached, since its activity does the
     * check.
     */
    @TargetApi(23)
    private static boolean hasPermission(Object cxt, String permission) {
        boolean result;
        if (cxt instanceof Activity) {
            // Only an exact PERMISSION_GRANTED counts; any other value gives false.
            result = ActivityCompat.checkSelfPermission((Activity) cxt, permission) == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            result = fragment.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
        return result;
    }

    /**
     * True means every permission was already granted and nothing was requested. False means a
     * request for just the missing ones was started, and its result comes back later with
     * requestCode. An empty array returns true, and any other cxt type makes hasPermission throw
     * RuntimeException unless the array is empty.
     */
    @TargetApi(23)
    public static boolean requestMissingPermissions(Object cxt, String[] permissions, int requestCode) {
        String[] missingPermissions = filterDeniedPermissions(cxt, permissions);
        if (missingPermissions.length > 0) {
            requestPermissions(cxt, missingPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, returns
        // false rather than true.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] filterDeniedPermissions(Object cxt, String[] permissions) {
        // Keeps the input order, and a duplicated permission that is denied appears twice in the
        // result.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(cxt, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * On M and later this opens the overlay page for the fixed package cn.evrorio.allintest, not
     * cxt's own. Below M, a brand-specific page is chosen from Build.BRAND, with the app-details
     * page for any other brand. Launch failures are only logged.
     */
    public static void openOverlaySettings(Context cxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cxt.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + "cn.evrorio.allintest")));
            return;
        } else {
            // Brand comparison ignores case; both brands named here share one system manager app,
            // which offers two candidate screens.
            if (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packageName",
                        "cn.evrorio.allintest");
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
                try {
                    cxt.startActivity(intent);
                } catch (Exception e) {
                    // If the first screen cannot be launched, a second screen in the same app is
                    // tried; a failure there is only logged.
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName",
                            "cn.evrorio.allintest");
                    intent.setComponent(new ComponentName("com.huawei.systemmanager",
                            "com.huawei.notificationmanager.ui" +
                                    ".NotificationManagmentActivity"));
                    try {
                        cxt.startActivity(intent);
                    } catch (Exception e2) {
                        Log.d(logTag, "Request float window permission failed: " + e2.toString());
                    }
                }
                return;
            } else {
                Intent intent;
                // Each brand branch only builds the intent, and the single launch below handles
                // every case.
                if (Build.BRAND.equalsIgnoreCase("meizu")) {
                    intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", "cn.evrorio.allintest");
                } else if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
                    intent.putExtra("extra_pkgname", "cn.evrorio.allintest");
                } else if (Build.BRAND.equalsIgnoreCase("sony")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", "cn.evrorio.allintest");
                    intent.setComponent(new ComponentName("com.sonymobile.cta",
                            "com.sonymobile.cta.SomcCTAMainActivity"));
                } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", "cn.evrorio.allintest");
                    intent.setComponent(new ComponentName("com.color.safecenter",
                            "com.color.safecenter.permission.PermissionManagerActivity"));
                } else if (Build.BRAND.equalsIgnoreCase("lge")) {
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", "cn.evrorio.allintest");
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$AccessLockSummaryActivity"));
                } else if (Build.BRAND.equalsIgnoreCase("letv")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", "cn.evrorio.allintest");
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.PermissionAndApps"));
                } else {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Uri.fromParts builds a package URI naming the app for the app-details
                    // screen.
                    intent.setData(Uri.fromParts("package", "cn.evrorio.allintest", null));
                }

                try {
                    cxt.startActivity(intent);
                } catch (Exception e) {
                    Log.d(logTag, "Request float window permission failed: " + e.toString());
                }
            }
        }
    }

    private static void requestPermissions(Object cxt, String[] permissions, int requestCode) {
        if (cxt instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) cxt, permissions, requestCode);
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            // Fragment.requestPermissions routes the result to the fragment's own callback instead
            // of the activity's.
            fragment.requestPermissions(permissions, requestCode);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }
}
