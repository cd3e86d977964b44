/*
 * Holds the views of fragment_task_list without any data variables: the list and the refresh
 * container are exposed for callers to drive directly. The dirty flag only records that a pass is
 * pending, and executeBindings clears it without writing anything to the views.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.view.view.RefreshLayout;

public class FragmentTaskListBinding extends ViewDataBinding {
    /**
     * No included layouts: both children are found by id, at indices 1 and 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ListView lvTasks;
    public final RefreshLayout swipeContainer;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 1);
        sViewsWithIds.put(R.id.lv_tasks, 2);
    }

    public FragmentTaskListBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots are reserved, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        lvTasks = (ListView) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the two id-only views keep theirs.
        rootLayout.setTag(null);
        swipeContainer = (RefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentTaskListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_task_list_0".equals(view.getTag())) {
            return new FragmentTaskListBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, since this layout has no expressions to write to the views.
        synchronized (this) {
            long dataDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings true until the next executeBindings clears it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
