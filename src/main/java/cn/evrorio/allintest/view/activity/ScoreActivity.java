/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. Requests go
 * to an IntegralListLoader built with the stored token, and replies come back through
 * onLoadListSuccess or onLoadListFail. A refresh resets curPage to 1 and replaces the adapter
 * data, while a load-more requests curPage and appends. Each success advances curPage and sets the
 * empty view from the adapter count.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.IntegralListLoader;
import cn.evrorio.allintest.databinding.ActivityAccChangeBinding;
import cn.evrorio.allintest.model.IntegralEntity;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.view.adapter.ScoreAdapter;
import cn.evrorio.allintest.view.view.RefreshLayout;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.List;

/**
 * Points history, fetched pageSize (20) entries per request.
 */
public class ScoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IntegralListLoader.LoadListener, RefreshLayout.OnLoadListener {

    private ActivityAccChangeBinding mBinding;
    private int curPage;
    private IntegralListLoader mViewModel;
    private ScoreAdapter adapter;
    private int pageSize = 20;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding= DataBindingUtil.setContentView(ScoreActivity.this, R.layout.activity_acc_change);
        mViewModel = new IntegralListLoader(AppConfig.getToken(ScoreActivity.this),this);

        toolbar.setTitle(R.string.integral_detail);

        ListView listView=(ListView)findViewById(R.id.lv_record);
        adapter=new ScoreAdapter(this);
        mBinding.refreshLayout.setOnRefreshListener(this);
        mBinding.refreshLayout.setOnLoadListener(this);

        // Hidden at start, so the empty message appears only after a reply has been counted in
        // changeEmptyView.
        mBinding.emptyLayout.setVisibility(View.GONE);
        mBinding.emptyText.setText("暂无积分，" +
                "快去做任务赚积分吧~");
        // This uses the same pageSize that each request passes to the loader.
        mBinding.refreshLayout.setChildView(listView, pageSize);
        mBinding.recordList.setAdapter(adapter);

        onRefresh();
    }
    @Override
    public void onLoadListSuccess(List<IntegralEntity> list) {
        // The refreshing flag tells a refresh from a load-more, because onLoad clears it before
        // requesting.
        if(mBinding.refreshLayout.isRefreshing()) {
            adapter.setData(list);
            mBinding.refreshLayout.setRefreshing(false);
        }else{
            if(list.size() > 0){
                adapter.addData(list);
            }
        }
        changeEmptyView();
        // Incremented after every success, even for an empty page. A refresh leaves curPage at 2,
        // so the next onLoad asks for page 2.
        curPage++;
        // The size of this page goes to the refresh layout, for example 20 for a full page or
        // fewer for the last one.
        mBinding.refreshLayout.onLoadComplete(list.size());
    }

    @Override
    public void onLoadListFail() {
        // Only the indicator that is running is stopped. curPage is left unchanged, so a later
        // onLoad asks for the same page again.
        if (mBinding.refreshLayout.isRefreshing()) {
            mBinding.refreshLayout.setRefreshing(false);
        } else {
            mBinding.refreshLayout.setLoading(false);
        }
        ToastUtils.makeText(ScoreActivity.this, getString(R.string.load_faild));
    }
    @Override
    public void onRefresh() {
        curPage = 1;
        mViewModel.loadIntegralList(curPage, pageSize);
    }
    @Override
    public void onLoad() {
        // With refreshing cleared, the reply is handled as a load-more and appended.
        mBinding.refreshLayout.setRefreshing(false);
        mViewModel.loadIntegralList(curPage, pageSize);
    }
    private void changeEmptyView(){
        if(adapter.getCount() == 0){
            mBinding.emptyLayout.setVisibility(View.VISIBLE);
        }else{
            mBinding.emptyLayout.setVisibility(View.GONE);
        }
    }


}
