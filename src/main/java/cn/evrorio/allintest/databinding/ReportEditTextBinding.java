/*
 * Keeps one report_edittext layout in step with a FillReportData. setData() and change
 * notifications from the observed data set bit 0x1 in dirtyFlags and request a rebind. The library
 * later runs executeBindings(), which takes and clears the bits under the lock. When bit 0x1 or
 * 0x8 is set, it recomputes every view value from the data and writes it to the title TextView and
 * the EditText.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ReportPresenter;
import cn.evrorio.allintest.model.FillReportData;

/**
 * Binds one report_edittext layout to a FillReportData: the title, its warning form and colour,
 * and the answer field. Views change only in executeBindings(), which is driven by the dirtyFlags bits.
 */
public class ReportEditTextBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final EditText editText;
    private final LinearLayout container;
    private final TextView titleText;
    /**
     * Observed through local slot 0 (see setData). May be null; executeBindings() then binds null
     * texts and a wrong value of 0.
     */
    private FillReportData data;
    // 0x1: data, 0x8: invalidate all
    private long dirtyFlags = -1;

    /**
     * The 1 passed to super reserves the single observable slot that setData() registers as id 0.
     * mapBindings finds the three tagged views, indexed 0 container, 1 title, 2 answer field.
     * Their tags are cleared once read, and setRootTag links the root back to this binding.
     * invalidateAll() then overwrites the field's initial -1 with 0x8, so the first pass binds
     * everything.
     */
    public ReportEditTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.editText = (EditText) bindings[2];
        this.editText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts only a root whose tag is this layout's marker string; any other tag, including null,
     * throws before a binding is built.
     */
    public static ReportEditTextBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/report_edittext_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportEditTextBinding(bindingComponent, view);
    }
    /**
     * Reached through onFieldChange for the observed data. Only field id 0 marks the data dirty
     * and returns true to ask for a rebind; other ids return false and leave the views as they
     * are.
     */
    private boolean onDataChanged(FillReportData data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public static ReportEditTextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public void setListener(ReportPresenter listener) {
    }

    /**
     * The registration changes before the field is stored, so the new object's notifications
     * arrive at onFieldChange as slot 0. Bit 0x1 then makes the next executeBindings() recompute
     * all views.
     */
    public void setData(FillReportData data) {
        updateRegistration(0, data);
        this.data = data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDataChanged((FillReportData) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a bit set by another thread during this pass stays
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        cn.evrorio.allintest.model.FillReportData data = this.data;
        java.lang.String dataMTitle = null;
        java.lang.String dataMAnswer = null;
        int dataWrong = 0;
        int dataWrongEqualsOne;
        boolean dataWrongNotZero;
        int titleTextVisibility;

        // 0x9 means data or invalidate-all. With neither bit set, only the zero defaults below are
        // used and no view is touched.
        if ((dirtyFlags & 0x9L) != 0) {
                if (data != null) {
                    // read data.mTitle
                    dataMTitle = data.mTitle;
                    // read data.mAnswer
                    dataMAnswer = data.mAnswer;
                    // read data.getWrong()
                    dataWrong = data.getWrong();
                }

                boolean dataMTitle_Empty = TextUtils.isEmpty(dataMTitle);
            // Any non-zero wrong value enables the answer field; only exactly 1 selects the
            // warning title. E.g. wrong=2: field enabled, plain title in black.
            dataWrongNotZero = dataWrong != 0;
            if (dataWrong == 1) {
                dataWrongEqualsOne = 1;
            }
            else {
                dataWrongEqualsOne = 0;
            }
            // Bits 0x10 and above live only in this local copy. Of those set here, only 0x20 and
            // 0x800 are read later in this pass.
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMTitle_Empty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(dataWrongEqualsOne != 0) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
            }
            // An empty or null title hides both the title and the answer field, since both views
            // take this same value at the end.
            titleTextVisibility = dataMTitle_Empty ? View.GONE : View.VISIBLE;
        }
        else {
            dataWrongNotZero = false;
            dataWrongEqualsOne = 0;
            titleTextVisibility = 0;
        }
        // read data.mTitle + "（不符合要求）"
        java.lang.String dataTitleWithWarning = (dirtyFlags & 0x20L) != 0 ? dataMTitle + "（不符合要求）" : null;
        int titleTextRed;
        // Red applies only when wrong is 1 and the data is null or isChanged() is false. E.g.
        // wrong=1 with isChanged() false gives the title plus the suffix in red; once isChanged()
        // is true, the same text shows in black.
        if ((dirtyFlags & 0x800L) != 0) {
            titleTextRed = (data == null || !data.isChanged()) ? 1 : 0;
        }
        else {
            titleTextRed = 0;
        }
        int titleTextColor;
        // This finalises the wrong==1 choice: any other value drops back to the plain title and
        // black, overriding the values computed above.
        if ((dirtyFlags & 0x9L) != 0) {
            if (dataWrongEqualsOne == 0) {
                dataTitleWithWarning = dataMTitle;
            }
            if (dataWrongEqualsOne == 0) {
                titleTextRed = 0;
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(titleTextRed != 0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if (titleTextRed != 0) {
                titleTextColor = DynamicUtil.getColorFromResource(titleText, R.color.text_red);
            } else {
                titleTextColor = DynamicUtil.getColorFromResource(titleText, R.color.text_black);
            }
        }
        else {
            titleTextColor = 0;
            dataTitleWithWarning = null;
        }
        // With null data both texts are cleared and the field is disabled, because wrong defaults
        // to 0.
        if ((dirtyFlags & 0x9L) != 0) {
            this.editText.setEnabled(dataWrongNotZero);
            TextViewBindingAdapter.setText(this.editText, dataMAnswer);
            this.editText.setVisibility(titleTextVisibility);
            TextViewBindingAdapter.setText(this.titleText, dataTitleWithWarning);
            this.titleText.setTextColor(titleTextColor);
            this.titleText.setVisibility(titleTextVisibility);
        }
    }

    /**
     * True while any bit is pending, including bits set after the last pass began.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Assigns rather than ORs. 0x8 alone is enough because every guard in executeBindings() tests
     * mask 0x9.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
