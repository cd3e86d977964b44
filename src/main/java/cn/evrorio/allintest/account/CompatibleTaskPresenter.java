/*
 * Drives a compatibility test task from download to submission. Downloading happens in two stages
 * through downloadHandler: stage 1 fetches the tool APK and stage 2 the test APK. Then the tool
 * APK is installed, and a package receiver installs the test APK once the tester package appears.
 * After the instrumentation run and ScreenshotService have produced step screenshots and logs,
 * onSubmitClick starts a chain of uploadFile calls: screenshots in step order, then the
 * performance log, then the zipped debug log. The chain ends in submitCompatible, which posts the
 * collected URLs and clears temporary files on success.
 */
package cn.evrorio.allintest.account;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.evrorio.allintest.AllInTestApplication;
import cn.evrorio.allintest.R;
import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.SubmitCompatibleReqData;
import cn.evrorio.allintest.api.UploadFileHeaderData;
import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetailCompatible;
import cn.evrorio.allintest.screenshot.ScreenshotService;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.Downloader;
import cn.evrorio.allintest.util.FileUtils;
import cn.evrorio.allintest.util.PermissionHelper;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.util.ZipUtil;
import cn.evrorio.allintest.view.view.ConfirmDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兼容测试任务
 */
public class CompatibleTaskPresenter extends TaskDetailBase {
    String logTag = CompatibleTaskPresenter.class.getSimpleName();

    /**
     * Download stage read by startDownload and downloadHandler: 1 selects the tool APK and 2 the
     * test APK. It only moves from 1 to 2 and is never reset in this class.
     */
    public int stage = 1;
    /**
     * Package name of the tool APK. It is the instrumentation target in startTestRun and the
     * package the receiver waits for, and it is uninstalled after a successful submit.
     */
    public String testerPackage = "cn.evrorio.ztestin";
    /**
     * Both names come from the task id: task 42 gives "42tools.apk" and "42test.apk" under
     * AppConfig.rootDir. Downloads are first written with ".tmp" in place of ".apk".
     */
    public String apkName;
    public String testApkName;
    /**
     * uploadedCount is both the number of finished screenshot uploads and the index of the next
     * step to upload. totalImages is set by onSubmitClick and bounds that chain.
     */
    public int uploadedCount = 0;
    public int totalImages = 0;

    /**
     * Name of the APK for the current stage. downloadHandler and the package receiver build paths
     * from it, so startDownload must set it before either runs.
     */
    public String currentApkName;
    /**
     * Screenshot URLs in upload order; they are cleared on each submit attempt and sent by
     * submitCompatible.
     */
    private List<SubmitCompatibleReqData.CompatibleImgs> uploadedImgs;
    /**
     * Short URLs returned by the upload server. The type 3 and type 2 uploads fill them before
     * submitCompatible reads them.
     */
    private String logUrl;
    private String perfLogUrl;

    public CompatibleTaskPresenter(Context context, TaskCallback callback, int taskId, int taskType){
        super(context, callback, taskId, taskType);
        uploadedImgs =  new ArrayList<>();
        // Field initializers run before the constructor body, so compatibleDetail is still the
        // empty placeholder here. fillTaskDetail replaces both references later.
        taskDetail = compatibleDetail;
        apkName = taskId+"tools.apk";
        testApkName = taskId+"test.apk";
    }
    /**
     * Receives progress from Downloader: what 1 carries the percentage in arg1, and what 2 signals
     * failure.
     */
    protected Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    callback.updateProgress(msg.arg1);
                    // At 100 percent the ".tmp" file is renamed to its ".apk" name, and the rename
                    // result is not checked. In stage 1 this immediately starts the stage 2
                    // download, so one click fetches both APKs.
                    if (msg.arg1 == 100) {
                        File tempFile = new File(AppConfig.rootDir + currentApkName.replace(".apk", ".tmp"));
                        File apkFile = new File(AppConfig.rootDir + currentApkName);
                        tempFile.renameTo(apkFile);
                        if(stage == 1) {
                            stage = 2;//第二阶段下载测试apk
                            startDownload();
                        } else if(stage == 2) {
                            //install apk
                            DeviceUtil.installApk(context, AppConfig.rootDir + apkName);
                            // After both downloads the tool APK (apkName) is installed. The
                            // receiver then installs currentApkName, which is testApkName in stage
                            // 2, once the tester package has been added.
                            registerPackageReceiver();
                        }
                    }
                    break;
                // On failure stage is left unchanged, so a retry downloads the same APK again.
                case 2:
                    callback.downLoadFail();
                    ToastUtils.makeText(context, "文件下载失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 提交截图和日志
     */
    private void submitCompatible() {
        // Builds the final request from the URLs gathered by the upload chain and stamps it with
        // the session token, task id and current time. It is signed last so the signature covers
        // every field set above.
        SubmitCompatibleReqData submitCompatibleReqData = new SubmitCompatibleReqData();
        submitCompatibleReqData.setImgs(uploadedImgs);
        submitCompatibleReqData.setLogUrl(logUrl);
        submitCompatibleReqData.setPerfLogUrl(perfLogUrl);
        submitCompatibleReqData.setSid(AppConfig.getToken(context));
        submitCompatibleReqData.setTid(taskId);
        submitCompatibleReqData.setApikey("YOUR_API_KEY");
        submitCompatibleReqData.setTimestamp(System.currentTimeMillis());
        submitCompatibleReqData.generateSig("YOUR_API_SECRET");

        Call<ResponseBody> call = taskApi.submitCompatible(submitCompatibleReqData);
        // dismissLoadDialog runs in every outcome: directly in onFailure, and after the branch in
        // onResponse.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.dismissLoadDialog();
                ToastUtils.makeText(context, "提交失败，请重新提交");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful() || response.body() == null){
                    ToastUtils.makeText(context, "提交失败，请重新提交");
                } else {
                   try {
                       // Success requires HTTP success, "code" 0 and data.result equal to the
                       // string "1". Any other value, missing key or unreadable body only shows
                       // the failure toast and leaves the files in place for a resubmit.
                       JSONObject responseRoot = new JSONObject(response.body().string());
                       int code = responseRoot.getInt("code");
                       if (code == 0) {
                           String result = responseRoot.getJSONObject("data").getString("result");
                           if ("1".equals(result)) {
                               ToastUtils.makeText(context, "提交成功");
                               //提交成功 删除临时文件和工具apk
                               clearTempFiles();
                               if (DeviceUtil.isPackageInstalled(context, testerPackage)) {
                                   DeviceUtil.uninstallApp(context, testerPackage);
                               }
                           } else {
                               ToastUtils.makeText(context, "提交失败，请重新提交");
                           }
                       } else {
                           ToastUtils.makeText(context, "提交失败，请重新提交");
                       }
                   } catch (IOException | JSONException e) {
                       ToastUtils.makeText(context, "提交失败，请重新提交");
                   }
                }
                callback.dismissLoadDialog();
            }
        });
    }

    /**
     * Downloads the APK for the current stage into AppConfig.rootDir. If external storage is not
     * mounted, nothing is downloaded and stage stays as it is.
     */
    private void startDownload(){
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//存储空间可用
            callback.onClickDownLoad();

             // stage picks both the file name and the URL: 1 uses getToolUrl with apkName, and 2
             // uses getPkgUrl with testApkName.
             currentApkName = stage == 1 ? apkName : testApkName;
            String target = stage == 1 ? compatibleDetail.getToolUrl() : compatibleDetail.getPkgUrl();
            downloader = new Downloader(
                    downloadHandler,
                    target,
                    1,
                    AppConfig.rootDir,
                    currentApkName.replace(".apk", ".tmp"));
            downloader.start();
        } else {
            ToastUtils.makeText(context, "存储卡不可用，下载失败");
        }
    }

    /**
     * Starts the tool package's instrumentation runner and then ScreenshotService. The service
     * receives the task id as a string, the test steps and the test package name. Afterwards
     * clearTempFiles removes the screenshot and log files and the per-step preference entries
     * present at that moment.
     */
    private void startTestRun(){
        callback.showLoadDialog();
        AllInTestApplication app = AllInTestApplication.getInstance();
        app.startInstrumentation(new ComponentName(testerPackage, "android.test.InstrumentationTestRunner"), null,null);
        Intent intent = new Intent(AllInTestApplication.getInstance().getApplicationContext(), ScreenshotService.class);
        intent.putExtra("tid", ""+taskId);
        intent.putExtra("steps", (Serializable) compatibleDetail.getTestSteps());
        intent.putExtra("testApkPkg", compatibleDetail.getPkgName());
        app.startService(intent);
        clearTempFiles();
    }

    /**
     * 计算完成截图的步骤数
     *
     */
    private int countCompletedSteps(){
        // Counts steps from index 0 that have either a path saved in preferences or a file
        // md5(taskId + index) + ".jpg" in the screenshot directory, stopping at the first step
        // with neither. With four steps where 0 and 1 exist, 2 is missing and 3 exists, the result
        // is 2. The key joins strings, so task 1 step 12 and task 11 step 2 both hash "112".
        File screenshotDir =  new File(AppConfig.screenshotDir);
        // When the directory is absent, the placeholder array makes every file check fail, so only
        // preference entries count.
        String[] images = new String[]{"null"};
        if (screenshotDir.exists()){
            images = screenshotDir.list();
        }
        int imgs = 0;
        for (int i = 0; i < compatibleDetail.getTestSteps().size(); i++) {
            String imgName = CommonUtils.md5(""+taskId+i);
            if(!PrefsUtil.getString(context, imgName, "").isEmpty() ||
                    FileUtils.arrayContains(images, imgName+".jpg")){
                imgs ++;
            } else {
                break;
            }
        }
        return imgs;
    }

    /**
     * Deletes the screenshot directory, both log paths, the debug zip and the preference key of
     * every step. The step count comes from compatibleDetail, so the detail must already be
     * filled.
     */
    private void clearTempFiles(){
        FileUtils.deleteRecursively(AppConfig.screenshotDir);
        FileUtils.deleteRecursively(AppConfig.performanceLogPath);
        FileUtils.deleteRecursively(AppConfig.zzblogLogPath);
        FileUtils.deleteRecursively(AppConfig.zzblogZipPath);
        for (int i = 0; i < compatibleDetail.getTestSteps().size(); i++) {
            PrefsUtil.remove(context, CommonUtils.md5(""+taskId+i));
        }
    }

    /**
     * A path stored in preferences under md5(taskId + step) wins. Otherwise the default file in
     * the screenshot directory is returned, whether or not it exists.
     */
    public String getStepImagePath(int step){
        String imgName = CommonUtils.md5(""+taskId+step);
        String imagePath = PrefsUtil.getString(context, imgName, "");
        if(imagePath.isEmpty()){
            imagePath = AppConfig.screenshotDir + imgName + ".jpg";
        }
        return imagePath;
    }

    @Override
    public void registerPackageReceiver() {
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                        || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if(!packageName.equals(compatibleDetail.getPkgName())){
                        if(packageName.equals(testerPackage)){
                            // Uses the presenter's context, because the onReceive parameter
                            // shadows the name.
                            DeviceUtil.installApk(CompatibleTaskPresenter.this.context,
                                    AppConfig.rootDir + currentApkName);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver , filter);
    }

    /**
     * Placeholder until fillTaskDetail assigns the server data. The base class taskDetail must
     * point at the same object, which is why both are updated together.
     */
    public TaskDetailCompatible compatibleDetail = new TaskDetailCompatible();
    @Override
    void fillTaskDetail(BaseTaskDetail baseTaskDetail) {
        // The cast requires the base class to pass a TaskDetailCompatible; any other subtype
        // throws ClassCastException.
        compatibleDetail = (TaskDetailCompatible) baseTaskDetail;
        taskDetail = compatibleDetail;
    }

    /**
     * 文件上传
     * @param filePath 上传的文件路径
     * @param type 文件类型 1：上传步骤截图 2：上传性能日志 3：上传调试日志zip
     */
    public void uploadFile(String filePath, final int type){
        // Each successful upload starts the next one. Type 1 steps through screenshots until
        // uploadedCount reaches totalImages, then type 2 sends the performance log. Type 2 zips
        // the debug log and uploads it as type 3, which calls submitCompatible. Any failure, or a
        // null or empty path, shows a toast, dismisses the loading dialog and stops the chain
        // without retrying.
        if(filePath == null || filePath.isEmpty()){
            ToastUtils.makeText(context, "提交失败，请重新提交");
            callback.dismissLoadDialog();
            return;
        }
        ApiService.ApiUploadFile api = RetrofitClients.getFsRetrofit().create(ApiService.ApiUploadFile.class);
        final File file = new File(filePath);
        // The whole file is sent as a raw octet stream. The signed header carries default values
        // plus the extension taken from the path.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        UploadFileHeaderData headData = new UploadFileHeaderData();
        headData.setDefaultValues();
        headData.setSuffix(DeviceUtil.getFileExtension(filePath));
        String header = headData.headerString("YOUR_API_SECRET");
        Call<ResponseBody> call = api.uploadFile(header, requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(logTag, "Upload file onFailure:"+t.getMessage());

                ToastUtils.makeText(context, "提交失败，请重新提交");
                callback.dismissLoadDialog();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful() || response.body() == null){
                    Log.e(logTag, "Upload file not successful");
                    ToastUtils.makeText(context, "提交失败，请重新提交");
                    callback.dismissLoadDialog();
                    return;
                }
                try {
                    JSONObject responseRoot = new JSONObject(response.body().string());
                    int code = responseRoot.getInt("code");
                    if (code == 0) {
                        // A missing data.fileinfo.shortUrl throws JSONException and ends the
                        // chain.
                        String fileUrl = responseRoot.getJSONObject("data").getJSONObject("fileinfo").getString("shortUrl");
                        switch (type) {
                            case 1://上传步骤截图
                                SubmitCompatibleReqData.CompatibleImgs img = new SubmitCompatibleReqData.CompatibleImgs();
                                img.setImgUrl(fileUrl);
                                // The file's modification time is recorded as the image time.
                                img.setImgTime(file.lastModified());
                                uploadedImgs.add(img);
                                uploadedCount ++;

                                //上传下一张截图
                                if(uploadedCount <    totalImages){
                                    uploadFile(getStepImagePath(uploadedCount), 1);
                                } else{
                                    //所有步骤图片上传完成，开始上传性能日志
                                    uploadFile(AppConfig.performanceLogPath, 2);
                                }
                                break;
                            case 2://上传性能日志
                                perfLogUrl = fileUrl;
                                //打包调试日志后上传
                                ZipUtil.zipFiles(new String[]{AppConfig.zzblogLogPath}, AppConfig.zzblogZipPath);
                                uploadFile(AppConfig.zzblogZipPath, 3);
                                break;
                            case 3://上传调试日志
                                logUrl = fileUrl;
                                submitCompatible();
                                break;
                            default:
                                break;
                        }
                    } else {
                        ToastUtils.makeText(context, "提交失败，请重新提交");
                        callback.dismissLoadDialog();
                    }
                } catch (IOException | JSONException e) {
                    Log.e(logTag, "Upload file failed:"+e.getMessage());
                    ToastUtils.makeText(context, "提交失败，请重新提交");
                    callback.dismissLoadDialog();
                }
            }
        });
    }

    @Override
    public void onSubmitClick(View view) {
        // Submission needs both log paths and at least one screenshot. If every step has one, the
        // counters are reset and the chain starts at step 0. If only some do, for example 3 of 5,
        // callback.onClickSubmit runs instead and nothing is uploaded here.
        totalImages = countCompletedSteps();
        //上传截图和日志
        if(!FileUtils.fileExists(AppConfig.zzblogLogPath)
                || !FileUtils.fileExists(AppConfig.performanceLogPath)
                || totalImages <=0){
            ToastUtils.makeText(context, "任务未完成");
            return;
        }
        uploadedImgs.clear();
        uploadedCount = 0;
        if(totalImages == compatibleDetail.getTestSteps().size()) {
            callback.showLoadDialog();
            uploadFile(getStepImagePath(0), 1);
        } else {
            callback.onClickSubmit();
        }
    }

    @Override
    public void onGiveUpClick(View view) {
        super.onGiveUpClick(view);
    }

    /**
     * The view's tag, which must be an Integer, selects the action: 1 downloads both APKs, 2
     * installs the test APK, 3 starts the run and 4 installs the tool APK. For 2 and 4 the
     * receiver is registered before the install so the added broadcast is caught.
     */
    public void onActionClick(View view){
        switch ((Integer)view.getTag()) {
            case 1://下载
                startDownload();
                break;
            case 2://安装测试apk
                registerPackageReceiver();
                DeviceUtil.installApk(context, AppConfig.rootDir + testApkName);
                break;
            case 3://开始测试
                // Without overlay permission, a dialog offers to open the overlay settings, and
                // the user must press start again afterwards.
                if (PermissionHelper.hasOverlayPermission(context)) {
                    //执行截屏服务
                    startTestRun();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.prompt),
                            context.getString(R.string.prompt_float_window_permission),
                            context.getString(R.string.prompt_permission_yes),
                            context.getString(R.string.prompt_permission_no));
                    dialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            PermissionHelper.openOverlaySettings(context);
                        }
                    });
                    dialog.show();
                }
                break;
            case 4://安装工具apk

                registerPackageReceiver();
                DeviceUtil.installApk(context, AppConfig.rootDir + apkName);
                break;
        }
    }
}
