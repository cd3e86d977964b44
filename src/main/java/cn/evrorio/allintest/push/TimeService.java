/*
 * Foreground service that counts how long one package stays in the foreground. onStartCommand
 * stores the package name and schedules timerTask every 10 s after a first 10 s delay. Each tick
 * adds 10 seconds while the package has a foreground process and saves the total under "task_cpa";
 * otherwise it stops the service. Once the total passes 180 the timer is cancelled and message 2
 * goes to handler, which shows a toast and stops the service. The finished flag is shared by the
 * timer thread and the handler, and ends further ticks.
 */
package cn.evrorio.allintest.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.system.process.info.model.RunningProcess;
import com.system.process.info.ProcessLister;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {
	private Timer timer;
	/**
	 * Counts only ticks on which the package was in the foreground, so it grows in steps of 10 and
	 * can lag behind wall-clock time.
	 */
	private int elapsedSeconds;
    private String packageName;
	/**
	 * Set by every path that ends the run; each tick checks it, and onStartCommand checks it so
	 * the task is never scheduled again.
	 */
	private boolean finished;

	/**
	 * Built as a field, so it is bound to the looper of the thread that created the service; the
	 * timer thread uses it to get the toast onto that thread.
	 */
	Handler handler = new Handler() {
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the run-ending tick sends 2; ordinary ticks send 1, which falls to the default
			// branch and does nothing.
			case 2:
				ToastUtils.makeText(getApplicationContext(),
						"试玩已完成，请返回众赚宝提交");
				stopSelf();
				finished = true;
				break;
			default:
				break;
			}
		}
	};
	



	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// 更新计时数
			if (!finished) {
				// The run stops as soon as the package has no foreground process, not only when it
				// exits.
				if (isAppRunning(packageName)) {
					elapsedSeconds += 10;
					PrefsUtil.putInt(getApplicationContext(), "task_cpa", elapsedSeconds);
				}else{
					stopSelf();
					finished = true;
				}
			   
				Message msgToUpdate = new Message();
				// Example: 18 foreground ticks give 180, which still sends 1; the 19th gives 190
				// and ends the run.
				if (elapsedSeconds > 180) {
					// 结束定时任务
					if (timer != null) {
						// Cancelled from inside the running task, so this run finishes and is the
						// last one the timer executes.
						timer.cancel();
						timer.purge();
						timer = null;
					}
					finished = true;
					msgToUpdate.what = 2;
				} else {
					msgToUpdate.what = 1;
				}
				handler.sendMessage(msgToUpdate);
			}
		}
	};

	/**
	 * True only if some listed process has the same package name and its foreground flag set; an
	 * empty list or a null name gives false.
	 */
	public boolean isAppRunning(String packageName) {
		List<RunningProcess> list = ProcessLister.getRunningProcesses(this);
		for (RunningProcess running : list) {
			// 包名一致且处于前台
			if (running.getPackageName().equals(packageName) && running.foreground) {
				return true;
			}
		}

		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is meant to be started, not bound; a bind attempt throws.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// An ongoing notification whose single action opens MainActivity; startForeground below
		// needs it.
		Notification notification = new Notification.Builder(this)
				// 设置Notification的标题Title
				.setContentTitle(getString(R.string.app_name))
				// 设置Notification的内容Text
				.setContentText("试玩中")
				// 设置Notification的ICON
				.setSmallIcon(R.mipmap.ic_launcher)
				
				// 设置Notification产生的时间
				.setWhen(System.currentTimeMillis())
				.setOngoing(true)
				// 添加Action
				.addAction(R.mipmap.ic_launcher, getString(R.string.app_name), pendingIntent)
				// 生成Notification
				.build();
		 
		 //指定该service在前台运行
		startForeground(1, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        packageName=intent.getStringExtra("packageName");
		// A later start only names the package; timerTask can be scheduled once.
		if (timer == null && !finished) {
			timer = new Timer();
			timer.schedule(timerTask, 10 * 1000, 10 * 1000); // 延时10000ms后执行，10000ms执行一次
		}

		// START_REDELIVER_INTENT asks the system to recreate the service after it is killed and
		// to start it again with its intent, which names the package.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers a stop while the timer is still pending, such as when the package left the
		// foreground.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
