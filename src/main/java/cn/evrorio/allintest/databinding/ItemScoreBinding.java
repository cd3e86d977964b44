/*
 * Binds one integral record row: date, content, and a signed count coloured by the record's type.
 * The count is an int, so no decimal part appears. setEntity stores the entity and sets 0x1, and
 * invalidateAll sets 0x2. Any pass with either bit rebinds all three texts and the count colour at
 * once. Edits made inside the entity after it is set are not observed, because onFieldChange
 * always returns false.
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
import cn.evrorio.allintest.model.IntegralEntity;

public class ItemScoreBinding extends ViewDataBinding {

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

    public ItemScoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four tagged slots: 0 the root layout, 1 the date, 2 the count and 3 the content; no view
        // is looked up by id.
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
        // Replaces the all-ones initial flags with 0x2. If no entity is set by the first pass,
        // date and content are null and the count reads "-0" in green.
        invalidateAll();
    }

    private long dirtyFlags = 0xffffffffffffffffL;
    private IntegralEntity entity;

    public static ItemScoreBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_score_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScoreBinding(bindingComponent, view);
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
     * Replacing the entity marks 0x1, which makes the next pass re-read every field of the new
     * one.
     */
    public void setEntity(IntegralEntity Entity) {
        this.entity = Entity;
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
        int dataCount = 0;
        java.lang.String dataContent = null;
        java.lang.String dataDate = null;
        java.lang.String dataType = null;
        boolean dataTypeEquals0 = false;
        int countTextColor = 0;
        java.lang.String stringPlusdataCount = null;
        java.lang.String stringnegativedataCount = null;
        java.lang.String stringPlusDataTypeEquals0StringPlusdataCountStringnegativedataCount = null;

        // Flags are taken and cleared in one locked step, so bits set during the pass survive for
        // the next.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        IntegralEntity data = this.entity;
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read Data::Content
                dataContent = data.getContent();
                // read Data::Type
                dataType = data.getType();
                // read Data::Date
                dataDate = data.getDate();
            }


            // Only the exact string "0" selects the plus sign and red. A null type, "1", or any
            // other value gives the minus sign and green.
            if (dataType != null) {
                // read Data.Type.equals("0")
                dataTypeEquals0 = dataType.equals("0");
            }
            // The chosen sign bit lives only in the local copy and makes the block below build
            // just the string that is shown.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataTypeEquals0) {
                        dirtyFlags |= 0x8L | 0x20L;
                } else {
                        dirtyFlags |= 0x4L | 0x10L;
                }
            }

            // read Data.Type.equals("0") ? @color/background_red : @color/tiny_rectangle_green
            countTextColor = dataTypeEquals0 ? DynamicUtil.getColorFromResource(countText, R.color.background_red) : DynamicUtil.getColorFromResource(countText, R.color.tiny_rectangle_green);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (data != null) {
                // read Data::Count
                dataCount = data.getCount();
            }

            // A count of 15 with type "0" gives "+15"; with type "2" it gives "-15".
            if ((dirtyFlags & 0x8L) != 0){
                stringPlusdataCount = "+" + dataCount;
            }
            if ((dirtyFlags & 0x4L) != 0){
                stringnegativedataCount = "-" + dataCount;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // read Data.Type.equals("0") ? "+" + Data.Count : "-" + Data.Count
            stringPlusDataTypeEquals0StringPlusdataCountStringnegativedataCount = dataTypeEquals0 ? stringPlusdataCount : stringnegativedataCount;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.countText, stringPlusDataTypeEquals0StringPlusdataCountStringnegativedataCount);
            TextViewBindingAdapter.setText(this.dateText, dataDate);
            TextViewBindingAdapter.setText(this.contentText, dataContent);

            // Colour and text are set in the same block, so after a pass they cannot disagree.
            this.countText.setTextColor(countTextColor);
        }
    }

    /**
     * 0x2 passes every 0x3 check, so the next pass refreshes the whole row.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
