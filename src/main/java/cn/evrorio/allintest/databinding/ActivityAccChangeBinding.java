/*
 * Data-binding class for the activity_acc_change layout. It looks up six views once and exposes
 * them as fields. It has no bound variables, so a rebind only clears its dirty state. bind checks
 * the view's layout tag before building one.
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

public class ActivityAccChangeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills, with the root in slot 0; the
     * casts in the constructor depend on these slot numbers.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final RefreshLayout refreshLayout;
    public final RelativeLayout emptyLayout;
    public final ListView recordList;
    private final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView emptyText;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.toolbar, 1);
        viewIds.put(R.id.layout_listview, 2);
        viewIds.put(R.id.lv_record, 3);
        viewIds.put(R.id.listview_empty, 4);
        viewIds.put(R.id.tv_empty_list, 5);
    }

    public ActivityAccChangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the slot count: the root plus the five ids registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.refreshLayout = (RefreshLayout) bindings[2];
        this.emptyLayout = (RelativeLayout) bindings[4];
        this.recordList = (ListView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag now that it has been matched, before setRootTag attaches
        // this binding to the root.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.emptyText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        return false;
    }

    public static ActivityAccChangeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, is rejected with a RuntimeException
        // instead of being cast wrongly.
        if ("layout/activity_acc_change_0".equals(view.getTag())) {
            return new ActivityAccChangeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
