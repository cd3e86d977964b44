/*
 * Wires five text views of a share popup to the click handlers of a ShareHelper view model. The
 * constructor finds the views once through mapBindings and then marks everything dirty.
 * setViewModel and invalidateAll record dirty bits in mDirtyFlags under the instance lock and ask
 * for a rebind. executeBindings later takes and clears those bits and attaches one reusable
 * listener per view. Each listener holds the current view model and forwards its click to one
 * ShareHelper method, so clicks reach the model only after a non-null view model has been set and
 * bound.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ShareHelper;

public class SharePopupBinding extends ViewDataBinding {
    
    /**
     * No included layouts, so mapBindings walks only this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps the item row's view id to slot 6 of the bindings array; slots 0 to 5 hold the root and
     * the five bound text views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_item, 6);
    }

    // views
    public final LinearLayout itemLayout;
    private final RelativeLayout rootLayout;

	private final TextView weChatText;

	private final TextView wxCircleText;

	private final TextView qrcodeText;

	private final TextView qqText;

	private final TextView qzoneText;
    // variables
    private ShareHelper viewModel;
    /**
     * Starts with every bit set, so the binding never reads as clean before its first pass; the
     * constructor's invalidateAll narrows it to the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    // runtime
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the full-refresh bit. Together with 0x1 (view model replaced) it forms
            // the 0x3 mask tested in executeBindings(). It is assigned rather than OR-ed, which drops a pending
            // 0x1, but 0x3 still covers it.
            mDirtyFlags = 0x2L;
        }
        // Asks for a later executeBindings pass; the bits set above tell that pass what to
        // refresh.
        requestRebind();
    }
    public SharePopupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0, the five text views at 1 to 5, and the item row at 6 from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemLayout = (LinearLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the marker that mapBindings used to find each bound view, which leaves the view's
        // tag free for other uses.
        this.rootLayout.setTag(null);
        this.weChatText = (TextView) bindings[1];
        this.weChatText.setTag(null);
        this.wxCircleText = (TextView) bindings[2];
        this.wxCircleText.setTag(null);
        this.qrcodeText = (TextView) bindings[3];
        this.qrcodeText.setTag(null);
        this.qqText = (TextView) bindings[4];
        this.qqText.setTag(null);
        this.qzoneText = (TextView) bindings[5];
        this.qzoneText.setTag(null);
        // Links the root view to this binding; invalidateAll then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the initial -1, so this stays true from construction until
            // executeBindings has cleared the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the view model, sets 0x1 and reports property id 18 before calling requestRebind().
     */
    public void setViewModel(ShareHelper ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under property id 18 to anyone observing this binding itself.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The view model is not registered for change tracking, so no field change can dirty this
        // binding; only setViewModel and invalidateAll can.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a change that arrives during this
            // pass sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FirstClickListener viewModelFirstClickListener = null;
        ShareHelper viewModel = this.viewModel;
        SecondClickListener viewModelSecondClickListener = null;
        ThirdClickListener viewModelThirdClickListener = null;
        FourthClickListener viewModelFourthClickListener = null;
        FifthClickListener viewModelFifthClickListener = null;

        // 0x3 joins the view-model bit and the full-refresh bit; either one reattaches all five
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the five locals stay null, so each view is given a null
                // click listener instead of one that points at an earlier model.
                if (viewModel != null) {
                    // read viewModel::onWeChatClick
                    if (firstClickListener == null) {
                        // Each listener is created once per binding and reused; setViewModel only
                        // swaps the model it forwards to.
                        firstClickListener = new FirstClickListener();
                    }
                    viewModelFirstClickListener = firstClickListener.setViewModel(viewModel);
                    // read viewModel::onQzoneClick
                    if (secondClickListener == null) {
                        secondClickListener = new SecondClickListener();
                    }
                    viewModelSecondClickListener = secondClickListener.setViewModel(viewModel);
                    // read viewModel::onQqClick
                    if (thirdClickListener == null) {
                        thirdClickListener = new ThirdClickListener();
                    }
                    viewModelThirdClickListener = thirdClickListener.setViewModel(viewModel);
                    // read viewModel::onQrcodeClick
                    if (fourthClickListener == null) {
                        fourthClickListener = new FourthClickListener();
                    }
                    viewModelFourthClickListener = fourthClickListener.setViewModel(viewModel);
                    // read viewModel::onWxCircleClick
                    if (fifthClickListener == null) {
                        fifthClickListener = new FifthClickListener();
                    }
                    viewModelFifthClickListener = fifthClickListener.setViewModel(viewModel);
                }


                }
        if ((dirtyFlags & 0x3L) != 0) {

            // The listeners are numbered in the order their handlers are read above, not in the
            // order of the views.
            this.weChatText.setOnClickListener(viewModelFirstClickListener);
            this.wxCircleText.setOnClickListener(viewModelFifthClickListener);
            this.qrcodeText.setOnClickListener(viewModelFourthClickListener);
            this.qqText.setOnClickListener(viewModelThirdClickListener);
            this.qzoneText.setOnClickListener(viewModelSecondClickListener);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public static class FirstClickListener implements View.OnClickListener{
        private ShareHelper value;
        /**
         * Stores the model that onClick forwards to and returns this listener. For a null model it
         * returns null, so the caller sets no listener on the view instead of one with no model
         * behind it.
         */
        public FirstClickListener setViewModel(ShareHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onWeChatClick(arg0);
        }
    }
    public static class SecondClickListener implements View.OnClickListener{
        private ShareHelper value;
        /**
         * Same pattern as FirstClickListener, but forwards to onQzoneClick; executeBindings
         * attaches it to the Qzone view.
         */
        public SecondClickListener setViewModel(ShareHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onQzoneClick(arg0);
        }
    }
    public static class ThirdClickListener implements View.OnClickListener{
        private ShareHelper value;
        /**
         * Same pattern, forwarding to onQqClick; executeBindings attaches it to the QQ view.
         */
        public ThirdClickListener setViewModel(ShareHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onQqClick(arg0);
        }
    }
    public static class FourthClickListener implements View.OnClickListener{
        private ShareHelper value;
        /**
         * Same pattern, forwarding to onQrcodeClick; executeBindings attaches it to the QR code
         * view.
         */
        public FourthClickListener setViewModel(ShareHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onQrcodeClick(arg0);
        }
    }
    public static class FifthClickListener implements View.OnClickListener{
        private ShareHelper value;
        /**
         * Same pattern, forwarding to onWxCircleClick; executeBindings attaches it to the WeChat
         * moments view.
         */
        public FifthClickListener setViewModel(ShareHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onWxCircleClick(arg0);
        }
    }
    // listener refs
    private FirstClickListener firstClickListener;
    /**
     * These fields cache one listener per handler; executeBindings creates each lazily and keeps
     * it for the lifetime of this binding.
     */
    private SecondClickListener secondClickListener;
    private ThirdClickListener thirdClickListener;
    private FourthClickListener fourthClickListener;
    private FifthClickListener fifthClickListener;
    public static SharePopupBinding bind(View view, DataBindingComponent component) {
        Object tagObject = view.getTag();
        // The root's tag must equal this layout's marker string; any other tag, or none, throws
        // instead of binding views at the wrong positions.
        if(!"layout/share_popu_0".equals(tagObject)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObject);
        }
        return new SharePopupBinding(component, view);
    }
    public static SharePopupBinding bind(View view) {
        // Uses the default component registered through DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
