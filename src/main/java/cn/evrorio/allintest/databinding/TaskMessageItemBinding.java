/*
 * Fills a message row with a TaskMessageItem's date, title and content. setTaskMessage registers
 * the item in slot 0, sets bit 0x1 and requests a rebind; a whole-object change from the item also
 * sets 0x1, and invalidateAll sets 0x4. executeBindings snapshots and clears the bits and, if
 * either bit is set, copies the three strings into their views.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.model.TaskMessageItem;
import cn.evrorio.allintest.view.adapter.TaskMsgItemAdapter;

public class TaskMessageItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id; every view comes from its binding position.
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout rootLayout;

	public final TextView contentText;
	public final TextView dateText;
	public final TextView titleText;
    // variables
    private TaskMessageItem taskMessage;
    private long mDirtyFlags = -1L;

    // runtime
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-refresh bit; together with 0x1 it forms the 0x5 mask that
            // executeBindings tests.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    public TaskMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: the root at 0, then date at 1, title at 2 and content at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.titleText = (TextView) bindings[2];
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
        // Id 10 sets the message and id 6 is accepted without effect; any other id returns false,
        // and a value of the wrong type for id 10 fails the cast.
        if (10 == variableId) {
            setTaskMessage((TaskMessageItem) variable);
        }
        else if (6 == variableId) {
            // the adapter variable is accepted but not bound
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTaskMessage(TaskMessageItem TaskMessage) {
        // Moves the change listener from the previous item to this one, so only the current item
        // can dirty the row.
        updateRegistration(0, TaskMessage);
        this.taskMessage = TaskMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Lets callers hand over the adapter; nothing is stored and no rebind is requested.
     */
    public void setAdapter(TaskMsgItemAdapter Adapter) {
        // not used, ignore
    }
    public static TaskMessageItemBinding bind(View view, DataBindingComponent component) {
        Object tagObject = view.getTag();
        if(!"layout/task_message_item_0".equals(tagObject)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObject);
        }
        return new TaskMessageItemBinding(component, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskMessage((TaskMessageItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaskMessage(TaskMessageItem TaskMessage, int fieldId) {
        switch (fieldId) {
            // Only the whole-object change id 0 dirties the row; changes reported for single
            // fields return false and are ignored.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String taskMessageContent = null;
        java.lang.String taskMessageDate = null;
        java.lang.String taskMessageTitle = null;
        // Snapshot and clear happen in one locked step, so changes made during the pass set new
        // bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskMessageItem taskMessage = this.taskMessage;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves all three strings null, and each view then receives null
                // text.
                if (taskMessage != null) {
                    // read taskMessage.content
                    taskMessageContent = taskMessage.getContent();
                    // read taskMessage.date
                    taskMessageDate = taskMessage.getDate();
                    // read taskMessage.title
                    taskMessageTitle = taskMessage.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, taskMessageContent);
            TextViewBindingAdapter.setText(this.dateText, taskMessageDate);
            TextViewBindingAdapter.setText(this.titleText, taskMessageTitle);
        }
    }
}
