/*
 * Shared logic of the task detail screens, one subclass per screen. loadTaskDetail picks the
 * endpoint and the model class from taskType, parses the reply's data with Gson and hands it to
 * the subclass through fillTaskDetail before it reports success. applyTask sends a join, give-up
 * or deliver request and reports the server's code and message. Download progress arrives as
 * messages on handler and installs arrive through registerPackageReceiver's receiver, each ending
 * in an overridable hook, while every outcome and click goes out through the screen's
 * TaskCallback.
 */
package cn.evrorio.allintest.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.TaskDetailData;
import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetail;
import cn.evrorio.allintest.model.TaskDetailCompatible;
import cn.evrorio.allintest.model.TaskDetailCpa;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.Downloader;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务详情基类
 * Loads the detail of one task for its type, applies, gives up and delivers through ApiSendApply,
 * reports downloads and installs, and takes the clicks of the detail screens' buttons.
 */
public abstract class TaskDetailBase {

    /**
     * Supplied by the screen; load and apply results and all button clicks leave this class only
     * through these methods.
     */
    public interface TaskCallback {
        void showDialog(String s);

        void dismissLoadDialog();

        void showLoadDialog();

        void updateProgress(int progress);

        void onClickDownLoad();

        void downLoadFail();

        void onClickSubmit();

        void onClickBtn(View v);

        void onClickGiveUp();

        void onLoadSuccess();

        void onLoadFailure();

        void onApplySuccess(String code, String msg);

        void onApplyFailure(String code, String msg);
    }

    protected Context context;
    protected TaskCallback callback;
    protected int taskId;
    protected int taskType;

    public BaseTaskDetail taskDetail;
    public Downloader downloader;
    public BroadcastReceiver packageReceiver;

    // 报名、放弃、交付 (sent as the func of sendReqApply, see applyFunc)
    public int taskJoinType = 1;
    public int giveUpType = 2;
    public int commitReportType = 3;

    protected ApiService.ApiSendApply taskApi = RetrofitClients.getZcRetrofit().create(ApiService.ApiSendApply.class);

    public TaskDetailBase(Context context, TaskCallback callback, int taskId, int taskType) {
        this.context = context;
        this.callback = callback;
        this.taskId = taskId;
        this.taskType = taskType;
    }

    /**
     * Download progress from a Downloader: what=1 carries the percent in arg1, what=2 a failure.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that constructs this
            // object, so construction must happen on a thread with a Looper, normally the main
            // one, and these messages are handled there.
            switch (msg.what) {
                case 1:
                    callback.updateProgress(msg.arg1);
                    // Progress is shown before the hook, so the bar reads 100 when
                    // onDownloadFinished runs; every message with arg1 equal to 100 calls the hook
                    // again.
                    if (msg.arg1 == 100) {
                        onDownloadFinished();
                    }
                    break;
                case 2:
                    callback.downLoadFail();
                    ToastUtils.makeText(context, "文件下载失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Package-private, so only subclasses in this package can implement it; it receives the detail
     * parsed as the class chosen in loadTaskDetail.
     */
    abstract void fillTaskDetail(BaseTaskDetail baseTaskDetail);

    /**
     * Type 1 is a CPA task, 2 a compatibility test, any other a keep task.
     */
    public void loadTaskDetail(String sid) {
        TaskDetailData taskDetailData = new TaskDetailData();
        taskDetailData.setTid(taskId);
        taskDetailData.setSid(sid);
        taskDetailData.setApikey("YOUR_API_KEY");
        taskDetailData.setTimestamp(System.currentTimeMillis());
        taskDetailData.generateSig("YOUR_API_SECRET");

        ApiService.ApiGetTaskDetail api = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetTaskDetail.class);
        // The model class goes with the endpoint, so Gson builds the subclass that matches the
        // shape that endpoint returns; for example, taskType 2 pairs getTaskDetailCompatible with
        // TaskDetailCompatible.
        final Class<? extends BaseTaskDetail> detailClass;
        Call<ResponseBody> call;
        if (taskType == 1) {
            detailClass = TaskDetailCpa.class;
            call = api.getTaskDetailCpa(taskDetailData);
        } else if (taskType == 2) {
            detailClass = TaskDetailCompatible.class;
            call = api.getTaskDetailCompatible(taskDetailData);
        } else {
            detailClass = TaskDetail.class;
            call = api.getTaskDetailKeep(taskDetailData);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onLoadFailure();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onLoadFailure();
                    return;
                }
                BaseTaskDetail detail;
                try {
                    JSONObject responseRoot = new JSONObject(response.body().string());
                    if (responseRoot.getInt("code") != 0) {
                        callback.onLoadFailure();
                        return;
                    }
                    // Only the data object is given to Gson, written back out as text, so the
                    // envelope's code never reaches the model.
                    detail = new Gson().fromJson(responseRoot.getJSONObject("data").toString(), detailClass);
                } catch (IOException | JSONException | JsonParseException e) {
                    callback.onLoadFailure();
                    return;
                }
                // Runs before onLoadSuccess, so the screen finds the detail filled when it is told
                // of success.
                fillTaskDetail(detail);
                callback.onLoadSuccess();
            }
        });
    }

    public void applyTask(int tid, int type) {
        applyTask(tid, type, 0);
    }

    /**
     * reChargeOpt is the chosen recharge option of a keep task, 1-based, or 0.
     */
    public void applyTask(int tid, int type, int reChargeOpt) {
        TaskDetailData taskDetailData = new TaskDetailData();
        taskDetailData.setTid(tid);
        taskDetailData.setReChargeOpt(reChargeOpt);
        // Unlike loadTaskDetail, which takes the sid from its caller, this reads the session token
        // from AppConfig.
        taskDetailData.setSid(AppConfig.getToken(context));
        taskDetailData.setApikey("YOUR_API_KEY");
        taskDetailData.setTimestamp(System.currentTimeMillis());
        taskDetailData.generateSig("YOUR_API_SECRET");

        // applyFunc maps type to the server's func; tid comes from the caller, not from the taskId
        // given at construction.
        Call<ResponseBody> call = taskApi.sendReqApply(taskDetailData, applyFunc(type));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport and parse failures report an empty code, which tells them apart from a
                // failure that carries a server code.
                callback.onApplyFailure("", "操作失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onApplyFailure("", "操作失败，请稍后重试");
                    return;
                }
                try {
                    JSONObject responseRoot = new JSONObject(response.body().string());
                    int code = responseRoot.getInt("code");
                    // optString yields an empty string when msg is absent, so the callbacks never
                    // receive a null message here.
                    String msg = responseRoot.optString("msg");
                    if (code == 0) {
                        callback.onApplySuccess("" + code, msg);
                    } else {
                        // For example, a reply with code 5 and msg m calls onApplyFailure("5",
                        // "m"); the code travels as text.
                        callback.onApplyFailure("" + code, msg);
                    }
                } catch (IOException | JSONException e) {
                    callback.onApplyFailure("", "操作失败，请稍后重试");
                }
            }
        });
    }

    /**
     * The server's func for each apply type.
     */
    private String applyFunc(int type) {
        // Compares against the public type fields, so reassigning taskJoinType, giveUpType or
        // commitReportType changes which caller values map to each func.
        if (type == taskJoinType) {
            return "task_apply";
        } else if (type == giveUpType) {
            return "task_giveup";
        } else if (type == commitReportType) {
            return "task_deliver";
        }
        return null;
    }

    /**
     * Called when a download through handler reaches 100%.
     */
    protected void onDownloadFinished() {
    }

    /**
     * Called by the receiver of registerPackageReceiver with the added package's name.
     */
    protected void onPackageInstalled(String packageName) {
    }

    public void registerPackageReceiver() {
        // Unregisters the receiver from an earlier call first, so repeated calls leave only one
        // registered.
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The added package arrives as a package: URI such as package:com.example.app,
                // whose scheme-specific part is the bare name com.example.app.
                onPackageInstalled(intent.getData().getSchemeSpecificPart());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Needed because these broadcasts carry a data URI, and a filter with no data scheme
        // matches only intents without data.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    // 报名
    public void onSignClick(View view) {
        // Only this handler passes the view on, so the screen can tell which button was pressed.
        callback.onClickBtn(view);
    }

    // 提交
    public void onSubmitClick(View view) {
        callback.onClickSubmit();
    }

    // 放弃任务
    public void onGiveUpClick(View view) {
        callback.onClickGiveUp();
    }

    // 放弃任务 (the CPA and compatibility footers' give-up button)
    public void onCommitClick(View view) {
        callback.onClickGiveUp();
    }
}
