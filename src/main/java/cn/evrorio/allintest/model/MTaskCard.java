/*
 * Observable task card for lists. It holds an id, a type, a title, money, a time value, an image
 * url, a single label, a list of labels, an end flag and a finish reason. getLable reads the label
 * list by index without throwing, and only setTitle notifies observers.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: MTaskCard.java
 * 任务卡片
 */
public class MTaskCard extends BaseObservable {
    private int tid;
    private int taskType;
    private String title;
    /**
     * This field is public, so it can be read or written without the accessors.
     */
    public double money;
    private long tasktm;
    private String url;
    private String mlable;

    private List<String> lables;
    private int isEnd;
    private boolean isFinish;//已经完结
    /**
     * Starts as an empty string, while the other string fields start as null.
     */
    private String state="";//完结原因

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    public List<String> getLables() {
        return lables;
    }

    /**
     * Returns "" when the list is null or the index is out of range, because the exception from
     * get is caught before ret is reassigned. A null element is returned as null. Example: with
     * two labels, getLable(1) returns the second label and getLable(5) returns "".
     */
    public String getLable(int i) {
        String ret = "";
        try {
            if (lables == null) {
                ret = "";
            } else {
                ret = lables.get(i);
            }

        } catch (Exception e) {

        }
        return ret;
    }

    public void setLables(List<String> lables) {
        this.lables = lables;
    }


    public String getMlable() {
        return mlable;
    }

    public void setMlable(String mlable) {
        this.mlable = mlable;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTitle(String taskTitle) {
        this.title = taskTitle;
        notifyChange();
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }


    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public long getTasktm() {
        return tasktm;
    }

    public void setTasktm(long tasktm) {
        this.tasktm = tasktm;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
