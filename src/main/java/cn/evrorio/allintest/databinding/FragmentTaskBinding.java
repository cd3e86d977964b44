/*
 * Turns an inflated fragment_task view into typed fields. mapBindings fills five slots, the
 * constructor casts them, and callers get the tab group, both tab buttons and the pager to wire up
 * themselves. The dirty-flag methods keep the rebinding contract of ViewDataBinding even though no
 * data flows through them.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.evrorio.allintest.R;

/**
 * Holds the tab group, tab buttons and pager. No variables are bound, so executeBindings() only clears the
 * flags.
 */
public class FragmentTaskBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Filled in the static block with four ids for slots 1 to 4. Slot 0, the container, is not in
     * this map.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    public final RadioGroup tabGroup;
    public final RadioButton tab1Button;
    public final RadioButton tab2Button;
    public final ViewPager viewPager;
    private final LinearLayout container;

    /**
     * The all-ones start value is replaced by 2 in invalidateAll. hasPendingBindings() then reports pending work until
     * the first executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.group_tab, 1);
        viewIds.put(R.id.radio_tab1, 2);
        viewIds.put(R.id.radio_tab2, 3);
        viewIds.put(R.id.viewPager1, 4);
    }

    public FragmentTaskBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observable fields, consistent with onFieldChange returning false.
        super(bindingComponent, view, 0);
        final Object[] objs = mapBindings(bindingComponent, view, 5, includes, viewIds);
        this.tabGroup = (RadioGroup) objs[1];
        this.container = (LinearLayout) objs[0];
        // Only the container has its tag cleared; the four id-mapped views are left untouched.
        this.container.setTag(null);
        this.tab1Button = (RadioButton) objs[2];
        this.tab2Button = (RadioButton) objs[3];
        this.viewPager = (ViewPager) objs[4];
        setRootTag(view);
        invalidateAll();
    }

    public static FragmentTaskBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_task_0".equals(view.getTag())) {
            return new FragmentTaskBinding(bindingComponent, view);
        }
        // A null or foreign tag ends here with a RuntimeException.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static FragmentTaskBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and cleared under the lock. After this runs, hasPendingBindings()
        // reports false until invalidateAll sets 2 again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
