/*
 * Shows or hides the root of fragment_task_message according to whether a MsgListEntity's data
 * reports a successful load. setMsgList stores the entity and marks bit 1. A change notification
 * from the registered data object marks bit 2. executeBindings then re-reads getData, re-registers
 * it in slot 1 and sets the root's visibility. The list view and the empty-text view are only
 * exposed for callers to fill.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.MsgListEntity;

public class FragmentTaskMessageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ListView lvMessages;
    public final TextView tvMsgEmpty;
    private final RelativeLayout rootLayout;
    private MsgListEntity msgList;
    /**
     * Bit 1 is the entity, bit 2 its data and bit 4 a full refresh.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_msg_empty, 1);
        sViewsWithIds.put(R.id.lv_messages, 2);
    }

    public FragmentTaskMessageBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves two observable slots: 0 for the entity and 1 for its data, matching
        // onFieldChange.
        super(bindingComponent, root, 2);
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        lvMessages = (ListView) bindings[2];
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        tvMsgEmpty = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentTaskMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_task_message_0".equals(view.getTag())) {
            return new FragmentTaskMessageBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Sets bit 1, so the next pass observes the list's data and shows the root once it has loaded.
     */
    public void setMsgList(MsgListEntity MsgList) {
        this.msgList = MsgList;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    /**
     * A change on the registered data marks bit 2, which is enough to re-run the visibility check.
     */
    private boolean onChangeData(cn.evrorio.allintest.model.MsgListEntity.DataEntity data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Only fieldId 0 marks bit 1; any other id returns false.
     */
    private boolean onChangeMsgList(MsgListEntity msgList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMsgList((MsgListEntity) object, fieldId);
            case 1:
                return onChangeData((MsgListEntity.DataEntity) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works with one entity.
        cn.evrorio.allintest.model.MsgListEntity msgList = this.msgList;
        int rootLayoutVisibility = 0;
        boolean msgListDataIsLoadSuccess = false;
        cn.evrorio.allintest.model.MsgListEntity.DataEntity msgListData = null;

        // 0x7 covers bits 1, 2 and 4, so the setter, a data change or a full refresh all recompute
        // the visibility.
        if ((dirtyFlags & 0x7L) != 0) {


            msgListData = msgList != null ? msgList.getData() : null;
            // Re-registering slot 1 moves observation to the current data object, or drops it when
            // the data is null.
            updateRegistration(1, msgListData);


            // The root is visible only when the entity and its data both exist and isLoadSuccess
            // is true; a null entity, null data or false gives GONE.
            msgListDataIsLoadSuccess = msgListData != null ? msgListData.isLoadSuccess() : false;
            if ((dirtyFlags & 0x7L) != 0) {
                if (msgListDataIsLoadSuccess) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }


            rootLayoutVisibility = msgListDataIsLoadSuccess ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {


            this.rootLayout.setVisibility(rootLayoutVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone matches the 0x7 mask, so the first pass always sets the root's
            // visibility, which is GONE before any setMsgList.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
}
