/*
 * Report item that holds the url of a chosen image and its md5 value; both start as empty strings.
 */
package cn.evrorio.allintest.model;

import android.text.TextUtils;

/**
 * Package: cn.evrorio.allintest.model
 * File: ImgReportData.java
 */
public class ImgReportData extends BaseReportData {
    public String mUrl = "";

    private String md5="";// 选图图片的md5值


    public ImgReportData(int type, String title) {
        super(type, title);

    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        mUrl = url;
        notifyChange();
        // A null or empty url also clears md5, and this happens after observers have been
        // notified. A non-empty url leaves md5 unchanged, so callers must set it separately.
        if (TextUtils.isEmpty(mUrl)) {
            setMd5("");
        }
    }
}
