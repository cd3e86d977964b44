/*
 * Ties a registration form to a RegisterPresenter. Four input fields get the presenter's text
 * watchers, and btnRegister, tvHint and tvSendCode get its click handlers. The presenter's
 * UserRegister drives the two text colors and the text of tvSendCode. Three things each set a
 * dirty bit and lead to executeBindings(): setPresenter(RegisterPresenter), invalidateAll(), and a
 * change reported by the UserRegister observed in slot 0. That pass copies and clears the flags,
 * then redoes only the parts their bits cover. Nothing reaches the views until that pass runs.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.RegisterPresenter;
import cn.evrorio.allintest.model.UserRegister;
import cn.evrorio.allintest.util.TextChangeListener;

public class FragmentRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnRegister;
    public final LinearLayout llTextZone;
    private RegisterPresenter mPresenter;
    /**
     * Click listener instances are made on first use and kept, then re-pointed at the current
     * presenter on each rewiring pass.
     */
    private SignUpClickListener mPresenterOnSignUpClickAndroidViewViewOnClickListener;
    private ShortMsgCodeClickListener mPresenterOnShortMsgCodeClickAndroidViewViewOnClickListener;
    private SignInClickListener mPresenterOnSignInClickAndroidViewViewOnClickListener;
    // The watchers added by the last rewiring pass, removed by the next one.
    private TextChangeListener mPresenterEmailWatcher;
    private TextChangeListener mPresenterPhoneWatcher;
    private TextChangeListener mPresenterPasswordWatcher;
    private TextChangeListener mPresenterShortMsgCodeWatcher;
    private final RelativeLayout root;
    /**
     * etUsername receives the presenter's email watcher; executeBindings() fixes that pairing.
     */
    private final EditText etUsername;
    private final EditText etPhone;
    private final EditText etCode;
    private final EditText etPassword;
    /**
     * Although the field is public, executeBindings() sets its click listener on every rewiring
     * pass, replacing any listener set from outside.
     */
    public final TextView tvHint;
    /**
     * Its text and color are rewritten on every pass, and its click listener on each rewiring
     * pass, so values set directly through this field last only until then.
     */
    public final TextView tvSendCode;
    // bit 1: user register changed, bit 2: presenter set, bit 4: full refresh
    private long mDirtyFlags = -1;

    public FragmentRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 1, like the login binding; slot 0 is the UserRegister handled in onFieldChange(int, Object,
        // int).
        super(bindingComponent, root, 1);
        // The binding uses nine slots. The root and seven views fill 0 to 7 in an order unlike the
        // field order (etPassword 3, etCode 4, tvSendCode 5, btnRegister 6, tvHint 7), and
        // llTextZone, found by id, fills 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnRegister = (Button) bindings[6];
        this.btnRegister.setTag(null);
        this.llTextZone = (LinearLayout) bindings[8];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.etUsername = (EditText) bindings[1];
        this.etUsername.setTag(null);
        this.etPhone = (EditText) bindings[2];
        this.etPhone.setTag(null);
        this.etPassword = (EditText) bindings[3];
        this.etPassword.setTag(null);
        this.etCode = (EditText) bindings[4];
        this.etCode.setTag(null);
        this.tvHint = (TextView) bindings[7];
        this.tvHint.setTag(null);
        this.tvSendCode = (TextView) bindings[5];
        this.tvSendCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, falls through to the exception below.
        if ("layout/fragment_register_0".equals(view.getTag())) {
            return new FragmentRegisterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setPresenter(RegisterPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // The bit is ORed in, so a pending UserRegister change is kept. Bit 2 also passes the
            // 7 mask, so the UserRegister state is recomputed with the new presenter.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, since bit 4 alone passes both the 6 and the 7 masks.
            this.mDirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the UserRegister registered in executeBindings(), and no other slot is
        // used.
        switch (localFieldId) {
            case 0:
                return onUserRegisterChanged((UserRegister) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onUserRegisterChanged(UserRegister UserRegister, int fieldId) {
        // Only field id 0 counts: it sets bit 1 and returns true so that the base class schedules
        // a rebind. Any other field id leaves the flags untouched and returns false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Example: with only bit 1 set, the 7 mask is met and the 6 mask is not. The colors and
        // the send-code text are refreshed, while listeners and watchers stay as they are.
        long dirtyFlags;
        java.lang.String presenterUserRegisterShortMsgTrigger;
        int btnRegisterTextColor;
        SignInClickListener presenterOnSignInClickAndroidViewViewOnClickListener = null;
        TextChangeListener presenterPasswordWatcher = null;
        TextChangeListener presenterPhoneWatcher = null;
        ShortMsgCodeClickListener presenterOnShortMsgCodeClickAndroidViewViewOnClickListener = null;
        int tvSendCodeTextColor = 0;
        boolean userRegisterIsInputDataValid = false;
        TextChangeListener presenterShortMsgCodeWatcher = null;
        SignUpClickListener presenterOnSignUpClickAndroidViewViewOnClickListener = null;
        boolean userRegisterShortMsgEnable = false;
        TextChangeListener presenterEmailWatcher = null;
        // The flags are taken and zeroed in one locked step, so a change that arrives while the
        // views are updated sets bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RegisterPresenter presenter = this.mPresenter;
        UserRegister presenterUserRegister = null;
        if ((7 & dirtyFlags) != 0) {
            if ((6 & dirtyFlags) != 0) {
                // A null presenter leaves every listener and watcher local null, and the rewiring
                // block then clears the click listeners on btnRegister, tvHint and tvSendCode.
                if (presenter != null) {
                    // The watchers are fetched from the presenter again on every rewiring pass
                    // rather than cached by the binding.
                    presenterPhoneWatcher = presenter.getPhoneWatcher();
                    if (this.mPresenterOnSignInClickAndroidViewViewOnClickListener == null) {
                        presenterOnSignInClickAndroidViewViewOnClickListener = new SignInClickListener();
                        this.mPresenterOnSignInClickAndroidViewViewOnClickListener = presenterOnSignInClickAndroidViewViewOnClickListener;
                    } else {
                        presenterOnSignInClickAndroidViewViewOnClickListener = this.mPresenterOnSignInClickAndroidViewViewOnClickListener;
                    }
                    presenterOnSignInClickAndroidViewViewOnClickListener = presenterOnSignInClickAndroidViewViewOnClickListener.setValue(presenter);
                    presenterEmailWatcher = presenter.getEmailWatcher();
                    if (this.mPresenterOnShortMsgCodeClickAndroidViewViewOnClickListener == null) {
                        presenterOnShortMsgCodeClickAndroidViewViewOnClickListener = new ShortMsgCodeClickListener();
                        this.mPresenterOnShortMsgCodeClickAndroidViewViewOnClickListener = presenterOnShortMsgCodeClickAndroidViewViewOnClickListener;
                    } else {
                        presenterOnShortMsgCodeClickAndroidViewViewOnClickListener = this.mPresenterOnShortMsgCodeClickAndroidViewViewOnClickListener;
                    }
                    presenterOnShortMsgCodeClickAndroidViewViewOnClickListener = presenterOnShortMsgCodeClickAndroidViewViewOnClickListener.setValue(presenter);
                    presenterShortMsgCodeWatcher = presenter.getShortMsgCodeWatcher();
                    presenterPasswordWatcher = presenter.getPasswordWatcher();
                    if (this.mPresenterOnSignUpClickAndroidViewViewOnClickListener == null) {
                        presenterOnSignUpClickAndroidViewViewOnClickListener = new SignUpClickListener();
                        this.mPresenterOnSignUpClickAndroidViewViewOnClickListener = presenterOnSignUpClickAndroidViewViewOnClickListener;
                    } else {
                        presenterOnSignUpClickAndroidViewViewOnClickListener = this.mPresenterOnSignUpClickAndroidViewViewOnClickListener;
                    }
                    presenterOnSignUpClickAndroidViewViewOnClickListener = presenterOnSignUpClickAndroidViewViewOnClickListener.setValue(presenter);
                }
            }

            if (presenter != null) {
                // The UserRegister is read from the presenter's field during the pass, so
                // replacing that field takes effect on the next pass of any kind.
                presenterUserRegister = presenter.userRegister;
            }

            // Runs on every pass under the 7 mask, even with a null UserRegister, and uses the
            // same slot 0 that onFieldChange(int, Object, int) handles.
            updateRegistration(0, presenterUserRegister);

            // Without a UserRegister both flags stay false and the trigger text is null. The
            // button and tvSendCode then turn grey, and tvSendCode's text is cleared.
            if (presenterUserRegister != null) {
                userRegisterIsInputDataValid = presenterUserRegister.isInputDataValid();
                userRegisterShortMsgEnable = presenterUserRegister.getShortMsgEnable();
                // The else branch below assigns null explicitly because this local has no initial
                // value.
                presenterUserRegisterShortMsgTrigger = presenterUserRegister.getShortMsgTrigger();
            } else {
                presenterUserRegisterShortMsgTrigger = null;
            }

            if ((7 & dirtyFlags) != 0) {
                if (userRegisterIsInputDataValid) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            if ((7 & dirtyFlags) != 0) {
                if (userRegisterShortMsgEnable) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }

            // Example: if isInputDataValid() is false and getShortMsgEnable() is true, btnRegister
            // gets R.color.text_grey and tvSendCode gets R.color.text_blue, each resolved against
            // that view's context.
            btnRegisterTextColor = userRegisterIsInputDataValid ? DynamicUtil.getColorFromResource(this.btnRegister, R.color.text_white) : DynamicUtil.getColorFromResource(this.btnRegister, R.color.text_grey);
            tvSendCodeTextColor = userRegisterShortMsgEnable ? DynamicUtil.getColorFromResource(this.tvSendCode, R.color.text_blue) : DynamicUtil.getColorFromResource(this.tvSendCode, R.color.text_grey);
        } else {
            // These defaults, and tvSendCodeTextColor's initial 0, are never applied: the block
            // that sets them uses the same 7 mask.
            presenterUserRegisterShortMsgTrigger = null;
            btnRegisterTextColor = 0;
        }

        if ((7 & dirtyFlags) != 0) {
            // The register button color and the send-code text and color are written together on
            // any pass under the 7 mask, all from the same single read of the UserRegister.
            this.btnRegister.setTextColor(btnRegisterTextColor);
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so
            // passes caused by other bits do not reset the view.
            TextViewBindingAdapter.setText(this.tvSendCode, presenterUserRegisterShortMsgTrigger);
            this.tvSendCode.setTextColor(tvSendCodeTextColor);
        }

        // Only bits 2 and 4, a new presenter or a full refresh, rewire click listeners and text
        // watchers. The earlier watchers are removed, and a null presenter leaves none.
        if ((6 & dirtyFlags) != 0) {
            this.btnRegister.setOnClickListener(presenterOnSignUpClickAndroidViewViewOnClickListener);
            // The old watchers are removed through the stored fields before those fields are
            // overwritten. Reversing the order would detach the new watchers and leave the old
            // ones attached.
            this.etUsername.removeTextChangedListener(this.mPresenterEmailWatcher);
            this.etPhone.removeTextChangedListener(this.mPresenterPhoneWatcher);
            this.etPassword.removeTextChangedListener(this.mPresenterPasswordWatcher);
            this.etCode.removeTextChangedListener(this.mPresenterShortMsgCodeWatcher);
            // The fields are stored even when null, so after a null presenter the next pass
            // removes nothing of this binding's.
            this.mPresenterEmailWatcher = presenterEmailWatcher;
            this.mPresenterPhoneWatcher = presenterPhoneWatcher;
            this.mPresenterPasswordWatcher = presenterPasswordWatcher;
            this.mPresenterShortMsgCodeWatcher = presenterShortMsgCodeWatcher;
            if (presenter != null) {
                // The pairing here must match the removals above: the email watcher on etUsername,
                // the phone watcher on etPhone, the password watcher on etPassword and the code
                // watcher on etCode.
                this.etUsername.addTextChangedListener(presenterEmailWatcher);
                this.etPhone.addTextChangedListener(presenterPhoneWatcher);
                this.etPassword.addTextChangedListener(presenterPasswordWatcher);
                this.etCode.addTextChangedListener(presenterShortMsgCodeWatcher);
            }
            this.tvHint.setOnClickListener(presenterOnSignInClickAndroidViewViewOnClickListener);
            this.tvSendCode.setOnClickListener(presenterOnShortMsgCodeClickAndroidViewViewOnClickListener);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // llTextZone is the one view found by id, and it lands in slot 8.
        sViewsWithIds.put(R.id.ll_text_zone, 8);
    }

    /**
     * Forwards a click to onSignInClick(View) on the stored presenter; executeBindings() puts it
     * on tvHint. setValue(RegisterPresenter) returns this for a presenter and null otherwise, so
     * its result can be passed straight to setOnClickListener.
     */
    public static class SignInClickListener implements View.OnClickListener {
        private RegisterPresenter value;

        public SignInClickListener setValue(RegisterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignInClick(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding to onShortMsgCodeClick(View); executeBindings()
     * installs it on tvSendCode.
     */
    public static class ShortMsgCodeClickListener implements View.OnClickListener {
        private RegisterPresenter value;

        public ShortMsgCodeClickListener setValue(RegisterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onShortMsgCodeClick(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding to onSignUpClick(View); executeBindings() installs it
     * on btnRegister. It is nested in this binding, so it is a different class from the login
     * binding's listener of the same simple name.
     */
    public static class SignUpClickListener implements View.OnClickListener {
        private RegisterPresenter value;

        public SignUpClickListener setValue(RegisterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignUpClick(arg0);
        }
    }
}
