/*
 * Binds a ReportPresenter to the report fragment layout and sends submit-button clicks to it. The
 * constructor resolves the view tree once. setPresenter sets a dirty bit and requests a rebind,
 * and executeBindings() later consumes that bit to attach a listener that forwards clicks to the
 * presenter. The included common_header binding is invalidated, polled and executed along with
 * this one, so callers see one pending state for both.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ReportPresenter;

public class FragmentReportBinding extends ViewDataBinding {

    /**
     * Four binding slots, the same count passed to mapBindings. The static block registers the
     * common_header include under root slot 0, placing it in slot 2.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(4);
    /**
     * Assigned in the static block, which maps R.id.layout_edittext to slot 3, the slot that
     * becomes contentLayout.
     */
    private static final SparseIntArray viewIds;
    public final Button submitButton;
    public final LinearLayout contentLayout;
    private ReportPresenter presenter;
    private ReportClickListener listener;
    /**
     * Bit 1 marks a presenter change and bit 2 a full refresh. The all-ones start value is
     * replaced by invalidateAll at the end of the constructor.
     */
    private long dirtyFlags = -1L;
    private final CommonHeaderBinding commonHeader;
    private final LinearLayout rootLayout;

    public FragmentReportBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observable fields are registered, which matches onFieldChange returning false for
        // every input.
        super(bindingComponent, view, 0);
        final Object[] objs = mapBindings(bindingComponent, view, 4, includes, viewIds);
        this.submitButton = (Button) objs[1];
        this.submitButton.setTag(null);
        this.contentLayout = (LinearLayout) objs[3];
        this.commonHeader = (CommonHeaderBinding) objs[2];
        this.rootLayout = (LinearLayout) objs[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static FragmentReportBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_report_0".equals(view.getTag())) {
            return new FragmentReportBinding(bindingComponent, view);
        }
        // A null or foreign tag fails here rather than binding a view from another layout.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setPresenter(ReportPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 2 alone passes the mask 3 in executeBindings(), so the next pass
            // reinstalls the click listener.
            this.dirtyFlags = 2L;
        }
        this.commonHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked first, under the lock. The header is consulted only
        // when those flags are clear.
        return this.commonHeader.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReportClickListener listener = null;
        ReportPresenter presenter = this.presenter;
        // The listener is created once and reused. With a null presenter it stays null, so
        // setPresenter(null) sets bit 1, passes mask 3 below, and clears the button's click
        // listener.
        if ((dirtyFlags & 3) != 0 && presenter != null) {
            listener = this.listener == null ? (this.listener = new ReportClickListener()) : this.listener;
            listener = listener.bindPresenter(presenter);
        }
        if ((dirtyFlags & 3) != 0) {
            this.submitButton.setOnClickListener(listener);
        }
        // Runs on every pass, even when none of this binding's bits were set, so header work is
        // flushed here too.
        this.commonHeader.executePendingBindings();
    }

    static {
        includes.setIncludes(0,
                new String[]{"common_header"},
                new int[]{2},
                new int[]{R.layout.common_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_edittext, 3);
    }

    /**
     * executeBindings() calls bindPresenter only with a non-null presenter, so a listener it
     * installs always has a presenter to forward to.
     */
    public static class ReportClickListener implements View.OnClickListener {
        private ReportPresenter presenter;

        public ReportClickListener bindPresenter(ReportPresenter value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onSubmitClick(view);
        }
    }
}
