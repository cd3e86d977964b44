package cn.evrorio.allintest.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding whose only view is the toolbar, which is also bindings[0], the root of the layout.
 */
public class CommonHeaderBinding extends android.a.m {
    
    private static final android.a.m.b_2 sIncludes = null;
    /**
     * No ids are listed; the toolbar reaches the constructor as slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final Toolbar toolbar;
    private long mDirtyFlags = -1;

    public CommonHeaderBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar)bindings[0];
        this.toolbar.setTag(null);
        a(root);
        refreshAll();
    }

    public void refreshAll() {
        synchronized(this) {
                // Bit 0x1 is the full-refresh flag here; b() only clears it because nothing is
                // bound.
                mDirtyFlags = 0x1L;
        }
        super.f();
    }
    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean a(int fieldIndex, Object object, int p1) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static CommonHeaderBinding bind(View view, android.a.d bindingComponent) {
        // Any other tag, null included, ends in a RuntimeException.
        if (!"layout/common_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonHeaderBinding(bindingComponent, view);
    }
}
