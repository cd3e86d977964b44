/*
 * Presenter for the task list screen, loading the paged task list and the banner with notices over
 * Retrofit and reporting results through TaskListListener. Each load builds a request object
 * carrying the api key, the session token from AppConfig, the current time and paging fields,
 * signs it, and enqueues the call asynchronously; the listener is called later from the Retrofit
 * callback, never from the load method itself. The four icon click handlers only forward to the
 * listener.
 */
package cn.evrorio.allintest.account;

import android.content.Context;
import android.view.View;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.BaseAppRequestData;
import cn.evrorio.allintest.api.TaskListData;
import cn.evrorio.allintest.model.BannerEntity;
import cn.evrorio.allintest.model.TaskCard;
import cn.evrorio.allintest.model.TaskCardList;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.RetrofitClients;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务列表界面的表现器
 */
public class TaskListPresenter {

    private TaskListListener listener;
    public TaskCard taskCard;
    /**
     * Both service proxies are made once per presenter from the shared Retrofit returned by
     * getZcRetrofit.
     */
    private ApiService.ApiGetTaskList taskListApi = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetTaskList.class);
    private ApiService.ApiGetTaskBanner taskBannerApi = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetTaskBanner.class);

    public TaskListPresenter(TaskListListener listener) {
        this.listener = listener;
        taskCard = new TaskCard();
    }

    /**
     * page and count select the slice, updatetime goes into the request's task time field, and
     * isLoadMore is not sent; it is carried into the callback and handed back so the listener can
     * tell a further page from a fresh load.
     */
    public void loadTaskList(Context context, int page, int count, long updatetime, final boolean isLoadMore) {

        TaskListData taskListData = new TaskListData();
        taskListData.setApikey("YOUR_API_KEY");
        taskListData.setSid(AppConfig.getToken(context));
        taskListData.setTimestamp(System.currentTimeMillis());
        taskListData.setPage(page);
        taskListData.setCount(count);
        taskListData.setTasktm(updatetime);
        // Signing comes after every field is set, so whatever generateSig derives covers the final
        // values, including this call's timestamp.
        taskListData.generateSig("YOUR_API_SECRET");

        Call<TaskCardList> call = taskListApi.getTaskList(taskListData);
        call.enqueue(new Callback<TaskCardList>() {
            @Override
            public void onResponse(Call<TaskCardList> call, final Response<TaskCardList> response) {
                if (response.isSuccessful()) {

                    final TaskCardList resultData = response.body();
                    if (resultData != null) {
                        List<TaskCard> taskCardList = resultData.getData().getList();
                        listener.onListLoadSuccess(taskCardList, isLoadMore);

                    } else {
                        // A successful response with no body is still reported as success, with an
                        // empty list rather than null.
                        listener.onListLoadSuccess(new ArrayList<TaskCard>(), isLoadMore);
                    }
                } else {
                    // HTTP error statuses and transport failures both end in onListLoadFailure,
                    // which carries no detail.
                    listener.onListLoadFailure();
                }
            }

            @Override
            public void onFailure(Call<TaskCardList> call, Throwable t) {
                listener.onListLoadFailure();
            }

        });

    }

    /**
     * 加载首页轮播和公告
     */
    public void loadBanner(Context context) {
        BaseAppRequestData req = new BaseAppRequestData();
        req.setApikey("YOUR_API_KEY");
        req.setSid(AppConfig.getToken(context));
        req.setTimestamp(System.currentTimeMillis());
        req.generateSig("YOUR_API_SECRET");

        taskBannerApi.getBanner(req).enqueue(new Callback<BannerEntity>() {
            @Override
            public void onResponse(Call<BannerEntity> call, Response<BannerEntity> response) {
                if (response.isSuccessful()) {
                    // The body is forwarded as is, so the listener receives null if the response
                    // had none.
                    listener.onBannerLoadCompleted(response.body());
                } else {
                    listener.onBannerLoadFailure();
                }
            }

            @Override
            public void onFailure(Call<BannerEntity> call, Throwable t) {
                listener.onBannerLoadFailure();
            }
        });
    }

    public void onIconOneClick(View view) {
        listener.onClickIconOne();
    }

    public void onIconTwoClick(View view) {
        listener.onClickIconTwo();
    }

    public void onIconThreeClick(View view) {
        listener.onClickIconThree();
    }

    public void onIconFourClick(View view) {
        listener.onClickIconFour();
    }

    public interface TaskListListener {
        void onListLoadSuccess(List<TaskCard> taskCards, boolean isLoadMore);

        void onListLoadFailure();

        void onBannerLoadCompleted(BannerEntity banner);

        void onBannerLoadFailure();

        void onClickIconOne();

        void onClickIconTwo();

        void onClickIconThree();

        void onClickIconFour();

    }
}
