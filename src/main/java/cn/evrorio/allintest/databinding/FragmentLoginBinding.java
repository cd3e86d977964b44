/*
 * Ties a login form to a LoginPresenter. The presenter's click handlers go on btnLogin,
 * btnRegister and tvForgot, and its text watchers go on the two input fields. The login button's
 * color and enabled state follow the presenter's UserLogin. The UserLogin is observed through slot
 * 0, so a change it reports reaches onFieldChange(int, Object, int), which marks the binding dirty
 * and leads to another executeBindings(). setPresenter(LoginPresenter) and invalidateAll() set
 * their own bits and request the same pass, which uses the bits to decide how much to redo.
 * Everything is applied on the next rebind, not at the call.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.LoginPresenter;
import cn.evrorio.allintest.model.UserLogin;
import cn.evrorio.allintest.util.TextChangeListener;

public class FragmentLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnLogin;
    public final LinearLayout llTextZone;
    private LoginPresenter mPresenter;
    /**
     * Listener instances are created on first use and kept, then re-pointed at the current
     * presenter on each rewiring pass.
     */
    private LoginClickListener mPresenterOnLoginClickAndroidViewViewOnClickListener;
    private SignUpClickListener mPresenterOnSignUpClickAndroidViewViewOnClickListener;
    private ForgetPwdClickListener mPresenterOnForgetPwdClickAndroidViewViewOnClickListener;
    // The watchers added by the last rewiring pass, removed by the next one.
    private TextChangeListener mPresenterEmailWatcher;
    private TextChangeListener mPresenterPasswordWatcher;
    private final RelativeLayout root;
    private final EditText etAccount;
    private final EditText etPassword;
    private final Button btnRegister;
    private final TextView tvForgot;
    // bit 1: user login changed, bit 2: presenter set, bit 4: full refresh
    private long mDirtyFlags = -1;

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        // The other bindings here pass 0; this one passes 1 and handles slot 0, the UserLogin, in
        // onFieldChange(int, Object, int).
        super(bindingComponent, root, 1);
        // The binding uses seven slots. The root and the five form views fill 0 to 5, and
        // llTextZone, found by id, fills 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[3];
        this.btnLogin.setTag(null);
        this.llTextZone = (LinearLayout) bindings[6];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.etAccount = (EditText) bindings[1];
        this.etAccount.setTag(null);
        this.etPassword = (EditText) bindings[2];
        this.etPassword.setTag(null);
        this.btnRegister = (Button) bindings[4];
        this.btnRegister.setTag(null);
        this.tvForgot = (TextView) bindings[5];
        this.tvForgot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, falls through to the exception below.
        if ("layout/fragment_login_0".equals(view.getTag())) {
            return new FragmentLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Sets bit 2 only, yet the UserLogin and button state are re-read as well, because the 7 mask
     * in executeBindings() includes bit 2.
     */
    public void setPresenter(LoginPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // The bit is ORed in, so a pending UserLogin change (bit 1) is kept alongside it.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 4 alone already passes both masks in
            // executeBindings(), so clearing bits 1 and 2 loses nothing.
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
        // Slot 0 is the only observed object; a change from any other slot is ignored and returns
        // false.
        switch (localFieldId) {
            case 0:
                return onUserLoginChanged((UserLogin) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onUserLoginChanged(UserLogin UserLogin, int fieldId) {
        // Only field id 0 sets bit 1 and returns true, which tells the base class to schedule a
        // rebind. Changes reported for other field ids leave the flags untouched.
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
        // Example: if only the UserLogin has reported a change, mDirtyFlags is 1. That value
        // passes the 7 mask but not the 6 mask, so the button state is recomputed while listeners
        // and watchers stay as they are.
        long dirtyFlags;
        int btnLoginTextColor;
        ForgetPwdClickListener presenterOnForgetPwdClickAndroidViewViewOnClickListener = null;
        SignUpClickListener presenterOnSignUpClickAndroidViewViewOnClickListener = null;
        LoginClickListener presenterOnLoginClickAndroidViewViewOnClickListener = null;
        boolean userLoginIsInputDataValid = false;
        TextChangeListener presenterPasswordWatcher = null;
        TextChangeListener presenterEmailWatcher = null;
        // The flags are copied and zeroed in one locked step, so a change that arrives during the
        // view updates sets bits for a later pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginPresenter presenter = this.mPresenter;
        UserLogin presenterUserLogin1 = null;
        if ((7 & dirtyFlags) != 0) {
            if ((6 & dirtyFlags) != 0) {
                // With a null presenter every listener and watcher local stays null, and the
                // rewiring step below then clears the views' click listeners.
                if (presenter != null) {
                    if (this.mPresenterOnForgetPwdClickAndroidViewViewOnClickListener == null) {
                        presenterOnForgetPwdClickAndroidViewViewOnClickListener = new ForgetPwdClickListener();
                        this.mPresenterOnForgetPwdClickAndroidViewViewOnClickListener = presenterOnForgetPwdClickAndroidViewViewOnClickListener;
                    } else {
                        presenterOnForgetPwdClickAndroidViewViewOnClickListener = this.mPresenterOnForgetPwdClickAndroidViewViewOnClickListener;
                    }
                    presenterOnForgetPwdClickAndroidViewViewOnClickListener = presenterOnForgetPwdClickAndroidViewViewOnClickListener.setValue(presenter);
                    if (this.mPresenterOnSignUpClickAndroidViewViewOnClickListener == null) {
                        presenterOnSignUpClickAndroidViewViewOnClickListener = new SignUpClickListener();
                        this.mPresenterOnSignUpClickAndroidViewViewOnClickListener = presenterOnSignUpClickAndroidViewViewOnClickListener;
                    } else {
                        presenterOnSignUpClickAndroidViewViewOnClickListener = this.mPresenterOnSignUpClickAndroidViewViewOnClickListener;
                    }
                    presenterOnSignUpClickAndroidViewViewOnClickListener = presenterOnSignUpClickAndroidViewViewOnClickListener.setValue(presenter);
                    if (this.mPresenterOnLoginClickAndroidViewViewOnClickListener == null) {
                        presenterOnLoginClickAndroidViewViewOnClickListener = new LoginClickListener();
                        this.mPresenterOnLoginClickAndroidViewViewOnClickListener = presenterOnLoginClickAndroidViewViewOnClickListener;
                    } else {
                        presenterOnLoginClickAndroidViewViewOnClickListener = this.mPresenterOnLoginClickAndroidViewViewOnClickListener;
                    }
                    presenterOnLoginClickAndroidViewViewOnClickListener = presenterOnLoginClickAndroidViewViewOnClickListener.setValue(presenter);
                    // The watchers are fetched from the presenter anew on each rewiring pass, so
                    // if the presenter returns new watcher objects, those are the ones attached.
                    presenterPasswordWatcher = presenter.getPasswordWatcher();
                    presenterEmailWatcher = presenter.getEmailWatcher();
                }
            }

            if (presenter != null) {
                // This is read on every pass under the 7 mask, so a presenter that replaces its
                // userLogin field is picked up on its next rebind of any kind.
                presenterUserLogin1 = presenter.userLogin;
            }

            // Runs on every pass under the 7 mask, even with a null UserLogin, and uses the same
            // slot 0 that onFieldChange(int, Object, int) handles.
            updateRegistration(0, presenterUserLogin1);

            if (presenterUserLogin1 != null) {
                // With no UserLogin the input counts as invalid: the flag keeps its false default,
                // which gives grey text and a disabled button.
                userLoginIsInputDataValid = presenterUserLogin1.isInputDataValid();
            }

            if ((7 & dirtyFlags) != 0) {
                if (userLoginIsInputDataValid) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            // Example: if isInputDataValid() returns true, R.color.text_white is resolved against
            // btnLogin's context; if it returns false, R.color.text_grey is used.
            btnLoginTextColor = userLoginIsInputDataValid ? DynamicUtil.getColorFromResource(this.btnLogin, R.color.text_white) : DynamicUtil.getColorFromResource(this.btnLogin, R.color.text_grey);
        } else {
            btnLoginTextColor = 0;
        }

        if ((7 & dirtyFlags) != 0) {
            // Both values come from the same boolean, so after each pass a disabled button shows
            // text_grey and an enabled one shows text_white.
            this.btnLogin.setTextColor(btnLoginTextColor);
            this.btnLogin.setEnabled(userLoginIsInputDataValid);
        }

        // Only a presenter change or a full refresh rewires listeners and watchers; a UserLogin
        // change alone keeps the existing ones. The earlier watchers are removed, and a null
        // presenter leaves none.
        if ((6 & dirtyFlags) != 0) {
            this.btnLogin.setOnClickListener(presenterOnLoginClickAndroidViewViewOnClickListener);
            this.btnRegister.setOnClickListener(presenterOnSignUpClickAndroidViewViewOnClickListener);
            this.tvForgot.setOnClickListener(presenterOnForgetPwdClickAndroidViewViewOnClickListener);
            // Removal uses the watchers stored by the previous pass, before the fields are
            // overwritten. Swapping these steps would detach the new watchers and leave the old
            // ones attached.
            this.etAccount.removeTextChangedListener(this.mPresenterEmailWatcher);
            this.etPassword.removeTextChangedListener(this.mPresenterPasswordWatcher);
            // The fields are stored even when null, when there is no presenter, so the next pass
            // has nothing of this binding's left to remove.
            this.mPresenterEmailWatcher = presenterEmailWatcher;
            this.mPresenterPasswordWatcher = presenterPasswordWatcher;
            if (presenter != null) {
                this.etAccount.addTextChangedListener(presenterEmailWatcher);
                this.etPassword.addTextChangedListener(presenterPasswordWatcher);
            }
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only llTextZone is found by id, and slot 6 is where the constructor reads it.
        sViewsWithIds.put(R.id.ll_text_zone, 6);
    }

    /**
     * Forwards a click to onForgetPwdClick(View) on the stored presenter. setValue(LoginPresenter)
     * returns this for a presenter and null otherwise, so its result can go straight to
     * setOnClickListener.
     */
    public static class ForgetPwdClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public ForgetPwdClickListener setValue(LoginPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onForgetPwdClick(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding to onSignUpClick(View); executeBindings() installs it
     * on btnRegister.
     */
    public static class SignUpClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public SignUpClickListener setValue(LoginPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignUpClick(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding to onLoginClick(View); executeBindings() installs it on
     * btnLogin.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public LoginClickListener setValue(LoginPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onLoginClick(arg0);
        }
    }
}
