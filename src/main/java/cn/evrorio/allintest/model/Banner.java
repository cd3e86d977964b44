/*
 * Holds one carousel entry: an integer id, an image url, a type string and a detail url. It
 * extends BaseObservable, but none of its setters calls notifyChange, so changing a value does not
 * notify bound views.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * Package: cn.evrorio.allintest.model
 * File: Banner.java
 * Name: 轮播实体
 */
public class Banner extends BaseObservable {
    private int tid;
    private String url;
    private String tType;
    private String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getTid() {
        return tid;
    }

    public String getUrl() {
        return url;
    }

    public String gettType() {
        return tType;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;

    }

    public void setTid(int tid) {
        this.tid = tid;

    }

    public void setUrl(String url) {
        this.url = url;

    }

    public void settType(String tType) {
        this.tType = tType;

    }
}
