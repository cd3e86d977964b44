/*
 * Multiple-choice report item. Option text from the UI is mapped to option ids, which are added to
 * or removed from mCheckedIds, and getCheckedIds sorts that list before returning it.
 */
package cn.evrorio.allintest.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: MultiChoiceReportData.java
 */
public class MultiChoiceReportData extends BaseChoiceReportData {
    public List<Integer> mCheckedIds = new ArrayList<>();

    public MultiChoiceReportData(int type, String title, String option1, int option1Id, String option2, int option2Id, String option3, int option3Id, String option4, int option4Id) {
        super(type, title, option1, option1Id, option2, option2Id, option3, option3Id, option4, option4Id);
    }

    /**
     * Replaces the contents in place and keeps the same list object; a null ids list makes addAll
     * throw.
     */
    public void setCheckedIds(List<Integer> ids) {
        mCheckedIds.clear();
        mCheckedIds.addAll(ids);
        notifyChange();
    }

    public List<Integer> getCheckedIds() {

        // Sorts the live list in place and returns it rather than a copy, so callers can change
        // the checked set directly.
        Collections.sort(mCheckedIds);
        return mCheckedIds;
    }

    private void intListRemove(int id) {
        for (int i = 0; i < mCheckedIds.size(); i++) {
            if ((mCheckedIds.get(i)) == id) {
                mCheckedIds.remove(i);
                break;
            }
        }
    }

    public boolean existed(int id) {
        boolean existed = false;
        for (int i = 0; i < mCheckedIds.size(); i++) {
            if ((mCheckedIds.get(i)) == id) {
                existed = true;
                break;
            }
        }
        return existed;
    }

    /**
     * Adds at most one id: that of the first option whose text equals val and whose id is not yet
     * checked. Example: if options 1 and 2 both read "A" and option 1 is already checked, the id
     * of option 2 is added. A null val throws.
     */
    public void addChecked(String val) {
        if (val.equals(mOption1) && !existed(mOption1Id)) {
            mCheckedIds.add(mOption1Id);
        } else if (val.equals(mOption2) && !existed(mOption2Id)) {
            mCheckedIds.add(mOption2Id);
        } else if (val.equals(mOption3) && !existed(mOption3Id)) {
            mCheckedIds.add(mOption3Id);
        } else if (val.equals(mOption4) && !existed(mOption4Id)) {
            mCheckedIds.add(mOption4Id);
        }
        notifyChange();
    }

    /**
     * Removes only the id of the first option whose text equals val, even when a later option has
     * the same text; a null val throws.
     */
    public void removeChecked(String val) {
        if (val.equals(mOption1)) {
            intListRemove(mOption1Id);
        } else if (val.equals(mOption2)) {
            intListRemove(mOption2Id);
        } else if (val.equals(mOption3)) {
            intListRemove(mOption3Id);
        } else if (val.equals(mOption4)) {
            intListRemove(mOption4Id);
        }
        notifyChange();
    }

}
