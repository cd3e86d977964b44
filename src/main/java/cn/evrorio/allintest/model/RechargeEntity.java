/*
 * Plain recharge option with amount, award, state and selected values, all stored as double, and
 * with no change notification.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: RechargeEntity.java
 */
public class RechargeEntity {
    private double amount;
    private double award;
    /**
     * State and selected are doubles too, so a whole-number value such as 1 is held as 1.0 and
     * compared as a double.
     */
    private double state;
    private double selected;

    public double getAmount() {
        return amount;
    }

    public double getAward() {
        return award;
    }

    public double getSelected() {
        return selected;
    }

    public double getState() {
        return state;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAward(double award) {
        this.award = award;
    }

    public void setSelected(double selected) {
        this.selected = selected;
    }

    public void setState(double state) {
        this.state = state;
    }
}
