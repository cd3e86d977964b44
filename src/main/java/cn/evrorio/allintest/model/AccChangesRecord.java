/*
 * One entry of the account income and spending list, readable only through getters.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: AccChangesRecord.java
 * Name: 账户收支记录，type "0" 为收入，"1" 为支出
 */
public class AccChangesRecord {
    private String content;
    private String type;
    private String date;
    /**
     * Held as a double, so fractional amounts are kept.
     */
    private double count;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public double getCount() {
        return count;
    }
}
