/*
 * Binds the user center fragment layout to a UserCenterPresenter. It maps twelve views, reads the
 * presenter's userCenterData for the nickname and integral text, and attaches one shared click
 * handler to eight text views. Setters and change callbacks only OR bits into dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and updates
 * just the views whose masks match. The data object is re-registered under local field id 0 on
 * each data pass, so a change it reports arrives through onFieldChange and sets bit 0x1.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.UserCenterPresenter;
import cn.evrorio.allintest.model.UserCenterData;
import cn.evrorio.allintest.view.view.CircleImageView;

public class FragmentUserCenterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps layout ids to binding slots for views found by id rather than by tag; here the only one
     * is the portrait, which lands in slot 11.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cv_user_portrait, 11);
    }

    // views
    public final CircleImageView userPortrait;
    public final TextView accountInfoText;
    public final TextView noticeText;
    public final TextView qqText;
    public final TextView integralText;
    public final TextView scoreRuleText;
    public final TextView signText;
    public final TextView strategyText;
    public final TextView updateText;
    public final TextView nicknameText;
    private final TextView versionText;
    private final ScrollView scrollView;
    // listeners
    private cn.evrorio.allintest.databinding.FragmentUserCenterBinding.UserCenterClickHandler clickHandler;

    public FragmentUserCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Fills a 12-slot array from the root tree: slots 0 to 10 hold the tagged views and slot
        // 11 holds the portrait found through viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
        this.userPortrait = (CircleImageView) bindings[11];
        this.scrollView = (ScrollView) bindings[0];
        // Views reached by their binding tag have that tag cleared once mapped, while the
        // portrait, located by id, keeps its tag.
        this.scrollView.setTag(null);
        this.versionText = (TextView) bindings[10];
        this.versionText.setTag(null);
        this.accountInfoText = (TextView) bindings[4];
        this.accountInfoText.setTag(null);
        this.noticeText = (TextView) bindings[5];
        this.noticeText.setTag(null);
        this.qqText = (TextView) bindings[8];
        this.qqText.setTag(null);
        this.integralText = (TextView) bindings[2];
        this.integralText.setTag(null);
        this.scoreRuleText = (TextView) bindings[7];
        this.scoreRuleText.setTag(null);
        this.signText = (TextView) bindings[3];
        this.signText.setTag(null);
        this.strategyText = (TextView) bindings[6];
        this.strategyText.setTag(null);
        this.updateText = (TextView) bindings[9];
        this.updateText.setTag(null);
        this.nicknameText = (TextView) bindings[1];
        this.nicknameText.setTag(null);
        setRootTag(root);
        // Runs after the field initializers, so the all-ones starting value of dirtyFlags is
        // replaced by 0x4 before any pass.
        invalidateAll();
    }

    /**
     * Bit 0x1 means the data reported a change, 0x2 means a new presenter and 0x4 means a full
     * refresh.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private UserCenterPresenter viewModel;

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work, and the read uses the same lock as the setters and
        // executeBindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 falls inside both masks used in executeBindings(): 0x6 rebinds the click listeners and 0x7
     * re-reads data, nickname and integral.
     */
    public void setViewModel(UserCenterPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((UserCenterData) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 of the data marks 0x1, which falls inside 0x7 but not 0x6, so the texts are
     * re-read while the click listeners stay as they are. Any other field id returns false and
     * marks nothing.
     */
    private boolean onChangeData(UserCenterData Data, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int dataIntegral = 0;
        String dataNickName = null;
        String integralString = null;
        UserCenterClickHandler viewModelClickHandler = null;
        UserCenterData dataData = null;

        // Takes and clears the flags in one locked step, so a change arriving during the pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserCenterPresenter viewModel = this.viewModel;
        String versionTextAndroidStringVersion = "当前版本: v1.2.2";
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // One handler is created lazily and reused across passes, with its presenter
                // swapped each time. With no presenter the handler stays null, so the listener
                // block below clears all eight click listeners.
                if(viewModel != null) {
                    // read viewModel::onItemClick
                    viewModelClickHandler = (((this.clickHandler == null) ? (this.clickHandler = new UserCenterClickHandler()) : this.clickHandler).setViewModel(viewModel));
                }
            }


            if (viewModel != null) {
                // read viewModel::userCenterData
                dataData = viewModel.userCenterData;
            }
            // Re-points local field id 0 at the current data object, even when that is null, so
            // later change reports from it reach onFieldChange case 0.
            updateRegistration(0, dataData);


            if (dataData != null) {
                // read userCenterData::integral
                dataIntegral = dataData.getIntegral();
                // read userCenterData::nickName
                dataNickName = dataData.getNickName();
            }


            // With no data the integral stays 0, so the text is the fixed prefix followed by "0";
            // an integral of 35 gives the prefix followed by "35".
            integralString = "积分：" + dataIntegral;
        }
        // Bit 0x1 alone skips this block, so a data change never touches the listeners.
        if ((dirtyFlags & 0x6L) != 0) {

            this.accountInfoText.setOnClickListener(viewModelClickHandler);
            this.noticeText.setOnClickListener(viewModelClickHandler);
            this.qqText.setOnClickListener(viewModelClickHandler);
            this.integralText.setOnClickListener(viewModelClickHandler);
            this.scoreRuleText.setOnClickListener(viewModelClickHandler);
            this.signText.setOnClickListener(viewModelClickHandler);
            this.strategyText.setOnClickListener(viewModelClickHandler);
            this.updateText.setOnClickListener(viewModelClickHandler);
        }
        // Only a full refresh sets the version text, since its value is fixed.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setText(this.versionText, versionTextAndroidStringVersion);
        }
        // A null nickname goes straight to setText when there is no presenter or no data.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.integralText, integralString);
            TextViewBindingAdapter.setText(this.nicknameText, dataNickName);
        }
    }

    public static FragmentUserCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, including none, raises a
        // RuntimeException naming the tag found.
        if (!"layout/fragment_user_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserCenterBinding(bindingComponent, view);
    }

    /**
     * Forwards each click from the eight text views to the presenter's onItemClick, passing the
     * clicked view along.
     */
    public static class UserCenterClickHandler implements android.view.View.OnClickListener{
        private UserCenterPresenter viewModel;
        /**
         * Returns itself when given a presenter and null otherwise, so the result can go straight
         * to setOnClickListener.
         */
        public UserCenterClickHandler setViewModel(UserCenterPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Relies on the last setViewModel call having received a non-null presenter;
            // executeBindings only attaches this handler in that case.
            this.viewModel.onItemClick(view);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. Because 0x4 passes the 0x4, 0x6
                // and 0x7 masks alike, the next pass refreshes every view.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
