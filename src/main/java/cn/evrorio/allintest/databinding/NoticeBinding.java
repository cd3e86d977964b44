/*
 * Maps the notice screen's views into public fields for callers to drive directly. There are no
 * variables or observed objects, so a bind only clears the pending flags. The toolbar, refresh
 * layout, list, empty-list layout and its text are found by id through sViewsWithIds, and only the
 * root at slot 0 has its tag cleared.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.view.view.RefreshLayout;

public class NoticeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layout_listview, 2);
        sViewsWithIds.put(R.id.listview, 3);
        sViewsWithIds.put(R.id.listview_empty, 4);
        sViewsWithIds.put(R.id.tv_empty_list, 5);
    }
    // pending rebind bits; all set until the first bind
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mboundView0;
    public final TextView emptyText;
    public final ListView listView;
    public final RelativeLayout listEmptyLayout;
    public final RefreshLayout refreshLayout;
    public final Toolbar toolbar;

    /**
     * Passing 0 observable slots matches onFieldChange, which always returns false. The closing
     * invalidateAll still makes hasPendingBindings true until the first executeBindings.
     */
    public NoticeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyText = (TextView) bindings[5];
        this.listView = (ListView) bindings[3];
        this.listEmptyLayout = (RelativeLayout) bindings[4];
        this.refreshLayout = (RefreshLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any root whose tag is not the expected layout tag, including a null tag, throws
     * RuntimeException.
     */
    public static NoticeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NoticeBinding(bindingComponent, view);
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
        // Only clears the flags, so afterwards hasPendingBindings returns false until
        // invalidateAll sets 0x2 again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
