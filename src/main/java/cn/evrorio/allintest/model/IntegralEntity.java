/*
 * One points change record, readable only through getters.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: IntegralEntity.java
 * Name: 积分变动记录，type "0" 为获得，"1" 为消耗
 */
public class IntegralEntity {
    private String content;
    private String type;
    private String date;
    /**
     * Whole points, unlike the double amount of the account records.
     */
    private int count;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
