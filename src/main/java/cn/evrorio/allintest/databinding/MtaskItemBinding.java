/*
 * Binds one task card to ten views, driven by two variables: the task, which is observed for
 * changes, and an isFinished flag. When isFinished is true it selects a grey palette and disables
 * four views; when false it uses a mix of black, red, blue and orange. The task supplies the
 * title, state, money, Mlable text and two labels. Each of the state, Mlable and label views is
 * hidden when its text is null or empty. executeBindings splits the dirty bits into three masks,
 * 0x12 for colours, 0x11 for task texts and visibility and 0x19 for the title, and applies each
 * group separately.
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
import cn.evrorio.allintest.model.MTaskCard;

public class MtaskItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_task_card, 8);
        viewsWithIds.put(R.id.layout_money, 9);
    }

    // views
    public final ImageView cardImage;
    public final LinearLayout moneyLayout;
    public final TextView mlableText;
    public final TextView labelOneText;
    public final TextView labelTwoText;
    public final TextView titleText;
    private final RelativeLayout rootLayout;
    private final TextView stateText;
    private final TextView accentText;
    private final TextView moneyText;
    // variables
    private boolean isFinished;
    private MTaskCard task;

    public MtaskItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Ten slots. Slots 0 to 7 are tagged views and have their tags cleared below. Slots 8 and
        // 9, the card image and money layout, come from viewsWithIds by id and keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.cardImage = (ImageView) bindings[8];
        this.moneyLayout = (LinearLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateText = (TextView) bindings[2];
        this.stateText.setTag(null);
        this.accentText = (TextView) bindings[6];
        this.accentText.setTag(null);
        this.moneyText = (TextView) bindings[7];
        this.moneyText.setTag(null);
        this.mlableText = (TextView) bindings[3];
        this.mlableText.setTag(null);
        this.labelOneText = (TextView) bindings[4];
        this.labelOneText.setTag(null);
        this.labelTwoText = (TextView) bindings[5];
        this.labelTwoText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial dirtyFlags with 0x10, which passes all three masks, so
        // the first pass fills every view.
        invalidateAll();
    }

    /**
     * Bit 0x1 means the task was replaced or changed its field 0, 0x2 means isFinished, 0x8 means
     * the task changed field 22, and 0x10 means invalidateAll. Higher bits are branch choices made
     * inside executeBindings() on its local copy.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public static MtaskItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/mtask_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MtaskItemBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for ids 23, 19 and 6 and false for any other id; id 6 is accepted without
     * storing anything. Id 23 unboxes its value, so null throws a NullPointerException. A value of
     * the wrong type throws a ClassCastException for 23 or 19.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setIsFinished((boolean) variable);
        }
        else if (19 == variableId) {
            setTask((MTaskCard) variable);
        }
        else if (6 == variableId) {
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2, which only the colour mask 0x12 includes, so toggling the flag recolours and
     * enables or disables views without re-reading the task.
     */
    public void setIsFinished(boolean IsFinished) {
        this.isFinished = IsFinished;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public void setTask(MTaskCard Task) {
        // Ties local field id 0 to the new task, so its later change reports reach onChangeTask.
        updateRegistration(0, Task);
        this.task = Task;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTask((MTaskCard) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1 and refreshes everything taken from the task. Field id 22 sets 0x8,
     * which only the title mask 0x19 includes, so only the title is re-read. Any other field id is
     * ignored and returns false.
     */
    private boolean onChangeTask(MTaskCard Task, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            case 22 :
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock, so changes arriving during the pass set new bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean isFinished = this.isFinished;
        java.lang.String taskState = null;
        double taskMoney = 0;
        java.lang.String taskMlableText = null;
        java.lang.String taskLablegetLabel0 = null;
        java.lang.String taskLablegetLabel1 = null;
        MTaskCard task = this.task;
        int stateTextColor;
        int moneyTextColor;
        int accentTextColor;
        int titleTextColor;
        boolean notFinished;
        int mlableTextColor;
        int labelOneTextColor;
        int labelTwoTextColor;
        // Entered when isFinished changed or on a full refresh; a pass caused only by the task
        // leaves the colours and enabled states as they were.
        if ((dirtyFlags & 0x12L) != 0) {
            if((dirtyFlags & 0x12L) != 0) {
                if(isFinished) {
                        dirtyFlags |= 0x100L|0x1000L|0x10000L|0x40000L|0x100000L|0x400000L|0x4000000L|0x10000000L;
                } else {
                        dirtyFlags |= 0x80L|0x800L|0x8000L|0x20000L|0x80000L|0x200000L|0x2000000L|0x8000000L;
                }
            }

            // read IsFinished ? @color/text_grey : @color/text_black
            titleTextColor = isFinished ? DynamicUtil.getColorFromResource(titleText, R.color.text_grey) : DynamicUtil.getColorFromResource(titleText, R.color.text_black);
            // read IsFinished ? @color/text_grey : @color/text_red
            accentTextColor = isFinished ? DynamicUtil.getColorFromResource(accentText, R.color.text_grey) : DynamicUtil.getColorFromResource(accentText, R.color.text_red);
            // read IsFinished ? @color/text_grey : @color/background_thin_blue
            stateTextColor = isFinished ? DynamicUtil.getColorFromResource(stateText, R.color.text_grey) : DynamicUtil.getColorFromResource(stateText, R.color.background_thin_blue);
            // read IsFinished ? @color/text_grey : @color/background_orange
            mlableTextColor = isFinished ? DynamicUtil.getColorFromResource(mlableText, R.color.text_grey) : DynamicUtil.getColorFromResource(mlableText, R.color.background_orange);
            // notFinished drives setEnabled on the state, Mlable and two label views, so a
            // finished card shows them disabled as well as grey.
            notFinished = !isFinished;
            // read IsFinished ? @color/text_grey : @color/text_red
            moneyTextColor = isFinished ? DynamicUtil.getColorFromResource(moneyText, R.color.text_grey) : DynamicUtil.getColorFromResource(moneyText, R.color.text_red);
            // read IsFinished ? @color/text_grey : @color/background_orange
            labelTwoTextColor = isFinished ? DynamicUtil.getColorFromResource(labelTwoText, R.color.text_grey) : DynamicUtil.getColorFromResource(labelTwoText, R.color.background_orange);
            // read IsFinished ? @color/text_grey : @color/background_orange
            labelOneTextColor = isFinished ? DynamicUtil.getColorFromResource(labelOneText, R.color.text_grey) : DynamicUtil.getColorFromResource(labelOneText, R.color.background_orange);
        } else {
            // These zeros only satisfy definite assignment; the apply block at the end uses the
            // same 0x12 mask, so they never reach the views.
            stateTextColor = 0;
            moneyTextColor = 0;
            accentTextColor = 0;
            titleTextColor = 0;
            notFinished = false;
            mlableTextColor = 0;
            labelOneTextColor = 0;
            labelTwoTextColor = 0;
        }
        java.lang.String stringPlustaskMoney;
        int stateVisibility;
        int mlableVisibility;
        int labelOneVisibility;
        java.lang.String taskTitle;
        int labelTwoVisibility;
        // Entered when the task was replaced, changed field 0 or 22, or on a full refresh. The
        // inner 0x11 test then leaves out the field-22-only case, which re-reads just the title.
        if ((dirtyFlags & 0x19L) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                java.lang.String taskMlable;
                // A null task leaves every text null and the money at 0, so all four optional
                // views become GONE and the money text reads "0.0".
                if (task != null) {
                    // read Task::State
                    taskState = task.getState();
                    // read Task::Mlable
                    taskMlable = task.getMlable();
                    // read Task::Money
                    taskMoney = task.getMoney();
                    taskMlableText = task.getMlable();
                    // read Task::getLable()[0]
                    taskLablegetLabel0 = task.getLable(0);
                    // read Task::getLable()[1]
                    taskLablegetLabel1 = task.getLable(1);
                } else {
                    taskLablegetLabel1 = null;
                    taskLablegetLabel0 = null;
                    taskMlableText = null;
                    taskMlable = null;
                    taskState = null;
                }


                // read TextUtils.isEmpty(Task.State)
                boolean taskStateIsEmpty = TextUtils.isEmpty(taskState);
                // read TextUtils.isEmpty(Task.Mlable)
                boolean taskMlableIsEmpty = TextUtils.isEmpty(taskMlable);
                // Money is a double, so 25 shows as "25.0".
                stringPlustaskMoney = "" + taskMoney;
                // read TextUtils.isEmpty(Task.getLable()[0])
                boolean taskLablegetLabel0IsEmpty = TextUtils.isEmpty(taskLablegetLabel0);
                // read TextUtils.isEmpty(Task.getLable()[1])
                boolean taskLablegetLabel1IsEmpty = TextUtils.isEmpty(taskLablegetLabel1);
                if((dirtyFlags & 0x11L) != 0) {
                    if(taskStateIsEmpty) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(taskMlableIsEmpty) {
                            dirtyFlags |= 0x1000000L;
                    } else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(taskLablegetLabel0IsEmpty) {
                            dirtyFlags |= 0x400L;
                    } else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(taskLablegetLabel1IsEmpty) {
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read TextUtils.isEmpty(Task.getLable()[1]) ? View.GONE : View.VISIBLE
                labelTwoVisibility = taskLablegetLabel1IsEmpty ? View.GONE : View.VISIBLE;
                // read TextUtils.isEmpty(Task.State) ? View.GONE : View.VISIBLE
                stateVisibility = taskStateIsEmpty ? View.GONE : View.VISIBLE;
                // read TextUtils.isEmpty(Task.Mlable) ? View.GONE : View.VISIBLE
                mlableVisibility = taskMlableIsEmpty ? View.GONE : View.VISIBLE;
                // read TextUtils.isEmpty(Task.getLable()[0]) ? View.GONE : View.VISIBLE
                labelOneVisibility = taskLablegetLabel0IsEmpty ? View.GONE : View.VISIBLE;
            } else {
                // Placeholder values for a title-only pass; the 0x11 apply block below is skipped
                // in that case, so they are not written.
                mlableVisibility = 0;
                stringPlustaskMoney = null;
                stateVisibility = 0;
                labelOneVisibility = 0;
                labelTwoVisibility = 0;
            }


            // The title is read on every pass that enters this block, including one caused only by
            // field 22.
            if (task != null) {
                // read Task::Title
                taskTitle = task.getTitle();
            } else {
                taskTitle = null;
            }
        } else {
            // Reached on a pass driven only by isFinished; these values are never applied, because
            // the 0x11 and 0x19 blocks are skipped as well.
            mlableVisibility = 0;
            taskTitle = null;
            stringPlustaskMoney = null;
            stateVisibility = 0;
            labelOneVisibility = 0;
            labelTwoVisibility = 0;
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Each optional view gets both its visibility and its text, so a hidden view still
            // holds the null or empty string it was given.
            TextViewBindingAdapter.setText(this.stateText, taskState);
            this.stateText.setVisibility(stateVisibility);
            TextViewBindingAdapter.setText(this.moneyText, stringPlustaskMoney);
            this.mlableText.setVisibility(mlableVisibility);
            TextViewBindingAdapter.setText(this.mlableText, taskMlableText);
            this.labelOneText.setVisibility(labelOneVisibility);
            TextViewBindingAdapter.setText(this.labelOneText, taskLablegetLabel0);
            this.labelTwoText.setVisibility(labelTwoVisibility);
            TextViewBindingAdapter.setText(this.labelTwoText, taskLablegetLabel1);
        }
        // The accent view only ever receives a colour and no text. setEnabled is never called on
        // the title, accent or money views.
        if ((dirtyFlags & 0x12L) != 0) {

            this.stateText.setTextColor(stateTextColor);
            this.stateText.setEnabled(notFinished);
            this.accentText.setTextColor(accentTextColor);
            this.moneyText.setTextColor(moneyTextColor);
            this.mlableText.setTextColor(mlableTextColor);
            this.mlableText.setEnabled(notFinished);
            this.labelOneText.setTextColor(labelOneTextColor);
            this.labelOneText.setEnabled(notFinished);
            this.labelTwoText.setTextColor(labelTwoTextColor);
            this.labelTwoText.setEnabled(notFinished);
            this.titleText.setTextColor(titleTextColor);
        }
        // Replacing the task, a field 22 change and a full refresh all land here; a null task sets
        // a null title.
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, taskTitle);
        }
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x10, which all three masks contain.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

}
