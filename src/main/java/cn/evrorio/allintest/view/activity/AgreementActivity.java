/*
 * Shows the user service agreement in a WebView, under a toolbar set as the action bar. Its up
 * arrow goes back through onBackPressed, and its title is BAR_TITLE.
 */
package cn.evrorio.allintest.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import cn.evrorio.allintest.R;

public class AgreementActivity extends BaseActivity {
    public static final String BAR_TITLE = "Acme用户服务协议";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreenment);
        Toolbar agreementToolbar = (Toolbar) findViewById(R.id.toolbar_agreenment);
        setSupportActionBar(agreementToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        agreementToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation behaves like the back key.
                AgreementActivity.this.onBackPressed();
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(BAR_TITLE);
        WebView wv = (WebView) findViewById(R.id.webview_agreenment);
        // The agreement is loaded from a fixed web address rather than bundled with the app.
        wv.loadUrl("http://www.acme.example/agreement");
    }
}
