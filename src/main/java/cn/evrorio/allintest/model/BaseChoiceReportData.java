/*
 * Report item for a question with four options, each stored as display text plus an integer id.
 * MultiChoiceReportData and SingleChoiceReportData build on it and match user choices by comparing
 * option text with these fields. The text setters call notifyChange so bound views refresh, but
 * the id setters do not.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: BaseChoiceReportData.java
 */
public class BaseChoiceReportData extends BaseReportData {
    public String mOption1;
    public String mOption2;
    public String mOption3;
    public String mOption4;
    public int mOption1Id;
    public int mOption2Id;
    public int mOption3Id;
    public int mOption4Id;

    /**
     * Type and title go to BaseReportData, and the option pairs are stored in the order given; the
     * subclasses test option 1 before options 2, 3 and 4 when matching.
     */
    public BaseChoiceReportData(int type, String title, String option1, int option1Id, String option2, int option2Id, String option3, int option3Id, String option4, int option4Id) {
        super(type, title);
        mOption1 = option1;
        mOption1Id = option1Id;
        mOption2 = option2;
        mOption2Id = option2Id;
        mOption3 = option3;
        mOption3Id = option3Id;
        mOption4 = option4;
        mOption4Id = option4Id;
    }

    public int getOption1Id() {
        return mOption1Id;
    }

    public int getOption2Id() {
        return mOption2Id;
    }

    public int getOption3Id() {
        return mOption3Id;
    }

    public int getOption4Id() {
        return mOption4Id;
    }

    public String getOption1() {
        return mOption1;
    }

    public String getOption2() {
        return mOption2;
    }

    public String getOption3() {
        return mOption3;
    }


    public String getOption4() {
        return mOption4;
    }

    /**
     * Changing an id does not notify observers, and it does not change ids already stored in a
     * subclass's selection.
     */
    public void setOption1Id(int id) {
        mOption1Id = id;
    }

    public void setOption2Id(int id) {
        mOption2Id = id;
    }

    public void setOption3Id(int id) {
        mOption3Id = id;
    }

    public void setOption4Id(int id) {
        mOption4Id = id;
    }

    public void setOption1(String mOption1) {
        this.mOption1 = mOption1;
        notifyChange();
    }

    public void setOption2(String mOption2) {
        this.mOption2 = mOption2;
        notifyChange();
    }

    public void setOption3(String mOption3) {
        this.mOption3 = mOption3;
        notifyChange();
    }

    public void setOption4(String mOption4) {
        this.mOption4 = mOption4;
        notifyChange();
    }

}
