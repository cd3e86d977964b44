/*
 * Drives the user-centre screen: it inflates a layout bound to a UserCenterPresenter, shows the
 * locally stored portrait, and asks the presenter to load user info with the saved token, passing
 * itself as the callback. A progress dialog opened in InitData is closed by either load callback.
 * Row clicks arrive as view ids in onClickItem and open the matching screen, a browser page, or a
 * version check whose result is forwarded to the host MainActivity. Info is reloaded on every
 * resume, and whenever the fragment is shown again once InitData has set initFinish.
 */
package cn.evrorio.allintest.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.UserCenterPresenter;
import cn.evrorio.allintest.databinding.FragmentUserCenterBinding;
import cn.evrorio.allintest.model.VersionInfoEntity;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.BitmapLoader;
import cn.evrorio.allintest.view.activity.AccountActivity;
import cn.evrorio.allintest.view.activity.BrowserActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.NoticeActivity;
import cn.evrorio.allintest.view.activity.ScoreActivity;
import cn.evrorio.allintest.view.activity.SignActivity;
import cn.evrorio.allintest.view.view.CircleImageView;
import cn.evrorio.allintest.view.view.CustomProgressDialog;

public class UserCenterFragment extends BaseFragment implements UserCenterPresenter.VersionCallback, UserCenterPresenter.UserCenterCallback {

    private static final String TAG = UserCenterFragment.class.getSimpleName();

    @Override
    public void onResume() {

        // Re-reading the portrait on each resume picks up a picture changed on another screen; the
        // info load reports back through onLoadInfoSuccess or onLoadInfoFailed.
        initHeaderPortrait();
        mViewModel.loadUserInfo(AppConfig.getToken(mActivity), this);
        super.onResume();
    }

    @Override
    protected void InitData() {

        initHeaderPortrait();
        // The dialog stays up until one of the load callbacks calls dismissProgressDialog.
        progressDialog = new CustomProgressDialog(mActivity,"请求中,请稍候...");
        progressDialog.show();
        initFinish=true;
    }

    private CircleImageView mCvPortrait;
    private UserCenterPresenter mViewModel;

    private void initHeaderPortrait() {

        String imgPath = AppConfig.getPortrait(mActivity);
        // An empty stored path means no portrait has been saved, so the layout's default image
        // stays.
        if (!imgPath.isEmpty()) {
            try{
                // Asks BitmapLoader for a bitmap sampled to a 100 by 100 target; a
                // NullPointerException from decoding or setting it is printed rather than thrown,
                // and the current image stays.
                Bitmap bitmap = BitmapLoader.decodeSampledBitmap(imgPath, 100, 100);
                mCvPortrait.setImageBitmap(bitmap);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        View contentView = inflater
                .inflate(R.layout.fragment_user_center, container, false);
        mViewModel = new UserCenterPresenter();
        FragmentUserCenterBinding binding = FragmentUserCenterBinding
                .bind(contentView);
        binding.setViewModel(mViewModel);
        // Kept for initHeaderPortrait, which runs from both InitData and onResume and needs this
        // view.
        mCvPortrait = (CircleImageView) contentView.findViewById(R.id.cv_user_portrait);
        return contentView;
    }

    @Override
    public void onClickItem(int id) {

        // Ids not listed here are ignored.
        switch (id) {

            case R.id.tv_score:
                startActivity(new Intent(mActivity, ScoreActivity.class));
                break;
            case R.id.tv_sign:
                startActivity(new Intent(mActivity, SignActivity.class));
                break;
            case R.id.tv_account_info:
                mActivity.switchActivity(AccountActivity.class, false);
                break;
            case R.id.tv_notice:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case R.id.tv_strategy:
                // The three web rows open BrowserActivity through browserIntent with a fixed
                // address and a title; the last one uses a literal title instead of a string
                // resource.
                startActivity(browserIntent("http://portal.example/subject/redirect.php", getString(R.string.strategy)));
                break;
            case R.id.tv_score_rule:
                startActivity(browserIntent("http://portal.example/subject/redirect.php?rd=score", getString(R.string.score_rule)));
                break;
            case R.id.tv_qq:
                startActivity(browserIntent("http://portal.example/subject/group.php", "官方QQ群"));
                break;
            case R.id.tv_update:
                // The result comes back through onShowUpdateDialog or onShowIsNewVersion.
                mViewModel.checkVersion(mActivity, this);
                break;
        }
    }

    private Intent browserIntent(String url, String title) {
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_WEB_URL, url);
        intent.putExtra(BrowserActivity.EXTRA_WEB_TITLE, title);
        return intent;
    }

    /**
     * Both version callbacks cast the host to MainActivity, so this fragment must be hosted by
     * that activity when a check completes.
     */
    @Override
    public void onShowUpdateDialog(VersionInfoEntity versionInfoEntity) {
        ((MainActivity) mActivity).onShowUpdateDialog(versionInfoEntity);
    }

    @Override
    public void onShowIsNewVersion() {
        ((MainActivity) mActivity).onShowIsNewVersion();

    }

    /**
     * False until InitData runs, so an onHiddenChanged before setup does not touch the presenter.
     */
    private boolean initFinish;
    public void updateInfo(){
        if(initFinish)
            mViewModel.loadUserInfo(AppConfig.getToken(mActivity), this);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible triggers a reload; hiding does nothing extra.
        if (!hidden) {
            updateInfo();
        }
    }

    @Override
    public void onLoadInfoSuccess() {
        // Success and failure close the same dialog, so it goes away whichever way the load ends.
        dismissProgressDialog();
    }

    @Override
    public void onLoadInfoFailed() {
        dismissProgressDialog();
    }

}
