/*
 * Binds the sign screen to a SignHelper and to the SignModel it exposes, which is observed in slot
 * 0. setModel sets 0x2, a change to field 0 of the SignModel sets 0x1, and invalidateAll sets 0x4.
 * executeBindings derives the sign button's text, visibility and enabled state, the award row and
 * text, and the count text from the model's signed, count and award values. The listeners on
 * signButton and countIconImage are reapplied only for a new helper or a full rebind.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.SignHelper;
import cn.evrorio.allintest.model.SignModel;

public class SignBinding extends ViewDataBinding {

    /**
     * Forwards clicks on countIconImage to onCloseClick. setValue returns null for a null helper,
     * so the view then gets no listener.
     */
    public static class SignSecondClickListener implements View.OnClickListener{
        private SignHelper value;
        public SignSecondClickListener setValue(SignHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCloseClick(arg0);
        }
    }

    /**
     * Same pattern; it is installed on signButton and forwards to onSignClick.
     */
    public static class SignFirstClickListener implements View.OnClickListener{
        private SignHelper value;
        public SignFirstClickListener setValue(SignHelper value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSignClick(arg0);
        }
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 6 and 7 are found by id; signIconImage at slot 7 keeps its tag, unlike the views
        // cleared in the constructor.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.img_count_title, 7);
    }
    // views
    public final TextView awardText;
    public final TextView countText;
    private final FrameLayout mboundView0;
    private final ImageView countIconImage;
    public final ImageView signIconImage;
    public final RelativeLayout signRow;
    public final Button signButton;
    public final Toolbar toolbar;
    // variables
    private SignHelper mModel;

    private SignFirstClickListener mModelSignFirstClickListener;
    private SignSecondClickListener mModelSignSecondClickListener;

    // pending rebind bits; all set until the first bind
    private long mDirtyFlags = -1L;

    /**
     * One observable slot, matching updateRegistration(0, ...). The closing invalidateAll replaces
     * the initial all-ones flags with 0x4.
     */
    public SignBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.awardText = (TextView) bindings[4];
        this.awardText.setTag(null);
        this.countText = (TextView) bindings[1];
        this.countText.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.countIconImage = (ImageView) bindings[5];
        this.countIconImage.setTag(null);
        this.signIconImage = (ImageView) bindings[7];
        this.signRow = (RelativeLayout) bindings[3];
        this.signRow.setTag(null);
        this.signButton = (Button) bindings[2];
        this.signButton.setTag(null);
        this.toolbar = (Toolbar) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static SignBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_sign_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SignBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed; 0x4 lies in both the 0x7 and 0x6 masks, so it redoes whatever
            // 0x1 or 0x2 would.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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

    /**
     * Field id 0 sets 0x1 and returns true so a rebind follows; other ids are ignored and return
     * false.
     */
    private boolean onChangeModelSignModel(SignModel signModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; every other local id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeModelSignModel((SignModel) object, fieldId);
            default:
                return false;
        }
    }

    public void setModel(SignHelper Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setModel during this pass queues another rebind
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignFirstClickListener mModelSignFirstClickListenerValueModel = null;
        int count = 0;
        boolean signedEquals0 = false;
        SignHelper model = mModel;
        int signButtonVisibility = 0;
        SignSecondClickListener mModelSignSecondClickListenerValueModel = null;
        boolean countGreaterThanEquals0;
        String awardAward;
        String signButtonText;
        int awardVisibility;

        // Any of 0x1, 0x2 or 0x4 recomputes the view values; only 0x2 or 0x4 also recomputes the
        // listeners.
        if ((dirtyFlags & 0x7L) != 0) {
            // On a field-only change (0x1) both listener locals stay null. The 0x6 gate at the end
            // keeps that null from being installed over the current listeners.
            if ((dirtyFlags & 0x6L) != 0 && model != null) {
                mModelSignFirstClickListenerValueModel = (mModelSignFirstClickListener == null ? (mModelSignFirstClickListener = new SignFirstClickListener()) : mModelSignFirstClickListener).setValue(model);
                mModelSignSecondClickListenerValueModel = (mModelSignSecondClickListener == null ? (mModelSignSecondClickListener = new SignSecondClickListener()) : mModelSignSecondClickListener).setValue(model);
            }
            SignModel mModelValueTmp;
            if (model != null) {
                mModelValueTmp = model.signModel;
            } else {
                mModelValueTmp = null;
            }

            // Id 0 here must match case 0 in onFieldChange(int, Object, int), which casts the object to
            // SignModel.
            updateRegistration(0, mModelValueTmp);

            double award;
            int signed;
            // With a null model, signed is 0, count keeps its initial 0 and award is 0.0. The
            // button then shows, is enabled and has the first label, the award row is gone, and
            // the count text is "0".
            if (mModelValueTmp != null) {
                signed = mModelValueTmp.getSigned();
                count = mModelValueTmp.getCount();
                award = mModelValueTmp.getAward();
            } else {
                award = 0.0;
                signed = 0;
            }
            // Example: signed 1 gives a visible but disabled button with the second label; signed
            // -1 hides the button with GONE and also disables it.
            signedEquals0 = signed == 0;
            boolean signedGreaterThanEquals0 = signed >= 0;
            countGreaterThanEquals0 = count >= 0;
            boolean awardGreaterThan0 = award > 0.0;
            // Concatenating a double keeps its decimal form, so an award of 5 reads "5.0" followed
            // by the fixed suffix.
            awardAward = award + "\u5143";
            if ((dirtyFlags & 0x7L) != 0) {
                if (signedEquals0) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (signedGreaterThanEquals0) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (countGreaterThanEquals0) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (awardGreaterThan0) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            signButtonText = signedEquals0 ? "\u7b7e\u5230" : "\u5df2\u7b7e\u5230";
            signButtonVisibility = signedGreaterThanEquals0 ? View.VISIBLE : View.GONE;
            awardVisibility = awardGreaterThan0 ? View.VISIBLE : View.GONE;
        } else {
            awardAward = null;
            count = 0;
            mModelSignFirstClickListenerValueModel = null;
            awardVisibility = 0;
            countGreaterThanEquals0 = false;
            signButtonText = null;
        }
        // the 0x100 bit is set above when the count is not negative
        String countString = (dirtyFlags & 0x100L) != 0 ? "" + count : null;
        // Example: count 3 sets 0x100 and gives "3". Count -2 sets 0x80 instead, so the line above
        // gives null, and this check turns it into "", leaving countText empty rather than showing
        // a negative number.
        if ((dirtyFlags & 0x7L) != 0) {
            if (!countGreaterThanEquals0) {
                countString = "";
            }
        } else {
            countString = null;
        }

        // awardText is refreshed even when the award is not positive and signRow is GONE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.signButton.setVisibility(signButtonVisibility);
            this.signButton.setEnabled(signedEquals0);
            TextViewBindingAdapter.setText(this.signButton, signButtonText);
            this.signRow.setVisibility(awardVisibility);
            TextViewBindingAdapter.setText(this.awardText, awardAward);
            TextViewBindingAdapter.setText(this.countText, countString);
        }
        // Gated on 0x6 so that a field-only change, which leaves both listener locals null, keeps
        // the listeners already installed.
        if ((dirtyFlags & 0x6L) != 0) {
            this.signButton.setOnClickListener(mModelSignFirstClickListenerValueModel);
            this.countIconImage.setOnClickListener(mModelSignSecondClickListenerValueModel);
        }
    }

}
