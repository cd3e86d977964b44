/*
 * Fetches one page of account change records per call and reports the result to a
 * ChangeRecordCallback from the Retrofit callback. The session id and the API proxy are fixed at
 * construction and reused for every page; each call builds and signs a fresh request.
 */
package cn.evrorio.allintest.account;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.TaskProcessData;
import cn.evrorio.allintest.model.AccChangesRecord;
import cn.evrorio.allintest.model.AccChangeRecordList;
import cn.evrorio.allintest.util.RetrofitClients;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账户明细加载器
 */
public class ChangeRecordLoader {

    public interface ChangeRecordCallback {
        void onLoadListSuccess(List<AccChangesRecord> list);
        void onLoadListFail();
    }

    private ChangeRecordCallback listener;
    private String sid;
    private ApiService.ApiAccount api;

    public ChangeRecordLoader(String sid, ChangeRecordCallback listener){
        this.sid = sid;
        this.listener = listener;
        // The Retrofit service proxy is built once here rather than on every load.
        api = RetrofitClients.getZcRetrofit().create(ApiService.ApiAccount.class);
    }

    /**
     * 调用网络请求，获取一页账户明细；交出的列表不为null
     */
    public void loadChanges(int page, int count){
        TaskProcessData taskProcessData = new TaskProcessData();
        taskProcessData.setApikey("YOUR_API_KEY");
        taskProcessData.setSid(sid);
        taskProcessData.setTimestamp(System.currentTimeMillis());
        // page and count are sent unchecked, so 0 or negative values reach the server as they are.
        taskProcessData.setPage(page);
        taskProcessData.setCount(count);
        taskProcessData.generateSig("YOUR_API_SECRET");
        Call<AccChangeRecordList> call = api.getAccountChanges(taskProcessData);
        call.enqueue(new Callback<AccChangeRecordList>() {
            @Override
            public void onFailure(Call<AccChangeRecordList> call, Throwable t) {
                listener.onLoadListFail();
            }

            @Override
            public void onResponse(Call<AccChangeRecordList> call, Response<AccChangeRecordList> response) {
                AccChangeRecordList resp = response.body();
                // Success needs a 2xx status, a body and code 0. Anything else, like a transport
                // failure above, calls onLoadListFail.
                if(response.isSuccessful() && resp != null && resp.getCode() == 0){
                    if(resp.getData() != null && resp.getData().getChanges() != null){
                        listener.onLoadListSuccess(resp.getData().getChanges());
                    } else {
                        // A successful reply with no data or no changes list yields an empty list,
                        // so an empty page counts as a success, not a failure.
                        listener.onLoadListSuccess(new ArrayList<AccChangesRecord>());
                    }
                } else {
                    listener.onLoadListFail();
                }
            }
        });
    }
}
