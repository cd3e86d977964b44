/*
 * Shows the detail screen for a compatibility test task, built on BaseTaskDetailActivity with a
 * CompatibleTaskPresenter as its shared view model. The layout stays hidden until onLoadSuccess
 * fills the screen. That method sets the action button's label and tag and the presenter's
 * download stage from which packages are installed and which apk files exist under
 * AppConfig.rootDir. Download progress, failures and clicks come back through overridden callbacks
 * that relabel the same button. Submitting uploads one file after a confirm dialog, and destroying
 * the screen releases the presenter's downloader.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.CompatibleTaskPresenter;
import cn.evrorio.allintest.databinding.FragmentTaskDetailCompatibleBinding;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.view.ConfirmDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailCompatibleActivity extends BaseTaskDetailActivity {

    private static final String TAG = TaskDetailCompatibleActivity.class.getSimpleName();

    // 交互层
    private CompatibleTaskPresenter taskDetailViewModel;

    // 界面绑定层
    private FragmentTaskDetailCompatibleBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(TaskDetailCompatibleActivity.this, R.layout.fragment_task_detail_compatible);

        taskDetailViewModel = new CompatibleTaskPresenter(this, this, tid, tType);
        // onLoadSuccess reads baseViewModel.taskDetail, so the base field is pointed at this same
        // presenter.
        baseViewModel = taskDetailViewModel;
        binding.setPresenter(taskDetailViewModel);

        // Kept hidden until onLoadSuccess makes the root visible; onLoadFailure leaves it hidden.
        binding.getRoot().setVisibility(View.GONE);
        toolbar.setTitle("任务详情");
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, then nulled so the presenter no longer holds the
        // released downloader.
        if (taskDetailViewModel.downloader != null) {
            taskDetailViewModel.downloader.release();
            taskDetailViewModel.downloader = null;
        }
        super.onDestroy();
    }

    // 下载失败重试
    @Override
    public void downLoadFail() {
        // Restores the initial label and enables the button, so a tap starts the download again.
        binding.actionButton.setText("下载");
        binding.actionButton.setEnabled(true);
    }

    @Override
    protected void applyTask() {

        // A tester package that is already installed blocks applying: the user is told to remove
        // it and the uninstall is started. The tip dialog appears only when no tester package is
        // installed.
        if (DeviceUtil.isPackageInstalled(this, taskDetailViewModel.testerPackage)) {
            ToastUtils.makeText(TaskDetailCompatibleActivity.this, "请先卸载之前任务的测试工具");
            DeviceUtil.uninstallApp(this, taskDetailViewModel.testerPackage);
        } else {
            showTipDialog(DIALOG_FLAG_COMPATIBLE);
        }
    }

    @Override
    protected void giveUp() {
        // Posts a Boolean true on the default EventBus before the tester package is removed.
        EventBus.getDefault().post(true);
        if (DeviceUtil.isPackageInstalled(this, taskDetailViewModel.testerPackage)) {
            DeviceUtil.uninstallApp(this, taskDetailViewModel.testerPackage);
        }
    }

    // 任务操作按钮
    @Override
    public void onClickDownLoad() {
        // View.setBackground exists from API 16, so older versions clear the background with a
        // transparent color resource instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            binding.actionButton.setBackground(null);
        } else {
            binding.actionButton.setBackgroundResource(android.R.color.transparent);
        }

        // The button stays disabled until updateProgress or downLoadFail enables it again.
        binding.actionButton.setEnabled(false);
        binding.actionButton.setText("连接中");
        binding.actionButton.setTextColor(Color.BLACK);
        binding.progressBar.setProgress(0);
    }

    // 文件上传
    @Override
    public void onClickSubmit() {
        ConfirmDialog confirmDialog =
                new ConfirmDialog(TaskDetailCompatibleActivity.this,
                        getString(R.string.prompt),
                        getString(R.string.prompt_execute_with_crash),
                        getString(R.string.prompt_yes),
                        getString(R.string.prompt_no));
        confirmDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The loading dialog is shown before the upload starts.
                showLoadDialog();
                // 获取崩溃文件,只取第一个
                taskDetailViewModel.uploadFile(taskDetailViewModel.getStepImagePath(0), 1);
            }
        });
        confirmDialog.show();
    }
    /**
     * Set to true only in the applyState 3 branch of onLoadSuccess, and read there to enable
     * commitButton. Nothing here sets it back to false.
     */
    public boolean isCanGiveUp = false;
    // 任务详情加载成功 更新界面
    @Override
    public void onLoadSuccess() {
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.setPresenter(taskDetailViewModel);
        ((TextView) this.findViewById(R.id.tv_money)).setText(baseViewModel.taskDetail.getMoney() + "");
        // applyState 3 shows the footer and starts the countdown. mTimeLeft takes the commit end
        // time, and message 1 goes to the handler at most once, because mTimerBegin blocks a
        // second start on reload.
        if (taskDetailViewModel.compatibleDetail.getApplyState() == 3) {
            binding.signButton.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.VISIBLE);
            isCanGiveUp = true;
            mTimeLeft = taskDetailViewModel.compatibleDetail.getCommitETime();
            if (!mTimerBegin) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(1);
                    handler.sendMessage(msg);
                    mTimerBegin = true;
                }
            }
        } else {
            binding.footerLayout.setVisibility(View.GONE);
            binding.signButton.setVisibility(View.VISIBLE);
        }

        binding.commitButton.setEnabled(isCanGiveUp);
        addLinkListener();
        binding.actionButton.setEnabled(true);
        // 使用ImageLoader显示任务或应用图标
        mImageLoader.displayImage(taskDetailViewModel.compatibleDetail.getUrl(), binding.taskHeader.logoImage,
                mImgOptions);


        // Button tags: 1 download, 2 install the task apk, 3 execute, 4 install the test tool.
        // Only tag 1 branches set stage. Example: tester not installed, apkName present under
        // rootDir and testApkName missing gives "下载任务apk", tag 1 and stage 2.
        if (DeviceUtil.isPackageInstalled(this, taskDetailViewModel.testerPackage)) {
            if (DeviceUtil.isPackageInstalled(this, taskDetailViewModel.compatibleDetail.getPkgName())) {
                binding.actionButton.setText("执行任务");
                binding.actionButton.setTag(3);
            } else {
                if (DeviceUtil.fileExists(AppConfig.rootDir + taskDetailViewModel.testApkName)) {
                    binding.actionButton.setText("安装任务apk");
                    binding.actionButton.setTag(2);
                } else {
                    binding.actionButton.setText("下载任务apk");
                    binding.actionButton.setTag(1);
                    taskDetailViewModel.stage = 2;
                }
            }
        } else {
            if (DeviceUtil.fileExists(AppConfig.rootDir + taskDetailViewModel.apkName)) {
                if (DeviceUtil.fileExists(AppConfig.rootDir + taskDetailViewModel.testApkName)) {
                    binding.actionButton.setText("安装测试工具");
                    binding.actionButton.setTag(4);
                } else {
                    binding.actionButton.setText("下载任务apk");
                    binding.actionButton.setTag(1);
                    taskDetailViewModel.stage = 2;
                }
            } else {
                binding.actionButton.setText("下载");
                binding.actionButton.setTag(1);
                taskDetailViewModel.stage = 1;
            }
        }
        // Commit state 2 or 3 overrides the applyState branch: the footer is hidden and the sign
        // button is shown again.
        if (taskDetailViewModel.compatibleDetail.getCommitState() == 2 ||
                taskDetailViewModel.compatibleDetail.getCommitState() == 3) {
            binding.footerLayout.setVisibility(View.GONE);
            binding.signButton.setVisibility(View.VISIBLE);
        }


        // The base handling runs last, after the buttons and views are set.
        super.onLoadSuccess();
    }

    // 任务详情加载失败
    @Override
    public void onLoadFailure() {
        // The toast is shown only when a progress dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.makeText(TaskDetailCompatibleActivity.this,
                    "加载失败，请稍后重试");
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Stage 1 is labelled as the test tool and stage 2 as the apk under test. For example,
        // progress 40 in stage 2 shows "被测apk已下载（40%）".
        String currentStage = taskDetailViewModel.stage == 1 ? "测试工具" : "被测apk";
        binding.actionButton.setText(currentStage + "已下载（" +
                progress + "%）");
        // At 100 the button is re-enabled only in stage 1; in stage 2 it stays disabled from the
        // earlier updates. Below 100 it is disabled with black text.
        if (progress == 100) {
            if (taskDetailViewModel.stage == 1) {
                binding.actionButton.setEnabled(true);
            }
            binding.actionButton.setTextColor(Color.WHITE);
        } else {
            binding.actionButton.setTextColor(Color.BLACK);
            binding.actionButton.setEnabled(false);
        }
        binding.progressBar.setProgress(progress);
    }


    private void addLinkListener() {
        binding.descriptionText.setText(taskDetailViewModel.compatibleDetail.getDescription());
        CharSequence text = binding.descriptionText.getText();
        // Only Spannable text can carry URLSpans, so plain text skips the rewrite.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) binding.descriptionText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every copied span. Only the MyClickSpans set below remain, each
            // over the same range as the URLSpan it replaces.
            style.clearSpans();
            for (URLSpan url : urls) {
                BaseTaskDetailActivity.MyClickSpan myClickSpan = new MyClickSpan(url.getURL());
                style.setSpan(myClickSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.descriptionText.setText(style);
        }
        binding.descriptionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CharSequence text =binding.descriptionText.getText();
                if (text instanceof Spannable) {
                    handleLinkMovementMethod(binding.descriptionText, (Spannable) text, event);
                }
                // Returning false lets the TextView's own touch handling go on after
                // handleLinkMovementMethod.
                return false;
            }
        });
    }
}
