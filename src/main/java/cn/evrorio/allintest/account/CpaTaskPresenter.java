/*
 * Handles a CPA task. The app is downloaded to a ".tmp" file through the base class handler, then
 * renamed and installed in onDownloadFinished, and opened once the base class reports the
 * installed package. Opening the app starts TimeService for the package and stores the open time
 * under "cpa_open_times". Submitting hands straight to the callback.
 */
package cn.evrorio.allintest.account;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetailCpa;
import cn.evrorio.allintest.push.TimeService;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.Downloader;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.io.File;

public class CpaTaskPresenter extends TaskDetailBase {
    public String apkName;
    public TaskDetailCpa cpaDetail = new TaskDetailCpa();

    public CpaTaskPresenter(Context context, TaskCallback callback, int taskId, int taskType){
        super(context, callback, taskId, taskType);
        taskDetail = cpaDetail;
    }

    @Override
    void fillTaskDetail(BaseTaskDetail baseTaskDetail) {
        cpaDetail = (TaskDetailCpa) baseTaskDetail;
        taskDetail = cpaDetail;
        // The APK name is md5 of the task id plus ".apk", so it exists only after fillTaskDetail,
        // and the download and install actions depend on it.
        apkName = CommonUtils.md5("" + taskId) + ".apk";
    }

    @Override
    protected void onDownloadFinished(){
        File tempFile = new File(AppConfig.rootDir + apkName.replace(".apk", ".tmp"));
        File apkFile = new File(AppConfig.rootDir + apkName);
        tempFile.renameTo(apkFile);
        DeviceUtil.installApk(context, AppConfig.rootDir + apkName);
        registerPackageReceiver();
    }

    @Override
    public void onSubmitClick(View view) {
        callback.onClickSubmit();
    }

    @Override
    protected void onPackageInstalled(String packageName) {
        onOpenCpa();
    }

    public void onActionClick(View view){
        // The tag, which must be an Integer, selects the action: 1 downloads, 2 installs and 3
        // opens. onClickDownLoad runs before the storage check.
        switch ((Integer)view.getTag()) {
            case 1://下载
                callback.onClickDownLoad();
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {//存储空间可用
                    downloader = new Downloader(
                            handler,
                            cpaDetail.getPkgUrl(),
                            1,
                            AppConfig.rootDir,
                            apkName.replace(".apk", ".tmp"));
                    downloader.start();
                } else {
                    ToastUtils.makeText(context, "存储卡不可用，下载失败");
                }
                break;
            case 2://安装
                registerPackageReceiver();
                DeviceUtil.installApk(context, AppConfig.rootDir + apkName);
                break;
            case 3://打开应用
                onOpenCpa();
                break;
        }
    }

    /**
     * The reminder toast appears only when btnCommitEnabled returns true.
     */
    private void onOpenCpa(){
        DeviceUtil.launchApp(context, cpaDetail.getPkgName());
        Intent intent = new Intent(context, TimeService.class);
        intent.putExtra("packageName", cpaDetail.getPkgName());
        PrefsUtil.putLong(context, "cpa_open_times",System.currentTimeMillis());
        context.startService(intent);
        if (cpaDetail.btnCommitEnabled()){
            ToastUtils.makeText(context, "请持续玩3分钟后才可交付任务，间断则重新计时");
        }
    }
}
