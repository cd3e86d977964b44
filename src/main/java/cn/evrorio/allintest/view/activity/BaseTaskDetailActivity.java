/*
 * Shared base for task-detail screens: it reads the task id and type from the launching intent,
 * sets up image-loading options and a one-second countdown handler, and acts as the TaskCallback
 * for the TaskDetailBase held in baseViewModel. Every onResume asks baseViewModel to load the
 * detail with the stored token and shows a progress dialog, which the load callbacks and onPause
 * dismiss. Confirmation dialogs are keyed by the DIALOG_FLAG_ constants, and confirming some of
 * them calls baseViewModel.applyTask with a join, give-up or recharge type. baseViewModel must be
 * assigned before onResume runs. applyTask, giveUp and getRecChargeType are hooks that here do
 * nothing or return 0.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.TaskDetailBase;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.view.ConfirmDialog;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 任务详情
 * 这里只介绍一些公用的，具体的详情界面继承这个
 *
 */
public class BaseTaskDetailActivity extends BaseActivity implements TaskDetailBase.TaskCallback {

	private static final String TAG = BaseTaskDetailActivity.class.getSimpleName();

	/**
	 * Read from the "tid" intent extra, 0 when absent; passed as the task id to each
	 * baseViewModel.applyTask call in showDialog.
	 */
	protected int tid; // 任务id

	/**
	 * Read from the "tasktype" intent extra, 0 when absent.
	 */
	protected int tType; //任务类型

	protected boolean mTimerBegin = false;//是否计时

	protected TaskDetailBase baseViewModel;

	/**
	 * Seconds left in the countdown; each handler message writes the current value into taskDetail
	 * and then decrements it.
	 */
	protected int mTimeLeft;


	protected Handler handler;//计时

	protected ImageLoader mImageLoader;

	protected DisplayImageOptions mImgOptions;

	/**
	 * Flags passed to showDialog and showTipDialog; on confirm only APPLY, CPA, COMPATIBLE,
	 * RECHARGE and GIVEUP trigger an action, and the other flags do nothing.
	 */
	protected final int DIALOG_FLAG_ERR = 1;

	protected final int DIALOG_FLAG_INTEGRAL = 2;

	protected final int DIALOG_FLAG_APPLY = 3;

	protected final int DIALOG_FLAG_CPA = 4;

	protected final int DIALOG_FLAG_GIVEUP = 5;

	protected final int DIALOG_FLAG_DONE = 6;

	protected final int DIALOG_FLAG_CPA_FAIL = 7;

    protected final int DIALOG_FLAG_DOING = 8;

	protected final int DIALOG_FLAG_ISINSTALL = 9;

	protected final int DIALOG_FLAG_RECHARGE = 10;

	protected final int DIALOG_FLAG_COMPATIBLE = 11;//软件兼容问题


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tid = getIntent().getIntExtra("tid", 0);
		tType = getIntent().getIntExtra("tasktype", 0);

		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, show the album drawable while loading and the
		// launcher icon on failure.
		mImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.mipmap.ic_launcher)
				.showImageOnLoading(R.mipmap.album).build();

		// 用于显示活动页面的倒计时
		if (handler == null)
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Worked example: with mTimeLeft 3 the messages write 3, 2 and 1 into
					// commitETime; after writing 1 mTimeLeft is 0, so no further message is sent.
					// The chain also stops if taskDetail is null or once onDestroy has cleared
					// handler.
					if (baseViewModel.taskDetail != null) {
						baseViewModel.taskDetail.setCommitETime(mTimeLeft--);
						if (mTimeLeft > 0 && handler != null) {
							Message message = handler.obtainMessage();
							handler.sendMessageDelayed(message, 1000);
						}
					}
					super.handleMessage(msg);
				}

			};
	}

	/**
	 * Time of the last ACTION_DOWN that landed on a link; -1 before any.
	 */
	private long mLastActionDownTime = -1;

	/**
	 * Turns the touch point into a text offset by removing the padding and adding the scroll, then
	 * finds the ClickableSpans at that offset. DOWN selects the first span's text and records the
	 * time; UP fires its onClick only within the long-press timeout of that DOWN. Returns false in
	 * every case, so the event is reported as not consumed.
	 */
	protected boolean handleLinkMovementMethod(TextView view, Spannable text,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {

			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= view.getTotalPaddingLeft();
			y -= view.getTotalPaddingTop();

			x += view.getScrollX();
			y += view.getScrollY();

			Layout layout = view.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// Example: if the timeout were 500 ms, an UP 300 ms after the DOWN opens the
					// link, while one 600 ms after it is ignored.
					if (System.currentTimeMillis() - mLastActionDownTime <= ViewConfiguration
							.getLongPressTimeout()) {
						link[0].onClick(view);
						Selection.removeSelection(text);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(text,
							text.getSpanStart(link[0]),
							text.getSpanEnd(link[0]));
					mLastActionDownTime = System.currentTimeMillis();

				}
			}
		}

		return false;
	}

	/**
	 * Link span holding its target string: a "tel:" string opens the dialer, a "mailto:" string
	 * opens a send-to intent, and any other string is opened in BrowserActivity as EXTRA_WEB_URL.
	 * It draws in the paint's link colour without an underline.
	 */
	public class MyClickSpan extends ClickableSpan {
		String text;

		public MyClickSpan(String string) {
			text = string;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);// 不下划线
		}

		@Override
		public void onClick(View widget) {
			if (text.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(text));
				startActivity(intent);
			} else if (text.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse(text));
				startActivity(intent);
			} else {
				Intent intent = new Intent(
						BaseTaskDetailActivity.this,
						BrowserActivity.class);
				intent.putExtra(BrowserActivity.EXTRA_WEB_URL, text);
				startActivity(intent);
			}

		}

	}

	/**
	 * 充值类任务报名时传入的类型
	 * @return
	 */
	protected int getRecChargeType() {
		// Sent as the third applyTask argument, and only when a DIALOG_FLAG_RECHARGE dialog is
		// confirmed.
		return 0;
	}
	
	/**
	 * Called by onClickBtn when a token exists and the apply state is 0; empty here.
	 */
	protected void applyTask() {
	}

	/**
	 * Runs on confirm of the give-up dialog, before baseViewModel.applyTask is sent with
	 * giveUpType.
	 */
	protected void giveUp() {
	}

	/**
	 * dialogFlag is final so that the confirm listener can pick the action once the dialog is
	 * confirmed; the title is always R.string.prompt.
	 */
	protected void showDialog(final int dialogFlag, String content,
			String confirmText, String cancelText) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this,
				getString(R.string.prompt), content, confirmText, cancelText);
		confirmDialog
				.setClickListener(new ConfirmDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						// APPLY, CPA and COMPATIBLE apply with taskJoinType, RECHARGE also passes
						// getRecChargeType(), and GIVEUP calls giveUp() before applying with
						// giveUpType.
						switch (dialogFlag) {
						case DIALOG_FLAG_APPLY:
						case DIALOG_FLAG_CPA:
						case DIALOG_FLAG_COMPATIBLE:
							baseViewModel.applyTask(tid,
									baseViewModel.taskJoinType);
							break;
						case DIALOG_FLAG_RECHARGE:
							baseViewModel.applyTask(tid,
									baseViewModel.taskJoinType,
									getRecChargeType());
							break;

						case DIALOG_FLAG_GIVEUP:
							giveUp();
							baseViewModel.applyTask(tid,
									baseViewModel.giveUpType);
							break;
						}

					}
				});
		confirmDialog.show();

	}

	/**
	 * Picks the message and cancel label for a flag, then passes the same flag on to showDialog so
	 * that confirming triggers the matching action. For APPLY/RECHARGE and COMPATIBLE a
	 * getIntegralReduce() of 0 selects the no-cost text; otherwise the amount, e.g. 20, is
	 * formatted into the template as "20". Any other flag gets an empty message.
	 */
	protected void showTipDialog(int dialogFlag) {
		String msg = "", doStr = getString(R.string.confirm);
		String cancel = getString(R.string.cancel);

		switch (dialogFlag) {
		case DIALOG_FLAG_APPLY:
		case DIALOG_FLAG_RECHARGE:
			if (baseViewModel.taskDetail.getIntegralReduce() == 0)
				msg = getString(R.string.prompt_task_integral3);
			else
				msg = String.format(getString(R.string.prompt_task_integral4),
						baseViewModel.taskDetail.getIntegralReduce() + "");
			cancel = getString(R.string.prompt_after);
			break;
		case DIALOG_FLAG_CPA:
			msg = getString(R.string.prompt_task_cpa);
			break;
		case DIALOG_FLAG_COMPATIBLE:
			if (baseViewModel.taskDetail.getIntegralReduce() == 0)
				msg = getString(R.string.prompt_task_integral1);
			else
				msg = String.format(getString(R.string.prompt_task_integral2),
						baseViewModel.taskDetail.getIntegralReduce() + "");
			cancel = getString(R.string.prompt_after);
			break;

		}

		showDialog(dialogFlag, msg, doStr, cancel);

	}

	@Override
	public void showDialog(String s) {
		// Error dialogs use DIALOG_FLAG_ERR, which has no confirm action, and pass an empty cancel
		// label.
		showDialog(DIALOG_FLAG_ERR, s, "确定", "");

	}

	@Override
	public void dismissLoadDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();

	}

	@Override
	public void showLoadDialog() {
		// The progress dialog is created once and reused; its text is set again on each show.
		if (progressDialog == null)
			progressDialog = new CustomProgressDialog(
					this, getString(R.string.progress_wiat));
		progressDialog.setText(getString(R.string.progress_wiat));
		progressDialog.show();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onResume() {
		super.onResume();

		// The detail is reloaded on every resume, so returning to this screen, or onApplySuccess
		// calling onResume, shows fresh state.
		baseViewModel.loadTaskDetail(AppConfig.getToken(this));
		showLoadDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the loading dialog that onResume showed, so it does not outlive the paused
		// screen.
		dismissLoadDialog();
	}

	@Override
	protected void onDestroy() {
		// Nulling handler ends the countdown, because handleMessage only sends the next message
		// while handler is non-null.
		handler = null;
		mTimeLeft = 0;
		mTimerBegin = false;

		if (baseViewModel.downloader != null) {
			this.baseViewModel.downloader.release();//释放资源
			this.baseViewModel.downloader = null;
		}

		if (baseViewModel.packageReceiver != null)
			this.unregisterReceiver(baseViewModel.packageReceiver);
		super.onDestroy();

	}

	/**
	 * No-op TaskCallback implementations.
	 */
	@Override
	public void updateProgress(int progress) {

	}

	@Override
	public void onClickDownLoad() {

	}

	@Override
	public void downLoadFail() {

	}

	@Override
	public void onClickSubmit() {

	}

	@Override
	public void onClickBtn(View v) {

		// Without a token the login screen opens; with one, applyTask runs only when
		// getApplyState() is 0, and any other state ignores the click.
		if (DeviceUtil.hasToken(this)) {
			if (baseViewModel.taskDetail.getApplyState() == 0) {
				applyTask();
			}
		} else {
			switchActivity(LoginActivity.class, false);
		}

	}

	@Override
	public void onClickGiveUp() {
		// Needs a token like onClickBtn; confirming the dialog leads to giveUp() and the give-up
		// apply call in showDialog.
		if (DeviceUtil.hasToken(this)) {
			showDialog(DIALOG_FLAG_GIVEUP, getString(R.string.prompt_task_giveup),
					"确定", "取消");
		} else {
			switchActivity(LoginActivity.class, false);
		}

	}

	@Override
	public void onLoadSuccess() {
		if (progressDialog != null)
			progressDialog.dismiss();

	}

	@Override
	public void onLoadFailure() {
		if (progressDialog != null){
			progressDialog.dismiss();
			ToastUtils.makeText(BaseTaskDetailActivity.this, "加载失败，请稍后重试");
		}

	}

	@Override
	public void onApplySuccess(String code, String msg) {
		// Calls onResume directly to reload the detail behind a loading dialog, so the changed
		// apply state is displayed.
		this.onResume();

	}

	@Override
	public void onApplyFailure(String code, String msg) {
		// Shows the server message; code is not used here.
		ToastUtils.makeText(this, msg);

	}

}
