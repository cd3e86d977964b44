/*
 * One message of the message list. It extends BaseObservable but has no setters and never calls
 * notifyChange, so bindings read it once per bind.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * Package: cn.evrorio.allintest.model
 * File: TaskMessageItem.java
 * Name: 消息列表的一条消息
 */
public class TaskMessageItem extends BaseObservable {
    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
