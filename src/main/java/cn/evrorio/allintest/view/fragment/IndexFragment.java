/*
 * Home task screen: a ListView of task cards under a banner header, with pull-to-refresh and
 * load-more driven by RefreshLayout. TaskListPresenter, created in onCreate, does the loading and
 * calls back into onListLoadSuccess, onListLoadFailure and the banner callbacks. pageNum holds the
 * next page: every refresh resets it to 1 and each successful load advances it. Refreshes come
 * from a swipe, from being shown again, from resuming while visible, and from an EventBus Refresh
 * event; clicks on cards or banner images open a detail screen chosen by task type, or login
 * without a token.
 */
package cn.evrorio.allintest.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.TaskListPresenter;
import cn.evrorio.allintest.databinding.BannerLayoutBinding;
import cn.evrorio.allintest.model.Banner;
import cn.evrorio.allintest.model.BannerEntity;
import cn.evrorio.allintest.model.TaskCard;
import cn.evrorio.allintest.model.eventbus.Refresh;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.activity.BrowserActivity;
import cn.evrorio.allintest.view.activity.LoginActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.NoticeActivity;
import cn.evrorio.allintest.view.activity.SignActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCompatibleActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCpaActivity;
import cn.evrorio.allintest.view.activity.TaskDetailKeepActivity;
import cn.evrorio.allintest.view.adapter.TaskItemAdapter;
import cn.evrorio.allintest.view.view.BannerLayout;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.RefreshLayout;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TaskListPresenter.TaskListListener, RefreshLayout.OnLoadListener {
    private static final String TAG = IndexFragment.class.getSimpleName();
    private ListView mLvTasks;

    private BannerLayout mBannerLayout;
    private TaskItemAdapter mTasksAdapter;
    private TextView tvNote;

    /**
     * Starts at 1; after page 1 succeeds it is 2, so the first load-more asks for page 2.
     */
    private int pageNum = 1;

    private TaskListPresenter mTaskItemViewModel;
    private RefreshLayout refreshLayout;
    /**
     * Used both for requests and for RefreshLayout.setChildView, so both see the same page size.
     */
    private int pageSize=10;

    /**
     * taskType 1 opens TaskDetailCpaActivity, 2 TaskDetailCompatibleActivity, and any other value
     * TaskDetailKeepActivity, so a type of 5 lands on the keep screen. Without a stored token the
     * login screen opens and no task extras are added.
     */
    private void jumpToTaskDetail(int tid,final int taskType) {
        Intent intent=new Intent();

        if (DeviceUtil.hasToken(mActivity)) {
            if(taskType==1){
                intent.setClass(mActivity,TaskDetailCpaActivity.class);
            }else if(taskType==2){
                intent.setClass(mActivity,TaskDetailCompatibleActivity.class);
            }else{
                intent.setClass(mActivity,TaskDetailKeepActivity.class);
            }
            intent.putExtra("tasktype",taskType);
            intent.putExtra("tid",tid);
        } else {
            intent.setClass(mActivity,LoginActivity.class);
        }

        this.startActivity(intent);
    }

    /**
     * Passes 0 as the fourth argument and true as the last; onLoad instead passes the last card's
     * getTasktm and false.
     */
    private void refreshTaskList() {
        pageNum = 1;
        mTaskItemViewModel.loadTaskList(mActivity, pageNum, pageSize,0, true);
    }


    @Override
    protected void InitData() {
        // This dialog is dismissed in onListLoadSuccess or onListLoadFailure.
        progressDialog = new CustomProgressDialog(mActivity, "请求中,请稍候...");
        // BaseFragment calls InitData after InitView, so the first request started in InitView is
        // already running when this dialog appears.
        progressDialog.show();
    }

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        mLvTasks = (ListView) view.findViewById(R.id.lv_tasks);


        // Inflated against the ListView for layout params but not attached; addHeaderView attaches
        // it below.
        View headView = inflater.inflate(R.layout.banner_layout, mLvTasks, false);
        tvNote = (TextView) headView.findViewById(R.id.tv_notes);
        mBannerLayout = (BannerLayout) headView.findViewById(R.id.banner);
        BannerLayoutBinding bannerLayoutBinding = BannerLayoutBinding.bind(headView);
        // The presenter already exists here because onCreate runs before onCreateView.
        bannerLayoutBinding.setPresenter(mTaskItemViewModel);

        mBannerLayout.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
            @Override
            public void click(View v) {
                // BannerLayout tags each image with its tid and task type; the placeholder has none.
                String taskType = (String) v.getTag(R.id.tag_task_type);
                if (!TextUtils.isEmpty(taskType)) {
                    // The plain tag holds the tid as an Integer and the typed tag a numeric
                    // string; a non-numeric type would make parseInt throw.
                    jumpToTaskDetail((Integer) v.getTag(), Integer.parseInt(taskType));
                }
            }
        });

        // While the banner is dragged, pull-to-refresh is switched off so the drag is not taken as
        // a pull; lifting or cancelling turns it back on. Returning false leaves the event to the
        // ViewPager.
        mBannerLayout.mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        mLvTasks.addHeaderView(headView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setChildView(mLvTasks, pageSize);

        mTasksAdapter = new TaskItemAdapter(mActivity);
        mLvTasks.setAdapter(mTasksAdapter);
        mLvTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the banner header and any footer are not task items
                if (position < 1 || position > mTasksAdapter.getCount()) {
                    return;
                }
                // ListView positions count the header, so position 1 is adapter item 0.
                jumpToTaskDetail(mTasksAdapter.getItem(position-1).getTid(),
                        mTasksAdapter.getItem(position-1).getTaskType());
            }
        });
        // Starts the first page load while the view is still being built; the default banner below
        // shows until loadBanner answers.
        onRefresh();
        //默认加载图片
        List<Banner> defaultList = new ArrayList<Banner>();
        Banner banner = new Banner();
        banner.setUrl("http://cdn.files.example/af5e33c0a62e458384b88c02b993ebc2.jpg");
        defaultList.add(banner);
        mBannerLayout.setBannerData(defaultList);
        mTaskItemViewModel.loadBanner(mActivity);
        return view;
    }
    /**
     * Replaces the default banner with the loaded list and shows the notice only when it is
     * non-empty; a null entity leaves banner and note unchanged.
     */
    public void onBannerLoadCompleted(BannerEntity trs) {
        if(trs!=null){
            mBannerLayout.setBannerData(trs.getData().getList());
            String notes = trs.getData().getNotice();
            if (TextUtils.isEmpty(notes)) {
                tvNote.setVisibility(View.GONE);
            } else {
                tvNote.setText(notes);
                tvNote.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onBannerLoadFailure() {
        // TODO: banner data load failed here
        mBannerLayout.setBackgroundResource(R.mipmap.banner_faild);
    }

    @Override
    public void onClickIconFour() {
        mActivity.switchActivity(NoticeActivity.class,false);
    }

    @Override
    public void onClickIconOne() {
        mActivity.switchActivity(SignActivity.class,false);
    }

    @Override
    public void onClickIconThree() {
        // Without a token the login screen opens instead of the browser page.
        if(DeviceUtil.hasToken(mActivity)){
            Intent intent=new Intent(mActivity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.EXTRA_WEB_URL,"http://portal.example/subject/group.php");
            intent.putExtra(BrowserActivity.EXTRA_WEB_TITLE,"官方QQ群");
            startActivity(intent);
        }else {
            mActivity.switchActivity(LoginActivity.class, false);
        }
    }

    @Override
    public void onClickIconTwo() {
        // The cast requires this fragment to be hosted by MainActivity.
        MainActivity activity = (MainActivity) mActivity;
        activity.onShareClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before onCreateView so InitView can bind it and start loading; EventBus
        // registration here means Refresh events can arrive until onDestroy.
        mTaskItemViewModel = new TaskListPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before BaseFragment.onDestroy clears mActivity, so update cannot run
        // against a cleared activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not resume it, so the refresh on being shown again
        // happens here.
        if (!hidden) {
            refreshTaskList();
        }
    }

    @Override
    public void onListLoadSuccess(List<TaskCard> taskList, boolean isRefresh) {
        if(isRefresh){
            mTasksAdapter.setTasks(taskList);
            refreshLayout.setRefreshing(false);
        }else{
            if(taskList.size()>0){
                mTasksAdapter.addTasks(taskList);
            }
        }

        pageNum++;
        refreshLayout.onLoadComplete(taskList.size());


        if (progressDialog != null)
            progressDialog.dismiss();

        if(mTasksAdapter.getCount()>0){
            mBannerLayout.setBackgroundResource(R.mipmap.banner_faild);
        }
    }

    @Override
    public void onListLoadFailure() {
        // progressDialog is set in InitData and cleared only in onDestroy, so after start-up this
        // block runs for each failure and stops both the refresh and load-more indicators.
        if (progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.makeText(mActivity, "加载失败，请稍后重试");
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        // Continues from the end of the list: pageNum from the last success and the last card's
        // getTasktm, with false marking a load-more.
        mTaskItemViewModel.loadTaskList(mActivity, pageNum, pageSize,mTasksAdapter.getItem(mTasksAdapter.getCount()-1).getTasktm(), false);
    }

    @Override
    public void onRefresh() {
        refreshTaskList();
    }

    @Override
    public void onResume() {
        // isVisible is false while the fragment is hidden, so a hidden fragment waits for
        // onHiddenChanged instead.
        if (isVisible()) {
            refreshTaskList();
        }
        super.onResume();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(Refresh event) {
        pageNum = 1;
        mTaskItemViewModel.loadTaskList(mActivity, pageNum, pageSize,0, true);
    }
}
