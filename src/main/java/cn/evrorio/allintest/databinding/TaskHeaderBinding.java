/*
 * Shows one BaseTaskDetail in a task header: the title, a points line, a countdown line and a
 * status view, with each view's visibility worked out from the detail's fields. setTaskDetail
 * registers the detail in observed slot 0, so later whole-object changes reported by the detail
 * mark the binding dirty. executeBindings snapshots and clears the dirty bits and reads the
 * getters once. It also records in local-only bits which branch each condition took, so applyEnd
 * is read, and integralAdd tested, only when that branch needs the value.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.BaseTaskDetail;

/**
 * Binds a BaseTaskDetail onto the task header.
 */
public class TaskHeaderBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * The logo, the money row and the money text are found by id at slots 5, 6 and 7; they are
     * exposed as fields, but executeBindings never writes to them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_task_logo, 5);
        sViewsWithIds.put(R.id.layout_money, 6);
        sViewsWithIds.put(R.id.tv_money, 7);
    }

    // views
    public final ImageView logoImage;
    public final LinearLayout moneyLayout;
    private final RelativeLayout rootLayout;

	private final TextView countdownText;

	private final TextView statusText;
	public final TextView integralText;
	public final TextView moneyText;
	public final TextView titleText;
    // variables
    private BaseTaskDetail taskDetail;
    /**
     * Bit 0x1 means the detail was replaced or changed as a whole, and 0x2 means a full refresh;
     * the higher bits exist only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    // runtime
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public TaskHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, filled by updateRegistration(0, ...) in setTaskDetail.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.logoImage = (ImageView) bindings[5];
        this.moneyLayout = (LinearLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countdownText = (TextView) bindings[3];
        this.countdownText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.integralText = (TextView) bindings[2];
        this.integralText.setTag(null);
        // Not cleared like the others, because this view comes from the id table and is never
        // bound.
        this.moneyText = (TextView) bindings[7];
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

    public void setTaskDetail(BaseTaskDetail TaskDetail) {
        // Local field 0 here matches case 0 in onFieldChange(int, Object, int) below, so changes on this
        // object reach onChangeTaskDetail.
        updateRegistration(0, TaskDetail);
        this.taskDetail = TaskDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property id 20 to observers of this binding.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public static TaskHeaderBinding bind(View view, DataBindingComponent component) {
        Object tagObject = view.getTag();
        if(!"layout/task_header_0".equals(tagObject)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObject);
        }
        return new TaskHeaderBinding(component, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered, so any other slot id reports no change.
                return onChangeTaskDetail((BaseTaskDetail) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaskDetail(BaseTaskDetail TaskDetail, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-object change; a change reported for any single property
            // returns false and does not refresh the header.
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
        int taskDetailIntegralAdd = 0;
        java.lang.String taskDetailTitle = null;
        boolean taskDetailVisibleTime = false;
        boolean taskDetailApplyStateNot3 = false;
        java.lang.String integralString = null;
        java.lang.String countdownString = null;
        int countdownVisibility = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once after the lock, so the whole pass works on one detail even if setTaskDetail
        // runs meanwhile.
        BaseTaskDetail taskDetail = this.taskDetail;

        if ((dirtyFlags & 0x3L) != 0) {
                int taskDetailApplyState = 0;
                java.lang.String taskDetailTimeText = null;

                // With a null detail every value keeps its default: integralAdd 0, applyState 0,
                // visibleTime false, and null title and time text. The points line then reads with
                // +0, and the countdown shows its prefix followed by "null", because StringBuilder
                // appends a null String as that word.
                if (taskDetail != null) {
                    // read taskDetail.integralAdd
                    taskDetailIntegralAdd = taskDetail.getIntegralAdd();
                    // read taskDetail.applyState
                    taskDetailApplyState = taskDetail.getApplyState();
                    // read taskDetail.title
                    taskDetailTitle = taskDetail.getTitle();
                    // read taskDetail.visibleTime
                    taskDetailVisibleTime = taskDetail.isVisibleTime();
                    // read taskDetail.timeText
                    taskDetailTimeText = taskDetail.getTimeText();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    // The two bits remember which branch visibleTime took; 0x200 below lets the
                    // integralAdd test run only when the time is visible.
                    if(taskDetailVisibleTime) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x100L;
                    }
                }
                 // read "积分：+" + taskDetail.integralAdd
                integralString = "积分：+" + taskDetailIntegralAdd;
                 // read taskDetail.applyState != 3
                taskDetailApplyStateNot3 = (taskDetailApplyState != 3);
                 // read taskDetail.visibleTime ? View.GONE : View.VISIBLE
                countdownVisibility = ((taskDetailVisibleTime) ? (View.GONE) : (View.VISIBLE));
                 // read "交付倒计时：" + taskDetail.timeText
                countdownString = new StringBuilder().append("交付倒计时：").append(taskDetailTimeText).toString();

                // 0x80 marks applyState != 3, the only case in which applyEnd is fetched below;
                // 0x40 marks state 3.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(taskDetailApplyStateNot3) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        boolean taskDetailIntegralAddNot0 = false;
        // Example: visibleTime true with integralAdd 5 sets 0x200, so this gives true and the
        // points line shows; with visibleTime false the test is skipped and the value stays false.
        if ((dirtyFlags & 0x200L) != 0) {
            // read taskDetail.integralAdd != 0
            taskDetailIntegralAddNot0 = (taskDetailIntegralAdd != 0);
        }
        boolean taskDetailApplyEndInt1 = false;
        // Example: applyState 2 sets 0x80, so applyEnd is fetched here; applyState 3 skips the
        // fetch and leaves the value false.
        if ((dirtyFlags & 0x80L) != 0) {
                int taskDetailApplyEnd = 0;

                if (taskDetail != null) {
                    // read taskDetail.applyEnd
                    taskDetailApplyEnd = taskDetail.getApplyEnd();
                }


                 // read taskDetail.applyEnd == 1
                taskDetailApplyEndInt1 = (taskDetailApplyEnd == 1);
        }
        int statusVisibility = 0;
        int integralVisibility = 0;
        // Joins the two halves of each AND. Example: applyState 2 with applyEnd 1 shows the
        // status, while applyState 3 hides it whatever applyEnd is. Likewise, integralAdd 5 shows
        // the points only when visibleTime is true.
        if ((dirtyFlags & 0x3L) != 0) {
            // status shows only while applyState != 3 and applyEnd == 1
            if (!taskDetailApplyStateNot3) {
                taskDetailApplyEndInt1 = false;
            }
            // integral shows only while visibleTime and integralAdd != 0
            if (!taskDetailVisibleTime) {
                taskDetailIntegralAddNot0 = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskDetailApplyEndInt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskDetailIntegralAddNot0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            statusVisibility = ((taskDetailApplyEndInt1) ? (View.VISIBLE) : (View.GONE));
            integralVisibility = ((taskDetailIntegralAddNot0) ? (View.VISIBLE) : (View.GONE));
        }
        // Countdown and points follow opposite sides of visibleTime: true hides the countdown and
        // may show the points, while false shows the countdown and always hides the points.
        if ((dirtyFlags & 0x3L) != 0) {

            this.countdownText.setVisibility(countdownVisibility);
            TextViewBindingAdapter.setText(this.countdownText, countdownString);
            this.statusText.setVisibility(statusVisibility);
            this.integralText.setVisibility(integralVisibility);
            TextViewBindingAdapter.setText(this.integralText, integralString);
            TextViewBindingAdapter.setText(this.titleText, taskDetailTitle);
        }
    }
}
