/*
 * Drives a task detail screen from a CompatibleTaskPresenter. compatibleDetail supplies button
 * states, labels and the description. taskDetail is handed to the included task header. Four
 * reusable click listeners send button clicks back to the presenter. Model changes arrive through
 * onFieldChange as bits and setPresenter adds its own. executeBindings() takes the bits under the
 * lock and runs only the branches whose masks they hit. Both included bindings are invalidated and
 * polled along with this one, and executed at the end of every pass.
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
import cn.evrorio.allintest.account.CompatibleTaskPresenter;
import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetailCompatible;

/**
 * Binds CompatibleTaskPresenter, its taskDetail and compatibleDetail to the task detail screen, and
 * drives the included common_header and task_header bindings.
 */
public class FragmentTaskDetailCompatibleBinding extends ViewDataBinding {

    /**
     * Twelve slots, matching the count given to mapBindings. The static block places task_header
     * in slot 9 under contentLayout (slot 2) and common_header in slot 8 under bodyLayout (slot
     * 1).
     */
    private static final IncludedLayouts includes = new IncludedLayouts(12);
    /**
     * Maps layout_download and progressbar to slots 10 and 11, which become footerLayout and
     * progressBar.
     */
    private static final SparseIntArray viewIds;
    public final Button signButton;
    public final Button actionButton;
    public final Button commitButton;
    public final RelativeLayout footerLayout;
    public final LinearLayout bodyLayout;
    public final ProgressBar progressBar;
    public final TaskHeaderBinding taskHeader;
    public final TextView descriptionText;
    private final RelativeLayout rootLayout;
    private final Button extraButton;
    private final CommonHeaderBinding commonHeader;
    private final LinearLayout contentLayout;
    private CompatibleTaskPresenter presenter;
    private SignClickListener signListener;
    private ActionClickListener actionListener;
    private CommitClickListener commitListener;
    private ExtraClickListener extraListener;
    /**
     * Bit 0x1 is taskDetail (localFieldId 0), 0x2 compatibleDetail (1), 0x4 taskHeader (2), 0x8 the
     * presenter and 0x10 a full refresh.
     */
    private long dirtyFlags = -1L;

    public FragmentTaskDetailCompatibleBinding(DataBindingComponent bindingComponent, View view) {
        // 3 equals the number of localFieldId values, 0 to 2, handled by onFieldChange(int, Object, int).
        super(bindingComponent, view, 3);
        final Object[] objs = mapBindings(bindingComponent, view, 12, includes, viewIds);
        this.signButton = (Button) objs[4];
        this.signButton.setTag(null);
        this.actionButton = (Button) objs[5];
        this.actionButton.setTag(null);
        this.commitButton = (Button) objs[7];
        this.commitButton.setTag(null);
        // footerLayout, commonHeader, progressBar and taskHeader get no setTag(null): they are
        // filled from viewIds or the includes, and only the other views have their tags cleared.
        this.footerLayout = (RelativeLayout) objs[10];
        this.bodyLayout = (LinearLayout) objs[1];
        this.bodyLayout.setTag(null);
        this.rootLayout = (RelativeLayout) objs[0];
        this.rootLayout.setTag(null);
        this.commonHeader = (CommonHeaderBinding) objs[8];
        this.contentLayout = (LinearLayout) objs[2];
        this.contentLayout.setTag(null);
        this.extraButton = (Button) objs[6];
        this.extraButton.setTag(null);
        this.progressBar = (ProgressBar) objs[11];
        this.taskHeader = (TaskHeaderBinding) objs[9];
        this.descriptionText = (TextView) objs[3];
        this.descriptionText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static FragmentTaskDetailCompatibleBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_task_detail_compatible_0".equals(view.getTag())) {
            return new FragmentTaskDetailCompatibleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId goes to its own handler. An unknown id returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0:
                return onChangeDetail((BaseTaskDetail) object, fieldId);
            case 1:
                return onChangeCompatible((TaskDetailCompatible) object, fieldId);
            case 2:
                return onChangeTaskHeader((TaskHeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x4 is outside every mask tested in executeBindings(), so a taskHeader change updates none of this
     * binding's own views.
     */
    private boolean onChangeTaskHeader(TaskHeaderBinding TaskHeader, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Only fieldId 0 counts here. It sets 0x1, which reaches mask 0x19, so the task header
     * receives the detail again. Other field ids return false.
     */
    private boolean onChangeDetail(BaseTaskDetail Detail, int fieldId) {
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
     * As with the detail handler, only fieldId 0 counts. It sets 0x2, which reaches the button and
     * description updates through mask 0x1a.
     */
    private boolean onChangeCompatible(TaskDetailCompatible Compatible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x8 falls within masks 0x18, 0x19 and 0x1a, so a new presenter rewires the listeners,
     * re-reads both details and refreshes every bound view.
     */
    public void setPresenter(CompatibleTaskPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns and drops pending bits. 0x10 is in every mask of executeBindings(), so the next pass
            // runs all branches.
            dirtyFlags = 0x10L;
        }
        this.commonHeader.invalidateAll();
        this.taskHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first, then commonHeader, then taskHeader; the first one
        // pending ends the check.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.commonHeader.hasPendingBindings()) {
            return true;
        }
        if (this.taskHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean signEnabled = false;
        String signUpText = null;
        int extraVisibility = 0;
        String submitText = null;
        String description = null;
        boolean commitEnabled = false;
        SignClickListener signListener = null;
        ActionClickListener actionListener = null;
        CommitClickListener commitListener = null;
        ExtraClickListener extraListener = null;
        BaseTaskDetail detail = null;
        TaskDetailCompatible presenterCompatibleDetail = null;
        CompatibleTaskPresenter presenter = this.presenter;

        // 0x1b covers the detail, compatibleDetail, presenter and full-refresh bits. Example: a
        // compatibleDetail change gives 0x2, which passes 0x1b and 0x1a but not 0x18 or 0x19. Only
        // the button states, labels and description are refreshed; listeners and the task header
        // are left alone.
        if ((dirtyFlags & 0x1b) != 0) {
            // The listeners are reused across passes and rebound to the current presenter. With a
            // null presenter all four stay null, and the setOnClickListener calls further down
            // then clear the buttons.
            if ((dirtyFlags & 0x18) != 0 && presenter != null) {
                signListener = this.signListener == null ? (this.signListener = new SignClickListener()) : this.signListener;
                signListener = signListener.bindPresenter(presenter);
                actionListener = this.actionListener == null ? (this.actionListener = new ActionClickListener()) : this.actionListener;
                actionListener = actionListener.bindPresenter(presenter);
                commitListener = this.commitListener == null ? (this.commitListener = new CommitClickListener()) : this.commitListener;
                commitListener = commitListener.bindPresenter(presenter);
                extraListener = this.extraListener == null ? (this.extraListener = new ExtraClickListener()) : this.extraListener;
                extraListener = extraListener.bindPresenter(presenter);
            }
            if ((dirtyFlags & 0x19) != 0) {
                // Read again on every detail or presenter pass and registered under localFieldId
                // 0, so later changes to it come back through onChangeDetail.
                detail = presenter != null ? presenter.taskDetail : null;
                updateRegistration(0, detail);
            }
            if ((dirtyFlags & 0x1a) != 0) {
                presenterCompatibleDetail = presenter != null ? presenter.compatibleDetail : null;
                // localFieldId 1 is the one onFieldChange(int, Object, int) routes to onChangeCompatible.
                updateRegistration(1, presenterCompatibleDetail);
                // With no compatibleDetail, both buttons stay disabled and the texts, description
                // and submitText stay null.
                if (presenterCompatibleDetail != null) {
                    signEnabled = presenterCompatibleDetail.btnSignEnabled();
                    signUpText = presenterCompatibleDetail.btnSignUpText();
                    description = presenterCompatibleDetail.getDescription();
                    commitEnabled = presenterCompatibleDetail.btnCommitEnabled();
                    submitText = presenterCompatibleDetail.btnSubmitText();
                }
                // Only an empty string hides extraButton; null counts as not empty. Example: an
                // empty submitText gives GONE, while null or any non-empty text gives VISIBLE.
                boolean submitTextEmpty = submitText != null ? submitText.isEmpty() : false;
                if ((dirtyFlags & 0x1a) != 0) {
                    dirtyFlags |= submitTextEmpty ? 0x40L : 0x20L;
                }
                extraVisibility = submitTextEmpty ? View.GONE : View.VISIBLE;
            }
        }

        if ((dirtyFlags & 0x1a) != 0) {
            this.signButton.setEnabled(signEnabled);
            TextViewBindingAdapter.setText(this.signButton, signUpText);
            this.commitButton.setEnabled(commitEnabled);
            // extraButton follows btnCommitEnabled rather than a value of its own, so it is
            // enabled and disabled together with commitButton.
            this.extraButton.setEnabled(commitEnabled);
            TextViewBindingAdapter.setText(this.extraButton, submitText);
            this.extraButton.setVisibility(extraVisibility);
            TextViewBindingAdapter.setText(this.descriptionText, description);
        }
        if ((dirtyFlags & 0x18) != 0) {
            this.signButton.setOnClickListener(signListener);
            this.actionButton.setOnClickListener(actionListener);
            this.commitButton.setOnClickListener(commitListener);
            this.extraButton.setOnClickListener(extraListener);
        }
        if ((dirtyFlags & 0x19) != 0) {
            // Uses the same mask as the taskDetail read, so detail holds the value just read
            // rather than its null default.
            this.taskHeader.setTaskDetail(detail);
        }
        // Both includes are executed on every pass, whatever bits were set, so their own pending
        // work is flushed here.
        this.commonHeader.executePendingBindings();
        this.taskHeader.executePendingBindings();
    }

    /**
     * Forwards commitButton clicks to onCommitClick. Like the other three listeners, bindPresenter
     * returns the listener only for a non-null presenter, and executeBindings() calls it only with
     * one.
     */
    public static class CommitClickListener implements View.OnClickListener {
        private CompatibleTaskPresenter presenter;

        public CommitClickListener bindPresenter(CompatibleTaskPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onCommitClick(view);
        }
    }

    /**
     * Installed on extraButton, the button labelled by btnSubmitText, and forwards its clicks to
     * onSubmitClick.
     */
    public static class ExtraClickListener implements View.OnClickListener {
        private CompatibleTaskPresenter presenter;

        public ExtraClickListener bindPresenter(CompatibleTaskPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onSubmitClick(view);
        }
    }

    /**
     * Installed on signButton; forwards clicks to onSignClick.
     */
    public static class SignClickListener implements View.OnClickListener {
        private CompatibleTaskPresenter presenter;

        public SignClickListener bindPresenter(CompatibleTaskPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onSignClick(view);
        }
    }

    /**
     * Installed on actionButton, which has no bound text or enabled state; forwards clicks to
     * onActionClick.
     */
    public static class ActionClickListener implements View.OnClickListener {
        private CompatibleTaskPresenter presenter;

        public ActionClickListener bindPresenter(CompatibleTaskPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onActionClick(view);
        }
    }

    static {
        includes.setIncludes(2,
                new String[]{"task_header"},
                new int[]{9},
                new int[]{R.layout.task_header});
        includes.setIncludes(1,
                new String[]{"common_header"},
                new int[]{8},
                new int[]{R.layout.common_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_download, 10);
        viewIds.put(R.id.progressbar, 11);
    }
}
