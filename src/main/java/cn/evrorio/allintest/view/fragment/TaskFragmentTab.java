/*
 * Shows one paged list of task cards, chosen by the integer "type" argument, with pull-to-refresh
 * and load-more. Each load goes through a TaskListLoader, which answers via onListLoadSuccess or
 * onListLoadFailure. A refresh restarts at page 1 and replaces the list; onLoad instead appends
 * the next page, anchored on the last card's task time. Tapping a card opens the detail activity
 * that matches that card's own task type.
 */
package cn.evrorio.allintest.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.TaskListLoader;
import cn.evrorio.allintest.databinding.MtaskListBinding;
import cn.evrorio.allintest.model.MTaskCard;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.view.activity.TaskDetailCompatibleActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCpaActivity;
import cn.evrorio.allintest.view.activity.TaskDetailKeepActivity;
import cn.evrorio.allintest.view.adapter.TaskAdapter;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.RefreshLayout;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFragmentTab extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TaskListLoader.TaskListCallback,RefreshLayout.OnLoadListener {
    private static final String TAG = TaskFragmentTab.class.getSimpleName();

    private MtaskListBinding binding;
    /**
     * Created in onCreate with this fragment as its callback, and also set as the layout binding's
     * view model.
     */
    private TaskListLoader mTaskItemViewModel;
    /**
     * The next page to request, starting at 1. For example, a refresh loads page 1 and leaves 2;
     * onLoad then asks for page 2 and leaves 3.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private ListView mLvTasks;
    private RefreshLayout refreshLayout;
    private List<MTaskCard> mTasks;
    private TaskAdapter mTasksAdapter;
    /**
     * Read from the "type" argument; it is sent with every load, and taskType == 1 is passed as a
     * flag to the adapter.
     */
    private int taskType;



    private void jumpToTaskDetail(int tid,int taskType) {
        Intent intent = new Intent();
        // The parameter shadows the field and holds the tapped card's type: 1 opens the Cpa
        // detail, 2 opens the Compatible detail, and any other value opens the Keep detail.
        if (taskType == 1) {
            intent.setClass(mActivity, TaskDetailCpaActivity.class);
        } else if (taskType == 2) {
            intent.setClass(mActivity, TaskDetailCompatibleActivity.class);
        } else {
            intent.setClass(mActivity, TaskDetailKeepActivity.class);
        }
        intent.putExtra("tasktype", taskType);
        intent.putExtra("tid", tid);
        startActivity(intent);
    }

    private void refreshTaskList() {
        pageNum = 1;
        // The load is skipped while the loader is null, as before onCreate, but pageNum is still
        // reset. The arguments 0L and true mark it as a fresh first page.
        if (mTaskItemViewModel != null)
            mTaskItemViewModel.loadTaskList(AppConfig.getToken(mActivity), pageNum, pageSize, 0L,taskType,true);
    }

    @Override
    protected void InitData() {
        // The dialog shown here is dismissed in onListLoadSuccess or onListLoadFailure once the
        // first load answers.
        progressDialog = new CustomProgressDialog(mActivity, "请求中,请稍候...");
        progressDialog.show();
        refreshTaskList();
    }

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mtask_list, container, false);
        mLvTasks = (ListView) view.findViewById(R.id.lv_tasks);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        binding = MtaskListBinding.bind(view);
        binding.setViewModel(mTaskItemViewModel);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setChildView(mLvTasks,pageSize);
        mTasksAdapter = new TaskAdapter(mActivity);
        mLvTasks.setAdapter(mTasksAdapter);
        mLvTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the tapped card's own task type, not the tab's taskType, to pick the detail
                // screen.
                jumpToTaskDetail(mTasksAdapter.getItem(position).getTid(),mTasksAdapter.getItem(position).getTaskType());
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskItemViewModel = new TaskListLoader(this);
        mTasks = new ArrayList<>();
        // Needs non-null arguments holding "type"; TaskFragment always supplies them.
        taskType = getArguments().getInt("type");
    }

    @Override
    public void onListLoadSuccess(List<MTaskCard> taskCards,int type,boolean isRefresh) {
        // A refresh stops the spinner and drops old cards before appending, while a load-more
        // keeps them and appends.
        if(isRefresh) {
            refreshLayout.setRefreshing(false);
            mTasks.clear();
        }
        if(taskCards != null) {
            mTasks.addAll(taskCards);
            // RefreshLayout is told how many cards arrived; a null list counts as 0.
            refreshLayout.onLoadComplete(taskCards.size());
        }else{
            refreshLayout.onLoadComplete(0);
        }
        // The empty layout replaces the list whenever no cards are held in total after this load.
        if(mTasks.size() == 0){
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.taskList.setVisibility(View.GONE);
        }else{
            binding.emptyLayout.setVisibility(View.GONE);
            binding.taskList.setVisibility(View.VISIBLE);
        }
        // Advances even when the page came back empty, so the next onLoad asks for the following
        // page.
        pageNum++;
        mTasksAdapter.refreshListView(mTasks, taskType == 1);
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onListLoadFailure() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.makeText(mActivity, "加载失败，请稍后重试");
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }


    @Override
    public void onLoad() {
        // Reads the adapter's last card for its task time, so this expects at least one card to be
        // loaded; false makes the results append.
        mTaskItemViewModel.loadTaskList(AppConfig.getToken(mActivity),pageNum,pageSize,mTasksAdapter.getItem(mTasksAdapter.getCount()-1).getTasktm(),taskType,false);
    }

    @Override
    public void onRefresh() {
        refreshTaskList();
    }

}
