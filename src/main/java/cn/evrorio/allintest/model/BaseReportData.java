/*
 * Common part of a report question: the title the bindings show, the id, the wrong flag and
 * whether the answer changed. Changes to the title and to changed are pushed to the bindings
 * through notifyChange.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * Package: cn.evrorio.allintest.model
 * File: BaseReportData.java
 * Name: 报告题目的公共部分
 */
public class BaseReportData extends BaseObservable {
    /**
     * Read directly by the report bindings.
     */
    public String mTitle;
    private int type;
    private Integer id;
    /**
     * 0 = read-only, 1 = marked wrong, any other value = editable.
     */
    private int wrong;
    private boolean changed;

    public BaseReportData(int type, String title) {
        this.type = type;
        this.mTitle = title;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        // notifyChange refreshes every bound property of this object, not only the title.
        notifyChange();
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        // Does not notify, so bindings see a new value only on the next notifyChange from setTitle
        // or setChanged.
        this.wrong = wrong;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Notifies so a title marked wrong turns back from red once the answer changes.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
        notifyChange();
    }
}
