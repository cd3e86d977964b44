/*
 * Report item whose answer is free text; the answer starts as an empty string rather than null,
 * and setAnswer notifies bound views.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: FillReportData.java
 */
public class FillReportData extends BaseReportData {
    public String mAnswer = "";

    public FillReportData(int type, String title) {
        super(type, title);
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
        notifyChange();
    }

}
