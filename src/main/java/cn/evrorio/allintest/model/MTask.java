/*
 * Observable task row with an image url, title, label text, money, an end flag, an id and a long
 * time value. Only setTitle calls notifyChange; the other setters change their values without
 * notifying observers.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

public class MTask extends BaseObservable {
    private String url;
    private int isEnd;
    private String mlable;
    private String title;
    private int tid;
    /**
     * Unlike the other fields, this one is public, so it can be read or written without the
     * accessors.
     */
    public double money;
    private long tasktm;

    public MTask() {
    }

    /**
     * Fills only url, title, label and money; tid, isEnd and tasktm stay 0 until their setters
     * run.
     */
    public MTask(String url, String title, String mlable, double money) {
        this.url = url;
        this.title = title;
        this.mlable = mlable;
        this.money = money;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public String getMlable() {
        return mlable;
    }

    public String getTitle() {
        return title;
    }

    public int getTid() {
        return tid;
    }

    public long getTasktm() {
        return tasktm;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setMlable(String mlable) {
        this.mlable = mlable;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }

    public void setTid(int tid) {
        this.tid = tid;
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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

}
