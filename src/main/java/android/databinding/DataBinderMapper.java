/*
 * Turns the tag on a layout's root view into a layout resource id, and that id into the matching
 * binding object. DataBindingUtil, in this same package, first calls getLayoutId with the tag
 * string and then calls getDataBinder with the id it got back, the inflated view and the binding
 * component. Both switches must list the same layouts. A tag with no case yields 0, and an id with
 * no case yields null, so a layout added to only one switch never gets a binding. Neither method
 * keeps state, so calls may come in any order.
 */
package android.databinding;

import android.view.View;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.AccountBinding;
import cn.evrorio.allintest.databinding.AccountModifyBinding;
import cn.evrorio.allintest.databinding.ActivityAccChangeBinding;
import cn.evrorio.allintest.databinding.CommonHeaderBinding;
import cn.evrorio.allintest.databinding.DialogBinding;
import cn.evrorio.allintest.databinding.FragmentReportBinding;
import cn.evrorio.allintest.databinding.FragmentTaskDetailCompatibleBinding;
import cn.evrorio.allintest.databinding.FragmentTaskDetailCpaBinding;
import cn.evrorio.allintest.databinding.FragmentTaskDetailKeepBinding;
import cn.evrorio.allintest.databinding.ItemAccRecordBinding;
import cn.evrorio.allintest.databinding.ItemProfitTopBinding;
import cn.evrorio.allintest.databinding.ItemScoreBinding;
import cn.evrorio.allintest.databinding.MtaskItemBinding;
import cn.evrorio.allintest.databinding.NoticeBinding;
import cn.evrorio.allintest.databinding.SignBinding;
import cn.evrorio.allintest.databinding.TaskHeaderBinding;
import cn.evrorio.allintest.databinding.TaskItemBinding;
import cn.evrorio.allintest.databinding.TaskMessageItemBinding;

/**
 * Maps layouts to their binding classes for DataBindingUtil, in place of the mapper the data binding
 * compiler used to generate. It lists the layouts that reach DataBindingUtil (setContentView, inflate,
 * bind and the included layouts); the other bindings are made through their own static methods.
 */
class DataBinderMapper {

    /**
     * Dispatches on the id to the binding class's static bind(view, component), which builds the
     * binding over a view that is already inflated; for example R.layout.dialog leads to
     * DialogBinding.bind(view, bindingComponent). bindingComponent is passed through unchanged.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The case labels need R.layout values that are compile-time constants; an application
        // module's R class provides them, but a library module's R fields are not final and would
        // not compile here.
        switch (layoutId) {
            case R.layout.activity_account:
                return AccountBinding.bind(view, bindingComponent);
            case R.layout.activity_account_modify:
                return AccountModifyBinding.bind(view, bindingComponent);
            case R.layout.activity_acc_change:
                return ActivityAccChangeBinding.bind(view, bindingComponent);
            case R.layout.activity_notice:
                return NoticeBinding.bind(view, bindingComponent);
            case R.layout.activity_sign:
                return SignBinding.bind(view, bindingComponent);
            case R.layout.fragment_report:
                return FragmentReportBinding.bind(view, bindingComponent);
            case R.layout.fragment_task_detail_cpa:
                return FragmentTaskDetailCpaBinding.bind(view, bindingComponent);
            case R.layout.fragment_task_detail_keep:
                return FragmentTaskDetailKeepBinding.bind(view, bindingComponent);
            case R.layout.fragment_task_detail_compatible:
                return FragmentTaskDetailCompatibleBinding.bind(view, bindingComponent);
            case R.layout.item_acc_record:
                return ItemAccRecordBinding.bind(view, bindingComponent);
            case R.layout.item_profittop:
                return ItemProfitTopBinding.bind(view, bindingComponent);
            case R.layout.item_score:
                return ItemScoreBinding.bind(view, bindingComponent);
            case R.layout.mtask_item:
                return MtaskItemBinding.bind(view, bindingComponent);
            case R.layout.task_item:
                return TaskItemBinding.bind(view, bindingComponent);
            case R.layout.task_message_item:
                return TaskMessageItemBinding.bind(view, bindingComponent);
            case R.layout.dialog:
                return DialogBinding.bind(view, bindingComponent);
            case R.layout.common_header:
                return CommonHeaderBinding.bind(view, bindingComponent);
            case R.layout.task_header:
                return TaskHeaderBinding.bind(view, bindingComponent);
        }
        // Any id not listed falls through to null, including the 0 that getLayoutId returns for an
        // unknown tag; callers must treat null as meaning this layout has no binding.
        return null;
    }

    /**
     * Returns the layout id for a root tag "layout/NAME_0", or 0 when NAME is not listed above.
     */
    int getLayoutId(String tag) {
        // Matching uses the whole tag string, suffix included: "layout/dialog_0" gives
        // R.layout.dialog, while "layout/dialog" or "layout/dialog_1" fall through. A null tag
        // makes the String switch throw NullPointerException before any case is tested.
        switch (tag) {
            case "layout/activity_account_0":
                return R.layout.activity_account;
            case "layout/activity_account_modify_0":
                return R.layout.activity_account_modify;
            case "layout/activity_acc_change_0":
                return R.layout.activity_acc_change;
            case "layout/activity_notice_0":
                return R.layout.activity_notice;
            case "layout/activity_sign_0":
                return R.layout.activity_sign;
            case "layout/fragment_report_0":
                return R.layout.fragment_report;
            case "layout/fragment_task_detail_cpa_0":
                return R.layout.fragment_task_detail_cpa;
            case "layout/fragment_task_detail_keep_0":
                return R.layout.fragment_task_detail_keep;
            case "layout/fragment_task_detail_compatible_0":
                return R.layout.fragment_task_detail_compatible;
            case "layout/item_acc_record_0":
                return R.layout.item_acc_record;
            case "layout/item_profittop_0":
                return R.layout.item_profittop;
            case "layout/item_score_0":
                return R.layout.item_score;
            case "layout/mtask_item_0":
                return R.layout.mtask_item;
            case "layout/task_item_0":
                return R.layout.task_item;
            case "layout/task_message_item_0":
                return R.layout.task_message_item;
            case "layout/dialog_0":
                return R.layout.dialog;
            case "layout/common_header_0":
                return R.layout.common_header;
            case "layout/task_header_0":
                return R.layout.task_header;
        }
        // 0 works as "unknown" because no layout resource id is 0, so it also matches no case in
        // getDataBinder.
        return 0;
    }
}
