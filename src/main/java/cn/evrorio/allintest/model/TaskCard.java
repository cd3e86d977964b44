/*
 * Holds one task card for list display: title, main and extra labels, link, reward amount and task
 * state fields. They are filled either by the five-argument constructor or by setters. It extends
 * the data-binding BaseObservable, but only setTitle calls notifyChange, so views bound to any
 * other property refresh only when the title is next set.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

import java.util.List;

/**
 *  任务卡片
 */
public class TaskCard extends BaseObservable {

    private String title;
    private String mlable;  //主要标签
    private List<String> lables; //多标签
    private String url;
    /**
     * Public as well as behind getMoney and setMoney; writing it directly sends no change
     * notification.
     */
    public double money;
    /**
     * Starts at 1 for both constructors; the five-argument constructor does not touch it.
     */
    private int state = 1;
    private int tid;
    private int taskType;
    private long tasktm;
    private int isEnd;
    private boolean isFinish;

    public TaskCard() {
    }

    public TaskCard(String url, String title, String mlable, List<String> lables, double money) {
        this.url = url;
        this.title = title;
        this.mlable = mlable;
        this.lables = lables;
        this.money = money;
    }

    public int getIsEnd() {
        return isEnd;
    }

    /**
     * Returns "" instead of failing when the list is null or the index is out of range: with two
     * labels, getLable(5) throws IndexOutOfBoundsException, the catch swallows it, and "" is
     * returned.
     */
    public String getLable(int i) {
        try {
            return lables == null ? "" : lables.get(i);
        } catch (Exception e) {
        }
        return "";
    }

    public String getMlable() {
        return mlable;
    }

    public double getMoney() {
        return money;
    }

    public int getState() {
        return state;
    }

    public int getTaskType() {
        return taskType;
    }

    public long getTasktm() {
        return tasktm;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getLables() {
        return lables;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setLables(List<String> lables) {
        this.lables = lables;
    }

    public void setMlable(String mlable) {
        this.mlable = mlable;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTasktm(long tasktm) {
        this.tasktm = tasktm;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
