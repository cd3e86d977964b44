/*
 * Presenter for the task message list, fetching one page of messages at a time over Retrofit and
 * passing them to TaskMessageListener. loadTaskMessages builds and signs a request with a fixed
 * page size of 20 and the caller's page number, then enqueues it; results arrive later in the
 * callback.
 */
package cn.evrorio.allintest.account;

import android.content.Context;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.TaskProcessData;
import cn.evrorio.allintest.model.MsgListEntity;
import cn.evrorio.allintest.model.TaskMessageItem;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.RetrofitClients;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskMessagePresenter {

    private TaskMessageListener listener;
    /**
     * Fixed page size sent as count on every request; getPageSize exposes it so callers work with
     * the same figure the request uses.
     */
    private int pageSize = 20;

    //声明API调用的对象
    private ApiService.ApiTaskMsg taskMsgApi = RetrofitClients.getZcRetrofit().create(ApiService.ApiTaskMsg.class);

    public TaskMessagePresenter(TaskMessageListener listener) {
        this.listener = listener;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * currentPage is sent unchanged, so the caller keeps track of which page to ask for next.
     */
    public void loadTaskMessages(Context context, int currentPage) {
        //封装数据
        TaskProcessData taskProcessData = new TaskProcessData();
        taskProcessData.setApikey("YOUR_API_KEY");
        taskProcessData.setSid(AppConfig.getToken(context));
        taskProcessData.setTimestamp(System.currentTimeMillis());
        taskProcessData.setCount(pageSize);
        taskProcessData.setPage(currentPage);
        // Signing is the last step so it sees every field set above, including this call's
        // timestamp.
        taskProcessData.generateSig("YOUR_API_SECRET");

        Call<MsgListEntity> call = taskMsgApi.getTaskMsg(taskProcessData);
        call.enqueue(new Callback<MsgListEntity>() {
            @Override
            public void onResponse(Call<MsgListEntity> call, Response<MsgListEntity> response) {
                if (response.isSuccessful()) {
                    MsgListEntity msgListData = response.body();
                    if (msgListData != null) {
                        List<TaskMessageItem> taskMessageItems = msgListData.getData().getList();
                        listener.onListLoadCompleted(taskMessageItems);
                    }
                } else {
                    // Error statuses and transport failures both go to onFailure without detail.
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MsgListEntity> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    public interface TaskMessageListener {
        public void onListLoadCompleted(List<TaskMessageItem> items);

        public void onFailure();
    }
}
