/*
 * Groups the Retrofit endpoint interfaces of the app. Retrofit turns each nested interface into a
 * client, and each method returns a Call that the caller must execute or enqueue. Most endpoints
 * are POSTs to one server script, picked by the mod and func query parameters, with a request-data
 * object as the body. Methods typed with ResponseBody leave parsing to the caller. Those typed
 * with a model class rely on the converter configured on the Retrofit instance.
 */
package cn.evrorio.allintest.api;

import cn.evrorio.allintest.model.AccChangeRecordList;
import cn.evrorio.allintest.model.BannerEntity;
import cn.evrorio.allintest.model.IntegralList;
import cn.evrorio.allintest.model.MTaskList;
import cn.evrorio.allintest.model.MsgListEntity;
import cn.evrorio.allintest.model.ProfitData;
import cn.evrorio.allintest.model.ProfitTopList;
import cn.evrorio.allintest.model.TaskCardList;
import cn.evrorio.allintest.model.TaskDetail;
import cn.evrorio.allintest.model.TaskNoteList;
import cn.evrorio.allintest.model.VersionInfoEntity;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 封装请求参数的类
 */

public class ApiService {

    public interface ApiSendApply{

        /**
         * mod is fixed in the path while func comes from the caller, and Retrofit appends it as a
         * further query parameter. This lets one method serve several task actions with the same
         * body type.
         */
        @POST("app/?mod=task")
        Call<ResponseBody> sendReqApply(@Body TaskDetailData taskDetailData, @Query("func") String func);

        /**
         * Unlike sendReqApply, func is fixed here, so this call reaches a single action.
         */
        @POST("app/?mod=task&func=compatible_commit")
        Call<ResponseBody> submitCompatible(@Body SubmitCompatibleReqData submitCompatibleReqData);
    }

    /**
     * The body is DeviceRequestData, whose toJsonObject defines what gets signed.
     */
    public interface ApiDeviceRegister {
        @POST("app/?mod=account&func=report_device")
        Call<ResponseBody> deviceRegister(@Body DeviceRequestData requestData);
    }

    public interface ApiRegister {
        @POST("app/?mod=account&func=register")
        Call<ResponseBody> register(@Body RegisterRequestData requestData);
    }

    public interface ApiLogin {
        @POST("app/?mod=account&func=login")
        Call<ResponseBody> login(@Body LoginRequestData requestData);
    }

    public interface ApiResetPwd {
        @POST("app/?mod=account&func=resetPwd")
        Call<ResponseBody> resetPwd(@Body ResetPwdRequestData requestData);
    }

    public interface ApiLogout {
        @POST("app/?mod=account&func=logout")
        Call<ResponseBody> logout(@Body BaseAppRequestData requestData);
    }

    public interface ApiSendShortMsg{
        /**
         * Plain relative path outside the app script; it resolves against the base URL's path, as
         * the app paths without a leading slash do.
         */
        @POST("sms")
        Call<ResponseBody> send(@Body ShortMsgRequestData requestData);
    }

    public interface ApiGetProperty{
        @POST("app/?mod=account&func=get_property")
        Call<ResponseBody> getProperty(@Body BaseAppRequestData requestData);
    }

    /**
     * The reply is parsed straight into BannerEntity. The body needs only the session fields.
     */
    public interface ApiGetTaskBanner{
        @POST("app/?mod=task&func=banner_list")
        Call<BannerEntity> getBanner(@Body BaseAppRequestData requestData);
    }

    /**
     * Takes the same TaskListData body as ApiGetMyTaskList, but hits a different func and is
     * parsed into a different model.
     */
    public interface ApiGetTaskList{
        @POST("app/?mod=task&func=task_list_tmp")
        Call<TaskCardList> getTaskList(@Body TaskListData requestData);
    }

    public interface ApiGetMyTaskList{
        @POST("app/?mod=task&func=my_task_list")
        Call<MTaskList> getTaskList(@Body TaskListData requestData);
    }

    /**
     * One typed call plus three variants of the same request that return raw bodies, whose JSON
     * the caller must parse.
     */
    public interface ApiGetTaskDetail{
        @POST("app/?mod=task&func=task_detail_v3")
        Call<TaskDetail> getTaskDetail(@Body TaskDetailData requestData);

        @POST("app/?mod=task&func=task_detail_compatible")
        Call<ResponseBody> getTaskDetailCompatible(@Body TaskDetailData taskDetailData);

        @POST("app/?mod=task&func=task_detail_cpa")
        Call<ResponseBody> getTaskDetailCpa(@Body TaskDetailData taskDetailData);

        @POST("app/?mod=task&func=task_detail_keep")
        Call<ResponseBody> getTaskDetailKeep(@Body TaskDetailData taskDetailData);

    }

    public interface ApiGetReportTemplate{
        /**
         * The reply is parsed as a BaseResponseData envelope wrapped around ReportResponseData.
         */
        @POST("app/?mod=task&func=task_question_tmpl")
        Call<BaseResponseData<ReportResponseData>> getReportTemplate(@Body ReportRequestData requestData);
    }

    public interface ApiSubmitReport{
        @POST("app/?mod=task&func=commit_answer")
        Call<ResponseBody> submitReport(@Body SubmitReportRequestData requestData);
    }

    public interface ApiGetAccountInfo{
        @POST("app/?mod=account&func=get_account")
        Call<BaseResponseData<AccountResponseData>> getAccountInfo(@Body BaseAppRequestData requestData);
    }

    public interface ApiUploadAccountModify {

        @POST("app/?mod=account&func=update_account")
        Call<ResponseBody> uploadAccountModify(@Body AccountModifyRequestData accountModifyRequestData);
    }

    public interface ApiUploadFile{
        /**
         * The file content travels as a raw RequestBody, while its metadata goes as a string in
         * the UPLOAD-JSON header rather than in the body.
         */
        @POST("fs.action")
        Call<ResponseBody> uploadFile(@Header("UPLOAD-JSON") String uploadBody, @Body RequestBody requestBody);

    }

    /**
     * TaskProcessData is shared with the message, income and integral list calls below; only the
     * path and the response model differ.
     */
    public interface ApiTaskProcessList{
        @POST("app/?mod=task&func=user_task_process_list")
        Call<TaskNoteList> getTaskProcessList(@Body TaskProcessData taskProcessData);
    }

    public interface ApiTaskMsg{
        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * segment of the base URL. The app paths above without it resolve relative to the base
         * URL, so both forms reach the same place only when the base URL has no path of its own.
         */
        @POST("/app/?mod=message&func=message_list")
        Call<MsgListEntity> getTaskMsg(@Body TaskProcessData taskProcessData);
    }

    public interface ApiVersionInfo {
        @POST("/app/?mod=account&func=get_version_tmp")
        Call<VersionInfoEntity> getVersionInfo(@Body GetVersionRequestData getVersionReq);
    }

    public interface ApiAccount{
        @POST("/app/?mod=account&func=income_list")
        Call<AccChangeRecordList> getAccountChanges(@Body TaskProcessData taskProcessData);
    }

    public interface ApiIntegral {
        @POST("/app/?mod=account&func=integral_list")
        Call<IntegralList> getIntegralList(@Body TaskProcessData taskProcessData);
    }

    public interface ApiIncomeTop {
        @POST("/app/?mod=account&func=income_rank")
        Call<ProfitTopList> getIncomeTop(@Body ProfitTopListData requestData);
    }

    public interface ApiSignInfo{
        @POST("/app/?mod=account&func=get_signin")
        Call<ResponseBody> getSignInfo(@Body BaseAppRequestData requestData);
    }

    public interface ApiSign {
        @POST("/app/?mod=account&func=signin")
        Call<ResponseBody> sendSignReq(@Body BaseAppRequestData data);
    }

    public interface ApiGetProfit {
        @POST("app/?mod=account&func=get_income")
        Call<ProfitData> getProfitInfo(@Body BaseAppRequestData data);
    }

    public interface ApiDownLoad {

        /**
         * Retrofit URL-encodes the name when substituting it, so a slash in it becomes %2F rather
         * than a path separator. The Content-Type header is still sent even though this GET has no
         * body.
         */
        @Headers("Content-Type: application/vnd.android.package-archive")
        @GET("{name}")
        Call<ResponseBody> getFile(@Path("name") String name);
    }

}
