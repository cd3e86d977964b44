/*
 * Shows one web page in the app and lets the page's file inputs pick a file through the system
 * picker. onCreate reads the title and URL extras, keeps links in the WebView and passes
 * file-input requests to FileChooserChromeClient, which calls chooseFile on this activity.
 * chooseFile stores the page's callback and starts the picker. onActivityResult answers that
 * callback once and then clears it, so the two must run in that order.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.FileChooserChromeClient;

/**
 * In-app browser: opens EXTRA_WEB_URL under a toolbar titled EXTRA_WEB_TITLE, or the page's own
 * title when none is given. Links stay in the WebView.
 */
public class BrowserActivity extends BaseActivity implements FileChooserChromeClient.FileChooserListener {

    public static final String EXTRA_WEB_URL = "web_url";
    public static final String EXTRA_WEB_TITLE = "web_title";

    /**
     * Marks the picker's result in onActivityResult; any other request code leaves the stored
     * callback untouched.
     */
    private static final int REQUEST_CHOOSE_FILE = 0;

    // A page's file input waits on this until the picker returns.
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        final String title = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        if (title != null) {
            toolbar.setTitle(title);
        }
        WebView webView = (WebView) findViewById(R.id.webview_browser);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The extra is checked so that a title given by the caller is kept after every
                // page load.
                if (title == null) {
                    toolbar.setTitle(view.getTitle());
                }
            }
        });
        // The chrome client is set before the first load, so a file input on the first page
        // already reaches chooseFile.
        FileChooserChromeClient chromeClient = new FileChooserChromeClient();
        chromeClient.setFileChooserListener(this);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_WEB_URL));
    }

    @Override
    public void chooseFile(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    /**
     * The page gets the picked file, or null when the picker was cancelled, so its file input can
     * be used again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE && filePathCallback != null) {
            // A cancelled picker, missing data or a missing URI all become null; for example,
            // RESULT_CANCELED leads to onReceiveValue(null).
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            // Cleared so that a later result with the same request code finds no callback and is
            // ignored.
            filePathCallback = null;
        }
    }
}
