/*
 * Observable sign-in state: count and signed start at -1 and award starts at 0, and every setter
 * notifies bound views.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * Package: cn.evrorio.allintest.model
 * File: SignModel.java
 */
public class SignModel extends BaseObservable {
    /**
     * Both start at -1, so a value of -1 means the setter has not run or was given -1.
     */
    private int count = -1;
    private int signed= -1;
    private double award;

    public int getCount() {
        return count;
    }

    public int getSigned() {
        return signed;
    }

    public double getAward() {
        return award;
    }

    public void setCount(int count) {
        this.count = count;
        notifyChange();
    }

    public void setSigned(int signed) {
        this.signed = signed;
        notifyChange();
    }

    public void setAward(double award) {
        this.award = award;
        notifyChange();
    }
}
