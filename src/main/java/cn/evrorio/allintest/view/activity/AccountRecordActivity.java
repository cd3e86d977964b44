/*
 * A paged list of account change records with pull-to-refresh and load-more. Refresh resets
 * curPage to 1. Each successful load increments curPage and replaces or appends rows, depending on
 * whether a refresh was running. For example, a refresh loads page 1 and sets curPage to 2, so the
 * next load-more asks for page 2.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ChangeRecordLoader;
import cn.evrorio.allintest.databinding.ActivityAccChangeBinding;
import cn.evrorio.allintest.model.AccChangesRecord;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.view.adapter.AccChangeRecordAdapter;
import cn.evrorio.allintest.view.view.RefreshLayout;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.List;

public class AccountRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                    ChangeRecordLoader.ChangeRecordCallback, RefreshLayout.OnLoadListener {

    private ActivityAccChangeBinding mBinding;
    private ChangeRecordLoader mViewModel;
    private AccChangeRecordAdapter adapter;
    /**
     * curPage is the next page to request; pageSize is rows per request, also passed to
     * RefreshLayout.
     */
    private int curPage, pageSize = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_acc_change);
        mViewModel = new ChangeRecordLoader(AppConfig.getToken(this), this);
        toolbar.setTitle("账户明细");
        ListView changeList = (ListView) findViewById(R.id.lv_record);
        adapter = new AccChangeRecordAdapter(this);
        // init view
        mBinding.refreshLayout.setOnRefreshListener(this);
        mBinding.refreshLayout.setOnLoadListener(this);
        mBinding.emptyLayout.setVisibility(View.GONE);
        mBinding.refreshLayout.setChildView(changeList, pageSize);
        // load first
        mBinding.recordList.setAdapter(adapter);
        // The first page is loaded through the refresh path, so curPage starts at 1.
        onRefresh();
    }

    private void changeEmptyView(){
        if(adapter.getCount() == 0){
            mBinding.emptyLayout.setVisibility(View.VISIBLE);
        } else{
            mBinding.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad() {
        // Load more, refresh progressBar should be dismissed.
        mBinding.refreshLayout.setRefreshing(false);
        mViewModel.loadChanges(curPage, pageSize);
    }

    @Override
    public void onLoadListFail() {
        // Stops whichever indicator is running: the refresh spinner or the load-more state.
        if (mBinding.refreshLayout.isRefreshing()) {
            mBinding.refreshLayout.setRefreshing(false);
        } else {
            mBinding.refreshLayout.setLoading(false);
        }
        ToastUtils.makeText(this, "数据加载失败，请稍后再试");
    }

    @Override
    public void onLoadListSuccess(List<AccChangesRecord> list) {
        // A running refresh means this is page 1, so the rows are replaced; otherwise a non-empty
        // page is appended.
        if (mBinding.refreshLayout.isRefreshing()) {
            adapter.setData(list);
            mBinding.refreshLayout.setRefreshing(false);
        } else {
            if (list.size() > 0)
                adapter.addData(list);
        }
        curPage++;
        changeEmptyView();
        // Passes the number of rows received back to RefreshLayout.
        mBinding.refreshLayout.onLoadComplete(list.size());
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        mViewModel.loadChanges(curPage, pageSize);
    }

}
