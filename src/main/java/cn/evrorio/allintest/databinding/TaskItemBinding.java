/*
 * Renders one TaskCard as a list row: a title, the money and its unit, a main label and two
 * optional labels, all greyed when the card's state is 1. setTaskCard registers the card in slot 0
 * and sets bit 0x1. A whole-object change from the card also sets 0x1, a change to field 22 sets
 * only 0x4, and invalidateAll sets 0x8. executeBindings snapshots and clears these bits. It then
 * refreshes colours, labels and money on 0x9 and the title on 0xd, so a field-22 change rewrites
 * only the title. setVariable routes variable 19 to setTaskCard and accepts id 6 with no effect.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.TaskCard;
import cn.evrorio.allintest.view.adapter.TaskItemAdapter;

public class TaskItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * The card image and the money row are found by id at slots 7 and 8; executeBindings never
     * writes to them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_task_card, 7);
        sViewsWithIds.put(R.id.layout_money, 8);
    }

    // views
    public final ImageView cardImage;
    public final LinearLayout moneyLayout;
    private final RelativeLayout rootLayout;

	private final TextView moneyText;

	private final TextView moneyUnitText;

	public final TextView mlableText;
	public final TextView labelOneText;
	public final TextView labelTwoText;
	public final TextView titleText;
    // variables
    private TaskCard taskCard;
    /**
     * Bits: 0x1 means the card was replaced or changed as a whole, 0x4 means field 22 changed, and
     * 0x8 means a full refresh; the higher bits exist only in executeBindings' local copy.
     */
    private long mDirtyFlags = -1L;

    // runtime
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public TaskItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, filled by updateRegistration(0, ...) in setTaskCard.
        super(bindingComponent, root, 1);
        // Nine slots: the root at 0, title, mlable, the two labels, the money unit and the money
        // at 1 to 6, and the two id-only views at 7 and 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cardImage = (ImageView) bindings[7];
        this.moneyLayout = (LinearLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moneyUnitText = (TextView) bindings[5];
        this.moneyUnitText.setTag(null);
        this.moneyText = (TextView) bindings[6];
        this.moneyText.setTag(null);
        this.mlableText = (TextView) bindings[2];
        this.mlableText.setTag(null);
        this.labelOneText = (TextView) bindings[3];
        this.labelOneText.setTag(null);
        this.labelTwoText = (TextView) bindings[4];
        this.labelTwoText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller learns the variable does not belong to this
        // layout; a value of the wrong type for id 19 fails the cast.
        if (19 == variableId) {
            setTaskCard((TaskCard) variable);
        }
        else if (6 == variableId) {
            // the adapter variable is accepted but not bound
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTaskCard(TaskCard TaskCard) {
        // Moves the change listener from the previous card to this one, so only the current card
        // can mark the row dirty.
        updateRegistration(0, TaskCard);
        this.taskCard = TaskCard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Lets callers hand over the adapter; nothing is stored and no rebind is requested.
     */
    public void setAdapter(TaskItemAdapter Adapter) {
        // not used, ignore
    }
    public static TaskItemBinding bind(View view, DataBindingComponent component) {
        Object tagObject = view.getTag();
        if(!"layout/task_item_0".equals(tagObject)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObject);
        }
        return new TaskItemBinding(component, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskCard((TaskCard) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaskCard(TaskCard TaskCard, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a whole-object change and refreshes everything gated by 0x9.
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            // Field 22 sets only 0x4, which reaches the title alone through the 0xd test.
            case 22:
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int labelTwoTextVisibility = 0;
        int moneyTextColor = 0;
        int labelOneTextVisibility = 0;
        java.lang.String stringValueOfMoney = null;
        int titleTextColor = 0;
        int moneyUnitTextColor = 0;
        int labelTwoTextColor = 0;
        java.lang.String taskCardTitle = null;
        int mlableTextVisibility = 0;
        java.lang.String taskCardMlable = null;
        int labelOneTextColor = 0;
        java.lang.String taskCardLable0 = null;
        int mlableTextColor = 0;
        java.lang.String taskCardLable1 = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once after the lock, so the pass works on one card even if setTaskCard runs
        // meanwhile.
        TaskCard taskCard = this.taskCard;
        boolean taskCardEnabled = false;

        // 0xd covers 0x1, 0x4 and 0x8; the inner 0x9 test leaves out a bare field-22 change, which
        // skips the colour and label work.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                double taskCardMoney = 0.0;
                java.lang.String taskCardMlableForVisibility = null;
                int taskCardState = 0;
                // A null card leaves state 0, money 0.0 and null texts, so the row shows as
                // active, with "0.0" as the money and every label hidden.
                if(taskCard != null) {
                    // read taskCard.state
                    taskCardState = taskCard.getState();
                    // read taskCard.mlable
                    taskCardMlableForVisibility = taskCard.getMlable();
                    // read taskCard.money
                    taskCardMoney = taskCard.getMoney();
                    // read taskCard.getMlable()
                    taskCardMlable = taskCard.getMlable();
                    // read taskCard.getLable(0)
                    taskCardLable0 = taskCard.getLable(0);
                    // read taskCard.getLable(1)
                    taskCardLable1 = taskCard.getLable(1);
                }
                 // read taskCard.state == 1
                boolean taskCardStateInt1 = (taskCardState == 1);
                 // read TextUtils.isEmpty(taskCard.mlable)
                boolean taskCardMlableEmpty = TextUtils.isEmpty(taskCardMlableForVisibility);
                 // read "" + taskCard.money
                stringValueOfMoney = "" + taskCardMoney;
                 // read TextUtils.isEmpty(taskCard.getLable(0))
                boolean taskCardLable0Empty = TextUtils.isEmpty(taskCardLable0);
                 // read TextUtils.isEmpty(taskCard.getLable(1))
                boolean taskCardLable1Empty = TextUtils.isEmpty(taskCardLable1);

                // These bits record the state branch in the local copy only and are never written
                // back, so mDirtyFlags keeps only the bits set by callers.
                if ((dirtyFlags & 0x9L) != 0) {
                    if(taskCardStateInt1) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                }

                if ((dirtyFlags & 0x9L) != 0) {
                    if(taskCardMlableEmpty) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                if ((dirtyFlags & 0x9L) != 0) {
                    if(taskCardLable0Empty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                if ((dirtyFlags & 0x9L) != 0) {
                    if(taskCardLable1Empty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                 // finished cards (state == 1) are drawn grey
                moneyUnitTextColor = ((taskCardStateInt1) ? (DynamicUtil.getColorFromResource(this.moneyUnitText, R.color.text_grey)) : (DynamicUtil.getColorFromResource(this.moneyUnitText, R.color.text_red)));
                // Any state other than 1 gives red money and unit, a black title and orange
                // labels, each colour resolved through the view passed in.
                titleTextColor = ((taskCardStateInt1) ? (DynamicUtil.getColorFromResource(this.titleText, R.color.text_grey)) : (DynamicUtil.getColorFromResource(this.titleText, R.color.text_black)));
                moneyTextColor = ((taskCardStateInt1) ? (DynamicUtil.getColorFromResource(this.moneyText, R.color.text_grey)) : (DynamicUtil.getColorFromResource(this.moneyText, R.color.text_red)));
                labelTwoTextColor = ((taskCardStateInt1) ? (DynamicUtil.getColorFromResource(this.labelTwoText, R.color.text_grey)) : (DynamicUtil.getColorFromResource(this.labelTwoText, R.color.background_orange)));
                labelOneTextColor = ((taskCardStateInt1) ? (DynamicUtil.getColorFromResource(this.labelOneText, R.color.text_grey)) : (DynamicUtil.getColorFromResource(this.labelOneText, R.color.background_orange)));
                mlableTextColor = ((taskCardStateInt1) ? (DynamicUtil.getColorFromResource(this.mlableText, R.color.text_grey)) : (DynamicUtil.getColorFromResource(this.mlableText, R.color.background_orange)));
                // A label is hidden when its text is null or empty; a card with only a first label
                // shows one label and hides the second.
                labelOneTextVisibility = ((taskCardLable0Empty) ? (View.GONE) : (View.VISIBLE));
                labelTwoTextVisibility = ((taskCardLable1Empty) ? (View.GONE) : (View.VISIBLE));
                // Only the three label views are enabled or disabled; the title and money turn
                // grey but keep their enabled state.
                taskCardEnabled = !taskCardStateInt1;
                mlableTextVisibility = ((taskCardMlableEmpty) ? (View.GONE) : (View.VISIBLE));
        }
            // Reached for any bit in 0xd, so the title is re-read on a field-22 change, on a card
            // change and on a full refresh.
            if(taskCard != null) {
                // read taskCard.title
                taskCardTitle = taskCard.getTitle();
            }
        }
        // Colours, texts, visibility and enabled state are written only on 0x9; a field-22 change
        // leaves them as they were.
        if ((dirtyFlags & 0x9L) != 0) {

            this.moneyUnitText.setTextColor(moneyUnitTextColor);
            this.moneyText.setTextColor(moneyTextColor);
            // Money is shown as the double's plain string form: 12.5 gives "12.5" and 12 gives
            // "12.0", with no rounding or currency formatting.
            TextViewBindingAdapter.setText(this.moneyText, stringValueOfMoney);
            this.mlableText.setVisibility(mlableTextVisibility);
            TextViewBindingAdapter.setText(this.mlableText, taskCardMlable);
            this.mlableText.setTextColor(mlableTextColor);
            this.mlableText.setEnabled(taskCardEnabled);
            this.labelOneText.setVisibility(labelOneTextVisibility);
            TextViewBindingAdapter.setText(this.labelOneText, taskCardLable0);
            this.labelOneText.setTextColor(labelOneTextColor);
            this.labelOneText.setEnabled(taskCardEnabled);
            this.labelTwoText.setVisibility(labelTwoTextVisibility);
            TextViewBindingAdapter.setText(this.labelTwoText, taskCardLable1);
            this.labelTwoText.setTextColor(labelTwoTextColor);
            this.labelTwoText.setEnabled(taskCardEnabled);
            this.titleText.setTextColor(titleTextColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Written on any bit in 0xd, independent of the block above.
            TextViewBindingAdapter.setText(this.titleText, taskCardTitle);
        }
    }
}
