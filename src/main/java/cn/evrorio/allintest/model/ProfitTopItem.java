/*
 * Plain pair of a user string and an income amount with no change notification; ProfitTopList
 * carries a list of these.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: ProfitTopItem.java
 */
public class ProfitTopItem {
    private double income;
    private String user;

    public double getIncome() {
        return income;
    }

    public String getUser() {
        return user;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
