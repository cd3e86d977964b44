/*
 * Home screen with four bottom tabs (index, task, profit, user centre), each backed by a fragment
 * that is added lazily to fl_content and afterwards hidden or shown. The task, profit and
 * user-centre tabs need a token; without one the login screen opens and the selection stays
 * unchanged. onCreate also starts push, asks UserCenterPresenter for a version check whose
 * callbacks show a toast or an update dialog, and builds the ShareHelper used for sharing. An
 * intent carrying isReward shows a dialog leading to the user centre. onResume falls back to the
 * index tab when the user centre is visible but the token is gone.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ShareHelper;
import cn.evrorio.allintest.account.UserCenterPresenter;
import cn.evrorio.allintest.model.VersionInfoEntity;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.fragment.IndexFragment;
import cn.evrorio.allintest.view.fragment.ProfitTopFragment;
import cn.evrorio.allintest.view.fragment.TaskFragment;
import cn.evrorio.allintest.view.fragment.UserCenterFragment;
import cn.evrorio.allintest.view.view.ConfirmDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.baidu.android.pushservice.PushManager;
import com.tencent.tauth.Tencent;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        ShareHelper.ToastCallback, UserCenterPresenter.VersionCallback {

    private ShareHelper shareHelper;
    private IndexFragment mIndexFragment;
    private UserCenterFragment mUserCenterFragment;
    private TaskFragment mTaskFragment;
    private ProfitTopFragment mProfitTopFragment;

    private TextView mTvTabTask, mTvTabIndex, mTvTabProfit, mTvTabUserCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 启动百度推送
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");

        mTvTabTask = (TextView) findViewById(R.id.tv_tab_task);
        mTvTabIndex = (TextView) findViewById(R.id.tv_tab_index);
        mTvTabProfit = (TextView) findViewById(R.id.tv_tab_profit);
        mTvTabUserCenter = (TextView) findViewById(R.id.tv_tab_user_center);

        mTvTabTask.setOnClickListener(this);
        mTvTabIndex.setOnClickListener(this);
        mTvTabProfit.setOnClickListener(this);
        mTvTabUserCenter.setOnClickListener(this);

        // After a rotation or process restore the fragment manager brings back the earlier fragments;
        // they are found by tag and reused instead of added again on top of them.
        mIndexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("index");
        mTaskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("task");
        mProfitTopFragment = (ProfitTopFragment) getSupportFragmentManager().findFragmentByTag("profit");
        mUserCenterFragment = (UserCenterFragment) getSupportFragmentManager().findFragmentByTag("userCenter");

        // performClick runs onClick for the index tab, which needs no token, so the first screen
        // is set through the same path as a tap.
        mTvTabIndex.performClick();

        UserCenterPresenter presenter = new UserCenterPresenter();

        // Results come back through the VersionCallback methods onShowIsNewVersion and
        // onShowUpdateDialog below.
        presenter.checkVersion(this, this);

        // Built once here; onShareClick shows its popup and onActivityResult passes its qqListener
        // to Tencent.
        shareHelper = new ShareHelper(this, mTvTabIndex, "", "", this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; the reward flag counts as false when
        // the intent has no extras.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        boolean isReward = bundle != null ? bundle.getBoolean("isReward") : false;
        if (isReward) {
            showRewardDialog(getIntent().getExtras().getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_tab_index:
                setTabSelection(v, mTvTabIndex);
                break;
            case R.id.tv_tab_task:
                setTabSelection(v, mTvTabTask);
                break;
            case R.id.tv_tab_profit:
                setTabSelection(v, mTvTabProfit);
                break;
            case R.id.tv_tab_user_center:
                setTabSelection(v, mTvTabUserCenter);
                break;

        }

    }

    private void clearSelected() {
        mTvTabTask.setSelected(false);
        mTvTabIndex.setSelected(false);
        mTvTabProfit.setSelected(false);
        mTvTabUserCenter.setSelected(false);
    }

    /**
     * Hides only the fragments created so far; setTabSelection then adds or shows the chosen one
     * in the same transaction.
     */
    private void hideFragments(FragmentTransaction t) {
        if (mIndexFragment != null)
            t.hide(mIndexFragment);
        if (mTaskFragment != null)
            t.hide(mTaskFragment);
        if (mUserCenterFragment != null)
            t.hide(mUserCenterFragment);
        if (mProfitTopFragment != null)
            t.hide(mProfitTopFragment);
    }

    private void setTabSelection(View view, TextView textView) {
        FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Only the index tab is open without a token; for the other tabs the transaction is never
        // committed and the current tab stays selected.
        if ((view.getId() == R.id.tv_tab_user_center || view.getId() == R.id.tv_tab_task
                || view.getId() == R.id.tv_tab_profit)
                && !DeviceUtil.hasToken(MainActivity.this)) {
            switchActivity(LoginActivity.class, false);
        } else {

            clearSelected();
            textView.setSelected(true);
            // The tags given to add match those looked up in onCreate, which lets restored
            // fragments be found again.
            hideFragments(supportFragmentTransaction);
            switch (view.getId()) {
                case R.id.tv_tab_index:
                    if (mIndexFragment == null) {
                        mIndexFragment = new IndexFragment();
                        supportFragmentTransaction.add(R.id.fl_content, mIndexFragment, "index");
                    } else {
                        supportFragmentTransaction.show(mIndexFragment);
                    }

                    break;
                case R.id.tv_tab_task:
                    if (mTaskFragment == null) {
                        mTaskFragment = new TaskFragment();
                        supportFragmentTransaction.add(R.id.fl_content, mTaskFragment, "task");
                    } else {
                        supportFragmentTransaction.show(mTaskFragment);
                    }

                    break;
                case R.id.tv_tab_profit:
                    if (mProfitTopFragment == null) {
                        mProfitTopFragment = new ProfitTopFragment();
                        supportFragmentTransaction.add(R.id.fl_content, mProfitTopFragment, "profit");
                    } else {
                        supportFragmentTransaction.show(mProfitTopFragment);
                    }
                    break;
                case R.id.tv_tab_user_center:
                    if (mUserCenterFragment == null) {
                        mUserCenterFragment = new UserCenterFragment();
                        supportFragmentTransaction.add(R.id.fl_content, mUserCenterFragment, "userCenter");
                    } else {
                        supportFragmentTransaction.show(mUserCenterFragment);
                    }
                    break;

            }
            supportFragmentTransaction.commit();
        }

    }

    public void onShareClick() {
        //未登录时跳转到登录界面
        if (DeviceUtil.hasToken(MainActivity.this)) {
            // The popup opens only for a logged-in user; otherwise the login screen opens.
            shareHelper.showPopup();
            com.e.a.b_2.a(this, AppConfig.shareClickKey);
        } else {
            switchActivity(LoginActivity.class, false);
        }
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.makeText(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Tencent with the QQ listener first.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareHelper.qqListener);

        // Only request code 10100 combined with result code 10103, 10104 or 11103 has its data
        // passed again to handleResultData.
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, shareHelper.qqListener);
            }
        }
    }

    /**
     * Confirming goes through the user-centre tab's click, so it needs a token. Without one the
     * login screen opens, and updateInfo is called only if the user-centre fragment already
     * exists.
     */
    protected void showRewardDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "查看余额", "");
        dialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mTvTabUserCenter.performClick();
                if (mUserCenterFragment != null) {
                    mUserCenterFragment.updateInfo();
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onShowIsNewVersion() {
        // The "already newest version" toast appears only while the user centre is on screen.
        if (mUserCenterFragment != null && mUserCenterFragment.isVisible()) {
            ToastUtils.makeText(MainActivity.this, getString(R.string.new_version));
        }

    }

    @Override
    public void onShowUpdateDialog(final VersionInfoEntity entity) {
        // When getForced() is 1 the cancel label is empty, and together with setCancelable(false)
        // this leaves only the download action.
        ConfirmDialog updateDialog = new ConfirmDialog(MainActivity.this, getString(R.string.update),
                entity.getData().getContent(),
                getString(R.string.download_new_version),
                entity.getData().getForced() == 1 ? "" : "暂不更新");
        updateDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The update URL is opened with ACTION_VIEW, so whichever app handles that link
                // opens it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(entity.getData().getUrl());
                intent.setData(contentUrl);
                startActivity(intent);
            }
        }, false);
        updateDialog.setCancelable(false);
        updateDialog.show();

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume: if the token is gone while the user centre is showing, the
        // index tab is selected instead.
        if (mUserCenterFragment != null && mUserCenterFragment.isVisible() && !DeviceUtil.hasToken(this)) {
            mTvTabIndex.performClick();
        }
        super.onResume();
    }
}
