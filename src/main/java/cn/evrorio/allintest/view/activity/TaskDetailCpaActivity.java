/*
 * Shows the detail screen for a CPA task and drives its sign-up, download, install and submit
 * controls. onCreate binds the layout to a CpaTaskPresenter and keeps the root hidden. The
 * presenter then reports back through the TaskCallback methods: onLoadSuccess or onLoadFailure,
 * and the download callbacks, which restyle btnAction. Submitting, whether by the user or
 * automatically after loading, checks two values stored in preferences, "task_cpa" and
 * "cpa_open_times". Only when one of them passes does it ask the presenter to apply the task.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.CpaTaskPresenter;
import cn.evrorio.allintest.account.TaskDetailBase;
import cn.evrorio.allintest.databinding.FragmentTaskDetailCpaBinding;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.view.ToastUtils;

public class TaskDetailCpaActivity extends BaseTaskDetailActivity implements TaskDetailBase.TaskCallback {

	private FragmentTaskDetailCpaBinding binding;
	private CpaTaskPresenter taskDetailViewModel;
	private static final String TAG = TaskDetailCpaActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.fragment_task_detail_cpa);
		// The activity is passed twice, together with the inherited tid and tType.
		taskDetailViewModel = new CpaTaskPresenter(this, this, tid, tType);
		// Storing the presenter in baseViewModel is what lets onLoadSuccess read
		// baseViewModel.taskDetail for the money text.
		baseViewModel = taskDetailViewModel;
		binding.setViewModel(taskDetailViewModel);
		// The screen stays hidden until onLoadSuccess makes it visible, so empty bindings are
		// never shown.
		binding.getRoot().setVisibility(View.GONE);
		toolbar.setTitle("任务详情");
	}


	/**
	 * Re-sets the description, then copies it with every span cleared and adds a MyClickSpan over
	 * each former URLSpan range, so only these click spans remain. If the text is not Spannable,
	 * no spans are replaced but the touch listener is still installed.
	 */
	private void addLinkListener() {
		// 描述文字
		// 设置链接
		binding.tvDescription.setText(taskDetailViewModel.cpaDetail.getDescription());
		CharSequence text = binding.tvDescription.getText();
		if(text instanceof Spannable){
			int end = text.length();
			Spannable sp = (Spannable)binding.tvDescription.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style=new SpannableStringBuilder(text);
			style.clearSpans();//should clear old spans
			for(URLSpan url : urls){
				MyClickSpan myClickSpan = new MyClickSpan(url.getURL());
				style.setSpan(myClickSpan, sp.getSpanStart(url),sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			binding.tvDescription.setText(style);
		}
		binding.tvDescription.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CharSequence text = binding.tvDescription.getText();
				if(text != null && text instanceof Spannable){
					handleLinkMovementMethod(binding.tvDescription, (Spannable) text, event);
				}
				// Returning false lets the TextView go on handling the touch after the link
				// handler has seen it.
				return false;
			}
		});
	}


	@Override
	public void onLoadSuccess() {
		binding.getRoot().setVisibility(View.VISIBLE);
		binding.setViewModel(taskDetailViewModel);

		((TextView)findViewById(R.id.tv_money)).setText(""+baseViewModel.taskDetail.getMoney());

		// 报名按钮是否已报名
		if(taskDetailViewModel.cpaDetail.getApplyState() == 3){
			// Apply state 3 swaps the sign button for the download area. If committing is enabled
			// and "task_cpa" is above 180, commitCpaTask runs at once, and its first check is then
			// already met.
			binding.btnSign.setVisibility(View.GONE);
			binding.layoutDownload.setVisibility(View.VISIBLE);
			if(taskDetailViewModel.cpaDetail.btnCommitEnabled()){
				if(PrefsUtil.getInt(TaskDetailCpaActivity.this, "task_cpa", 0) > 180) {
					onClickSubmit();
				}
			}
		}else{
			binding.btnSign.setVisibility(View.VISIBLE);
			binding.layoutDownload.setVisibility(View.GONE);
		}

		// 下载按钮的状态
		if(DeviceUtil.isPackageInstalled(this, taskDetailViewModel.cpaDetail.getPkgName())){
			// The tag records which action the button means: 3 open, 2 install, 1 download. An
			// installed package wins over an APK file found under AppConfig.rootDir.
			binding.btnAction.setText("打开应用");
			binding.btnAction.setTag(3);
		}
		else if(DeviceUtil.fileExists(AppConfig.rootDir + taskDetailViewModel.apkName)){
			binding.btnAction.setText("安装");
			binding.btnAction.setTag(2);
		}else{
			binding.btnAction.setText("下载");
			binding.btnAction.setTag(1);
		}

		if(TextUtils.isEmpty(taskDetailViewModel.cpaDetail.btnSignUpText())){
			// An empty sign-up label hides the button even if the apply-state branch showed it.
			binding.btnSign.setVisibility(View.GONE);
		}

		binding.btnCommit.setVisibility(View.VISIBLE);

		if(taskDetailViewModel.cpaDetail.getCommitState() == 3){
			// Commit state 3 overrides the earlier layout. It is also the only path that installs
			// the description link handling.
			binding.layoutDownload.setVisibility(View.GONE);
			binding.btnSign.setVisibility(View.VISIBLE);
			addLinkListener();
		}

		mImageLoader.displayImage(taskDetailViewModel.cpaDetail.getUrl(), binding.taskHeader.logoImage, mImgOptions);

		// The base handler runs only after every view above is set.
		super.onLoadSuccess();
	}

	@Override
	protected void applyTask() {
		if(DeviceUtil.isPackageInstalled(this, taskDetailViewModel.cpaDetail.getPkgName())) {
			showTipDialog(DIALOG_FLAG_ISINSTALL);
		}
		else
			showTipDialog(DIALOG_FLAG_CPA);
	}



	@Override
	public void onClickDownLoad() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Both branches remove the button background. setBackground needs API 16, so older
			// builds set a transparent resource instead.
			binding.btnAction.setBackground(null);
		} else {
			binding.btnAction.setBackgroundResource(android.R.color.transparent);
		}
		// The button stays disabled until downLoadFail or a progress of 100 turns it back on.
		binding.btnAction.setEnabled(false);
		binding.btnAction.setText("连接中");
		binding.btnAction.setTextColor(Color.BLACK);
	}

	@Override
	public void downLoadFail() {
		binding.btnAction.setText("下载");
		binding.btnAction.setEnabled(true);
		binding.btnAction.setBackgroundResource(R.drawable.button_shadows);
		binding.btnAction.setTextColor(Color.WHITE);
	}

	@Override
	public void updateProgress(int progress) {
		binding.progressBar.setProgress(progress);
		binding.btnAction.setText("已下载（" + progress + "%）");
		// Only a progress of exactly 100 re-enables the button. Below that, the text is black on
		// the removed background.
		if(progress == 100) {
			binding.btnAction.setTextColor(Color.WHITE);
			binding.btnAction.setEnabled(true);
		}
		else
			binding.btnAction.setTextColor(Color.BLACK);
	}

	private void commitCpaTask(){
		int stayTimes = PrefsUtil.getInt(TaskDetailCpaActivity.this, "task_cpa", 0);
		long openTimes = PrefsUtil.getLong(TaskDetailCpaActivity.this, "cpa_open_times", 0);
		long duringTimes = (System.currentTimeMillis() - openTimes)/1000;
		// Passes when "task_cpa" is above 180, or when an open time was recorded and more than 240
		// seconds have passed since it. For example, an open time saved 300000 ms ago gives 300 s
		// and passes. A stored 0 skips the elapsed-time test.
		if(stayTimes > 180 || (openTimes > 0 && duringTimes > 240)) {
			taskDetailViewModel.applyTask(tid, taskDetailViewModel.commitReportType);
		}
		else {
			showDialog(DIALOG_FLAG_CPA_FAIL, "任务未完成，交付失败", getString(R.string.confirm), "");
		}
	}
	@Override
	public void onClickSubmit() {
		commitCpaTask();
	}

	@Override
	public void onLoadFailure() {
		// The failure toast appears only when a progress dialog exists.
		if(progressDialog != null){
			progressDialog.dismiss();
			ToastUtils.makeText(this, "加载失败，请稍后重试");
		}
	}



}
