/*
 * Base screen that finds its layout's toolbar and later makes it the action bar, with a helper for
 * moving to another screen.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.view.view.CustomProgressDialog;

/**
 * Base of every screen but the splash. The layout's @id/toolbar, when it has one, is found as soon
 * as the content is set and becomes the support action bar. The window is left alone until then, so
 * a subclass may still request window features after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    protected CustomProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-id overload looks for the toolbar, so after setContentView(View) it
        // stays null, as it does for a layout without @id/toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * The toolbar becomes the action bar only here, after onCreate and the fragments' start have
     * set its title. A toolbar that already has a title keeps it; AppCompat would otherwise put the
     * activity label back from onPostCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Opens cls. With finish the caller closes, otherwise Back returns to it.
     */
    public void switchActivity(Class<?> cls, boolean finish) {
        // An explicit Intent with this as the Context; the new screen is started before this one
        // finishes.
        startActivity(new Intent(this, cls));
        if (finish) {
            finish();
        }
    }
}
