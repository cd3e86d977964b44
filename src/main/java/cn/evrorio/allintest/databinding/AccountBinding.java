/*
 * Binds the account screen's views to an AccountPresenter and to the UserAccount that the
 * presenter exposes. setAccount and changes reported by the observed UserAccount only record bits
 * and request a rebind. executeBindings later takes a snapshot of those bits, reads the presenter
 * and its account once, and pushes text, colors, visibility, enabled and clickable state, click
 * listeners and the nickname text watcher onto the views. The one observed object is registered in
 * slot 0 by updateRegistration, and onFieldChange routes its changes back into mDirtyFlags. The
 * nested listener classes forward clicks to whichever presenter they were last given.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.AccountPresenter;
import cn.evrorio.allintest.model.UserAccount;
import cn.evrorio.allintest.util.TextChangeListener;
import cn.evrorio.allintest.view.view.CircleImageView;

import java.util.List;

/**
 * Binding for the account layout. Pending work is kept as bits in mDirtyFlags: 0x1 means field 0
 * of the observed UserAccount changed, 0x4 means setAccount ran, and 0x8 is the full rebind from
 * invalidateAll. Higher bits are set only on a local copy inside executeBindings().
 */
public class AccountBinding extends ViewDataBinding {

    /**
     * Forwards clicks on mboundView2 to onHeaderClick. setValue returns null for a null presenter,
     * so the view is handed no listener instead of this object.
     */
    public static class AccountClickListener implements View.OnClickListener{
        private AccountPresenter value;
        public AccountClickListener setValue(AccountPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onHeaderClick(arg0);
        }
    }

    /**
     * Same pattern as AccountClickListener, but it forwards to onLogoutClick and is installed on
     * logoutText.
     */
    public static class AccountSecondClickListener implements View.OnClickListener{
        private AccountPresenter value;
        public AccountSecondClickListener setValue(AccountPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onLogoutClick(arg0);
        }
    }

    /**
     * Same pattern, forwarding to onModifyClick. It is installed on mboundView6, which is
     * clickable only while the account both can be edited and is being edited.
     */
    public static class AccountThirdClickListener implements View.OnClickListener{
        private AccountPresenter value;
        public AccountThirdClickListener setValue(AccountPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onModifyClick(arg0);
        }
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the mapBindings array. Slots 11 to 14 are filled by id lookup, and
     * those views keep their tags, unlike the views the constructor clears with setTag(null).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.layout_account, 12);
        sViewsWithIds.put(R.id.iv_portrait, 13);
        sViewsWithIds.put(R.id.tv_nick_name, 14);
    }
    // views
    public final ImageView editIconImage;
    public final ImageView editingIconImage;
    public final TextView logoutText;
    private final LinearLayout mboundView0;
    public final TextView nickNameLabel;
    public final EditText nickNameEdit;
    private final LinearLayout mboundView1;
    private final RelativeLayout mboundView2;
    private final EditText mboundView5;
    private final RelativeLayout mboundView6;
    private final TextView genderText;
    private final EditText mboundView9;
    public final ScrollView scrollView;
    public final Toolbar toolbar;
    public final CircleImageView portraitImage;
    // variables
    private AccountPresenter mAccount;

    /**
     * Each listener is created on the first pass with a non-null presenter and then reused, with
     * setValue retargeting it at the current presenter.
     */
    private AccountThirdClickListener mAccountThirdClickListener;
    private AccountSecondClickListener mAccountSecondClickListener;
    private AccountClickListener mAccountClickListener;
    // The nickname watcher added by the last rewiring pass, removed by the next one.
    private TextChangeListener mAccountTextWatcherNickName;

    // pending rebind bits; all set until the first bind
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to the base constructor is the number of observable slots, matching the single
     * updateRegistration(0, ...) slot. The closing invalidateAll replaces the initial all-ones
     * flags with 0x8, so the first executeBindings does a full bind.
     */
    public AccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.editIconImage = (ImageView) bindings[7];
        this.editIconImage.setTag(null);
        this.editingIconImage = (ImageView) bindings[3];
        this.editingIconImage.setTag(null);
        this.logoutText = (TextView) bindings[10];
        this.logoutText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickNameLabel = (TextView) bindings[14];
        this.nickNameEdit = (EditText) bindings[4];
        this.nickNameEdit.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.genderText = (TextView) bindings[8];
        this.genderText.setTag(null);
        this.mboundView9 = (EditText) bindings[9];
        this.mboundView9.setTag(null);
        this.scrollView = (ScrollView) bindings[12];
        this.toolbar = (Toolbar) bindings[11];
        this.portraitImage = (CircleImageView) bindings[13];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts only a root whose tag equals the expected layout tag string. Any other tag,
     * including null, throws RuntimeException carrying the tag, before any view is mapped.
     */
    public static AccountBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 or 0x4 is dropped. That loses nothing, because
        // 0x8 falls inside both the 0xd and 0xc masks and redoes all their work.
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use. Any non-zero value counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Field id 0 sets 0x1 and returns true so the base class schedules a rebind. Any other field
     * id returns false and causes no rebind.
     */
    private boolean onChangeAccountUserAccount(UserAccount userAccount, int fieldId) {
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
        // Slot 0 is the only slot registered in executeBindings, so every other local id falls
        // through to false.
        switch (localFieldId) {
            case 0:
                return onChangeAccountUserAccount((UserAccount) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * The field is written outside the lock. The 0x4 bit is what makes the next executeBindings() pick up the
     * new presenter.
     */
    public void setAccount(AccountPresenter Account) {
        this.mAccount = Account;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Listeners registered on this binding hear about the property change before the rebind is
        // queued.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setDrawables(List<Drawable> Drawables) {
        // nothing in this layout is bound to the drawables
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock. A setter running after this point sets fresh bits and
        // requests another rebind, so its change is picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountSecondClickListener mAccountSecondClickListenerValueAccount = null;
        int editingIconVisibility = 0;
        // mAccount is read once into a local so that every value in this pass comes from the same
        // presenter, even if setAccount runs meanwhile.
        AccountPresenter account = mAccount;
        boolean accountIsCanEdit;
        int loadSuccessVisibility;
        boolean genderNotEmpty;
        String accountGetEmail;
        boolean accountIsEditing;
        String accountGender;
        String accountNickName;
        boolean nickNameNotEmpty;
        AccountClickListener mAccountClickListenerValueAccount;
        TextChangeListener accountCreateTextWatcherNickNameZero;
        String accountPhone;
        int nickNameColor;
        AccountThirdClickListener mAccountThirdClickListenerValueAccount;

        // The 0xd mask is 0x1, 0x4 and 0x8 combined, so any pending work recomputes the view
        // values. Example: a field change alone gives 0x1, which passes this test but fails the
        // 0xc test below, so only values derived from UserAccount are refreshed.
        if ((dirtyFlags & 0xdL) != 0) {
            // The text watcher and the logout listener are rebuilt only for a new presenter or a
            // full rebind. On a field-only change both locals stay null, and the block gated on
            // 0xc further down then leaves those views untouched.
            if ((dirtyFlags & 0xcL) != 0 && account != null) {
                accountCreateTextWatcherNickNameZero = account.createTextWatcher(0);
                mAccountSecondClickListenerValueAccount = (mAccountSecondClickListener == null ? (mAccountSecondClickListener = new AccountSecondClickListener()) : mAccountSecondClickListener).setValue(account);
            } else {
                mAccountSecondClickListenerValueAccount = null;
                accountCreateTextWatcherNickNameZero = null;
            }
            UserAccount mAccountValueTmp;
            // The header and modify listeners are recomputed on every pass with a non-null
            // presenter, because the 0xd block reapplies them together with their clickable flags.
            if (account != null) {
                mAccountValueTmp = account.userAccount;
                mAccountThirdClickListenerValueAccount = (mAccountThirdClickListener == null ? (mAccountThirdClickListener = new AccountThirdClickListener()) : mAccountThirdClickListener).setValue(account);
                mAccountClickListenerValueAccount = (mAccountClickListener == null ? (mAccountClickListener = new AccountClickListener()) : mAccountClickListener).setValue(account);
            } else {
                mAccountClickListenerValueAccount = null;
                mAccountThirdClickListenerValueAccount = null;
                mAccountValueTmp = null;
            }

            // Id 0 here must match case 0 in onFieldChange(int, Object, int), which casts the object to
            // UserAccount.
            updateRegistration(0, mAccountValueTmp);

            boolean accountIsLoadSuccess;
            // A null userAccount gives null strings and false flags. The code below turns these
            // into: mboundView1 gone, both edit icons invisible, the nickname and gender fields
            // gone, null texts, and mboundView2 and mboundView6 not clickable.
            if (mAccountValueTmp != null) {
                accountPhone = mAccountValueTmp.mPhone;
                accountIsCanEdit = mAccountValueTmp.isCanEdit();
                accountIsLoadSuccess = mAccountValueTmp.isLoadSuccess();
                accountIsEditing = mAccountValueTmp.isEditing();
                accountGender = mAccountValueTmp.mGender;
                accountGetEmail = mAccountValueTmp.getEmail();
                accountNickName = mAccountValueTmp.mNickName;
            } else {
                accountNickName = null;
                accountIsEditing = false;
                accountIsLoadSuccess = false;
                accountPhone = null;
                accountIsCanEdit = false;
                accountGetEmail = null;
                accountGender = null;
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (accountIsCanEdit) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (accountIsLoadSuccess) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (accountIsEditing) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x4000L;
                }
            }
            // A failed load uses GONE, so mboundView1 takes no space, whereas the editing icon
            // below uses INVISIBLE and keeps its space.
            loadSuccessVisibility = accountIsLoadSuccess ? View.VISIBLE : View.GONE;
            if (accountIsEditing) {
                nickNameColor = DynamicUtil.getColorFromResource(nickNameEdit, R.color.text_thin_black);
            } else {
                nickNameColor = DynamicUtil.getColorFromResource(nickNameEdit, R.color.text_grey);
            }
            if (accountIsEditing) {
                editingIconVisibility = View.VISIBLE;
            } else {
                editingIconVisibility = View.INVISIBLE;
            }
            // A null string counts as length 0, so null and "" both read as empty. Example: gender
            // null and not editing gives showGender false, so genderText becomes GONE.
            int genderLength = accountGender != null ? accountGender.length() : 0;
            int nickNameLength = accountNickName != null ? accountNickName.length() : 0;
            genderNotEmpty = genderLength > 0;
            nickNameNotEmpty = nickNameLength > 0;
            if ((dirtyFlags & 0xdL) != 0) {
                if (genderNotEmpty) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (nickNameNotEmpty) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            nickNameNotEmpty = false;
            accountPhone = null;
            accountCreateTextWatcherNickNameZero = null;
            nickNameColor = 0;
            mAccountThirdClickListenerValueAccount = null;
            genderNotEmpty = false;
            accountGender = null;
            accountGetEmail = null;
            accountNickName = null;
            accountIsEditing = false;
            accountIsCanEdit = false;
            loadSuccessVisibility = 0;
            mAccountClickListenerValueAccount = null;
        }

        boolean accountIsCanEditAccountIsEditing;
        int genderVisibility;
        int editIconVisibility;
        int nickNameVisibility;
        int genderColor;
        if ((dirtyFlags & 0xdL) != 0) {
            // Both flags must hold. A user who can edit but is not editing sees an invisible edit
            // icon, gender text in text_grey, and a non-clickable mboundView6.
            accountIsCanEditAccountIsEditing = accountIsCanEdit && accountIsEditing;
            // the gender and nick name fields stay visible while editing, even when empty
            boolean showGender = genderNotEmpty || accountIsEditing;
            boolean showNickName = nickNameNotEmpty || accountIsEditing;
            if ((dirtyFlags & 0xdL) != 0) {
                if (accountIsCanEditAccountIsEditing) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (showGender) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (showNickName) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            editIconVisibility = accountIsCanEditAccountIsEditing ? View.VISIBLE : View.INVISIBLE;
            genderColor = accountIsCanEditAccountIsEditing ? DynamicUtil.getColorFromResource(genderText, R.color.text_thin_black) : DynamicUtil.getColorFromResource(genderText, R.color.text_grey);
            genderVisibility = showGender ? View.VISIBLE : View.GONE;
            nickNameVisibility = showNickName ? View.VISIBLE : View.GONE;
        } else {
            editIconVisibility = 0;
            nickNameVisibility = 0;
            genderVisibility = 0;
            genderColor = 0;
            accountIsCanEditAccountIsEditing = false;
        }

        // This block applies only when the presenter changed or a full rebind is pending. The
        // earlier watcher is removed, and a null presenter leaves none.
        if ((dirtyFlags & 0xcL) != 0) {
            // The old watcher must be removed before the field is overwritten. Otherwise it could
            // no longer be removed and would stay attached alongside the new one, so each
            // keystroke would reach both watchers.
            this.nickNameEdit.removeTextChangedListener(mAccountTextWatcherNickName);
            mAccountTextWatcherNickName = accountCreateTextWatcherNickNameZero;
            if (account != null) {
                this.nickNameEdit.addTextChangedListener(accountCreateTextWatcherNickNameZero);
            }
            // A null presenter leaves this local null, so the logout listener is cleared.
            this.logoutText.setOnClickListener(mAccountSecondClickListenerValueAccount);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.nickNameEdit.setVisibility(nickNameVisibility);
            this.nickNameEdit.setTextColor(nickNameColor);
            this.nickNameEdit.setEnabled(accountIsEditing);
            // TextViewBindingAdapter.setText returns early when the view already shows the same
            // text. Reapplying the nickname on each field change therefore does not reset the
            // cursor while the user types.
            TextViewBindingAdapter.setText(this.nickNameEdit, accountNickName);
            this.editIconImage.setVisibility(editIconVisibility);
            this.editingIconImage.setVisibility(editingIconVisibility);
            this.mboundView1.setVisibility(loadSuccessVisibility);
            // ViewBindingAdapter.setOnClick installs the listener and then sets clickable from the
            // flag. The header area therefore responds only while editing, and mboundView6 only
            // when editing is both allowed and active.
            ViewBindingAdapter.setOnClick(this.mboundView2, mAccountClickListenerValueAccount, accountIsEditing);
            TextViewBindingAdapter.setText(this.mboundView5, accountPhone);
            ViewBindingAdapter.setOnClick(this.mboundView6, mAccountThirdClickListenerValueAccount, accountIsCanEditAccountIsEditing);
            this.genderText.setVisibility(genderVisibility);
            this.genderText.setTextColor(genderColor);
            TextViewBindingAdapter.setText(this.genderText, accountGender);
            TextViewBindingAdapter.setText(this.mboundView9, accountGetEmail);
        }
    }

}
