/*
 * Shows a paged list of task messages with pull-to-refresh and load-more, fed by a
 * TaskMessagePresenter that calls back into this activity. A refresh resets curPage to 1 and its
 * result replaces the adapter's items. A load-more requests curPage and appends what arrives.
 * curPage is advanced after every successful response, so it names the next page to fetch. The
 * empty layout follows the adapter count after each load.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.TaskMessagePresenter;
import cn.evrorio.allintest.databinding.NoticeBinding;
import cn.evrorio.allintest.model.TaskMessageItem;
import cn.evrorio.allintest.view.adapter.TaskMsgItemAdapter;
import cn.evrorio.allintest.view.view.RefreshLayout;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.List;

public class NoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,TaskMessagePresenter.TaskMessageListener,RefreshLayout.OnLoadListener {

    private TaskMsgItemAdapter mMessagesAdapter;
    private TaskMessagePresenter mMsgViewModel;
    private int curPage;
    private NoticeBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(NoticeActivity.this, R.layout.activity_notice);

        toolbar.setTitle(getString(R.string.message_title));
        mMsgViewModel = new TaskMessagePresenter(this);

        binding.refreshLayout.setChildView(binding.listView, mMsgViewModel.getPageSize());
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadListener(this);

        mMessagesAdapter = new TaskMsgItemAdapter(this);
        binding.listView.setAdapter(mMessagesAdapter);
        // The first load runs as a refresh, so the first page goes through setMessages.
        onRefresh();
    }


    @Override
    public void onFailure() {
        // The refreshing flag tells whether a refresh or a load-more failed, and only the
        // indicator that is running is stopped.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(false);
        } else {
            binding.refreshLayout.setLoading(false);
        }
        ToastUtils.makeText(this, "数据加载失败，请稍后再试");
    }

    @Override
    public void onListLoadCompleted(List<TaskMessageItem> list) {
        // onLoad clears the refreshing flag before it requests, so a load-more reply lands in the
        // append branch.
        if(binding.refreshLayout.isRefreshing()) {
            mMessagesAdapter.setMessages(list);
            binding.refreshLayout.setRefreshing(false);
        }else{
            if(list.size() > 0){
                mMessagesAdapter.addMessages(list);
            }
        }
        // Example: after a refresh curPage goes from 1 to 2, so the next onLoad asks for page 2.
        // It is advanced even when the page is empty.
        curPage++;
        changeEmptyView();
        binding.refreshLayout.onLoadComplete(list.size());
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        mMsgViewModel.loadTaskMessages(this,curPage);
    }
    @Override
    public void onLoad() {
        // With refreshing cleared, onListLoadCompleted and onFailure treat this request as a
        // load-more.
        binding.refreshLayout.setRefreshing(false);
        mMsgViewModel.loadTaskMessages(this,curPage);
    }
    private void changeEmptyView(){
        if(mMessagesAdapter.getCount() == 0){
            binding.listEmptyLayout.setVisibility(View.VISIBLE);
        }else{
            binding.listEmptyLayout.setVisibility(View.GONE);
        }
    }
}
