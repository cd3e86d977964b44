/*
 * Binds one account change record to a row of three text views: date, content and a signed,
 * coloured amount. setRecord stores the record and sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings rebinds all three texts and the colour whenever either bit is set. The record's
 * type decides both the sign and the colour of the amount. Changes made inside a record after it
 * is set are not observed, because onFieldChange always returns false; only a new setRecord call
 * or invalidateAll refreshes the row.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.AccChangesRecord;

public class ItemAccRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = null;
    }

    // views
    public final TextView countText;
    public final TextView dateText;
    public final TextView contentText;
    private final RelativeLayout rootLayout;

    public ItemAccRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // No view is looked up by id, so all four slots are tagged views: 0 the root layout, 1 the
        // date, 2 the amount and 3 the content.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2, so the first pass binds from whatever
        // record is set by then.
        invalidateAll();
    }

    /**
     * Bit 0x1 means the record was replaced and 0x2 means invalidateAll. 0x4 and 0x8 are sign
     * choices made inside executeBindings() on its local copy only.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private AccChangesRecord record;

    public static ItemAccRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_acc_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAccRecordBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks 0x1 so the next pass re-reads content, type, date and count from the new record.
     * Passing null gives null date and content.
     */
    public void setRecord(AccChangesRecord Record) {
        this.record = Record;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String recordContent = null;
        java.lang.String recordDate = null;
        double recordCount = 0;
        java.lang.String recordType = null;
        boolean recordTypeEquals0 = false;
        int countTextColor = 0;
        java.lang.String stringPlusrecordCount = null;
        java.lang.String stringnegativerecordCount = null;
        java.lang.String stringPlusRecordTypeEquals0StringPlusrecordCountStringnegativerecordCount = null;

        // Copying and then zeroing under the lock keeps any bits set during the pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AccChangesRecord record = this.record;
        if ((dirtyFlags & 0x3L) != 0) {
            if (record != null) {
                // read Record::Content
                recordContent = record.getContent();
                // read Record::Type
                recordType = record.getType();
                // read Record::Date
                recordDate = record.getDate();
            }


            // A null type, whether from a null record or a record without a type, counts as not
            // "0" and so gives the minus sign and green colour.
            if (recordType != null) {
                // read Record.Type.equals("0")
                recordTypeEquals0 = recordType.equals("0");
            }
            // Marks either 0x8 or 0x4 on the local copy, so the count block below builds only the
            // string for the chosen sign.
            if((dirtyFlags & 0x3L) != 0) {
                if(recordTypeEquals0) {
                        dirtyFlags |= 0x8L | 0x20L;
                } else {
                        dirtyFlags |= 0x4L | 0x10L;
                }
            }

            // read Record.Type.equals("0") ? @color/background_red : @color/tiny_rectangle_green
            countTextColor = recordTypeEquals0 ? DynamicUtil.getColorFromResource(countText, R.color.background_red) : DynamicUtil.getColorFromResource(countText, R.color.tiny_rectangle_green);
        }
        // Runs whenever 0x3 was set, because the branch above always adds 0x4 or 0x8. The count is
        // a double, so a count of 5 with type "0" gives "+5.0", and with type "1" it gives "-5.0".
        if ((dirtyFlags & 0xcL) != 0) {
            if (record != null) {
                // read Record::Count
                recordCount = record.getCount();
            }


            if ((dirtyFlags & 0x8L) != 0){
                stringPlusrecordCount = "+" + recordCount;
            }
            if ((dirtyFlags & 0x4L) != 0){
                stringnegativerecordCount = "-" + recordCount;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // read Record.Type.equals("0") ? "+" + Record.Count : "-" + Record.Count
            stringPlusRecordTypeEquals0StringPlusrecordCountStringnegativerecordCount = recordTypeEquals0 ? stringPlusrecordCount : stringnegativerecordCount;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.countText, stringPlusRecordTypeEquals0StringPlusrecordCountStringnegativerecordCount);
            TextViewBindingAdapter.setText(this.dateText, recordDate);
            TextViewBindingAdapter.setText(this.contentText, recordContent);

            // The colour is applied in the same guarded block as the text, so sign and colour
            // always change together.
            this.countText.setTextColor(countTextColor);
        }
    }

    /**
     * Overwrites any pending bits with 0x2, which passes every 0x3 check and so refreshes the
     * whole row.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
