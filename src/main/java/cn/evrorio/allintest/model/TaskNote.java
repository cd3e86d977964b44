/*
 * Holds one task notification row: the task id, its apply, execution, commit and pay states, a
 * title, labels, link, amount and a message count. It is built through the six-argument
 * constructor, the only one, and then completed through plain setters. Nothing here notifies
 * observers.
 */
package cn.evrorio.allintest.model;

import java.util.ArrayList;
import java.util.List;

public class TaskNote {
    private int tid;

    //报名状态
    private int applyState;
    //    执行状态
    private int execState;
    //    交付状态
    private int commitState;
    private int payState;   //支付状态

    private List<String> lables; //多标签
    private String url;
    private double money;
    /**
     * The "" default is always overwritten by the constructor argument, so title is null if null
     * is passed in.
     */
    private String title = "";
    /**
     * Starts at 0 and changes only through setMsgCount.
     */
    private int msgCount=0;

    public TaskNote(int tid, int applyState, int execState, int commitState, int payState, String title) {
        this.tid = tid;
        this.applyState = applyState;
        this.commitState = commitState;
        this.execState = execState;
        this.payState = payState;
        this.title = title;
        // Gives every note an empty, mutable label list, so getLables is non-null until
        // setLables(null); url and money stay null and 0.0.
        lables = new ArrayList<>();
    }

    public int getApplyState() {
        return applyState;
    }

    public int getCommitState() {
        return commitState;
    }

    public int getExecState() {
        return execState;
    }

    public List<String> getLables() {
        return lables;
    }

    public double getMoney() {
        return money;
    }
    public int getMsgCount()
    {
        return msgCount;
    }
    public int getPayState() {
        return payState;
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

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public void setCommitState(int commitState) {
        this.commitState = commitState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    public void setLables(List<String> lables) {
        this.lables = lables;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setMsgCount(int msgCount)
    {
        this.msgCount=msgCount;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
