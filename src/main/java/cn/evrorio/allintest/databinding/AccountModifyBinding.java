/*
 * Binds the account modify screen to a ProfileEditor without observing any object, so only
 * setAccount and invalidateAll cause work. On each pass the editor's isGenderField decides whether
 * nameLabel and valueLabel are visible or gone. Both labels get the same listener, which calls
 * onGenderTextClicked.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ProfileEditor;

/**
 * Binding for the account modify layout. Bit 0x1 means setAccount ran, 0x2 is the full rebind from
 * invalidateAll, and 0x3 matches either.
 */
public class AccountModifyBinding extends ViewDataBinding {

    /**
     * setValue returns null for a null editor, which leaves both labels without a listener.
     * Otherwise this single instance is reused and retargeted.
     */
    public static class AccountModifyClickListener implements View.OnClickListener{
        private ProfileEditor value;
        public AccountModifyClickListener setValue(ProfileEditor value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onGenderTextClicked(arg0);
        }
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView nameLabel;
    private final TextView valueLabel;
    public final Toolbar toolbar;
    // variables
    private ProfileEditor mAccount;

    private AccountModifyClickListener mAccountModifyClickListener;

    // pending rebind bits; all set until the first bind
    private long mDirtyFlags = -1L;

    /**
     * No observable slots are passed, matching onFieldChange, which always returns false. Slot 3
     * is found through the toolbar id and keeps its tag, while the views in slots 0 to 2 have
     * their tags cleared.
     */
    public AccountModifyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameLabel = (TextView) bindings[1];
        this.nameLabel.setTag(null);
        this.valueLabel = (TextView) bindings[2];
        this.valueLabel.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static AccountModifyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_account_modify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountModifyBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed; 0x2 alone already redoes everything that 0x1 would.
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
        // Nothing is registered for observation, so no field change is ever handled.
        return false;
    }

    public void setAccount(ProfileEditor Account) {
        this.mAccount = Account;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int labelVisibility = 0;
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setAccount during the pass sets fresh bits and
        // queues another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileEditor account = mAccount;
        AccountModifyClickListener mAccountModifyClickListenerValueAccount = null;

        if ((dirtyFlags & 0x3L) != 0) {
            boolean accountIsGenderField;
            // Example: a null editor gives accountIsGenderField false, so both labels become GONE
            // and their listeners are cleared.
            if (account != null) {
                accountIsGenderField = account.isGenderField();
                mAccountModifyClickListenerValueAccount = (mAccountModifyClickListener == null ? (mAccountModifyClickListener = new AccountModifyClickListener()) : mAccountModifyClickListener).setValue(account);
            } else {
                mAccountModifyClickListenerValueAccount = null;
                accountIsGenderField = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (accountIsGenderField) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            labelVisibility = accountIsGenderField ? View.VISIBLE : View.GONE;
        }
        // The two labels always receive the same listener and the same visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            this.nameLabel.setOnClickListener(mAccountModifyClickListenerValueAccount);
            this.nameLabel.setVisibility(labelVisibility);
            this.valueLabel.setOnClickListener(mAccountModifyClickListenerValueAccount);
            this.valueLabel.setVisibility(labelVisibility);
        }
    }

}
