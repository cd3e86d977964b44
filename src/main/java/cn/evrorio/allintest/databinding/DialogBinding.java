/*
 * Gives typed access to the views of a dialog layout. The root LinearLayout takes slot 0, and five
 * inner views are found through the ids in sViewsWithIds. Callers must set any text or click
 * handling on the public fields themselves, since this binding has no variables to drive them.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;

/**
 * Exposes the dialog's title, content, button row and two buttons; nothing is bound, so executeBindings() only
 * clears the flags.
 */
public class DialogBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Filled from slot 5, which sViewsWithIds assigns to R.id.dialog_btn_cancle.
     */
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvContent;
    public final LinearLayout layoutBtn;
    public final TextView tvTitle;
    private final LinearLayout root;
    /**
     * Starts with every bit set; invalidateAll() in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    public DialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The binding uses six slots: the root at 0 and the mapped ids at 1 through 5. Each cast
        // below must match the view type in its slot, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.tvCancel = (TextView)bindings[5];
        this.tvConfirm = (TextView)bindings[4];
        this.tvContent = (TextView)bindings[2];
        this.layoutBtn = (LinearLayout)bindings[3];
        this.tvTitle = (TextView)bindings[1];
        this.root = (LinearLayout)bindings[0];
        // Only the root's tag is cleared here; the inner views are found by id, and their tags are
        // left as they are.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
    public static DialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view that is not tagged as this dialog's root, or that has no tag, makes this throw.
        if (!"layout/dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBinding(bindingComponent, view);
    }
    static {
        // The slot numbers given here decide which public field each view lands in.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_title, 1);
        sViewsWithIds.put(R.id.dialog_content, 2);
        sViewsWithIds.put(R.id.dialog_layout_btn, 3);
        sViewsWithIds.put(R.id.dialog_btn_confirm, 4);
        sViewsWithIds.put(R.id.dialog_btn_cancle, 5);
    }
}
