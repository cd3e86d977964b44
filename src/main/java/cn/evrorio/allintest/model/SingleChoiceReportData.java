/*
 * Single-choice report item that keeps the chosen option text and the matching option id.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: SingleChoiceReportData.java
 */
public class SingleChoiceReportData extends BaseChoiceReportData {
    public String mSelOption = ""; //选择的答案名

    public String getSelOption() {
        return mSelOption;
    }

    /**
     * Stays at its initial value until setSelOptionId runs, either directly or through
     * setSelOption with text that matches an option.
     */
    public int mSelOptionId = -255; //-255表示当前未选择任何内容

    public int getSelOptionId() {
        return mSelOptionId;
    }

    public SingleChoiceReportData(int type, String title, String option1, int option1Id, String option2, int option2Id, String option3, int option3Id, String option4, int option4Id) {
        super(type, title, option1, option1Id, option2, option2Id, option3, option3Id, option4, option4Id);
    }

    public void setSelOptionId(int id) {
        mSelOptionId = id;
        notifyChange();
    }

    /**
     * Matches the text against options 1 to 4 in order and sets the first matching id, which
     * notifies observers. Text that matches no option updates mSelOption without notifying and
     * leaves the previous id in place; a null argument throws.
     */
    public void setSelOption(String selOption) {
        mSelOption = selOption;


        if (mSelOption.equals(mOption1)) { // 根据名字匹配 选项id
            setSelOptionId(mOption1Id);
        } else if (mSelOption.equals(mOption2)) {
            setSelOptionId(mOption2Id);
        } else if (mSelOption.equals(mOption3)) {
            setSelOptionId(mOption3Id);
        } else if (mSelOption.equals(mOption4)) {
            setSelOptionId(mOption4Id);
        }    }
}
