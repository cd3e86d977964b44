/*
 * Keeps the views of fragment_task_detail_cpa in step with a CpaTaskPresenter through a dirty-bit
 * cycle. Setting the presenter, or a change notification from one of the observed objects, sets
 * bits in mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits
 * and uses them to decide which views to refresh. The presenter's cpaDetail drives the enabled
 * states, the texts and the submit button's visibility, and its taskDetail is handed to the
 * included task header. Both included headers are flushed at the end of every pass, and they also
 * count toward pending bindings and full invalidation.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.CpaTaskPresenter;
import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetailCpa;

/**
 * Binds fragment_task_detail_cpa to a CpaTaskPresenter. Button state and texts come from its
 * cpaDetail, the task header receives its taskDetail, and four click listeners forward to the
 * presenter.
 */
public class FragmentTaskDetailCpaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views reached only by id, so mapBindings finds them even though they carry no binding
     * expression.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnAction;
    public final Button btnCommit;
    public final RelativeLayout layoutDownload;
    public final LinearLayout layoutContent;
    private final LinearLayout layoutDetail;
    private final Button btnSubmit;
    public final TextView tvDescription;
    public final Button btnSign;
    private final RelativeLayout rootLayout;
    private final CommonHeaderBinding commonHeader;
    public final TaskHeaderBinding taskHeader;
    public final ProgressBar progressBar;
    /**
     * Each of these four holders is created on the first pass that has a presenter and is then
     * reused, and setValue changes which presenter it forwards to.
     */
    private CommitClickListener mCommitListener;
    private ActionClickListener mActionListener;
    private SignClickListener mSignListener;
    private SubmitClickListener mSubmitListener;
    // 1: base detail, 2: cpa detail, 4: task header, 8: view model, 16: everything
    private long mDirtyFlags;
    /**
     * Copied into a local at the start of each pass, so a setViewModel that arrives during a pass
     * only takes effect on the next one.
     */
    private CpaTaskPresenter viewModel;

    static {
        // Twelve slots: indices 0 to 7 are tagged views (root, content, detail, description, sign,
        // action, submit, commit), 8 and 9 are the included headers, and 10 and 11 are the id-only
        // views.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The first argument is the index of the parent view: common_header goes inside
        // layoutContent at index 1 and lands at index 8, and task_header goes inside layoutDetail
        // at index 2 and lands at index 9.
        sIncludes.setIncludes(1, new String[]{"common_header"}, new int[]{8}, new int[]{R.layout.common_header});
        sIncludes.setIncludes(2, new String[]{"task_header"}, new int[]{9}, new int[]{R.layout.task_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_download, 10);
        sViewsWithIds.put(R.id.progressbar, 11);
    }

    public FragmentTaskDetailCpaBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves three observable slots: 0 for taskDetail, 1 for cpaDetail and 2 for the task
        // header, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Starts with every bit set, but the invalidateAll call at the end of the constructor
        // replaces this with the single full-refresh bit.
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        btnAction = (Button) bindings[5];
        // Bound views have their tags cleared once they are mapped, while layoutDownload and
        // progressBar, which are found by id, keep their tags.
        btnAction.setTag(null);
        btnCommit = (Button) bindings[7];
        btnCommit.setTag(null);
        layoutDownload = (RelativeLayout) bindings[10];
        layoutContent = (LinearLayout) bindings[1];
        layoutContent.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        commonHeader = (CommonHeaderBinding) bindings[8];
        layoutDetail = (LinearLayout) bindings[2];
        layoutDetail.setTag(null);
        btnSubmit = (Button) bindings[6];
        btnSubmit.setTag(null);
        progressBar = (ProgressBar) bindings[11];
        taskHeader = (TaskHeaderBinding) bindings[9];
        tvDescription = (TextView) bindings[3];
        tvDescription.setTag(null);
        btnSign = (Button) bindings[4];
        btnSign.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled from the presenter once one is set and
        // the pending bindings run.
        invalidateAll();
    }

    public static FragmentTaskDetailCpaBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws
        // instead of binding views that do not match.
        if ("layout/fragment_task_detail_cpa_0".equals(view.getTag())) {
            return new FragmentTaskDetailCpaBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Only fieldId 0 counts as a change; any other id returns false, leaves the flags unchanged
     * and requests no rebind.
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
     * A change on the registered taskDetail marks bit 1, which executeBindings turns into a new
     * header update.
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
     * A change on the registered cpaDetail marks bit 2, so the next pass re-reads every button
     * state and text but leaves the click listeners unchanged.
     */
    private boolean onChangeTaskDetailCpa(TaskDetailCpa taskDetailCpa, int fieldId) {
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
     * Sets bit 8, which every mask in executeBindings contains, so the next pass rebuilds the
     * listeners and re-reads and re-registers both details.
     */
    public void setViewModel(CpaTaskPresenter viewModel) {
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
                return onChangeTaskDetailCpa((TaskDetailCpa) object, fieldId);
            case 2:
                return onChangeTaskHeader((TaskHeaderBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the pass
        // runs sets new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean btnSignEnabled = false;
        String btnSignUpText = null;
        String taskDetailCpaDescription = null;
        cn.evrorio.allintest.model.BaseTaskDetail taskDetail = null;
        CommitClickListener viewModelCommitClickListenerAndViewModel = null;
        ActionClickListener viewModelActionClickListenerAndViewModel = null;
        SignClickListener viewModelSignClickListenerAndViewModel = null;
        SubmitClickListener viewModelSubmitClickListenerAndViewModel = null;
        java.lang.String btnSubmitText = null;
        cn.evrorio.allintest.model.TaskDetailCpa taskDetailCpa = null;
        cn.evrorio.allintest.account.CpaTaskPresenter viewModel = this.viewModel;
        int btnSubmitVisibility = 0;
        boolean taskDetailCpaBtnSubmitTextIsEmpty = false;
        boolean viewModel_cpaDetailBtnCommitEnabled = false;

        // 0x1b covers bits 1, 2, 8 and 16. For example, a taskDetail change sets only bit 1: it
        // passes this check and the 0x19 check but fails 0x18 and 0x1a, so only the header is
        // updated.
        if ((dirtyFlags & 0x1bL) != 0) {


            // With no presenter the listener locals stay null, and the later setOnClickListener
            // calls then remove the existing listeners.
            if (((dirtyFlags & 0x18L) != 0) && (viewModel != null)) {


                // The holder objects are reused across passes; setValue only repoints each one at the
                // current presenter.
                if (mCommitListener == null) {
                    mCommitListener = new CommitClickListener();
                }
                viewModelCommitClickListenerAndViewModel = mCommitListener.setValue(viewModel);


                if (mActionListener == null) {
                    mActionListener = new ActionClickListener();
                }
                viewModelActionClickListenerAndViewModel = mActionListener.setValue(viewModel);


                if (mSignListener == null) {
                    mSignListener = new SignClickListener();
                }
                viewModelSignClickListenerAndViewModel = mSignListener.setValue(viewModel);


                if (mSubmitListener == null) {
                    mSubmitListener = new SubmitClickListener();
                }
                viewModelSubmitClickListenerAndViewModel = mSubmitListener.setValue(viewModel);
            }


            // 0x19 covers bits 1, 8 and 16: a new presenter, a full refresh, or a change on
            // taskDetail itself.
            if ((dirtyFlags & 0x19L) != 0) {


                // Re-registering slot 0 moves observation to the current taskDetail, so changes on
                // a replaced object no longer set bit 1.
                taskDetail = viewModel != null ? viewModel.taskDetail : null;
                updateRegistration(0, taskDetail);
            }
            // 0x1a covers bits 2, 8 and 16. If cpaDetail is null, every value keeps its default:
            // both buttons disabled, the texts null and the submit button visible.
            if ((dirtyFlags & 0x1aL) != 0) {


                taskDetailCpa = viewModel != null ? viewModel.cpaDetail : null;
                // Re-registering slot 1 moves observation to the presenter's current cpaDetail, so
                // changes on a replaced object no longer set bit 2.
                updateRegistration(1, taskDetailCpa);


                if (taskDetailCpa != null) {
                    btnSignEnabled = taskDetailCpa.btnSignEnabled();
                    btnSignUpText = taskDetailCpa.btnSignUpText();
                    taskDetailCpaDescription = taskDetailCpa.getDescription();
                    viewModel_cpaDetailBtnCommitEnabled = taskDetailCpa.btnCommitEnabled();
                    btnSubmitText = taskDetailCpa.btnSubmitText();
                }


                // Only an empty non-null text hides submit: "" gives GONE, while null gives
                // VISIBLE with no text.
                taskDetailCpaBtnSubmitTextIsEmpty = btnSubmitText != null ? btnSubmitText.isEmpty() : false;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (taskDetailCpaBtnSubmitTextIsEmpty) {
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x20L;
                    }
                }


                btnSubmitVisibility = taskDetailCpaBtnSubmitTextIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // This uses the same 0x1a mask as the reads above, so the views are written exactly when
        // the cpaDetail values were recomputed.
        if ((dirtyFlags & 0x1aL) != 0) {


            this.btnSign.setEnabled(btnSignEnabled);
            TextViewBindingAdapter.setText(this.btnSign, btnSignUpText);


            this.btnCommit.setEnabled(viewModel_cpaDetailBtnCommitEnabled);


            // Submit takes its enabled state from btnCommitEnabled, the same value that commit
            // uses.
            this.btnSubmit.setEnabled(viewModel_cpaDetailBtnCommitEnabled);
            TextViewBindingAdapter.setText(this.btnSubmit, btnSubmitText);


            this.btnSubmit.setVisibility(btnSubmitVisibility);
            TextViewBindingAdapter.setText(this.tvDescription, taskDetailCpaDescription);
        }
        // Listeners are reset only on bits 8 and 16, so detail changes never replace them, and a
        // null local removes the listener.
        if ((dirtyFlags & 0x18L) != 0) {


            this.btnAction.setOnClickListener(viewModelActionClickListenerAndViewModel);


            this.btnCommit.setOnClickListener(viewModelCommitClickListenerAndViewModel);


            this.btnSign.setOnClickListener(viewModelSignClickListenerAndViewModel);


            this.btnSubmit.setOnClickListener(viewModelSubmitClickListenerAndViewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {


            // The header receives the same taskDetail that is registered in slot 0, and a null
            // value is passed on unchanged.
            this.taskHeader.setTaskDetail(taskDetail);
        }
        // The included bindings are flushed on every pass, whatever the dirty bits, so changes in
        // the headers are applied together with this layout's changes.
        this.commonHeader.executePendingBindings();
        this.taskHeader.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first under the lock, and the included bindings are
        // asked only when this binding is clean.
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
            // Assigns instead of ORing: bit 16 alone matches every mask in executeBindings, so the
            // next pass recomputes everything and any earlier bits add nothing.
            mDirtyFlags = 16;
        }
        commonHeader.invalidateAll();
        taskHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Holds the presenter for commit clicks, and one instance per binding is reused across passes.
     */
    public static class CommitClickListener implements android.view.View.OnClickListener {
        private CpaTaskPresenter value;

        @Override
        public void onClick(View arg0) {
            this.value.onCommitClick(arg0);
        }


        /**
         * Returns null for a null presenter, so the binding installs no listener; otherwise it
         * returns this same holder.
         */
        public CommitClickListener setValue(CpaTaskPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }

    /**
     * Holds the presenter for the action button and forwards each click, with the clicked view, to
     * onActionClick.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener {
        private CpaTaskPresenter value;

        @Override
        public void onClick(View arg0) {
            this.value.onActionClick(arg0);
        }


        public ActionClickListener setValue(CpaTaskPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }

    /**
     * Holds the presenter for the sign button and forwards each click to onSignClick.
     */
    public static class SignClickListener implements android.view.View.OnClickListener {
        private CpaTaskPresenter value;

        @Override
        public void onClick(View arg0) {
            this.value.onSignClick(arg0);
        }


        /**
         * Returns null for a null presenter, so the sign button is left without a listener.
         */
        public SignClickListener setValue(CpaTaskPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }

    /**
     * Holds the presenter for the submit button and forwards each click to onSubmitClick.
     */
    public static class SubmitClickListener implements android.view.View.OnClickListener {
        private CpaTaskPresenter value;

        @Override
        public void onClick(View arg0) {
            this.value.onSubmitClick(arg0);
        }


        public SubmitClickListener setValue(CpaTaskPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }
}
