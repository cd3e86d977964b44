/*
 * Loads one page of the user's task list through a signed Retrofit request and reports to a
 * TaskListCallback. It echoes the type and refresh flag so the caller can tell which list and mode
 * each answer belongs to.
 */
package cn.evrorio.allintest.account;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.TaskListData;
import cn.evrorio.allintest.model.MTaskCard;
import cn.evrorio.allintest.model.MTaskList;
import cn.evrorio.allintest.model.TaskCard;
import cn.evrorio.allintest.util.RetrofitClients;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务列表加载器
 */
public class TaskListLoader {

    public interface TaskListCallback {
        void onListLoadFailure();
        void onListLoadSuccess(List<MTaskCard> taskCards, int type, boolean isRefresh);
    }

    private TaskListCallback listener;
    private ApiService.ApiGetMyTaskList api;
    public TaskCard taskCard = new TaskCard();

    public TaskListLoader(TaskListCallback callback){
        listener = callback;
        api = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetMyTaskList.class);
    }

    /**
     * 调用网络请求，获取任务列表
     */
    public void loadTaskList(String sid, int page, int count, long tasktm, final int type, final boolean refresh){
        // Every field is set before generateSig so the signature covers them all, and tasktm is
        // passed through unchanged. A successful HTTP response with no parsed body is reported as
        // an empty list rather than a failure. A transport error or non-successful status calls
        // onListLoadFailure.
        TaskListData taskListData = new TaskListData();
        taskListData.setApikey("YOUR_API_KEY");
        taskListData.setSid(sid);
        taskListData.setTimestamp(System.currentTimeMillis());
        taskListData.setPage(page);
        taskListData.setCount(count);
        taskListData.setTasktm(tasktm);
        taskListData.setType(type);
        taskListData.generateSig("YOUR_API_SECRET");
        Call<MTaskList> call = api.getTaskList(taskListData);
        call.enqueue(new Callback<MTaskList>() {
            @Override
            public void onFailure(Call<MTaskList> call, Throwable t) {
                listener.onListLoadFailure();
            }

            @Override
            public void onResponse(Call<MTaskList> call, Response<MTaskList> response) {
                if(response.isSuccessful()){
                    MTaskList resp = response.body();
                    if(resp != null){
                        listener.onListLoadSuccess(resp.getData().getList(), type, refresh);
                    } else {
                        listener.onListLoadSuccess(new ArrayList<MTaskCard>(), type, refresh);
                    }
                } else {
                    listener.onListLoadFailure();
                }
            }
        });
    }
}
