/*
 * Holds the user-center header: nickname, cash balance, cash total, integral, invited count and
 * certification state. Every setter except setCertState calls the data-binding notifyChange, which
 * tells bound views to re-read all properties.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * 用户中心个人信息及余额信息实体类
 */
public class UserCenterData extends BaseObservable {

    private String mNickName;               //用户昵称
    private double mCashBalance;            //用户余额费用
    private double cashTotal;
    private int  integral;
    private int  invited;

    private int certState; //认证状态

    public double getCashBalance() {
        return mCashBalance;
    }

    public double getCashTotal() {
        return cashTotal;
    }

    public int getCertState() {
        return certState;
    }

    public int getIntegral() {
        return integral;
    }

    public int getInvited() {
        return invited;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setCashBalance(double mCashBalance) {
        this.mCashBalance = mCashBalance;
        this.notifyChange();
    }

    public void setCashTotal(double cashTotal) {
        this.cashTotal = cashTotal;
        this.notifyChange();
    }

    public void setCertState(int certState) {
        // No notifyChange here, so a new certification state reaches bound views only with the
        // next notifying setter, for example setCashBalance.
        this.certState = certState;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
        this.notifyChange();
    }

    public void setInvited(int invited) {
        this.invited = invited;
        this.notifyChange();
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
        this.notifyChange();
    }
}
