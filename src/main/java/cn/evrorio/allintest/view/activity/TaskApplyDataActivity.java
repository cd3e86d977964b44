/*
 * Shows a form for submitting report material for one task, identified by the "tid" and "op"
 * extras. A ReportPresenter built from the token, tid and op fetches the form template.
 * onUpdateView then inflates one bound row per item in the presenter's four report lists. The
 * presenter drives the loading dialog and the submit results through the ReportView callbacks.
 * Image rows ask this activity to open a picker, and the chosen image comes back in
 * onActivityResult to be uploaded by the presenter. A successful submit closes the screen.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ReportPresenter;
import cn.evrorio.allintest.databinding.FragmentReportBinding;
import cn.evrorio.allintest.databinding.ReportCheckboxBinding;
import cn.evrorio.allintest.databinding.ReportEditTextBinding;
import cn.evrorio.allintest.databinding.ReportImgBinding;
import cn.evrorio.allintest.databinding.ReportRadioBinding;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

public class TaskApplyDataActivity extends BaseActivity implements ReportPresenter.ReportView {
    private static final String TAG = TaskApplyDataActivity.class.getSimpleName();

    public final String TASK_SUBMIT_TITLE = "提交报告材料";
    /**
     * 相册请求码
     */
    private static final int PHOTO_ALBUM = 0;

    // 交互层
    private ReportPresenter mViewModel;

    // 界面绑定层
    private FragmentReportBinding reportBinding;

    private int mTid;

    private int op;

    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0 and are passed to the presenter as they are.
        this.mTid = getIntent().getIntExtra("tid", 0);
        this.op = getIntent().getIntExtra("op", 0);

        this.inflater = this.getLayoutInflater();

        reportBinding = DataBindingUtil.setContentView(TaskApplyDataActivity.this, R.layout.fragment_report);
        mViewModel = new ReportPresenter(this, AppConfig.getToken(this), mTid, op);
        toolbar.setTitle(TASK_SUBMIT_TITLE);
        reportBinding.setPresenter(mViewModel);
        // Not cancelable, so the user cannot dismiss it while a request runs; only
        // onDismissLoadingDialog closes it.
        progressDialog = new CustomProgressDialog(this, "请稍候...");
        progressDialog.setCancelable(false);
        // onUpdateView uses reportBinding and inflater, so both are set before the template is
        // requested.
        mViewModel.fetchTemplate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("dev", "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断返回码
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_ALBUM:
                if (null != data) {
                    try {
                        // The content Uri and the file path resolved from it both go to the
                        // presenter. A NullPointerException thrown here is logged and the pick is
                        // dropped.
                        mViewModel.uploadImage(
                                data.getData(),
                                DeviceUtil.getRealPathFromUri(this, data.getData()));
                    } catch (NullPointerException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onImgReportClicked() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 启动图片选择界面
        startActivityForResult(intent, PHOTO_ALBUM);
    }

    @Override
    public void onShowLoadingDialog(String message) {
        // The message argument is unused, so the dialog keeps the text it was built with.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onDismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccess(String desc) {
        onDismissLoadingDialog();
        // Closing the screen is the only success feedback, and desc is not shown.
        finish();
    }

    @Override
    public void onSubmitFailed(String desc) {
        ToastUtils.makeText(this, desc);
        onDismissLoadingDialog();
    }

    @Override
    public void onUpdateView() {
        // Rows are appended to contentLayout in a fixed order: text fields, single choice,
        // multiple choice, then images. Nothing already in the layout is removed. Each index i is
        // the item's position in its own list, so position 2 from a radio row refers to
        // singleChoiceReports.get(2).
        for (int i=0;i<mViewModel.fillReports.size();i++) {
            // Inflated without a parent, so the row's root layout attributes are ignored, and
            // addView applies contentLayout's default layout params.
            View itemView = inflater.inflate(R.layout.report_edittext, null, false);
            ReportEditTextBinding binding = ReportEditTextBinding.bind(itemView);
            binding.setData(mViewModel.fillReports.get(i));
            binding.setListener(mViewModel);
            // The watcher is made for index i, so the presenter knows which fill item each text
            // change belongs to.
            binding.editText.addTextChangedListener(mViewModel.createFillWatcher(i));
            reportBinding.contentLayout.addView(itemView);
        }
        for (int i=0;i<mViewModel.singleChoiceReports.size();i++) {
            View itemView = inflater.inflate(R.layout.report_radio, null, false);
            ReportRadioBinding binding = ReportRadioBinding.bind(itemView);
            binding.setData(mViewModel.singleChoiceReports.get(i));
            binding.setListener(mViewModel);
            binding.setPosition(i);
            reportBinding.contentLayout.addView(itemView);
        }
        for (int i=0;i<mViewModel.multiChoiceReports.size();i++) {
            View itemView = inflater.inflate(R.layout.report_checkbox, null, false);
            ReportCheckboxBinding binding = ReportCheckboxBinding.bind(itemView);
            binding.setReport(mViewModel.multiChoiceReports.get(i));
            binding.setViewModel(mViewModel);
            binding.setPosition(i);
            reportBinding.contentLayout.addView(itemView);
        }
        for (int i=0;i<mViewModel.imgReports.size();i++) {
            View itemView = inflater.inflate(R.layout.report_img, null, false);
            ReportImgBinding binding = ReportImgBinding.bind(itemView);
            binding.setData(mViewModel.imgReports.get(i));
            binding.setListener(mViewModel);
            binding.setPosition(i);
            reportBinding.contentLayout.addView(itemView);
        }
    }
}
