/*
 * Routes a web page's file-input requests out of the WebView: onShowFileChooser hands the result
 * callback to whichever FileChooserListener was set, and that listener answers with the chosen
 * file Uris.
 */
package cn.evrorio.allintest.account;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Description:点击web中关于文件的一些事件的监听
 */
public class FileChooserChromeClient extends WebChromeClient {

    private FileChooserListener fileChooserListener;

    public void setFileChooserListener(FileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserListener != null) {
            fileChooserListener.chooseFile(filePathCallback);
        }
        // Returning true tells the WebView the request is being handled, so the listener owns
        // filePathCallback and is the one expected to invoke it.
        return true;
    }

    public interface FileChooserListener {
        void chooseFile(ValueCallback<Uri[]> filePathCallback);
    }

}
