/*
 * Keeps the views of fragment_task_detail_keep in step with a NormalTaskPresenter through the same
 * dirty-bit cycle: the setter and change notifications set bits, and executeBindings snapshots
 * them to choose what to refresh. The presenter's normalDetail drives the sign and submit buttons,
 * the description and the apply hint, and its taskDetail goes to the included task header. Only
 * the sign and submit buttons get click listeners, and these come from two reusable holders. Both
 * included headers are flushed after every pass and are included in the pending check and in
 * invalidateAll.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.NormalTaskPresenter;
import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetail;

/**
 * Binds fragment_task_detail_keep to a NormalTaskPresenter. Sign and submit follow its normalDetail,
 * the apply hint depends on the apply state, and the header receives taskDetail.
 */
public class FragmentTaskDetailKeepBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The recharge layout, the radio group, the sample image layout and the image layout are
     * reached only by id, at indices 9 to 12.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnSign;
    public final LinearLayout layoutImage;
    public final LinearLayout layoutRecharge;
    public final LinearLayout layoutSampleImage;
    public final LinearLayout layoutContent;
    private final LinearLayout layoutDetail;
    private final Button btnSubmit;
    private final TextView tvApplyHint;
    public final TextView tvDescription;
    private final RelativeLayout rootLayout;
    private final CommonHeaderBinding commonHeader;
    public final RadioGroup radioGroupRecharge;
    public final TaskHeaderBinding taskHeader;
    /**
     * Created on the first pass that has a presenter and reused afterwards, with setValue swapping
     * the presenter.
     */
    private SignClickListener mSignListener;
    private SubmitClickListener mSubmitListener;
    // 1: base detail, 2: task detail, 4: task header, 8: view model, 16: everything
    private long mDirtyFlags;
    private NormalTaskPresenter viewModel;

    static {
        // common_header is included at slot 1 into binding 7, and task_header at slot 2 into
        // binding 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The tagged views take indices 0 to 6: root, content, detail, description, sign, submit
        // and apply hint.
        sIncludes.setIncludes(1, new String[]{"common_header"}, new int[]{7}, new int[]{R.layout.common_header});
        sIncludes.setIncludes(2, new String[]{"task_header"}, new int[]{8}, new int[]{R.layout.task_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_recharge, 9);
        sViewsWithIds.put(R.id.radiogroup_recharge, 10);
        sViewsWithIds.put(R.id.ll_sample_image, 11);
        sViewsWithIds.put(R.id.layout_image, 12);
    }

    public FragmentTaskDetailKeepBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves three observable slots: 0 for taskDetail, 1 for normalDetail and 2 for the task
        // header.
        super(bindingComponent, root, 3);
        // Starts with every bit set, and the invalidateAll call below narrows this to the
        // full-refresh bit.
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        btnSign = (Button) bindings[4];
        // Tags on bound views are cleared once they are mapped, while the views found by id keep
        // their tags.
        btnSign.setTag(null);
        layoutImage = (LinearLayout) bindings[12];
        layoutRecharge = (LinearLayout) bindings[9];
        layoutSampleImage = (LinearLayout) bindings[11];
        layoutContent = (LinearLayout) bindings[1];
        layoutContent.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        commonHeader = (CommonHeaderBinding) bindings[7];
        layoutDetail = (LinearLayout) bindings[2];
        layoutDetail.setTag(null);
        btnSubmit = (Button) bindings[5];
        btnSubmit.setTag(null);
        tvApplyHint = (TextView) bindings[6];
        tvApplyHint.setTag(null);
        radioGroupRecharge = (RadioGroup) bindings[10];
        taskHeader = (TaskHeaderBinding) bindings[8];
        tvDescription = (TextView) bindings[3];
        tvDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentTaskDetailKeepBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's tag, null included, throws instead of binding a
        // mismatched root.
        if ("layout/fragment_task_detail_keep_0".equals(view.getTag())) {
            return new FragmentTaskDetailKeepBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Only fieldId 0 marks bit 4; any other id returns false and requests no rebind.
     */
    private boolean onChangeTaskHeader(TaskHeaderBinding taskHeader, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * A change on the registered taskDetail marks bit 1, so only the header update runs on the
     * next pass.
     */
    private boolean onChangeTaskDetail(BaseTaskDetail taskDetail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * A change on the registered normalDetail marks bit 2, which re-reads the button, description
     * and hint values but keeps the listeners.
     */
    private boolean onChangeTaskDetailInfo(TaskDetail taskDetail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Sets bit 8, which matches every mask, so listeners, both details and their registrations are
     * all refreshed.
     */
    public void setViewModel(NormalTaskPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTaskDetail((BaseTaskDetail) object, fieldId);
            case 1:
                return onChangeTaskDetailInfo((TaskDetail) object, fieldId);
            case 2:
                return onChangeTaskHeader((TaskHeaderBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock lets changes that arrive during the pass set bits
        // for the following pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean btnSignEnabled = false;
        String btnSignUpText = null;
        boolean taskDetailInfoBtnCommitEnabled = false;
        boolean isPaid = false;
        java.lang.String taskDetailInfoDescription = null;
        cn.evrorio.allintest.model.BaseTaskDetail taskDetail = null;
        SignClickListener viewModelSignClickListenerAndViewModel = null;
        SubmitClickListener viewModelSubmitClickListenerAndViewModel = null;
        java.lang.String btnSubmitText = null;
        boolean taskDetailInfoBtnSubmitTextIsEmpty = false;
        int applyHintVisibility = 0;
        int btnSubmitVisibility = 0;
        int applyState = 0;
        cn.evrorio.allintest.account.NormalTaskPresenter viewModel = this.viewModel;
        cn.evrorio.allintest.model.TaskDetail taskDetailInfo = null;

        // 0x1b covers bits 1, 2, 8 and 16; a taskDetail change (bit 1) reaches only the 0x19
        // branch.
        if ((dirtyFlags & 0x1bL) != 0) {


            // With no presenter the listener locals stay null, so the sign and submit listeners
            // are removed later in the pass.
            if (((dirtyFlags & 0x18L) != 0) && (viewModel != null)) {


                if (mSignListener == null) {
                    mSignListener = new SignClickListener();
                }
                viewModelSignClickListenerAndViewModel = mSignListener.setValue(viewModel);


                if (mSubmitListener == null) {
                    mSubmitListener = new SubmitClickListener();
                }
                viewModelSubmitClickListenerAndViewModel = mSubmitListener.setValue(viewModel);
            }


            // 0x19 covers bits 1, 8 and 16, and re-registering slot 0 moves observation to the
            // current taskDetail.
            if ((dirtyFlags & 0x19L) != 0) {


                taskDetail = viewModel != null ? viewModel.taskDetail : null;
                updateRegistration(0, taskDetail);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                // Re-registering slot 1 moves observation to the presenter's current normalDetail.
                taskDetailInfo = viewModel != null ? viewModel.normalDetail : null;
                updateRegistration(1, taskDetailInfo);


                // With a null normalDetail every value keeps its default, and applyState 0 makes
                // isPaid false, so the hint is shown.
                if (taskDetailInfo != null) {
                    btnSignEnabled = taskDetailInfo.btnSignEnabled();
                    btnSignUpText = taskDetailInfo.btnSignUpText();
                    taskDetailInfoDescription = taskDetailInfo.getDescription();
                    taskDetailInfoBtnCommitEnabled = taskDetailInfo.btnCommitEnabled();
                    applyState = taskDetailInfo.getApplyState();
                    btnSubmitText = taskDetailInfo.btnSubmitText();
                }


                // isPaid holds only when applyState is 3: a value of 3 hides the apply hint, while
                // 0 or any other value shows it.
                isPaid = applyState == 3;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (isPaid) {
                            dirtyFlags |= 0x100L;
                    } else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // Only an empty non-null submit text hides the button: "" gives GONE, and null
                // gives VISIBLE.
                taskDetailInfoBtnSubmitTextIsEmpty = btnSubmitText != null ? btnSubmitText.isEmpty() : false;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (taskDetailInfoBtnSubmitTextIsEmpty) {
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x20L;
                    }
                }


                applyHintVisibility = isPaid ? android.view.View.GONE : android.view.View.VISIBLE;
                btnSubmitVisibility = taskDetailInfoBtnSubmitTextIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // This uses the same 0x1a mask as the reads, so views are written only when the
        // normalDetail values were recomputed.
        if ((dirtyFlags & 0x1aL) != 0) {


            this.btnSign.setEnabled(btnSignEnabled);
            TextViewBindingAdapter.setText(this.btnSign, btnSignUpText);


            // Submit is enabled from btnCommitEnabled.
            this.btnSubmit.setEnabled(taskDetailInfoBtnCommitEnabled);
            TextViewBindingAdapter.setText(this.btnSubmit, btnSubmitText);


            this.btnSubmit.setVisibility(btnSubmitVisibility);
            this.tvApplyHint.setVisibility(applyHintVisibility);
            TextViewBindingAdapter.setText(this.tvDescription, taskDetailInfoDescription);
        }
        // Listeners are replaced only on bits 8 and 16, so detail changes leave them in place.
        if ((dirtyFlags & 0x18L) != 0) {


            this.btnSign.setOnClickListener(viewModelSignClickListenerAndViewModel);


            this.btnSubmit.setOnClickListener(viewModelSubmitClickListenerAndViewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {


            this.taskHeader.setTaskDetail(taskDetail);
        }
        // The included headers are flushed on every pass, whatever the dirty bits.
        this.commonHeader.executePendingBindings();
        this.taskHeader.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first, then each included binding.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonHeader.hasPendingBindings()) {
            return true;
        }
        if (taskHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone matches every mask, so assigning it forces a full recompute on the next
            // pass.
            mDirtyFlags = 16;
        }
        commonHeader.invalidateAll();
        taskHeader.invalidateAll();
        requestRebind();
    }

    public static class SignClickListener implements android.view.View.OnClickListener {
        private NormalTaskPresenter value;

        @Override
        public void onClick(View arg0) {
            this.value.onSignClick(arg0);
        }


        /**
         * Returns null for a null presenter so no sign listener is installed; otherwise it returns
         * this holder.
         */
        public SignClickListener setValue(NormalTaskPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }

    public static class SubmitClickListener implements android.view.View.OnClickListener {
        private NormalTaskPresenter value;

        @Override
        public void onClick(View arg0) {
            this.value.onSubmitClick(arg0);
        }


        /**
         * Returns null for a null presenter so no submit listener is installed.
         */
        public SubmitClickListener setValue(NormalTaskPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }
}
