package cn.evrorio.allintest.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.evrorio.allintest.account.DeviceRegistrar;
import cn.evrorio.allintest.model.eventbus.Refresh;
import cn.evrorio.allintest.db.TaskCountStore;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.activity.AccountRecordActivity;
import cn.evrorio.allintest.view.activity.LoginActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.NoticeActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCompatibleActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCpaActivity;
import cn.evrorio.allintest.view.activity.TaskDetailKeepActivity;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push callbacks: keeps the binding ids, registers the device when its signature changes, opens
 * screens on notification clicks and counts arrived messages per task.
 */
public class TestinPushMessageReceiver extends PushMessageReceiver {
	private static final String logTag = TestinPushMessageReceiver.class
			.getSimpleName();
	private DeviceRegistrar registrar;

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid
				+ " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(logTag, responseString);
		// A failed bind has no ids, so the stored ones stay and nothing is registered.
		if (errorCode != 0)
			return;
		PrefsUtil.putString(context, "push_channelId", channelId);
		PrefsUtil.putString(context, "push_userid", userId);
		// Registration runs only when the stored report_tag differs from the current device
		// signature, so a repeated bind on an unchanged device sends nothing.
		if (!DeviceUtil.buildSignature(context).equals(
				PrefsUtil.getString(context, "report_tag", ""))) {
			// The registrar is created lazily and kept on this receiver instance for later binds.
			if (null == registrar)
				registrar = new DeviceRegistrar();
			registrar.registerDevice(context);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// Zero stands for a missing field or an unparsable payload; a type of 0 matches no branch
		// below, so only the main screen opens.
		int tid = 0;
		int tType = 0;
		int type = 0;
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				// isNull is true for an absent key and for JSON null, so both give 0; a
				// non-numeric value throws and leaves this and the later fields at 0.
				tid = (!customJson.isNull("tid")) ? customJson.getInt("tid")
						: 0;
				tType = (!customJson.isNull("tType")) ? customJson
						.getInt("tType") : 0;
				type = (!customJson.isNull("type")) ? customJson
						.getInt("type") : 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Started with NEW_TASK because a receiver's context is not an Activity.
		Intent main = new Intent(context, MainActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent intent = null;
		// Without a token every type leads to the login screen, stacked above the main screen.
		if (DeviceUtil.hasToken(context)) {
			if (type == 1 || type == 5 || type == 6 || type == 7 || type == 8) {
				// 进入任务详情
				intent = new Intent();
				// 1 opens TaskDetailCpaActivity, 2 TaskDetailCompatibleActivity, and any other
				// value, including a missing one, TaskDetailKeepActivity.
				if (tType == 1) {
					intent.setClass(context.getApplicationContext(),
							TaskDetailCpaActivity.class);
				} else if (tType == 2) {
					intent.setClass(context.getApplicationContext(),
							TaskDetailCompatibleActivity.class);
				} else {
					intent.setClass(context.getApplicationContext(),
							TaskDetailKeepActivity.class);
				}
                intent.putExtra("tasktype", tType);
				intent.putExtra("tid", tid);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (type == 2) {
				intent = new Intent();
				intent.setClass(context.getApplicationContext(),
						NoticeActivity.class);
				intent.putExtra("tid", tid);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (type == 3 || type == 4) {
				intent = new Intent();
				intent.setClass(context, AccountRecordActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else {
			intent = new Intent();
			intent.setClass(context.getApplicationContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// 未知类型时只打开主页
		if (intent == null) {
			context.startActivity(main);
		} else {
			// startActivities puts the last intent on top, so back from the target screen returns
			// to MainActivity.
			context.startActivities(new Intent[] { main, intent });
		}
	}

	/**
	 * setTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		Log.e(logTag, "title=" + title + " description=" + description
				+ " customContentString=" + customContentString);
		TaskCountStore countStore = TaskCountStore.getInstance(context);
		int tId = 0;
		int pType = 0;
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				tId = (!customJson.isNull("tid")) ? customJson.getInt("tid")
						: 0;
				// Only tid and type are read here; the task type plays no part in counting.
				pType = (!customJson.isNull("type")) ? customJson.getInt("type")
						: 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Type 1 makes subscribers refresh; type 2 bumps the count keyed by the tid as text, e.g.
		// tid 42 uses key "42" and a missing tid uses "0", then posts "updateMsg". Other types
		// only log.
		if (pType == 1) {
			EventBus.getDefault().post(new Refresh());
		} else if (pType == 2){
			countStore.incrementCount(tId + "");
			EventBus.getDefault().post("updateMsg");
		}
	}

}
