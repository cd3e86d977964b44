/*
 * Data-binding class for the refresh_footer layout. It finds the root, progress bar and text view
 * once and exposes them; with no bound variables, executeBindings only clears the dirty flag.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evrorio.allintest.R;

public class RefreshFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public final ProgressBar loadProgress;
    public final TextView moreText;
    private long dirtyFlags = -1L;

    static {
        // Slot numbers must match the casts in the constructor: text_more goes to slot 1 and
        // load_progress_bar to slot 2, with the root in slot 0.
        viewIds.put(R.id.text_more, 1);
        viewIds.put(R.id.load_progress_bar, 2);
    }

    public RefreshFooterBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 3 is the slot count: the root plus the two registered ids.
        Object[] bindings = mapBindings(bindingComponent, view, 3, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadProgress = (ProgressBar) bindings[2];
        this.moreText = (TextView) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirty = this.dirtyFlags;

            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the requested rebind runs
            // executeBindings.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object data, int fieldId) {
        return false;
    }

    public static RefreshFooterBinding bind(View view, DataBindingComponent component) {
        if ("layout/refresh_footer_0".equals(view.getTag())) {
            return new RefreshFooterBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Convenience form that uses the default DataBindingComponent; like the two-argument form, it
     * throws when the tag does not match.
     */
    public static RefreshFooterBinding bind(View row) {
        return bind(row, DataBindingUtil.getDefaultComponent());
    }
}
