/*
 * Binds the task list layout, which holds a refresh container, a list, and an empty-state layout
 * with its text. It declares no bound variables, so executeBindings writes nothing to the views
 * and only clears dirtyFlags. The class looks up those four views by id and exposes them as
 * fields.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.TaskListLoader;

public class MtaskListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;

    static {
        // Sends the four views, found by id, to slots 1 to 4; only the root in slot 0 is found by
        // tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.swipe_container, 1);
        viewsWithIds.put(R.id.lv_tasks, 2);
        viewsWithIds.put(R.id.rl_empty_list, 3);
        viewsWithIds.put(R.id.tv_empty_list, 4);
    }

    // views
    public final ListView taskList;
    public final RelativeLayout emptyLayout;
    public final cn.evrorio.allintest.view.view.RefreshLayout swipeContainer;
    public final TextView emptyText;
    private final LinearLayout rootLayout;

    public MtaskListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.taskList = (ListView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the views mapped by id are left as they are.
        this.rootLayout.setTag(null);
        this.emptyLayout = (RelativeLayout) bindings[3];
        this.swipeContainer = (cn.evrorio.allintest.view.view.RefreshLayout) bindings[1];
        this.emptyText = (TextView) bindings[4];
        setRootTag(root);
        // Field initializers have already run at this point, so this reset replaces the all-ones
        // starting value of dirtyFlags.
        invalidateAll();
    }

    private long dirtyFlags = 0xffffffffffffffffL;

    public static MtaskListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MtaskListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the matching layout tag, otherwise a RuntimeException naming the tag
        // found is thrown.
        if (!"layout/mtask_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MtaskListBinding(bindingComponent, view);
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

    public void setViewModel(TaskListLoader ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no object is registered for change reports.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the only work of a pass, and it is what makes hasPendingBindings
        // return false afterwards.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Sets 0x2, so hasPendingBindings() reports pending work until the next pass clears it.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
