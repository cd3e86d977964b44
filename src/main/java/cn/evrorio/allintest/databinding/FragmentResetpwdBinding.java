/*
 * Connects a ResetPwdPresenter and its ResetPwd model to the password reset form. setPresenter,
 * and model changes routed through onFieldChange, set bits in dirtyFlags. executeBindings() takes
 * and clears those bits under the lock. It rewires click listeners and text watchers only when the
 * presenter bit or the full-refresh bit is set. It refreshes the send-code text and colour for any
 * of the three bits. The four watcher fields carry state between passes, so each rewiring can
 * detach exactly what the previous one attached.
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
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ResetPwdPresenter;
import cn.evrorio.allintest.model.ResetPwd;
import cn.evrorio.allintest.util.TextChangeListener;

public class FragmentResetpwdBinding extends ViewDataBinding {

    /**
     * There are no includes and no id map, so mapBindings fills all seven slots from view tags.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    public final Button resetButton;
    private final LinearLayout formLayout;
    private final EditText phoneEdit;
    private final EditText codeEdit;
    private final EditText passwordEdit;
    private final EditText confirmEdit;
    public final TextView sendCodeText;

    /**
     * Bit 1 is the ResetPwd model (localFieldId 0), bit 2 the presenter and bit 4 a full refresh
     * from invalidateAll.
     */
    private long dirtyFlags = -1L;
    private ResetPwdPresenter presenter;
    private ResetClickListener resetListener;
    private SendCodeClickListener sendCodeListener;
    // The watchers added by the last rewiring pass, removed by the next one.
    private TextChangeListener mobileWatcher;
    private TextChangeListener shortMsgWatcher;
    private TextChangeListener passwordWatcher;
    private TextChangeListener confirmPasswordWatcher;

    public FragmentResetpwdBinding(DataBindingComponent bindingComponent, View view) {
        // One observable slot, localFieldId 0, which holds the ResetPwd model.
        super(bindingComponent, view, 1);
        final Object[] objs = mapBindings(bindingComponent, view, 7, includes, viewIds);
        this.resetButton = (Button) objs[6];
        this.resetButton.setTag(null);
        this.formLayout = (LinearLayout) objs[0];
        this.formLayout.setTag(null);
        this.phoneEdit = (EditText) objs[1];
        this.phoneEdit.setTag(null);
        this.codeEdit = (EditText) objs[2];
        this.codeEdit.setTag(null);
        this.passwordEdit = (EditText) objs[4];
        this.passwordEdit.setTag(null);
        this.confirmEdit = (EditText) objs[5];
        this.confirmEdit.setTag(null);
        this.sendCodeText = (TextView) objs[3];
        this.sendCodeText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static FragmentResetpwdBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_resetpwd_0".equals(view.getTag())) {
            return new FragmentResetpwdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePwd((ResetPwd) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the model dirty. Any other field id returns false and leaves the flags
     * unchanged, so the views are not refreshed for it.
     */
    private boolean onChangePwd(ResetPwd Pwd, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Uses the default DataBindingComponent; the tag check in bind(View, DataBindingComponent)
     * still applies.
     */
    public static FragmentResetpwdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The field is written before bit 2 is set, so the next executeBindings(), which reads
     * this.presenter, sees the new value.
     */
    public void setPresenter(ResetPwdPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns and drops pending bits. 4 passes both masks 7 and 6 in executeBindings(), so the next
            // pass rebuilds everything.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included bindings here, so only this binding's own flags decide.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ResetClickListener resetListener = null;
        TextChangeListener shortMsgWatcher = null;
        String shortMsgTrigger = null;
        SendCodeClickListener sendCodeListener = null;
        TextChangeListener passwordWatcher = null;
        TextChangeListener confirmPasswordWatcher = null;
        ResetPwd resetPwdModel = null;
        boolean sendEnable = false;
        int sendCodeTextColor = 0;
        TextChangeListener mobileWatcher = null;
        ResetPwdPresenter presenter = this.presenter;

        // Mask 7 matches a model change, a presenter change or a full refresh. Example: a model
        // change alone gives 1, which passes 7 but not 6. The text and colour are then recomputed
        // while the listeners and watchers are left as they are.
        if ((dirtyFlags & 7) != 0) {
            // Listeners and the four watchers are fetched only on presenter or full-refresh
            // passes, and only when a presenter is set. Otherwise they stay null.
            if ((dirtyFlags & 6) != 0 && presenter != null) {
                resetListener = this.resetListener == null ? (this.resetListener = new ResetClickListener()) : this.resetListener;
                resetListener = resetListener.bindPresenter(presenter);
                shortMsgWatcher = presenter.shortMsgWatcher();
                confirmPasswordWatcher = presenter.confirmPasswordWatcher();
                sendCodeListener = this.sendCodeListener == null ? (this.sendCodeListener = new SendCodeClickListener()) : this.sendCodeListener;
                sendCodeListener = sendCodeListener.bindPresenter(presenter);
                passwordWatcher = presenter.passwordWatcher();
                mobileWatcher = presenter.mobileWatcher();
            }
            // The model is read again from the presenter on each such pass, so a replaced
            // presenter.resetPwdModel becomes the observed one from then on.
            resetPwdModel = presenter != null ? presenter.resetPwdModel : null;
            // 0 is the localFieldId that onFieldChange(int, Object, int) routes to onChangePwd.
            updateRegistration(0, resetPwdModel);
            if (resetPwdModel != null) {
                shortMsgTrigger = resetPwdModel.getShortMsgTrigger();
                sendEnable = resetPwdModel.isSendEnable();
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= sendEnable ? 16L : 8L;
            }
            // Example: a null model leaves sendEnable false, so the text turns grey and
            // shortMsgTrigger stays null. Only a model reporting isSendEnable() true gives blue.
            sendCodeTextColor = sendEnable ? DynamicUtil.getColorFromResource(sendCodeText, R.color.text_blue) : DynamicUtil.getColorFromResource(sendCodeText, R.color.text_grey);
        }
        if ((dirtyFlags & 6) != 0) {
            // ResetClickListener calls onResetClick, and SendCodeClickListener on sendCodeText
            // calls onSendCodeClick. The earlier watchers are removed, and a null presenter leaves
            // none.
            this.resetButton.setOnClickListener(resetListener);
            // Removal must read the fields before they are overwritten below. Storing the new
            // watchers first would leave the old ones attached to the EditTexts.
            this.phoneEdit.removeTextChangedListener(this.mobileWatcher);
            this.codeEdit.removeTextChangedListener(this.shortMsgWatcher);
            this.passwordEdit.removeTextChangedListener(this.passwordWatcher);
            this.confirmEdit.removeTextChangedListener(this.confirmPasswordWatcher);
            // The new watchers are stored even when null, so the fields always match what this
            // pass attached.
            this.mobileWatcher = mobileWatcher;
            this.shortMsgWatcher = shortMsgWatcher;
            this.passwordWatcher = passwordWatcher;
            this.confirmPasswordWatcher = confirmPasswordWatcher;
            if (presenter != null) {
                this.phoneEdit.addTextChangedListener(mobileWatcher);
                this.codeEdit.addTextChangedListener(shortMsgWatcher);
                this.passwordEdit.addTextChangedListener(passwordWatcher);
                this.confirmEdit.addTextChangedListener(confirmPasswordWatcher);
            }
            this.sendCodeText.setOnClickListener(sendCodeListener);
        }
        // Uses the same mask as the colour computation, so the text and colour always come from
        // the same model read.
        if ((dirtyFlags & 7) != 0) {
            this.sendCodeText.setTextColor(sendCodeTextColor);
            TextViewBindingAdapter.setText(this.sendCodeText, shortMsgTrigger);
        }
    }

    /**
     * presenter is never null in onClick here, since bindPresenter returns null for a null
     * presenter and executeBindings() installs only what it returns.
     */
    public static class SendCodeClickListener implements View.OnClickListener {
        private ResetPwdPresenter presenter;

        public SendCodeClickListener bindPresenter(ResetPwdPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.presenter.onSendCodeClick(v);
        }
    }

    /**
     * Installed on resetButton and forwards to onResetClick. bindPresenter returns null for a null
     * presenter, so that case clears the button's listener.
     */
    public static class ResetClickListener implements View.OnClickListener {
        private ResetPwdPresenter presenter;

        public ResetClickListener bindPresenter(ResetPwdPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.presenter.onResetClick(v);
        }
    }
}
