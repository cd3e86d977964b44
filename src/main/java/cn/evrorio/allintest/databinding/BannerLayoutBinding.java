/*
 * Connects the four icon text views of a banner layout to a TaskListPresenter so that each click
 * calls the matching presenter method. It also exposes the banner, the icon row and the marquee
 * notes view as public fields. setPresenter(TaskListPresenter) stores the presenter, sets a dirty
 * bit and requests a rebind; executeBindings() later reads the flags and, when any are set,
 * rewires all four views at once. Each icon has its own small listener class. Its instance is
 * created on first use, kept across rebinds and re-pointed at the current presenter whenever there
 * is one. A null presenter clears the click listeners instead of installing new ones.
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
import cn.evrorio.allintest.account.TaskListPresenter;
import cn.evrorio.allintest.view.view.BannerLayout;
import cn.evrorio.allintest.view.view.MarqueeTextView;

public class BannerLayoutBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final BannerLayout banner;
    public final LinearLayout layoutIcon;
    private TaskListPresenter mPresenter;
    /**
     * These hold cached listener instances. executeBindings() creates them lazily and reuses them,
     * so a rebind does not allocate new ones.
     */
    private IconTwoClickListener mPresenterOnIconTwoClickAndroidViewViewOnClickListener;
    private IconThreeClickListener mPresenterOnIconThreeClickAndroidViewViewOnClickListener;
    private IconOneClickListener mPresenterOnIconOneClickAndroidViewViewOnClickListener;
    private IconFourClickListener mPresenterOnIconFourClickAndroidViewViewOnClickListener;
    private final RelativeLayout rootLayout;
    private final TextView tvOne;
    private final TextView tvTwo;
    private final TextView tvThree;
    private final TextView tvFour;
    public final MarqueeTextView tvNotes;
    /**
     * Bit 0x1 marks a new presenter and 0x2 a full refresh; executeBindings() acts on either through the 0x3
     * mask.
     */
    private long mDirtyFlags = -1;

    /**
     * The change takes effect on the next rebind, not at this call, so the click listeners keep
     * calling the old presenter until executeBindings() runs. The call also notifies this
     * binding's observers with property id 12.
     */
    public void setPresenter(TaskListPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public BannerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The binding uses eight slots. The root and the four icon text views fill 0 to 4, as the
        // casts below show, and the views listed in sViewsWithIds fill 5 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.banner = (BannerLayout)bindings[5];
        this.layoutIcon = (LinearLayout)bindings[6];
        this.rootLayout = (RelativeLayout)bindings[0];
        // Only the root and the four text views have their tags cleared. The banner, the icon row
        // and the notes view are found by id instead.
        this.rootLayout.setTag(null);
        this.tvOne = (TextView)bindings[1];
        this.tvOne.setTag(null);
        this.tvTwo = (TextView)bindings[2];
        this.tvTwo.setTag(null);
        this.tvThree = (TextView)bindings[3];
        this.tvThree.setTag(null);
        this.tvFour = (TextView)bindings[4];
        this.tvFour.setTag(null);
        this.tvNotes = (MarqueeTextView)bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 from
                // setPresenter(TaskListPresenter) is dropped. Nothing is lost, because 0x2 passes
                // the same 0x3 mask.
                mDirtyFlags = 0x2L;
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
        // Example: after the constructor and setPresenter(p), and before the first pass runs,
        // mDirtyFlags is 0x3. It is copied here and zeroed under the lock, so a change made while
        // the views are being updated marks a new pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskListPresenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnIconOneClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterOnIconTwoClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterOnIconThreeClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterOnIconFourClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null presenter the four locals stay null, and the setters below then remove
            // any click listeners set earlier.
            if (presenter != null) {
                // read presenter::onIconOneClick
                presenterOnIconOneClickAndroidViewViewOnClickListener = (((mPresenterOnIconOneClickAndroidViewViewOnClickListener == null) ? (mPresenterOnIconOneClickAndroidViewViewOnClickListener = new IconOneClickListener()) : mPresenterOnIconOneClickAndroidViewViewOnClickListener).setValue(presenter));
                // read presenter::onIconTwoClick
                presenterOnIconTwoClickAndroidViewViewOnClickListener = (((mPresenterOnIconTwoClickAndroidViewViewOnClickListener == null) ? (mPresenterOnIconTwoClickAndroidViewViewOnClickListener = new IconTwoClickListener()) : mPresenterOnIconTwoClickAndroidViewViewOnClickListener).setValue(presenter));
                // read presenter::onIconThreeClick
                presenterOnIconThreeClickAndroidViewViewOnClickListener = (((mPresenterOnIconThreeClickAndroidViewViewOnClickListener == null) ? (mPresenterOnIconThreeClickAndroidViewViewOnClickListener = new IconThreeClickListener()) : mPresenterOnIconThreeClickAndroidViewViewOnClickListener).setValue(presenter));
                // read presenter::onIconFourClick
                presenterOnIconFourClickAndroidViewViewOnClickListener = (((mPresenterOnIconFourClickAndroidViewViewOnClickListener == null) ? (mPresenterOnIconFourClickAndroidViewViewOnClickListener = new IconFourClickListener()) : mPresenterOnIconFourClickAndroidViewViewOnClickListener).setValue(presenter));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four views are updated together whichever bit was set, because both bits share
            // the 0x3 mask.
            this.tvOne.setOnClickListener(presenterOnIconOneClickAndroidViewViewOnClickListener);
            this.tvTwo.setOnClickListener(presenterOnIconTwoClickAndroidViewViewOnClickListener);
            this.tvThree.setOnClickListener(presenterOnIconThreeClickAndroidViewViewOnClickListener);
            this.tvFour.setOnClickListener(presenterOnIconFourClickAndroidViewViewOnClickListener);
        }
    }
    public static BannerLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static BannerLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not tagged as the banner layout's root is rejected. A null tag also fails and
        // shows as null in the message.
        if (!"layout/banner_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BannerLayoutBinding(bindingComponent, view);
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 5);
        sViewsWithIds.put(R.id.layout_icon, 6);
        sViewsWithIds.put(R.id.tv_notes, 7);
    }
    /**
     * Forwards a click to onIconOneClick(View) on the stored presenter.
     * setValue(TaskListPresenter) returns this for a presenter and null otherwise, so
     * executeBindings() can pass its result straight to setOnClickListener.
     */
    public static class IconOneClickListener implements View.OnClickListener{
        private TaskListPresenter value;
        public IconOneClickListener setValue(TaskListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onIconOneClick(arg0);
        }
    }
    /**
     * Follows the same pattern as the first icon listener, forwarding to onIconTwoClick(View).
     */
    public static class IconTwoClickListener implements View.OnClickListener{
        private TaskListPresenter value;
        public IconTwoClickListener setValue(TaskListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onIconTwoClick(arg0);
        }
    }
    /**
     * Follows the same pattern as the first icon listener, forwarding to onIconThreeClick(View).
     */
    public static class IconThreeClickListener implements View.OnClickListener{
        private TaskListPresenter value;
        public IconThreeClickListener setValue(TaskListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onIconThreeClick(arg0);
        }
    }
    /**
     * Follows the same pattern as the first icon listener, forwarding to onIconFourClick(View).
     */
    public static class IconFourClickListener implements View.OnClickListener{
        private TaskListPresenter value;
        public IconFourClickListener setValue(TaskListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onIconFourClick(arg0);
        }
    }
}
