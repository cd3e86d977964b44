/*
 * Shows a launch screen with a version label and makes sure the runtime permissions and the
 * write-settings permission are granted. It then opens MainActivity after a 3 second delay.
 * onResume checks the permissions and schedules the switch when they are all in place. Otherwise
 * the switch is scheduled from onRequestPermissionsResult or onActivityResult once the grant
 * arrives. onPause cancels any pending switch, and all switches run on the main-thread Handler.
 * b_2 is called with the activity in onResume and in onPause.
 */
package cn.evrorio.allintest.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.util.PermissionHelper;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.e.a.b_2;

/**
 * 启动页面
 */
public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private TextView mTvVersion;
    /**
     * Delay in milliseconds before MainActivity is opened.
     */
    private static final int SPLASH_DISPLAY_LENGTH = 3000;

    private final Handler mHandler = new Handler();

    /**
     * All are requested together under request code 16. If PermissionHelper.allGranted is false
     * for the result, the splash closes.
     */
    private static final String[] mRequestPermissions =
            new String[] {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        initView();
    }

    private void initView() {
        mTvVersion = (TextView) findViewById(R.id.tv_splash_version);
        mTvVersion.setText("v1.2.2");
    }

    @Override
    protected void onResume() {
        b_2.b(this);

        // When the check fails nothing is scheduled here, and the switch comes from the permission
        // or settings result instead.
        if (checkAllPermissions()) {
            switchActivity();
        }

        super.onResume();
    }

    /** 检测所需权限 */
    private boolean checkAllPermissions() {
        // && binds tighter than ||, so below API 23 the result is true and no helper is called. On
        // API 23 and later, requestWriteSettings runs only when requestMissingPermissions returns
        // true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionHelper.requestMissingPermissions(this, mRequestPermissions, 16)
                && PermissionHelper.requestWriteSettings(this, 16);
    }

    private void switchActivity() {
        // Delayed on the main thread. finish() removes the splash from the back stack. A switch
        // still pending is dropped first, since a permission result and the onResume after it both
        // schedule one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this,
                        MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                SplashActivity.this.finish();
            }

        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4096 matches the code passed to requestWriteSettings in onRequestPermissionsResult, and 16
        // the one in checkAllPermissions. The outcome is read from canWrite, which needs API 23,
        // rather than from resultCode.
        if (requestCode == 4096 || requestCode == 16) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    switchActivity();
                } else {
                    ToastUtils.makeText(this, getString(R.string.permission_request_hint));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        b_2.a(this);
        // The user left within the delay: the pending switch is dropped, and onResume schedules it
        // again on return.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 16:
                // On a full grant, write settings is checked with request code 4096, which
                // onActivityResult also accepts. The switch is scheduled now only if that call
                // returns true.
                if (PermissionHelper.allGranted(grantResults)) {
                    if (PermissionHelper.requestWriteSettings(this, 4096)) {
                        switchActivity();
                    }
                } else {
                    // Any denial ends the splash without opening MainActivity.
                    ToastUtils.makeText(this, getString(R.string.permission_request_hint));
                    finish();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
