/*
 * Exposes the profit top screen's views as public fields: a toolbar, a radio group, three radio
 * buttons and a ViewPager. None of them are bound to data, so executeBindings only clears the
 * pending flags. Every view except the root is found by id through sViewsWithIds, which fills
 * slots 1 to 6 of the seven-slot array.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.evrorio.allintest.R;

public class ProfitTopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.groupTab, 2);
        sViewsWithIds.put(R.id.radio_tab1, 3);
        sViewsWithIds.put(R.id.radio_tab2, 4);
        sViewsWithIds.put(R.id.radio_tab3, 5);
        sViewsWithIds.put(R.id.viewpage, 6);
    }
    // pending rebind bits; all set until the first bind
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;
    public final RadioGroup tabGroup;
    public final RadioButton tab1Radio;
    public final RadioButton tab2Radio;
    public final RadioButton tab3Radio;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * Only the root at slot 0 has its tag cleared. The closing invalidateAll makes the binding
     * report pending work until its first executeBindings.
     */
    public ProfitTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tabGroup = (RadioGroup) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tab1Radio = (RadioButton) bindings[3];
        this.tab2Radio = (RadioButton) bindings[4];
        this.tab3Radio = (RadioButton) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        this.viewPager = (ViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A root whose tag differs from the expected layout tag, or is null, throws RuntimeException
     * with that tag in the message.
     */
    public static ProfitTopBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_profittop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfitTopBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock; nothing reads the snapshot, since no view here is
        // bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
