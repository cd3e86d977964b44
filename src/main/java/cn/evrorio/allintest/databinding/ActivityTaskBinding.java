/*
 * Holds typed references to the root LinearLayout, the Toolbar and a FrameLayout of the task
 * layout, all found once when the binding is built. No variables are bound, so a rebind does
 * nothing beyond taking and clearing the dirty flags.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.evrorio.allintest.R;

public class ActivityTaskBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout flTaskDetail;
    private final LinearLayout root;
    public final Toolbar toolbar;
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 0x2, so hasPendingBindings()
     * reports pending work until executeBindings() clears it to 0.
     */
    private long mDirtyFlags = -1;

    public ActivityTaskBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills three slots: the root goes in slot 0, and
        // the views whose ids sViewsWithIds maps to 1 and 2 go in those slots. The casts below
        // rely on those indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flTaskDetail = (FrameLayout)bindings[2];
        this.root = (LinearLayout)bindings[0];
        // The root's binding tag is cleared after mapping has used it, and setRootTag(root) then
        // records this binding on the root view.
        this.root.setTag(null);
        this.toolbar = (Toolbar)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // requestRebind() schedules executeBindings() instead of running it at once, so several
        // invalidations before the next frame cost only one pass.
        super.requestRebind();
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityTaskBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly this layout's marker is accepted. Any other tag,
        // including null, throws, and the message includes that tag.
        if (!"layout/activity_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTaskBinding(bindingComponent, view);
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.fl_task_detail, 2);
    }
}
