/*
 * Shows the detail screen for a task served by NormalTaskPresenter, with the same
 * hidden-until-loaded setup as the other detail activities. After loading, it starts the inherited
 * countdown handler once, fills the sample images, link spans, logo and recharge radio buttons.
 * Each radio button's id is its index in the recharge list. The change listener uses that id to
 * recompute the displayed income, and getRecChargeType reports it to the base class as index+1.
 * Submitting opens TaskApplyDataActivity with the task id and an add or update operation, or the
 * login screen when no token is stored.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.NormalTaskPresenter;
import cn.evrorio.allintest.account.TaskDetailBase;
import cn.evrorio.allintest.api.ReportRequestData;
import cn.evrorio.allintest.databinding.FragmentTaskDetailKeepBinding;
import cn.evrorio.allintest.model.RechargeEntity;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.view.ToastUtils;

public class TaskDetailKeepActivity extends BaseTaskDetailActivity implements TaskDetailBase.TaskCallback {

	private FragmentTaskDetailKeepBinding binding;
	private NormalTaskPresenter taskDetailViewModel;
	private static final String TAG = TaskDetailKeepActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.fragment_task_detail_keep);
		taskDetailViewModel = new NormalTaskPresenter(this, this, tid, tType);
		baseViewModel = taskDetailViewModel;
		binding.setViewModel(taskDetailViewModel);
		binding.getRoot().setVisibility(View.GONE);
		toolbar.setTitle("任务详情");
	}

	@Override
	public void onLoadSuccess() {
		binding.getRoot().setVisibility(View.VISIBLE);
		binding.setViewModel(taskDetailViewModel);
		binding.btnSign.setVisibility(View.VISIBLE);
		// The sample image area is visible by default. It is hidden only for an applied task that
		// has no images.
		binding.layoutSampleImage.setVisibility(View.VISIBLE);

		((TextView)findViewById(R.id.tv_money)).setText(""+baseViewModel.taskDetail.getMoney());
		// 报名按钮是否已报名
		if(taskDetailViewModel.normalDetail.getApplyState() == 3){
			// mTimeLeft is refreshed from the commit end time on every load, even when the
			// countdown is already running.
			mTimeLeft = taskDetailViewModel.normalDetail.getCommitETime();
			// start the countdown once
			if (!mTimerBegin && handler != null) {
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				mTimerBegin = true;
			}
			if(taskDetailViewModel.normalDetail.getImages()!=null && taskDetailViewModel.normalDetail.getImages().size()>0){
				addDescriptionImage();
				binding.layoutSampleImage.setVisibility(View.VISIBLE);
			}else{
				binding.layoutSampleImage.setVisibility(View.GONE);
			}
		}

		if(TextUtils.isEmpty(taskDetailViewModel.normalDetail.btnSignUpText())){
			binding.btnSign.setVisibility(View.GONE);
		}
		
		addLinkListener();
		mImageLoader.displayImage(baseViewModel.taskDetail.getUrl(), binding.taskHeader.logoImage, mImgOptions);
		addRechargeLayout();
		super.onLoadSuccess();
	}
	
	private void addRechargeLayout(){
		// 选择 充值任务 类型
		binding.radioGroupRecharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The id doubles as the list index. For example, money 2, amount 10 and award 1
				// show "13.0", since a double is concatenated into the text.
				double income = taskDetailViewModel.normalDetail.getMoney() + taskDetailViewModel.normalDetail.getRecharge().get(checkedId).getAmount() + taskDetailViewModel.normalDetail.getRecharge().get(checkedId).getAward();
				((TextView)findViewById(R.id.tv_money)).setText(""+ income);
			}
		});
		
		if(taskDetailViewModel.normalDetail.getRecharge()!=null && taskDetailViewModel.normalDetail.getRecharge().size()>0){
			binding.layoutRecharge.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated loads from stacking duplicate buttons.
			binding.radioGroupRecharge.removeAllViews();
			for(int i=0; i<taskDetailViewModel.normalDetail.getRecharge().size(); i++){
				RechargeEntity rechargeEntity = taskDetailViewModel.normalDetail.getRecharge().get(i);
				RadioButton rb = new RadioButton(this);
				// The id must equal the index, because both the change listener and
				// getRecChargeType depend on it.
				rb.setId(i);
				// A selected value of 1.0 marks the option checked by default.
				rb.setChecked(rechargeEntity.getSelected() == 1.0);
				binding.radioGroupRecharge.addView(rb);
				String des = "";
				// An amount of 0 labels the option as having no recharge task.
				if(rechargeEntity.getAmount() == 0)
					des = "无充值任务";
				else
					des = "充值" + rechargeEntity.getAmount() + "元，充值奖励" + rechargeEntity.getAward()+ "元";

				// When signing up is not enabled, every option is disabled. Full options (state 1)
				// are also disabled and get a suffix.
				if (!taskDetailViewModel.normalDetail.btnSignEnabled()){
					rb.setEnabled(false);
				}
				if(rechargeEntity.getState() == 1){
					des +=  "(已报满)";
					rb.setEnabled(false);
				}
				rb.setText(des);
			}
		}
	}

	private void addLinkListener() {
		// 描述文字
		// 设置链接
		binding.tvDescription.setText(taskDetailViewModel.normalDetail.getDescription());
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
				return false;
			}
		});
	}

	@Override
	protected void applyTask() {
		if(taskDetailViewModel.normalDetail.getRecharge()!=null && taskDetailViewModel.normalDetail.getRecharge().size() > 0){
			// getCheckedRadioButtonId returns -1 when nothing is checked, so the user is asked to
			// choose before the recharge dialog opens.
			if(binding.radioGroupRecharge.getCheckedRadioButtonId() < 0){
				ToastUtils.makeText(this, "请选择任务类型");
				return;
			}
			showTipDialog(DIALOG_FLAG_RECHARGE);
		}
		else
			showTipDialog(DIALOG_FLAG_APPLY);
	}


	// 添加描述图片
	private void addDescriptionImage() {
		if(taskDetailViewModel.normalDetail.getImages()!=null && taskDetailViewModel.normalDetail.getImages().size()>0){
			binding.layoutImage.removeAllViews();
			for(int i=0; i<taskDetailViewModel.normalDetail.getImages().size(); i++){
				// The throwaway LinearLayout only supplies layout params. The view is not attached
				// to it and is added to layoutImage instead.
				View layout = getLayoutInflater().inflate(R.layout.image_item, new LinearLayout(this), false);
				ImageView imageView = (ImageView) layout.findViewById(R.id.iv_desc);
				mImageLoader.displayImage(taskDetailViewModel.normalDetail.getImages().get(i), imageView, mImgOptions);
				binding.layoutImage.addView(layout);
			}
		}
	}

	@Override
	public void onClickDownLoad() {
	}

	@Override
	public void onClickSubmit() {
		// Commit state 4 opens the report screen in update mode. Any other state opens it to add a
		// report. The enum ordinal is passed as an int extra.
		if(taskDetailViewModel.normalDetail.getCommitState() == 4)
			startReportActivity(ReportRequestData.ReportOpType.REPORT_OP_UPDATE.ordinal());
		else
			startReportActivity(ReportRequestData.ReportOpType.REPORT_OP_ADD.ordinal());
	}

	@Override
	protected int getRecChargeType() {
		// Returns 0 when nothing is checked. Otherwise it returns the 1-based option number, so
		// the second option (id 1) gives 2.
		return binding.radioGroupRecharge.getCheckedRadioButtonId()+1;
	}

	private void startReportActivity(int op){
		// Without a stored token, the user is sent to LoginActivity instead of the report screen.
		if(DeviceUtil.hasToken(this)){
			Intent mIntent = new Intent(this, TaskApplyDataActivity.class);
			mIntent.putExtra("tid", tid);
			mIntent.putExtra("op", op);
			startActivity(mIntent);
		}
		else {
			switchActivity(LoginActivity.class, true);
		}
	}

}
