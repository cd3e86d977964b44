/*
 * Hosts the login, register and reset-password fragments in the single fl_login container,
 * swapping one for another with replace. mShowLogin records whether the login fragment is current:
 * Back finishes the activity from login, and from either other fragment it returns to login.
 */
package cn.evrorio.allintest.view.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.view.fragment.LoginFragment;
import cn.evrorio.allintest.view.fragment.RegisterFragment;
import cn.evrorio.allintest.view.fragment.ResetPwdFragment;

public class LoginActivity extends BaseActivity {

    private boolean mShowLogin;

    @Override
    public void onBackPressed() {

        if (mShowLogin) {
            finish();
        } else {
            showLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        showLogin();
    }

    public void showLogin() {
        mShowLogin = true;
        // A new fragment is created on each call, so returning to login gives a fresh form.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_login, new LoginFragment()).commit();
        FrameLayout flLogin = (FrameLayout) findViewById(R.id.fl_login);
        // Raises the container above its sibling views so that the fragment is drawn on top.
        flLogin.bringToFront();
    }
    public void showRegister() {
        mShowLogin = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_login, new RegisterFragment()).commit();

        FrameLayout flLogin = (FrameLayout) findViewById(R.id.fl_login);
        flLogin.bringToFront();
    }

    public void showResetPwd () {
        mShowLogin = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_login, new ResetPwdFragment()).commit();

        FrameLayout flLogin = (FrameLayout) findViewById(R.id.fl_login);
        flLogin.bringToFront();
    }
}
