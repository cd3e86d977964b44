/*
 * Fetches one page of integral records per call and reports the result to a LoadListener. The sid
 * and the API proxy are set at construction and shared by every page request; each call builds and
 * signs a fresh request.
 */
package cn.evrorio.allintest.account;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.TaskProcessData;
import cn.evrorio.allintest.model.IntegralEntity;
import cn.evrorio.allintest.model.IntegralList;
import cn.evrorio.allintest.util.RetrofitClients;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分明细加载器
 */
public class IntegralListLoader {

    public interface LoadListener {
        void onLoadListSuccess(List<IntegralEntity> list);
        void onLoadListFail();
    }

    private LoadListener listener;
    private String sid;
    private ApiService.ApiIntegral api;

    public IntegralListLoader(String sid, LoadListener listener){
        this.sid = sid;
        this.listener = listener;
        // Built once, so loadIntegralList can be called repeatedly for different pages.
        api = RetrofitClients.getZcRetrofit().create(ApiService.ApiIntegral.class);
    }

    /**
     * 调用网络请求，获取一页积分明细；交出的列表不为null
     */
    public void loadIntegralList(int page, int count){
        TaskProcessData taskProcessData = new TaskProcessData();
        taskProcessData.setApikey("YOUR_API_KEY");
        taskProcessData.setSid(sid);
        taskProcessData.setTimestamp(System.currentTimeMillis());
        // page and count go to the server unchecked, including zero or negative values.
        taskProcessData.setPage(page);
        taskProcessData.setCount(count);
        taskProcessData.generateSig("YOUR_API_SECRET");
        Call<IntegralList> call = api.getIntegralList(taskProcessData);
        call.enqueue(new Callback<IntegralList>() {
            @Override
            public void onFailure(Call<IntegralList> call, Throwable t) {
                listener.onLoadListFail();
            }

            @Override
            public void onResponse(Call<IntegralList> call, Response<IntegralList> response) {
                IntegralList resp = response.body();
                // Success needs a 2xx status, a parsed body and code 0. Otherwise, as on a
                // transport failure, onLoadListFail is called.
                if(response.isSuccessful() && resp != null && resp.getCode() == 0){
                    if(resp.getData() != null && resp.getData().getChanges() != null){
                        listener.onLoadListSuccess(resp.getData().getChanges());
                    } else {
                        // A successful reply with no data or no changes list still counts as
                        // success and delivers an empty list.
                        listener.onLoadListSuccess(new ArrayList<IntegralEntity>());
                    }
                } else {
                    listener.onLoadListFail();
                }
            }
        });
    }
}
